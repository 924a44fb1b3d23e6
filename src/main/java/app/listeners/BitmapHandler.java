package app.listeners;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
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

import app.callbacks.EnumPayloadA;

import g0.g0_2;
import g0.l0_2;
import g0.t_2;
import g0.w_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.core.IntStringPayload;
import app.core.AppUtils;
import app.util2.ParcelWriter;
import app.handlers.ValidationUtils;
import app.notify.ChannelSettings;
import app.text.TextBuilder;

public final class BitmapHandler implements EnumPayloadA {
    public final int mode;
    public final Object target;

    public BitmapHandler(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    private final void recycle() {
    }

    private final void reset() {
    }

    @Override
    public final void onError() {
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
    public final void onBitmapReady(Bitmap bitmap) {
        IconCompat logoIcon = null;
        Uri uri = null;
        Object target = this.target;
        switch (this.mode) {
            case 0: {
                // Share the referral image together with the referral message and code
                Intent intent = new Intent("android.intent.action.SEND");
                ReferAndEarn referAndEarn = (ReferAndEarn) target;
                intent.putExtra("android.intent.extra.SUBJECT", referAndEarn.getResources().getString(R.string.app_name));
                String text = ("" + TextBuilder.append(ValidationUtils.appendPair(new StringBuilder("\n"), referAndEarn.referMessage, "\n\n"), "REFERRAL CODE: ")
                        .append(referAndEarn.referCodeView.getText().toString().trim()).append("\n\n").toString()).trim();
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.TEXT", text);
                try {
                    File externalFilesDir = referAndEarn.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File file = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".png", externalFilesDir);
                    FileOutputStream stream = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    stream.close();
                    uri = FileProvider.d(referAndEarn, file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                intent.putExtra("android.intent.extra.STREAM", uri);
                intent.addFlags(1);
                referAndEarn.startActivity(Intent.createChooser(intent, "Share using"));
                return;
            }
            case 1: {
                MyFirebaseMessagingService service = (MyFirebaseMessagingService) target;
                int defaultFlag = MyFirebaseMessagingService.DEFAULT_FLAG;
                try {
                    if (AppUtils.isAppInForeground(service) && ParcelWriter.verificationId.equals("RECHARGE SUCCESS")) {
                        service.broadcastCashbackPopup(ParcelWriter.verificationId, ParcelWriter.tag, ParcelWriter.phoneNumber);
                    } else if (AppUtils.isAppInForeground(service) && MyFirebaseMessagingService.isKnownStatus(ParcelWriter.verificationId)) {
                        service.broadcastPopup(ParcelWriter.verificationId, 0, ParcelWriter.tag);
                    } else if (AppUtils.isAppInForeground(service) && ParcelWriter.verificationId.equals("PAYMENT ADDED")) {
                        service.broadcastPaymentPopup(ParcelWriter.verificationId, ParcelWriter.tag, ParcelWriter.userId, ParcelWriter.language, ParcelWriter.token);
                    } else {
                        // App not in foreground or unknown status: show a system notification
                        Bitmap logo = ((BitmapDrawable) service.getResources().getDrawable(R.drawable.logo)).getBitmap();
                        t_2 style = new t_2(1);
                        IconCompat picture;
                        if (bitmap == null) {
                            picture = null;
                        } else {
                            picture = new IconCompat(1);
                            picture.b = bitmap;
                        }
                        style.c = picture;
                        if (logo != null) {
                            logoIcon = new IconCompat(1);
                            logoIcon.b = logo;
                        }
                        style.d = logoIcon;
                        style.e = true;
                        Uri soundUri = AppUtils.getStatusImageUri(service, ParcelWriter.verificationId);
                        Intent intent = new Intent(service, MainActivity.class);
                        intent.addFlags(67108864);
                        intent.putExtra("IsNotification", true);
                        PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, intent, 67108864);
                        l0_2 manager = new l0_2(service);
                        String channelId = service.getChannelName(ParcelWriter.verificationId);
                        int sdkInt = Build.VERSION.SDK_INT;
                        if (sdkInt >= 26) {
                            IntStringPayload.prepare();
                            NotificationChannel channel = IntStringPayload.createChannel(channelId,
                                    service.getResources().getString(R.string.app_name));
                            AudioAttributes attributes = new AudioAttributes.Builder().setContentType(4).setUsage(5)
                                    .build();
                            channel.setDescription(service.getResources().getString(R.string.app_name)
                                    + " Notifications");
                            ChannelSettings.enableLights(channel);
                            channel.setVibrationPattern(new long[]{0L, 1000L, 500L, 1000L});
                            ChannelSettings.enableVibration(channel);
                            ChannelSettings.enableBadge(channel);
                            IntStringPayload.applyVisibility(channel);
                            channel.setSound(soundUri, attributes);
                            IntStringPayload.applyPriority(channel);
                            if (sdkInt >= 26) {
                                g0_2.a(manager.b, channel);
                            }
                        }
                        w_2 builder = new w_2(service, channelId);
                        Notification notification = builder.t;
                        notification.icon = R.drawable.icon;
                        builder.e = w_2.b(ParcelWriter.verificationId);
                        builder.c(true);
                        builder.f(soundUri);
                        builder.f = w_2.b(AppUtils.fromHtml(ParcelWriter.tag));
                        builder.g = pendingIntent;
                        builder.g(style);
                        builder.e(bitmap);
                        notification.when = System.currentTimeMillis();
                        builder.j = 2;
                        builder.p = service.getResources().getColor(R.color.color_1);
                        builder.d(-1);
                        builder.n = "msg";
                        manager.a((int) System.currentTimeMillis(), builder.a());
                    }
                    String verificationId = ParcelWriter.verificationId;
                    String tag = ParcelWriter.tag;
                    service.saveNotification(ParcelWriter.lastTimestamp, verificationId, tag, ParcelWriter.extraData);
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
