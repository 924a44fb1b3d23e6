/*
 * Dismisses a result dialog and decides whether the AEPS activity closes along with it. The
 * activity finishes when status is "1" or "3", or failing that when finishFlag is true. Both mode
 * branches run the same steps, so the mode value does not change the behaviour.
 */
package app.aeps;

import android.view.View;

import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSActivity;

public final class AepsFinishClickListener implements View.OnClickListener {
    public final int mode;
    public final Pay2NewAEPSActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;
    public final String status;
    public final Boolean finishFlag;

    public AepsFinishClickListener(Pay2NewAEPSActivity activity, androidx.appcompat.app.AlertDialog dialog, String status, Boolean finishFlag, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
        this.status = status;
        this.finishFlag = finishFlag;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.dialog.dismiss();
                // status is read with equals on the field, so a null status throws
                // NullPointerException. A null finishFlag throws in the else branch, because the
                // Boolean is unboxed there.
                if (this.status.equals("1") || this.status.equals("3")) {
                    this.activity.finish();
                    break;
                } else if (this.finishFlag) {
                    this.activity.finish();
                    break;
                }
                break;
            default:
                this.dialog.dismiss();
                if (this.status.equals("1") || this.status.equals("3")) {
                    this.activity.finish();
                    break;
                } else if (this.finishFlag) {
                    this.activity.finish();
                    break;
                }
                break;
        }
    }
}
