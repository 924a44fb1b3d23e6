package com.dalrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.location.LocationResult;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.AppUtils;
import util.Hashing;

/** Logging in with mobile number and password or OTP (LoginActivity1 -> LoginWithPasswordOrOTPActivity -> EnterPIN). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    static {
        Backend.get();
    }

    public static final String DEVICE_ID = "robolectric-device";

    /** LoginActivity1 as MainActivity opens it, location permission granted and a fix delivered by the fused provider. */
    public static LoginActivity1 openLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity1 login = (LoginActivity1) Backend.launch(new Intent(app, LoginActivity1.class));
        Location here = new Location("fused");
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        login.locationHelper.onLocationResult(LocationResult.create(Collections.singletonList(here)));
        Backend.idleUntil(() -> !login.customerSupport.isEmpty(), 15000); // the support numbers the screen loads first
        return login;
    }

    /** The screen the activity starts next (asserted to be of the class expected), not yet launched. */
    public static Intent nextIntent(Activity from, Class<?> expected) throws Exception {
        Intent next = Backend.awaitNextStarted(from, 15000);
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = Backend.awaitNextStarted(from, 15000); // the system's permission dialog is no screen of the app
        }
        assertNotNull(from.getClass().getSimpleName() + " opened no screen; toast: " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(next.toString(), expected.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
        return next;
    }

    public static Activity next(Activity from, Class<?> expected) throws Exception {
        return Backend.launch(nextIntent(from, expected));
    }

    /** Taps digits on the screen's in-app keyboard (OTP and PIN screens). */
    public static void typeOnKeyboard(Activity screen, String digits) {
        for (char c : digits.toCharArray()) {
            int id = screen.getResources().getIdentifier("button_" + c, "id", screen.getPackageName());
            screen.findViewById(id).performClick();
        }
    }

    public static boolean toastShown(String text) throws Exception {
        return Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 15000);
    }

    /** LoginActivity1 with the mobile number entered and Next pressed: the password-or-OTP screen it opens. */
    public static LoginWithPasswordOrOTPActivity passwordScreen(String mobile) throws Exception {
        LoginActivity1 login = openLoginScreen();
        ((EditText) login.findViewById(R.id.txtLoginID)).setText(mobile);
        login.findViewById(R.id.btnNext).performClick();
        LoginWithPasswordOrOTPActivity screen = (LoginWithPasswordOrOTPActivity) next(login, LoginWithPasswordOrOTPActivity.class);
        Backend.idleUntil(() -> !screen.customerSupport.isEmpty(), 15000);
        return screen;
    }

    /** Logs in through the login screens with the password; the PIN screen the app opens after it. */
    public static EnterPIN loginWithPassword(String mobile, String password) throws Exception {
        LoginWithPasswordOrOTPActivity screen = passwordScreen(mobile);
        ((EditText) screen.findViewById(R.id.etPassword)).setText(password);
        screen.findViewById(R.id.btnLoginPassword).performClick();
        return (EnterPIN) next(screen, EnterPIN.class);
    }

    /**
     * Also the round trip of one screen's request through ApiRequest: the screen's encrypted, hashed parameters are
     * read by the stand-in (it keeps the device id sent) and the screen acts on its answer (saves the login, opens EnterPIN).
     */
    @Test
    public void passwordLoginSavesTheLoginAndAsksForThePin() throws Exception {
        LoginWithPasswordOrOTPActivity screen = passwordScreen(Backend.RETAILER_MOBILE);
        assertEquals("102", screen.customerId);
        assertTrue(Backend.texts(screen).contains("Welcome back, SURESH KUMAR"));

        ((EditText) screen.findViewById(R.id.etPassword)).setText(Backend.RETAILER_PASSWORD);
        screen.findViewById(R.id.btnLoginPassword).performClick();
        Intent pin = nextIntent(screen, EnterPIN.class);
        assertTrue(pin.getBooleanExtra("isLogin", false));
        assertEquals("Login successful", ShadowToast.getTextOfLatestToast());

        // what it saved: the mobile number and a token the server accepts, both encrypted with the app's key
        SharedPreferences prefs = screen.getSharedPreferences("login_pref", 0);
        assertEquals(Backend.RETAILER_MOBILE, AppUtils.decrypt(prefs.getString("username", "")));
        String token = AppUtils.decrypt(prefs.getString("authorization_token", ""));
        assertEquals("1", Backend.post("check_login", new JSONObject(), token).getString("status"));
        assertEquals("102", AppUtils.token);
        assertEquals("9876543210", AppUtils.currentUser.mobile);
        // the stand-in read the app's encrypted request: it kept the device id the screen sent
        JSONObject device = new JSONObject().put("mobile_number", Backend.RETAILER_MOBILE).put("device_id", DEVICE_ID);
        assertEquals("1", Backend.post("device_login", device, "").getString("status"));
    }

    @Test
    public void emptyOrWrongInputIsRefusedAndShown() throws Exception {
        LoginActivity1 login = openLoginScreen();
        EditText mobile = login.findViewById(R.id.txtLoginID);
        login.findViewById(R.id.btnNext).performClick();
        assertEquals(login.getString(R.string.please_enter_mobile_number), String.valueOf(mobile.getError()));
        mobile.setText("12345");
        login.findViewById(R.id.btnNext).performClick();
        assertEquals(login.getString(R.string.please_enter_valid_mobile_number), String.valueOf(mobile.getError()));
        assertNull(Backend.awaitNextStarted(login, 500));

        LoginWithPasswordOrOTPActivity screen = passwordScreen(Backend.RETAILER_MOBILE);
        EditText password = screen.findViewById(R.id.etPassword);
        screen.findViewById(R.id.btnLoginPassword).performClick();
        assertEquals("Enter Password", String.valueOf(password.getError()));
        password.setText("Wrong@123");
        screen.findViewById(R.id.btnLoginPassword).performClick();
        assertTrue(toastShown("Invalid password"));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.getSharedPreferences("login_pref", 0).contains("authorization_token"));
    }

    @Test
    public void otpLoginSavesTheLoginAfterTheRightOtp() throws Exception {
        LoginWithPasswordOrOTPActivity screen = passwordScreen(Backend.RETAILER_MOBILE);
        screen.findViewById(R.id.btnLoginOTP).performClick();
        Intent otpIntent = nextIntent(screen, VerifyMobileOTPNormal.class);
        assertTrue(otpIntent.getBooleanExtra("isLoginOTP", false));
        Activity otp = Backend.launch(otpIntent);

        typeOnKeyboard(otp, wrong(Backend.get().otpFor(Backend.RETAILER_MOBILE)));
        assertTrue(toastShown("Invalid OTP"));
        assertFalse(otp.isFinishing());

        // after the 60 s countdown the user asks for a new OTP and types that one
        View resend = otp.findViewById(R.id.tvResendOTP);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.VISIBLE, resend.getVisibility());
        String first = Backend.get().otpFor(Backend.RETAILER_MOBILE);
        resend.performClick();
        // the screen has the new reference number once it restarts its countdown
        assertTrue(Backend.idleUntil(() -> resend.getVisibility() == View.GONE, 15000));
        assertNotEquals(first, Backend.get().otpFor(Backend.RETAILER_MOBILE));
        for (int i = 0; i < 6; i++) {
            otp.findViewById(R.id.button_delete).performClick();
        }
        typeOnKeyboard(otp, Backend.get().otpFor(Backend.RETAILER_MOBILE));
        assertTrue(Backend.idleUntil(otp::isFinishing, 15000));
        assertEquals(Activity.RESULT_OK, shadowOf(otp).getResultCode());
        shadowOf(screen).receiveResult(otpIntent, Activity.RESULT_OK, shadowOf(otp).getResultIntent());

        Intent pin = nextIntent(screen, EnterPIN.class);
        assertTrue(pin.getBooleanExtra("isLogin", false));
        String token = AppUtils.decrypt(screen.getSharedPreferences("login_pref", 0).getString("authorization_token", ""));
        assertEquals("1", Backend.post("check_login", new JSONObject(), token).getString("status"));
    }

    @Test
    public void anOtpOnlyUserIsSentTheOtpFromTheFirstScreen() throws Exception {
        String mobile = "9876500003";
        LoginActivity1 login = openLoginScreen();
        ((EditText) login.findViewById(R.id.txtLoginID)).setText(mobile);
        login.findViewById(R.id.btnNext).performClick();
        Intent otpIntent = nextIntent(login, VerifyMobileOTPNormal.class);
        Activity otp = Backend.launch(otpIntent);
        typeOnKeyboard(otp, Backend.get().otpFor(mobile));
        assertTrue(Backend.idleUntil(otp::isFinishing, 15000));
        shadowOf(login).receiveResult(otpIntent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());

        nextIntent(login, EnterPIN.class);
        SharedPreferences prefs = login.getSharedPreferences("login_pref", 0);
        assertEquals(mobile, AppUtils.decrypt(prefs.getString("username", "")));
        String token = AppUtils.decrypt(prefs.getString("authorization_token", ""));
        assertEquals("103", Backend.post("check_login", new JSONObject(), token).getString("customer_id"));
    }

    @Test
    public void aTwoStepUserLogsInThroughTheEmailOtp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LoginActivity login = (LoginActivity) Backend.launch(new Intent(app, LoginActivity.class));
        Location here = new Location("fused");
        here.setLatitude(18.52);
        here.setLongitude(73.85);
        Backend.idleUntil(() -> login.locationCallback != null);
        login.locationCallback.onLocationResult(LocationResult.create(Collections.singletonList(here)));
        login.loginIdField.setText("9876500004");
        login.passwordField.setText("Prak@1234");
        login.termsCheckBox.setChecked(true);
        login.loginButton.performClick();
        Intent otpIntent = nextIntent(login, VerifyLoginEmailOTP.class);
        assertEquals("prakash.jadhav@example.com", otpIntent.getStringExtra("Email"));
        VerifyLoginEmailOTP otp = (VerifyLoginEmailOTP) Backend.launch(otpIntent);
        Backend.idleUntil(() -> !otp.referenceNumber.isEmpty());
        typeOnKeyboard(otp, wrong(Backend.get().otpFor("prakash.jadhav@example.com")));
        assertTrue(Backend.idleUntil(() -> otp.otpView.getError() != null, 15000));
        assertFalse(login.getSharedPreferences("login_pref", 0).contains("authorization_token"));
        for (int i = 0; i < 6; i++) {
            otp.findViewById(R.id.button_delete).performClick();
        }
        typeOnKeyboard(otp, Backend.get().otpFor("prakash.jadhav@example.com"));
        nextIntent(otp, EnterPIN.class);
        assertEquals("9876500004", AppUtils.decrypt(otp.getSharedPreferences("login_pref", 0).getString("username", "")));
    }

    static String wrong(String otp) {
        return otp.substring(0, otp.length() - 1) + (char) ('0' + (otp.charAt(otp.length() - 1) - '0' + 1) % 10);
    }

    @Test
    public void theStandInReadsTheAppsEncryptionAndRefusesATamperedHash() throws Exception {
        String json = new JSONObject().put("mobile", Backend.RETAILER_MOBILE).toString();
        String data = AppUtils.encrypt(json);
        assertEquals(json, AppUtils.decrypt(data));
        assertNotEquals(data, AppUtils.encrypt(json)); // a fresh IV each time

        assertEquals("1", post("check_mobile", data, Hashing.hash(json)).getString("status"));
        assertEquals("Invalid request data", post("check_mobile", data, Hashing.hash(json + " ")).getString("message"));
    }

    /** A POST with the form fields as given (Backend.post always sends the right hash). */
    private static JSONObject post(String path, String data, String hash) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Backend.start() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("data=" + URLEncoder.encode(data, "UTF-8") + "&hash=" + URLEncoder.encode(hash, "UTF-8"))
                .getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return new JSONObject(in.useDelimiter("\\A").next());
        }
    }
}
