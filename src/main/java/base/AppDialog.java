/*
 * Builds an AlertDialog from a DialogParams in its constructor, applying only the fields that are
 * set. A null title, message or button text leaves that part out.
 */
package base;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

// The dialog a DialogBuilder makes: an AlertDialog showing the builder's DialogParams
public final class AppDialog extends AlertDialog {

    public AppDialog(Context context, DialogParams params) {
        super(context);
        if (params.title != null) {
            setTitle(params.title);
        }
        if (params.message != null) {
            setMessage(params.message);
        }
        // view wins over customView when both are set. cancelable governs both the back key and
        // touches outside the dialog.
        if (params.view != null) {
            setView(params.view);
        } else if (params.customView != null) {
            setView(params.customView);
        }
        if (params.positiveButtonText != null) {
            setButton(BUTTON_POSITIVE, params.positiveButtonText, params.positiveButtonListener);
        }
        setCancelable(params.cancelable);
        setCanceledOnTouchOutside(params.cancelable);
    }
}
