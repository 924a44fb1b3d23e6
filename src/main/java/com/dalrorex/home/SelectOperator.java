/*
 * Lets the user pick an operator from a searchable grid. onCreate either shows a list passed in
 * the intent or, given a ServiceStatus, shows an empty grid and requests that service's operators,
 * optionally limited to one state. onResponse then rebuilds the list. Each time a list arrives,
 * the longest operator name is measured into maxNameLength, which showOperators uses to choose the
 * grid layout. A reply with exactly one operator clicks that item automatically and closes the
 * screen.
 */
package com.dalrorex.home;

import adapters.ActionClickListener;
import adapters.FilterQueryListener;
import adapters.MultiItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.cardview.widget.CardView;

import network.ApiRequest;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.NotificationItem;
import app.core.OperatorItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOperator extends AppCompatActivity implements ApiResponseListener{
    /**
     * Null until onCreate assigns it, and it stays null if the intent has neither "OperatorList"
     * nor "ServiceStatus".
     */
    public ArrayList operators;
    public GridView operatorGrid;
    public RelativeLayout emptyView;
    public SearchView searchView;

    public NotificationItem serviceStatus = null;
    /**
     * Length of the longest name in the current list. It is set before showOperators runs so the
     * layout can be chosen.
     */
    public int maxNameLength = 0;
    /**
     * Both flags are read from the intent only when "isStateView", "StateID" and "changeOperator"
     * are all present.
     */
    public Boolean isStateView = false, changeOperator = false;

    /**
     * Scans every item and keeps the greatest name length, so an empty list gives 0. Each element
     * must be an OperatorItem, or the cast throws. Example: names of lengths 5 and 27 give 27.
     */
    public static int maxOperatorNameLength(ArrayList operators) {
        int maxNameLength = 0;
        for (int i = 0; i < operators.size(); i++) {
            OperatorItem operatorItem = (OperatorItem)operators.get(i);
            if (operatorItem.name.length() > maxNameLength) {
                maxNameLength = operatorItem.name.length();
            }
        }
        return maxNameLength;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void showOperators(ArrayList operators) {
        int itemLayoutId = R.layout.operator_view;
        // Names longer than 20 characters switch the grid to one column with provider_view.
        // Otherwise the grid keeps its column count and uses operator_view. The 27 from the
        // example above gives a single column.
        if (maxNameLength > 20) {
            operatorGrid.setNumColumns(1);
            itemLayoutId = R.layout.provider_view;
        }
        MultiItemAdapter adapter = new MultiItemAdapter(this, this, itemLayoutId, operators);
        operatorGrid.setAdapter(adapter);
        operatorGrid.setEmptyView(emptyView);
    }

    @Override
    public final void onResponse(String response, boolean error) {
        if (!error) {
            try {
                // Reset before parsing. On a JSONException, showOperators is never reached, so the
                // grid keeps whatever it showed before.
                operators = new ArrayList();
                JSONObject msg = new JSONObject(response);
                String status = msg.getString("status");
                // Only status "1" is treated as success, and any other value shows the server's
                // message.
                if (status.equals("1")) {
                    JSONArray operatorList = msg.getJSONArray("data");
                    for (int j = 0; j < operatorList.length(); j++) {
                        JSONObject operatorObj = operatorList.getJSONObject(j);
                        String id = operatorObj.getString("operator_id");
                        String name = operatorObj.getString("operator_name");
                        String icon = operatorObj.getString("icon");
                        OperatorItem operatorItem = new OperatorItem(id, name, icon, null);
                        operators.add(operatorItem);
                    }
                    maxNameLength = maxOperatorNameLength(operators);
                    showOperators(operators);
                    // with only one operator, select it directly
                    if (operatorGrid.getAdapter().getCount() == 1) {
                        View button = operatorGrid.getAdapter().getView(0, null, null);
                        button.performClick();
                        finish();
                    }
                } else {
                    String message = msg.getString("message");
                    AppUtils.showToast(this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operator);
        getSupportActionBar().setTitle(R.string.select_operator);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        operatorGrid = findViewById(R.id.lvOperators);
        emptyView = findViewById(R.id.empty_view);
        searchView = findViewById(R.id.txtSearch);

        // The wrong-recharge card is hidden when the screen opens.
        CardView wrongRecharge = findViewById(R.id.cvWrongRecharge);
        wrongRecharge.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("OperatorList")) {
            // A ready-made list is shown directly, with no request.
            operators = (ArrayList<OperatorItem>) intent.getSerializableExtra("OperatorList");
            maxNameLength = maxOperatorNameLength(operators);
            showOperators(operators);
        } else if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (NotificationItem) intent.getSerializableExtra("ServiceStatus");
            operators = new ArrayList();
            // The grid starts empty, and onResponse fills it when the reply arrives.
            showOperators(operators);
            HashMap<String, String> params = new HashMap<>();
            // The service's notificationId is sent, encrypted, as service_id.
            params.put("service_id", AppUtils.encrypt(serviceStatus.notificationId));
            if (intent.hasExtra("isStateView") && intent.hasExtra("StateID") && intent.hasExtra("changeOperator")) {
                isStateView = intent.getBooleanExtra("isStateView", false);
                changeOperator = intent.getBooleanExtra("changeOperator", false);
                // state_id is added only when isStateView is true, so the server returns that
                // state's operators.
                if (isStateView) {
                    params.put("state_id", AppUtils.encrypt(intent.getStringExtra("StateID")));
                }
            }
            new ApiRequest(this, this, ApiUrls.SERVICE_OPERATORS_URL, params, this, Boolean.TRUE).send();
            if (intent.hasExtra("Number") && intent.hasExtra("Amount")) {
                String earlierNumber = intent.getStringExtra("Number");
                String earlierAmount = intent.getStringExtra("Amount");
            }
        }
        // Both the click and the query listeners get tag 3.
        searchView.setOnClickListener(new ActionClickListener(this, 3));
        searchView.setOnQueryTextListener(new FilterQueryListener(this, 3));
    }

    public void onWrongRechargeClick(View view) {
        // Opens DTHWrongRecharge whenever this handler runs.
        Intent intent = new Intent(this, DTHWrongRecharge.class);
        startActivity(intent);
    }
}
