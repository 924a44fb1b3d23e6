/*
 * Shared helpers and session state for the app. Static fields hold the session: token, user,
 * notifications and username, which logout resets, plus a location pair. saveLogin stores the
 * username and token in the login_pref store after passing them through encrypt. encrypt and
 * decrypt share one format: Base64 of a 16-byte IV followed by AES/CBC ciphertext, keyed by
 * SecretHolder.secretKey. The other methods are standalone UI and platform helpers for HTML text,
 * images, clickable spans, dialogs, toasts, messaging topics and mobile-number checks.
 */
package app.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.handlers.MultiTypeHandler;
import app.handlers.SecretHolder;
import app.handlers.ViewHandler;

import com.dalrorex.R;
import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declared abstract so it cannot be instantiated directly; every member is static.
 */
public abstract class AppUtils {
    public static String token = "";
    public static User currentUser = new User();
    /**
     * logout assigns a new empty list rather than clearing this one, so references taken earlier
     * still hold the old items.
     */
    public static ArrayList notifications = new ArrayList<>();
    public static String username = "";
    /**
     * Unlike the fields above, logout leaves latitude and longitude as they are.
     */
    public static String latitude = "";
    public static String longitude = "";

    /**
     * Returns null, not an empty array, for a null bitmap; PNG is lossless, so the quality value
     * 100 has no effect.
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        byte[] bytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bytes = bos.toByteArray();
        }
        return bytes;
    }

    /**
     * Reverses encrypt and returns null on any failure: a key that is not 16, 24 or 32 characters,
     * bad Base64, input under 16 decoded bytes, or a wrong key or padding.
     */
    public static String decrypt(String strToDecrypt) {
        String secretKey = SecretHolder.secretKey;
        CipherResult result;
        try {
            // With an ASCII key, 16, 24 and 32 characters give AES-128, AES-192 and AES-256.
            if (!(secretKey.length() == 16 || secretKey.length() == 24 || secretKey.length() == 32)) {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }
            // the first 16 bytes of the decoded data are the IV
            byte[] data = Base64.decode(strToDecrypt, Base64.DEFAULT);
            IvParameterSpec ivSpec = new IvParameterSpec(data, 0, 16);
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            // The ciphertext starts after the IV; for example, 48 decoded bytes give a 16-byte IV
            // and 32 bytes of ciphertext, which is two AES blocks.
            byte[] plain = cipher.doFinal(data, 16, data.length - 16);
            // Decoded with the platform default charset, which is UTF-8 on Android and so matches
            // the UTF-8 bytes that encrypt writes.
            String decrypted = new String(plain);
            CipherResult.toHex(ivSpec.getIV());
            result = new CipherResult(decrypted);
        } catch (Throwable e) {
            e.printStackTrace();
            e.getMessage();
            result = new CipherResult(null);
        }
        return result.value;
    }

    /**
     * Produces the format decrypt reads. For example, a 5-byte plaintext pads to one 16-byte
     * block, so the buffer holds 32 bytes before Base64. Returns null if the key length is wrong
     * or any step throws.
     */
    public static String encrypt(String strToEncrypt) {
        String secretKey = SecretHolder.secretKey;
        CipherResult result;
        try {
            if (!(secretKey.length() == 16 || secretKey.length() == 24 || secretKey.length() == 32)) {
                throw new Exception("Secret key's length must be 128, 192 or 256 bits");
            }
            // the IV is 8 random bytes written as 16 hex characters, stored in front of the ciphertext
            SecureRandom random = new SecureRandom();
            byte[] ivSeed = new byte[8];
            random.nextBytes(ivSeed);
            byte[] iv = CipherResult.toHex(ivSeed).getBytes("UTF-8");
            // AES/CBC needs a 16-byte IV; if the hex string were any other length, init would
            // throw and encrypt would return null.
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            byte[] encrypted = cipher.doFinal(strToEncrypt.getBytes("UTF-8"));
            // Sized to exactly IV plus ciphertext, so array() returns no extra bytes.
            ByteBuffer buffer = ByteBuffer.allocate(iv.length + encrypted.length);
            buffer.put(iv);
            buffer.put(encrypted);
            result = new CipherResult(Base64.encodeToString(buffer.array(), Base64.DEFAULT));
        } catch (Throwable e) {
            e.printStackTrace();
            e.getMessage();
            result = new CipherResult(null);
        }
        return result.value;
    }

    /**
     * API 24 and later need the flags overload; legacy mode gives the same parsing as the older
     * single-argument call.
     */
    public static Spanned fromHtml(String html) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html);
    }

    /**
     * Linear search by exact, case-sensitive name. The first match wins among duplicates, and the
     * result is null when no item matches.
     */
    public static Bitmap findBitmap(String key, ArrayList<OperatorItem> values) {
        for (int i = 0; i < values.size(); i += 1) {
            OperatorItem operatorItem = values.get(i);
            if (operatorItem.name.equals(key)) {
                return operatorItem.logo;
            }
        }
        return null;
    }

    /**
     * Each status maps to a resource id in this package. Any unknown status gets the same image as
     * a successful recharge, and a null status throws.
     */
    public static Uri getStatusImageUri(Context c, String status) {
        if (status.equals("RECHARGE SUCCESS")) {
            return Uri.parse("android.resource://" + c.getPackageName() + "/2131951624");
        }
        else if (status.equals("RECHARGE PENDING")) {
            return Uri.parse("android.resource://" + c.getPackageName() + "/2131951621");
        } else if (status.equals("RECHARGE FAILED")) {
            return Uri.parse("android.resource://" + c.getPackageName() + "/2131951616");
        }
        return Uri.parse("android.resource://" + c.getPackageName() + "/2131951624");
    }

    /**
     * Compares roleId as a string, so only the exact strings "1" to "8" match. "01", " 1" or an
     * empty string all give "all".
     */
    public static String getRoleName(User user) {
        if (user.roleId.equals(String.valueOf(1)))
            return "MASTER_ADMIN";
        else if (user.roleId.equals(String.valueOf(2)))
            return "STATE_HEAD";
        else if (user.roleId.equals(String.valueOf(3)))
            return "SUPER_DISTRIBUTOR";
        else if (user.roleId.equals(String.valueOf(4)))
            return "MASTER_DISTRIBUTOR";
        else if (user.roleId.equals(String.valueOf(5)))
            return "DISTRIBUTOR";
        else if (user.roleId.equals(String.valueOf(6)))
            return "RETAILER";
        else if (user.roleId.equals(String.valueOf(7)))
            return "CUSTOMER";
        else if (user.roleId.equals(String.valueOf(8)))
            return "API_USER";
        return "all";
    }

    /**
     * getPackageInfo throws when the package is absent. That case is caught, so this returns false
     * and never null.
     */
    public static Boolean isPackageInstalled(Context c, String packageName) {
        PackageManager pm = c.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads only the top task. On newer Android versions getRunningTasks is limited to the
     * caller's own tasks. An empty list throws, is caught and gives false.
     */
    public static boolean isAppInForeground(Context context) {
        Boolean isInForeground = false;
        try {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = activityManager.getRunningTasks(1);
            String topPackageName = taskInfo.get(0).topActivity.getPackageName();
            isInForeground = topPackageName.equals("com.dalrorex");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInForeground;
    }

    /**
     * An empty url shows the placeholder at once. A null url throws in equals, which is caught, so
     * the view is left unchanged. Disk caching is turned off, but Glide's memory cache still
     * applies.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        try {
            if (!url.equals("")) {
                com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions().diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
                requestManager.asDrawable()
                        .load(url).placeholder(R.drawable.gray_background).apply(requestOptions).into(imageView);
            } else {
                imageView.setImageResource(R.drawable.gray_background);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In-memory state is cleared first, then seven preference files. commit writes to disk
     * synchronously, so every clear has finished before System.exit ends the process. The restart
     * intent clears the task and relaunches the launcher activity, so the package needs a launch
     * intent.
     */
    public static void logout(Context context) {
        token = "";
        currentUser = new User();
        notifications = new ArrayList<>();
        username = "";
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;
        sharedPreferences = context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        sharedPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        sharedPreferences = context.getSharedPreferences("image_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        sharedPreferences = context.getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        sharedPreferences = context.getSharedPreferences("fingerprint_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        sharedPreferences = context.getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        sharedPreferences = context.getSharedPreferences("ift_pin_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = intent.getComponent();
        Intent mainIntent = Intent.makeRestartActivityTask(componentName);
        context.startActivity(mainIntent);
        System.exit(0);
    }

    /**
     * Each pair's first value is the text to link, found by its first occurrence. For example,
     * "Terms" in "Accept Terms" gets a span from 7 to 12. If any text is missing, indexOf returns
     * -1 and setSpan throws; the throw is caught before setText, so none of the links are applied.
     */
    public static void linkify(TextView textView, Pair[] actions) {
        try {
            SpannableString spannableString = new SpannableString(textView.getText());
            for (Pair action : actions) {
                ActionClickableSpan actionClickableSpan = new ActionClickableSpan(action);
                int startIndexOfLink = textView.getText().toString().indexOf((String) action.first);
                spannableString.setSpan(actionClickableSpan, startIndexOfLink, startIndexOfLink + ((String) action.first).length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            new LinkMovementMethod();
            // Without a link movement method, clicks on the spans are not delivered.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableString, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The trimmed label is reparsed as HTML, so any existing spans are lost and characters such as
     * < are read as markup. For example, "Name" becomes "Name" followed by a red asterisk.
     */
    public static void appendRequiredMark(TextView textView) {
        String htmlMessage = textView.getText().toString().trim();
        htmlMessage += "<font color='#cc0000'>&#42;</font>";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(htmlMessage, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(htmlMessage));
        }
    }

    /**
     * If no app handles the market scheme, startActivity throws; that exception is caught and
     * logged.
     */
    public static void openPlayStore(Context context) {
        try {
            String packageName = "com.dalrorex";
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The toast is shown before saving. The username and token go to disk only in encrypted form,
     * and the static token and username fields are not updated here.
     */
    public static void saveLogin(androidx.appcompat.app.AppCompatActivity activity, String usernameText, String token) {
        AppUtils.showToast(activity, activity.getResources().getString(R.string.login_successful));
        SharedPreferences sharedPreferences;
        SharedPreferences.Editor editor;
        sharedPreferences = activity.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        editor.putString("username", AppUtils.encrypt(usernameText));
        editor.putString("authorization_token", AppUtils.encrypt(token));
        editor.commit();
    }

    /**
     * Shows the scratch-card dialog, then sets is_cashback_shown on the stored notification whose
     * id matches. Other items are kept in their original order.
     */
    public static void showCashbackDialog(Context context, Activity activity, String cashbackTitle, String cashbackMessage, int notificationId) {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        LayoutInflater dialogLayoutInflater = LayoutInflater.from(context);
        final View dialogView = dialogLayoutInflater.inflate(R.layout.cashback_view, null);

        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        ScratchView scratchView = dialogView.findViewById(R.id.scratch_view);
        scratchView.setRevealListener(new ViewHandler(19));

        tvTitle.setText(cashbackTitle);
        tvMessage.setText(fromHtml(cashbackMessage));
        dialogBuilder.setView(dialogView);
        final Dialog dialog = dialogBuilder.create();
        Window window = dialog.getWindow();
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        SharedPreferences sharedPreferences = context.getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        if (sharedPreferences.contains("notif")) {
            String notifData = sharedPreferences.getString("notif", "");
            JSONArray newNotifData;
            try {
                JSONArray oldNotifData = new JSONArray(notifData);
                newNotifData = new JSONArray();
                for (int i = 0; i < oldNotifData.length(); i += 1) {
                    JSONObject oldNotifItem = oldNotifData.getJSONObject(i);
                    if (oldNotifItem.getInt("id") == notificationId) {
                        oldNotifItem.put("is_cashback_shown", true);
                    }
                    // The whole array built so far is written after each item, so the last write
                    // holds every item. If an item lacks an integer "id", the JSONException stops
                    // the loop and the last write stays.
                    newNotifData.put(oldNotifItem);
                    String notificationData = newNotifData.toString();
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("notif", notificationData);
                    editor.commit();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void showToast(Context context, String message) {
        // Uses LENGTH_LONG for every message.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void subscribeToTopic(String topic) {
        // Subscribes asynchronously and returns at once; the outcome reaches only the completion
        // listener.
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(new MultiTypeHandler(19));
    }

    /**
     * matches() needs the whole string to fit: ten digits, the first from 6 to 9. "9876543210"
     * passes, while "5876543210" and "+919876543210" fail.
     */
    public static Boolean isValidMobile(String mobile) {
        Pattern p = Pattern.compile("[6-9][0-9]{9}");
        Matcher m = p.matcher(mobile);
        return m.matches();
    }
}
