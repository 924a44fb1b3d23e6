/*
 * Shows a date-filtered list of internal payment transfers. onCreate binds the views and requests
 * the report at once, and the search button repeats the request. fetchTransactions hides the list
 * behind a shimmer, turns each dd/MM/yyyy field into yyyy-MM-dd, passes both through
 * AppUtils.encrypt as from_date and to_date, and sends them with this activity as the
 * ApiResponseListener. onResponse shows the list again and fills it through MultiItemAdapter with
 * the objects of the reply's data array. The two date-click handlers open a picker seeded from the
 * matching field.
 */
package com.dalrorex.reports;

import adapters.MultiItemAdapter;

import android.app.DatePickerDialog;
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

import app.adapter.InternalPaymentTransferReportDateListener;

import app.measurement.ButtonStyler;

import util.InputUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class InternalPaymentTransferReport extends AppCompatActivity implements ApiResponseListener {

    /**
     * These are bound in onCreate, and fetchTransactions and onResponse use them directly, so
     * neither may run before onCreate has set them.
     */
    public EditText fromDateEditText, toDateEditText;
    public ListView transactionListView;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Up navigation is handled as a back press, and the superclass result is still returned to the
     * action bar.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * A bound that is empty or fails to parse is sent as an encrypted empty string, and a parse
     * failure is only logged.
     */
    public final void fetchTransactions() {

        // The list stays hidden behind the shimmer until onResponse makes it visible again,
        // whatever the outcome.
        transactionListView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        String fromDate = "", toDate = "";
        HashMap<String, String> params = new HashMap<>();

        // The fields show dd/MM/yyyy; the request expects yyyy-MM-dd
        if (!InputUtils.textEquals(fromDateEditText, "")) {
            try {
                // SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls
                // into the next month instead of raising ParseException.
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

        // This screen always passes true in the last position, where MemberCreditDebit passes its
        // showLoader flag.
        new ApiRequest(this, this, ApiUrls.internalPaymentTransferReportUrl, params, this, true).execute();
    }

    /**
     * Each object of the data array is appended unchanged to the list returned by
     * ValidationUtils.hideShimmer.
     */
    @Override
    public final void onResponse(String result, boolean isError) {

        if (!isError) {

            transactionListView.setVisibility(View.VISIBLE);
            ArrayList<JSONObject> transferList = ValidationUtils.hideShimmer(shimmerLayout, View.GONE);

            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                // Any status other than "1" shows the server message as a toast and adds no rows.
                if (status.equals("1")) {

                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        transferList.add(array.getJSONObject(i));
                    }

                } else {
                    AppUtils.showToast(InternalPaymentTransferReport.this, jsonObject.getString("message"));
                }
            } catch (Exception exc) {
                // A malformed body or a missing key is only logged, and rows added before the
                // failure are still shown.
                exc.printStackTrace();
            }

            MultiItemAdapter adapter = new MultiItemAdapter(InternalPaymentTransferReport.this, this, transferList, 12, false);
            // The adapter is set even when there are no rows, so setEmptyView can show emptyView
            // for an empty result.
            transactionListView.setAdapter(adapter);
            transactionListView.setEmptyView(emptyView);
        } else {
            // On a request error no adapter is set, so any rows from an earlier search stay on
            // screen.
            transactionListView.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            transactionListView.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before fetchTransactions runs because it uses transactionListView and
        // shimmerLayout straight away. The first request sends whatever the date fields hold from
        // the layout.
        setContentView(R.layout.activity_internal_payment_transfer_report);

        getSupportActionBar().setTitle(R.string.internal_payment_transfer_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDateEditText = (EditText)findViewById(R.id.txtFromDate);
        toDateEditText = (EditText)findViewById(R.id.txtToDate);
        transactionListView = (ListView) findViewById(R.id.lvTransactionList);
        searchButton = (Button) findViewById(R.id.btnSearch);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);

        fetchTransactions();

        ButtonStyler.apply(searchButton, fromDateEditText, toDateEditText);
    }

    /**
     * Opens a picker at the field's date, or at today when the field is empty. On a parse error
     * the date comes from InputUtils.onDateParseError. The listener gets 0 here and 1 from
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
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog takes, so it is
        // passed without an offset.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(InternalPaymentTransferReport.this, new InternalPaymentTransferReportDateListener(this, 0), year, month, day);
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

        DatePickerDialog datePickerDialog = new DatePickerDialog(InternalPaymentTransferReport.this, new InternalPaymentTransferReportDateListener(this, 1), year, month, day);
        InputUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Re-runs the request with the fields' current values.
     */
    public void onSearchClick(View view) {
        fetchTransactions();
    }
}
