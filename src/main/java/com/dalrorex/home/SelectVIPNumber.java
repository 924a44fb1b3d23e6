/*
 * Shows VIP numbers in a searchable grid fetched from the VIP number endpoint. onCreate reads an
 * optional service status from the intent, attaches click and query listeners built with code 6,
 * and fires the request. onResponse parses the reply into OptionItem rows, and showItems binds
 * them through MultiItemAdapter.
 */
package com.dalrorex.home;

import adapters.ActionClickListener;
import adapters.FilterQueryListener;
import adapters.MultiItemAdapter;
import adapters.OptionItem;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.NotificationItem;

public class SelectVIPNumber extends AppCompatActivity implements ApiResponseListener {
    public SearchView searchView;
    public GridView gridView;
    public RelativeLayout emptyView;
    /**
     * Replaced by a new list on each error-free reply.
     */
    public ArrayList<OptionItem> vipNumbers=new ArrayList<OptionItem>();
    public NotificationItem serviceStatus = null;


    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void showItems(ArrayList<OptionItem> items){
        MultiItemAdapter itemAdapter=new MultiItemAdapter(SelectVIPNumber.this, this, items);
        gridView.setAdapter(itemAdapter);
        // A new adapter is set on every call, and emptyView shows when items is empty.
        gridView.setEmptyView(emptyView);

    }

    @Override
    public final void onResponse(String result, boolean error_status) {

        // Replies flagged as errors change nothing, so the previously shown numbers remain.
        if(!error_status){
            vipNumbers=new ArrayList<>();
            try{
                // The reply is parsed as a bare JSON array, with no status field or message to
                // check.
                JSONArray jsonArray = new JSONArray(result);
                for (int i=0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    // The id value is discarded, but getString still throws if it is missing,
                    // which stops parsing at that row.
                    jObj.getString("id");
                    String number = jObj.getString("number");
                    String amount = jObj.getString("amount");
                    String discount = jObj.getString("discount");

                    // The fields map onto OptionItem as number to optionId, amount to optionName
                    // and discount to optionValue.
                    OptionItem item = new OptionItem();
                    item.optionId = number;
                    item.optionName = amount;
                    item.optionValue = discount;
                    vipNumbers.add(item);
                }
            }catch (Exception ex){
                // After a failure, the rows parsed so far are still shown.
                ex.printStackTrace();
            }
            showItems(vipNumbers);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_vipnumber);

        getSupportActionBar().setTitle(R.string.select_number);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (SearchView) findViewById(R.id.txtSearch);
        gridView = (GridView) findViewById(R.id.lvVIPNumber);
        emptyView =  (RelativeLayout) findViewById(R.id.empty_view);

        Intent res = getIntent();
        if (res.hasExtra("ServiceStatus")) {
            serviceStatus = (NotificationItem) res.getSerializableExtra("ServiceStatus");
        }

        searchView.setOnClickListener(new ActionClickListener(this, 6));

        new ApiRequest(SelectVIPNumber.this, this, ApiUrls.VIP_NUMBER_URL, new HashMap<String, String>(), this, Boolean.TRUE).execute();

        searchView.setOnQueryTextListener(new FilterQueryListener(this, 6));
    }
}
