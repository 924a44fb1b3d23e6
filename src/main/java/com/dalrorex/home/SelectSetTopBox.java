package com.dalrorex.home;

import adapters.ActionClickListener;
import adapters.FilterQueryListener;
import adapters.MultiItemAdapter;
import adapters.SetTopBoxItem;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

/**
 * Lists the set-top boxes for the operator passed in the OperatorID extra. Code 4 tells the shared
 * click and filter listeners to treat this screen as a set-top box list.
 */
public class SelectSetTopBox extends AppCompatActivity implements ApiResponseListener {
    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    public ArrayList<SetTopBoxItem> setTopBoxes=new ArrayList<SetTopBoxItem>();


    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void showItems(ArrayList<SetTopBoxItem> items){
        MultiItemAdapter itemAdapter=new MultiItemAdapter(SelectSetTopBox.this, this, items);
        listView.setAdapter(itemAdapter);
        listView.setEmptyView(emptyView);

    }

    @Override
    public final void onResponse(String result, boolean error_status) {

        // An error reply leaves the previous list and adapter untouched.
        if(!error_status){
            // The list is replaced rather than cleared, so the search filter always works on the
            // latest reply.
            setTopBoxes=new ArrayList<SetTopBoxItem>();
            try{
                // This endpoint returns a bare JSON array with no status wrapper.
                JSONArray jsonArray = new JSONArray(result);
                for (int i=0; i < jsonArray.length(); i++) {
                    JSONObject jObj = jsonArray.getJSONObject(i);
                    String id = jObj.getString("id");
                    String name = jObj.getString("name");
                    String description = jObj.getString("description");

                    SetTopBoxItem item = new SetTopBoxItem();
                    item.boxId = id;
                    item.name = name;
                    item.description = description;
                    setTopBoxes.add(item);
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
            // If an entry lacks a field, the loop stops there, and only the entries parsed before
            // it are shown.
            showItems(setTopBoxes);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_set_top_box);

        getSupportActionBar().setTitle(R.string.select_settop_box);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (SearchView) findViewById(R.id.txtSearch);
        listView = (ListView) findViewById(R.id.lvSetTopBox);
        emptyView =  (RelativeLayout) findViewById(R.id.empty_view);

        searchView.setOnClickListener(new ActionClickListener(this, 4));


        Intent intent = getIntent();
        // Without OperatorID no request is sent and no adapter or empty view is ever set.
        if (intent.hasExtra("OperatorID")) {
            String OperatorID = intent.getStringExtra("OperatorID");

            Map<String, String> requestParams = new HashMap<>();
            // the operator id is sent in encoded form
            requestParams.put("operator_id", AppUtils.encrypt(OperatorID));
            new ApiRequest(SelectSetTopBox.this, this, ApiUrls.SET_TOP_BOX_URL, requestParams, this, Boolean.TRUE).execute();
        }

        searchView.setOnQueryTextListener(new FilterQueryListener(this, 4));
    }
}
