/*
 * Lists members from one of two endpoints, chosen by the isDeactiveReport extra: deactivated
 * downline members or the regular member report. onCreate picks the title and URL and starts the
 * request with no parameters. onResponse turns each member into a string map and binds the maps to
 * MemberListAdapter. Only after that does it connect the search view's query listener to the
 * adapter, so text filtering exists only after a successful reply.
 */
package com.dalrorex.reports;

import adapters.ActionClickListener;
import adapters.FilterQueryListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import app.adapter.MemberListAdapter;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.handlers.ValidationUtils;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.ApiUrls;

public class MemberReport extends AppCompatActivity implements ApiResponseListener {

    public ListView membersList;
    public SearchView searchView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Read once in onCreate. It selects the title, the URL and the JSON array key read in
     * onResponse, so all three must stay in step.
     */
    public Boolean deactiveReport = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        Intent intent = getIntent();
        if (intent.hasExtra("isDeactiveReport"))
            deactiveReport = intent.getBooleanExtra("isDeactiveReport", false);
        if (deactiveReport)
            getSupportActionBar().setTitle(R.string.deactive_members_report);
        else
            getSupportActionBar().setTitle(R.string.member_report);
        membersList = findViewById(R.id.lvMembers);
        searchView = findViewById(R.id.txtSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        // Only a click handler is set here; text filtering is attached in onResponse once an
        // adapter exists.
        searchView.setOnClickListener(new ActionClickListener(this, 10));
        membersList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        String url;
        if (deactiveReport)
            url = ApiUrls.deactiveMembersUrl;
        else
            url = ApiUrls.memberReportUrl;
        // The request starts directly from onCreate with an empty parameter map and false as its
        // last argument.
        new ApiRequest(this, this, url, params, this, false).execute();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            membersList.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, String>> records = ValidationUtils.hideAndCreateList(shimmerLayout, View.GONE);
            try {
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.getString("status").equals("1")) {
                    JSONArray dataArray;
                    // The deactivated list arrives under downline_members, the regular one under
                    // data.
                    if (deactiveReport)
                        dataArray = responseObject.getJSONArray("downline_members");
                    else
                        dataArray = responseObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        // first_name, last_name, mobile and wallet_balance are required. A missing
                        // one throws and ends the loop, and the broad catch keeps the rows parsed
                        // so far.
                        String firstName = dataObject.getString("first_name");
                        String lastName = dataObject.getString("last_name");
                        String mobile = dataObject.getString("mobile");
                        String balance = dataObject.getString("wallet_balance");
                        // These fields default to empty strings when their key is absent, so every
                        // map carries all eight keys the adapter reads.
                        String businessName = "";
                        String customerDisplayID = "";
                        String packageName = "";
                        String customerID = "";
                        String accountLockRemark = "";
                        if(dataObject.has("business_name"))
                            businessName = dataObject.getString("business_name");
                        BigDecimal balanceValue;
                        try {
                            balanceValue = new BigDecimal(balance);
                        } catch (Exception e) {
                            // An unparseable balance is shown as 0.00.
                            balanceValue = BigDecimal.ZERO;
                        }
                        if(dataObject.has("customer_display_id"))
                            customerDisplayID = dataObject.getString("customer_display_id");
                        if(dataObject.has("package_name"))
                            packageName = dataObject.getString("package_name");
                        if(dataObject.has("customer_id"))
                            customerID = dataObject.getString("customer_id");
                        if(dataObject.has("account_lock_remark"))
                            accountLockRemark = dataObject.getString("account_lock_remark");
                        HashMap<String, String> map = new HashMap<>();
                        // A JSON null in either name part appears as the text null in the combined
                        // name.
                        map.put("member_name", firstName + " " + lastName);
                        map.put("mobile_number", mobile);
                        // Rounded to two places with HALF_UP, so 99.995 becomes 100.00 and 5
                        // becomes 5.00.
                        map.put("balance", balanceValue.setScale(2, RoundingMode.HALF_UP).
                                toPlainString());
                        map.put("business_name", businessName);
                        map.put("customer_display_id", customerDisplayID);
                        map.put("package_name", packageName);
                        map.put("customer_id", customerID);
                        map.put("account_lock_remark", accountLockRemark);
                        records.add(map);
                    }
                } else
                    AppUtils.showToast(this, responseObject.getString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            MemberListAdapter adapter = new MemberListAdapter(this, this, records);
            membersList.setAdapter(adapter);
            membersList.setEmptyView(emptyView);
            // The query listener is bound to this adapter instance and 7, so it can only be
            // attached here, after the adapter holds the parsed rows.
            searchView.setOnQueryTextListener(new FilterQueryListener(adapter, 7));
        } else {
            // On failure nothing is bound, so the empty view shows and search text has no listener
            // to filter.
            membersList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            membersList.setEmptyView(emptyView);
        }
    }
}
