/*
 * Opens a help topic screen from Help: kind 0 starts HelpRecharge, and every other value starts
 * HelpBillPayment.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import com.dalrorex.settings.Help;
import com.dalrorex.settings.HelpBillPayment;
import com.dalrorex.settings.HelpRecharge;

// Help's topics: 0 recharge, 1 bill payment
public final class HelpClickListener implements View.OnClickListener {
    public final Help activity;
    public final int kind;

    public HelpClickListener(Help activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Class<?> topic = kind == 0 ? HelpRecharge.class : HelpBillPayment.class;
        // Started with startActivity, so Help stays on the back stack underneath the topic.
        activity.startActivity(new Intent(activity, topic));
    }
}
