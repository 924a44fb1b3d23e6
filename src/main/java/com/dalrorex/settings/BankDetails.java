/*
 * Loads the customer's bank account details from BANK_DETAILS and lists them. onCreate hides the
 * list and shows a shimmer placeholder while the request runs without a dialog; onResponse swaps
 * the placeholder for the list, turning each entry of the data array into a BankAccountItem for
 * MultiItemAdapter.
 */
package com.dalrorex.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import adapters.MultiItemAdapter;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import app.handlers.ValidationUtils;

import app.listeners2.BankAccountItem;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankDetails extends AppCompatActivity implements ApiResponseListener
{
    public ListView bankListView;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyView;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        getSupportActionBar().setTitle(R.string.bank_details);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankListView = (ListView)findViewById(R.id.lvBankDetails);
        shimmerLayout = (ShimmerFrameLayout)findViewById(R.id.shimmer_layout);
        emptyView = (RelativeLayout)findViewById(R.id.empty_view);

        // The list stays hidden until onResponse so the shimmer is the only thing shown while
        // loading.
        bankListView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>();
        Boolean dialog = false;
        new ApiRequest(this, this, ApiUrls.BANK_DETAILS, params, this, dialog).execute();
    }

    @Override
    public final void onResponse(String result, boolean isError)
    {
        if(!isError)
        {
            bankListView.setVisibility(View.VISIBLE);

            // ValidationUtils.stopShimmer is passed the shimmer and View.GONE, and the list it
            // returns is what the rows are added to.
            ArrayList bankList = ValidationUtils.stopShimmer(shimmerLayout, View.GONE);

            try {
                JSONObject jObj = new JSONObject(result);

                String status = jObj.getString("status");

                // Only status "1" builds the adapter; with any other status the server message is
                // toasted and no adapter or empty view is set, so the now visible list shows
                // nothing.
                if (status.equals("1"))
                {
                    JSONArray data = jObj.getJSONArray("data");

                    for(int i = 0; i < data.length(); i++)
                    {
                        // Every key but icon is read with getString, so an entry missing one
                        // throws JSONException and the catch below skips the adapter for all
                        // entries.
                        JSONObject obj = data.getJSONObject(i);
                        String bankName = obj.getString("name");
                        String account = obj.getString("account_number");
                        String accountHolder = obj.getString("ac_holder_name");
                        String type = obj.getString("ac_type");
                        String branch = obj.getString("branch");
                        String ifsc = obj.getString("ifsc");
                        // icon is optional and becomes an empty string when absent.
                        String icon = obj.has("icon") ? obj.getString("icon") : "";

                        BankAccountItem item = new BankAccountItem();
                        item.bankName = bankName;
                        item.accountNumber = account;
                        item.accountHolderName = accountHolder;
                        item.accountType = type;
                        item.branch = branch;
                        item.ifsc = ifsc;
                        item.icon = icon;
                        bankList.add(item);
                    }

                    MultiItemAdapter adapter =  new MultiItemAdapter(this, this, bankList);
                    bankListView.setAdapter(adapter);
                    // With an empty data array the empty view is shown in place of the list.
                    bankListView.setEmptyView(emptyView);
                }
                else
                    AppUtils.showToast(this, jObj.getString("message"));

            } catch (JSONException e) {
                // Parse failures leave the list visible but without an adapter.
                e.printStackTrace();
            }
        }
        else
        {
            // On a request error the placeholder is hidden directly and the empty view takes the
            // list's place.
            bankListView.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            bankListView.setEmptyView(emptyView);
        }
    }
}
