/*
 * Profit report that lists earnings for the logged-in token, with totals for commission and
 * recharge amount. onCreate loads the report straight away, sending only the encrypted token and
 * showing the shimmer in place of the list; the from and to fields are not prefilled here and are
 * set through date pickers. onSearchClick repeats the request with an optional number filter and
 * the chosen dates. onResponse parses each row into an EarningItem, sums the totals and binds the
 * list together with an item click handler.
 */
package com.dalrorex.reports;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.EarningDateListener;
import app.adapter.EarningItem;
import app.adapter.TransactionListAdapter;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import app.handlers.ValidationUtils;

import app.listeners.ItemClickDispatcher;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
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

import network.ApiRequest;

public class MyEarning extends AppCompatActivity implements ApiResponseListener {

    public EditText fromDateInput, toDateInput, numberInput;
    public ListView earningList;
    public RelativeLayout emptyView;
    public Button searchButton;
    public TextView totalCommissionView;
    public TextView totalAmountView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning);

        getSupportActionBar().setTitle(R.string.profit_report);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        earningList = findViewById(R.id.lvEarning);
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        numberInput = findViewById(R.id.txtNumber);
        searchButton = findViewById(R.id.btnSearch);
        totalCommissionView = findViewById(R.id.tvTotalCommission);
        totalAmountView = findViewById(R.id.tvTotalAmount);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The first request sends only the id, with no number or date keys, unlike onSearchClick.
        HashMap<String, String> param = new HashMap<>();
        param.put("id", AppUtils.encrypt(AppUtils.token));

        earningList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // The progress flag is FALSE here, while the shimmer is showing, and TRUE on search.
        new ApiRequest(this, this, ApiUrls.myEarning, param, this, Boolean.FALSE).execute();

        ButtonStyler.style(
                fromDateInput,
                toDateInput,
                searchButton
        );
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onFromDateClick(View view) {
        final Calendar cal = Calendar.getInstance();
        int year, month, day;
        Date fromDate;

        // Opens the picker on the typed from-date, or on today when the field is empty; unparsable
        // text uses the value from InputUtils.onParseError.
        if (!InputUtils.textEquals(fromDateInput, "")) {
            try {
                fromDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                fromDate = InputUtils.onParseError(e);
            }
            cal.setTime(fromDate);
        }

        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

        // EarningDateListener is given 0 for the from field and 1 for the to field.
        DatePickerDialog datepickerdialog = new DatePickerDialog(this, new EarningDateListener(this, 0), year, month, day);

        InputUtils.showPicker(datepickerdialog.getDatePicker(), datepickerdialog);
    }

    public void onToDateClick(View view) {
        final Calendar cal = Calendar.getInstance();
        int year, month, day;
        Date fromDate;

        // Mirrors onFromDateClick for the to-date field.
        if (!InputUtils.textEquals(toDateInput, "")) {
            try {
                fromDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                fromDate = InputUtils.onParseError(e);
            }
            cal.setTime(fromDate);
        }

        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datepickerdialog = new DatePickerDialog(this, new EarningDateListener(this, 1), year, month, day);

        InputUtils.showPicker(datepickerdialog.getDatePicker(), datepickerdialog);
    }

    public void onSearchClick(View view) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", AppUtils.encrypt(AppUtils.token));
        // An empty number field sends an encrypted empty string, so the number key is always
        // present.
        param.put("number", (InputUtils.textEquals(numberInput, "")) ? AppUtils.encrypt("") : AppUtils.encrypt(numberInput.getText().toString().trim()));

        String fromDate = "", toDate = "";
        // Day/month/year text becomes year-month-day; a failed parse leaves the empty string,
        // which is still sent.
        if (!InputUtils.textEquals(fromDateInput, "")) {
            try {
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!InputUtils.textEquals(toDateInput, "")) {
            try {
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        param.put("from_date", AppUtils.encrypt(fromDate));
        param.put("to_date", AppUtils.encrypt(toDate));

        new ApiRequest(this, this, ApiUrls.myEarning, param, this, Boolean.TRUE).execute();
    }

    @Override
    public final void onResponse(String jsonResponse, boolean isError) {
        if (!isError) {
            earningList.setVisibility(View.VISIBLE);

            ArrayList<EarningItem> earnings = ValidationUtils.hideShimmer(shimmerLayout, View.GONE);
            // The running totals start at zero and stay there when the status is not 1 or parsing
            // fails on the first row.
            BigDecimal commission = BigDecimal.ZERO;
            BigDecimal amount = BigDecimal.ZERO;
            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                String responseStatus = jsonObject.getString("status");

                if (responseStatus.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // Non-numeric amount or credit text counts as zero, both in the row and in
                        // the totals.
                        String amt = object.getString("recharge_amount");
                        BigDecimal amount0;
                        try {
                            amount0 = new BigDecimal(amt);
                        } catch (Exception e) {
                            amount0 = BigDecimal.ZERO;
                        }
                        String comm = object.getString("credit_amount");
                        BigDecimal comm0;
                        try {
                            comm0 = new BigDecimal(comm);
                        } catch (Exception e) {
                            comm0 = BigDecimal.ZERO;
                        }
                        // These reads are discarded but still require their keys; a missing key
                        // throws and stops the loop, leaving the list and totals as far as they
                        // were parsed.
                        object.getString("debit_amount");
                        object.getString("wallet_balance");
                        object.getString("transaction_type");
                        String transactionId = object.getString("txn_id");
                        object.getString("remark");
                        String date = object.getString("recharge_date");
                        String name = object.getString("name");
                        String number = object.getString("number");
                        String operatorId = object.getString("operator_id");
                        String operator = object.getString("operator_name");
                        String service = object.getString("service");
                        String opIcon = object.getString("icon");

                        Date fetchDate;
                        try {
                            // An unparsable date falls back to the current time.
                            fetchDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
                        } catch (ParseException e) {
                            fetchDate = new Date();
                            e.printStackTrace();
                        }

                        String transactionDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(fetchDate);

                        // A JSON null arrives as the text null and is shown blank.
                        if (number.equals("null"))
                            number = "";

                        // The recharge amount drops trailing zeros (100.00 to 100, zero to 0),
                        // while the commission is rounded half up to two places (12.345 to 12.35,
                        // 5 to 5.00).
                        EarningItem item = new EarningItem(number, (amount0.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amount0.stripTrailingZeros()).toPlainString(), operatorId, transactionId, comm0.setScale(2, RoundingMode.HALF_UP).toPlainString(), operator, service, transactionDate, name, opIcon);
                        earnings.add(item);

                        // Totals use the unrounded values and are rounded once at display, so
                        // credits of 0.125 and 0.125 total 0.25, although each row shows 0.13.
                        commission = commission.add(comm0);
                        amount = amount.add(amount0);
                    }
                } else {
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Totals are written even when nothing parsed, showing 0.00 for commission and 0 for
            // amount.
            totalCommissionView.setText(getResources().getString(R.string.commission) + ": ₹ " + commission.setScale(2, RoundingMode.HALF_UP).toPlainString());
            totalAmountView.setText(getResources().getString(R.string.amount) + ": ₹ " + (amount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros()).toPlainString());

            TransactionListAdapter adapter = new TransactionListAdapter(this, earnings, 0);
            earningList.setAdapter(adapter);
            earningList.setEmptyView(emptyView);
            // ItemClickDispatcher is given 3 and is attached on every successful response.
            earningList.setOnItemClickListener(new ItemClickDispatcher(this, 3));
        } else {
            // A failed request keeps the previous adapter and totals and only swaps the shimmer
            // for the list, showing the empty view if there are no rows.
            earningList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            earningList.setEmptyView(emptyView);
        }
    }

}
