/*
 * Fetches the user's cashback rewards, lists each cashback amount in a grid and shows the overall
 * total with two decimals. onCreate sends a single request with no parameters, and onResponse
 * fills the grid and the total from the reply.
 */
package com.dalrorex.settings;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import network.ApiRequest;

public class Rewards extends AppCompatActivity implements ApiResponseListener {

    public TextView totalCashbackView;
    public GridView cashbackGrid;
    public RelativeLayout emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);
        getSupportActionBar().setTitle(R.string.rewards);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        totalCashbackView = findViewById(R.id.tvTotalRewards);
        cashbackGrid = findViewById(R.id.gvRewards);
        emptyView = findViewById(R.id.empty_view);

        HashMap params = new HashMap();
        ApiRequest request = new ApiRequest(this, this, ApiUrls.REWARDS, params, this, true);
        request.execute();
    }


    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String resp, boolean isError) {
        // A failed request leaves the grid and the total untouched.
        if (isError) {
            return;
        }
        ArrayList cashbacks = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(resp);
            if (object.getString("status").equals("1")) {
                JSONObject data = object.getJSONObject("data");
                JSONArray array = data.getJSONArray("cashbacks");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String cashback = obj.getString("cashback");
                    BigDecimal cashbackValue;
                    try {
                        // An unparsable amount shows as "0". Valid amounts lose trailing zeros and
                        // print in plain form, so "15.00" becomes "15".
                        cashbackValue = new BigDecimal(cashback);
                    } catch (Exception e) {
                        cashbackValue = BigDecimal.ZERO;
                    }
                    cashback = (cashbackValue.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0)
                            : cashbackValue.stripTrailingZeros()).toPlainString();
                    cashbacks.add(cashback);
                }
                // Each amount string fills the tvAmount view of one reward_view cell.
                ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.reward_view, R.id.tvAmount, cashbacks);
                cashbackGrid.setAdapter(adapter);
                // With no cashbacks, the grid hides and emptyView shows in its place.
                cashbackGrid.setEmptyView(emptyView);

                // The grid is filled before the total is read. If the total array is empty or
                // absent, the JSONException lands in the catch below with the grid already shown
                // and the total text unchanged.
                JSONArray totalArray = data.getJSONArray("total");
                String total = totalArray.getJSONObject(0).getString("total_cashback");
                BigDecimal totalValue;
                try {
                    totalValue = new BigDecimal(total);
                } catch (Exception e) {
                    totalValue = BigDecimal.ZERO;
                }
                // The total always has two decimals, rounded half up: "12.345" gives "12.35", "7"
                // gives "7.00", and unparsable input gives "0.00".
                total = totalValue.setScale(2, RoundingMode.HALF_UP).toPlainString();
                totalCashbackView.setText(total);
            } else {
                // A non-"1" status shows the server message and leaves the grid and total as they
                // were.
                AppUtils.showToast(this, object.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
