/*
 * Click listener that closes the given AlertDialog when its view is clicked. The action code is
 * stored, but codes 0 through 6 and the default branch all call dismiss, so every int value gives
 * the same result.
 */
package app.listeners2;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DismissClickListener implements View.OnClickListener {
    /**
     * The dialog is held by reference and must not be null when a click arrives, or dismiss throws
     * a NullPointerException.
     */
    public final AlertDialog dialog;
    public final int action;

    public DismissClickListener(AlertDialog dialog,
                                int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
            case 4:
                dialog.dismiss();
                break;
            case 5:
                dialog.dismiss();
                break;
            case 6:
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}
