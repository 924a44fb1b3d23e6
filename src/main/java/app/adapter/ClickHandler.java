/*
 * Handles a click by opening the Play Store redeem page from the activity held in target. kind
 * picks the action; only kind 0 does anything, and any other kind makes the click a no-op.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.dalrorex.reports.TransactionHistoryDetailsNew;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        Context context;
        switch (kind) {

        case 0:
            // target must be a TransactionHistoryDetailsNew for kind 0, or this cast throws
            // ClassCastException.
            context = (TransactionHistoryDetailsNew) target;
            int defaultValue = TransactionHistoryDetailsNew.defaultValue;
            try {
                // The VIEW intent is limited to the com.android.vending package, so only that app
                // can receive the redeem link. If starting it throws, for example because no such
                // app is installed, the stack trace is printed and a short toast is shown instead.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://play.google.com/redeem"));
                intent.setPackage("com.android.vending");
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, "Unable to open Play Store.", Toast.LENGTH_SHORT).show();
                return;
            }

    }
    }
}
