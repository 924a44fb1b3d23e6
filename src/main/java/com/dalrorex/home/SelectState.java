/*
 * Lets the user pick a state from a searchable list fetched from the state endpoint. onCreate
 * reads an optional service status and change-operator flag from the intent, attaches click and
 * query listeners built with code 5, and fires the request. onResponse rebuilds the states list,
 * and showItems binds it through MultiItemAdapter. When an OK result with data arrives for request
 * code 8888, onActivityResult passes the chosen operator back to this screen's caller and closes.
 */
package com.dalrorex.home;

import adapters.ActionClickListener;
import adapters.FilterQueryListener;
import adapters.MultiItemAdapter;
import app.core.StateItem;
import app.core.NotificationItem;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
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
import app.core.AppUtils;

public class SelectState extends AppCompatActivity implements ApiResponseListener {
    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyView;
    /**
     * Starts empty and is replaced by a new list on each error-free reply.
     */
    public ArrayList<StateItem> states=new ArrayList<>();
    public NotificationItem serviceStatus = null;
    /**
     * Set from the intent only when ServiceStatus is also present; otherwise it stays false.
     */
    public Boolean changeOperator = false;


    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * A new adapter is built on every call, and emptyView is shown when items has no rows.
     */
    public final void showItems(ArrayList<StateItem> items){
        MultiItemAdapter itemAdapter = new MultiItemAdapter(SelectState.this, this, items);
        listView.setAdapter(itemAdapter);
        listView.setEmptyView(emptyView);
    }

    @Override
    public final void onResponse(String result, boolean error_status) {

        // Error replies are ignored entirely, leaving the current list in place.
        if(!error_status){
            states=new ArrayList<>();
            try{
                JSONObject jObj = new JSONObject(result);
                String status = jObj.getString("status");
                // Only status "1" yields rows; any other value shows the server message and an
                // empty list.
                if(status.equals("1")){
                    JSONArray jsonArray = jObj.getJSONArray("data");

                    for (int i=0; i < jsonArray.length(); i++) {
                        JSONObject arrayObj = jsonArray.getJSONObject(i);
                        String id = arrayObj.getString("id");
                        String name = arrayObj.getString("name");

                        StateItem item = new StateItem();
                        item.stateId = id;
                        item.name = name;
                        states.add(item);
                    }
                }
                else{


                    AppUtils.showToast(this, jObj.getString("message"));
                }

            }catch (Exception ex){
                // A parse failure still reaches showItems below with the rows read before it.
                ex.printStackTrace();
            }
            showItems(states);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for code 8888 is relayed. OperatorID and OperatorName are
        // copied into a new intent that becomes this activity's result, so the caller receives
        // them after finish.
        if (requestCode == 8888 && resultCode==RESULT_OK ) {
            if (data != null) {
                String OperatorID = data.getStringExtra("OperatorID");
                String OperatorName = data.getStringExtra("OperatorName");
                Intent res = new Intent(this, Service.class);
                res.putExtra("OperatorID", OperatorID);
                res.putExtra("OperatorName", OperatorName);
                setResult(RESULT_OK, res);
                finish();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_state);

        getSupportActionBar().setTitle(R.string.select_state);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = (SearchView) findViewById(R.id.txtSearch);
        listView = (ListView) findViewById(R.id.lvState);
        emptyView =  (RelativeLayout) findViewById(R.id.empty_view);

        Intent res = getIntent();
        if (res.hasExtra("ServiceStatus")) {
            serviceStatus = (NotificationItem) res.getSerializableExtra("ServiceStatus");
            if(res.hasExtra("changeOperator")){
                changeOperator = res.getBooleanExtra("changeOperator", false);
            }
        }

        // The same code 5 is passed to both listeners created here.
        searchView.setOnClickListener(new ActionClickListener(this, 5));

        new ApiRequest(SelectState.this, this, ApiUrls.STATE_URL, new HashMap<String, String>(), this, Boolean.TRUE).execute();

        searchView.setOnQueryTextListener(new FilterQueryListener(this, 5));
    }
}
