/*
 * Shows the wallet ledger: rows fetched from the wallet summary endpoint become TransactionRecord
 * objects listed through TransactionListAdapter. onCreate binds the views, hides the wallet
 * choice, wallet card and type layouts, sends a first request carrying only wallet_type, and
 * starts a ProfileDataLoader. onPairSelected fills the balance label and the two wallet radio
 * labels from a pair of values. requestType is set to SUMMARY_TYPE before each summary request,
 * and onResponse builds the list only while it holds that value. onSearchClick sends the date
 * range, wallet type and an optional numeric transaction type picked from the spinner.
 */
package com.dalrorex.reports;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.listeners.ItemClickDispatcher;

import app.adapter.TransactionListAdapter;
import app.adapter.WalletSummaryRadioListener;
import app.adapter.WalletSummaryDateListener;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import profile.ProfileDataLoader;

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

import app.core.TransactionRecord;
import app.core.PairCallback;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

public class WalletSummary extends AppCompatActivity implements ApiResponseListener, PairCallback {
    public RadioGroup radioGroup;
    public TextView balanceLabel;
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public ListView walletList;
    public Spinner txnTypeSpinner;
    public ShimmerFrameLayout shimmerLayout;
    public RadioButton rechargeRadio, utilitiesRadio;
    public RelativeLayout emptyView;
    public LinearLayout selectWalletLayout, totalBalanceLayout, selectTypeLayout;
    /**
     * Tags which request a response belongs to; it starts at 0, is set to SUMMARY_TYPE before each
     * wallet summary request, and is never reset in this class.
     */
    public Integer requestType = 0;
    /**
     * onResponse compares this by value with compareTo, so the identity of the boxed Integer does
     * not matter.
     */
    public final Integer SUMMARY_TYPE = 1;
    public CardView walletCard;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onPairSelected(String recharge, String utility) {
        balanceLabel.setText(recharge);
        rechargeRadio.setText(getResources().getString(R.string.recharge_wallet) + "\n" + getResources().getString(R.string.rupee) + " " + recharge);
        utilitiesRadio.setText(getResources().getString(R.string.utilities_wallet) + "\n" + getResources().getString(R.string.rupee) + " " + utility);
    }

    @Override
    public final void onResponse(String result, boolean error) {
        if (!error) {
            // Only the wallet summary request fills the list
            if (requestType.compareTo(SUMMARY_TYPE) == 0) {
                walletList.setVisibility(View.VISIBLE);
                // Hides the shimmer and returns the list that the records below are appended to.
                ArrayList<TransactionRecord> list = ValidationUtils.hideAndCreateList(shimmerLayout, View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status "1" yields rows; any other status toasts the server's message,
                    // and the empty list is still attached below.
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // created_at, remark and transaction_type are required: a missing key
                            // throws JSONException and ends the loop, keeping the rows added
                            // before it.
                            String transactionDate = object.getString("created_at");
                            Date date = new Date();
                            try {
                                // A created_at that does not match the pattern is only logged, so
                                // the row shows the current time instead.
                                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(transactionDate);
                            } catch (ParseException e) {

                                e.printStackTrace();
                            }
                            // The date is rewritten as day/month/year with a 12-hour clock and an
                            // AM/PM marker, so 14:05:09 becomes 02:05:09 PM; the marker text
                            // follows the default locale.
                            transactionDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                            BigDecimal creditAmount;
                            try {
                                // Any failure here gives zero, whether a missing key, a JSON null
                                // read as "null" or non-numeric text, so a bad amount never drops
                                // the row.
                                creditAmount = new BigDecimal(object.getString("credit_amount"));
                            } catch (Exception e) {
                                creditAmount = BigDecimal.ZERO;
                            }
                            BigDecimal debitAmount;
                            try {
                                debitAmount = new BigDecimal(object.getString("debit_amount"));
                            } catch (Exception e) {
                                debitAmount = BigDecimal.ZERO;
                            }
                            BigDecimal balance;
                            try {
                                balance = new BigDecimal(object.getString("wallet_balance"));
                            } catch (Exception e) {
                                balance = BigDecimal.ZERO;
                            }
                            String remark = object.getString("remark");
                            String txnType = object.getString("transaction_type");
                            // The number is null when the key is absent or holds JSON null, which
                            // getString reads as the text "null".
                            String number = object.has("number") && !object.getString("number").equals("null") ? object.getString("number") : null;
                            TransactionRecord item = new TransactionRecord();
                            item.date = transactionDate;
                            // Amounts are rounded to two places half-up: 12.345 becomes 12.35,
                            // 12.344 becomes 12.34, and 5 becomes 5.00.
                            item.credit = creditAmount.setScale(2, RoundingMode.HALF_UP);
                            item.debit = debitAmount.setScale(2, RoundingMode.HALF_UP);
                            item.balance = balance.setScale(2, RoundingMode.HALF_UP);
                            item.remark = remark;
                            item.type = txnType;
                            item.rechargeNumber = number;
                            list.add(item);
                        }
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is replaced even when no rows were parsed, so the empty view shows
                // for an empty result.
                TransactionListAdapter adapter = new TransactionListAdapter(this, list, 1);
                walletList.setAdapter(adapter);
                // Item clicks are handed to an ItemClickDispatcher built with this activity and 4.
                walletList.setOnItemClickListener(new ItemClickDispatcher(this, 4));
                walletList.setEmptyView(emptyView);
            }
        } else {
            walletList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            walletList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_summary);
        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        balanceLabel = findViewById(R.id.tvWalletBalance);
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        walletList = findViewById(R.id.lvWalletSummary);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);
        selectWalletLayout = findViewById(R.id.selectWalletLayout);
        rechargeRadio = findViewById(R.id.rbRecharge);
        utilitiesRadio = findViewById(R.id.rbUtitlites);
        totalBalanceLayout = findViewById(R.id.totalBalanceLayout);
        radioGroup = findViewById(R.id.radioGroup);
        selectTypeLayout = findViewById(R.id.selectTypeLayout);
        txnTypeSpinner = findViewById(R.id.spTxnType);
        walletCard = findViewById(R.id.cvWallet);
        TextView tvBalance = findViewById(R.id.tvWalletBalance1);
        TextView tvTodaysSale = findViewById(R.id.tvTodaysSale);
        TextView tvCommission = findViewById(R.id.tvCommission);
        // The wallet choice, wallet card and type filter stay hidden, so only the total balance
        // layout is shown.
        selectWalletLayout.setVisibility(View.GONE);
        totalBalanceLayout.setVisibility(View.VISIBLE);
        walletCard.setVisibility(View.GONE);
        selectTypeLayout.setVisibility(View.GONE);
        radioGroup.setOnCheckedChangeListener(new WalletSummaryRadioListener(this));
        ButtonStyler.applyStyle(fromDateInput, toDateInput, searchButton);

        HashMap<String, String> values = new HashMap<>();
        // Sends "1" when the recharge radio is checked, "2" for utilities, and the encrypted empty
        // string when neither is, which rests on the layout's initial checked state.
        values.put("wallet_type", AppUtils.encrypt(rechargeRadio.isChecked() ? "1" : (utilitiesRadio.isChecked() ? "2" : "")));
       // The list stays hidden and the placeholder shows until onResponse handles the reply.
       walletList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        // This must be set before the request starts, or onResponse would skip the reply.
        requestType = SUMMARY_TYPE;
        // The first load sends only wallet_type, with no date range or type filter, and passes
        // false for progress.
        new ApiRequest(this, this, ApiUrls.walletSummaryUrl, values, this, false).execute();
        // Started after the summary request; the balance label and radio labels keep their layout
        // text until onPairSelected runs.
        new ProfileDataLoader(this, this, this, false).load();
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
        // Calendar months are zero-based, which matches what DatePickerDialog expects.
        int month = cal.get(Calendar.MONTH); // return the month
        int day = cal.get(Calendar.DAY_OF_MONTH); // return the day of the month
        // The listener receives 0 here, while onToDateClick passes 1.
        DatePickerDialog dpd = new DatePickerDialog(this, new WalletSummaryDateListener(this, 0), year, month, day);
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
        DatePickerDialog dpd = new DatePickerDialog(this, new WalletSummaryDateListener(this, 1), year, month, day);
        InputUtils.showDatePicker(dpd.getDatePicker(), dpd);

    }

    /**
     * Builds a fresh parameter map from the current filters. Unlike onCreate, it does not hide the
     * list or show the shimmer before the request, and it passes true for progress.
     */
    public void onSearchClick(View view) {
        HashMap<String, String> values = new HashMap<>();
        String fromDate = "", toDate = "";
        // Blank or unparsable dates leave "", so from_date and to_date are always present in the
        // map, possibly as the encrypted empty string.
        if (!InputUtils.textEquals(fromDateInput, "")) {
            Date formatedFromDate;
            try {
                // Parsing is lenient by default, so an out-of-range day rolls into the next month
                // instead of failing, and trailing text after a valid date is ignored.
                formatedFromDate = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(formatedFromDate);
            } catch (ParseException e) {

                e.printStackTrace();
            }
        }
        if (!InputUtils.textEquals(toDateInput, "")) {
            Date formatedToDate;
            try {
                formatedToDate = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(formatedToDate);
            } catch (ParseException e) {

                e.printStackTrace();
            }
        }
        values.put("from_date", AppUtils.encrypt(fromDate));
        values.put("to_date", AppUtils.encrypt(toDate));
        String wallet_type = "";
        // Same wallet_type rule as onCreate: "1", "2", or "" when no radio is checked.
        if (rechargeRadio.isChecked()) {
            wallet_type = "1";
        } else if (utilitiesRadio.isChecked()) {
            wallet_type = "2";
        }
        values.put("wallet_type", AppUtils.encrypt(wallet_type));
        // Position 0 of the spinner means no type filter
        if (txnTypeSpinner.getSelectedItemPosition() > 0) {
            // The code is chosen by comparing the displayed text with string resources, so spinner
            // entries must match those strings exactly; the entry equal to R.string.surcharge
            // sends "6", and refund_commission sends "9".
            String item = txnTypeSpinner.getSelectedItem().toString();
            // This stays 0 when the text matches none of the resources, and "0" is then still sent
            // as txn_type.
            Integer txn_type = 0;
            if (item.equals(getResources().getString(R.string.recharge))) {
                txn_type = 1;
            } else if (item.equals(getResources().getString(R.string.fund_request))) {
                txn_type = 3;
            } else if (item.equals(getResources().getString(R.string.fund_transfer))) {
                txn_type = 4;
            } else if (item.equals(getResources().getString(R.string.commission))) {
                txn_type = 2;
            } else if (item.equals(getResources().getString(R.string.surcharge))) {
                txn_type = 6;
            } else if (item.equals(getResources().getString(R.string.cashback))) {
                txn_type = 8;
            } else if (item.equals(getResources().getString(R.string.refund))) {
                txn_type = 7;
            } else if (item.equals(getResources().getString(R.string.refund_commission))) {
                txn_type = 9;
            } else if (item.equals(getResources().getString(R.string.refund_surcharge))) {
                txn_type = 10;
            } else if (item.equals(getResources().getString(R.string.payment_gateway_charges))) {
                txn_type = 34;
            } else if (item.equals(getResources().getString(R.string.refer_income))) {
                txn_type = 39;
            }
            // The code is turned into its decimal text before encryption, so 34 becomes "34".
            values.put("txn_type", AppUtils.encrypt(txn_type.toString()));
        }
        // Reset to SUMMARY_TYPE so that onResponse parses this reply.
        requestType = SUMMARY_TYPE;
        new ApiRequest(this, this, ApiUrls.walletSummaryUrl, values, this, true).execute();
    }
}
