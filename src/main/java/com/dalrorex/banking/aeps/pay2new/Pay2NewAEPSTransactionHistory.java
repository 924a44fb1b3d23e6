/*
 * Lists AEPS transactions, optionally filtered by a from date, a to date and a transaction ID.
 * loadTransactions hides the list behind a shimmer placeholder and posts the filters, and
 * onResponse shows the list again with each returned item bound as its raw JSON text. It runs once
 * on creation with empty filters and again on every search click. The two date handlers open a
 * picker set from the field's current value, and the picked date goes to TransactionDateListener.
 */
package com.dalrorex.banking.aeps.pay2new;

import adapters.MultiItemAdapter;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import util.InputUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.handlers.ValidationUtils;

import app.aeps.TransactionDateListener;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

public class Pay2NewAEPSTransactionHistory extends AppCompatActivity implements ApiResponseListener
{
    /*=========== Variable declaration =================================*/

    public EditText fromDateInput, toDateInput, transactionIdInput;
    public ListView transactionList;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout loadingView;

/*=========== Entry point of activity ==============================*/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_aepstransaction_history);
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        fromDateInput = (EditText) findViewById(R.id.txtFromDate);
        toDateInput = (EditText) findViewById(R.id.txtToDate);
        transactionIdInput = (EditText) findViewById(R.id.txtTransactionID);
        transactionList = (ListView) findViewById(R.id.lvTransactionList);
        searchButton = (Button) findViewById(R.id.btnSearch);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        loadingView = (ShimmerFrameLayout)findViewById(R.id.shimmer_layout);

        loadTransactions();

        // The search button and both date fields get the shared styling in one call.
        ButtonStyler.style(searchButton, fromDateInput, toDateInput);
    }

/*=========== Overriden methods ====================================*/

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onSearchClick(View view)
    {
        loadTransactions();
    }

    public void onToDateClick(View view)
    {
        // The picker starts on today unless the field holds a dd/MM/yyyy date. If the text fails
        // to parse, the date from InputUtils.fallbackDate is used instead.
        Calendar cldr = Calendar.getInstance();
        if( !InputUtils.textEquals(toDateInput, ""))
        {
            try
            {
                Date d = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                cldr.setTime(d);

            }
            catch(ParseException e)
            {
                cldr.setTime(InputUtils.fallbackDate(e));
            }
        }
        int year = cldr.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the value
        // is passed through unchanged.
        int month = cldr.get(Calendar.MONTH);
        int day = cldr.get(Calendar.DATE);

        // onFromDateClick builds the same listener with 0 instead of 1.
        DatePickerDialog dialog = new DatePickerDialog(this, new TransactionDateListener(this, 1), year, month, day);
        InputUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    public void loadTransactions()
    {
        // The list stays hidden and the shimmer shown until onResponse runs, which happens on both
        // success and error replies.
        transactionList.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        HashMap params = new HashMap();
        String fromdate = "", todate = "";
        // The field holds dd/MM/yyyy text, which is reordered to yyyy-MM-dd for the server. Empty
        // or unparsable text leaves the filter as an empty string, so that bound is sent empty.
        if( !InputUtils.textEquals(fromDateInput, ""))
        {
            try
            {
                Date d = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromdate = new SimpleDateFormat("yyyy-MM-dd").format(d);
            }
            catch(ParseException e)
            {
                e.printStackTrace();
            }
        }
        if( !InputUtils.textEquals(toDateInput, ""))
        {
            try
            {
                Date d = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                todate = new SimpleDateFormat("yyyy-MM-dd").format(d);
            }
            catch(ParseException e)
            {
                e.printStackTrace();
            }
        }

        params.put("from_date", AppUtils.encrypt(fromdate));
        params.put("to_date", AppUtils.encrypt(todate));
        // The transaction ID is sent as trimmed text, which is empty when nothing was entered.
        params.put("transaction_id", AppUtils.encrypt(transactionIdInput.getText().toString().trim()));

        ApiRequest request = new ApiRequest(this, this, ApiUrls.transactionHistoryUrl, params,
                this, false);
        request.send();

    }

    public void onFromDateClick(View view)
    {
        Calendar cldr = Calendar.getInstance();
        if( !InputUtils.textEquals(fromDateInput, ""))
        {
            try
            {
                Date d = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                cldr.setTime(d);
            }
            catch(ParseException e)
            {
                cldr.setTime(InputUtils.fallbackDate(e));
            }
        }
        int year = cldr.get(Calendar.YEAR);
        int month = cldr.get(Calendar.MONTH);
        int day = cldr.get(Calendar.DATE);

        DatePickerDialog dialog = new DatePickerDialog(this, new TransactionDateListener(this, 0), year, month, day);
        InputUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    @Override
    public void onResponse(String response, boolean isError)
    {
        if(!isError)
        {
            // Each data item is stored as its JSON string, so the adapter receives strings rather
            // than parsed objects. A status other than "1" shows the server message and leaves the
            // list empty, and a parse error keeps the items read before it.
            transactionList.setVisibility(View.VISIBLE);
            ArrayList transactions = ValidationUtils.setVisibilityAndCreateList(loadingView, View.GONE);
            JSONObject json;
            try
            {
                json = new JSONObject(response);
                if(json.getString("status").equals("1"))
                {
                    JSONArray jsonArray = json.getJSONArray("data");
                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        transactions.add(jsonObject.toString());
                    }
                }
                else
                {
                    String message = json.getString("message");
                    AppUtils.showToast(this, message);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            // The adapter is rebuilt on every search, and the empty view shows when no
            // transactions came back.
            MultiItemAdapter adapter = new MultiItemAdapter(this, this, transactions);
            transactionList.setAdapter(adapter);
            transactionList.setEmptyView(emptyView);
        }
        else
        {
            // On an error reply the shimmer is hidden and the previous adapter, if any, stays in
            // place.
            transactionList.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            transactionList.setEmptyView(emptyView);
        }
    }
}
