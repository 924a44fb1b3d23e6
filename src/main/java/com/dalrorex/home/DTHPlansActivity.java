/*
 * Fetches the plan list for one DTH operator and shows it as grouped entries in a list. onCreate
 * sends the operator ID from the launching intent to the plans endpoint with this activity as
 * listener. onResponse turns the JSON reply into one ItemGroup per plan, each holding that plan's
 * price entries as KeyValue rows, and hands the groups to a MultiItemAdapter. An empty view added
 * in onCreate appears whenever that adapter has no rows.
 */
package com.dalrorex.home;

import adapters.ItemGroup;
import adapters.KeyValue;
import adapters.MultiItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ApiRequest;

public class DTHPlansActivity extends AppCompatActivity implements ApiResponseListener {
    public ListView plansListView;

    @Override
    public final boolean onSupportNavigateUp(){
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Error replies change nothing, so the list keeps whatever adapter it had, or none.
        if (!isError) {
            ArrayList<ItemGroup> parentList = new ArrayList<>();
            try {
                JSONObject resobj = new JSONObject(response);
                String status = resobj.getString("status");
                if(status.equals("1")) {
                    JSONObject messageObj;
                    // The plan container is read from "data" when present and otherwise from
                    // "message", so both reply shapes go through the same loop.
                    if(resobj.has("data")) {
                        messageObj = resobj.getJSONObject("data");
                    }
                    else
                    {
                        messageObj = resobj.getJSONObject("message");
                    }
                    JSONArray planArray = messageObj.getJSONArray("Plan");
                    for (int i = 0; i < planArray.length(); i++) {
                        JSONObject object = planArray.getJSONObject(i);
                        JSONObject rs = object.getJSONObject("rs");
                        String desc = object.getString("desc");
                        String planName = object.getString("plan_name");

                        ArrayList<KeyValue> rsDetails = new ArrayList<>();
                        // The keys of "rs" are found by stripping the outer braces from its JSON
                        // text, splitting on commas and re-parsing each piece as a one-entry
                        // object, so they come out in the order rs.toString() writes them. For {"1
                        // month":"199","3 months":"570"} this yields "1 month" and then "3
                        // months".
                        String subString = rs.toString().substring(1, rs.toString().length() - 1);
                        String keyValuePairs[] = subString.split(",");
                        for (int j = 0; j < keyValuePairs.length; j++) {
                            String pairJsonFormat = "{" + keyValuePairs[j] + "}";
                            JSONObject keyValueObj = new JSONObject(pairJsonFormat);
                            String currKey = keyValueObj.keys().next();
                            String valueNew = rs.getString(currKey);
                            KeyValue rsDetail = new KeyValue();
                            // Key and value are stored swapped: key gets the amount read back from
                            // rs and value gets the rs key, so the example entry becomes key "199"
                            // and value "1 month".
                            rsDetail.key = valueNew;
                            rsDetail.value = currKey;
                            rsDetails.add(rsDetail);
                        }

                        ItemGroup parent = new ItemGroup();
                        parent.label = planName;
                        parent.code = desc;
                        parent.items = rsDetails;
                        parentList.add(parent);
                    }
                }
                else {
                    AppUtils.showToast(this, resobj.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //Set Adapter
            MultiItemAdapter adapter = new MultiItemAdapter(this, this, parentList);
            // The adapter is set even when parsing stopped part-way or status was not "1", so only
            // the plans parsed before that point show, and an empty list brings up the empty view.
            plansListView.setAdapter(adapter);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthplans);

        //Initialize the toolbar
        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        plansListView = findViewById(R.id.lvPlans);

        //Get the intent value and api call
        Intent intent = getIntent();
        // Without an OperatorID extra no request is sent and the screen stays on its empty view.
        if(intent.hasExtra("OperatorID")) {
            String OpeID = intent.getStringExtra("OperatorID");
            HashMap<String, String> body = new HashMap<>();
            body.put("operator_id", AppUtils.encrypt(OpeID));
            String url = ApiUrls.DTH_PLANS_URL;
            new ApiRequest(this, this, url, body, this, true).execute();
        }

        //Empty view
        View emptyData = getLayoutInflater().inflate(R.layout.empty_layout, null);
        // The empty view is added to the content with the list's own layout parameters so it takes
        // the list's place when setEmptyView shows it.
        addContentView(emptyData, plansListView.getLayoutParams());
        plansListView.setEmptyView(emptyData);
    }
}
