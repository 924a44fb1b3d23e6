/*
 * A Picasso image target whose reaction to a loaded or failed image depends on an integer mode
 * fixed at construction, with the stored target object cast to a different type for each mode. In
 * mode 0 the target is a ReferAndEarn screen: the loaded bitmap is written to a PNG file and
 * shared with the referral text through a chooser, and a failure shows a toast. In mode 1 the
 * target is the messaging service: the static fields of PendingNotification decide between an
 * in-app popup broadcast and a system notification, and the notification is then saved. Any other
 * mode puts the bitmap into an ImageView. The object passed in must match the mode, or the cast
 * throws ClassCastException.
 */
package app.listeners;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.IconCompat;

import com.dalrorex.MainActivity;
import com.dalrorex.R;
import com.dalrorex.data.MyFirebaseMessagingService;
import com.dalrorex.profile.ReferAndEarn;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.core.AppUtils;
import notification.PendingNotification;
import app.handlers.ValidationUtils;

public final class BitmapHandler implements Target {
    /**
     * Chooses the branch in both callbacks: 0, 1, or any other value.
     */
    public final int mode;
    /**
     * Stored untyped and cast on each callback, so a mismatch with mode only surfaces when the
     * image load finishes.
     */
    public final Object target;

    public BitmapHandler(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    private final void recycle() {
    }

    /**
     * No placeholder is shown while loading.
     */
    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // Only mode 0 tells the user about a failed load; in mode 1 a failure means no popup, no
        // notification and no saved record, and other modes leave the ImageView as it was.
        switch (this.mode) {
            case 0:
                ReferAndEarn referAndEarn = (ReferAndEarn) this.target;
                AppUtils.showToast(referAndEarn, referAndEarn.getResources().getString(R.string.failed_to_fetch_image));
                return;
            default:
                return;
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        IconCompat logoIcon = null;
        Uri uri = null;
        Object target = this.target;
        switch (this.mode) {
            case 0: {
                // Share the referral image together with the referral message and code
                Intent intent = new Intent("android.intent.action.SEND");
                ReferAndEarn referAndEarn = (ReferAndEarn) target;
                intent.putExtra("android.intent.extra.SUBJECT", referAndEarn.getResources().getString(R.string.app_name));
                // The message, the label and the trimmed code from the on-screen view are joined
                // with blank lines, and the whole string is trimmed so the leading newline seed
                // does not reach the shared text.
                String text = ("" + ValidationUtils.appendPair(new StringBuilder("\n"), referAndEarn.referMessage, "\n\n").append("REFERRAL CODE: ")
                        .append(referAndEarn.referCodeView.getText().toString().trim()).append("\n\n").toString()).trim();
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.TEXT", text);
                try {
                    File externalFilesDir = referAndEarn.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // The timestamp prefix and createTempFile's random suffix give each share its
                    // own file in the app-specific Pictures directory.
                    File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", externalFilesDir);
                    FileOutputStream stream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect here.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                    // A content URI from the FileProvider authority lets the receiving app read
                    // the file; the authority string must match the provider declared in the
                    // manifest.
                    uri = FileProvider.getUriForFile(referAndEarn, "com.dalrorex.provider", file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If any step in the try block threw IOException, uri is still null and the share
                // carries no image.
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.addFlags(1);
                referAndEarn.startActivity(Intent.createChooser(intent, "Share using"));
                return;
            }
            case 1: {
                MyFirebaseMessagingService service = (MyFirebaseMessagingService) target;
                try {
                    // The checks run in this order, so a "RECHARGE SUCCESS" title gets the
                    // cashback popup even if isKnownStatus would also accept it. Popups appear
                    // only while the app is in the foreground; a background app, or a title that
                    // matches none of the checks, falls through to the system notification.
                    if (AppUtils.isAppInForeground(service) && PendingNotification.title.equals("RECHARGE SUCCESS")) {
                        service.broadcastCashbackPopup(PendingNotification.title, PendingNotification.message, PendingNotification.cashback);
                    } else if (AppUtils.isAppInForeground(service) && MyFirebaseMessagingService.isKnownStatus(PendingNotification.title)) {
                        service.broadcastPopup(PendingNotification.title, 0, PendingNotification.message);
                    } else if (AppUtils.isAppInForeground(service) && PendingNotification.title.equals("PAYMENT ADDED")) {
                        service.broadcastPaymentPopup(PendingNotification.title, PendingNotification.message, PendingNotification.payeeName, PendingNotification.upiId, PendingNotification.amount);
                    } else {
                        // App not in foreground or unknown status: show a system notification
                        Bitmap logo = ((BitmapDrawable) service.getResources().getDrawable(R.drawable.logo)).getBitmap();
                        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
                        style.bigPicture(bitmap);
                        style.bigLargeIcon(logo);
                        // The same title-keyed sound URI is given to both the channel and the
                        // builder, so it plays on either side of API 26.
                        Uri soundUri = AppUtils.getStatusImageUri(service, PendingNotification.title);
                        Intent intent = new Intent(service, MainActivity.class);
                        intent.addFlags(67108864);
                        intent.putExtra("IsNotification", true);
                        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, 67108864);
                        NotificationManagerCompat manager = NotificationManagerCompat.from(service);
                        // Each title maps to its own channel id, so categories can carry different
                        // sounds; on API 26+ a channel's sound and importance cannot be changed by
                        // the app once the channel exists.
                        String channelId = service.getChannelName(PendingNotification.title);
                        int sdkInt = Build.VERSION.SDK_INT;
                        // Channels exist only from API 26, and on older versions the builder's
                        // sound and priority settings take their place.
                        if (sdkInt >= 26) {
                            NotificationChannel channel = new NotificationChannel(channelId,
                                    service.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
                            AudioAttributes attributes = new AudioAttributes.Builder().setContentType(4).setUsage(5)
                                    .build();
                            channel.setDescription(service.getResources().getString(R.string.app_name)
                                    + " Notifications");
                            channel.enableLights(true);
                            channel.setVibrationPattern(new long[]{0L, 1000L, 500L, 1000L});
                            channel.enableVibration(true);
                            channel.setShowBadge(true);
                            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                            channel.setSound(soundUri, attributes);
                            channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                            if (sdkInt >= 26) {
                                manager.createNotificationChannel(channel);
                            }
                        }
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, channelId);
                        builder.setSmallIcon(R.drawable.icon);
                        builder.setContentTitle(PendingNotification.title);
                        builder.setAutoCancel(true);
                        builder.setSound(soundUri);
                        builder.setContentText(AppUtils.fromHtml(PendingNotification.message));
                        builder.setContentIntent(pendingIntent);
                        builder.setStyle(style);
                        builder.setLargeIcon(bitmap);
                        builder.setWhen(System.currentTimeMillis());
                        builder.setPriority(2);
                        builder.setColor(service.getResources().getColor(R.color.color_1));
                        builder.setDefaults(-1);
                        builder.setCategory("msg");
                        // The truncated millisecond clock is used as the id, so notifications
                        // posted at different times get separate ids and do not replace one
                        // another.
                        manager.notify((int) System.currentTimeMillis(), builder.build());
                    }
                    // Saving runs after whichever branch ran, so popups and system notifications
                    // are both recorded, but an exception earlier in the block skips it.
                    String verificationId = PendingNotification.title;
                    String tag = PendingNotification.message;
                    service.saveNotification(PendingNotification.sentTime, verificationId, tag, PendingNotification.imageUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                ((ImageView) target).setImageBitmap(bitmap);
                return;
        }
    }
}
