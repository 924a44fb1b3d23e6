package com.dalrorex.settings;

import adapters.MultiItemAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.NotificationItem;
import core.PackageItem;
import app.handlers.ValidationUtils;
import app.listeners2.CommissionDetails;
import network.ApiRequest;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the commission rows for one package and service, fetched from the server.
 */
public class ViewPackageCommission extends AppCompatActivity implements ApiResponseListener {

    public ListView commissionList;
    public PackageItem selectedPackage;
    public NotificationItem serviceStatus;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_package_commission);

        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commissionList = findViewById(R.id.lvCommission);
        shimmerLayout = findViewById(R.id.shimmer_layout);
        emptyView = findViewById(R.id.empty_view);

        final Intent intent = getIntent();
        // Both extras are required. Without them no request is sent, so onResponse never runs and
        // the list is never filled.
        if (intent.hasExtra("Package") && intent.hasExtra("ServiceStatus")) {
            selectedPackage = (PackageItem) intent.getSerializableExtra("Package");
            serviceStatus = (NotificationItem) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(selectedPackage.name + " - " + serviceStatus.message);

            Map<String, String> requestBody = new HashMap<>();
            // Both ids are encrypted before sending.
            requestBody.put("service_id", AppUtils.encrypt(serviceStatus.notificationId));
            requestBody.put("package_id", AppUtils.encrypt(selectedPackage.id));

            new ApiRequest(this, this, ApiUrls.packageCommission, requestBody, this, true).execute();
        }
    }

    @Override
    public void onResponse(final String response, boolean failed) {
        if (!failed) {
            commissionList.setVisibility(View.VISIBLE);
            final ArrayList<CommissionDetails> detailsArrayList = ValidationUtils.hideShimmerAndCreateList(shimmerLayout, View.GONE);
            try {
                final JSONObject jsonObject = new JSONObject(response);

                if (jsonObject.getString("status").equals("1")) {
                    final JSONArray commission = jsonObject.getJSONArray("data");

                    // Every key except "icon" is required. A missing key throws, which ends the
                    // loop. Rows parsed earlier are kept and still shown, because the adapter is
                    // set after the catch.
                    for (int i = 0; i < commission.length(); i++) {
                        final JSONObject commisionObject = commission.getJSONObject(i);
                        final String operatorName = commisionObject.getString("operator_name").trim();
                        final String serviceCode = commisionObject.getString("service");
                        final String commissionSurcharge = commisionObject.getString("commission_surcharge");
                        final String isSurcharge = commisionObject.getString("type");
                        final String isFlat = commisionObject.getString("is_flat_percent");
                        final String operatorId = commisionObject.getString("operator_id");
                        // "icon" is optional, and null means no image.
                        final String operatorImage = commisionObject.has("icon") ? commisionObject.getString("icon") : null;
                        final String extraInfo = commisionObject.getString("details_id");

                        BigDecimal normalizedCommission;
                        try {
                            // Example: "2.50" becomes 2.5, and "10.00" becomes 1E+1, which
                            // toPlainString prints as "10". Text that cannot be parsed becomes
                            // zero.
                            normalizedCommission = new BigDecimal(commissionSurcharge).stripTrailingZeros();
                        } catch (Exception exception) {
                            normalizedCommission = BigDecimal.ZERO;
                        }

                        // zero and unparsable values are shown as a plain 0
                        String displayCommission = normalizedCommission.signum() == 0 ? BigDecimal.ZERO.toPlainString() : normalizedCommission.toPlainString();

                        final CommissionDetails commissionDetails = new CommissionDetails();
                        commissionDetails.operatorName = operatorName;
                        commissionDetails.serviceType = serviceCode;
                        commissionDetails.commissionSurcharge = displayCommission;
                        commissionDetails.isSurcharge = isSurcharge;
                        commissionDetails.isFlat = isFlat;
                        commissionDetails.operatorId = operatorId;
                        commissionDetails.operatorImage = operatorImage;
                        commissionDetails.extraInfo = extraInfo;
                        detailsArrayList.add(commissionDetails);
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }

            } catch (JSONException exception) {
                exception.printStackTrace();
            }

            // The adapter is set even after a non-"1" status or a parse error, so the empty view
            // shows when no rows were added.
            MultiItemAdapter multiItemAdapter = new MultiItemAdapter(this, this, detailsArrayList);
            commissionList.setAdapter(multiItemAdapter);
            commissionList.setEmptyView(emptyView);
        } else {
            // On failure the list is shown empty, with the empty view in its place.
            commissionList.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            commissionList.setEmptyView(emptyView);
        }
    }
}
