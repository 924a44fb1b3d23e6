/*
 * Shows operator-wise amount and commission totals for a date range and an optional service
 * filter. onCreate fills both date fields with today's date and builds a service spinner with
 * "All" first, followed by the entries of HomeActivity.serviceStatus. It then requests the report
 * at once. loadReport reformats the dd/MM/yyyy inputs as yyyy-MM-dd, encrypts them with
 * AppUtils.encrypt and sends them through ApiRequest with this activity as the listener.
 * onResponse parses the rows, adds up the totals and binds the rows to a MultiItemAdapter.
 * totalAmount and totalProfit are shared by both methods: loadReport resets them and onResponse
 * adds to them.
 */
package com.dalrorex.reports;

import adapters.MultiItemAdapter;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.OperatorReportDateListener;
import app.core.BankItem;

import app.measurement.ButtonStyler;

import com.dalrorex.HomeActivity;
import com.dalrorex.R;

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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.NotificationItem;

import app.util.CommonUtils;

/**
 * The activity is its own ApiResponseListener, so the report request made in loadReport comes back
 * to onResponse below.
 */
public class OperatorwiseProfitReport extends AppCompatActivity implements ApiResponseListener{

    public TextView totalAmountView;
    public TextView totalProfitView;

    /**
     * Running sums for the current report. They are zeroed at the start of every loadReport and
     * summed row by row in onResponse.
     */
    public BigDecimal totalAmount = BigDecimal.ZERO, totalProfit = BigDecimal.ZERO;

    public EditText fromDateInput;
    public EditText toDateInput;

    public Button searchButton;

    public RelativeLayout emptyView;

    public ListView reportList;

    public Spinner serviceSpinner;

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button, and the superclass result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operatorwise_profit_report);

        getSupportActionBar().setTitle(R.string.operatorwise_profit_report);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        totalAmountView = findViewById(R.id.tvTotalAmount);
        totalProfitView = findViewById(R.id.tvTotalProfit);
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);
        reportList = findViewById(R.id.lvReport);
        serviceSpinner = findViewById(R.id.spService);

        // Both fields start on today's date, so the automatic first load covers only the current
        // day.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        
        // "All" sits at spinner position 0 with id "0". loadReport treats position 0 as "no
        // service filter".
        List<BankItem> serviceOptions = new ArrayList<BankItem>();
        serviceOptions.add(new BankItem("0", "All"));
        for (int i=0; i<HomeActivity.serviceStatus.size(); i++) {
            // Each serviceStatus element is cast to NotificationItem. Its notificationId becomes
            // the option id and its message becomes the shown label.
            NotificationItem service = (NotificationItem) HomeActivity.serviceStatus.get(i);
            serviceOptions.add(new BankItem(service.notificationId, service.message));
        }
        // ArrayAdapter labels each BankItem with its toString() result in the default spinner row
        // layout.
        ArrayAdapter<BankItem> serviceOptionArrayAdapter = new ArrayAdapter<BankItem>(this, android.R.layout.simple_spinner_item, serviceOptions);
        serviceSpinner.setAdapter(serviceOptionArrayAdapter);
        // The empty view is shown whenever the list adapter holds no rows.
        reportList.setEmptyView(emptyView);

        ButtonStyler.style(fromDateInput, toDateInput, searchButton);

        loadReport();
    }

    public void onFromDateClick(View view) {
        Calendar cal = Calendar.getInstance();
        // An empty field leaves the Calendar on the current date, so the picker opens on today.
        if (!InputUtils.isEqual(fromDateInput, "")) {
            Date selectedDate;
            try {
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // If the field text does not parse, the starting date is whatever
                // InputUtils.handleParseError returns.
                selectedDate = InputUtils.handleParseError(e);
            }
            cal.setTime(selectedDate);
        }
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the same convention DatePickerDialog expects.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // The second argument is 0 here and 1 in onToDateClick. That is the only difference
        // between the two listeners.
        OperatorReportDateListener listener = new OperatorReportDateListener(this, 0);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, listener, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        // No show() call is made here; the picker and dialog are handed to InputUtils.attachDialog
        // together.
        InputUtils.attachDialog(datePicker, datePickerDialog);
    }

    /**
     * Same steps as onFromDateClick, but it reads the to-date field and builds the listener with
     * 1.
     */
    public void onToDateClick(View view) {
        Calendar cal = Calendar.getInstance();
        if (!InputUtils.isEqual(toDateInput, "")) {
            Date selectedDate;
            try {
                selectedDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                selectedDate = InputUtils.handleParseError(e);
            }
            cal.setTime(selectedDate);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        OperatorReportDateListener listener = new OperatorReportDateListener(this, 1);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, listener, year, month, day);
        DatePicker datePicker = datePickerDialog.getDatePicker();
        InputUtils.attachDialog(datePicker, datePickerDialog);
    }

    /**
     * Reruns the report with whatever the date fields and spinner hold now.
     */
    public void onSearchClick(View view) {
        loadReport();
    }

    public final void loadReport() {
        // Resetting first matters because onResponse only adds to these sums. Without it, every
        // search would pile onto the previous totals.
        totalAmount = totalProfit = BigDecimal.ZERO;

        HashMap<String, String> params = new HashMap<String, String>();

        // Stays empty when the field is blank or does not parse as dd/MM/yyyy. Otherwise
        // day/month/year text is reordered to year-month-day with dashes.
        String fromDate = "";
        if (!InputUtils.isEqual(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String toDate = "";
        if (!InputUtils.isEqual(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Both dates are always sent, even when empty, and each is encrypted first.
        params.put("from_date", AppUtils.encrypt(fromDate));
        params.put("to_date", AppUtils.encrypt(toDate));
        // Position 0 is the "All" entry, so no service_id is sent for it. Any other choice sends
        // that BankItem's id, encrypted.
        if (serviceSpinner.getSelectedItemPosition() != 0) {
            params.put("service_id", AppUtils.encrypt(((BankItem) serviceSpinner.getSelectedItem()).id));
        }

        // This activity is passed as the listener, so the reply arrives in onResponse.
        new ApiRequest(this, this, ApiUrls.operatorProfitReport, params, this, true).execute();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // On an error reply nothing is rebuilt: the list and the total views keep what they showed
        // before.
        if (isError == false) {
            ArrayList<Map<String, String>> reportData = new ArrayList<Map<String, String>>();
            try {
                JSONObject jObject = new JSONObject(response);
                String status = jObject.getString("status");
                // Only status "1" carries rows. Any other status shows the server's message as a
                // toast and leaves reportData empty.
                if (status.equals("1")) {
                    JSONArray array = jObject.getJSONArray("data");
                    for(int i = 0; i < array.length(); i++){
                        JSONObject object = array.getJSONObject(i);
                        // getString throws when a key is missing. That sends control to the outer
                        // catch and drops the remaining rows, but rows already added stay in
                        // reportData and the totals.
                        String operatorId = object.getString("operator_id");
                        String operatorName = object.getString("operator_name");
                        String icon = object.getString("icon");
                        String amount = object.getString("amount");
                        String rechargeCount = object.getString("recharge_count");
                        String commission = object.getString("commission");

                        // A non-numeric amount or commission counts as zero in the totals, while
                        // the original string is still stored in the row.
                        BigDecimal n1;
                        try {
                            n1 = new BigDecimal(amount);
                        } catch (Exception ex) {
                            n1 = BigDecimal.ZERO;
                        }
                        BigDecimal n2;
                        try {
                            n2 = new BigDecimal(commission);
                        } catch (Exception ex) {
                            n2 = BigDecimal.ZERO;
                        }

                        totalAmount = totalAmount.add(n1);
                        totalProfit = totalProfit.add(n2);

                        // Each row is kept as a string map under the same keys as the JSON fields.
                        Map<String, String> item = new HashMap<String, String>();
                        item.put("operator_id", operatorId);
                        item.put("operator_name", operatorName);
                        item.put("icon", icon);
                        item.put("amount", amount);
                        item.put("recharge_count", rechargeCount);
                        item.put("commission", commission);
                        reportData.add(item);
                    }
                } else {
                    AppUtils.showToast(OperatorwiseProfitReport.this, jObject.getString("message"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // This runs even after a parse failure or a non-"1" status. The list is replaced with
            // whatever rows were collected, and zero rows brings up the empty view.
            MultiItemAdapter adapter = new MultiItemAdapter(this, OperatorwiseProfitReport.this, reportData);
            reportList.setAdapter(adapter);
            reportList.setEmptyView(emptyView);

            // Totals are passed with scale 2 and HALF_UP. At that scale, for example, 10.125
            // rounds to 10.13.
            CommonUtils.setRoundedText(totalAmount, 2, RoundingMode.HALF_UP, totalAmountView);
            CommonUtils.setRoundedText(totalProfit, 2, RoundingMode.HALF_UP, totalProfitView);
        }
    }
}
