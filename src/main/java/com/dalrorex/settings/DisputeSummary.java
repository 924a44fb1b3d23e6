/*
 * Shows the user's disputes in a list loaded from DISPUTE_LIST. onCreate hides the list behind a
 * shimmer placeholder and requests the data. onResponse turns each entry into a DisputeItem2
 * holding a display ID, message, status, admin remark, reformatted date and optional complaint
 * number. It then binds the items through MultiItemAdapter, with emptyView for an empty result.
 * When isDMT is set, the request carries an encrypted dispute_type of "2", and a RESULT_OK for
 * request code 1234 reloads the list.
 */
package com.dalrorex.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import network.ApiRequest;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.handlers.ValidationUtils;
import app.listeners2.DisputeItem2;
import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import adapters.ActionClickListener;
import adapters.MultiItemAdapter;

public class DisputeSummary extends AppCompatActivity implements ApiResponseListener {

    public ListView lvDispute;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmer_layout;

    public Boolean isDMT = Boolean.FALSE;

    public FloatingActionButton addFab;

    @Override
    public final void onResponse(String response, boolean isFailure) {
        if (!isFailure) {
            lvDispute.setVisibility(View.VISIBLE);
            // The returned list is the one the loop below fills and the adapter shows.
            ArrayList<DisputeItem2> lstDisputeItem = ValidationUtils.hideAndCreateList(shimmer_layout, View.GONE);

            try {
                JSONObject jsonObject_Main = new JSONObject(response);

                if (jsonObject_Main.getString("status").equals("1")) {
                    JSONArray jsonArray = jsonObject_Main.getJSONArray("data");

                    for(int i = 0; i < jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        // Read only to fail the parse when an entry has no id
                        jsonObject.getString("dispute_id");
                        // comment is used when present. Otherwise dispute_message is required, and
                        // if it is missing the loop ends.
                        String disputeMessage = "";
                        if(jsonObject.has("comment")){
                            disputeMessage = jsonObject.getString("comment");
                        } else {
                            disputeMessage = jsonObject.getString("dispute_message");
                        }
                        String disputeStatus = jsonObject.getString("status");
                        String disputeRemark = jsonObject.getString("admin_remark");
                        String disputeDate = jsonObject.getString("dispute_date");

                        // A server time such as 14:05:09 in yyyy-MM-dd HH:mm:ss comes out as
                        // 02:05:09 PM, with day/month/year first. Both formats use the device's
                        // default time zone, so no shift is applied. An unparseable date leaves
                        // replaceDate empty instead of skipping the entry.
                        String insertFormat = "yyyy-MM-dd HH:mm:ss";
                        SimpleDateFormat insertDateFormat = new SimpleDateFormat(insertFormat);
                        Date date1 = null;
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        String replaceDate = "";
                        try {
                            date1 = insertDateFormat.parse(disputeDate);
                            replaceDate = simpleDateFormat.format(date1);

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String disputeID;

                        // The display ID is number when it is sent. Otherwise it is the prefixed
                        // transaction ID, so txn_id 123 gives "Tx. ID 123".
                        if(jsonObject.has("number")){
                            disputeID = jsonObject.getString("number");
                        } else {
                            disputeID = "Tx. ID " + jsonObject.getString("txn_id");
                        }

                        // Stays empty when the entry has no complaint_no.
                        String complaintNo = "";

                        if(jsonObject.has("complaint_no")){
                            complaintNo = jsonObject.getString("complaint_no");
                        }

                        DisputeItem2 item = new DisputeItem2();
                        item.transactionId = disputeID;
                        item.message = disputeMessage;
                        item.status = disputeStatus;
                        item.adminRemark = disputeRemark;
                        item.date = replaceDate;
                        item.complaintNumber = complaintNo;

                        lstDisputeItem.add(item);
                    }

                    } else {
                    AppUtils.showToast(this, jsonObject_Main.getString("message"));
                }

            } catch (JSONException e1) {
                // A JSONException ends parsing, and the items added before it are kept and still
                // shown.
                e1.printStackTrace();
            }

            // The adapter is set even after an error status or a parse failure, so an empty list
            // shows emptyView.
            MultiItemAdapter disputeItemAdapter = new MultiItemAdapter(this, this, lstDisputeItem);
            lvDispute.setAdapter(disputeItemAdapter);
            lvDispute.setEmptyView(emptyView);
        } else {
            // On request failure no adapter is set. The list is made visible with its empty view
            // attached, and the placeholder is hidden.
            lvDispute.setVisibility(View.VISIBLE);
            shimmer_layout.setVisibility(View.GONE);
            lvDispute.setEmptyView(emptyView);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute_summary);

        getSupportActionBar().setTitle(R.string.raise_dispute_summary);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            isDMT = intent.getBooleanExtra("isDMT",false);
        }

        lvDispute = findViewById(R.id.lvDisputeList);
        addFab = findViewById(R.id.fabDispute);
        shimmer_layout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        // The placeholder comes first, and onResponse swaps the two back whichever way the request
        // ends.
        lvDispute.setVisibility(View.GONE);
        shimmer_layout.setVisibility(View.VISIBLE);

        loadDisputes(Boolean.FALSE);

        addFab.setOnClickListener(new ActionClickListener(this, 16));
        ButtonStyler.styleButton(addFab);
    }

    public final void loadDisputes(Boolean inProgress) {
        // inProgress goes straight to ApiRequest as its last argument: FALSE for the first load
        // while the shimmer is up, TRUE for reloads.
        HashMap<String, String> mapDisputes = new HashMap <>();

        if(isDMT){
            mapDisputes.put("dispute_type", AppUtils.encrypt("2"));
        }

        ApiRequest sfdr = new ApiRequest(this, this, ApiUrls.DISPUTE_LIST, mapDisputes, this, inProgress);
        sfdr.execute();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only RESULT_OK for request 1234 reloads, and other codes or results leave the list as it
        // is. The reload does not bring the shimmer back.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            loadDisputes(Boolean.TRUE);
        }
    }

}
