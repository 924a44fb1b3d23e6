/*
 * Confirms an operator choice in MobileToDTHID's number dialog: it closes the dialog and, when a
 * customer number was typed, returns the operator id, name and number to the calling screen and
 * finishes the activity. Both mode branches behave the same.
 */
package adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.core.OperatorItem;

import com.dalrorex.home.MobileToDTHID;
import com.dalrorex.home.Service;

import androidx.appcompat.app.AlertDialog;

public final class OperatorSelectListener implements View.OnClickListener {
    public final TextView input;
    public final AlertDialog dialog;
    public final MobileToDTHID activity;
    public final OperatorItem operator;
    public final int mode;

    public OperatorSelectListener(MobileToDTHID activity, AlertDialog dialog, TextView input, OperatorItem operator, int mode) {
        this.mode=mode;
        this.activity = activity;
        this.dialog = dialog;
        this.input = input;
        this.operator = operator;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode){
            case 0:
                // The dialog is dismissed first, so it closes even when the number is rejected and
                // the activity stays open.
                dialog.dismiss();
                String customerNumber = input.getText().toString().trim();
                // A blank entry or the literal text "null" after trimming is rejected; surrounding
                // spaces are dropped before the number is sent.
                if (!(customerNumber.equals("") || customerNumber.equals("null"))) {
                    // With setResult the intent only carries these extras back to the caller; the
                    // Service class named in it does not start anything.
                    Intent resultIntent = new Intent(activity, Service.class);
                    resultIntent.putExtra("OperatorID", operator.id);
                    resultIntent.putExtra("OperatorName", operator.name);
                    resultIntent.putExtra("CustomerNumber", customerNumber);
                    activity.setResult(Activity.RESULT_OK, resultIntent);
                    activity.finish();
                }
                break;

            default:
                dialog.dismiss();
                String enteredNumber = input.getText().toString().trim();
                if (!(enteredNumber.equals("") || enteredNumber.equals("null"))) {
                    Intent resultData = new Intent(activity, Service.class);
                    resultData.putExtra("OperatorID", operator.id);
                    resultData.putExtra("OperatorName", operator.name);
                    resultData.putExtra("CustomerNumber", enteredNumber);
                    activity.setResult(Activity.RESULT_OK, resultData);
                    activity.finish();
                }
        }
    }
}
