/*
 * Fetches the downline packages from DOWNLINE_PACKAGES with no parameters and lists them. onCreate
 * shows a shimmer placeholder in place of the list and starts the request. onResponse builds a
 * PackageItem from each entry's package_id, package_name and customer_type. It binds the items
 * through MultiItemAdapter, and emptyView appears when nothing was added.
 */
package com.dalrorex.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import network.ApiRequest;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import core.PackageItem;
import app.handlers.ValidationUtils;

import com.dalrorex.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import adapters.MultiItemAdapter;

public class DownlinePackages extends AppCompatActivity implements ApiResponseListener {

    public ListView lvPackages;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmer_layout;

    @Override
    public final void onResponse(String response, boolean isFailure) {
        if (!isFailure){
        lvPackages.setVisibility(View.VISIBLE);
        ArrayList<PackageItem> lstPackageItems = ValidationUtils.hideAndCreateList(shimmer_layout, View.GONE);

        try{
            JSONObject jsonObjectRaw9 = new JSONObject(response);

            if (jsonObjectRaw9.getString("status").equals("1")) {
                JSONArray jsonObjectData9 = jsonObjectRaw9.getJSONArray("data");

                // An entry that is missing any of the three keys throws and ends the loop. Earlier
                // packages stay in the list, which is bound below in either case.
                for(int i = 0; i < jsonObjectData9.length();i++){
                    JSONObject jsonObject9 = jsonObjectData9.getJSONObject(i);

                    String packageID = jsonObject9.getString("package_id");
                    String packageName = jsonObject9.getString("package_name");
                    String customerType = jsonObject9.getString("customer_type");

                    PackageItem packageItem = new PackageItem();
                    packageItem.id = packageID;
                    packageItem.name = packageName;
                    packageItem.customerType = customerType;

                    lstPackageItems.add(packageItem);
                }
            } else {
                // A status other than "1" shows the server message and leaves the list empty, so
                // emptyView appears.
                AppUtils.showToast(this, jsonObjectRaw9.getString("message"));
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        MultiItemAdapter packageItemAdapter = new MultiItemAdapter(this, this, lstPackageItems);
        lvPackages.setAdapter(packageItemAdapter);
        lvPackages.setEmptyView(emptyView);
        } else {
            // Failure sets no adapter. The list is made visible, the shimmer is hidden and the
            // empty view is attached, so the screen does not stay on the placeholder.
            lvPackages.setVisibility(View.VISIBLE);
            shimmer_layout.setVisibility(View.GONE);
            lvPackages.setEmptyView(emptyView);
        }
    }  

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downline_packages);

        getSupportActionBar().setTitle(R.string.downline_packages);

        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lvPackages = findViewById(R.id.lvPackages);
        emptyView = findViewById(R.id.empty_view);
        shimmer_layout = findViewById(R.id.shimmer_layout);

        // Hidden until a reply arrives, and onResponse reverses both visibility changes.
        lvPackages.setVisibility(View.GONE);
        shimmer_layout.setVisibility(View.VISIBLE);

        ApiRequest ses = new ApiRequest(this, this, ApiUrls.DOWNLINE_PACKAGES, new HashMap<>(), this, Boolean.FALSE);
        ses.execute();

    }
}
