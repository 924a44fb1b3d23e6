/*
 * Lets the user pick a billing unit from a searchable list fetched from the server. onCreate sends
 * the request with no parameters and attaches the search listeners. onResponse parses the reply
 * into NamedItem entries and passes them to showBillingUnits, which builds a new adapter.
 */
package com.dalrorex.home;

import adapters.ActionClickListener;
import adapters.FilterQueryListener;
import adapters.MultiItemAdapter;
import adapters.NamedItem;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import network.ApiRequest;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectBillingUnit extends AppCompatActivity implements ApiResponseListener {
    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    /**
     * Replaced with a new list at the start of each successful reply, so it only ever holds
     * entries from the latest reply.
     */
    public ArrayList units = new ArrayList();

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // method to update the billing unit list in listView
    public final void showBillingUnits(ArrayList units) {
        MultiItemAdapter adapter = new MultiItemAdapter(this, this, units);
        listView.setAdapter(adapter);
        // The empty view appears whenever the adapter has no items, for example after a status
        // other than "1".
        listView.setEmptyView(emptyView);
    }

    // fill the billing unit list from the API response
    @Override
    public final void onResponse(String response, boolean error) {
        // When error is true, the list is left as it was.
        if (!error) {
            try {
                units = new ArrayList();
                JSONObject msg = new JSONObject(response);
                String status = msg.getString("status");
                // Only status "1" counts as success. Any other value shows the server's message,
                // and an empty list is then displayed.
                if (status.equals("1")) {
                    JSONArray operatorList = msg.getJSONArray("data");
                    for (int j = 0; j < operatorList.length(); j++) {
                        JSONObject operatorObj = operatorList.getJSONObject(j);
                        String bu = operatorObj.getString("bu");
                        String name = operatorObj.getString("name");
                        NamedItem operatorItem = new NamedItem();
                        // The item's name takes the "bu" field and its code takes the "name"
                        // field.
                        operatorItem.name = bu;
                        operatorItem.code = name;
                        units.add(operatorItem);
                    }
                } else {
                    String message = msg.getString("message");
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs even after a parse exception, so entries parsed before the failure still
            // appear. Example: if the third object lacks "bu", the first two are shown.
            showBillingUnits(units);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_billing_unit);
        getSupportActionBar().setTitle(R.string.select_billing_unit);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        searchView = findViewById(R.id.txtSearch);
        listView = findViewById(R.id.lvBillingUnit);
        emptyView = findViewById(R.id.empty_view);

        // Both the click and the query listeners get tag 0.
        searchView.setOnClickListener(new ActionClickListener(this, 0));
        HashMap<String, String> params = new HashMap<>();
        new ApiRequest(this, this, ApiUrls.BILLING_UNITS_URL, params, this, Boolean.TRUE).send();
        searchView.setOnQueryTextListener(new FilterQueryListener(this, 0));
    }
}
