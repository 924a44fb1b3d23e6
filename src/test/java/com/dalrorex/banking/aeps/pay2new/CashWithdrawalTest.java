package com.dalrorex.banking.aeps.pay2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalrorex.Backend;
import com.dalrorex.EnterPIN;
import com.dalrorex.R;
import com.dalrorex.banking.MoneyTransferAEPS;
import com.dalrorex.banking.aeps.SettlementTransfer;
import com.dalrorex.banking.onboarding.pay2new.EKYC;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import app.core.AppUtils;

/**
 * AEPS: reaching it from home (with e-KYC first), cash withdrawal and mini statement from the AEPS menu with the merchant's
 * daily login and the fingerprint device's answers, settlement to a bank beneficiary and to the main wallet.
 */
@RunWith(RobolectricTestRunner.class)
public class CashWithdrawalTest {
    /** What an RD service puts in PID_DATA after a good capture (Data and Skey stand for the encrypted biometrics). */
    static final String PID = "<PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"2\" nmPoints=\"38\""
            + " qScore=\"72\"/><DeviceInfo dpId=\"MANTRA.MSIPL\" rdsId=\"MANTRA.WIN.001\" mi=\"MFS100\"/><Skey ci=\"20250922\">"
            + "c2tleQ==</Skey><Hmac>aG1hYw==</Hmac><Data type=\"X\">ZGF0YQ==</Data></PidData>";

    static {
        // Runs once when the class loads, before the first test and @Before.
        Backend.get();
    }

    @Before
    public void logIn() throws Exception {
        Backend.storeLogin(RuntimeEnvironment.getApplication(), Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
    }

    static String token() {
        return AppUtils.decrypt(RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0)
                .getString("authorization_token", ""));
    }

    static BigDecimal aepsBalance() throws Exception {
        return new BigDecimal(Backend.post("banking_dashboard", new JSONObject(), token()).getJSONObject("data")
                .getString("aeps_balance"));
    }

    /** Answers the RD service capture the activity asked for with this PID block. */
    static void captureFingerprint(Activity activity, String pid) throws Exception {
        Intent capture = Backend.awaitNextStarted(activity, 20000);
        assertNotNull("no fingerprint capture asked", capture);
        // The capture is an intent with an action; its answer comes back as a result with a
        // PID_DATA extra.
        assertEquals(AEPSLogin2FA.RD_SERVICE_CAPTURE, capture.getAction());
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("PID_DATA", pid));
    }

    /** The cash withdrawal screen as the AEPS menu opens it, filled in with the SBI chip checked. */
    static Pay2NewAEPSActivity withdrawal(String aadhaar, String amount) throws Exception {
        // 3 is the AEPSService value the menu sets for its cash withdrawal frame, as service
        // asserts.
        return service(R.id.cashWithdrawalFrame, 3, aadhaar, amount);
    }

    /** The screen of the AEPS menu's service (its frame and AEPSService type), filled in with the SBI chip checked. */
    static Pay2NewAEPSActivity service(int frame, int type, String aadhaar, String amount) throws Exception {
        Activity menu = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), Pay2NewAEPSMenu.class));
        menu.findViewById(frame).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        // The intent's AEPSService tells which service the frame opened.
        assertEquals(type, next.getIntExtra("AEPSService", 0));
        Pay2NewAEPSActivity aeps = (Pay2NewAEPSActivity) Backend.launch(next);
        // Waits for the bank chips, since the first chip is checked below.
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
        // A component means the merchant's daily login comes first; an implicit intent means the
        // fingerprint capture is asked for right away.
        if (next.getComponent() != null) {
            assertEquals(AEPSLogin2FA.class.getName(), next.getComponent().getClassName());
            AEPSLogin2FA login = (AEPSLogin2FA) Backend.launch(next);
            // the merchant's own Aadhaar, as his profile holds it (999988887777 in the seed)
            login.aadhaarInput.setText(Backend.post("user_details", new JSONObject(), token()).getJSONObject("data").getString("aadhaar_number"));
            login.captureButton.performClick();
            captureFingerprint(login, PID);
            // The login answers with an AppDialog; its positive button closes the login screen.
            assertTrue(Backend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof base.AppDialog, 20000));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(Backend.idleUntil(login::isFinishing, 5000));
            // The login's result is handed back by hand, and only then does the screen ask for the
            // customer's fingerprint.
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
        // compareTo ignores scale: 500.00 and 500 compare equal, while BigDecimal.equals would
        // not.
        assertEquals(0, aepsBalance().subtract(before).compareTo(new BigDecimal("500")));
    }

    @Test
    public void tooLittleInTheAccountAndAFailedCaptureAreRefused() throws Exception {
        BigDecimal before = aepsBalance();
        // 50000 is more than the customer's account holds, so the server refuses after the
        // capture.
        Pay2NewAEPSActivity aeps = withdrawal("123412341234", "50000");
        loginAndCapture(aeps, PID);
        assertTrue(Backend.idleUntil(() -> texts().contains("Insufficient balance in customer account"), 20000));
        assertTrue(texts(), texts().contains("Failed"));

        aeps.submitButton.performClick();
        // A non-zero errCode fails the capture; its errInfo is shown as a toast and no transaction
        // is sent.
        captureFingerprint(aeps, "<PidData><Resp errCode=\"700\" errInfo=\"Capture timed out\"/></PidData>");
        assertEquals("Capture timed out", ShadowToast.getTextOfLatestToast());
        assertEquals(0, before.compareTo(aepsBalance()));

        // Four digits fail the 12-digit Aadhaar check before any capture is asked for.
        aeps.scanInput.setText("1234");
        aeps.submitButton.performClick();
        assertEquals("Please enter valid 12 digit Aadhaar number", String.valueOf(aeps.scanInput.getError()));
        // The condition never holds, so this only runs the app for 300 ms before checking that
        // nothing started.
        Backend.idleUntil(() -> false, 300);
        assertNull(shadowOf(aeps).getNextStartedActivity());
    }

    @Test
    public void theMiniStatementListsTheAccountsLastEntries() throws Exception {
        // 2 is the AEPSService value for the mini statement frame; the amount is left empty.
        Pay2NewAEPSActivity aeps = service(R.id.miniStatementFrame, 2, "123412341234", "");
        loginAndCapture(aeps, PID);
        Activity statement = Backend.launch(Backend.awaitNextStarted(aeps, 20000));
        assertEquals(Pay2NewViewStatement.class, statement.getClass());
        List<String> texts = Backend.texts(statement);
        // The debit line shows the rupee sign, the amount with two decimals and DR.
        assertTrue(texts.toString(), texts.contains("SALARY JAN") && texts.contains("\u20b9 2000.00 DR"));
    }

    /** The AEPS menu of the banking screen that home's AEPS tile opens, once it shows the user's name. */
    static MoneyTransferAEPS bankingFromHome(String name) throws Exception {
        MoneyTransferAEPS banking = (MoneyTransferAEPS) Backend.openFromHome("AEPS");
        Backend.idleUntil(() -> banking.memberNameView.getText().toString().equals(name));
        return banking;
    }

    static String aepsOpened(MoneyTransferAEPS banking) {
        Backend.gridItem(banking, R.id.glAEPS, "AEPS").performClick();
        Intent next = Backend.nextScreen(banking);
        // Null means no screen opened, as when a dialog is shown instead.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void aRetailerWithEkycOpensAepsFromHomeAndAnotherCompletesEkycFirst() throws Exception {
        assertEquals(Pay2NewAEPSMenu.class.getName(), aepsOpened(bankingFromHome("SURESH KUMAR")));

        // A second user whose e-KYC isn't done yet.
        Backend.storeLogin(RuntimeEnvironment.getApplication(), "9876500004", "Prak@1234");
        // This single bank is the one entry the EKYC bank list is waited for below.
        Backend.post("add_bank", new JSONObject().put("bank_id", "1").put("ac_holder_name", "PRAKASH JADHAV").put("ac_type", "1")
                .put("account_number", "30004445556").put("ifsc", "SBIN0000001").put("branch", "PUNE").put("mobile_number", "9876500004"), token());
        MoneyTransferAEPS banking = bankingFromHome("PRAKASH JADHAV");
        assertNull(aepsOpened(banking));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick(); // "Upload KYC"
        ShadowActivity.IntentForResult kyc;
        // Intents without a component are the home screen's permission requests and are passed
        // over.
        do { // passing over the home screen's permission requests
            kyc = shadowOf(banking).getNextStartedActivityForResult();
        } while (kyc.intent.getComponent() == null);
        assertEquals(9999, kyc.requestCode);
        EKYC ekyc = (EKYC) Backend.launch(kyc.intent);
        Backend.idleUntil(() -> ekyc.bankNameInput.getAdapter() != null && ekyc.bankNameInput.getAdapter().getCount() == 1);
        ekyc.panInput.setText("ABCPJ1234K");
        ekyc.aadhaarInput.setText("444455556666");
        ekyc.bankNameInput.setText(ekyc.bankNameInput.getAdapter().getItem(0).toString(), false);
        // The text is set first and the listener is called for position 0 with a null parent.
        ekyc.bankNameInput.getOnItemClickListener().onItemClick(null, null, 0, 0);
        ekyc.submitButton.performClick();
        Backend.idleUntil(ekyc::isFinishing);
        assertEquals("e-KYC completed successfully", ShadowToast.getTextOfLatestToast());
        // The banking screen acts on the EKYC result only once it is handed back.
        shadowOf(banking).receiveResult(kyc.intent, shadowOf(ekyc).getResultCode(), shadowOf(ekyc).getResultIntent());
        // The menu opens only after the current user's e-KYC status changes.
        Backend.idleUntil(() -> AppUtils.currentUser.ekycStatus.equals("2"));
        assertEquals(Pay2NewAEPSMenu.class.getName(), aepsOpened(banking));
    }

    /** EnterPIN as the screen opened it, the PIN typed and its answer handed back. */
    static void enterPin(Activity screen, String flag) throws Exception {
        EnterPIN pin = (EnterPIN) Backend.launch(Backend.awaitNextStarted(screen, 20000));
        assertTrue(pin.getIntent().getBooleanExtra(flag, false));
        // No button is tapped: after the four digits the test waits for EnterPIN to finish itself.
        pin.pinView.setText("1234");
        Backend.idleUntil(pin::isFinishing);
        // The PIN result goes back to the screen that asked for it, which then sends the transfer.
        shadowOf(screen).receiveResult(pin.getIntent(), shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
    }

    @Test
    public void aVerifiedBeneficiaryIsSettledToAndDeleted() throws Exception {
        BigDecimal before = aepsBalance();
        Pay2NewAEPSBeneficiaries list = (Pay2NewAEPSBeneficiaries) Backend.openFromHome("AEPS Settlement");
        list.addButton.performClick();
        Pay2NewAEPSAddBeneficiary add = (Pay2NewAEPSAddBeneficiary) Backend.launch(Backend.nextScreen(list));
        Backend.idleUntil(() -> !add.banks.isEmpty());
        add.nameInput.setText("SURESH KUMAR");
        add.bankInput.setText("HDFC Bank");
        add.ifscInput.setText("HDFC0000001");
        add.accountNumberInput.setText("987654321098");
        add.addButton.performClick();
        Backend.idleUntil(add::isFinishing);
        // Handing back the add screen's result makes the list show the new beneficiary.
        shadowOf(list).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Backend.idleUntil(() -> list.beneficiaryList.getAdapter().getCount() == 1);
        View row = list.beneficiaryList.getAdapter().getView(0, null, list.beneficiaryList);
        // The new beneficiary must be verified before a transfer to it.
        assertEquals("Verified", ((TextView) row.findViewById(R.id.tvVerified)).getText().toString());

        row.findViewById(R.id.btnTransfer).performClick();
        Pay2NewAEPSSettlement settle = (Pay2NewAEPSSettlement) Backend.launch(Backend.nextScreen(list));
        settle.transactionModeInput.setText("IMPS");
        settle.amountInput.setText("200");
        settle.transferButton.performClick();
        // The transfer first asks for confirmation in a dialog, then for the PIN.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        enterPin(settle, "isPay2NewAEPSSettlement");
        Backend.idleUntil(settle::isFinishing);
        // before minus after is the 200 sent, compared by value.
        assertEquals(0, before.subtract(aepsBalance()).compareTo(new BigDecimal("200")));

        row.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
        // Deleting after confirmation empties the list again.
        Backend.idleUntil(() -> list.beneficiaryList.getAdapter().getCount() == 0);
    }

    static BigDecimal mainBalance() throws Exception {
        return new BigDecimal(Backend.post("wallet_balance", new JSONObject(), token()).getString("balance"));
    }

    @Test
    public void theMainWalletSettlementMovesAepsMoneyToTheMainWalletAfterThePin() throws Exception {
        // Both balances are read before the transfer to compare the change in each.
        BigDecimal aeps = aepsBalance(), main = mainBalance();
        MoneyTransferAEPS banking = bankingFromHome("SURESH KUMAR");
        Backend.gridItem(banking, R.id.glAEPS, banking.getString(R.string.main_wallet_settlement)).performClick();
        SettlementTransfer settle = (SettlementTransfer) Backend.launch(Backend.nextScreen(banking));
        // The limit check uses the balance the screen loaded, so the test waits until it equals
        // the server's.
        Backend.idleUntil(() -> settle.aepsBalance.compareTo(aeps) == 0);
        // One more than the AEPS balance, e.g. 1500.00 becomes 1501.00, is refused without any PIN
        // screen.
        settle.amountInput.setText(aeps.add(BigDecimal.ONE).toPlainString());
        settle.transferButton.performClick();
        assertEquals(settle.getString(R.string.insufficient_aeps_balance), String.valueOf(settle.amountInput.getError()));
        assertNull(Backend.nextScreen(settle));

        settle.amountInput.setText("100");
        settle.transferButton.performClick();
        enterPin(settle, "isWalletSettlement");
        Backend.idleUntil(settle::isFinishing);
        assertEquals(0, aeps.subtract(aepsBalance()).compareTo(new BigDecimal("100")));
        // The 100 leaves the AEPS wallet and arrives in the main wallet.
        assertEquals(0, mainBalance().subtract(main).compareTo(new BigDecimal("100")));
    }

    /** The texts of the dialog shown last. */
    static String texts() {
        // The texts come back as a list's toString, e.g. "[Success, 500.00]", so contains matches
        // parts of any text.
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), out);
        return out.toString();
    }

    static void collect(android.view.View view, java.util.List<String> out) {
        // Buttons extend TextView, so their labels are collected too.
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
