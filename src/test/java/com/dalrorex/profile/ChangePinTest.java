package com.dalrorex.profile;

import static com.dalrorex.LoginTest.loginWithPassword;
import static com.dalrorex.LoginTest.next;
import static com.dalrorex.LoginTest.nextIntent;
import static com.dalrorex.LoginTest.toastShown;
import static com.dalrorex.LoginTest.typeOnKeyboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalrorex.Backend;
import com.dalrorex.EnterPIN;
import com.dalrorex.HomeActivity;
import com.dalrorex.R;
import com.dalrorex.VerifyMobileOTPNormal;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppUtils;

/** Changing the PIN (ChangePIN) and resetting it after an OTP (VerifyMobileOTPNormal -> ResetPIN), from the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class ChangePinTest {
    static {
        Backend.get();
    }

    /** The home screen after logging in with password and PIN, on its profile tab. */
    private static Activity profileTab() throws Exception {
        EnterPIN pin = loginWithPassword(Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
        // Types the PIN on the screen's own keypad, as a user would.
        typeOnKeyboard(pin, "1234");
        // a user who allowed notifications before: the home screen asks for no permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Activity home = next(pin, HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.custom_nav_view)).setSelectedItemId(R.id.navigation_profile);
        // Waits for the profile tab's views to be inflated. The outcome is not asserted: the click
        // below fails if they are missing.
        Backend.idleUntil(() -> home.findViewById(R.id.change_pin_layout) != null, 5000);
        return home;
    }

    private static String token(Activity screen) {
        return AppUtils.decrypt(screen.getSharedPreferences("login_pref", 0).getString("authorization_token", ""));
    }

    private static String verifyPin(Activity screen, String pin) throws Exception {
        return Backend.post("verify_pin", new JSONObject().put("pin", pin), token(screen)).getString("status");
    }

    private static void setPins(Activity screen, int first, String a, int second, String b) {
        ((EditText) screen.findViewById(first)).setText(a);
        ((EditText) screen.findViewById(second)).setText(b);
    }

    @Test
    public void changePinTakesTheNewPin() throws Exception {
        Activity home = profileTab();
        home.findViewById(R.id.change_pin_layout).performClick();
        ChangePIN change = (ChangePIN) next(home, ChangePIN.class);

        // Old and new PIN the same is refused on the screen, with a field error.
        setPins(change, R.id.txtExistingPIN, "1234", R.id.txtNewPIN, "1234");
        change.findViewById(R.id.btnChangePIN).performClick();
        assertEquals(change.getString(R.string.old_and_new_security_access_pin_cannot_be_same),
                String.valueOf(change.newPinField.getError()));
        setPins(change, R.id.txtExistingPIN, "1111", R.id.txtNewPIN, "4321");
        change.findViewById(R.id.btnChangePIN).performClick();
        // A wrong existing PIN is refused by the backend, and the screen stays open.
        assertTrue(toastShown("Existing PIN is incorrect"));
        assertFalse(change.isFinishing());

        setPins(change, R.id.txtExistingPIN, "1234", R.id.txtNewPIN, "4321");
        change.findViewById(R.id.btnChangePIN).performClick();
        assertTrue(toastShown("PIN changed successfully"));
        assertTrue(change.isFinishing());
        // verify_pin answers "1" for the current PIN and "0" otherwise.
        assertEquals("0", verifyPin(change, "1234"));
        assertEquals("1", verifyPin(change, "4321"));
        // Put 1234 back so other tests that log in with it still pass. This only runs if every
        // assert above held.
        Backend.post("change_pin", new JSONObject().put("old_pin", "4321").put("new_pin", "1234"), token(change));
    }

    @Test
    public void resetPinAfterTheOtpTakesTheNewPin() throws Exception {
        Activity home = profileTab();
        home.findViewById(R.id.resetpin_layout).performClick();
        // Read as an intent, not launched, so its extra can be checked first.
        Intent otpIntent = nextIntent(home, VerifyMobileOTPNormal.class);
        assertTrue(otpIntent.getBooleanExtra("isResetPin", false));
        Activity otp = Backend.launch(otpIntent);
        typeOnKeyboard(otp, Backend.get().otpFor(Backend.RETAILER_MOBILE));
        ResetPIN reset = (ResetPIN) next(otp, ResetPIN.class);

        setPins(reset, R.id.txtNewPIN, "5678", R.id.txtConfirmPIN, "5670");
        reset.findViewById(R.id.btnResetPIN).performClick();
        assertEquals(reset.getString(R.string.new_pin_and_confirm_pin_do_not_match), String.valueOf(reset.newPinField.getError()));

        setPins(reset, R.id.txtNewPIN, "5678", R.id.txtConfirmPIN, "5678");
        reset.findViewById(R.id.btnResetPIN).performClick();
        assertTrue(toastShown("PIN reset successfully"));
        assertTrue(reset.isFinishing());
        assertEquals("1", verifyPin(reset, "5678"));
        // Restore 1234 for the other tests. This too is skipped if an assert above fails.
        Backend.post("change_pin", new JSONObject().put("old_pin", "5678").put("new_pin", "1234"), token(reset));
    }
}
