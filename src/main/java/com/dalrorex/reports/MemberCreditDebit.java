/*
 * Lists credit and debit entries for a date range. It uses the member report URL, or the self
 * report URL when the launching intent sets isSelfReport to true. onCreate fills both date fields
 * with today's date, shows the shimmer and calls fetchReport(false), and the search button calls
 * fetchReport(true). fetchReport reformats the fields from dd/MM/yyyy to yyyy-MM-dd, passes them
 * through AppUtils.encrypt and sends them with this activity as the listener. onResponse flattens
 * each JSON entry into a string map with fixed keys, normalizes the date and amount, and hands the
 * list to MultiItemAdapter.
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

import network.ApiRequest;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import app.handlers.ValidationUtils;

import app.adapter.MemberCreditDebitDateListener;

import app.measurement.ButtonStyler;

import util.InputUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberCreditDebit extends AppCompatActivity implements ApiResponseListener {

    public EditText fromDateEditText, toDateEditText;
    public Button searchButton;
    public ListView reportListView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Picks the self or member report URL in fetchReport and the title in onCreate. It stays false
     * unless the launching intent carries isSelfReport as true.
     */
    public Boolean selfReport = false;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    /**
     * showLoader goes to ApiRequest unchanged: false for the first load from onCreate, true from
     * the search button. An empty or unparsable field sends an encrypted empty string for that
     * bound.
     */
    public final void fetchReport(Boolean showLoader) {

        String fromDate = "", toDate = "";
        HashMap<String, String> params = new HashMap<>();

        // The fields show dd/MM/yyyy; the request expects yyyy-MM-dd
        if (!InputUtils.textEquals(fromDateEditText, "")) {
            try {
                // Parsing is lenient by default, so an out-of-range day rolls over rather than
                // failing.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateEditText.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }
        if (!InputUtils.textEquals(toDateEditText, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateEditText.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
        }

        params.put("from_date", AppUtils.encrypt(fromDate));
        params.put("to_date", AppUtils.encrypt(toDate));

        // Both report kinds share the same parameters and response handling, and only the URL
        // differs.
        String url = selfReport ? ApiUrls.selfCreditDebitReportUrl : ApiUrls.memberCreditDebitReportUrl;
        new ApiRequest(this, this, url, params, this, showLoader).execute();

    }

    @Override
    public final void onResponse(String result, boolean isError) {

        if (!isError) {

            reportListView.setVisibility(View.VISIBLE);
            // The list from ValidationUtils.hideShimmer receives one flat string map per entry,
            // with the same keys that MemberCreditDebitDetails reads.
            ArrayList<HashMap<String, String>> finalDetailsList = ValidationUtils.hideShimmer(shimmerLayout, View.GONE);

            try {

                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                // Any status other than "1" shows the server message as a toast and adds no rows.
                if (status.equals("1")) {

                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject details = array.getJSONObject(i);

                        // transfer_date, amount, status, narration and customer_display_id are
                        // required. getString throws JSONException when one is missing, which ends
                        // the loop and keeps only the earlier rows.
                        String statusString = details.getString("transfer_date");
                        String amount = details.getString("amount");
                        String creditDebitStatus = details.getString("status");
                        String remark = details.getString("narration");
                        String name = "";
                        // The name comes from transferer_name when present, otherwise from
                        // downline_customer, which then must exist.
                        if (details.has("transferer_name")) {
                            name = details.getString("transferer_name");
                        } else {
                            name = details.getString("downline_customer");
                        }
                        String customer_display_id = details.getString("customer_display_id");

                        String date = "";
                        try {
                            // Server time is 24-hour and is shown as 12-hour with an AM/PM marker,
                            // so 14:05:09 becomes 02:05:09 PM in an English locale. On parse
                            // failure the date stays empty.
                            Date statusDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(statusString);
                            date = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(statusDate);
                        } catch (ParseException pe) {
                            pe.printStackTrace();
                        }

                        BigDecimal value = null;
                        try {
                            // A non-numeric amount becomes zero rather than dropping the row.
                            value = new BigDecimal(amount);
                        } catch (Exception exc) {
                            value = BigDecimal.ZERO;
                        }

                        // These fields are optional and default to empty strings.
                        String business_name = details.has("business_name") ? details.getString("business_name") : "";
                        String mobile = details.has("mobile") ? details.getString("mobile") : "";
                        String fund_transfer_id = details.has("fund_transfer_id") ? details.getString("fund_transfer_id") : "";
                        String payment_status = details.has("payment_status") ? details.getString("payment_status") : "";
                        String is_advance = details.has("is_advance") ? details.getString("is_advance") : "";

                        HashMap<String, String> detailsItem = new HashMap<>();
                        detailsItem.put("member_name", name);
                        detailsItem.put("date", date);
                        // Zero gets its own branch and always prints as 0. Otherwise trailing
                        // zeros are dropped, so 150.500 becomes 150.5, and 100 stays 100 because
                        // toPlainString avoids the 1E+2 form.
                        detailsItem.put("amount", value.signum() == 0 ? BigDecimal.ZERO.setScale(0).toPlainString() : value.stripTrailingZeros().toPlainString());
                        detailsItem.put("member_id", customer_display_id);
                        detailsItem.put("remark", remark);
                        // The raw server status is kept, and MemberCreditDebitDetails shows "1" as
                        // credit and anything else as debit.
                        detailsItem.put("status", creditDebitStatus);
                        detailsItem.put("business_name", business_name);
                        detailsItem.put("mobile_number", mobile);
                        detailsItem.put("fund_transfer_id", fund_transfer_id);
                        detailsItem.put("payment_status", payment_status);
                        detailsItem.put("is_advance", is_advance);

                        finalDetailsList.add(detailsItem);

                    }
                } else {
                    AppUtils.showToast(MemberCreditDebit.this, jsonObject.getString("message"));
                }
            } catch (Exception exception) {
                // Errors are only logged, and rows built before the failure are still shown.
                exception.printStackTrace();
            }

            MultiItemAdapter adapter = new MultiItemAdapter(MemberCreditDebit.this, this, finalDetailsList);
            // The adapter is set even with no rows so that the empty view can appear.
            reportListView.setAdapter(adapter);
            reportListView.setEmptyView(emptyView);
        } else {
            // On a request error no adapter is set, so rows from an earlier search stay visible.
            reportListView.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            reportListView.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_credit_debit);

        getSupportActionBar().setTitle(R.string.member_credit_debit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDateEditText = (EditText)findViewById(R.id.txtFromDate);
        toDateEditText = (EditText)findViewById(R.id.txtToDate);
        searchButton = (Button) findViewById(R.id.btnSearch);
        reportListView = (ListView) findViewById(R.id.lvReport);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);

        // The title changes only when the extra is present and true.
        Intent intent = getIntent();
        if (intent.hasExtra("isSelfReport")) {
            selfReport = intent.getBooleanExtra("isSelfReport", false);
            if (selfReport) {
                getSupportActionBar().setTitle(R.string.credit_debit_report);
            }
        }

        // Both fields start at today, so the first request asks for today as both bounds.
        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        fromDateEditText.setText(date);
        toDateEditText.setText(date);

        ButtonStyler.apply(fromDateEditText, toDateEditText, searchButton);

        // onCreate shows the shimmer itself because fetchReport does not, and the search path
        // leaves visibility as it is.
        reportListView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        fetchReport(false);
    }

    /**
     * Opens a picker at the field's date, or at today when the field is empty. A parse failure
     * takes its date from InputUtils.onDateParseError. The listener gets 0 here and 1 from
     * onToDateClick.
     */
    public void onFromDateClick(View view) {

        Calendar calendar = Calendar.getInstance();

        if (!InputUtils.textEquals(fromDateEditText, "")) {
            Date d = null;
            try {
                d = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateEditText.getText().toString().trim());
            } catch (ParseException pe) {
                d = InputUtils.onDateParseError(pe);
            }
            calendar.setTime(d);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        // Calendar months are zero-based, as DatePickerDialog expects.
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(MemberCreditDebit.this, new MemberCreditDebitDateListener(this, 0), year, month, day);
        InputUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onToDateClick(View view) {

        Calendar calendar = Calendar.getInstance();

        if (!InputUtils.textEquals(toDateEditText, "")) {
            Date d = null;
            try {
                d = new SimpleDateFormat("dd/MM/yyyy").parse(toDateEditText.getText().toString().trim());
            } catch (ParseException pe) {
                d = InputUtils.onDateParseError(pe);
            }
            calendar.setTime(d);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(MemberCreditDebit.this, new MemberCreditDebitDateListener(this, 1), year, month, day);
        InputUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onSearchClick(View view) {
        fetchReport(true);
    }
}
