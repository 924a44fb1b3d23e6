package com.dalrorex.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrorex.Backend;
import com.dalrorex.HomeActivity;
import com.dalrorex.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Random;

import app.core.AppUtils;

/** The reports a retailer reads after a recharge: each lists the recharge just made. */
@RunWith(RobolectricTestRunner.class)
public class RechargeReportsTest {
    static {
        // Runs once, when the class loads, before any test reaches the backend.
        Backend.get();
    }

    final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        // Every test starts logged in as the seeded retailer.
        Backend.storeLogin(app, Backend.RETAILER_MOBILE, Backend.RETAILER_PASSWORD);
    }

    /** A prepaid recharge of 25 made at the backend, with the parameters MobilePrepaidConfirm sends; its answer. */
    static JSONObject recharge(String number) throws Exception {
        String token = AppUtils.decrypt(RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", 0)
                .getString("authorization_token", ""));
        // The amount of 25 is what the reports are checked against below.
        return Backend.post("recharge", new JSONObject().put("service_type", "1").put("operator_id", "1")
                .put("number", number).put("circle", "1").put("amount", "25").put("promocode_id", ""), token);
    }

    static String newNumber() {
        // "98765" followed by 10000 to 99998 gives a 10-digit number, for example 9876510000 when
        // nextInt returns 0. Each run searches for its own number.
        return "98765" + (10000 + new Random().nextInt(89999));
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row, so rows can be read without being
        // laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /** Whether a row of the list shows the text. */
    static boolean lists(ListView list, String text) {
        // A null adapter means the list has not loaded yet, and that counts as not listed.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (shows(row(list, i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the whole view tree and matches any TextView whose text contains the given text.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void transactionHistoryFromHomeListsTheRechargeAndItsDetails() throws Exception {
        String number = newNumber();
        String txnId = recharge(number).getString("txn_id");

        Activity home = Backend.launch(new Intent(app, HomeActivity.class).putExtra("IsNotification", false));
        home.findViewById(R.id.transaction_history_layout).performClick();
        TransactionHistory history = (TransactionHistory) Backend.launch(shadowOf(home).getNextStartedActivity());
        history.numberInput.setText(number);
        history.findViewById(R.id.btnSearch).performClick();
        ListView list = history.transactionList;
        // A count of exactly 1 holds only because newNumber gives a number no earlier recharge
        // used.
        assertTrue("the recharge is not listed", Backend.idleUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() == 1 && text(row(list, 0), R.id.tvNumber).equals(number), 20000));
        assertEquals("Success", text(row(list, 0), R.id.tvStatus));

        row(list, 0).performClick();
        Intent next = shadowOf(history).getNextStartedActivity();
        assertEquals(TransactionHistoryDetailsNew.class.getName(), next.getComponent().getClassName());
        View details = Backend.launch(next).getWindow().getDecorView();
        assertEquals(number, text(details, R.id.tvNumber));
        assertTrue(text(details, R.id.tvAmount).contains("25"));
        assertTrue(text(details, R.id.tvTransactionID).contains(txnId));

        // a recharge the operator failed is listed as failed
        recharge("9876500099");
        history.numberInput.setText("9876500099");
        history.findViewById(R.id.btnSearch).performClick();
        assertTrue(Backend.idleUntil(() -> list.getAdapter().getCount() > 0
                && text(row(list, 0), R.id.tvNumber).equals("9876500099"), 20000));
        assertEquals("Failed", text(row(list, 0), R.id.tvStatus));
    }

    @Test
    public void rechargeReportWalletSummaryAndTransactionReportCountTheRecharge() throws Exception {
        RechargeReport before = (RechargeReport) Backend.launch(new Intent(app, RechargeReport.class));
        assertTrue(Backend.idleUntil(() -> before.todaysTotalRechargeView.getText().toString().matches("\\d+"), 20000));
        // The baseline is read only after the count is all digits, that is, once it has loaded.
        int count = Integer.parseInt(before.todaysTotalRechargeView.getText().toString());
        BigDecimal amount = new BigDecimal(before.todaysRechargeAmountView.getText().toString());

        String number = newNumber();
        recharge(number);
        RechargeReport after = (RechargeReport) Backend.launch(new Intent(app, RechargeReport.class));
        // Holds only if no other recharge is made for this retailer between the two reports.
        assertTrue(Backend.idleUntil(() -> after.todaysTotalRechargeView.getText().toString().equals(String.valueOf(count + 1)), 20000));
        // BigDecimal.equals also compares scale, so "100.00" plus 25 must show as "125.00".
        assertEquals(amount.add(new BigDecimal("25")), new BigDecimal(after.todaysRechargeAmountView.getText().toString()));

        WalletSummary summary = (WalletSummary) Backend.launch(new Intent(app, WalletSummary.class));
        assertTrue("WalletSummary does not list the recharge", Backend.idleUntil(() -> lists(summary.walletList, number), 20000));
        TransactionReport report = (TransactionReport) Backend.launch(new Intent(app, TransactionReport.class));
        assertTrue("TransactionReport does not list the recharge", Backend.idleUntil(() -> lists(report.reportList, number), 20000));
        // the number filter narrows it to that recharge's rows: its debit and its commission
        report.numberInput.setText(number);
        report.findViewById(R.id.btnSearch).performClick();
        assertTrue(Backend.idleUntil(() -> report.reportList.getAdapter().getCount() == 2, 20000));
        assertTrue(lists(report.reportList, number));
    }

    @Test
    public void todaysSalesReportShowsItsFiguresAndReturns() throws Exception {
        TodaysSalesReport report = (TodaysSalesReport) Backend.launch(new Intent(app, TodaysSalesReport.class));
        // The grid is complete at 8 cells; the first cell is the opening balance.
        assertTrue(Backend.idleUntil(() -> report.reportGrid.getChildCount() == 8, 20000));
        View opening = report.reportGrid.getChildAt(0);
        assertEquals(report.getString(R.string.opening_balance), text(opening, R.id.tvTitle));
        assertTrue(text(opening, R.id.tvAmount).matches("\\d+\\.\\d\\d"));
        // A width of 0 would mean the grid's cells were never sized.
        assertTrue("cells not sized", opening.getLayoutParams().width > 0);
        // a range with no rows opens and closes at the balance of that time, before the seeded retailer's first row
        report.fromDateInput.setText("01/01/2020");
        report.toDateInput.setText("31/01/2020");
        report.searchButton.performClick();
        assertTrue(Backend.idleUntil(() -> text(report.reportGrid.getChildAt(0), R.id.tvAmount).equals("5000.00")
                && text(report.reportGrid.getChildAt(1), R.id.tvAmount).equals("5000.00"), 20000));
        report.onSupportNavigateUp();
        assertTrue(report.isFinishing());
    }

    static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from 0 here, so (2020, 0, 1) shows as "01/01/2020".
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's listener write its field before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void transactionReportDatePickersFillTheirOwnField() throws Exception {
        TransactionReport report = (TransactionReport) Backend.launch(new Intent(app, TransactionReport.class));
        String to = report.toDateInput.getText().toString();
        pickDate(report.fromDateInput, 2020, 0, 1);
        assertEquals("01/01/2020", report.fromDateInput.getText().toString());
        // Picking a from date must leave the to date as it was.
        assertEquals(to, report.toDateInput.getText().toString());
        pickDate(report.toDateInput, 2020, 0, 2);
        assertEquals("02/01/2020", report.toDateInput.getText().toString());
        assertEquals("01/01/2020", report.fromDateInput.getText().toString());
    }
}
