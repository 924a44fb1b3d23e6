/*
 * Startup screen that decides whether the user may enter the app and, if so, which stored login to
 * restore. onCreate calls initApp, which checks the network, starts Firebase Remote Config and a
 * background fetch worker, and then either blocks the app behind a system-down dialog or tries a
 * saved Google login. If that fails it falls back to a saved mobile-number login, and finally to
 * LoginActivity1. Each server call is an ApiRequest whose reply arrives in onResponse, and the
 * requestState field, set just before each request, is what tells onResponse which reply format to
 * parse. A successful login stores the customer id in AppUtils.token and hands off to
 * ProfileDataLoader.
 */
package com.dalrorex;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;


import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import network.ApiRequest;

import androidx.appcompat.app.AppCompatActivity;
import base.DialogParams;

import adapters.DialogButtonListener;


import com.dalrorex.data.RemoteConfigFetcherWorker;

import network.NetworkUtils;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StringCallback;


import com.google.firebase.crashlytics.FirebaseCrashlytics;


import dialogs.DialogBuilder;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;



import org.json.JSONException;
import org.json.JSONObject;

import profile.ProfileDataLoader;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;



public class MainActivity extends AppCompatActivity
        implements ApiResponseListener, StringCallback {

    /**
     * Initial value of requestState; onResponse has no branch for it, so a reply arriving in this
     * state is ignored.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * Read from the IsNotification launch extra in onCreate and passed to every ProfileDataLoader
     * this screen creates.
     */
    public Boolean isNotification = false;

    /**
     * Shared between the request senders and onResponse and compared with the STATE_ constants by
     * value through compareTo, so the last request sent decides how the next reply is parsed.
     */
    public Integer requestState = DEFAULT_STATE;
    public final Integer STATE_DEVICE_INFO = 1;
    public final Integer STATE_GOOGLE_LOGIN = 2;
    public final Integer STATE_LOGIN = 3;

    /**
     * Decrypted Google email, kept between checkGoogleLogin and the Google-login reply so that
     * saveGoogleLogin can store it again.
     */
    public String googleEmail = "";
    /**
     * Decrypted mobile number, kept between onStringResult and the device-login reply, where it is
     * passed to AppUtils.saveLogin.
     */
    public String mobileNumber = "";

    /**
     * The check-login request, with an empty parameter map, is sent only when both username and
     * authorization_token are stored. Otherwise the user goes to LoginActivity1, and this screen
     * is finished so that back does not return to it.
     */
    public final void checkPlainLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        if (sharedPreferences.contains("username")
                && sharedPreferences.contains("authorization_token")) {
            requestState = STATE_LOGIN;
            ApiRequest apiRequest = new ApiRequest(
                    this,
                    this,
                    ApiUrls.CHECK_LOGIN_URL,
                    new HashMap<>(),
                    this,
                    false);
            apiRequest.execute();
        } else {
            Intent loginIntent = new Intent(MainActivity.this, LoginActivity1.class);
            startActivity(loginIntent);
            finish();
        }
    }

    /**
     * authToken is the customer_id from the Google-login reply and becomes AppUtils.token.
     * authTokenForLogin is the reply's token field, and it is stored beside the email, both passed
     * through AppUtils.encrypt.
     */
    public final void saveGoogleLogin(
            String authToken,
            String gEmail,
            String authTokenForLogin) {
        AppUtils.token = authToken;
        SharedPreferences sharedPreferences = getSharedPreferences("google_login_pref", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_google_login", true);
        editor.putString("email", AppUtils.encrypt(gEmail));
        editor.putString("auth_token", AppUtils.encrypt(authTokenForLogin));
        // commit writes synchronously, so the stored Google login is on disk before the profile
        // load starts.
        editor.commit();

        new ProfileDataLoader(false, isNotification).load(this, this);
    }

    public final void checkGoogleLogin() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "google_login_pref", MODE_PRIVATE
        );
        // A stored Google login needs both keys and also is_google_login set to true; any other
        // case, such as a false flag, falls through to checkPlainLogin.
        if (sharedPreferences.contains("is_google_login") &&
                sharedPreferences.contains("email")
        ) {
            if (sharedPreferences.getBoolean("is_google_login", false)) {
                googleEmail = AppUtils.decrypt(
                        sharedPreferences.getString("email", ""));
                HashMap<String, String> valuesMap = new HashMap<>();
                valuesMap.put("email", AppUtils.encrypt(googleEmail));
                // The device's ANDROID_ID is sent along with the email, and both are passed
                // through AppUtils.encrypt.
                valuesMap.put("device_id", AppUtils.encrypt(
                        Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID)
                ));
                requestState = STATE_GOOGLE_LOGIN;

                ApiRequest apiRequest = new ApiRequest(
                        this, this, ApiUrls.GOOGLE_LOGIN_URL, valuesMap, this, false);
                apiRequest.execute();
            } else {
                checkPlainLogin();
            }
        } else {
            checkPlainLogin();
        }
    }

    public final void initApp() {
        // Without a network nothing below runs, and only the retry/settings dialog is shown; its
        // two buttons hand codes 26 and 29 to DialogButtonListener.
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Firebase setup failures are printed and ignored, so the kill-switch check and the
            // login still run.
            try {
                FirebaseApp.initializeApp(this);

                FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
                if (0L < 0L) {
                    throw new IllegalArgumentException(new StringBuilder("Minimum interval between fetches has to be a non-negative number. ")
                            .append(0L).append(" is an invalid argument").toString());
                }
                // A zero minimum interval lets every fetch go to the server instead of being
                // served from the cached result.
                settingsBuilder.setMinimumFetchIntervalInSeconds(0L);
                FirebaseRemoteConfigSettings configSettings = settingsBuilder.build();
                // Applies the settings on the remote config executor
                firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                // fetchAndActivate is asynchronous and its result is not awaited, so the
                // turn_app_off read below sees whatever values are active at this moment, or false
                // if none are.
                firebaseRemoteConfig.fetchAndActivate();

                MainActivity.scheduleRemoteConfigWorker(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Defaults to false, so if Remote Config cannot be read the app goes on to the login
            // checks.
            boolean isTurnAppOff = false;
            try {
                FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                isTurnAppOff = firebaseRemoteConfig.getBoolean("turn_app_off");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When the flag is on, the non-cancelable system_down_view dialog is the last step: no
            // login check runs and the user cannot dismiss it.
            if (isTurnAppOff) {
                DialogBuilder dialogBuilder = new DialogBuilder(this);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.system_down_view, null);
                DialogParams dialogParams = (DialogParams) dialogBuilder.params;
                dialogParams.view = dialogView;
                dialogParams.cancelable = false;
                Dialog systemDownDialog = dialogBuilder.create();
                systemDownDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                try {
                    systemDownDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                checkGoogleLogin();
            }
        } else {
            MaterialDialog.Builder noInternetDialog = new MaterialDialog.Builder(this);
            noInternetDialog.setTitle(getResources().getString(R.string.no_internet));
            noInternetDialog.setMessage(getResources().getString(R.string.no_internet_msg));
            noInternetDialog.setPositiveButton(getResources().getString(R.string.retry),
                    R.drawable.ic_baseline_replay_24, new DialogButtonListener(MainActivity.this, 26));
            noInternetDialog.setNegativeButton(getResources().getString(R.string.go_to_settings),
                    R.drawable.ic_baseline_settings_24, new DialogButtonListener(MainActivity.this, 29));
            noInternetDialog.build().show();
        }
    }

    /**
     * Receives an IP string through StringCallback and sends the device-login request. It sends
     * the stored mobile number, that IP, empty latitude and longitude, the device model and
     * ANDROID_ID, each passed through AppUtils.encrypt. The stored username is decrypted first and
     * kept in mobileNumber for the reply.
     */
    @Override
    public final void onStringResult(String ip) {
        SharedPreferences sharedPreferences = getSharedPreferences("login_pref", MODE_PRIVATE);
        String encryptedMobileNumber = sharedPreferences.getString("username", "");
        sharedPreferences.getString("authorization_token", "");

        mobileNumber = AppUtils.decrypt(encryptedMobileNumber);

        HashMap<String, String> valuesMap = new HashMap<>();
        valuesMap.put("mobile_number", AppUtils.encrypt(mobileNumber));
        valuesMap.put("ip", AppUtils.encrypt(ip));
        valuesMap.put("latitude", AppUtils.encrypt(""));
        valuesMap.put("longitude", AppUtils.encrypt(""));
        valuesMap.put("device_name", AppUtils.encrypt(Build.MODEL));
        valuesMap.put("device_id", AppUtils.encrypt(
                Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID)
        ));
        requestState = STATE_DEVICE_INFO;

        ApiRequest apiRequest = new ApiRequest(
                this, this, ApiUrls.DEVICE_LOGIN_URL, valuesMap, this, false);
        apiRequest.execute();
    }

    /**
     * Replies with isError true are dropped without any navigation. In each branch status "1"
     * means success. Any other status either shows the server message and opens LoginActivity1 or,
     * for the Google login, falls back to checkPlainLogin. A JSON parse failure is only printed,
     * which leaves the user on this screen.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        if(!isError){
            if (requestState.compareTo(STATE_DEVICE_INFO) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // The device-login reply nests customer_id and token under data;
                        // customer_id becomes AppUtils.token and the token is saved with the
                        // mobile number.
                        AppUtils.token = dataObject.getString("customer_id");
                        String authToken = dataObject.getString("token");

                        AppUtils.saveLogin(this, mobileNumber, authToken);
                        new ProfileDataLoader(false, isNotification).load(this, this);
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));

                        Intent loginIntent = new Intent(MainActivity.this, LoginActivity1.class);
                        startActivity(loginIntent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (requestState.compareTo(STATE_GOOGLE_LOGIN) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // Uses the same data layout as the device-login reply; the values are
                        // handed to saveGoogleLogin.
                        String authToken = dataObject.getString("customer_id");
                        String authTokenForLogin = dataObject.getString("token");

                        saveGoogleLogin(authToken, googleEmail, authTokenForLogin);
                    } else {
                        checkPlainLogin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestState.compareTo(STATE_LOGIN) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        // The check-login reply carries customer_id at the top level, not under
                        // data.
                        AppUtils.token = jsonObject.getString("customer_id");

                        new ProfileDataLoader(false, isNotification).load(this, this);
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));

                        Intent loginIntent = new Intent(MainActivity.this, LoginActivity1.class);
                        startActivity(loginIntent);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Request code 1 with RESULT_OK re-checks the stored Google login; request code 101 restarts
     * initApp whatever the result code.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            checkGoogleLogin();
        } else if (requestCode == 101) {
            initApp();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView tvVersion = findViewById(R.id.tvVersion);
        tvVersion.setText("Version v1.0");

        // Turn crash report collection on and persist the choice
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        AppUtils.subscribeToTopic("all");

        Intent startIntent = getIntent();
        // isNotification stays false unless the launch intent carries the IsNotification extra.
        if (startIntent.hasExtra("IsNotification")) {
            isNotification = startIntent.getBooleanExtra("IsNotification", false);
        }
        initApp();
    }

    /**
     * Queues one RemoteConfigFetcherWorker that waits for a connected network. Because the work
     * has a unique name and uses KEEP, a call while that work is still pending or running adds
     * nothing, so repeated initApp calls do not stack workers.
     */
    public static void scheduleRemoteConfigWorker(MainActivity activity) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        OneTimeWorkRequest.Builder builder = new OneTimeWorkRequest.Builder(RemoteConfigFetcherWorker.class);
        builder.setConstraints(constraints);

        WorkManager workManager = WorkManager.getInstance(activity);
        workManager.enqueueUniqueWork(
                "RemoteConfigFetcherWorker",
                ExistingWorkPolicy.KEEP,
                builder.build()
        );
    }
}
