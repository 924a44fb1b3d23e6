/*
 * Shows a searchable list of downline members for crediting or debiting funds, and refreshes it
 * after a transfer. onCreate reads the credit, debit and DMT-wallet flags from the launching
 * intent and calls loadMembers. loadMembers picks the member-list endpoint from isDmtWallet and
 * shows the shimmer placeholder while ApiRequest runs. The reply arrives in onResponse, which
 * turns each JSON record into a FundTransferItem, binds the items through RecordAdapter and wires
 * the search box and item clicks. onActivityResult reloads the list when a child activity under
 * request code 555 returns a status of "1".
 */
package com.dalrorex.settings;

import adapters.ActionClickListener;
import adapters.FilterQueryListener;

import app.adapter.RecordAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.annotation.Nullable;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.listeners2.FundTransferItem;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import app.handlers.ValidationUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.listeners.ItemClickDispatcher;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FundTransfer extends AppCompatActivity implements ApiResponseListener {

    public ListView memberList;
    public SearchView searchView;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    /**
     * The three flags stay FALSE unless the launching intent carries all three extras; isDmtWallet
     * switches loadMembers to the DMT member-list endpoint.
     */
    public Boolean isCredit = Boolean.FALSE;
    public Boolean isDebit = Boolean.FALSE;
    public Boolean isDmtWallet = Boolean.FALSE;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Sends an empty parameter map, so the endpoint alone decides which members come back. It must
     * run after onCreate has bound memberList and shimmerLayout, or the visibility calls throw on
     * null.
     */
    public final void loadMembers() {
        HashMap<String, String> input = new HashMap<>();

        String url;
        if (isDmtWallet) {
            url = ApiUrls.DMT_MEMBER_LIST;
        } else {
            url = ApiUrls.MEMBER_LIST;
        }

        // The list stays hidden and the placeholder shows until onResponse swaps them back, which
        // it does on both success and error.
        memberList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        new ApiRequest(FundTransfer.this, FundTransfer.this, url, input, FundTransfer.this, Boolean.FALSE).execute();
    }

    @Override
    public final void onResponse(String response, boolean error) {
        if (!error) {
            memberList.setVisibility(View.VISIBLE);
            // itemList is the list the loop below fills and the adapter later shows; the helper
            // also receives the shimmer layout with View.GONE.
            ArrayList<FundTransferItem> itemList = ValidationUtils.setVisibilityAndNewList(shimmerLayout, View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only status "1" yields records. Any other value shows the server's message and
                // still binds an empty adapter, which clears the previous rows.
                String result = jsonObject.getString("status");
                if (result.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject record = jsonArray.getJSONObject(i);

                        // customer_id, first_name, last_name and customer_display_id are read with
                        // getString. A record missing any of them throws JSONException, which ends
                        // the loop and skips the adapter and listener setup below.
                        String customerID = record.getString("customer_id");
                        String firstName = record.getString("first_name");
                        String lastName = record.getString("last_name");

                        String strbalance;
                        // When a record has money_transfer_wallet_balance, that value is used in
                        // place of wallet_balance.
                        if (record.has("money_transfer_wallet_balance")) {
                            strbalance = record.getString("money_transfer_wallet_balance");
                        } else {
                            strbalance = record.getString("wallet_balance");
                        }

                        String DisplayID = record.getString("customer_display_id");

                        // Optional fields default to an empty string, so the item never holds a
                        // missing value for them.
                        String businessName = "";
                        if (record.has("business_name")) {
                            businessName = record.getString("business_name");
                        }

                        String strmobile = "";
                        if (record.has("mobile")) {
                            strmobile = record.getString("mobile");
                        }

                        BigDecimal balance;

                        // A balance that BigDecimal can't parse, such as an empty string or "NA",
                        // is shown as zero instead of dropping the record.
                        try {
                            balance = new BigDecimal(strbalance);
                        } catch (Exception ex) {
                            balance = BigDecimal.ZERO;
                        }

                        String strCommissionType = "";
                        if (record.has("commission_type")) {
                            strCommissionType = record.getString("commission_type");
                        }

                        String strcommission = "";
                        if (record.has("commission")) {
                            strcommission = record.getString("commission");
                        }

                        String stispercent = "";
                        if (record.has("is_percent")) {
                            stispercent = record.getString("is_percent");
                        }

                        // Rounds to two places half-up and avoids exponent notation: "1234.5"
                        // becomes "1234.50", "10.005" becomes "10.01" and "1E+3" becomes
                        // "1000.00".
                        String plainStringBalance = balance.setScale(2, RoundingMode.HALF_UP).toPlainString();

                        // add all values into model
                        FundTransferItem fundTransferItem = new FundTransferItem();
                        fundTransferItem.id = customerID;
                        fundTransferItem.firstName = firstName;
                        fundTransferItem.lastName = lastName;
                        fundTransferItem.balance = plainStringBalance;
                        fundTransferItem.displayId = DisplayID;
                        fundTransferItem.businessName = businessName;
                        fundTransferItem.commissionType = strCommissionType;
                        fundTransferItem.commission = strcommission;
                        fundTransferItem.isPercent = stispercent;
                        fundTransferItem.mobileNumber = strmobile;
                        itemList.add(fundTransferItem);
                    }
                } else {
                    String msg = jsonObject.getString("message");
                    AppUtils.showToast(FundTransfer.this, msg);
                }

                // A new adapter is built on every reply, so a reload after a transfer replaces the
                // whole list and the search filter binds to the fresh adapter.
                RecordAdapter memberNameAdapter = new RecordAdapter(this, this, itemList);
                memberList.setAdapter(memberNameAdapter);

                searchView.setOnQueryTextListener(new FilterQueryListener(memberNameAdapter, 9));

                memberList.setOnItemClickListener(new ItemClickDispatcher(this, 7));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set in both branches so that an empty or failed load shows emptyView rather than a
            // blank list.
            memberList.setEmptyView(emptyView);
        } else {
            memberList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            memberList.setEmptyView(emptyView);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The result intent's "Response" extra holds raw JSON; FundTransferRequest.onResponse
        // returns its server reply under this key with RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 555 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String response = data.getStringExtra("Response");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String Status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // Status "1" reloads the members so changed balances show; either way the
                    // server message is toasted. A parse failure is only logged, and the list is
                    // left as it was.
                    if (Status.equals("1")) {
                        AppUtils.showToast(FundTransfer.this, message);
                        loadMembers();
                    } else {
                        AppUtils.showToast(FundTransfer.this, message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer);

        //To enable back button on Header
        getSupportActionBar().setTitle(R.string.add_debit_fund);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        memberList = findViewById(R.id.lvMemberList);
        searchView = findViewById(R.id.txtSearch);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        Intent fundIntent = getIntent();
        // The flags are read only when all three extras are present. If any is missing, all three
        // stay FALSE and the regular member list is loaded.
        if (fundIntent.hasExtra("is_credit") && fundIntent.hasExtra("is_debit") && fundIntent.hasExtra("is_dmt_wallet")) {
            isCredit = fundIntent.getBooleanExtra("is_credit", false);
            isDebit = fundIntent.getBooleanExtra("is_debit", false);
            isDmtWallet = fundIntent.getBooleanExtra("is_dmt_wallet", false);
        }

        //Keyboard will remain closed on launch of Activity
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //set click listener on searchview
        searchView.setOnClickListener(new ActionClickListener(this, 17));

        // Called last so the fetch starts only after the views and flags are in place.
        loadMembers();
    }
}
