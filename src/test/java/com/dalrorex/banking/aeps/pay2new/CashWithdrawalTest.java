package com.dalrorex.banking.aeps.pay2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalrorex.Backend;
import com.dalrorex.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import app.callback.PaymentRequest;
import app.core.AppUtils;

/** AEPS cash withdrawal from the AEPS menu, with the merchant's daily login and the fingerprint device's answers. */
@RunWith(RobolectricTestRunner.class)
public class CashWithdrawalTest {
    /** What an RD service puts in PID_DATA after a good capture (Data and Skey stand for the encrypted biometrics). */
    static final String PID = "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"2\" nmPoints=\"38\""
            + " qScore=\"72\"/><DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.WIN.001\" mi=\"MFS100\"/><Skey ci=\"20250922\">"
            + "c2tleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"X\">ZGF0YQ==</Data></PidData>";

    static {
        try {
            PaymentRequest.IP_URL = Backend.start() + "ip";
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void logIn() throws Exception {
        Backend.storeLogin(RuntimeEnvironment.getApplication(), Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
    }

    static BigDecimal aepsBalance() throws Exception {
        String token = AppUtils.decrypt(RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0)
                .getString("authorization_token", ""));
        return new BigDecimal(Backend.post("banking_dashboard", new JSONObject(), token).getJSONObject("data")
                .getString("aeps_balance"));
    }

    /** Answers the RD service capture the activity asked for with this PID block. */
    static void captureFingerprint(Activity activity, String pid) throws Exception {
        Intent capture = Backend.awaitNextStarted(activity, 20000);
        assertNotNull("no fingerprint capture asked", capture);
        assertEquals(AEPSLogin2FA.RD_SERVICE_CAPTURE, capture.getAction());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pid));
    }

    /** The cash withdrawal screen as the AEPS menu opens it, filled in with the SBI chip checked. */
    static Pay2NewAEPSActivity withdrawal(String aadhaar, String amount) throws Exception {
        Activity menu = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), Pay2NewAEPSMenu.class));
        menu.findViewById(R.id.cashWithdrawalFrame).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("AEPSService", 0));
        Pay2NewAEPSActivity aeps = (Pay2NewAEPSActivity) Backend.launch(next);
        assertTrue("no bank chips", Backend.idleUntil(() -> aeps.bankChipGroup.getChildCount() > 0, 20000));
        aeps.mobileInput.setText("9123456780");
        aeps.scanInput.setText(aadhaar);
        aeps.amountInput.setText(amount);
        aeps.bankChipGroup.getChildAt(0).performClick();
        aeps.submitButton.performClick();
        return aeps;
    }

    /** The merchant's daily login (AEPSLogin2FA) when the screen asks for it, then the customer's fingerprint. */
    static void loginAndCapture(Pay2NewAEPSActivity aeps, String pid) throws Exception {
        Intent next = Backend.awaitNextStarted(aeps, 20000);
        assertNotNull(next);
        if (next.getComponent() != null) {
            assertEquals(AEPSLogin2FA.class.getName(), next.getComponent().getClassName());
            AEPSLogin2FA login = (AEPSLogin2FA) Backend.launch(next);
            login.aadhaarInput.setText("999988887777");
            login.captureButton.performClick();
            captureFingerprint(login, PID);
            assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof base.AppDialog, 20000));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(Backend.idleUntil(login::isFinishing, 5000));
            shadowOf(aeps).receiveResult(next, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
            next = Backend.awaitNextStarted(aeps, 20000);
        }
        assertEquals(AEPSLogin2FA.RD_SERVICE_CAPTURE, next.getAction());
        shadowOf(aeps).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pid));
    }

    @Test
    public void cashWithdrawalAfterTheDailyLoginCreditsTheAepsWallet() throws Exception {
        BigDecimal before = aepsBalance();
        Pay2NewAEPSActivity aeps = withdrawal("123412341234", "500");
        loginAndCapture(aeps, PID);
        assertTrue(Backend.idleUntil(() -> texts().contains("Transaction successful"), 20000));
        assertTrue(texts(), texts().contains("Success"));
        assertTrue(texts(), texts().contains("500.00"));
        assertEquals(0, aepsBalance().subtract(before).compareTo(new BigDecimal("500")));
    }

    @Test
    public void tooLittleInTheAccountAndAFailedCaptureAreRefused() throws Exception {
        BigDecimal before = aepsBalance();
        Pay2NewAEPSActivity aeps = withdrawal("123412341234", "50000");
        loginAndCapture(aeps, PID);
        assertTrue(Backend.idleUntil(() -> texts().contains("Insufficient balance in customer account"), 20000));
        assertTrue(texts(), texts().contains("Failed"));

        aeps.submitButton.performClick();
        captureFingerprint(aeps, "<PidData><Resp errCode=\"700\" errInfo=\"Capture timed out\"/></PidData>");
        assertEquals("Capture timed out", ShadowToast.getTextOfLatestToast());
        assertEquals(0, before.compareTo(aepsBalance()));

        aeps.scanInput.setText("1234");
        aeps.submitButton.performClick();
        assertEquals("Please enter valid 12 digit Aadhaar number", String.valueOf(aeps.scanInput.getError()));
        Backend.idleUntil(() -> false, 300);
        assertNull(shadowOf(aeps).getNextStartedActivity());
    }

    /** The texts of the dialog shown last. */
    static String texts() {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    static void collect(android.view.View view, java.util.List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
