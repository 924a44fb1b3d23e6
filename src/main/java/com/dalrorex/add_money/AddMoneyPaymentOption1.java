/*
 * Lists the operators of one service passed in the "ServiceStatus" extra. Then it enriches each
 * row with follow-up detail requests. onCreate binds an empty list to the adapter and, if the
 * extra exists, posts the encrypted service id to serviceOperators. onResponse turns a status "1"
 * reply into one map per operator, with an empty remark and "0.00" limits. It copies the maps into
 * adapter.items and then sends one operatorDetails request per operator. updateOperator later
 * overwrites those placeholders for a matching operator_id and refreshes the list. The operators
 * field is the shared state that both methods rebuild the adapter from.
 */
package com.dalrorex.add_money;

import adapters.MultiItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import network.ApiRequest;

import app.callback.RequestConfig;

import com.dalrorex.R;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.NotificationItem;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyPaymentOption1 extends AppCompatActivity implements ApiResponseListener
{

    public ListView paymentOptionList;
    public RelativeLayout emptyView;
    public MultiItemAdapter adapter;
    public NotificationItem serviceStatus;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_money_payment_option1);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        paymentOptionList = findViewById(R.id.lvPaymentOptions);
        emptyView = findViewById(R.id.empty_view);

        // Created before the adapter so the list starts empty and shows the empty view until a
        // response arrives.
        operators = new ArrayList<>();

        adapter = new MultiItemAdapter(this, this, operators);

        paymentOptionList.setAdapter(adapter);
        paymentOptionList.setEmptyView(emptyView);

        Intent i = getIntent();
        // Without this extra no request is sent, so the screen stays on the empty view.
        if (i.hasExtra("ServiceStatus"))
        {
            serviceStatus = (NotificationItem) i.getSerializableExtra("ServiceStatus");

            HashMap<String, String> requestData = new HashMap<>();

            // The service id is encrypted with AppUtils.encrypt before it goes into the request
            // map.
            requestData.put("service_id", AppUtils.encrypt(serviceStatus.notificationId));

            new ApiRequest(this, this, ApiUrls.serviceOperators, requestData, this, Boolean.TRUE).show();
        }
    }

    /**
     * Holds HashMap<String, String> entries with the keys operator_id, operator_name,
     * operator_image, operator_remark, min_amount and max_amount.
     */
    public ArrayList operators;

    @Override
    public final boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean error)
    {
        // An error response changes nothing, so the list keeps whatever it last showed.
        if (!error)
        {
            try
            {
                // Reassigning the field does not change the list the adapter was built with. That
                // is why the adapter's own items list is cleared and refilled below.
                operators = new ArrayList<HashMap<String, String>>();

                JSONObject jsonResponse = new JSONObject(response);

                if (jsonResponse.getString("status").equals("1"))
                {
                    JSONArray data = jsonResponse.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++)
                    {
                        JSONObject item = data.getJSONObject(i);
                        // A missing key throws JSONException. The parse then stops and skips both
                        // the adapter refresh and the detail requests that follow the loop.
                        String operator_id = item.getString("operator_id");
                        String operator_name = item.getString("operator_name");
                        String operator_image = item.getString("icon");

                        HashMap<String, String> operator = new HashMap<String, String>();
                        operator.put("operator_id", operator_id);
                        operator.put("operator_name", operator_name);
                        operator.put("operator_image", operator_image);
                        // Placeholders shown until updateOperator supplies the real remark and
                        // amount limits for this operator_id.
                        operator.put("operator_remark", "");
                        operator.put("min_amount", "0.00");
                        operator.put("max_amount", "0.00");

                        operators.add(operator);
                    }
                    // Clearing before addAll keeps a repeated response from doubling the rows, and
                    // notifyDataSetChanged redraws the ListView.
                    ArrayList items = adapter.items;
                    items.clear();
                    items.addAll(operators);
                    adapter.notifyDataSetChanged();

                    // request remark and amount limits for each operator
                    for (int i = 0; i < operators.size(); i++)
                    {
                        HashMap<String, String> operator = (HashMap) operators.get(i);

                        HashMap<String, String> requestData = new HashMap<>();

                        requestData.put("operator_id", AppUtils.encrypt(operator.get("operator_id")));

                        // Each detail request gets a RequestConfig built with the values shown,
                        // with this activity as both listener and error listener.
                        RequestConfig config = new RequestConfig(23, false);
                        config.listener = this;
                        config.errorListener = this;

                        // One request per operator, so N operators produce N parallel requests
                        // that may complete in any order.
                        new ApiRequest(this, this, ApiUrls.operatorDetails, requestData, config, Boolean.FALSE).show();
                    }
                }
                else
                {
                    AppUtils.showToast(this, jsonResponse.getString("message"));
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans operators linearly and updates only the first map whose operator_id matches, then
     * returns. An id that matches nothing leaves the list and adapter untouched. For example, with
     * operators 7 and 9, calling it for "9" with limits "10.00" and "5000.00" rewrites only the
     * second map and rebuilds the adapter.
     */
    public final void updateOperator(String operator_id, String operator_remark, String min_amount, String max_amount)
    {
        try
        {
            for (int i = 0; i < operators.size(); i++)
            {
                HashMap<String, String> operator = (HashMap) operators.get(i);
                if (operator.get("operator_id").equals(operator_id))
                {
                    operator.put("operator_remark", operator_remark);
                    operator.put("min_amount", min_amount);
                    operator.put("max_amount", max_amount);

                    // The map was already changed in place, so this stores the same object back.
                    // The full list is then re-copied into the adapter.
                    operators.set(i, operator);
                    ArrayList items = adapter.items;
                    items.clear();
                    items.addAll(operators);
                    adapter.notifyDataSetChanged();

                    return;
                }
            }
        }
        catch (Exception e)
        {
            // Any failure, such as an entry with no operator_id, is only printed and leaves the
            // list as it was.
            e.printStackTrace();
        }
    }
}
