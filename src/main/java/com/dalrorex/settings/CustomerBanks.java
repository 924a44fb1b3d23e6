/*
 * Lists the bank accounts the customer has saved, fetched from CUSTOMER_BANKS, as CustomerBankItem
 * rows in MultiItemAdapter. onCreate shows a shimmer placeholder and starts the first load without
 * a dialog; onActivityResult repeats the load with a dialog when a launched screen returns
 * RESULT_OK for request code 1111, and AddBank sets RESULT_OK after a successful save. Each reply
 * sets a new adapter, so a reload replaces the adapter on screen.
 */
package com.dalrorex.settings;

import adapters.ActionClickListener;
import adapters.MultiItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.CustomerBankItem;

import app.handlers.ValidationUtils;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerBanks extends AppCompatActivity implements ApiResponseListener
{
    public ListView banksListView;
    public FloatingActionButton addButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_banks);

        getSupportActionBar().setTitle(R.string.banks);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        banksListView = (ListView) findViewById(R.id.lvBanks);
        addButton = (FloatingActionButton) findViewById(R.id.fabAdd);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);
        shimmerLayout = (ShimmerFrameLayout)findViewById(R.id.shimmer_layout);

        addButton.setOnClickListener(new ActionClickListener(this, 14));

        // The list stays hidden until the first reply arrives.
        banksListView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>();
        Boolean dialog = false;
        new ApiRequest(this, this, ApiUrls.CUSTOMER_BANKS, params, this, dialog).execute();


        ButtonStyler.apply(addButton);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, or a cancelled result, keep the current list; the reload shows a
        // dialog since the shimmer is not shown again.
        if(requestCode == 1111 && resultCode == RESULT_OK)
        {
            HashMap<String, String> params = new HashMap<String, String>();
            Boolean dialog = true;
            new ApiRequest(this, this, ApiUrls.CUSTOMER_BANKS, params, this, dialog).execute();
        }
    }

    @Override
    public final void onResponse(String result, boolean isError)
    {
        if(!isError)
        {
            banksListView.setVisibility(View.VISIBLE);

            // Rows go into the list returned by ValidationUtils.stopShimmer, which is passed the
            // shimmer and View.GONE.
            ArrayList transactions = ValidationUtils.stopShimmer(shimmerLayout, View.GONE);

            try
            {
                JSONObject jObj = new JSONObject(result);

                String status = jObj.getString("status");

                // A status other than "1" toasts the server message and leaves the row list empty.
                if (status.equals("1"))
                {
                    JSONArray data = jObj.getJSONArray("data");

                    for(int i = 0; i < data.length(); i++)
                    {
                        JSONObject obj = data.getJSONObject(i);
                        // All nine keys are required; a row missing one throws, and the catch
                        // keeps only the rows added before it.
                        String id = obj.getString("id");
                        String accountHolder = obj.getString("ac_holder_name");
                        String bankId = obj.getString("bank_id");
                        String bankName = obj.getString("name");
                        String accountType = obj.getString("ac_type");
                        String account = obj.getString("account_number");
                        String ifsc = obj.getString("ifsc");
                        String branch = obj.getString("branch");
                        String mobile = obj.getString("mobile_number");

                        // Arguments follow the CustomerBankItem constructor order, id first and
                        // mobile last; swapping two strings would still compile but put values in
                        // the wrong fields.
                        transactions.add(new CustomerBankItem(id, accountHolder, bankId, bankName, accountType, account, ifsc, branch, mobile));
                    }
                }
                else
                    AppUtils.showToast(this, jObj.getString("message"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is set after the try whatever happened in it, so a failed or empty reply
            // still shows the empty view.
            MultiItemAdapter adapter =  new MultiItemAdapter(this, this, transactions);
            banksListView.setAdapter(adapter);
            banksListView.setEmptyView(emptyView);
        }
        else
        {
            // On a request error the shimmer is hidden here directly and the empty view shown.
            banksListView.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            banksListView.setEmptyView(emptyView);
        }
    }
}
