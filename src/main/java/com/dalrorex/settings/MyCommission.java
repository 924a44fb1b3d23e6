/*
 * Loads the user's commission and surcharge rates from the server and shows them in a list, with
 * one chip per distinct service type. onCreate shows the shimmer placeholder, sends the request
 * and registers the chip group's listener. onResponse rebuilds both the CommissionInfo list and
 * the chip set from the reply rather than appending to them. Amounts are normalised to plain
 * decimal strings before they are stored.
 */
package com.dalrorex.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.handlers.ValidationUtils;
import app.listeners2.CommissionInfo;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.handlers.TaskResultListener;

import network.ApiRequest;

public class MyCommission extends AppCompatActivity implements ApiResponseListener {

    /**
     * Holds CommissionInfo objects and is replaced, not cleared, on each non-error reply.
     */
    public ArrayList commissions = new ArrayList<>();
    public ListView commissionList;
    public ShimmerFrameLayout shimmerLayout;
    public RelativeLayout emptyLayout;
    public ChipGroup chipGroup;
    /**
     * Index of the chip that is checked after the chips are rebuilt.
     */
    public static final int ZERO_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        getSupportActionBar().setTitle(R.string.my_commission);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        commissionList = findViewById(R.id.lvCommission);
        chipGroup = findViewById(R.id.chip_group);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyLayout = findViewById(R.id.empty_view);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        HashMap params = new HashMap<>();
        // The session token is passed through AppUtils.encrypt and sent as user_id.
        params.put("user_id", AppUtils.encrypt(AppUtils.token));
        // The list is hidden and the shimmer shown until onResponse swaps them back.
        commissionList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        ApiRequest request = new ApiRequest(this, this, ApiUrls.MY_COMMISSION, params, this, false);
        request.execute();
        chipGroup.setOnCheckedChangeListener(new TaskResultListener(this, 6));
    }


    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String resp, boolean isError) {
        // On a failed request the list is still shown and the shimmer hidden, so the screen does
        // not stay stuck on the placeholder.
        if (isError) {
            commissionList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            return;
        }
        commissionList.setVisibility(View.VISIBLE);
        // Replaces the previous list before parsing, so a reply with a non-"1" status or bad JSON
        // leaves whatever createList returned.
        commissions = ValidationUtils.createList(shimmerLayout, View.GONE);
        ArrayList<String> list_chip = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(resp);
            if (object.getString("status").equals("1")) {
                JSONArray array = object.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    String operatorName = obj.getString("operator_name").trim();
                    String serviceType = obj.getString("service");
                    String commissionSurcharge = obj.getString("commission_surcharge");
                    BigDecimal surchargeValue;
                    // An unparsable amount falls back to zero rather than dropping the row.
                    try {
                        surchargeValue = new BigDecimal(commissionSurcharge);
                    } catch (Exception e) {
                        surchargeValue = BigDecimal.ZERO;
                    }
                    // Zero is forced to scale 0 so it prints as "0" whatever its input scale.
                    // Other values lose trailing zeros, and toPlainString avoids exponent form.
                    // For example, "2.500" becomes "2.5", "100" strips to 1E+2 but still prints
                    // "100", and "0.000" prints "0".
                    commissionSurcharge = (surchargeValue.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0)
                            : surchargeValue.stripTrailingZeros()).toPlainString();
                    String isSurcharge = obj.getString("type");
                    String isFlat = obj.getString("is_flat_percent");
                    String operatorId = obj.getString("operator_id");
                    String operatorImage = obj.getString("icon");
                    String extraInfo = obj.getString("details_id");
                    CommissionInfo commissionInfo = new CommissionInfo();
                    commissionInfo.operatorName = operatorName;
                    commissionInfo.serviceType = serviceType;
                    commissionInfo.commissionSurcharge = commissionSurcharge;
                    commissionInfo.isSurcharge = isSurcharge;
                    commissionInfo.isFlat = isFlat;
                    commissionInfo.operatorId = operatorId;
                    commissionInfo.operatorImage = operatorImage;
                    commissionInfo.extraInfo = extraInfo;
                    commissions.add(commissionInfo);
                    //INSERTING CHIP
                    if (!list_chip.contains(serviceType)) {
                        list_chip.add(serviceType);
                    }
                }
                // Clears the old chips so a repeated reply does not duplicate them.
                chipGroup.removeAllViews();
                for (int i = 0; i < list_chip.size(); i++) {
                    Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.commission_chip_view, null);
                    chip.setText(list_chip.get(i));
                    chipGroup.addView(chip);
                }
                // Checks the first chip only when at least one service exists. With an empty data
                // array, getChildAt would return null.
                if (list_chip.size() > 0)
                    ((Chip) chipGroup.getChildAt(ZERO_VALUE)).setChecked(true);
            } else {
                AppUtils.showToast(this, object.getString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
