/*
 * Starts a password reset by mobile number. The number is validated and checked with the server;
 * on success an OTP is sent and VerifyMobileOTPNormal opens with isForgotPassword set. The step
 * field records which request is in flight, so onResponse can chain the check into the OTP send.
 * An is_deactive_user extra in the launching intent adds a flag to the check request. The screen
 * finishes once the OTP screen has been started.
 */
package com.dalrorex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import network.ApiRequest;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import java.util.HashMap;

import org.json.JSONObject;

import app.measurement.ButtonStyler;

import util.InputUtils;

public class VerifyMobile extends AppCompatActivity
        implements ApiResponseListener {
    // EditText
    public EditText mobileInput;
    // Button
    public Button sendButton;
    //----------------------------------------------------Get data from intent for deactivation mobile number process
    public Boolean deactivatedUser = false;
    //----------------------------------------------------check mobile number for process goes on or not
    public Integer step = 0;
    /**
     * checkStep marks the mobile check and sendStep the OTP send. step starts at 0, which matches
     * neither, so a response before any send reaches no branch.
     */
    public final Integer checkStep = 2;
    public final Integer sendStep = 1;

    @Override
    public void onResponse(String response, boolean isFailed) {
        //----------------------------------------------------check mobile number for process goes on or not
        if (!isFailed) {
            // On status "1", step moves to sendStep before the OTP request starts so its reply
            // reaches the second branch. Any other status shows the message and leaves step at
            // checkStep.
            if (step.compareTo(checkStep) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        HashMap<String, String> parms = new HashMap<>();
                        parms.put("mobile", AppUtils.encrypt(mobileInput.getText().toString().trim()));
                        step = sendStep;
                        new ApiRequest(this, this, ApiUrls.SEND_OTP, parms, this, true).execute();
                    } else
                        AppUtils.showToast(this, jsonObject.getString("message"));
                } catch (Exception e) {
                    // Parse errors are only logged, and the user gets no feedback.
                    e.printStackTrace();
                }
            } else if (step.compareTo(sendStep) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        String token = jsonObject.getString("reference_number");
                        Intent intent = new Intent(this, VerifyMobileOTPNormal.class);
                        intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                        intent.putExtra("reference_number", token);
                        // isForgotPassword goes to the OTP screen with the number and reference,
                        // and finish removes this screen so back does not return to it.
                        intent.putExtra("isForgotPassword", true);
                        startActivity(intent);
                        finish();
                    } else
                        AppUtils.showToast(this, jsonObject.getString("message"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        mobileInput = (EditText) findViewById(R.id.txtMobileNumber);
        sendButton = (Button) findViewById(R.id.btnSend);
        // get data from intent
        Intent fatchdata = getIntent();
        //----------------------------------------------------Get data from intent for deactivation mobile number process
        if (fatchdata.hasExtra("is_deactive_user")) {
            // getBooleanExtra falls back to false when the extra holds no boolean.
            deactivatedUser = fatchdata.getBooleanExtra("is_deactive_user", false);
        }
        ButtonStyler.style(sendButton);
    }

    public void onSendClick(View view) {
        // process
        Boolean valid = true;
        //----------------------------------------------------Enter registered mobile number
        if (InputUtils.isEmpty(mobileInput, "")) {
            valid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else if (mobileInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
            valid = false;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        }
        if (valid) {
            HashMap<String, String> parms = new HashMap<>();
            // The mobile number is added first. For a deactivated user an is_deactive_user key
            // holding AppUtils.encrypt("1") is added as well; otherwise that key is absent.
            InputUtils.putEditText(mobileInput, parms, "mobile");
            //----------------------------------------------------Add parameter for deactivation mobile number process
            if (deactivatedUser)
                parms.put("is_deactive_user", AppUtils.encrypt("1"));
            //----------------------------------------------------check user exist or not
            step = checkStep;
            // step is set to checkStep before the request so its reply goes to the first branch of
            // onResponse.
            new ApiRequest(this, this, ApiUrls.CHECK_MOBILE, parms, this, true).execute();
        }
    }

}
