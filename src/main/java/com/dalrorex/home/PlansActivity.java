/*
 * Fetches the plans for one mobile number and operator and lists each plan's description and
 * price. onCreate builds the list with an empty view, reads both ids from the launching intent and
 * posts them to the plans URL. The reply arrives in onResponse, which turns each usable entry of
 * the data array into a KeyValueItem and hands the list to MultiItemAdapter. Nothing is requested
 * when either extra is missing, so the empty view stays up.
 */
package com.dalrorex.home;

import adapters.MultiItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.KeyValueItem;

import com.dalrorex.R;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlansActivity extends AppCompatActivity implements ApiResponseListener
{
    public ListView plansList;
    public String mobileNumber;
    public String operatorId;

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up navigation acts like the back key and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResponse(String response, boolean error)
    {
        // A reply flagged as an error is ignored here, and the list keeps whatever it showed
        // before.
        if (!error)
        {
            try
            {
                JSONObject jsonResponse = new JSONObject(response);
                String status = jsonResponse.getString("status");
                if (status.equals("1"))
                {
                    ArrayList<KeyValueItem> plans = new ArrayList<>();
                    JSONArray x = jsonResponse.getJSONArray("data");
                    for (int i = 0; i < x.length(); i++)
                    {
                        JSONObject y = x.getJSONObject(i);
                        String disc = y.getString("desc");
                        // An entry whose desc reads null, as getString renders a JSON null, is
                        // left out. A missing desc or rs key throws instead, so no adapter is set
                        // for any entry.
                        if (!disc.equals("null"))
                        {
                            String price = y.getString("rs");
                            if (y.has("commission"))
                            {
                                // For example, desc "Talktime 100", rs "99" and commission "2.5"
                                // give key "Talktime 100\nCommission: 2.5" and value "99".
                                disc += "\nCommission: " + y.getString("commission");
                            }
                            KeyValueItem plan = new KeyValueItem();
                            plan.key = disc;
                            plan.value = price;
                            plans.add(plan);
                        }
                    }
                    MultiItemAdapter adapter = new MultiItemAdapter(this, this, plans);
                    plansList.setAdapter(adapter);
                }
                else
                {
                    String message = jsonResponse.getString("message");
                    AppUtils.showToast(this, message);
                }
            }
            catch (JSONException ex)
            {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);

        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        plansList = findViewById(R.id.lvPlans);
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        // The empty view takes the list's layout params and sits in the content, so the list can
        // show it whenever its adapter is absent or empty, including before the reply arrives.
        addContentView(emptyView, plansList.getLayoutParams());
        plansList.setEmptyView(emptyView);

        Intent x = getIntent();
        if (x.hasExtra("MobileNumber") && x.hasExtra("OperatorID"))
        {
            mobileNumber = x.getStringExtra("MobileNumber");
            operatorId = x.getStringExtra("OperatorID");

            //fetch plans from server
            HashMap<String, String> postData = new HashMap<>();
            postData.put("number", AppUtils.encrypt(mobileNumber));
            postData.put("operator", AppUtils.encrypt(operatorId));
            ApiRequest request = new ApiRequest(this, this, ApiUrls.plansUrl, postData, this, Boolean.TRUE);
            request.execute();
        }
    }
}
