/*
 * Shows a customer care number for each operator returned by the DTH_CUSTOMER_CARE request.
 * onCreate shows a shimmer in place of the list and requests without a dialog; onResponse turns
 * each data entry into a string map that RecordAdapter displays, and sets the adapter even when
 * parsing fails so the empty view can appear.
 */
package com.dalrorex.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.adapter.RecordAdapter;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import app.handlers.ValidationUtils;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHCustomerCare extends AppCompatActivity implements ApiResponseListener
{
    public ListView careListView;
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
        setContentView(R.layout.activity_dthcustomer_care);

        getSupportActionBar().setTitle(R.string.customer_care);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        careListView = (ListView) findViewById(R.id.listView);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);
        emptyView = (RelativeLayout) findViewById(R.id.empty_view);

        // The list stays hidden until a reply arrives.
        careListView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<String, String>();
        Boolean dialog = false;
        new ApiRequest(this, this, ApiUrls.DTH_CUSTOMER_CARE, params, this, dialog).execute();
    }

    @Override
    public final void onResponse(String result, boolean isError)
    {
        if(!isError)
        {
            careListView.setVisibility(View.VISIBLE);

            // Rows are added to the list ValidationUtils.stopShimmer returns when given the
            // shimmer and View.GONE.
            ArrayList list = ValidationUtils.stopShimmer(shimmerLayout, View.GONE);

            try
            {
                JSONObject jObj = new JSONObject(result);

                String status = jObj.getString("status");

                if (status.equals("1"))
                {
                    JSONArray data = jObj.getJSONArray("data");

                    for(int i = 0; i < data.length(); i++)
                    {
                        JSONObject obj = data.getJSONObject(i);

                        // All four keys, icon included, are read with getString, so one entry
                        // missing any of them ends the loop and only earlier rows are shown.
                        String id = obj.getString("operator_id");
                        String operator = obj.getString("operator_name");
                        String number = obj.getString("care_number");
                        String icon = obj.getString("icon");

                        // These map keys are what RecordAdapter receives; the icon is stored under
                        // operator_image, not icon.
                        HashMap<String, String> item = new HashMap<>();
                        item.put("operator_id", id);
                        item.put("operator_name", operator);
                        item.put("care_number", number);
                        item.put("operator_image", icon);

                        list.add(item);
                    }
                }
                else
                    AppUtils.showToast(this, jObj.getString("message"));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is set outside the try, so a non-1 status, a parse failure or an empty
            // array still leaves the empty view in place of rows; a non-1 status also toasts the
            // server message.
            RecordAdapter adapter = new RecordAdapter(this, this, list);
            careListView.setAdapter(adapter);
            careListView.setEmptyView(emptyView);
        }
        else
        {
            // On a request error the shimmer is hidden directly and the empty view shown.
            careListView.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            careListView.setEmptyView(emptyView);
        }
    }
}
