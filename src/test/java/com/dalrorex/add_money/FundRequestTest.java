package com.dalrorex.add_money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dalrorex.Backend;
import com.dalrorex.R;
import com.dalrorex.reports.FundRequestSummary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A fund request to a company bank, as the add-money menu opens it, then the payment history that lists it. */
@RunWith(RobolectricTestRunner.class)
public class FundRequestTest {
    static {
        try {
            Backend.start();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @Before
    public void logIn() throws Exception {
        Backend.storeLogin(RuntimeEnvironment.getApplication(), Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
    }

    /** The fund request screen with its bank list loaded, a bank and the payment mode picked from their lists. */
    static FundRequest form(String mode) throws Exception {
        FundRequest request = (FundRequest) Backend.launch(new Intent(RuntimeEnvironment.getApplication(), FundRequest.class));
        assertTrue("no banks", Backend.idleUntil(() -> request.bankInput.getAdapter() != null
                && request.bankInput.getAdapter().getCount() > 0 && request.lockedAmount != null
                && !request.lockedAmount.isEmpty(), 20000));
        pick(request.bankInput, 0);
        pick(request.paymentModeInput, request.paymentModes.indexOf(mode));
        return request;
    }

    /** Picks an entry of an AutoCompleteTextView's drop-down as a tap on it does (the drop-down's list is the parent). */
    static void pick(android.widget.AutoCompleteTextView input, int position) {
        ListView dropDown = new ListView(input.getContext());
        dropDown.setAdapter(input.getAdapter());
        input.getOnItemClickListener().onItemClick(dropDown, null, position, position);
        input.setText(String.valueOf(input.getAdapter().getItem(position)), false);
    }

    @Test
    public void fundRequestIsSentAndListedInThePaymentHistory() throws Exception {
        String utr = String.valueOf(100000000000L + System.nanoTime() % 899999999999L);
        FundRequest request = form("IMPS");
        request.paymentDateInput.setText("01/12/2026");
        request.transactionNumberInput.setText(utr);
        request.amountInput.setText("2500");
        request.remarkInput.setText("Cash deposit");
        request.sendButton.performClick();
        Backend.idleUntil(request::isFinishing, 20000);
        assertEquals("Fund request submitted successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(request.isFinishing());

        FundRequestSummary summary = (FundRequestSummary) Backend.launch(
                new Intent(RuntimeEnvironment.getApplication(), FundRequestSummary.class));
        ListView list = summary.findViewById(R.id.lvFundRequest);
        assertTrue(Backend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 20000));
        String first = texts(list.getAdapter().getView(0, null, list));
        assertTrue(first, first.contains(utr));
        assertTrue(first, first.contains("2500"));
        assertTrue(first, first.contains("HDFC Bank") && first.contains("Processing"));
    }

    @Test
    public void amountBelowTheLockAndEmptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        FundRequest request = (FundRequest) Backend.launch(new Intent(RuntimeEnvironment.getApplication(), FundRequest.class));
        Backend.idleUntil(() -> "100".equals(request.lockedAmount), 20000);
        request.sendButton.performClick();
        assertEquals("Please select bank.", ShadowToast.getTextOfLatestToast());
        pick(request.bankInput, 0);
        pick(request.paymentModeInput, 0);
        request.sendButton.performClick();
        assertEquals("Please enter payment date.", ShadowToast.getTextOfLatestToast());
        request.paymentDateInput.setText("01/12/2026");
        request.transactionNumberInput.setText("CASH123");
        request.amountInput.setText("50");
        request.remarkInput.setText("Cash deposit");
        request.sendButton.performClick();
        assertEquals(request.getString(R.string.inst_1, "100"), String.valueOf(request.amountInput.getError()));
        Backend.idleUntil(() -> false, 300);
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
        assertTrue(!request.isFinishing());
    }

    static String texts(android.view.View view) {
        if (view instanceof android.widget.TextView) {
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
