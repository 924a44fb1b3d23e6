/*
 * Button handler for an AlertDialog on the AEPS screen. Both modes dismiss the dialog first. Mode
 * 0 then switches the activity to transaction type 3 under the Cash Withdrawal title and shows
 * headerView, and any other mode closes the activity.
 */
package app.aeps;

import android.view.View;

import com.dalrorex.R;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSActivity;

public final class AepsDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final Pay2NewAEPSActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public AepsDialogClickListener(Pay2NewAEPSActivity activity, androidx.appcompat.app.AlertDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                // Type 3 is the value set together with the cash withdrawal title.
                this.activity.transactionType = 3;
                this.activity.getSupportActionBar().setTitle(R.string.cash_withdrawal);
                this.activity.headerView.setVisibility(View.VISIBLE);
                break;
            default:
                this.dialog.dismiss();
                this.activity.finish();
                break;
        }
    }
}
