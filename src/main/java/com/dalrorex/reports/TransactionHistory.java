/*
 * Lists the user's recharge transactions from the TRANSACTION_HISTORY endpoint and lets the user
 * search them by number. onCreate hides the list behind a shimmer placeholder and sends the token,
 * plus a recharge_id when the launching intent carries one. onSearchClick sends the token with the
 * typed number. Every reply goes to onResponse, which turns each element of the data array into a
 * TransactionItem with a formatted date and amounts, then installs a TransactionAdapter. The list
 * is made visible whether the call succeeds or fails.
 */
package com.dalrorex.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.TransactionAdapter;
import app.core.TransactionItem;
import app.handlers.ValidationUtils;
import util.InputUtils;
import app.measurement.ButtonStyler;
import network.ApiRequest;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHistory extends AppCompatActivity implements ApiResponseListener {
    public EditText numberInput;
    public ListView transactionList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResponse(String response, boolean error) {
        if (!error) {
            transactionList.setVisibility(View.VISIBLE);
            // The row list comes from ValidationUtils.prepareList, which also receives the shimmer
            // layout and View.GONE; onSearchClick does not make the shimmer visible itself.
            ArrayList<TransactionItem> requests = ValidationUtils.prepareList(shimmerLayout, View.GONE);
            try {
                JSONObject object = new JSONObject(response);
                String status = object.getString("status");
                if (status.equals("1")) {
                    JSONArray array = object.getJSONArray("data");
                    // A missing required key throws JSONException, which is caught below, so rows
                    // parsed before the bad element are kept and later ones are dropped.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String operatorCode = obj.getString("operator_id");
                        String operatorName = obj.getString("operator_name");
                        String userNumber = obj.getString("number");
                        String state = obj.getString("status");
                        // The payment_mode value is kept in operatorId and passed as the last
                        // TransactionItem argument.
                        String operatorId = obj.getString("payment_mode");
                        String cost = obj.getString("recharge_amount");
                        // An unparsable amount becomes zero instead of dropping the row;
                        // commission below follows the same rule.
                        BigDecimal amount;
                        try {
                            amount = new BigDecimal(cost);
                        } catch (Exception ex) {
                            amount = BigDecimal.ZERO;
                        }
                        String id = obj.getString("txn_id");
                        String date = obj.getString("recharge_date");
                        // The server's 24-hour timestamp is reformatted as day/month/year with a
                        // 12-hour clock and an AM/PM marker, so a time of 14:05:09 shows as
                        // 02:05:09 PM. If parsing fails, dateTime keeps its new Date() value, so
                        // the row shows the current time.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date dateTime = new Date();
                        try {
                            dateTime = inputFormat.parse(date);
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        String rechargeDate = outputFormat.format(dateTime);
                        String orderNum = obj.getString("operator_reference");
                        String circleId = obj.getString("circle_id");
                        String circleName = obj.getString("circle_name");
                        String svcType = obj.getString("service");
                        String message = obj.getString("api_message");
                        String operatorIcon = obj.getString("icon");
                        String comm = obj.getString("commission");
                        BigDecimal commission;
                        try {
                            commission = new BigDecimal(comm);
                        } catch (Exception ex) {
                            commission = BigDecimal.ZERO;
                        }
                        // These five keys are optional; any that are absent become empty strings.
                        String customerName = "";
                        if (obj.has("customer_name")) {
                            customerName = obj.getString("customer_name");
                        }
                        String externalId1 = "";
                        if (obj.has("optional1")) {
                            externalId1 = obj.getString("optional1");
                        }
                        String externalId2 = "";
                        if (obj.has("optional2")) {
                            externalId2 = obj.getString("optional2");
                        }
                        String externalId3 = "";
                        if (obj.has("optional3")) {
                            externalId3 = obj.getString("optional3");
                        }
                        String externalId4 = "";
                        if (obj.has("optional4")) {
                            externalId4 = obj.getString("optional4");
                        }
                        // The literal text "null" for the number is blanked so that it is not
                        // displayed.
                        if (userNumber.equals("null")) {
                            userNumber = "";
                        }
                        BigDecimal fCost;
                        // Zero is replaced by an unscaled zero so it prints as 0 rather than, say,
                        // 0.00. Other values lose their trailing zeros, and toPlainString keeps
                        // them out of exponent form, so "150.00" shows as 150, "1.50" as 1.5 and
                        // "1500" as 1500.
                        if (amount.signum() == 0) {
                            fCost = new BigDecimal(BigInteger.ZERO, 0);
                        } else {
                            fCost = amount.stripTrailingZeros();
                        }
                        BigDecimal fCommission;
                        // Same trimming as the amount.
                        if (commission.signum() == 0) {
                            fCommission = new BigDecimal(BigInteger.ZERO, 0);
                        } else {
                            fCommission = commission.stripTrailingZeros();
                        }
                        TransactionItem listItem = new TransactionItem(
                                operatorCode,
                                operatorName,
                                userNumber,
                                state,
                                fCost.toPlainString(),
                                id,
                                rechargeDate,
                                orderNum,
                                svcType,
                                message,
                                operatorIcon,
                                customerName,
                                externalId1,
                                externalId2,
                                externalId3,
                                externalId4,
                                fCommission.toPlainString(),
                                operatorId
                        );
                        requests.add(listItem);
                    }
                } else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            // The adapter is replaced even when status is not "1" or parsing stopped early. The
            // list then shows the partial or empty result, and the empty view covers the empty
            // case.
            TransactionAdapter adapter = new TransactionAdapter(this, requests, false);
            transactionList.setAdapter(adapter);
            transactionList.setEmptyView(emptyView);
        } else {
            // On a failed call, the old adapter stays if there is one; only the loading
            // placeholder is removed.
            transactionList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            transactionList.setEmptyView(emptyView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        numberInput = findViewById(R.id.txtNumber);
        Button search = findViewById(R.id.btnSearch);
        transactionList = findViewById(R.id.lvTransactionList);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);
        Intent intent = getIntent();
        // Both branches send the token under id; the recharge_id extra only adds one more key.
        if (intent.hasExtra("recharge_id")) {
            String txnId = intent.getStringExtra("recharge_id");
            HashMap<String, String> map = new HashMap<>();
            map.put("id", AppUtils.encrypt(AppUtils.token));
            map.put("recharge_id", AppUtils.encrypt(txnId));
            // The list stays hidden behind the shimmer until onResponse makes it visible.
            transactionList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            new ApiRequest(this, this, ApiUrls.TRANSACTION_HISTORY, map, this, false).send();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", AppUtils.encrypt(AppUtils.token));
            transactionList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            new ApiRequest(this, this, ApiUrls.TRANSACTION_HISTORY, map, this, false).send();
        }
        ButtonStyler.style(search);
    }

    public void onSearchClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", AppUtils.encrypt(AppUtils.token));
        // InputUtils.putInput fills the number key from the input field. This search leaves the
        // visibility of the list and the shimmer as it is.
        InputUtils.putInput(numberInput, map, "number");
        new ApiRequest(this, this, ApiUrls.TRANSACTION_HISTORY, map, this, true).send();
    }
}
