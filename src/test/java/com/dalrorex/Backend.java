package com.dalrorex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import app.core.AppUtils;
import stubs.backend.BackendServer;
import util.Hashing;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the backend stand-in (stubs/backend), started once per JVM, with the app pointed at it through
 * the system property dalrorex.base_url (read when app.core.ApiUrls is first loaded, so call start() before).
 * Also follows the app from screen to screen as Android would, for tests that run the app under Robolectric.
 */
public final class Backend {
    public static final String RETAILER_MOBILE = "9876543210";
    public static final String RETAILER_PASSWORD = "Retail@123";

    /** The server this class loader started; null when another Robolectric sandbox of this JVM started it. */
    public static BackendServer server;

    public static synchronized String start() throws Exception {
        // The system property is shared by every Robolectric sandbox in the JVM, so only the first
        // class loader to get here starts a server.
        if (System.getProperty("dalrorex.base_url") == null) {
            // Port 0 lets the OS choose a free port, which the URLs then carry.
            server = BackendServer.start(0);
            System.setProperty("dalrorex.base_url", "http://127.0.0.1:" + server.getPort() + "/api/");
            System.setProperty("dalrorex.ip_url", "http://127.0.0.1:" + server.getPort() + "/api/ip");
        }
        return System.getProperty("dalrorex.base_url");
    }

    /** The running stand-in, started on first use (for otpFor and the like). */
    public static BackendServer get() {
        // Wrapped as unchecked so static initializers of test classes can call get().
        try {
            start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /** Runs the main looper until the condition holds; fails the test when it does not within 10 s. */
    public static void idleUntil(java.util.function.BooleanSupplier condition) {
        try {
            if (!idleUntil(condition, 10000)) {
                throw new AssertionError("the app did not get there within 10 s");
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts parameters to the backend as the app does (AES "data" + "hash", bearer token) and returns the answer. */
    public static JSONObject post(String path, JSONObject params, String token) throws Exception {
        String json = params.toString();
        // The hash is over the plain JSON, not the encrypted text; both go URL-encoded in the form
        // body.
        String body = "data=" + URLEncoder.encode(AppUtils.encrypt(json), "UTF-8") + "&hash="
                + URLEncoder.encode(Hashing.hash(json), "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(start() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        // Callers without a login pass "", which leaves the header as "Bearer ".
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // A non-2xx answer makes getInputStream throw IOException instead of returning a body.
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter reads the whole body as one token; an empty body throws
            // NoSuchElementException.
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }

    /** Logs in at the backend and stores the login exactly as LoginActivity does (AppUtils.saveLogin). */
    public static void storeLogin(Context context, String mobile, String password) throws Exception {
        JSONObject answer = post("login", new JSONObject().put("mobile_number", mobile).put("password", password)
                .put("device_id", "robolectric"), "");
        // Throws JSONException when the answer carries no data.token.
        String token = answer.getJSONObject("data").getString("token");
        // commit() writes synchronously, so an activity launched next already reads this login.
        context.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit()
                .putString("username", AppUtils.encrypt(mobile))
                .putString("authorization_token", AppUtils.encrypt(token)).commit();
    }

    /**
     * The launcher intent of the app, resolved as the home screen does, after what Android starts before it: the
     * manifest's androidx.startup provider (it initializes WorkManager; Robolectric starts no providers itself).
     */
    public static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        try {
            // getInstance throws until WorkManager is set up, so the provider runs only once per
            // application.
            WorkManager.getInstance(context);
        } catch (IllegalStateException notInitialized) {
            // The authority is the package name plus ".androidx-startup", the one androidx.startup
            // registers.
            Robolectric.setupContentProvider(InitializationProvider.class, context.getPackageName() + ".androidx-startup");
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launcher, 0);
        if (info == null) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        return launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** Runs the main looper (where Volley answers arrive) until the activity starts another one; its intent or null. */
    public static Intent awaitNextStarted(Activity activity, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            // Idle first so queued Volley answers are handled before checking for a started
            // activity.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The sleep gives network threads time to post to the main looper; a timeout of 0
            // never enters the loop and gives null.
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        // do-while: the condition is checked at least once, even with a zero timeout.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    /** The item of a screen's grid (home tiles, banking menus) that shows this label, once the screen shows it. */
    public static View gridItem(Activity screen, int gridId, String label) {
        ViewGroup grid = screen.findViewById(gridId);
        View[] item = new View[1];
        // Throws AssertionError if no item shows the label within 10 s.
        idleUntil(() -> {
            // Every child must contain an R.id.textView; the loop stops at the first match.
            for (int i = 0; i < grid.getChildCount() && item[0] == null; i++) {
                TextView text = grid.getChildAt(i).findViewById(R.id.textView);
                // Only an exact match of the whole label counts.
                item[0] = text.getText().toString().equals(label) ? grid.getChildAt(i) : null;
            }
            return item[0] != null;
        });
        return item[0];
    }

    /** The home screen of the stored login with a financial service's tile tapped: the screen it opens. */
    public static Activity openFromHome(String tile) throws Exception {
        Activity home = launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("IsNotification", false));
        // The tile lookup waits for the grid to fill before tapping.
        gridItem(home, R.id.glFinancialServices, tile).performClick();
        return launch(nextScreen(home));
    }

    /** The next screen of the app the activity started, passing over the system's permission requests; null if none. */
    public static Intent nextScreen(Activity activity) {
        Intent next;
        do { // started activities are recorded app-wide
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** Creates, starts and resumes the activity an intent names, as Android does for a started activity. */
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; a non-Activity class throws
        // ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return controller.setup().get();
    }

    /** The texts a screen shows (visible TextViews, buttons and fields, in layout order). */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString().trim();
            // An empty field shows its hint in brackets: hint "PIN" gives "[PIN]".
            if (text.isEmpty() && textView.getHint() != null) {
                text = "[" + textView.getHint().toString().trim() + "]";
            }
            // Empty texts and blank hints, which come out as "[]", are left out.
            if (!text.isEmpty() && !text.equals("[]")) {
                // Newlines become spaces so each text prints on one line.
                texts.add(text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Prints a screen: its activity class and the texts it shows. */
    public static void print(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        for (String text : texts(activity)) {
            System.out.println("   " + text);
        }
    }
}
