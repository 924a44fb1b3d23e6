/*
 * Lists wallet ledger entries for a from/to date range and reloads them on demand. onCreate fills
 * both date fields with today and fetches at once. The search button and the two date pickers work
 * on the same fields, which fetchTransactions reads, reformats and encrypts into the request. The
 * isDMT extra chooses between the DMT and AEPS summary URLs for every fetch. onResponse turns each
 * returned row into a TransactionRecord with two-decimal amounts and hands the list to
 * TransactionListAdapter. The shimmer shows from the start of each fetch until a reply arrives.
 */
package com.dalrorex.banking.aeps.pay2new;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapter.TransactionListAdapter;

import app.measurement.ButtonStyler;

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

import app.aeps.WalletDateListener;

import network.ApiRequest;

import app.core.TransactionRecord;
import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.ApiUrls;

public class Pay2NewAEPSWalletSummary extends AppCompatActivity implements ApiResponseListener {
    /**
     * Both date fields hold text in dd/MM/yyyy form, which the pickers and fetchTransactions both
     * parse.
     */
    public EditText fromDateInput; //Form Input FromDate
    public EditText toDateInput; //Form Input ToDate
    public Button searchButton; // Button For api calling

    public ListView walletList;  //Declaration of ListView for Display Wallet Summary data.
    public RelativeLayout emptyView;  //Declaration of RelativeLayout Shown When Wallet List is empty
    public ShimmerFrameLayout shimmerLayout;  //Declaration of ShimmerFrameLayout
    /**
     * Set once from the isDMT extra in onCreate and false when that extra is absent. It decides
     * which summary URL fetchTransactions calls.
     */
    public Boolean isDmt = false;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed(); //Used to go back to previous activity.
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  //Used to Initializes the activity.
        setContentView(R.layout.activity_pay2_new_aepswallet_summary);  //Used to set xml file for this page.

        //Setup ToolBar
        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        //Form Input Field Declaration
        walletList = findViewById(R.id.lvWalletSummary);
        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        //Get Passed Data
        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        //Initialize Input Field
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        fetchTransactions();
        //Styling Form Input Field And Button
        ButtonStyler.style(fromDateInput, toDateInput, searchButton);
    }

    public void onSearchClick(View view) {
        fetchTransactions();
    }

    /**
     * Opens the picker on the date already in the field, or on today when the field is empty. When
     * the text does not parse, InputUtils.handleParseError supplies the date instead.
     */
    public void onFromDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        Date date;
        if (!InputUtils.textEquals(fromDateInput, "")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException exception) {
                date = InputUtils.handleParseError(exception);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the month form DatePickerDialog takes.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The second argument to WalletDateListener is the only difference from onToDateClick.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new WalletDateListener(this, 0), year, month, day);
        InputUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Works like onFromDateClick, but reads toDateInput and passes 1 to WalletDateListener.
     */
    public void onToDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        Date date;
        if (!InputUtils.textEquals(toDateInput, "")) {
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException exception) {
                date = InputUtils.handleParseError(exception);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new WalletDateListener(this, 1), year, month, day);
        InputUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Hides the list and shows the shimmer until onResponse reverses this. Each date field is
     * converted from dd/MM/yyyy to yyyy-MM-dd. An empty or unparseable field leaves its value as
     * an empty string, which is still encrypted and sent.
     */
    public void fetchTransactions() {
        walletList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        String fromDate = "";
        if (!InputUtils.textEquals(fromDateInput, "")) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = dateFormat.parse(fromDateInput.getText().toString().trim());
                SimpleDateFormat toDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                fromDate = toDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String toDate = "";
        if (!InputUtils.textEquals(toDateInput, "")) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = dateFormat.parse(toDateInput.getText().toString().trim());
                SimpleDateFormat toDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                toDate = toDateFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Both dates pass through AppUtils.encrypt before going into the request parameters.
        params.put("from_date", AppUtils.encrypt(fromDate));
        params.put("to_date", AppUtils.encrypt(toDate));
        String apiUrl = isDmt ? ApiUrls.dmtWalletSummaryUrl : ApiUrls.aepsWalletSummaryUrl;
        ApiRequest apiRequest = new ApiRequest(this, this, apiUrl, params, this, false);
        // The reply is handled in onResponse, which this activity implements for
        // ApiResponseListener.
        apiRequest.execute();
    }

    /**
     * When isError is false, the list becomes visible and is rebuilt from scratch. A status other
     * than 1 shows the server message as a toast and leaves the list empty, so emptyView appears.
     */
    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            walletList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);

            ArrayList<TransactionRecord> transactions = new ArrayList<>();
            try {
                JSONObject jsonResponse = new JSONObject(response);
                String status = jsonResponse.getString("status");
                if (status.equals("1")) {
                    JSONArray array = jsonResponse.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String date = object.getString("created_at");
                        // Starts as the current time, so a created_at value that fails to parse is
                        // shown as now.
                        Date dateInstance = new Date();
                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            dateInstance = dateFormat.parse(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        date = dateFormat.format(dateInstance);
                        // A missing or non-numeric credit or debit amount falls back to zero. All
                        // three amounts are then rounded half-up to two places, so 12.345 becomes
                        // 12.35.
                        BigDecimal creditAmount, debitAmount;
                        try {
                            creditAmount = new BigDecimal(object.getString("credit_amount"));
                        } catch (Exception exception) {
                            creditAmount = BigDecimal.ZERO;
                        }
                        try {
                            debitAmount = new BigDecimal(object.getString("debit_amount"));
                        } catch (Exception exception) {
                            debitAmount = BigDecimal.ZERO;
                        }
                        // balance is preferred, and wallet_balance is read only when balance is
                        // absent. A row with neither key throws to the outer catch.
                        String walletBalanceString = object.has("balance") ? object.getString("balance") : object.getString("wallet_balance");
                        BigDecimal walletBalance;
                        try {
                            walletBalance = new BigDecimal(walletBalanceString);
                        } catch (Exception exception) {
                            walletBalance = BigDecimal.ZERO;
                        }
                        // remark is optional and defaults to empty, but transaction_type must be
                        // present or the row throws.
                        String remark = object.has("remark") ? object.getString("remark") : "";
                        String type = object.getString("transaction_type");
                        transactions.add(new TransactionRecord(date, creditAmount.setScale(2, RoundingMode.HALF_UP), debitAmount.setScale(2, RoundingMode.HALF_UP), walletBalance.setScale(2, RoundingMode.HALF_UP), remark, type));
                    }
                } else {
                    AppUtils.showToast(this, jsonResponse.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            TransactionListAdapter adapter = new TransactionListAdapter(this, transactions, 1);
            walletList.setAdapter(adapter);
            walletList.setEmptyView(emptyView);
        } else {
            shimmerLayout.setVisibility(View.GONE);
            walletList.setVisibility(View.VISIBLE);
            walletList.setEmptyView(emptyView);
        }
    }
}
