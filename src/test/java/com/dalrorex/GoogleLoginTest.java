package com.dalrorex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashSet;

import app.core.AppUtils;

/**
 * Google login: LoginActivity1's "Login with email or Google" opens LoginActivity, whose Google sign-in logs a known
 * e-mail in or registers a new one through UserRegistration; a stored Google login is resumed by MainActivity.
 */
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
        // The same ANDROID_ID as LoginTest, so the app reports the same device id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                LoginTest.DEVICE_ID);
        Activity main = Backend.launch(Backend.launcherIntent());
        // 20 s leaves room for MainActivity's backend check of the stored login.
        Intent next = Backend.awaitNextStarted(main, 20000);
        assertNotNull("MainActivity opened no screen", next);
        return next;
    }

    @Test
    public void storedGoogleLoginReachesTheHomeScreenAsThatUser() throws Exception {
        JSONObject answer = Backend.post("google_login", new JSONObject().put("email", EMAIL), "");
        SharedPreferences pref = storeGoogleLogin(EMAIL, answer.getJSONObject("data").getString("token"));
        // Kept to compare after the start, when a fresh token must have replaced it.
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
        // The backend refuses this email, so MainActivity must fall back to the login screen.
        storeGoogleLogin("nobody@example.com", "stale");

        Intent next = startFromLauncher();

        assertEquals(LoginActivity1.class.getName(), next.getComponent().getClassName());
    }

    /** LoginActivity as a new install reaches it: the launcher's login screen, then "Login with email or Google". */
    private static LoginActivity loginScreen() throws Exception {
        // Granted before launch so the login screen is reached without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity start = Backend.launch(startFromLauncher());
        start.findViewById(R.id.tvLoginOptions).performClick();
        return (LoginActivity) LoginTest.next(start, LoginActivity.class);
    }

    /** Taps Google sign in and answers the sign-in intent with a Google account (its id token carries the claims). */
    private static void signInWithGoogle(LoginActivity login, String email, String name) throws Exception {
        // The click handler is called directly, with no view.
        login.onGoogleSignInClick(null);
        Intent signIn = LoginTest.nextIntent(login, SignInHubActivity.class);
        // sub comes from the email's hash, so the same email always gives the same account id.
        String claims = new JSONObject().put("sub", "g" + email.hashCode()).put("email", email).put("name", name).toString();
        // Header, base64url claims and an empty signature, joined by dots; only the claims part
        // carries data.
        String idToken = "e30." + Base64.getUrlEncoder().withoutPadding().encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".";
        // Expires one hour from now, in seconds.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("g" + email.hashCode(), idToken, email, name, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, "g" + email.hashCode(), new HashSet<>());
        // Delivers the account as if the sign-in screen had returned it.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
    }

    @Test
    public void googleSignInOfARegisteredEmailLogsItIn() throws Exception {
        LoginActivity login = loginScreen();
        signInWithGoogle(login, EMAIL, "Suresh Kumar");

        Activity pin = LoginTest.next(login, EnterPIN.class);
        LoginTest.typeOnKeyboard(pin, "1234");
        LoginTest.next(pin, HomeActivity.class);
        assertEquals(Backend.RETAILER_MOBILE, AppUtils.currentUser.mobile);
    }

    @Test
    public void googleSignInOfAnUnknownEmailRegistersItAndTheNextStartResumesIt() throws Exception {
        String email = "kavita.rao@example.com", mobile = "9812345690";
        LoginActivity login = loginScreen();
        signInWithGoogle(login, email, "Kavita Rao");
        Intent registration = LoginTest.nextIntent(login, UserRegistration.class);
        UserRegistration form = (UserRegistration) Backend.launch(registration);
        // The Google email must be carried into the registration form.
        assertEquals(email, form.emailView.getText().toString());
        form.customerRadio.setChecked(true);
        form.mobileNumberInput.setText(mobile);
        form.birthDateInput.setText("15/08/1990");
        form.addressInput.setText("3 HILL ROAD");
        form.cityInput.setText("PUNE");
        form.pincodeInput.setText("411001");
        // The pincode fills the state asynchronously; the test waits so the form is not sent with
        // an empty state.
        Backend.idleUntil(() -> form.stateInput.getText().toString().equals("MAHARASHTRA"));
        form.verifyMobileButton.performClick();
        Intent otpIntent = LoginTest.nextIntent(form, VerifyMobileOTPNormal.class);
        Activity otp = Backend.launch(otpIntent);
        LoginTest.typeOnKeyboard(otp, Backend.get().otpFor(mobile));
        // The OTP screen must finish before its result exists.
        Backend.idleUntil(otp::isFinishing);
        // Results are handed back by hand, innermost first: OTP to form, then form to login.
        shadowOf(form).receiveResult(otpIntent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        shadowOf(login).receiveResult(registration, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        LoginTest.next(login, EnterPIN.class);

        // A new launcher start must resume the Google login just registered, with no input.
        Intent next = startFromLauncher();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mobile, AppUtils.currentUser.mobile);
        assertEquals(email, AppUtils.currentUser.email);
    }
}
