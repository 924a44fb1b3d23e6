package com.dalrorex.add_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dalrorex.Backend;
import com.dalrorex.HomeActivity;
import com.dalrorex.R;
import com.dalrorex.add_money.upi_intent.UPIIntentPayment;
import com.dalrorex.reports.FundRequestSummary;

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

/** A fund request to a company bank, as the add-money menu opens it, then the payment history that lists it. */
@RunWith(RobolectricTestRunner.class)
public class FundRequestTest {
    static {
        // Runs once when the class loads, before the first test and @Before.
        Backend.get();
    }

    @Before
    public void logIn() throws Exception {
        // Every test starts with the retailer's login saved, so the screens send his token.
        Backend.storeLogin(RuntimeEnvironment.getApplication(), Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
    }

    /** The fund request screen with its bank list loaded, a bank and the payment mode picked from their lists. */
    static FundRequest form(String mode) throws Exception {
        FundRequest request = (FundRequest) Backend.launch(new Intent(RuntimeEnvironment.getApplication(), FundRequest.class));
        // Waits up to 20 s for both the bank list and the locked amount, since amount checks need
        // the lock.
        assertTrue("no banks", Backend.idleUntil(() -> request.bankInput.getAdapter() != null
                && request.bankInput.getAdapter().getCount() > 0 && request.lockedAmount != null
                && !request.lockedAmount.isEmpty(), 20000));
        pick(request.bankInput, 0);
        // indexOf gives -1 for a mode not in the list, and pick then fails.
        pick(request.paymentModeInput, request.paymentModes.indexOf(mode));
        return request;
    }

    /** Picks an entry of an AutoCompleteTextView's drop-down as a tap on it does (the drop-down's list is the parent). */
    static void pick(android.widget.AutoCompleteTextView input, int position) {
        ListView dropDown = new ListView(input.getContext());
        dropDown.setAdapter(input.getAdapter());
        // The drop-down's list is given as the parent, so a listener that reads the item through
        // the parent's adapter finds it; position and id are both the index.
        input.getOnItemClickListener().onItemClick(dropDown, null, position, position);
        // false keeps the drop-down from filtering and opening again on the new text.
        input.setText(String.valueOf(input.getAdapter().getItem(position)), false);
    }

    @Test
    public void fundRequestIsSentAndListedInThePaymentHistory() throws Exception {
        // Gives each run its own reference number to look for in the history; for a non-negative
        // nanoTime it is 12 digits, from 100000000000 to 999999999998.
        String utr = String.valueOf(100000000000L + System.nanoTime() % 899999999999L);
        FundRequest request = form("IMPS");
        request.paymentDateInput.setText("01/12/2026");
        request.transactionNumberInput.setText(utr);
        request.amountInput.setText("2500");
        request.remarkInput.setText("Cash deposit");
        request.sendButton.performClick();
        // The screen finishes only after the server accepts the request; the toast is checked
        // after that.
        Backend.idleUntil(request::isFinishing, 20000);
        assertEquals("Fund request submitted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(request.isFinishing());

        FundRequestSummary summary = (FundRequestSummary) Backend.launch(
                new Intent(RuntimeEnvironment.getApplication(), FundRequestSummary.class));
        ListView list = summary.findViewById(R.id.lvFundRequest);
        assertTrue(Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        // Only row 0 is read, so the new request is expected at the top of the history.
        String first = texts(list.getAdapter().getView(0, null, list));
        assertTrue(first, first.contains(utr));
        assertTrue(first, first.contains("2500"));
        assertTrue(first, first.contains("HDFC Bank") && first.contains("Processing"));
    }

    @Test
    public void amountBelowTheLockAndEmptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        FundRequest request = (FundRequest) Backend.launch(new Intent(RuntimeEnvironment.getApplication(), FundRequest.class));
        // The amount check below needs the lock, here 100, loaded first.
        Backend.idleUntil(() -> "100".equals(request.lockedAmount), 20000);
        request.sendButton.performClick();
        // Checks run in field order: bank first, then payment date, each its own toast.
        assertEquals("Please select bank.", ShadowToast.getTextOfLatestToast());
        pick(request.bankInput, 0);
        pick(request.paymentModeInput, 0);
        request.sendButton.performClick();
        assertEquals("Please enter payment date.", ShadowToast.getTextOfLatestToast());
        request.paymentDateInput.setText("01/12/2026");
        request.transactionNumberInput.setText("CASH123");
        // 50 is below the lock of 100, so the amount field shows the inst_1 error formatted with
        // "100".
        request.amountInput.setText("50");
        request.remarkInput.setText("Cash deposit");
        request.sendButton.performClick();
        assertEquals(request.getString(R.string.inst_1, "100"), String.valueOf(request.amountInput.getError()));
        // The condition never holds, so this just runs the app for 300 ms to let any request or
        // dialog show up.
        Backend.idleUntil(() -> false, 300);
        // No open dialog means no request was started after the refused amount.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
        assertTrue(!request.isFinishing());
    }

    static BigDecimal balance(String token) throws Exception {
        return new BigDecimal(Backend.post("wallet_balance", new JSONObject(), token).getString("balance"));
    }

    /** Taps the row of the list that shows the text; the screen that tap opens. */
    static android.app.Activity tap(android.app.Activity screen, ListView list, String text) throws Exception {
        // Waits until a row shows the text before searching the rows.
        Backend.idleUntil(() -> list.getAdapter() != null && texts(list).contains(text));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            // Every row showing the text is clicked, not just the first.
            if (texts(row).contains(text)) row.performClick();
        }
        return Backend.launch(Backend.awaitNextStarted(screen, 20000));
    }

    @Test
    public void addMoneyListsItsOptionsAndAUpiPaymentCreditsTheWalletOncePaid() throws Exception {
        String token = AppUtils.decrypt(RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0)
                .getString("authorization_token", ""));
        // The balance is read through the server before paying, to compare after each callback.
        BigDecimal before = balance(token);
        android.app.Activity home = Backend.launch(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra("IsNotification", false));
        // add_money_layout is tapped only after home has loaded its active services.
        Backend.idleUntil(() -> HomeActivity.activeServices != null && HomeActivity.activeServices.contains("31"));
        home.findViewById(R.id.add_money_layout).performClick();
        AddMoneyMenu1 menu = (AddMoneyMenu1) Backend.launch(Backend.awaitNextStarted(home, 20000));
        // The menu lists exactly two ways to add money.
        assertEquals(2, menu.paymentOptionList.getAdapter().getCount());
        assertTrue(texts(menu.paymentOptionList).contains("Fund Request"));

        AddMoneyPaymentOption1 options = (AddMoneyPaymentOption1) tap(menu, menu.paymentOptionList, "UPI");
        Backend.idleUntil(() -> texts(options.paymentOptionList).contains("Pay from any UPI app"));
        UPIIntentPayment pay = (UPIIntentPayment) tap(options, options.paymentOptionList, "UPI Intent");
        assertEquals("100", pay.minAmount);
        assertEquals("10000", pay.maxAmount);
        pay.amountField.setText("500");
        // Clears intents home started earlier, so the wait below gets the UPI intent.
        shadowOf(pay).clearNextStartedActivities(); // home's notification permission request
        pay.payButton.performClick();
        Intent upi = Backend.awaitNextStarted(pay, 20000);
        assertTrue(String.valueOf(upi), upi.getData().toString().startsWith("upi://pay?"));
        // Opening the UPI app credits nothing; only the callback does.
        assertEquals(before, balance(token));

        // the UPI side reports the payment of that reference paid: credited once
        JSONObject paid = new JSONObject().put("tr", upi.getData().getQueryParameter("tr")).put("status", "SUCCESS")
                .put("upi_txn_id", "UPI" + System.nanoTime());
        // The callback names the payment by the tr value of the UPI intent.
        assertEquals("1", Backend.post("upi_callback", paid, "").getString("status"));
        assertEquals(before.add(new BigDecimal("500")), balance(token));
        // A second callback for the same tr answers status 0 and leaves the balance as it was.
        assertEquals("0", Backend.post("upi_callback", paid, "").getString("status"));
        assertEquals(before.add(new BigDecimal("500")), balance(token));
    }

    static String texts(android.view.View view) {
        // A ListView is read through its adapter, so rows that aren't laid out as children are
        // read too.
        if (view instanceof ListView) {
            String out = "";
            for (int i = 0; ((ListView) view).getAdapter() != null && i < ((ListView) view).getAdapter().getCount(); i++)
                out += texts(((ListView) view).getAdapter().getView(i, null, (ListView) view));
            return out;
        }
        if (view instanceof android.widget.TextView) {
            // A space after each text keeps words of neighbouring views apart in contains checks.
            return ((android.widget.TextView) view).getText() + " ";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
