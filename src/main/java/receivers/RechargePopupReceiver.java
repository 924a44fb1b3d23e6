/*
 * onReceive looks up the live foreground activity through Application.currentActivity and drops
 * the broadcast if there is none. Cashback pushes go to AppUtils.showCashbackDialog. Any other
 * push becomes an OK-only AlertDialog whose message is rendered as HTML, with payment details
 * appended when a payee is present.
 */
package receivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.dalrorex.R;
import com.dalrorex.data.Application;

import app.core.AppUtils;

/** Shows the "RechargePopup" broadcasts of MyFirebaseMessagingService over the activity in front. */
public final class RechargePopupReceiver extends BroadcastReceiver {
    public final Application application;

    public RechargePopupReceiver(Application application) {
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = application.currentActivity;
        // With nothing to show over, the broadcast is dropped, not queued for later.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        String title = intent.getStringExtra("title");
        String message = intent.getStringExtra("message");
        // Either the title "CASHBACK" or the presence of a cashback extra selects this path. A
        // missing id gives 0.
        if ("CASHBACK".equals(title) || intent.hasExtra("cashback")) {
            AppUtils.showCashbackDialog(activity, activity, title, message, intent.getIntExtra("id", 0));
            return;
        }
        if (intent.hasExtra("payee_name")) {
            // The payment lines are joined with <br> because the message is rendered as HTML
            // below.
            message = message + "<br>" + intent.getStringExtra("payee_name") + "<br>" + intent.getStringExtra("upi_id")
                    + "<br>" + activity.getString(R.string.rupee) + " " + intent.getStringExtra("amount");
        }
        // Newlines become <br> because HTML rendering would otherwise fold them into spaces.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(AppUtils.fromHtml(message.replace("\n", "<br>")))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
