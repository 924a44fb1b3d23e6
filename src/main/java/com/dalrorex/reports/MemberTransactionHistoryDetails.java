/*
 * Shows one member's transaction history between two dates. onCreate reads a TransactionDetail
 * from the launching intent, puts its status, amount and type in the action bar subtitle, keeps
 * its date field as memberId and starts a fetch at once. The two date fields start at today and
 * are changed through date pickers, and the search button fetches again. fetchHistory sends the
 * encrypted id and dates to the member history endpoint with this activity as listener, and
 * onResponse turns the returned JSON rows into TransactionItem entries for the list.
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

import app.adapter.HistoryDateListener;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.TransactionItem;
import app.core.TransactionAdapter;
import app.core.TransactionDetail;
import app.handlers.ValidationUtils;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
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

public class MemberTransactionHistoryDetails extends AppCompatActivity implements ApiResponseListener {

    public EditText fromDateInput, toDateInput;
    public ListView historyList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Sent as the encrypted id on every fetch; it stays empty when the intent has no Details
     * extra, so a later search sends an encrypted empty id.
     */
    public String memberId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history_details);

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);

        Button searchButton = findViewById(R.id.btnSearch);
        historyList = findViewById(R.id.lvReport);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.member_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        // Both fields start at today's date in day/month/year form, the same pattern that the
        // pickers and fetchHistory parse back.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        Intent intent = getIntent();
        // Without the Details extra nothing is fetched here and the shimmer is left alone, so data
        // only loads once the search button is pressed.
        if (intent.hasExtra("Details")) {
            TransactionDetail details = (TransactionDetail) intent.getSerializableExtra("Details");
            getSupportActionBar().setSubtitle(details.status + " " + details.amount + " (" + details.type + ")");
            memberId = details.date;

            // The list is hidden and the shimmer shown until onResponse swaps them back; this
            // first fetch passes false for the progress flag, while a search passes true.
            historyList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);

            fetchHistory(false);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation is handled as a back press before the superclass call.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onFromDateClick(View view) {
        final Calendar cal = Calendar.getInstance();
        int year, month, day;
        Date fromDate;

        // An empty field leaves the calendar at the current date; otherwise the picker opens on
        // the typed date, and text that fails to parse takes whatever InputUtils.onParseError
        // returns.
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

        // The listener is given 0 here and 1 in onToDateClick, which is the only difference
        // between the two pickers.
        DatePickerDialog datepickerdialog = new DatePickerDialog(this, new HistoryDateListener(this, 0), year, month, day);
        InputUtils.showPicker(datepickerdialog.getDatePicker(), datepickerdialog);
    }

    public void onToDateClick(View view) {
        final Calendar calendar = Calendar.getInstance();
        int year, month, day;
        Date toDate;

        // Same steps as onFromDateClick, reading the to-date field.
        if (!InputUtils.textEquals(toDateInput, "")) {
            try {
                toDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                toDate = InputUtils.onParseError(e);
            }
            calendar.setTime(toDate);
        }

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datepickerdialog = new DatePickerDialog(this, new HistoryDateListener(this, 1), year, month, day);
        InputUtils.showPicker(datepickerdialog.getDatePicker(), datepickerdialog);
    }

    public void onSearchClick(View view) {
        fetchHistory(true);
    }

    /**
     * The request is built from the current field text on each call, so it picks up dates chosen
     * in the pickers; each date is reformatted from day/month/year to year-month-day before
     * encryption.
     */
    public final void fetchHistory(Boolean isProgress) {
        HashMap<String, String> param = new HashMap<>();
        param.put("id", AppUtils.encrypt(memberId));

        String fromDate = "", toDate = "";
        // An empty or unparsable field leaves the value as an empty string, which is still
        // encrypted and sent, so the request always carries both date keys.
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

        new ApiRequest(this, this, ApiUrls.memberTransactionHistory, param, this, isProgress).execute();
    }

    @Override
    public final void onResponse(String jsonResponse, boolean isError) {
        if (!isError) {
            historyList.setVisibility(View.VISIBLE);

            // The list returned by hideShimmer collects the parsed rows and goes to the adapter
            // even when the status check or parsing fails, in which case it may be empty or only
            // partly filled.
            ArrayList<TransactionItem> recharges = ValidationUtils.hideShimmer(shimmerLayout, View.GONE);

            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);

                String responseStatus = jsonObject.getString("status");

                // Only status "1" counts as success; any other status shows the server message as
                // a toast and binds an empty list.
                if (responseStatus.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);

                        // getString throws JSONException for a missing key, which ends the loop;
                        // the rows already added are still shown.
                        String operatorID = object.getString("operator_id");
                        String operatorName = object.getString("operator_name");
                        String number = object.getString("number");
                        String rechargeStatus = object.getString("status");
                        String paymentFrom = object.getString("payment_mode");
                        String amount = object.getString("recharge_amount");
                        BigDecimal amt;
                        // An amount that is not a valid number counts as zero instead of dropping
                        // the row.
                        try {
                            amt = new BigDecimal(amount);
                        } catch (Exception e) {
                            amt = BigDecimal.ZERO;
                        }
                        String commission = object.getString("commission");
                        BigDecimal comm;
                        try {
                            comm = new BigDecimal(commission);
                        } catch (Exception e) {
                            comm = BigDecimal.ZERO;
                        }
                        String transactionId = object.getString("txn_id");
                        String date = object.getString("recharge_date");

                        Date fetchDate;
                        try {
                            // A date in any other shape is replaced by the current time so the row
                            // still shows; the display form uses a 12-hour clock with an AM/PM
                            // marker.
                            fetchDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
                        } catch (ParseException e) {
                            fetchDate = new Date();
                            e.printStackTrace();
                        }

                        String rechargeDT = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(fetchDate);
                        String operatorRef = object.getString("operator_reference");
                        // These values are discarded, but reading them still requires the keys, so
                        // a row without them stops the parsing.
                        object.getString("circle_id");
                        object.getString("circle_name");
                        String service = object.getString("service");
                        String apiMessage = object.getString("api_message");
                        String opIcon = object.getString("icon");
                        String optional1 = "", optional2 = "", optional3 = "", optional4 = "";
                        // The optional fields are read only when present and otherwise stay empty.
                        if (object.has("optional1"))
                            optional1 = object.getString("optional1");
                        if (object.has("optional2"))
                            optional2 = object.getString("optional2");
                        if (object.has("optional3"))
                            optional3 = object.getString("optional3");
                        if (object.has("optional4"))
                            optional4 = object.getString("optional4");

                        // A JSON null read through getString comes back as the text null, which is
                        // blanked here.
                        if (number.equals("null"))
                            number = "";

                        // Amounts are shown without trailing zeros and zero as a plain 0: 150.50
                        // becomes 150.5, 200.00 becomes 200 and 0.00 becomes 0; the commission is
                        // formatted the same way.
                        TransactionItem item = new TransactionItem(operatorID, operatorName, number, rechargeStatus, (amt.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amt.stripTrailingZeros()).toPlainString(), transactionId, rechargeDT, operatorRef, service, apiMessage, opIcon, optional1, optional2, optional3, optional4, (comm.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : comm.stripTrailingZeros()).toPlainString(), paymentFrom);

                        recharges.add(item);
                    }
                } else {
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // setEmptyView makes the empty view visible whenever the adapter holds no rows.
            TransactionAdapter adapter = new TransactionAdapter(this, recharges, true);
            historyList.setAdapter(adapter);
            historyList.setEmptyView(emptyView);
        } else {
            // On a failed request the placeholder is swapped for the list but no adapter is set,
            // so earlier results stay and the empty view shows when there were none.
            historyList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            historyList.setEmptyView(emptyView);
        }
    }

}
