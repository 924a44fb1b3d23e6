/*
 * Shows a per-user commission report for a date range. Both date fields start at the current day,
 * and onCreate calls loadReport straight away; the search button runs the same method. loadReport
 * turns the day/month/year text of each field into year-month-day form, passes both through
 * AppUtils.encrypt and sends them with ApiRequest. The reply reaches onResponse because this
 * activity is passed in as the ApiResponseListener. onResponse clears reportContainer and inflates
 * one row per entry in the reply's data array, with amounts shown to two decimals.
 */
package com.dalrorex.reports;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.CommissionReportDateListener;

import app.measurement.ButtonStyler;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

public class CommissionReport extends AppCompatActivity implements ApiResponseListener {

    /**
     * These public fields are assigned from the layout in onCreate and are null before that. The
     * date handlers, loadReport and onResponse all read them.
     */
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public LinearLayout reportContainer;

    /**
     * Up navigation takes the same path as the back button, then returns whatever the superclass
     * reports.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
		return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_report);
        getSupportActionBar().setTitle(R.string.commission_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        reportContainer = findViewById(R.id.linear);

        // Both fields start at the current day in the dd/MM/yyyy pattern that the date handlers
        // and loadReport parse. The first request therefore covers only today.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        // Runs after the fields are filled, so the first request already carries today's date at
        // both ends of the range.
        loadReport();

				ButtonStyler.apply(fromDateInput, toDateInput, searchButton);
    }

    /**
     * Opens a date picker seeded with the date in the from field, or with the current date when
     * the field is empty. The listener is built with this activity and 0, where onToDateClick
     * passes 1.
     */
    public void onFromDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!InputUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // When parsing fails, the exception goes to InputUtils.onParseError, and the
                // calendar is seeded with whatever date it returns.
                date = InputUtils.onParseError(e);
            }
            calendar.setTime(date);
        }

        // Calendar.MONTH is zero-based, the same base DatePickerDialog expects, so the value
        // passes through unchanged.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new CommissionReportDateListener
                (this, 0), calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        InputUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onToDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!InputUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = InputUtils.onParseError(e);
            }
            calendar.setTime(date);
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new CommissionReportDateListener
                (this, 1), calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        InputUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onSearchClick(View view) {
        // Sends the same request as onCreate, using whatever the date fields hold now.
        loadReport();
    }

    /**
     * Builds the from_date and to_date parameters and sends the report request. A field that is
     * empty or fails to parse is sent as an empty string, which still goes through
     * AppUtils.encrypt.
     */
    public final void loadReport() {
        HashMap<String, String> params = new HashMap<>();
        String fromDate = "";
        String toDate = "";

        if (!InputUtils.textEquals(fromDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                // Reorders the on-screen day/month/year into a four-digit year, then a two-digit
                // month and day. A day typed as 7 is sent as 07.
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

		// The activity serves as both context and listener, so the reply arrives in onResponse.
		new ApiRequest(this, this, ApiUrls.commissionReportUrl, params, this, Boolean.TRUE).execute();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // An error reply changes nothing, so rows from the previous search stay on screen.
        if (!isError) {
            try {
                // Clears the container before parsing, so a new search replaces the old rows
                // instead of adding to them. If parsing then throws, only the rows added before
                // the failure remain.
                reportContainer.removeAllViews();
                JSONObject root = new JSONObject(response);
                // Rows are built only for status "1". Any other status shows the reply's message
                // and leaves the container empty.
                if (root.getString("status").equals("1")) {
                    JSONArray dataArray = root.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject data = dataArray.getJSONObject(i);
                        String recharges = data.getString("recharge_count");
                        String commission = data.getString("commission");
                        String credit = data.getString("total_credit");
                        String debit = data.getString("total_debit");
                        String user = data.getString("name");

                        BigDecimal commissionAmount;
                        BigDecimal creditAmount;
                        BigDecimal debitAmount;
                        // An amount BigDecimal cannot parse, such as an empty string, falls back
                        // to zero, so one bad field does not drop the row.
                        try {
                            commissionAmount = new BigDecimal(commission);
                        } catch (Exception e) {
                            commissionAmount = new BigDecimal(BigInteger.ZERO);
                        }
                        try {
                            creditAmount = new BigDecimal(credit);
                        } catch (Exception e) {
                            creditAmount = new BigDecimal(BigInteger.ZERO);
                        }
                        try {
                            debitAmount = new BigDecimal(debit);
                        } catch (Exception e) {
                            debitAmount = new BigDecimal(BigInteger.ZERO);
                        }

                        View view = LayoutInflater.from(this).inflate(R.layout.commission_report_view, null);
                        TextView userID = view.findViewById(R.id.tvUserID);
                        TextView rechargesCount = view.findViewById(R.id.tvTotalRecharges);
                        TextView creditAmountView = view.findViewById(R.id.tvCreditAmount);
                        TextView commissionAmountView = view.findViewById(R.id.tvTotalCommission);
                        TextView debitAmountView = view.findViewById(R.id.tvDebitAmount);

                        userID.setText(user);
                        rechargesCount.setText(recharges);
                        // Scaling to two places with HALF_UP turns 12.345 into 12.35 and 7 into
                        // 7.00. The rupee string and a space come first.
                        commissionAmountView.setText(getResources().getString(R.string.rupee) + " " + commissionAmount
                                .setScale(2, RoundingMode.HALF_UP));
                        creditAmountView.setText(getResources().getString(R.string.rupee) + " " + creditAmount
                                .setScale(2, RoundingMode.HALF_UP));
                        debitAmountView.setText(getResources().getString(R.string.rupee) + " " + debitAmount
                                .setScale(2, RoundingMode.HALF_UP));

                        reportContainer.addView(view);
                    }
                    // This runs only for status 1, so the toast means the reply held an empty data
                    // array.
                    if (reportContainer.getChildCount() <= 0) {
                        AppUtils.showToast(this, getResources().getString(R.string.record_not_found));
                    }
                } else {
                    AppUtils.showToast(this, root.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
