/*
 * Fetches the plans for one operator and lists them. onCreate sends the request only when the
 * intent carries "OperatorID". onResponse turns each returned object into a PlanInfo and attaches
 * a new adapter to the list.
 */
package com.dalrorex.home;

import adapters.MultiItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import network.ApiRequest;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.PlanInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectOTTPlan extends AppCompatActivity implements ApiResponseListener {
    public ListView planList;
    public RelativeLayout emptyView;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean error) {
        // A failed request leaves the screen as it is.
        if (!error) {
            try {
                JSONObject object = new JSONObject(response);
                // Only status "1" is treated as success, and any other value shows the server's
                // message as a toast.
                if (object.getString("status").equals("1")) {
                    JSONArray packageList = object.getJSONArray("data");
                    // The plans are collected in a local list and attached only after every object
                    // parses. If one object lacks any of the five keys, the exception comes before
                    // setAdapter, so no partial list appears and the empty view is never attached.
                    ArrayList ottPlans = new ArrayList();
                    for (int j = 0; j < packageList.length(); j++) {
                        JSONObject packageObj = packageList.getJSONObject(j);
                        String planId = packageObj.getString("plan_id");
                        String planCode = packageObj.getString("planCode");
                        String duration = packageObj.getString("duration");
                        String durationInDays = packageObj.getString("duration_in_days");
                        String amount = packageObj.getString("amount");
                        PlanInfo planInfo = new PlanInfo();
                        planInfo.planId = planId;
                        planInfo.planCode = planCode;
                        planInfo.duration = duration;
                        planInfo.durationInDays = durationInDays;
                        planInfo.amount = amount;
                        ottPlans.add(planInfo);
                    }
                    MultiItemAdapter adapter = new MultiItemAdapter(this, this, ottPlans);
                    planList.setAdapter(adapter);
                    // The empty view appears when the reply's data array is empty.
                    planList.setEmptyView(emptyView);
                } else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ottplan);
        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        planList = findViewById(R.id.lvPlan);
        emptyView = findViewById(R.id.empty_view);
        Intent intent = getIntent();
        // Without "OperatorID" no request is sent, and the list never gets an adapter.
        if (intent.hasExtra("OperatorID")) {
            HashMap<String, String> params = new HashMap<>();
            // The operator id is encrypted before being sent, like the other request parameters in
            // these screens.
            params.put("operator_id", AppUtils.encrypt(intent.getStringExtra("OperatorID")));
            new ApiRequest(this, this, ApiUrls.OTT_PLANS_URL, params, this, Boolean.TRUE).send();
        }
    }
}
