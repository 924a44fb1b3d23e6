/*
 * Shows the promocodes returned by the promocode endpoint in a list. onCreate reads the recharge
 * amount, operator id and service id from the launching intent, fires a request and passes this
 * activity as the ApiResponseListener. onResponse turns each JSON row into a string map and hands
 * the maps to PromocodeAdapter. An inflated empty layout takes the list's place whenever the
 * adapter has no rows.
 */
package com.dalrorex.home;

import adapters.PromocodeAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

public class SelectPromocode extends AppCompatActivity implements ApiResponseListener {
    public ListView listView;
    /**
     * Both are filled only when the intent carries both extras; otherwise they stay null.
     */
    public String rechargeAmount, operatorId;
    /**
     * Defaults to an empty string, so it is never null when the intent lacks service_id.
     */
    public String serviceId = "";
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String result, boolean isError) {
        // The isError flag is never checked. The result is parsed either way and items is shown
        // even if parsing throws, so a bad reply leaves only the rows read before the failure,
        // possibly none.
        ArrayList<Map<String, Object>> items = new ArrayList<>();
        String promocodeId, promoCode, description, cashbackType;
        String minAmount, isForFirstRecharge, numberOfTimes, cashback;
        JSONArray operators;
        BigDecimal cashbackValue, minAmountValue;
        PromocodeAdapter itemAdapter;
        try{
            JSONObject jObj = new JSONObject(result);
            String status = jObj.getString("status");
            if(status.equals("1")){
                JSONArray jsonArray = jObj.getJSONArray("data");
                for (int i=0; i < jsonArray.length(); i++) {
                    JSONObject arrayObj = jsonArray.getJSONObject(i);
                    promocodeId = arrayObj.getString("promocode_id");
                    promoCode =  arrayObj.getString("promocode");
                    description =  arrayObj.getString("description");
                    minAmount = arrayObj.getString("min_amount");
                    isForFirstRecharge = arrayObj.getString("is_for_first_recharge");
                    numberOfTimes = arrayObj.getString("number_of_times");
                    cashback = arrayObj.getString("cashback");
                    cashbackType = arrayObj.getString("cashback_type");
                    operators = arrayObj.getJSONArray("operators");
                    // A cashback or minimum amount that BigDecimal cannot parse becomes zero
                    // instead of aborting the row.
                    try{cashbackValue = new BigDecimal(cashback);} catch (Exception e) {cashbackValue = BigDecimal.ZERO;}
                    try{minAmountValue = new BigDecimal(minAmount);} catch (Exception e) {minAmountValue = BigDecimal.ZERO;}
                    Map<String, Object> map = new HashMap<>();
                    map.put("promocode_id", promocodeId);
                    map.put("promocode", promoCode);
                    map.put("description", description);
                    // amounts are stored as plain strings without trailing zeros
                    map.put("min_amount", (minAmountValue.signum()==0 ? new BigDecimal(BigInteger.ZERO, 0) : minAmountValue.stripTrailingZeros()).toPlainString());
                    map.put("is_for_first_recharge", isForFirstRecharge);
                    map.put("number_of_times", numberOfTimes);
                    map.put("cashback", (cashbackValue.signum()==0 ? new BigDecimal(BigInteger.ZERO, 0) : cashbackValue.stripTrailingZeros()).toPlainString());
                    map.put("cashback_type", cashbackType);
                    // Operators are kept as their JSON text rather than parsed.
                    map.put("operators", operators.toString());
                    items.add(map);
                }
            }
            else{
                // Any status other than "1" shows the server message and leaves the list empty.
                AppUtils.showToast(this, jObj.getString("message"));
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        // A new adapter is set on every response, so each reply fully replaces the shown rows.
        itemAdapter = new PromocodeAdapter(this, this, items);
        listView.setAdapter(itemAdapter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_promocode);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(R.string.select_promocode);

        listView = (ListView) findViewById(R.id.lvPromocode);

        Intent data = getIntent();
        if (data.hasExtra("recharge_amount") && data.hasExtra("operator_id")) {
            rechargeAmount = data.getStringExtra("recharge_amount");
            operatorId = data.getStringExtra("operator_id");
        }
        if (data.hasExtra("service_id")) {
            serviceId = data.getStringExtra("service_id");
        }

        // The empty map means no request parameters are supplied here.
        new ApiRequest(SelectPromocode.this, this, ApiUrls.PROMOCODE_URL,new HashMap<String, String>(), this, Boolean.TRUE).execute();
        // The empty layout is added to the content with the list's layout params so it fills the
        // same area. setEmptyView then switches between the two based on the adapter's row count.
        View v = getLayoutInflater().inflate(R.layout.empty_layout, null);
        addContentView(v, listView.getLayoutParams());
        listView.setEmptyView(v);
    }
}
