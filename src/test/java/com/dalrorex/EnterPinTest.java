package com.dalrorex;

import static com.dalrorex.LoginTest.loginWithPassword;
import static com.dalrorex.LoginTest.next;
import static com.dalrorex.LoginTest.nextIntent;
import static com.dalrorex.LoginTest.toastShown;
import static com.dalrorex.LoginTest.typeOnKeyboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.view.View;

import com.dalrorex.settings.AppSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowToast;

import app.core.AppUtils;

/** Entering the PIN after logging in (EnterPIN -> HomeActivity), and the forgotten PIN (ForgotPIN). */
@RunWith(RobolectricTestRunner.class)
public class EnterPinTest {
    static {
        Backend.get();
    }

    private static void clear(EnterPIN screen) {
        // Four deletes clear up to four digits typed so far.
        for (int i = 0; i < 4; i++) {
            screen.findViewById(R.id.button_delete).performClick();
        }
    }

    private static String savedToken(EnterPIN screen) {
        return AppUtils.decrypt(screen.getSharedPreferences("login_pref", 0).getString("authorization_token", ""));
    }

    @Test
    public void theRightPinOpensTheHomeScreen() throws Exception {
        EnterPIN pin = loginWithPassword(Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
        String loginToken = savedToken(pin);
        // The fourth digit submits by itself; no enter press is needed.
        typeOnKeyboard(pin, "1234");
        nextIntent(pin, HomeActivity.class);
        assertTrue(pin.isFinishing());
        // the PIN answer's fresh token replaces the saved one
        String token = savedToken(pin);
        assertNotEquals(loginToken, token);
        // Status "1" shows the backend accepts the new token.
        assertEquals("1", Backend.post("check_login", new JSONObject(), token).getString("status"));
    }

    @Test
    public void aShortOrWrongPinIsRefused() throws Exception {
        EnterPIN pin = loginWithPassword(Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
        // Two digits do not submit; only the enter press then shows the validation toast.
        typeOnKeyboard(pin, "12");
        pin.findViewById(R.id.button_enter).performClick();
        assertEquals(pin.getString(R.string.please_enter_valid_pin), ShadowToast.getTextOfLatestToast());
        clear(pin);
        typeOnKeyboard(pin, "9999");
        assertTrue(toastShown("Invalid PIN"));
        // The short wait confirms that the wrong PIN opened no screen.
        assertNull(Backend.awaitNextStarted(pin, 200));
    }

    @Test
    public void forgotPinSendsANewPinThatOpensTheHomeScreen() throws Exception {
        String mobile = "9876500001";
        EnterPIN pin = loginWithPassword(mobile, "Dist@1234");
        pin.findViewById(R.id.tvForgotPIN).performClick();
        ForgotPIN forgot = (ForgotPIN) next(pin, ForgotPIN.class);
        forgot.findViewById(R.id.btnContinue).performClick();
        assertTrue(toastShown("A new PIN has been sent to your registered mobile number"));
        assertTrue(forgot.isFinishing());

        String sms = Backend.get().smsFor(mobile);
        // The new PIN is the last four characters of the SMS.
        String newPin = sms.substring(sms.length() - 4);
        typeOnKeyboard(pin, newPin);
        nextIntent(pin, HomeActivity.class);
        // back to the seed's PIN for the other tests
        Backend.post("change_pin", new JSONObject().put("old_pin", newPin).put("new_pin", "1234"), savedToken(pin));
    }

    @Test
    public void loginUsingFingerprintFollowsItsAppSetting() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        AppSettings settings = (AppSettings) Backend.launch(new Intent(app, AppSettings.class));
        // With biometrics available, the switch starts on.
        assertTrue(settings.fingerprintSwitch.isChecked());
        // isLogin true, so the fingerprint option shows only if the setting allows it.
        EnterPIN on = (EnterPIN) Backend.launch(new Intent(app, EnterPIN.class).putExtra("isLogin", true));
        assertEquals(View.VISIBLE, on.fingerprintLoginText.getVisibility());

        // Turning the switch off affects EnterPIN screens launched after it.
        settings.fingerprintSwitch.performClick();
        EnterPIN off = (EnterPIN) Backend.launch(new Intent(app, EnterPIN.class).putExtra("isLogin", true));
        assertEquals(View.GONE, off.fingerprintLoginText.getVisibility());
    }
}
