package com.dalrorex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrorex.Backend;
import com.dalrorex.HomeActivity;
import com.dalrorex.NotificationsActivity;
import com.dalrorex.R;
import com.dalrorex.reports.RechargeReport;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Pushes delivered to the app's messaging service as FCM does (the service started with the message's extras). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    static {
        Backend.get();
    }

    static void deliver(Intent push) {
        // FCM starts the service with the message's extras as the intent. This does the same with
        // start id 1.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    static List<Notification> posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /**
     * Text views are joined with " | "; a view that is neither a TextView nor a group adds
     * nothing.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " | ";
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    static String listed() throws Exception {
        Activity list = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), NotificationsActivity.class));
        ListView view = list.findViewById(R.id.lvNotifications);
        StringBuilder out = new StringBuilder();
        // A list with no adapter yields an empty string.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            out.append(texts(view.getAdapter().getView(i, null, view)));
        }
        return out.toString();
    }

    @Test
    public void pushIsPostedAndListedInNotifications() throws Exception {
        // The gcm.n.* extras make this a notification message. The next test sends plain keys
        // instead.
        deliver(new Intent().putExtra("gcm.n.title", "Offer").putExtra("gcm.n.body", "Get 2% cashback on DTH recharges")
                .putExtra("google.sent_time", System.currentTimeMillis()));
        List<Notification> posted = posted();
        assertEquals(1, posted.size());
        assertEquals("Offer", String.valueOf(posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE)));
        String listed = listed();
        assertTrue(listed, listed.contains("Offer") && listed.contains("Get 2% cashback on DTH recharges"));
    }

    @Test
    public void dataPushWithRechargeDetailsShowsOperatorNumberAndAmount() throws Exception {
        // Plain keys make a data message. The operator, number and amount must still appear in the
        // listed entry.
        deliver(new Intent().putExtra("title", "RECHARGE FAILED").putExtra("body", "Recharge failed")
                .putExtra("operator", "Airtel").putExtra("number", "9876543210").putExtra("amount", "299")
                .putExtra("google.sent_time", System.currentTimeMillis()));
        assertEquals(1, posted().size());
        String listed = listed();
        assertTrue(listed, listed.contains("RECHARGE FAILED") && listed.contains("9876543210") && listed.contains("299"));
    }

    @Test
    public void requestsCarryTheDevicesPushTokenAndThenARenewedOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Backend.storeLogin(app, Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
        String token = FirebaseMessaging.getInstance().getToken().getResult();
        Backend.launch(new Intent(app, HomeActivity.class).putExtra("IsNotification", false));
        // Opening home sends a request that stores the device token for the retailer.
        assertTrue(Backend.idleUntil(() -> token.equals(Backend.get().pushTokenOf(Backend.RETAILER_MOBILE)), 20000));

        // FCM hands the service a new token; the next request carries it
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("renewed-token");
        // Any later request, here the recharge report, must carry the renewed token.
        Backend.launch(new Intent(app, RechargeReport.class));
        assertTrue(Backend.idleUntil(() -> "renewed-token".equals(Backend.get().pushTokenOf(Backend.RETAILER_MOBILE)), 20000));
    }
}
