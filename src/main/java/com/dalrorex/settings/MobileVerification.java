/*
 * Takes a mobile number, checks it with the server, then either requests an OTP and opens
 * VerifyMobileOTPNormal or skips straight to EmailVerification. onSendClick validates the input
 * and sends the first request. onResponse then chains the remaining requests, using the shared
 * step field to know which reply has arrived. Each handler sets step before firing the next
 * request, so replies are expected in the order the requests were sent. A non-success status shows
 * the server message. A failed request or an unparsable reply stops the chain with no message and
 * leaves the user on this screen to press send again.
 */
package com.dalrorex.settings;

import adapters.ActionClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import app.handlers.ValidationUtils;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.dalrorex.VerifyMobileOTPNormal;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.util.HashMap;

import org.json.JSONObject;

import network.ApiRequest;

public class MobileVerification extends AppCompatActivity implements ApiResponseListener {

    /**
     * Names the request whose reply onResponse expects next. 0 matches no state, so a reply
     * arriving before any send is ignored.
     */
    public Integer step = 0;

    public final Integer stateSendingMobile = 2;
    public final Integer stateDtCheck = 3;
    public final Integer stateOtpRequested = 1;

    public TextInputEditText mobileInput;
    public Button sendButton;

    public CheckBox termsCheckBox;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);

        mobileInput = findViewById(R.id.txtMobileNumber);
        sendButton = findViewById(R.id.btnSend);

        termsCheckBox = findViewById(R.id.cbTerms);

        // Pairs the "Terms and Conditions" phrase with an ActionClickListener and hands the pair
        // to AppUtils.linkify for the checkbox label.
        Pair[] actionClickListeners = new Pair[]{new Pair<>("Terms and Conditions", new ActionClickListener(this, 18))};
        AppUtils.linkify(termsCheckBox, actionClickListeners);

        sendButton.setText(R.string.proceed);
        ButtonStyler.style(sendButton);
    }

    public void onSendClick(View view) {
        Boolean valid = true;
        // Checks run in order: empty first, then exactly 10 characters that AppUtils.isValidMobile
        // accepts, then the terms box. Only the first failing check is reported.
        if (ValidationUtils.isEmpty(mobileInput, "")) {
            valid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else if (InputUtils.getLength(mobileInput) == 10 && AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
            if (!termsCheckBox.isChecked()) {
                valid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_check_terms_and_conditions));
            }
        } else {
            valid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        }
        if (valid) {
            HashMap params = new HashMap<>();
            InputUtils.putText(mobileInput, params, "mobile");

            // Set before execute so the reply is routed to the mobile-check branch.
            step = stateSendingMobile;
            ApiRequest apiRequest = new ApiRequest(this, this, ApiUrls.CHECK_MOBILE, params,
                    this, true);
            apiRequest.execute();
        }
    }

    @Override
    public final void onResponse(String resp, boolean isError) {
        if (isError) {
            return;
        }
        // compareTo compares the Integer values, whereas == on boxed Integers would compare
        // references.
        if (step.compareTo(stateSendingMobile) == 0) {
            try {
                JSONObject object = new JSONObject(resp);
                // This step treats status "2" as the go-ahead, unlike the later steps, which
                // expect "1". Any other status shows the server message and stops.
                if (object.getString("status").equals("2")) {
                    step = stateDtCheck;
                    ApiRequest apiRequest = new ApiRequest(this, this, ApiUrls.DT_REGISTRATION_SETTINGS, new HashMap(), this, true);
                    apiRequest.execute();
                } else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (step.compareTo(stateDtCheck) == 0) {
            try {
                JSONObject object = new JSONObject(resp);
                if (object.getString("status").equals("1")) {
                    JSONObject data = object.getJSONObject("data");
                    // A missing dt_mobile_verification key counts as "1", so the OTP path is the
                    // default. Any other value, such as "0", skips to EmailVerification.
                    String deviceVerificationFlag = data.has("dt_mobile_verification") ? data.getString("dt_mobile_verification") : "1";
                    if (deviceVerificationFlag.equals("1")) {
                        HashMap params = new HashMap<>();
                        InputUtils.putText(mobileInput, params, "mobile");

                        step = stateOtpRequested;
                        ApiRequest apiRequest = new ApiRequest(this, this, ApiUrls.SEND_MOBILE_OTP, params,
                                this, true);
                        apiRequest.execute();
                    } else {
                        Intent intent = new Intent(this, EmailVerification.class);
                        // Passes the trimmed number on and finishes this screen so that back does
                        // not return to it.
                        intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                        startActivity(intent);
                        finish();
                    }
                } else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }  else if (step.compareTo(stateOtpRequested) == 0) {
            try {
                JSONObject object = new JSONObject(resp);
                if (object.getString("status").equals("1")) {
                    // getString throws if reference_number is absent, and the catch below then
                    // leaves the user on this screen.
                    String refNumber = object.getString("reference_number");
                    Intent intent = new Intent(this, VerifyMobileOTPNormal.class);
                    intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                    intent.putExtra("reference_number", refNumber);
                    intent.putExtra("isDTRegistration", true);
                    startActivity(intent);
                    finish();
                } else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
