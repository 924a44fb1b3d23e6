/*
 * Turns incoming push messages into in-app popups or system notifications, and keeps a short
 * history of them. Messages with a data payload, or with a notification image, go to
 * showRemoteMessage. That method stages the fields in the static PendingNotification fields and
 * either hands image loading to Picasso on the main thread or handles the message at once.
 * Text-only notification messages are handled directly in onMessageReceived. In both text paths, a
 * foreground app with a matching title gets a "RechargePopup" local broadcast; otherwise a system
 * notification is posted on a channel chosen by title. Each text path then appends the message to
 * a JSON history of at most ten entries in SharedPreferences.
 */
package com.dalrorex.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrorex.MainActivity;
import com.dalrorex.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.core.AppUtils;

import app.listeners.BitmapHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import notification.PendingNotification;

import org.json.JSONArray;
import org.json.JSONObject;

import com.squareup.picasso.Picasso;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Returns whether the status exactly matches one of 13 upper-case titles; the match is
     * case-sensitive, and a null status throws. "RECHARGE PENDING" is not in the list, so it
     * always falls through to a system notification.
     */
    public static Boolean isKnownStatus(String status) {
        return status.equals("RECHARGE SUCCESS") || status.equals("RECHARGE FAILED") || status.equals("SOMETHING WENT WRONG") ||
                status.equals("SERVICE NOT AVAILABLE") || status.equals("SYSTEM DOWN") || status.equals("SERVICE DOWN") ||
                status.equals("OPERATOR DEACTIVE") || status.equals("CIRCLE DEACTIVE") || status.equals("TRY LATER") ||
                status.equals("INVALID AMOUNT") || status.equals("LOW BALANCE") || status.equals("CONTACT ADMIN") ||
                status.equals("PAYMENT FAILED");
    }

    /**
     * Picasso delivers each image loaded in showRemoteMessage to this object; as a field, the one
     * instance serves every load made by this service.
     */
    public final BitmapHandler mainHandlerTask = new BitmapHandler(this, 1);

    @Override
    public void onNewToken(@NonNull String token) {
        // A refreshed token replaces AppUtils.username, the same static that Application fills at
        // startup and saves under "FIREBASE_TOKEN".
        AppUtils.username = token;
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // Any non-empty data map wins, even when a notification block is also present.
        if (remoteMessage.getData().size() > 0) {
            showRemoteMessage(remoteMessage);
        } else if (remoteMessage.getNotification() != null) {
            // Image notifications are routed to showRemoteMessage as well, which reads title, body
            // and img from the data map only.
            if (remoteMessage.getNotification().getImageUrl() != null) {
                showRemoteMessage(remoteMessage);
            } else {
                try {
                    String message = remoteMessage.getNotification().getBody();

                    String payeeName = "";
                    String upiId = "";
                    String amount = "";
                    String cashback = "";

                    Map<String, String> data = remoteMessage.getData();

                    // Three payload shapes are tried in order. Recharge details rewrite the
                    // message as three "label: value" lines built from string resources. Payment
                    // fields keep the body but record payee, UPI id and amount. A commission key
                    // only records the cashback.
                    if (data.containsKey("operator") && data.containsKey("number") && data.containsKey("amount")) {
                        final String operatorName = getResources().getString(R.string.operator) + ": " + data.get("operator");
                        final String number = getResources().getString(R.string.number) + ": " + data.get("number");
                        final String amountCredited = getResources().getString(R.string.amount) + ": " + getResources().getString(R.string.rupee)
                                + " " + data.get("amount");
                        message = operatorName + "\n" + number + "\n" + amountCredited;
                    } else if (data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")) {
                        payeeName = data.get("PayeeName");
                        upiId = data.get("UPIID");
                        amount = data.get("Amount");
                        message = remoteMessage.getNotification().getBody();
                    } else if (data.containsKey("commission"))
                        cashback = data.get("commission");

                    // A missing title makes the equals checks below throw; the catch at the end
                    // then logs the error, and nothing is shown or saved.
                    String title = remoteMessage.getNotification().getTitle();

                    // "RECHARGE SUCCESS" must be tested before isKnownStatus, because that list
                    // also contains it. Foreground is rechecked in each branch. A background app,
                    // or an unmatched title, falls through to a system notification.
                    if (AppUtils.isAppInForeground(this) && title.equals("RECHARGE SUCCESS"))
                        broadcastCashbackPopup(title, message, cashback);
                    else if (AppUtils.isAppInForeground(this) && isKnownStatus(title))
                        broadcastPopup(title, 0, message);
                    else if (AppUtils.isAppInForeground(this) && title.equals("PAYMENT ADDED"))
                        broadcastPaymentPopup(title, message, payeeName, upiId, amount);
                    else {
                        final NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                        bigStyle.bigText(AppUtils.fromHtml(message));
                        final Intent intent = new Intent(this, MainActivity.class);
                        // The notification tap opens MainActivity with CLEAR_TOP and the extra
                        // IsNotification=true.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("IsNotification", true);
                        // The mutability flag is required for apps targeting Android 12 and later.
                        // Request code 0 is reused for every notification, with an identical
                        // intent.
                        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                        // The channel id is derived from the title; see getChannelName.
                        final String channelId = getChannelName(title);
                        final Uri soundUri = AppUtils.getStatusImageUri(this, title);
                        // The cast assumes R.drawable.logo decodes to a BitmapDrawable; a vector
                        // or other drawable type would throw here and be caught below.
                        final Bitmap largeIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap();

                        NotificationCompat.Builder notificationBuilder =
                                new NotificationCompat.Builder(this, channelId)
                                        .setSmallIcon(R.drawable.icon)
                                        .setContentTitle(title)
                                        .setContentText(AppUtils.fromHtml(message))
                                        .setAutoCancel(true)
                                        .setSound(soundUri)
                                        .setContentIntent(pendingIntent)
                                        .setStyle(bigStyle)
                                        .setLargeIcon(largeIcon)
                                        .setWhen(System.currentTimeMillis())
                                        .setPriority(NotificationCompat.PRIORITY_MAX)
                                        .setColor(getResources().getColor(R.color.color_1))
                                        .setDefaults(Notification.DEFAULT_ALL)
                                        .setCategory(NotificationCompat.CATEGORY_MESSAGE);

                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                        // Channels exist only from API 26. Once a channel id exists on the device,
                        // recreating it updates only its name and description. Its importance,
                        // sound and vibration stay as they were first created.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel(
                                    channelId,
                                    getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH
                            );
                            AudioAttributes attributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();
                            channel.setDescription(
                                    getResources().getString(R.string.app_name) + " Notifications"
                            );
                            channel.enableLights(true);
                            // The pattern reads as: wait 0 ms, vibrate 1000 ms, pause 500 ms,
                            // vibrate 1000 ms.
                            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                            channel.enableVibration(true);
                            channel.setShowBadge(true);
                            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                            channel.setSound(soundUri, attributes);
                            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                notificationManager.createNotificationChannel(channel);
                            }
                        }

                        // Using the current milliseconds, truncated to int, as the id gives each
                        // post a new id. New notifications therefore stack instead of replacing
                        // earlier ones.
                        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                    }

                    // The history is written whichever branch ran, using the server's send time
                    // rather than the arrival time.
                    saveNotification(remoteMessage.getSentTime(), title, message, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Appends one entry to the JSON array stored under "notif" in "notif_pref", keeping at most
     * ten entries by dropping index 0 first. Each new id is the last entry's id plus one, so ids
     * keep rising after trimming. For example, with ids 1–10 stored, entry 1 is dropped and the
     * new entry gets 11. A title of "CASHBACK" also triggers a popup that carries the new id. Any
     * parse or storage error is logged and the entry is lost.
     */
    public void saveNotification(long timestamp, String title, String message, String imageLink) {
        try {
            JSONArray array;
            JSONObject object;
            int id;

            SharedPreferences sharedPreferences = getSharedPreferences("notif_pref", Context.MODE_PRIVATE);

            if (sharedPreferences.contains("notif")) {
                String arrayString = sharedPreferences.getString("notif", "");
                array = new JSONArray(arrayString);

                // Removing at ten before appending keeps the stored count at ten or fewer.
                if (array.length() >= 10)
                    array.remove(0);

                // The next id comes from the current last element, which is unaffected by the
                // removal at index 0 unless only one entry was stored.
                JSONObject lastObject = array.getJSONObject(array.length() - 1);
                int lastId = lastObject.getInt("id");
                id = lastId + 1;

                object = new JSONObject();
                object.put("id", id);
            } else {
                // An empty store starts numbering at 1.
                id = 1;
                array = new JSONArray();

                object = new JSONObject();
                object.put("id", id);
            }

            object.put("notif_title", title);
            object.put("notif_body", message);
            Date resultDate = new Date(timestamp);
            // Formats the date as 12-hour time with an AM/PM marker, in the device's default
            // locale and time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            object.put("notif_date", sdf.format(resultDate));
            // New entries start unread, with the cashback flag unset.
            object.put("is_read", false);
            object.put("image_url", imageLink);
            object.put("is_cashback_shown", false);
            array.put(object);
            String arrayString = array.toString();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("notif", arrayString);
            // commit writes synchronously, so the entry is stored before the CASHBACK broadcast
            // below.
            editor.commit();

            // This popup is sent whether or not the app is in the foreground, and it carries the
            // stored id; the other popups send 0.
            if (title.equals("CASHBACK"))
                broadcastPopup(title, id, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps "RECHARGE SUCCESS", "RECHARGE PENDING" and "RECHARGE FAILED" to the app name plus " 1",
     * " 2" and " 3"; every other title shares the " 1" channel. For example, with the app name
     * "X", "RECHARGE FAILED" maps to "X 3".
     */
    public String getChannelName(String title) {
        if (title.equals("RECHARGE SUCCESS"))
            return getResources().getString(R.string.app_name) + " 1";
        else if (title.equals("RECHARGE PENDING"))
            return getResources().getString(R.string.app_name) + " 2";
        else if (title.equals("RECHARGE FAILED"))
            return getResources().getString(R.string.app_name) + " 3";
        else
            return getResources().getString(R.string.app_name) + " 1";
    }

    /**
     * Fills the static PendingNotification fields from the data map, then either starts an image
     * load or shows the message now. Because the fields are static, a newer message overwrites
     * them even while an earlier image load is still pending.
     */
    public void showRemoteMessage(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();

        if (data != null) {
            if (data.get("title") != null && !data.get("title").equals(""))
                PendingNotification.title = data.get("title");
            else PendingNotification.title = "";

            // These four fields are reset for every message, so a message without payment or
            // cashback data does not carry over an earlier message's values.
            PendingNotification.payeeName = "";
            PendingNotification.upiId = "";
            PendingNotification.amount = "";
            PendingNotification.cashback = "";

            // Same three payload shapes as in onMessageReceived, plus a plain body fallback. Every
            // branch leaves message non-null, using "" when no body is present.
            if (data.containsKey("operator") && data.containsKey("number") && data.containsKey("amount")) {
                final String operatorName = getResources().getString(R.string.operator) + ": " + data.get("operator");
                final String number = getResources().getString(R.string.number) + ": " + data.get("number");
                final String amount = getResources().getString(R.string.amount) + ": " + getResources().getString(R.string.rupee)
                        + " " + data.get("amount");
                PendingNotification.message = operatorName + "\n" + number + "\n" + amount;
            } else if (data.containsKey("PayeeName") && data.containsKey("UPIID") && data.containsKey("Amount")) {
                PendingNotification.payeeName = data.get("PayeeName");
                PendingNotification.upiId = data.get("UPIID");
                PendingNotification.amount = data.get("Amount");

                if (data.get("body") != null && !data.get("body").equals(""))
                    PendingNotification.message = data.get("body");
                else PendingNotification.message = "";
            } else if (data.containsKey("commission")) {
                PendingNotification.cashback = data.get("commission");

                if (data.get("body") != null && !data.get("body").equals(""))
                    PendingNotification.message = data.get("body");
                else PendingNotification.message = "";
            } else if (data.get("body") != null && !data.get("body").equals(""))
                PendingNotification.message = data.get("body");
            else PendingNotification.message = "";

            // An absent img key becomes "", which selects the no-image path below.
            PendingNotification.imageUrl = data.get("img") != null ? data.get("img") : "";
            PendingNotification.sentTime = remoteMessage.getSentTime();

            // A URL made only of whitespace counts as no image.
            if (PendingNotification.imageUrl.trim().length() != 0 && !PendingNotification.imageUrl.isEmpty()) {
                try {
                    // Messaging callbacks run off the main thread, and Picasso's into() must be
                    // called on the main thread, so the load is posted to the main looper.
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    mainHandler.post(() -> Picasso.get().load(PendingNotification.imageUrl).into(mainHandlerTask));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The static values are copied into locals before use, so the handling below works
                // with this message's values.
                final String title = PendingNotification.title;
                final String message = PendingNotification.message;
                final long timestamp = PendingNotification.sentTime;

                try {
                    if (AppUtils.isAppInForeground(this) && title.equals("RECHARGE SUCCESS"))
                        broadcastCashbackPopup(title, message, PendingNotification.cashback);
                    else if (AppUtils.isAppInForeground(this) && isKnownStatus(title))
                        broadcastPopup(title, 0, message);
                    else if (AppUtils.isAppInForeground(this) && title.equals("PAYMENT ADDED"))
                        broadcastPaymentPopup(title, message, PendingNotification.payeeName, PendingNotification.upiId,
                                PendingNotification.amount);
                    else {
                        final NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                        bigStyle.bigText(AppUtils.fromHtml(message));
                        final Intent intent = new Intent(this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("IsNotification", true);
                        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

                        final String channelId = getChannelName(title);
                        final Uri soundUri = AppUtils.getStatusImageUri(this, title);
                        final Bitmap largeIcon = ((BitmapDrawable) getResources().getDrawable(R.drawable.logo)).getBitmap();

                        NotificationCompat.Builder notificationBuilder =
                                new NotificationCompat.Builder(this, channelId)
                                        .setSmallIcon(R.drawable.icon)
                                        .setContentTitle(title)
                                        .setContentText(AppUtils.fromHtml(message))
                                        .setAutoCancel(true)
                                        .setSound(soundUri)
                                        .setContentIntent(pendingIntent)
                                        .setStyle(bigStyle)
                                        .setLargeIcon(largeIcon)
                                        .setWhen(System.currentTimeMillis())
                                        .setPriority(NotificationCompat.PRIORITY_MAX)
                                        .setColor(getResources().getColor(R.color.color_1))
                                        .setDefaults(Notification.DEFAULT_ALL)
                                        .setCategory(NotificationCompat.CATEGORY_MESSAGE);

                        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel(
                                    channelId,
                                    getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH
                            );
                            AudioAttributes attributes = new AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                                    .build();
                            channel.setDescription(
                                    getResources().getString(R.string.app_name) + " Notifications"
                            );
                            channel.enableLights(true);
                            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                            channel.enableVibration(true);
                            channel.setShowBadge(true);
                            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                            channel.setSound(soundUri, attributes);
                            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                notificationManager.createNotificationChannel(channel);
                            }
                        }

                        // Same per-millisecond id as the other path, so notifications stack.
                        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
                    }

                    // Saved with the send time captured above; image messages take the other
                    // branch and are not saved here.
                    saveNotification(timestamp, title, message, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends an in-process broadcast on the "RechargePopup" action. Only receivers registered for
     * that action get it, such as the one Application holds while an activity is resumed.
     */
    public void broadcastPopup(String title, int id, String message) {
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("id", id);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void broadcastCashbackPopup(String title, String message, String cashback) {
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("id", 0);
        // An empty cashback leaves the extra absent rather than set to "".
        if (!cashback.equals(""))
            intent.putExtra("cashback", cashback);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void broadcastPaymentPopup(String title, String message, String payeeName, String upiId, String amount) {
        Intent intent = new Intent("RechargePopup");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("id", 0);
        // The payment extras are added only as a set: if any one of the three is empty, none of
        // them is sent.
        if (!payeeName.equals("") && !upiId.equals("") && !amount.equals("")) {
            intent.putExtra("payee_name", payeeName);
            intent.putExtra("upi_id", upiId);
            intent.putExtra("amount", amount);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
