/*
 * Shows a date-range sales summary for the signed-in user as eight titled amounts in a grid.
 * onCreate fills the header from AppUtils.currentUser, sets both date fields to today and calls
 * fetchReport, which sends the two dates to the SALES_REPORT endpoint. onResponse parses the
 * amounts and passes them to showReportRows. The date fields open pickers through onFromDateClick
 * and onToDateClick, and onSearchClick reruns fetchReport with whatever the fields hold at that
 * moment. refresh, reached through the Refreshable interface, starts a ScratchImageTask on the
 * user's photo URL.
 */
package com.dalrorex.reports;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import adapters.ScratchImageTask;

import app.adapter.LayoutCallback;
import app.adapter.TodaysSalesDateListener;
import androidx.appcompat.app.AppCompatActivity;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.Refreshable;
import util.InputUtils;
import app.measurement.ButtonStyler;
import network.ApiRequest;
import profile.ProfileDataLoader;

import com.dalrorex.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class TodaysSalesReport extends AppCompatActivity implements Refreshable, ApiResponseListener {
    public EditText fromDateInput;
    public EditText toDateInput;
    public Button searchButton;
    public TextView customerNameView;
    public TextView userIdView;
    public TextView mobileNumberView;
    public GridLayout reportGrid;
    public ImageView photoView;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The grid is cleared first, so each response replaces the previous rows rather than adding to
     * them. Each map must hold both the title and value keys, or toString throws; onResponse
     * always supplies both.
     */
    public void showReportRows(ArrayList<HashMap<String, String>> reportList) {
        reportGrid.removeAllViews();
        for (HashMap<String, String> item : reportList) {
            View view = LayoutInflater.from(this).inflate(R.layout.sales_report_view, null);
            TextView title = view.findViewById(R.id.tvTitle);
            TextView value = view.findViewById(R.id.tvAmount);
            title.setText(item.get("title").toString());
            value.setText(item.get("value").toString());
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            reportGrid.addView(view);
        }
        reportGrid.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutCallback(
                this,
                0
        ));
    }

    public void fetchReport() {
        HashMap<String, String> map = new HashMap<>();
        String fromDate = "";
        // The day/month/year text in the field is converted to year-month-day for the request. An
        // empty field, or text that fails to parse, leaves fromDate as an empty string, and that
        // empty string is still sent. SimpleDateFormat is lenient by default, so out-of-range
        // parts such as day 32 roll into the next month instead of failing.
        if (!InputUtils.textEquals(fromDateInput, "")) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = inputFormat.parse(fromDateInput.getText().toString().trim());
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                fromDate = outputFormat.format(date);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        String toDate = "";
        // Same conversion and fallback as for the from date.
        if (!InputUtils.textEquals(toDateInput, "")) {
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = inputFormat.parse(toDateInput.getText().toString().trim());
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                toDate = outputFormat.format(date);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        // Both keys are always present in the request, each holding the AppUtils.encrypt result of
        // the formatted date or of an empty string.
        map.put("from_date", AppUtils.encrypt(fromDate));
        map.put("to_date", AppUtils.encrypt(toDate));
        new ApiRequest(this, this, ApiUrls.SALES_REPORT, map, this, true).send();
    }

    @Override
    public void onResponse(String response, boolean error) {
        if (!error) {
            try {
                JSONObject object = new JSONObject(response);
                // If any key below is missing, getString throws into the outer catch, so no rows
                // are shown and the grid keeps its previous contents.
                if (object.getString("status").equals("1")) {
                    JSONObject data = object.getJSONObject("data");
                    String openingBalance = data.getString("opening_balance");
                    String closingBalance = data.getString("closing_balance");
                    String totalRecharge = data.getString("total_recharge");
                    String addBalance = data.getString("add_balance");
                    String balanceTransfer = data.getString("transfer_amt");
                    String refundAmount = data.getString("refund_amt");
                    String commission = data.getString("commission");
                    String surcharge = data.getString("surcharge");
                    // Each amount falls back to zero when its text is not a valid decimal, so one
                    // bad field still lets the other seven rows show.
                    BigDecimal opening;
                    try {
                        opening = new BigDecimal(openingBalance);
                    } catch (Exception ex) {
                        opening = BigDecimal.ZERO;
                    }
                    BigDecimal closing;
                    try {
                        closing = new BigDecimal(closingBalance);
                    } catch (Exception ex) {
                        closing = BigDecimal.ZERO;
                    }
                    BigDecimal recharge;
                    try {
                        recharge = new BigDecimal(totalRecharge);
                    } catch (Exception ex) {
                        recharge = BigDecimal.ZERO;
                    }
                    BigDecimal add;
                    try {
                        add = new BigDecimal(addBalance);
                    } catch (Exception ex) {
                        add = BigDecimal.ZERO;
                    }
                    BigDecimal transfer;
                    try {
                        transfer = new BigDecimal(balanceTransfer);
                    } catch (Exception ex) {
                        transfer = BigDecimal.ZERO;
                    }
                    BigDecimal refund;
                    try {
                        refund = new BigDecimal(refundAmount);
                    } catch (Exception ex) {
                        refund = BigDecimal.ZERO;
                    }
                    BigDecimal comm;
                    try {
                        comm = new BigDecimal(commission);
                    } catch (Exception ex) {
                        comm = BigDecimal.ZERO;
                    }
                    BigDecimal surch;
                    try {
                        surch = new BigDecimal(surcharge);
                    } catch (Exception ex) {
                        surch = BigDecimal.ZERO;
                    }
                    // Rows are built in display order, which differs from the parse order above:
                    // opening, closing, add balance, transfer, total recharge, refund, commission,
                    // surcharge.
                    ArrayList<HashMap<String, String>> reportList = new ArrayList<>();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("title", getResources().getString(R.string.opening_balance));
                    // Each value is rounded to two places half-up and printed without exponent
                    // notation: "12.345" shows as 12.35, "7" as 7.00 and "1E+3" as 1000.00.
                    map.put("value", opening.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    reportList.add(map);
                    HashMap<String, String> m2 = new HashMap<>();
                    m2.put("title", getResources().getString(R.string.closing_balance));
                    m2.put("value", closing.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    reportList.add(m2);
                    HashMap<String, String> m3 = new HashMap<>();
                    m3.put("title", getResources().getString(R.string.add_balance));
                    m3.put("value", add.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    reportList.add(m3);
                    HashMap<String, String> m4 = new HashMap<>();
                    m4.put("title", getResources().getString(R.string.balance_transfer));
                    m4.put("value", transfer.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    reportList.add(m4);
                    HashMap<String, String> m5 = new HashMap<>();
                    m5.put("title", getResources().getString(R.string.total_recharge));
                    m5.put("value", recharge.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    reportList.add(m5);
                    HashMap<String, String> m6 = new HashMap<>();
                    m6.put("title", getResources().getString(R.string.add_old_refund));
                    m6.put("value", refund.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    reportList.add(m6);
                    HashMap<String, String> m7 = new HashMap<>();
                    m7.put("title", getResources().getString(R.string.commission));
                    m7.put("value", comm.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    reportList.add(m7);
                    HashMap<String, String> m8 = new HashMap<>();
                    m8.put("title", getResources().getString(R.string.surcharge));
                    m8.put("value", surch.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    reportList.add(m8);
                    showReportRows(reportList);
                } else {
                    // On any status other than "1", the server message is shown as a toast and the
                    // grid is left unchanged.
                    AppUtils.showToast(this, object.getString("message"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void refresh() {
        // This is skipped when the stored photo path is blank; otherwise the full URL is the base
        // URL followed by that path.
        if (!AppUtils.currentUser.photoPath.trim().equals("")) {
            new ScratchImageTask(this, 2).execute(ApiUrls.BASE_URL + AppUtils.currentUser.photoPath);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_sales_report);
        getSupportActionBar().setTitle(R.string.todays_sales_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        customerNameView = findViewById(R.id.tvCustomerName);
        userIdView = findViewById(R.id.tvUserID);
        mobileNumberView = findViewById(R.id.tvMobileNumber);
        reportGrid = findViewById(R.id.grid_layout);
        photoView = findViewById(R.id.ivPhoto);
        // Both fields start at today's date, so the fetchReport call at the end of onCreate
        // requests today's figures.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        fromDateInput.setText(format.format(new Date()));
        toDateInput.setText(format.format(new Date()));
        // The header text is read once from AppUtils.currentUser here; refresh does not touch
        // these views.
        customerNameView.setText(AppUtils.currentUser.firstName + " " + AppUtils.currentUser.lastName);
        userIdView.setText(AppUtils.currentUser.userId);
        mobileNumberView.setText(AppUtils.currentUser.mobile);
        new ProfileDataLoader(this, this, this, false).load();
        ButtonStyler.style(fromDateInput, toDateInput, searchButton);
        // This must run after the date fields are filled, because fetchReport reads them.
        fetchReport();
    }

    public void onFromDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // The picker starts on the field's date when the field has text; an empty field leaves the
        // calendar at the current date. If the text fails to parse, the date comes from
        // InputUtils.handleParseError instead.
        if (!InputUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                date = inputFormat.parse(fromDateInput.getText().toString().trim());
            } catch (ParseException ex) {
                date = InputUtils.handleParseError(ex);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so the value
        // is passed through unchanged.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // TodaysSalesDateListener gets 0 here and 1 in onToDateClick; that number is the only
        // difference between the two listeners created.
        DatePickerDialog dialog = new DatePickerDialog(this, new TodaysSalesDateListener(this, 0), year, month, day);
        InputUtils.attachDialog(dialog.getDatePicker(), dialog);
    }

    public void onSearchClick(View view) {
        // Re-sends the report for whatever the date fields hold now, using the same conversion and
        // empty-string rules as the first load.
        fetchReport();
    }

    public void onToDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        // Mirrors onFromDateClick, but reads the to-date field.
        if (!InputUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                date = inputFormat.parse(toDateInput.getText().toString().trim());
            } catch (ParseException ex) {
                date = InputUtils.handleParseError(ex);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new TodaysSalesDateListener(this, 1), year, month, day);
        InputUtils.attachDialog(dialog.getDatePicker(), dialog);
    }
}
