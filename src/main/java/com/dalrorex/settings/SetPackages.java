/*
 * Lets the user assign packages to a downline member, grouped into six levels that each have a
 * multi-select spinner. Opening with a Member extra hides some level rows based on the member's
 * number, then fetches the member's current package ids. Only after that reply does onResponse
 * request the full package list, so the current packages can be preselected. The step field
 * records which of the three requests is pending, and each branch sets it before the next call.
 * onSubmitClick gathers the selected ids from all six lists and sends them with the downline_id.
 */
package com.dalrorex.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.TransactionDetail;
import app.measurement.ButtonStyler;
import app.measurement.SpinnerCallbackC;

import com.dalrorex.R;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;

import network.ApiRequest;

public class SetPackages extends AppCompatActivity implements ApiResponseListener {

    /**
     * Tells onResponse which reply to expect: stateLoadSelected first, then stateLoadPackages,
     * then stateSubmitting on each submit.
     */
    public Integer step = 0;

    public final Integer stateLoadPackages = 1;
    public final Integer stateSubmitting = 2;
    public final Integer stateLoadSelected = 3;

    public LinearLayout distributorLayout;
    public LinearLayout masterDistributorLayout;
    public LinearLayout superDistributorLayout;
    public LinearLayout stateHeadLayout;

    public MultiSpinnerSearch customerSpinner;
    public MultiSpinnerSearch retailerSpinner;
    public MultiSpinnerSearch distributorSpinner;
    public MultiSpinnerSearch masterDistributorSpinner;
    public MultiSpinnerSearch superDistributorSpinner;
    public MultiSpinnerSearch stateHeadSpinner;

    public Button submitButton;

    /**
     * One list per level, built when the package list arrives and read on submit for selected
     * items.
     */
    public ArrayList<KeyPairBoolData> customerPackages;
    public ArrayList<KeyPairBoolData> retailerPackages;
    public ArrayList<KeyPairBoolData> distributorPackages;
    public ArrayList<KeyPairBoolData> masterDistributorPackages;
    public ArrayList<KeyPairBoolData> superDistributorPackages;
    public ArrayList<KeyPairBoolData> stateHeadPackages;

    /**
     * Package ids the member already has, kept as strings from the downline reply. Null until that
     * reply succeeds.
     */
    public ArrayList<String> selectedPackageIds;

    /**
     * The member passed in by the caller. Its date field supplies the encrypted downline_id sent
     * in both member requests.
     */
    public TransactionDetail member;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_packages);
        getSupportActionBar().setTitle(R.string.set_packages);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Link View
        LinearLayout customerLayout = findViewById(R.id.customerLayout);
        LinearLayout retailerLayout = findViewById(R.id.retailerLayout);
        distributorLayout = findViewById(R.id.distributorLayout);
        masterDistributorLayout = findViewById(R.id.masterDistributorLayout);
        superDistributorLayout = findViewById(R.id.superDistributorLayout);
        stateHeadLayout = findViewById(R.id.stateHeadLayout);

        customerSpinner = findViewById(R.id.spCustomer);
        retailerSpinner = findViewById(R.id.spRetailer);
        distributorSpinner = findViewById(R.id.spDistributor);
        masterDistributorSpinner = findViewById(R.id.spMasterDistributor);
        superDistributorSpinner = findViewById(R.id.spSuperDistributor);
        stateHeadSpinner = findViewById(R.id.spStateHead);

        submitButton = findViewById(R.id.btnSubmit);

        customerSpinner.setSearchEnabled(false);
        retailerSpinner.setSearchEnabled(false);
        distributorSpinner.setSearchEnabled(false);
        masterDistributorSpinner.setSearchEnabled(false);
        superDistributorSpinner.setSearchEnabled(false);
        stateHeadSpinner.setSearchEnabled(false);

        customerSpinner.setShowSelectAllButton(true);
        retailerSpinner.setShowSelectAllButton(true);
        distributorSpinner.setShowSelectAllButton(true);
        masterDistributorSpinner.setShowSelectAllButton(true);
        superDistributorSpinner.setShowSelectAllButton(true);
        stateHeadSpinner.setShowSelectAllButton(true);

        ButtonStyler.style(submitButton);

        Intent intent = getIntent();
        if (intent.hasExtra("Member")) {
            member = (TransactionDetail) intent.getSerializableExtra("Member");
            int memberNumber = 0;
            try {
                // A missing or non-numeric number leaves memberNumber at 0, which matches no case,
                // so all rows stay visible.
                memberNumber = Integer.parseInt(member.number);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Hide the layouts for the member's own level and the levels above it
            switch (memberNumber) {
                // The cases fall through. 5 hides the distributor, master distributor, super
                // distributor and state head rows; 3 hides only super distributor and state head;
                // 2 hides only state head; 6, 7 and any other value hide nothing.
                case 5:
                    distributorLayout.setVisibility(View.GONE);
                case 4:
                    masterDistributorLayout.setVisibility(View.GONE);
                case 3:
                    superDistributorLayout.setVisibility(View.GONE);
                case 2:
                    stateHeadLayout.setVisibility(View.GONE);
            }
            // Current packages are fetched first, and the full list is requested only in that
            // reply's handler.
            step = stateLoadSelected;
            HashMap params = new HashMap<>();
            params.put("downline_id", AppUtils.encrypt(member.date));
            ApiRequest apiRequest = new ApiRequest(this, this, ApiUrls.DOWNLINE_PACKAGES, params, this, true);
            apiRequest.execute();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String resp, boolean isError) {
        // A failed request returns here without advancing step, so the chain stops and the
        // spinners are never filled.
        if (isError) {
            return;
        }
        // Reached only after the selected-ids reply, so selectedPackageIds is already set, or
        // still null if that reply failed.
        if (step.compareTo(stateLoadPackages) == 0) {
            // Fresh lists on each reply, so a repeated load does not duplicate items.
            customerPackages = new ArrayList<>();
            retailerPackages = new ArrayList<>();
            distributorPackages = new ArrayList<>();
            masterDistributorPackages = new ArrayList<>();
            superDistributorPackages = new ArrayList<>();
            stateHeadPackages = new ArrayList<>();

            try {
                JSONObject object = new JSONObject(resp);
                if (object.getString("status").equals("1")) {
                    JSONArray array = object.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String packageId = obj.getString("package_id");
                        String packageName = obj.getString("package_name");
                        String customerType = obj.getString("customer_type");
                        // An unparsable customer_type becomes 0, which matches no level, so that
                        // package is silently dropped.
                        int customerTypeInt = 0;
                        try {
                            customerTypeInt = Integer.parseInt(customerType);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        KeyPairBoolData listItem = new KeyPairBoolData();
                        // Long.parseLong throws on a non-numeric package_id, which ends the whole
                        // loop in the outer catch. Packages parsed before it are kept.
                        listItem.setId(Long.parseLong(packageId));
                        listItem.setName(packageName);
                        // Selection matches on the exact id string, so "12" from the downline
                        // reply matches package_id "12" but not "012".
                        if (selectedPackageIds != null && selectedPackageIds.contains(packageId)) {
                            listItem.setSelected(true);
                        } else {
                            listItem.setSelected(false);
                        }
                        // Types 7 down to 2 each get their own list, and any other type is not
                        // shown.
                        switch (customerTypeInt) {
                            case 7:
                                customerPackages.add(listItem);
                                break;
                            case 6:
                                retailerPackages.add(listItem);
                                break;
                            case 5:
                                distributorPackages.add(listItem);
                                break;
                            case 4:
                                masterDistributorPackages.add(listItem);
                                break;
                            case 3:
                                superDistributorPackages.add(listItem);
                                break;
                            case 2:
                                stateHeadPackages.add(listItem);
                                break;
                        }
                    }
                } else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Spinners are filled even after a non-"1" status or a parse error, using whatever
            // lists were built, which are empty if nothing parsed.
            customerSpinner.setItems(customerPackages, new SpinnerCallbackC(7));
            retailerSpinner.setItems(retailerPackages, new SpinnerCallbackC(7));
            distributorSpinner.setItems(distributorPackages, new SpinnerCallbackC(8));
            masterDistributorSpinner.setItems(masterDistributorPackages, new SpinnerCallbackC(8));
            superDistributorSpinner.setItems(superDistributorPackages, new SpinnerCallbackC(8));
            stateHeadSpinner.setItems(stateHeadPackages, new SpinnerCallbackC(8));
        } else if (step.compareTo(stateSubmitting) == 0) {
            try {
                JSONObject object = new JSONObject(resp);
                String status = object.getString("status");
                String message = object.getString("message");
                // Success returns RESULT_OK to the caller and closes. Any other status shows the
                // message and keeps the screen open for another try.
                if (status.equals("1")) {
                    AppUtils.showToast(this, message);
                    this.setResult(Activity.RESULT_OK);
                    this.finish();
                } else {
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (step.compareTo(stateLoadSelected) == 0) {
            try {
                JSONObject object = new JSONObject(resp);
                if (object.getString("status").equals("1")) {
                    selectedPackageIds = new ArrayList<>();
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        // Entries are stored via toString, so numeric and string ids both become
                        // plain strings for the match in the package-list branch.
                        selectedPackageIds.add(array.get(i).toString());
                    }
                } else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after a success, a non-"1" status or bad JSON alike. Only the early return for
            // a failed request stops the chain before the package list loads.
            step = stateLoadPackages;
            ApiRequest apiRequest = new ApiRequest(this, this, ApiUrls.PACKAGE_LIST, new HashMap(),
                    this, true);
            apiRequest.execute();
        }
    }

    public void onSubmitClick(View view) {
        // Collects ids from all six level lists, including levels whose rows were hidden, in the
        // order customer, retailer, distributor, master distributor, super distributor, state
        // head.
        JSONArray selectedItems = new JSONArray();
        for (KeyPairBoolData listItem : customerPackages) {
            if (listItem.isSelected()) {
                selectedItems.put(listItem.getId());
            }
        }
        for (KeyPairBoolData listItem : retailerPackages) {
            if (listItem.isSelected()) {
                selectedItems.put(listItem.getId());
            }
        }
        for (KeyPairBoolData listItem : distributorPackages) {
            if (listItem.isSelected()) {
                selectedItems.put(listItem.getId());
            }
        }
        for (KeyPairBoolData listItem : masterDistributorPackages) {
            if (listItem.isSelected()) {
                selectedItems.put(listItem.getId());
            }
        }
        for (KeyPairBoolData listItem : superDistributorPackages) {
            if (listItem.isSelected()) {
                selectedItems.put(listItem.getId());
            }
        }
        for (KeyPairBoolData listItem : stateHeadPackages) {
            if (listItem.isSelected()) {
                selectedItems.put(listItem.getId());
            }
        }

        // At least one package must be chosen; otherwise nothing is sent.
        if (selectedItems.length() > 0) {
            step = stateSubmitting;
            HashMap params = new HashMap<>();
            // The ids travel as a JSON array string such as [3,7], passed through
            // AppUtils.encrypt. downline_id is built the same way as in onCreate.
            params.put("package_id", AppUtils.encrypt(selectedItems.toString()));
            params.put("downline_id", AppUtils.encrypt(member.date));
            ApiRequest apiRequest = new ApiRequest(this, this, ApiUrls.SET_PACKAGES, params,
                    this, true);
            apiRequest.execute();
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_package));
        }
    }
}
