/*
 * Opens the input for one of Profile's fields, chosen by kind. Any value other than 0 or 1 opens
 * the file chooser.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import adapters.DateSetListener;

import com.dalrorex.R;
import com.dalrorex.profile.Profile;

import java.util.Calendar;

// Profile's fields: 0 opens the account type list, 1 picks the birth date, 2 chooses the cancelled cheque / bank statement file
public final class FieldClickListener implements View.OnClickListener {
    public final Profile profile;
    public final int kind;

    public FieldClickListener(Profile profile, int kind) {
        this.profile = profile;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                profile.accountTypeInput.showDropDown();
                break;
            case 1: {
                Calendar calendar = Calendar.getInstance();
                // Starts on today's date, and Calendar.MONTH is zero-based, as DatePickerDialog
                // expects. The picked date goes to DateSetListener with kind 1.
                new DatePickerDialog(profile, new DateSetListener(profile, 1), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            }
            default: {
                // uploadTarget is set before the chooser opens and names the document the returned
                // file is for.
                profile.uploadTarget = profile.getResources().getString(R.string.upload_cancelled_cheque_bank_statement);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "application/pdf"});
                // The tapped view must be a TextView, because its text titles the chooser. The
                // result comes back with request code 100.
                profile.startActivityForResult(Intent.createChooser(intent, ((TextView) view).getText()), 100);
                break;
            }
        }
    }
}
