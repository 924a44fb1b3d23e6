/*
 * Lists wallet ledger entries between two dates entered as day/month/year text. onCreate fills
 * both dates with today and loads at once; the search button reloads, and each date field opens a
 * picker seeded with its current value. loadWalletSummary converts the dates to year-month-day,
 * encrypts them and posts them, showing the shimmer meanwhile. onResponse then parses each
 * returned row into a TransactionRecord and sets a fresh adapter. The picker handlers and the
 * request share only the text of the two date fields.
 */
package com.dalrorex.banking.dmt.pay2new;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapter.TransactionListAdapter;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.DateSetListener;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.TransactionRecord;
import app.core.AppUtils;
import app.core.ApiUrls;

import app.handlers.ValidationUtils;

public class Pay2NewDMTWalletSummary extends AppCompatActivity implements ApiResponseListener {

    public ListView transactionList;
    public EditText fromDateInput;
    public EditText toDateInput;
    public Button searchButton;

    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtwallet_summary);
        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        transactionList = (ListView) findViewById(R.id.lvWalletSummary);
        fromDateInput = (EditText) findViewById(R.id.txtFromDate);
        toDateInput = (EditText) findViewById(R.id.txtToDate);
        searchButton = (Button) findViewById(R.id.btnSearch);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);
        // Both bounds default to today, so the first load covers a single day.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        loadWalletSummary();
        ButtonStyler.applyStyle(fromDateInput, toDateInput, searchButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onSearchClick(View view) {
        loadWalletSummary();
    }

    public void onFromDateClick(View view) {
        // Starts from the current date and is replaced by the field's date when the field has
        // text.
        Calendar calendar = Calendar.getInstance();
        if (!InputUtils.isTextEqualTo(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // When the text does not parse, the date from InputUtils.fallbackDate is used
                // instead.
                date = InputUtils.fallbackDate(e);
            }
            calendar.setTime(date);
        }
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH. MONTH is zero-based, which
        // is the form DatePickerDialog takes.
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);

        DatePickerDialog dialog = new DatePickerDialog(Pay2NewDMTWalletSummary.this, new DateSetListener(fromDateInput, 0), year, month, day);
        InputUtils.configureDatePicker(dialog.getDatePicker(), dialog);
    }

    public void onToDateClick(View view) {
        // Same seeding as onFromDateClick, applied to the end date field.
        Calendar calendar = Calendar.getInstance();
        if (!InputUtils.isTextEqualTo(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = InputUtils.fallbackDate(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(1);
        int month = calendar.get(2);
        int day = calendar.get(5);

        DatePickerDialog dialog = new DatePickerDialog(Pay2NewDMTWalletSummary.this, new DateSetListener(toDateInput, 0), year, month, day);
        InputUtils.configureDatePicker(dialog.getDatePicker(), dialog);
    }

    public final void loadWalletSummary() {
        // Hides the list and shows the shimmer placeholder until onResponse makes the list visible
        // again.
        transactionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> data = new HashMap<String, String>();
        String fromDate = "";
        // Converts day/month/year text to the year-month-day form the request sends; an empty or
        // unparsable field sends an empty string for that bound.
        if (!InputUtils.isTextEqualTo(fromDateInput, "")) {
            try {
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String toDate = "";
        if (!InputUtils.isTextEqualTo(toDateInput, "")) {
            try {
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Both bounds are always sent, even when empty, and each is encrypted before posting.
        data.put("from_date", AppUtils.encrypt(fromDate));
        data.put("to_date", AppUtils.encrypt(toDate));
        ApiRequest request = new ApiRequest(this, this, ApiUrls.walletSummaryUrl, data, this, false);
        request.execute();
    }

    @Override
    public final void onResponse(String response, boolean isError) {

        if (!isError) {
            transactionList.setVisibility(View.VISIBLE);
            // Holds the rows for the adapter; if parsing fails midway, the rows added so far are
            // still shown.
            ArrayList<TransactionRecord> list = ValidationUtils.createList(shimmerLayout, View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                // Any status other than "1" shows the server message and leaves the list empty, so
                // the empty view appears.
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject datum = jsonArray.getJSONObject(i);
                        String date = datum.getString("created_at");
                        Date date1;
                        try {
                            // A created_at that does not parse is shown as the current time; the
                            // displayed form uses a 12-hour clock with AM/PM.
                            date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
                        } catch (ParseException e) {
                            date1 = new Date();
                            e.printStackTrace();
                        }
                        date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date1);
                        BigDecimal credit;
                        // Credit, debit and balance each fall back to zero when their text is not
                        // a number, so one bad amount does not drop the row.
                        try {
                            credit = new BigDecimal(datum.getString("credit_amount"));
                        } catch (Exception e) {
                            credit = BigDecimal.ZERO;
                        }
                        BigDecimal debit;
                        try {
                            debit = new BigDecimal(datum.getString("debit_amount"));
                        } catch (Exception e) {
                            debit = BigDecimal.ZERO;
                        }
                        // Reads "balance" when present and otherwise "wallet_balance"; if neither
                        // exists, getString throws and the loop stops at this row.
                        String balanceText = datum.has("balance") ? datum.getString("balance") : datum.getString("wallet_balance");
                        BigDecimal balance;
                        try {
                            balance = new BigDecimal(balanceText);
                        } catch (Exception e) {
                            balance = BigDecimal.ZERO;
                        }
                        String remark = "";
                        // The remark is optional and defaults to an empty string, while
                        // transaction_type is required and throws when absent.
                        if (datum.has("remark")) remark = datum.getString("remark");
                        String transactionType = datum.getString("transaction_type");
                        // Amounts are rounded to two places half-up, so "12.345" becomes 12.35 and
                        // "7" becomes 7.00.
                        TransactionRecord item = new TransactionRecord(date, credit.setScale(2, RoundingMode.HALF_UP), debit.setScale(2, RoundingMode.HALF_UP), balance.setScale(2, RoundingMode.HALF_UP), remark, transactionType);
                        list.add(item);
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new adapter replaces the previous one on every successful call, so rows never pile
            // up across searches.
            TransactionListAdapter adapter = new TransactionListAdapter(Pay2NewDMTWalletSummary.this, list, 1);
            transactionList.setAdapter(adapter);
            // The ListView shows emptyView whenever the adapter has no rows.
            transactionList.setEmptyView(emptyView);
        } else {
            // On error the adapter is left untouched, so rows from an earlier search stay visible;
            // only the shimmer is hidden.
            transactionList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setEmptyView(emptyView);
        }
    }
}
