/*
 * Collects an amount to add to the wallet, checks it against the minimum and maximum passed in by
 * the launching screen, and posts it to the UPI intent payment endpoint with this activity as the
 * response listener. onCreate reads and displays the limits. onPayAmountClick parses and validates
 * the amount, then sets requestState to PENDING before sending. onResponse acts only while that
 * flag is set: on status "1" it opens the returned URL in a Custom Tab tinted with the app colour
 * and closes this screen, and otherwise it shows the server's message.
 */
package com.dalrorex.add_money.upi_intent;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import app.measurement.ButtonStyler;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.util.HashMap;

import org.json.JSONObject;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.ApiUrls;

public class UPIIntentPayment extends AppCompatActivity implements ApiResponseListener {
    public EditText amountField;
    public TextView minAmountView,maxAmountView;
    public Button payButton;

    /**
     * Both stay empty unless onCreate finds both extras, and an empty limit parses to 0 in
     * onPayAmountClick.
     */
    public String minAmount="",maxAmount="";

    public Integer requestState = 0;
    public final Integer PENDING = 1;

    // Handle a click on the app bar back arrow.
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return super.onSupportNavigateUp();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if(!isError) {
            // compareTo compares the boxed Integer values, so the check does not depend on object
            // identity.
            if(requestState.compareTo(PENDING)==0){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing "status", "url" or "message" key throws a JSONException, which is
                    // caught below and only printed, so the user sees nothing.
                    if (jsonObject.getString("status").equals("1")){
                        String url = jsonObject.getString("url");
                        int color = ContextCompat.getColor(this, R.color.color_1);
                        CustomTabsIntent.Builder builder = new
                                CustomTabsIntent.Builder()
                                .setShowTitle(true);
                        builder.setUrlBarHidingEnabled(true);
                        builder.setDefaultColorSchemeParams(new CustomTabColorSchemeParams.Builder()
                                .setToolbarColor(color)
                                .build());
                        CustomTabsIntent customTabsIntent = builder.build();

// and launch the desired Url with CustomTabsIntent.launchUrl()
                        customTabsIntent.launchUrl(this, Uri.parse(url));
                        // Finishing removes this form from the back stack, so leaving the browser
                        // tab returns to the screen beneath it.
                        finish();
                    }else {
                        AppUtils.showToast(this,jsonObject.getString("message"));
                    }
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        }
    }

    // OnCreate method

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upiintent_payment);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountField = (EditText) findViewById(R.id.txtUPIAmount);
        payButton  = (Button) findViewById(R.id.btnPayAmount);
        minAmountView = findViewById(R.id.text1);
        maxAmountView = findViewById(R.id.text2);
        Intent intent = getIntent();
        // Both extras must be present, and if only one is sent, neither limit is shown or applied.
        if(intent.hasExtra("min_amount") && intent.hasExtra("max_amount")){
            minAmount = intent.getStringExtra("min_amount");
            maxAmount = intent.getStringExtra("max_amount");
            minAmountView.setText(getResources().getString(R.string.inst_1,minAmount));
            maxAmountView.setText(getResources().getString(R.string.inst_2,maxAmount));
        }

        ButtonStyler.applyStyle(payButton);

    }

    // Payment button click method

    public void onPayAmountClick(View v) {

        Boolean validate = true;

        String amount = amountField.getText().toString().trim();
        // Text that fails to parse becomes 0. For example, an empty field gives amountD 0 and
        // triggers the "please enter amount" error.
        Double amountD = 0.0d,minD=0.0d,maxD=0.0d;
        try{
            amountD = Double.parseDouble(amount);
        }catch (Exception ex){
            amountD = 0.0d;
        }

        try{
            minD = Double.parseDouble(minAmount);
        }catch (Exception ex){
            minD = 0.0d;
        }

        try{
            maxD = Double.parseDouble(maxAmount);
        }catch (Exception ex){
            maxD = 0.0d;
        }

        // Checks run in order: not positive, then below the minimum, then above the maximum. With
        // min "100" and max "5000", 50 fails the minimum check, 6000 fails the maximum check and
        // 500 passes. If maxAmount is empty, maxD is 0, so every positive amount fails the maximum
        // check.
        if(amountD.compareTo(0.0d)<=0){
            amountField.setError(getResources().getString(R.string.please_enter_amount));
            amountField.requestFocus();
            validate = false;
        }else if(amountD.compareTo(minD)<0) {
            amountField.setError(getResources().getString(R.string.inst_1,minAmount));
            amountField.requestFocus();
            validate = false;
        }else if(amountD.compareTo(maxD)>0) {
            amountField.setError(getResources().getString(R.string.inst_2,maxAmount));
            amountField.requestFocus();
            validate = false;
        }

        if(validate){
            HashMap<String, String> map = new HashMap<>();
            InputUtils.putText(amountField,map,"amount");

            // This is set before sending so that onResponse accepts the reply.
            requestState = PENDING;

            ApiRequest mApiRequest = new ApiRequest(this, this, ApiUrls.UPI_INTENT_PAYMENT,map, this,true);

            mApiRequest.send();
        }


    }
}
