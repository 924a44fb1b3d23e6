/*
 * Sets up process-wide behaviour for every activity of the app. At onCreate it swaps in the
 * CrashHandler as the default uncaught-exception handler, registers itself for lifecycle
 * callbacks, and requests the messaging token into AppUtils.username. The lifecycle callbacks then
 * pin the font scale to 1, save the static session fields of AppUtils into each activity's state
 * Bundle and restore them on recreation, and pad content views by the system bar insets. They also
 * track the resumed activity. The "RechargePopup" local receiver is registered on resume and
 * unregistered on pause, so only the foreground activity can receive popups.
 */
package com.dalrorex.data;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalrorex.HomeActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import app.core.AppUtils;
import app.core.User;

import crash.CrashHandler;

import java.util.ArrayList;

import receivers.RechargePopupReceiver;

public class Application extends android.app.Application implements android.app.Application.ActivityLifecycleCallbacks {
    public Activity currentActivity;
    /**
     * Set in onCreate to the default handler that was in place before uncaughtExceptionHandler
     * replaced it.
     */
    public final CrashHandler uncaughtExceptionHandler = new CrashHandler(this);
    public Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * A single receiver instance is shared by all activities; the resume and pause callbacks
     * register and unregister this same object.
     */
    public final RechargePopupReceiver rechargePopupReceiver = new RechargePopupReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        // The previous default must be read before installing CrashHandler; swapping these two
        // lines would capture CrashHandler itself.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
        registerActivityLifecycleCallbacks(this);
        // The token arrives asynchronously, so until the listener runs, AppUtils.username keeps
        // its earlier value, which may have been restored from a Bundle or set by the messaging
        // service.
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> AppUtils.username = token);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        final Configuration configuration = this.getResources().getConfiguration();
        final String selectedAppLangCode = AppUtils.token;

        // Forcing fontScale to 1 ignores the system font-size setting, so sp units render like dp.
        configuration.fontScale = (float) 1;

        DisplayMetrics display = activity.getResources().getDisplayMetrics();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(display);
        // With fontScale fixed at 1, scaledDensity equals density; for example, a density of 2.75
        // gives a scaledDensity of 2.75.
        display.scaledDensity = configuration.fontScale * display.density;

        activity.getResources().updateConfiguration(configuration, display);

        // A Bundle is present only when the activity is being recreated from saved state. It then
        // restores the statics written in onActivitySaveInstanceState, so these keys must match
        // that method exactly.
        if (savedInstanceState != null) {
            AppUtils.token = savedInstanceState.getString("USER_ID");
            AppUtils.currentUser = (User) savedInstanceState.getSerializable("USER");
            AppUtils.notifications = (ArrayList) savedInstanceState.getSerializable("NEWS");
            AppUtils.username = savedInstanceState.getString("FIREBASE_TOKEN");
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // HomeActivity is left out, so its content view gets no inset padding from here.
        if (!(activity instanceof HomeActivity)) {
            View mainView = activity.findViewById(android.R.id.content);
            // A content view with no children means setContentView has not run yet, so no listener
            // is attached in that case.
            if (mainView instanceof ViewGroup && ((ViewGroup) mainView).getChildCount() != 0) {
                // Picks the insets controller for the running API level and attaches an insets listener to the content view
                final Window window = activity.getWindow();
                final WindowInsetsControllerCompat insetsHelper = WindowCompat.getInsetsController(window, mainView);
                // Requests dark status bar icons, for content drawn on a light background.
                insetsHelper.setAppearanceLightStatusBars(true);
                OnApplyWindowInsetsListener insetsListener = (view, insets) -> {
                    Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                    // Pads the content view by the system bar sizes; for example, a 24px status
                    // bar gives 24px of top padding. Returning CONSUMED stops the insets from
                    // reaching child views a second time.
                    view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
                    return WindowInsetsCompat.CONSUMED;
                };
                ViewCompat.setOnApplyWindowInsetsListener(mainView, insetsListener);
            }
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        // Holds the most recently resumed activity; the pause and destroy callbacks never clear
        // it.
        this.currentActivity = activity;
        // Registration while resumed means a "RechargePopup" broadcast sent when no activity is
        // resumed reaches no receiver from here.
        LocalBroadcastManager.getInstance(activity).registerReceiver(rechargePopupReceiver, new IntentFilter("RechargePopup"));
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        // These keys are the ones read back in onActivityCreated; renaming one side alone would
        // lose that field on recreation.
        outState.putString("USER_ID", AppUtils.token);
        outState.putSerializable("USER", AppUtils.currentUser);
        outState.putSerializable("NEWS", AppUtils.notifications);
        outState.putString("FIREBASE_TOKEN", AppUtils.username);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Pairs with the registration in onActivityResumed, so the receiver is never registered
        // for two activities at once.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(rechargePopupReceiver);

        // Hides the soft keyboard of whichever view held focus, so it does not remain open over
        // the next screen.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
