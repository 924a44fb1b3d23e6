/*
 * Loads the member list from memberListUrl and shows it through RecordAdapter, reusing one screen
 * for several purposes chosen by intent extras. onCreate checks four boolean extras in a fixed
 * order, takes the first one present and sets its title. onResponse packs each member into a
 * TransactionDetail, leaving some customer types out when isSetPackages is true, then attaches the
 * adapter and the search filter. The TransactionDetail layout matches what MemberProfitReport
 * reads from its Details extra.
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

import app.adapter.RecordAdapter;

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
import app.core.TransactionDetail;
import app.core.ApiUrls;

public class MemberTransactionHistory extends AppCompatActivity implements ApiResponseListener {

    public ListView membersList;
    public SearchView searchView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * At most one of these flags is set per launch. Within this class only isSetPackages changes
     * parsing, and all four are public fields on the activity handed to RecordAdapter.
     */
    public Boolean isProfitReport = false, isWalletTopupReport = false, isMyDownlineReport = false, isSetPackages = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history);
        getSupportActionBar().setTitle(R.string.member_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        membersList = findViewById(R.id.lvMembers);
        searchView = findViewById(R.id.txtSearch);
        emptyView = findViewById(R.id.empty_view);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        Intent intent = getIntent();
        // Because this is an else-if chain, an intent carrying several of these extras uses only
        // the first one in this order. With none, the default title stays.
        if (intent.hasExtra("isProfitReport")) {
            isProfitReport = intent.getBooleanExtra("isProfitReport", false);
            getSupportActionBar().setTitle(R.string.member_profit_report);
        } else if (intent.hasExtra("isWalletTopupReport")) {
            isWalletTopupReport = intent.getBooleanExtra("isWalletTopupReport", false);
            getSupportActionBar().setTitle(R.string.member_wallet_topup);
        } else if (intent.hasExtra("isMyDownlineReport")) {
            isMyDownlineReport = intent.getBooleanExtra("isMyDownlineReport", false);
            getSupportActionBar().setTitle(R.string.my_downline);
        } else if (intent.hasExtra("isSetPackages")) {
            isSetPackages = intent.getBooleanExtra("isSetPackages", false);
            getSupportActionBar().setTitle(R.string.set_packages);
        }
        // Only a click handler is set here; the query filter needs the adapter, which exists only
        // after onResponse.
        searchView.setOnClickListener(new ActionClickListener(this, 11));
        membersList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        HashMap<String, String> params = new HashMap<>();
        // Every mode sends the same empty request to the same URL. In this class, modes differ
        // only in title and in the package filter below.
        new ApiRequest(this, this, ApiUrls.memberListUrl, params, this, false).execute();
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
            ArrayList<TransactionDetail> records = ValidationUtils.hideAndCreateList(shimmerLayout, View.GONE);
            try {
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.getString("status").equals("1")) {
                    JSONArray dataArray;
                    dataArray = responseObject.getJSONArray("data");
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject dataObject = dataArray.getJSONObject(i);
                        // All six of these keys must be present. getString throws on a missing
                        // one, which ends the loop, while the broad catch keeps the rows already
                        // added.
                        String firstName = dataObject.getString("customer_id");
                        String lastName = dataObject.getString("first_name");
                        String mobile = dataObject.getString("last_name");
                        String balance = dataObject.getString("wallet_balance");
                        String customerDisplayID = dataObject.getString("customer_display_id");
                        String customerType = dataObject.getString("customer_type");
                        String businessName = "";
                        String mobileNumber = "";
                        BigDecimal balanceValue;
                        try {
                            balanceValue = new BigDecimal(balance);
                        } catch (Exception e) {
                            balanceValue = BigDecimal.ZERO;
                        }
                        // business_name and mobile are optional and default to empty strings.
                        if (dataObject.has("business_name"))
                            businessName = dataObject.getString("business_name");
                        if (dataObject.has("mobile"))
                            mobileNumber = dataObject.getString("mobile");
                        // When setting packages, members of customer types 6, 7 and 8 are left out
                        if (isSetPackages) {
                            // The comparison is on exact text, so a value such as 06, or one with
                            // surrounding spaces, is not skipped.
                            if (customerType.equals(String.valueOf(6)) || customerType.equals(String.valueOf(7)) || customerType.equals(String.valueOf(8))) {
                                continue;
                            }
                        }
                        balanceValue.setScale(2, RoundingMode.HALF_UP).toPlainString();
                        // The fields are reused for member data: date holds customer_id, status
                        // the first name, amount the last name and type the display id. Remarks
                        // holds the business name, balance the mobile number and number the
                        // customer type.
                        TransactionDetail details = new TransactionDetail();
                        details.date = firstName;
                        details.status = lastName;
                        details.amount = mobile;
                        details.type = customerDisplayID;
                        details.remarks = businessName;
                        details.balance = mobileNumber;
                        details.number = customerType;
                        records.add(details);
                    }
                } else
                    AppUtils.showToast(this, responseObject.getString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            membersList.setEmptyView(emptyView);
            RecordAdapter adapter = new RecordAdapter(this, this, records);
            membersList.setAdapter(adapter);
            // FilterQueryListener receives this adapter and 8, and is attached only after a
            // successful reply.
            searchView.setOnQueryTextListener(new FilterQueryListener(adapter, 8));
        } else {
            // On failure no adapter or query listener is attached, so the empty view shows and
            // typing in the search box filters nothing.
            membersList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            membersList.setEmptyView(emptyView);
        }
    }
}
