package com.dalrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppUtils;

/** A stored Google login: the launcher's MainActivity.checkGoogleLogin posts google_login and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class GoogleLoginTest {
    static {
        Backend.get();
    }

    private static final String EMAIL = "suresh.kumar@example.com";

    /** google_login_pref as MainActivity.saveGoogleLogin saves it, with the token the backend gave for the email. */
    private static SharedPreferences storeGoogleLogin(String email, String token) {
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("google_login_pref", Context.MODE_PRIVATE);
        pref.edit().putBoolean("is_google_login", true).putString("email", AppUtils.encrypt(email))
                .putString("auth_token", AppUtils.encrypt(token)).commit();
        return pref;
    }

    private static Intent startFromLauncher() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                LoginTest.DEVICE_ID);
        Activity main = Backend.launch(Backend.launcherIntent());
        Intent next = Backend.awaitNextStarted(main, 20000);
        assertNotNull("MainActivity opened no screen", next);
        return next;
    }

    @Test
    public void storedGoogleLoginReachesTheHomeScreenAsThatUser() throws Exception {
        JSONObject answer = Backend.post("google_login", new JSONObject().put("email", EMAIL), "");
        SharedPreferences pref = storeGoogleLogin(EMAIL, answer.getJSONObject("data").getString("token"));
        String stored = pref.getString("auth_token", "");

        Intent next = startFromLauncher();

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Backend.RETAILER_MOBILE, AppUtils.currentUser.mobile);
        assertEquals("102", AppUtils.token);
        // saveGoogleLogin stored the fresh token of this google_login, with which user_details was answered
        assertFalse(stored.equals(pref.getString("auth_token", "")));
    }

    @Test
    public void googleLoginTheBackendRefusesFallsBackToTheLoginScreen() throws Exception {
        storeGoogleLogin("nobody@example.com", "stale");

        Intent next = startFromLauncher();

        assertEquals(LoginActivity1.class.getName(), next.getComponent().getClassName());
    }
}
