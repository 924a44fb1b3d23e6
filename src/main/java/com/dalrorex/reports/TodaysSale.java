/*
 * Shows a list of per-operator sale rows fetched from the TODAYS_SALE endpoint. onCreate binds the
 * views, picks the title from an optional ReportType extra and sends the request with this
 * activity as listener. onResponse turns the JSON data array into maps keyed operator_name, icon
 * and amount, and hands them to an ItemAdapter built on the todays_sale_view row layout. The list
 * view falls back to the empty view when no rows arrive.
 */
package com.dalrorex.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.listeners.ItemAdapter;
import network.ApiRequest;

import com.dalrorex.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodaysSale extends AppCompatActivity implements ApiResponseListener {
    public ListView listView;
    public RelativeLayout emptyView;
    public TextView amountLabel;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResponse(String response, boolean error) {
        // On a transport error nothing changes, so the list keeps whatever adapter it already had,
        // which on first load is none.
        if (!error) {
            ArrayList<HashMap<String, String>> orderList = new ArrayList<>();
            try {
                JSONObject object = new JSONObject(response);
                if (object.getString("status").equals("1")) {
                    JSONArray array = object.getJSONArray("data");
                    // A missing key in any element throws into the catch below, so the rows before
                    // it are kept and the rest are dropped.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject order = array.getJSONObject(i);
                        String operatorName = order.getString("operator_name");
                        String icon = order.getString("icon");
                        String amount = order.getString("amount");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("operator_name", operatorName);
                        map.put("icon", icon);
                        map.put("amount", amount);
                        orderList.add(map);
                    }
                } else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // This runs after the try even when status is not "1" or parsing failed. The list is
            // then set to an empty or partial list, and the empty view takes over when it is
            // empty.
            ItemAdapter adapter = new ItemAdapter(this, R.layout.todays_sale_view, orderList, 1);
            adapter.host = this;
            adapter.layoutRes = R.layout.todays_sale_view;
            adapter.items = orderList;
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_sale);
        getSupportActionBar().setTitle(R.string.todays_sale);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.empty_view);
        amountLabel = findViewById(R.id.tvSale);
        HashMap<String, String> map = new HashMap<>();
        Intent intent = getIntent();
        // Without the ReportType extra, the request map stays empty, the title stays todays_sale
        // and the amount label keeps its layout text. Types outside 1 to 4, including the default
        // 0, keep that title but still send report_type.
        if (intent.hasExtra("ReportType")) {
            amountLabel.setText(R.string.amount);
            int type = intent.getIntExtra("ReportType", 0);
            if (type == 1) {
                getSupportActionBar().setTitle(R.string.todays_recharges);
            } else if (type == 2) {
                getSupportActionBar().setTitle(R.string.yesterdays_recharges);
            } else if (type == 3) {
                getSupportActionBar().setTitle(R.string.this_month_recharges);
            } else if (type == 4) {
                getSupportActionBar().setTitle(R.string.last_month_recharges);
            }
            map.put("report_type", AppUtils.encrypt(String.valueOf(type)));
        }
        new ApiRequest(this, this, ApiUrls.TODAYS_SALE, map, this, true).send();
    }
}
