/*
 * Lists a member's wallet top-up entries for a date range, fetched from ApiUrls.walletTopupUrl.
 * The two date fields open date pickers, and onSearchClick turns the dd/MM/yyyy text into
 * yyyy-MM-dd, encrypts each parameter and starts an ApiRequest that reports back to this activity.
 * onResponse then swaps the shimmer placeholder for a list built from the "data" array. When a
 * "Details" extra is present, onCreate takes the downline id from it and fires the search button
 * at once, so results load without any user input.
 */
package com.dalrorex.reports;

import adapters.MultiItemAdapter;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import adapters.DateSetListener;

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

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.TransactionDetail;
import app.core.ApiUrls;

public class WalletTopup extends AppCompatActivity implements ApiResponseListener {

    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public ListView listView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Starts empty, and that empty value is still encrypted and sent as downline_id when no
     * "Details" extra arrives.
     */
    public String downlineId = "";

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * On a request error, the list is shown and the shimmer hidden, and the list's empty view is
     * set. Any adapter that is already attached stays in place.
     */
    @Override
    public final void onResponse(String res, boolean isError) {
        if (isError) {
            listView.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            listView.setEmptyView(emptyView);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        // The shimmer is hidden here with View.GONE, and the returned list collects the rows added
        // below.
        ArrayList<JSONObject> itemList = ValidationUtils.hideViewAndCreateList(shimmerLayout, View.GONE);
        try {
            JSONObject jsonObj = new JSONObject(res);
            String status = jsonObj.getString("status");
            // The status is compared as the string "1". Any other value shows the server's
            // "message" as a toast and adds no rows.
            if (status.equals("1")) {
                JSONArray jsonArray = jsonObj.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++)    // Add data in list object
                    itemList.add(jsonArray.getJSONObject(i));
            } else
                AppUtils.showToast(this, jsonObj.getString("message"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is rebuilt on every non-error response, so a failed status ends in an empty
        // list and the empty view is shown.
        MultiItemAdapter multiItem = new MultiItemAdapter(this, this, itemList, 16, false);
        listView.setAdapter(multiItem);
        listView.setEmptyView(emptyView);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_topup);

        getSupportActionBar().setTitle(R.string.member_wallet_topup);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDateInput = findViewById(R.id.txtFromDate);
        toDateInput = findViewById(R.id.txtToDate);
        searchButton = findViewById(R.id.btnSearch);
        listView = findViewById(R.id.lvFundRequest);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // Keeps the soft keyboard hidden, since the date fields are meant to be filled through the
        // pickers.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();

        if (intent.hasExtra("Details")) {
            TransactionDetail details = (TransactionDetail) intent.getSerializableExtra("Details");
            // The title joins the record's status, amount and type, for example "Success 500
            // (Credit)".
            getSupportActionBar().setTitle(details.status + " " + details.amount + " (" + details.type + ")");

            // The value sent as downline_id comes from the record's date field.
            downlineId = details.date;
            // The list is hidden and the shimmer shown before the click, so the loading state is
            // visible until onResponse swaps them back.
            listView.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);
            // Fires the button's click handling so a search runs straight away, with whatever the
            // date fields hold, which is empty on first launch.
            searchButton.performClick();
        }

        // This styling is applied after the automatic search has already been started.
        ButtonStyler.applyStyle(searchButton, fromDateInput, toDateInput);
    }

    public void onFromDateClick(View view) {
        // The picker opens on today's date unless the field already holds text.
        Calendar calendar = Calendar.getInstance();
        if (!InputUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // When the text does not parse, the date to open on comes from
                // InputUtils.onParseError.
                date = InputUtils.onParseError(e);
            }
            calendar.setTime(date);
        }
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no
        // adjustment is needed.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // The listener writes the chosen date back into fromDateInput.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener(fromDateInput, 0), year, month, day);
        InputUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    public void onSearchClick(View view) {
        HashMap<String, String> params = new HashMap<>();

        String fromDateStr = "", toDateStr = "";

        // An entry such as day 7, month 4 typed as "07/04/yyyy" becomes "yyyy-04-07". An empty
        // field, or one that fails to parse, leaves the string empty.
        if (!InputUtils.textEquals(fromDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (!InputUtils.textEquals(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDateStr = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Every value is encrypted with AppUtils.encrypt before it is sent, including empty dates.
        params.put("from_date", AppUtils.encrypt(fromDateStr));
        params.put("to_date", AppUtils.encrypt(toDateStr));
        params.put("downline_id", AppUtils.encrypt(downlineId));
        String url = ApiUrls.walletTopupUrl;

        // This activity is passed as the listener, so the result comes back through onResponse.
        new ApiRequest(this, this, url, params, this, true).execute();
    }

    /**
     * Works the same way as onFromDateClick but for toDateInput, and the listener writes the
     * chosen date back into that field.
     */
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
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener(toDateInput, 0), year, month, day);
        InputUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }
}
