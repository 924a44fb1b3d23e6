package com.dalrorex.banking.dmt.pay2new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrorex.Backend;
import com.dalrorex.EnterPIN;
import com.dalrorex.R;
import com.dalrorex.banking.MoneyTransferAEPS;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSTransactionHistory;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSTransactionHistoryDetails;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import app.core.AppUtils;

/** Money transfer (DMT) to a bank beneficiary, from the banking menu's "Money Transfer" item, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MoneyTransferTest {
    static final String REMITTER = "9123456780";

    static {
        Backend.get();
    }

    @Before
    public void logIn() throws Exception {
        Backend.storeLogin(RuntimeEnvironment.getApplication(), Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
    }

    /**
     * This waits up to 20 s for the screen `from` starts. It fails if none starts or a different
     * class starts, and otherwise launches that screen.
     */
    static Activity next(Activity from, Class<?> expected) throws Exception {
        Intent intent = Backend.awaitNextStarted(from, 20000);
        assertNotNull(from.getClass().getSimpleName() + " opened no screen", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Backend.launch(intent);
    }

    /**
     * A finished child's result reaches the parent only when it is passed on here. Callers must
     * hand over results innermost first, as the OTP then registration steps do.
     */
    static void returnResult(Activity parent, Activity child) {
        assertTrue(child.getClass().getSimpleName() + " did not finish", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * The balance is read straight from banking_dashboard with the stored, decrypted token, so it
     * does not depend on any screen's display.
     */
    static BigDecimal dmtBalance() throws Exception {
        String token = AppUtils.decrypt(RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0)
                .getString("authorization_token", ""));
        return new BigDecimal(Backend.post("banking_dashboard", new JSONObject(), token).getJSONObject("data")
                .getString("dmt_balance"));
    }

    /** The mobile verification screen as the banking menu opens it, with the remitter's number typed on its keyboard. */
    static Activity lookUp(String mobile) throws Exception {
        Pay2NewDMTMobileVerification verify = (Pay2NewDMTMobileVerification) Backend.launch(
                new Intent(RuntimeEnvironment.getApplication(), Pay2NewDMTMobileVerification.class).putExtra("isDMT", true));
        verify.mobileInput.setText(mobile);
        verify.findViewById(R.id.button_enter).performClick();
        return verify;
    }

    /** The transfer screen for the remitter's first beneficiary, with mode and amount filled and the OTP asked for. */
    static Pay2NewDMT transferScreen(String amount) throws Exception {
        Activity beneficiaries = next(lookUp(REMITTER), Pay2NewDMTBeneficiaries.class);
        assertEquals("ANITA SHARMA", ((TextView) beneficiaries.findViewById(R.id.tvSenderName)).getText().toString());
        ListView list = beneficiaries.findViewById(R.id.lvBeneficiaries);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnSelect).performClick();
        Pay2NewDMT dmt = (Pay2NewDMT) next(beneficiaries, Pay2NewDMT.class);
        assertEquals("123456789012", dmt.txtAccountNumber.getText().toString());
        dmt.txtMode.setText("IMPS");
        dmt.txtAmount.setText(amount);
        dmt.btnGenerateOTP.performClick();
        // The OTP field is shown only after the OTP request is answered.
        assertTrue("no OTP field", Backend.idleUntil(() -> dmt.txtOTP.isShown(), 20000));
        return dmt;
    }

    /** Transfer, the confirmation dialog's "Yes", then the PIN screen; returns once the transfer answer is in. */
    static void transfer(Pay2NewDMT dmt, String otp) throws Exception {
        dmt.txtOTP.setText(otp);
        dmt.btnTransfer.performClick();
        // Validation marks the OTP field with an error, and the assertion message shows that
        // error.
        assertNull("transfer refused: " + dmt.txtOTP.getError(), dmt.txtOTP.getError());
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_positive).performClick();
        EnterPIN pin = (EnterPIN) next(dmt, EnterPIN.class);
        assertTrue(pin.getIntent().getBooleanExtra("isPay2NewDMT", false));
        pin.pinView.setText("1234");
        // The PIN screen finishes only once the transfer answer has arrived. Its result is then
        // passed back to the transfer screen.
        Backend.idleUntil(pin::isFinishing, 20000);
        returnResult(dmt, pin);
    }

    @Test
    public void transferToABeneficiaryDebitsTheWalletAndShowsTheReceipt() throws Exception {
        BigDecimal before = dmtBalance();
        Pay2NewDMT dmt = transferScreen("1000");
        transfer(dmt, Backend.server.otpFor(REMITTER));
        Activity receipt = next(dmt, Pay2NewDMTReceipt.class);
        assertEquals("Success", ((TextView) receipt.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals("ANITA SHARMA", ((TextView) receipt.findViewById(R.id.tvBeneficiaryName)).getText().toString());
        assertEquals("IMPS", ((TextView) receipt.findViewById(R.id.tvMode)).getText().toString());
        assertTrue(((TextView) receipt.findViewById(R.id.tvRequestID)).getText().toString().startsWith("DMT"));
        // the amount and its 1% (at least 10) charge debited, 0.25% commission credited
        assertEquals(0, before.subtract(dmtBalance()).compareTo(new BigDecimal("1007.50")));

        // the DMT menu's transaction history lists it first, and its details show the transfer
        String txnId = ((TextView) receipt.findViewById(R.id.tvRequestID)).getText().toString();
        MoneyTransferAEPS banking = (MoneyTransferAEPS) Backend.openFromHome("Money Transfer");
        Backend.gridItem(banking, R.id.glDMT, banking.getString(R.string.transaction_history)).performClick();
        Pay2NewAEPSTransactionHistory history = (Pay2NewAEPSTransactionHistory) Backend.launch(Backend.nextScreen(banking));
        Backend.idleUntil(() -> history.transactionList.getAdapter() != null && history.transactionList.getAdapter().getCount() > 0);
        history.transactionList.getAdapter().getView(0, null, history.transactionList).performClick();
        Activity details = next(history, Pay2NewAEPSTransactionHistoryDetails.class);
        // The charge shown is 10, which equals both 1% of 1000 and the floor of 10. A transfer of
        // a different amount would change it.
        assertEquals("[Tx. ID " + txnId + ", ANITA SHARMA, SBIN0000001, 10]", String.valueOf(java.util.Arrays.asList(text(details, R.id.tvTransactionID),
                text(details, R.id.tvBeneficiaryName), text(details, R.id.tvIFSCCode), text(details, R.id.tvCharges))));
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void newRemitterRegistersAndAddsABeneficiaryWithOtps() throws Exception {
        // This builds a 10-digit number starting with 91 from the clock, so a run does not look up
        // a remitter registered earlier. The other test uses a 93 prefix, so the two never share a
        // number.
        String mobile = "91" + String.valueOf(System.nanoTime()).substring(0, 8).replace('0', '5');
        Activity verify = lookUp(mobile);
        Pay2NewDMTRemitterRegistration registration = register(verify, mobile);
        Pay2NewDMTVerificationCode code = (Pay2NewDMTVerificationCode) next(registration, Pay2NewDMTVerificationCode.class);
        enterOtp(code, mobile);
        returnResult(registration, code);
        returnResult(verify, registration);
        Activity beneficiaries = next(verify, Pay2NewDMTBeneficiaries.class);
        assertEquals("RAHUL DESAI", ((TextView) beneficiaries.findViewById(R.id.tvSenderName)).getText().toString());
        // 25000 is the limit shown for a newly registered remitter.
        assertEquals("25000", ((TextView) beneficiaries.findViewById(R.id.tvAvailable)).getText().toString());
        ListView list = beneficiaries.findViewById(R.id.lvBeneficiaries);
        // A new remitter starts with no beneficiaries.
        assertEquals(0, list.getAdapter().getCount());

        beneficiaries.findViewById(R.id.fabAdd).performClick();
        Pay2NewDMTAddBeneficiary add = (Pay2NewDMTAddBeneficiary) next(beneficiaries, Pay2NewDMTAddBeneficiary.class);
        // This waits for more than one entry so that position 1 exists.
        assertTrue(Backend.idleUntil(() -> add.bankInput.getAdapter() != null && add.bankInput.getAdapter().getCount() > 1, 20000));
        ListView dropDown = new ListView(add);
        dropDown.setAdapter(add.bankInput.getAdapter());
        add.bankInput.setText("HDFC Bank", false);
        // The bank drop-down is never shown, so the click is delivered by hand. A ListView holding
        // the same adapter stands in for the drop-down. Position 1 is the entry the typed name
        // matches.
        add.bankInput.getOnItemClickListener().onItemClick(dropDown, null, 1, 1);
        assertEquals("HDFC0000001", add.ifscInput.getText().toString());
        add.accountNumberInput.setText("987654321098");
        add.nameInput.setText("SURESH KUMAR");
        add.mobileInput.setText("9822001122");
        add.addButton.performClick();
        Pay2NewDMTVerificationCode addCode = (Pay2NewDMTVerificationCode) next(add, Pay2NewDMTVerificationCode.class);
        enterOtp(addCode, mobile);
        returnResult(add, addCode);
        returnResult(beneficiaries, add);
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() == 1, 20000));
        assertTrue(String.valueOf(Backend.texts(beneficiaries)), Backend.texts(beneficiaries).contains("SURESH KUMAR"));
    }

    @Test
    public void aBankNameTypedWithoutPickingItIsSentWithThatBanksId() throws Exception {
        Activity beneficiaries = next(lookUp(REMITTER), Pay2NewDMTBeneficiaries.class);
        beneficiaries.findViewById(R.id.fabAdd).performClick();
        Pay2NewDMTAddBeneficiary add = (Pay2NewDMTAddBeneficiary) next(beneficiaries, Pay2NewDMTAddBeneficiary.class);
        assertTrue(Backend.idleUntil(() -> add.bankInput.getAdapter() != null && add.bankInput.getAdapter().getCount() > 1, 20000));
        add.bankInput.setText("HDFC Bank", false);
        add.ifscInput.setText("HDFC0000001");
        add.accountNumberInput.setText("987654321099");
        add.nameInput.setText("MEERA JOSHI");
        add.mobileInput.setText("9822001133");
        add.addButton.performClick();
        // The name was typed, not picked. The id must still be filled from the matching bank
        // before the request goes out.
        assertEquals("2", add.bankIdView.getText().toString());
        next(add, Pay2NewDMTVerificationCode.class);
    }

    /** The registration screen the lookup of a new remitter opens, filled in and sent. */
    static Pay2NewDMTRemitterRegistration register(Activity verify, String mobile) throws Exception {
        Pay2NewDMTRemitterRegistration registration = (Pay2NewDMTRemitterRegistration) next(verify, Pay2NewDMTRemitterRegistration.class);
        assertEquals(mobile, registration.mobileInput.getText().toString());
        registration.firstNameInput.setText("RAHUL");
        registration.lastNameInput.setText("DESAI");
        registration.cityInput.setText("NASHIK");
        registration.pincodeInput.setText("422001");
        registration.registerButton.performClick();
        return registration;
    }

    @Test
    public void aRemitterThatLeftItsOtpScreenVerifiesWhenLookedUpAgain() throws Exception {
        String mobile = "93" + String.valueOf(System.nanoTime()).substring(0, 8).replace('0', '5');
        // Registration opens an OTP screen that is never answered, which leaves the remitter
        // registered but unverified. The next lookup has to send it to verification.
        assertNotNull(Backend.awaitNextStarted(register(lookUp(mobile), mobile), 20000)); // the OTP screen, left unanswered
        Activity verify = lookUp(mobile);
        Pay2NewDMTVerificationCode code = (Pay2NewDMTVerificationCode) next(verify, Pay2NewDMTVerificationCode.class);
        // The flag marks this screen as the lookup's mobile verification, not a registration or
        // beneficiary OTP.
        assertTrue(code.getIntent().getBooleanExtra("isMobileVerification", false));
        enterOtp(code, mobile);
        returnResult(verify, code);
        Activity beneficiaries = next(verify, Pay2NewDMTBeneficiaries.class);
        assertEquals("RAHUL DESAI", text(beneficiaries, R.id.tvSenderName));
    }

    static void enterOtp(Pay2NewDMTVerificationCode code, String mobile) throws Exception {
        code.otpView.setText(Backend.server.otpFor(mobile)); // the sixth digit submits it (OtpCompleteListener)
        assertTrue(Backend.idleUntil(code::isFinishing, 20000));
    }

    @Test
    public void wrongOtpAndTooLittleBalanceAreRefusedWithTheBackendsMessage() throws Exception {
        BigDecimal before = dmtBalance();
        Pay2NewDMT dmt = transferScreen("100");
        // This picks whichever of two fixed codes differs from the issued OTP, so the code sent is
        // always wrong.
        transfer(dmt, "000000".equals(Backend.server.otpFor(REMITTER)) ? "111111" : "000000");
        assertTrue(Backend.idleUntil(() -> "Invalid OTP".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertNull(shadowOf(dmt).getNextStartedActivity());

        // 20000 is meant to exceed the wallet. The single check on the next lines covers both
        // refused attempts: neither one may move the balance.
        dmt = transferScreen("20000");
        transfer(dmt, Backend.server.otpFor(REMITTER));
        assertTrue(Backend.idleUntil(() -> "Insufficient wallet balance".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertNull(shadowOf(dmt).getNextStartedActivity());
        // compareTo rather than equals, because BigDecimal.equals also compares scale.
        assertEquals(0, before.compareTo(dmtBalance()));
    }

    @Test
    public void emptyOrShortFieldsAreRefusedBeforeAnyRequest() throws Exception {
        Activity verify = lookUp("");
        assertEquals("Please enter mobile number.", ShadowToast.getTextOfLatestToast());
        lookUp("98765");
        assertEquals("Please enter valid mobile number.", ShadowToast.getTextOfLatestToast());
        // This lets 500 ms of background work run, so a request started late would have opened a
        // screen before the check.
        Backend.idleUntil(() -> false, 500);
        assertNull(shadowOf(verify).getNextStartedActivity());

        Pay2NewDMTRemitterRegistration registration = (Pay2NewDMTRemitterRegistration) Backend.launch(
                new Intent(verify, Pay2NewDMTRemitterRegistration.class).putExtra("MobileNumber", "9000000001"));
        registration.registerButton.performClick();
        assertEquals("Please enter first name.", registration.firstNameInput.getError().toString());
        // This gives a late request time to show a confirmation dialog before the check.
        Backend.idleUntil(() -> false, 500);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
