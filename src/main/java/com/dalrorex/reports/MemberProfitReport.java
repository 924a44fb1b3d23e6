/*
 * Shows a member's recharge and commission records for a date range, loaded from the member profit
 * report endpoint. When launched with a TransactionDetail extra named Details, onCreate takes the
 * member id from its date field and loads today's records at once. Without that extra, nothing
 * loads until the search button calls requestReport. requestReport reads its dates from the two
 * text fields at the moment it is called. onResponse turns each record into an EarningItem, sums
 * commission and recharge totals, and binds both to the list and the two total labels.
 */
package com.dalrorex.reports;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.ItemClickDispatcher;

import app.adapter.MemberProfitReportDateListener;
import app.adapter.EarningItem;
import app.adapter.TransactionListAdapter;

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

import app.handlers.ValidationUtils;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.TransactionDetail;
import app.core.ApiUrls;

public class MemberProfitReport extends AppCompatActivity implements ApiResponseListener {

    /**
     * Starts empty and is set only from the Details extra. If a search runs without that extra,
     * the empty id is still passed to encrypt and sent.
     */
    public String memberId = "";
    public EditText fromDateInput, toDateInput;

    public ListView reportList;
    public TextView rechargeAmountText, commissionText;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_profit_report);
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        Button submitButton = findViewById(R.id.btnSearch);
        reportList = findViewById(R.id.lvReport);
        rechargeAmountText = findViewById(R.id.tvRechargeAmount);
        commissionText = findViewById(R.id.tvCommission);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        getSupportActionBar().setTitle(R.string.member_profit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // Both fields start at today's date, so an immediate search covers only the current day.
        // requestReport parses them back with the same dd/MM/yyyy pattern.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        Intent intent = getIntent();
        if (intent.hasExtra("Details")) {
            TransactionDetail details = (TransactionDetail) intent.getSerializableExtra("Details");
            getSupportActionBar().setTitle(details.status + " " + details.amount + " (" + details.type + ")");
            // The member id comes from the extra's date field. MemberTransactionHistory fills date
            // with customer_id, and fills status, amount and type with first name, last name and
            // display id, which form the title above.
            memberId = details.date;
            reportList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            // The automatic first load passes false to ApiRequest, while the search button passes
            // true.
            requestReport(false);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onFromDateClick(View view) {
        int year;
        int month;
        int day;
        // The Calendar starts at the current time, so an empty field opens the picker on today.
        Calendar c = Calendar.getInstance();
        if (!InputUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // An unparseable field falls back to whatever InputUtils.fallbackDate returns for
                // the exception.
                date = InputUtils.fallbackDate(e);
            }
            c.setTime(date);
        }
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no
        // adjustment is made.
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        // The listener receives this activity and 0. The to-date picker below is built the same
        // way but passes 1.
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(this, new MemberProfitReportDateListener(this, 0), year, month, day);
        InputUtils.showDatePicker(fromDatePickerDialog.getDatePicker(), fromDatePickerDialog);
    }

    public void onToDateClick(View view) {
        int year;
        int month;
        int day;
        Calendar c = Calendar.getInstance();
        if (!InputUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = InputUtils.fallbackDate(e);
            }
            c.setTime(date);
        }
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog toDatePickerDialog = new DatePickerDialog(this, new MemberProfitReportDateListener(this, 1), year, month, day);
        InputUtils.showDatePicker(toDatePickerDialog.getDatePicker(), toDatePickerDialog);
    }

    public void onSearchClick(View view) {
        requestReport(true);
    }

    /**
     * Builds the request from memberId and the two date fields, converting each date from the
     * dd/MM/yyyy display form to yyyy-MM-dd. For example, 05/03/YYYY becomes YYYY-03-05. Every
     * value goes through AppUtils.encrypt before it enters the map.
     */
    public final void requestReport(Boolean status) {
        HashMap<String, String> params = new HashMap<>();
        // The dates default to empty strings, so an empty or unparseable field still sends its
        // from_date or to_date key, built from an empty string.
        String id, fromDate = "", toDate = "";
        id = AppUtils.encrypt(memberId);
        params.put("id", id);
        if (!InputUtils.textEquals(fromDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!InputUtils.textEquals(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        params.put("from_date", AppUtils.encrypt(fromDate));
        params.put("to_date", AppUtils.encrypt(toDate));
        // This activity implements ApiResponseListener, so the reply is handled in onResponse
        // below.
        new ApiRequest(this, this, ApiUrls.memberProfitReportUrl, params, this, status).execute();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            reportList.setVisibility(View.VISIBLE);
            // The shimmer layout and View.GONE are passed to ValidationUtils.hideAndCreateList,
            // and the list it returns collects the rows for the adapter.
            ArrayList<EarningItem> records = ValidationUtils.hideAndCreateList(shimmerLayout, View.GONE);
            // Totals add the unrounded per-row values and round only for display. So two
            // commissions of 0.005 each show as 0.01 on each row, but the total shows 0.01, not
            // 0.02.
            BigDecimal totalCommissionValue = BigDecimal.ZERO, totalRechargeAmount = BigDecimal.ZERO;
            try {
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.getString("status").equals("1")) {
                    JSONArray dataArray;
                    dataArray = responseObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        // getString throws JSONException on any missing key, including keys whose
                        // values never reach the item. That ends the loop, but the rows and totals
                        // gathered so far are still shown.
                        String mobile = dataObject.getString("number");
                        String rechargeAmount = dataObject.getString("recharge_amount");
                        String serviceId = dataObject.getString("operator_id");
                        String serviceName = dataObject.getString("operator_name");
                        String serviceType = dataObject.getString("service");
                        String commission = dataObject.getString("credit_amount");
                        String retailerCharges = dataObject.getString("debit_amount");
                        String retailerBalance = dataObject.getString("wallet_balance");
                        String status = dataObject.getString("transaction_type");
                        String transactionID = dataObject.getString("txn_id");
                        String transactionIDString = dataObject.getString("remark");
                        String time = dataObject.getString("recharge_date");
                        String memberName = dataObject.getString("name");
                        String memberMobile = dataObject.getString("icon");

                        // org.json returns a JSON null as the text null, which is shown here as an
                        // empty number.
                        if (mobile.equals("null")) {
                            mobile = "";
                        }
                        BigDecimal commissionValue, rechargeAmountValue;
                        try {
                            // Values that are not valid decimals, such as an empty string or the
                            // text null, count as zero in both the row and the totals.
                            commissionValue = new BigDecimal(commission);
                        } catch (Exception e) {
                            commissionValue = BigDecimal.ZERO;
                        }
                        try {
                            rechargeAmountValue = new BigDecimal(rechargeAmount);
                        } catch (Exception e) {
                            rechargeAmountValue = BigDecimal.ZERO;
                        }
                        // If recharge_date does not parse, the row shows the current time instead.
                        Date date = new Date();
                        try {
                            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Displayed in 12-hour form with an AM/PM marker.
                        String timeDisplayFormat =
                                new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                        // The recharge amount drops trailing zeros: 150.00 shows as 150, and
                        // 100.00, which becomes 1E+2 after stripping, prints as 100 through
                        // toPlainString. Zero is mapped to 0 directly. Commission is fixed at two
                        // places with HALF_UP, so 12.345 shows as 12.35.
                        records.add(new EarningItem(mobile,
                                rechargeAmountValue.signum() == 0 ? BigDecimal.ZERO.toPlainString()
                                        : rechargeAmountValue.stripTrailingZeros().toPlainString(),
                                serviceId, transactionID,
                                commissionValue.setScale(2, RoundingMode.HALF_UP)
                                        .toPlainString(), serviceName,
                                serviceType, timeDisplayFormat, memberName, memberMobile));
                        totalCommissionValue = totalCommissionValue.add(commissionValue);
                        totalRechargeAmount = totalRechargeAmount.add(rechargeAmountValue);
                    }
                } else {
                    // On any status other than 1 the list stays empty, and the labels below still
                    // show the zero totals ₹ 0.00 and ₹ 0.
                    AppUtils.showToast(this, responseObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            commissionText.setText("₹ " +
                    totalCommissionValue.setScale(2, RoundingMode.HALF_UP).toPlainString());
            rechargeAmountText.setText("₹ " +
                    (totalRechargeAmount.signum() == 0 ? BigDecimal.ZERO :
                            totalRechargeAmount.stripTrailingZeros()).toPlainString());
            // Each successful reply sets a new adapter and click listener, replacing the previous
            // search's rows.
            TransactionListAdapter adapter = new TransactionListAdapter(this, records, 0);
            reportList.setAdapter(adapter);
            reportList.setEmptyView(emptyView);
            reportList.setOnItemClickListener(new ItemClickDispatcher(this, 2));
        } else {
            // On a failed request the shimmer is hidden, but the totals and any earlier adapter
            // are left as they were.
            reportList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            reportList.setEmptyView(emptyView);
        }
    }
}
