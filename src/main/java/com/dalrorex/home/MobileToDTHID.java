/*
 * Looks up a DTH customer id from a registered mobile number. onCreate requests the operator list
 * for the service id passed in and fills a grid. onProceedClick checks the selected operator and a
 * 10-digit number, then asks the server for details. onResponse tells the two replies apart
 * through requestState, which each request sets just before it is sent. A successful detail reply
 * opens a non-cancellable dialog showing the operator, the customer id and the other returned
 * fields, and its buttons are handed to MultiClickListener and OperatorSelectListener.
 */
package com.dalrorex.home;

import adapters.MultiClickListener;
import adapters.OperatorListAdapter;
import adapters.OperatorSelectListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import androidx.appcompat.app.AppCompatActivity;
import base.AppDialog;

import com.dalrorex.R;

import dialogs.DialogBuilder;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.OperatorItem;

import util.InputUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.measurement.ButtonStyler;

public class MobileToDTHID extends AppCompatActivity implements ApiResponseListener
{
    /**
     * Its adapter is replaced on each operator reply. The adapter's selectedPosition is what
     * onProceedClick and the detail dialog read.
     */
    public GridView operatorGrid;
    public EditText mobileField;
    public Button proceedButton;

    //API request state code
    public Integer requestState = 0;
    /**
     * Each state value is assigned to requestState just before its request runs. onResponse
     * ignores a reply whose state matches neither value.
     */
    public final Integer stateOperators = 1;
    public final Integer stateDetails = 2;

    /**
     * Empty unless the launching intent supplies "service_id"; it is sent encrypted in the
     * operator list request.
     */
    public String serviceId = "";

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResponse(String response, boolean hasError)
    {
        // Replies with a connection error are ignored in both states, leaving the grid and the
        // dialog unchanged.
        if(!hasError) { // No connection error

            if (requestState.compareTo(stateOperators) == 0) { // Operators request result
                OperatorListAdapter adapter;
                // The grid always receives a new adapter. That adapter is empty when the status is
                // not "1", and holds only the operators parsed before the failure when a
                // JSONException interrupts the loop.
                ArrayList<OperatorItem> operators = new ArrayList<>();

                try {
                    JSONObject responseObject = new JSONObject(response);

                    if (responseObject.getString("status").equals("1")) {
                        JSONArray operatorArray = responseObject.getJSONArray("data");

                        for (int i = 0; i < operatorArray.length(); i++) {
                            JSONObject jsonObject = operatorArray.getJSONObject(i);

                            String operatorId = jsonObject.getString("operator_id");
                            String operatorName = jsonObject.getString("operator_name");
                            String imageName = jsonObject.getString("icon");

                            operators.add(new OperatorItem(operatorId, operatorName, imageName, null));
                        }
                    } else {
                        AppUtils.showToast(MobileToDTHID.this, responseObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                adapter = new OperatorListAdapter(MobileToDTHID.this, R.layout.operator_view_1, operators);
                operatorGrid.setAdapter(adapter);
            } else if (requestState.compareTo(stateDetails) == 0) { // Details request result
                try {
                    JSONObject responseObject = new JSONObject(response);

                    if (responseObject.getString("status").equals("1")) {
                        AppDialog dialog;
                        DialogBuilder dialogBuilder = new DialogBuilder(MobileToDTHID.this);
                        View dialogView = LayoutInflater.from(MobileToDTHID.this).inflate(R.layout.mobile_to_dth_id_dialog, null);
                        ImageView operatorImage = (ImageView) dialogView.findViewById(R.id.ivOperator);
                        TextView operatorName = (TextView) dialogView.findViewById(R.id.tvOperator);
                        TextView viewDetailsId = (TextView) dialogView.findViewById(R.id.tvCustomerNumber);
                        AppCompatButton okButton = (AppCompatButton) dialogView.findViewById(R.id.btnOk);
                        AppCompatButton proceedButton = (AppCompatButton) dialogView.findViewById(R.id.btnProceed);
                        LinearLayout billLayout = (LinearLayout) dialogView.findViewById(R.id.billLayout);

                        // Reads the operator selected at the moment the reply arrives, taken from
                        // the adapter's selectedPosition.
                        OperatorListAdapter adapter = (OperatorListAdapter) operatorGrid.getAdapter();
                        OperatorItem selectedOperatorItem = (OperatorItem) adapter.getItem(adapter.selectedPosition);

                        operatorName.setText(selectedOperatorItem.name);

                        AppUtils.loadImage(MobileToDTHID.this, operatorImage,
                                ApiUrls.operatorImageBaseUrl + selectedOperatorItem.imagePath);

                        billLayout.removeAllViews();
                        JSONObject billObject = responseObject.getJSONObject("data");
                        Iterator allKeys = billObject.keys();

                        while (allKeys.hasNext()) {
                            String key = (String) allKeys.next();
                            String value = billObject.getString(key);

                            // The customer id goes into its own clickable field rather than a row;
                            // every other key becomes a labelled row.
                            if (key.equalsIgnoreCase("customer_id")) {
                                viewDetailsId.setText(value);
                            } else {
                                String[] keyArray;

                                // Builds the label the same way as the bill rows elsewhere:
                                // "bill_amount" becomes "Bill Amount".
                                if (key.contains("_")) {
                                    keyArray = key.split("_");
                                } else {
                                    keyArray = new String[1];
                                    keyArray[0] = key;
                                }

                                StringBuilder keyStringBuilder = new StringBuilder();
                                for (String singleKey : keyArray) {

                                    if (keyStringBuilder.length() > 0) {
                                        keyStringBuilder.append(" ");
                                    }

                                    keyStringBuilder.append(singleKey.substring(0, 1).toUpperCase());
                                    keyStringBuilder.append(singleKey.substring(1));
                                }

                                String keyString = keyStringBuilder.toString();

                                LayoutInflater inflater = LayoutInflater.from(this);
                                View viewItem;
                                TextView keyText, valueText;

                                // Values longer than 50 characters use bill_details_view, and
                                // shorter ones use bill_details_view_1. For example, a
                                // 51-character address takes the first layout and a 10-digit
                                // number takes the second.
                                if(value.length() > 50) {
                                    viewItem = inflater.inflate(R.layout.bill_details_view, null);
                                } else {
                                    viewItem = inflater.inflate(R.layout.bill_details_view_1, null);
                                }

                                keyText = (TextView) viewItem.findViewById(R.id.tvKey);
                                valueText = (TextView) viewItem.findViewById(R.id.tvValue);
                                keyText.setText(keyString);
                                valueText.setText(value);

                                billLayout.addView(viewItem);
                            }
                        }

                        dialogBuilder.setView(dialogView);
                        // The dialog is built non-cancellable. The listeners below are attached
                        // after show, and each one receives the dialog.
                        dialogBuilder.setCancelable(false);
                        dialog = dialogBuilder.create();
                        dialog.show();

                        okButton.setOnClickListener(new MultiClickListener(1, MobileToDTHID.this, dialog));

                        // The two OperatorSelectListener instances share the dialog, the id field
                        // and the operator, and are told apart by the last argument: 0 for taps on
                        // the customer id and 1 for the proceed button.
                        OperatorSelectListener clickListener = new OperatorSelectListener(MobileToDTHID.this,
                                dialog, viewDetailsId, selectedOperatorItem,0);
                        viewDetailsId.setOnClickListener(clickListener);

                        clickListener = new OperatorSelectListener(MobileToDTHID.this,
                                dialog, viewDetailsId, selectedOperatorItem,1);
                        proceedButton.setOnClickListener(clickListener);


                        ButtonStyler.applyStyle(okButton, viewDetailsId, proceedButton);

                    } else {
                        AppUtils.showToast(MobileToDTHID.this, responseObject.getString("message"));
                    }
                } catch (Exception e) {
                    // Any exception, such as a missing "status" or "data" key, is logged and no
                    // dialog appears.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Validates in order and stops at the first failure. A missing adapter or a selectedPosition
     * below 0 shows a toast. Next, an empty number is rejected. Last, a number that is not 10
     * characters after trimming, or that fails AppUtils.isValidMobile, is rejected; for example,
     * "98765 43210" is 11 characters and fails.
     */
    public void onProceedClick(View buttonView)
    {
        Boolean validationSuccess = true;
        OperatorListAdapter adapter = (OperatorListAdapter) operatorGrid.getAdapter();
        int selectedIndex = -1;
        if(adapter != null) {
            selectedIndex = adapter.selectedPosition;
        }

        if(selectedIndex < 0) {
            validationSuccess = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));
        }else if(InputUtils.isEmpty(mobileField,"")) {
            validationSuccess = false;
            mobileField.setError(getResources().getString(R.string.please_enter_registered_mobile_number));
            mobileField.requestFocus();
        } else if(mobileField.getText().toString().trim().length() != 10
                || !AppUtils.isValidMobile(mobileField.getText().toString().trim())) {
            validationSuccess = false;
            mobileField.setError(getResources().getString(R.string.please_enter_valid_registered_mobile_number));
            mobileField.requestFocus();
        }


        if(validationSuccess) { // Validation

            // The adapter is read again here; the validation above ensures it exists and has a
            // selection of 0 or more.
            adapter = (OperatorListAdapter) operatorGrid.getAdapter();
            OperatorItem selectedOperatorItem = (OperatorItem) adapter.getItem(adapter.selectedPosition);

            Map params = new HashMap();
            params.put("operator_id",AppUtils.encrypt(selectedOperatorItem.id));
            InputUtils.putInput(mobileField, params, "number");

            // Set before execute so that the reply reaches the dialog-building branch.
            requestState = stateDetails;
            new ApiRequest(this, MobileToDTHID.this, ApiUrls.operatorDetailsUrl, params, this, true).execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_to_dthid);

        getSupportActionBar().setTitle(R.string.mobile_number_to_dth_id);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = (GridView) findViewById(R.id.gvOperators);
        mobileField = (EditText) findViewById(R.id.txtMobileNumber);
        proceedButton = (Button) findViewById(R.id.btnProceed);


        Intent activityIntent = getIntent();
        if(activityIntent.hasExtra("service_id")) {
            serviceId = activityIntent.getStringExtra("service_id");
        }

        // Set before the operator list request so that its reply fills the grid.
        requestState = stateOperators;

        Map params = new HashMap();

        params.put("service_id",AppUtils.encrypt(serviceId));
        new ApiRequest(this, MobileToDTHID.this, ApiUrls.operatorListUrl, params, this, true).execute();

        ButtonStyler.applyStyle( proceedButton);
    }
}
