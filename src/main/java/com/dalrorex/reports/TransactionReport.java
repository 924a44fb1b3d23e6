/*
 * Shows a list of transaction rows fetched from the server. The rows are filtered either by one
 * recharge id taken from the launching intent or by an optional number plus a from/to date range.
 * onCreate binds the views, fills both date fields with today's date and calls fetchReport, and
 * the search button calls it again. fetchReport encrypts each parameter into a map and starts an
 * ApiRequest, and onResponse turns each element of the "data" array into a string map for
 * MultiItemAdapter. The two date click handlers open a DatePickerDialog seeded from the field's
 * current text.
 */
package com.dalrorex.reports;

import adapters.MultiItemAdapter;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapter.TransactionReportDateListener;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import app.handlers.ValidationUtils;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

public class TransactionReport extends AppCompatActivity implements ApiResponseListener {
    /**
     * Both date fields hold text in dd/MM/yyyy form, and fetchReport and the date click handlers
     * parse them with that pattern, so anything written into them must keep it.
     */
    public EditText fromDateInput, toDateInput;
    public ListView reportList;
    public EditText numberInput;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * The ListView shows this in place of the rows whenever it has no adapter or the adapter set
     * in onResponse has no items.
     */
    public RelativeLayout emptyView;

    /**
     * The Up arrow in the action bar acts like the back button, and the superclass result is then
     * returned.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * With a non-null rechargeId only the token and that id are sent, and the number and date
     * fields are ignored; with null, the number, from_date and to_date filters are sent instead.
     * progress goes straight to ApiRequest: onCreate passes false while the shimmer placeholder is
     * showing, and the search button passes true.
     */
    public final void fetchReport(String rechargeId, Boolean progress) {

        // These stay empty when a field is blank or fails to parse, and the encrypted empty string
        // is then still sent for that key.
        String fromDate = "", toDate = "";
        HashMap<String, String> values = new HashMap<>();
        values.put("id", AppUtils.encrypt(AppUtils.token));
        if (rechargeId != null) {
            values.put("recharge_id", AppUtils.encrypt(rechargeId));
        } else {
            // The number filter goes through InputUtils.addTextToMap rather than AppUtils.encrypt.
            InputUtils.addTextToMap(numberInput, values, "number");
            // Dates are entered as dd/MM/yyyy and sent as yyyy-MM-dd
            if (!InputUtils.textEquals(fromDateInput, "")) {
                Date formatedFromDate = null;
                try {
                    // SimpleDateFormat parses leniently by default, so an out-of-range day such as
                    // 32 rolls into the next month instead of failing, and any text after a valid
                    // date is ignored.
                    formatedFromDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                    fromDate = new SimpleDateFormat("yyyy-MM-dd").format(formatedFromDate);
                } catch (ParseException e) {

                    // A bad date is only logged; fromDate keeps "" and the request still goes out.
                    e.printStackTrace();
                }
            }
            if (!InputUtils.textEquals(toDateInput, "")) {
                Date formatedToDate = null;
                try {
                    // This is the same conversion as the from-date, and the two fields are parsed
                    // independently, so one can be sent empty while the other is set.
                    formatedToDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                    toDate = new SimpleDateFormat("yyyy-MM-dd").format(formatedToDate);
                } catch (ParseException e) {

                    e.printStackTrace();
                }
            }
            values.put("from_date", AppUtils.encrypt(fromDate));
            values.put("to_date", AppUtils.encrypt(toDate));
        }
        // Nothing here changes the list; the rows are replaced only when onResponse runs.
        new ApiRequest(this, this, ApiUrls.transactionReportUrl, values, this, progress).execute();
    }

    @Override
    public final void onResponse(String result, boolean error) {
        if (!error) {
            reportList.setVisibility(View.VISIBLE);
            // Hides the shimmer with GONE and returns the list that the rows below are appended
            // to.
            ArrayList<HashMap<String, String>> list = ValidationUtils.hideAndCreateList(shimmerLayout, View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Rows are read only when status is the string "1"; any other value shows the
                // server's message and adds no rows.
                if (jsonObject.getString("status").equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Every key except roffer is read with getString, which throws JSONException
                    // when the key is missing. That ends the loop at the catch below, and rows
                    // added before the bad one are still shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String wallet_id = object.getString("wallet_id");
                        String credit_amount = object.getString("credit_amount");
                        String debit_amount = object.getString("debit_amount");
                        String wallet_balance = object.getString("wallet_balance");
                        String transaction_type = object.getString("transaction_type");
                        String fund_request_id = object.getString("fund_request_id");
                        String fund_transfer_id = object.getString("fund_transfer_id");
                        String recharge_id = object.getString("recharge_id");
                        String commission = object.getString("commission");
                        String surcharge = object.getString("surcharge");
                        String operator_id = object.getString("operator_id");
                        String number = object.getString("number");
                        String recharge_amount = object.getString("recharge_amount");
                        String recharge_date = object.getString("recharge_date");
                        String operator_name = object.getString("operator_name");
                        String recharge_status = object.getString("recharge_status");
                        String api_message = object.getString("api_message");
                        String operator_reference = object.getString("operator_reference");
                        String request_date = object.getString("request_date");
                        String request_amount = object.getString("request_amount");
                        String utr_number = object.getString("utr_number");
                        String request_status = object.getString("request_status");
                        String transfer_date = object.getString("transfer_date");
                        String transfer_amount = object.getString("transfer_amount");
                        String transfer_status = object.getString("transfer_status");
                        String downline_id = object.getString("downline_id");
                        String member_name = object.getString("member_name");
                        // The server's "icon" key is stored under "operator_image" in the row map.
                        String operator_image = object.getString("icon");
                        String created_at = object.getString("created_at");
                        // roffer is optional and becomes "" when absent.
                        String roffer = object.has("roffer") ? object.getString("roffer") : "";
                        HashMap<String, String> map = new HashMap<>();
                        map.put("wallet_id", wallet_id);
                        map.put("credit_amount", credit_amount);
                        map.put("debit_amount", debit_amount);
                        map.put("wallet_balance", wallet_balance);
                        map.put("transaction_type", transaction_type);
                        map.put("fund_request_id", fund_request_id);
                        map.put("fund_transfer_id", fund_transfer_id);
                        map.put("recharge_id", recharge_id);
                        map.put("commission", commission);
                        map.put("surcharge", surcharge);
                        map.put("operator_id", operator_id);
                        // getString returns the text "null" for a JSON null, so only the number is
                        // blanked here and every other field keeps that text.
                        map.put("number", number.equals("null") ? "" : number);
                        map.put("recharge_amount", recharge_amount);
                        map.put("recharge_date", recharge_date);
                        map.put("operator_name", operator_name);
                        map.put("recharge_status", recharge_status);
                        map.put("api_message", api_message);
                        map.put("operator_reference", operator_reference);
                        map.put("request_date", request_date);
                        map.put("request_amount", request_amount);
                        map.put("utr_number", utr_number);
                        map.put("request_status", request_status);
                        map.put("transfer_date", transfer_date);
                        map.put("transfer_amount", transfer_amount);
                        map.put("transfer_status", transfer_status);
                        map.put("downline_id", downline_id);
                        map.put("member_name", member_name);
                        map.put("operator_image", operator_image);
                        map.put("created_at", created_at);
                        map.put("roffer", roffer);

                        list.add(map);

                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The adapter is built even after a failed status or a JSON error, so the list is
            // always replaced and the empty view appears when no rows were added.
            MultiItemAdapter adapter = new MultiItemAdapter(this, this, list);
            reportList.setAdapter(adapter);
            reportList.setEmptyView(emptyView);
        } else {
            reportList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            reportList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Views must be bound before fetchReport, which reads numberInput and both date fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_report);
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        Button searchButton = findViewById(R.id.btnSearch);
        reportList = findViewById(R.id.lvReport);
        numberInput = findViewById(R.id.txtNumber);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        getSupportActionBar().setTitle(R.string.transaction_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // Both fields start at today's date, so the first request without a recharge id covers
        // only today.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        // The list stays hidden behind the shimmer placeholder until onResponse makes it visible.
        reportList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // When launched with a recharge_id extra, the screen loads just that recharge; otherwise
        // it loads by number and today's date range.
        if (intent.hasExtra("recharge_id")) {
            fetchReport(intent.getStringExtra("recharge_id"), false);
        } else {
            fetchReport(null, false);
        }
    }

    public void onFromDateClick(View v) {
        // The calendar keeps the current time when the field is empty.
        Calendar cal = Calendar.getInstance(); // creates calendar
        if (!InputUtils.textEquals(fromDateInput, "")) {
            Date fromDate;
            try {
                fromDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {

                // InputUtils.handleParseError supplies the Date used when the text does not match
                // dd/MM/yyyy.
                fromDate = InputUtils.handleParseError(e);
            }
            cal.setTime(fromDate);
        }
        int year = cal.get(Calendar.YEAR); // return the year
        // Calendar months are zero-based, January being 0, which is the form DatePickerDialog
        // takes, so no adjustment is needed.
        int month = cal.get(Calendar.MONTH); // return the month
        int day = cal.get(Calendar.DAY_OF_MONTH); // return the day of the month
        // Apart from the field it reads, this differs from onToDateClick only in passing 0 to the
        // listener where that method passes 1.
        DatePickerDialog dpd = new DatePickerDialog(this, new TransactionReportDateListener(this, 0), year, month, day);
        InputUtils.showDatePicker(dpd.getDatePicker(), dpd);
    }

    /**
     * Follows the same steps as onFromDateClick, reading toDateInput and passing 1 to the
     * listener.
     */
    public void onToDateClick(View v) {
        Calendar cal = Calendar.getInstance(); // creates calendar
        if (!InputUtils.textEquals(toDateInput, "")) {
            Date toDate;
            try {
                toDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {

                toDate = InputUtils.handleParseError(e);
            }
            cal.setTime(toDate);
        }
        int year = cal.get(Calendar.YEAR); // return the year
        int month = cal.get(Calendar.MONTH); // return the month
        int day = cal.get(Calendar.DAY_OF_MONTH); // return the day of the month
        DatePickerDialog dpd = new DatePickerDialog(this, new TransactionReportDateListener(this, 1), year, month, day);
        InputUtils.showDatePicker(dpd.getDatePicker(), dpd);

    }

    /**
     * Passes a null recharge id, so a search always uses the number and date fields even when the
     * screen was opened for one recharge, and it asks ApiRequest for progress.
     */
    public void onSearchClick(View view) {
        fetchReport(null, true);
    }
}
