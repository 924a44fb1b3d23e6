/*
 * Reads a remitter's mobile number through an in-app keyboard, checks it, and asks for the
 * remitter's details. The reply arrives in onVerificationResult, whose status picks the next
 * screen. Status 1 forwards the details to Pay2NewDMTBeneficiaries and closes this screen. Status
 * 3 opens registration and status 4 opens code verification, both under request 1234. An OK result
 * from either repeats the lookup, so the flow moves on to the beneficiary screen once the remitter
 * is ready.
 */
package com.dalrorex.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.handlers.ValidationUtils;
import app.handlers.TouchBlocker;

import com.dalrorex.R;
import com.dalrorex.views.InAppKeyboard;
import com.google.android.material.textfield.TextInputEditText;

import app.keyboard.SubmitListener;

import androidx.appcompat.app.AppCompatActivity;
import util.InputUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.remitter.RetailerRequest;
import app.remitter.ResponseCallback;

import network.ApiRequest;

public class Pay2NewDMTMobileVerification extends AppCompatActivity implements SubmitListener, ResponseCallback {

    public InAppKeyboard keyboard;
    public TextInputEditText mobileInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtmobile_verification);

        keyboard = findViewById(R.id.keyboard);
        mobileInput = findViewById(R.id.txtMobileNumber);
        mobileInput.setRawInputType(1);
        mobileInput.setTextIsSelectable(true);
        mobileInput.setOnTouchListener(new TouchBlocker(10));
        // The keyboard gets the field's InputConnection and this activity as its submit listener,
        // and onSubmit runs the validation.
        InputConnection connection = mobileInput.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(connection);
        keyboard.setSubmitListener(this);
    }

    public final void sendMobileVerification() {
        HashMap<String, String> params = new HashMap<>();
        // The trimmed number is encrypted and sent under the "mobile" key.
        params.put("mobile", AppUtils.encrypt(mobileInput.getText().toString().trim()));
        new ApiRequest(this, this, ApiUrls.pay2NewRemitterDetails, params,
                new RetailerRequest(this, this, ApiUrls.pay2NewRemitterDetails, params, this), true).execute();
    }

    @Override
    public final void onSubmit() {
        // An empty number and a number that is not exactly 10 characters or fails
        // AppUtils.isValidMobile each raise their own toast. Only a valid number starts the
        // lookup.
        Boolean valid = true;
        if (ValidationUtils.isEmpty(mobileInput, "")) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_mobile_number));
        }
        else if (InputUtils.getLength(mobileInput) != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_mobile_number));
        }
        if (valid) {
            sendMobileVerification();
        }
    }

    @Override
    public final void onVerificationResult(String status, String mobile, String firstName, String lastName,
                                     String city, String pincode, String limitConsumed, String limitAvailable,
                                     ArrayList beneficiaries, String referenceKey, String pidwadh) {
        // Any status other than "1", "3" or "4" does nothing.
        if (status.equals("1")) {
            Intent intent = new Intent(this, Pay2NewDMTBeneficiaries.class);
            // Every key that Pay2NewDMTBeneficiaries checks for is put here, so its display branch
            // runs.
            intent.putExtra("mobile", mobile);
            intent.putExtra("firstName", firstName);
            intent.putExtra("lastName", lastName);
            intent.putExtra("city", city);
            intent.putExtra("pincode", pincode);
            intent.putExtra("limitConsumed", limitConsumed);
            intent.putExtra("limitAvailable", limitAvailable);
            intent.putExtra("beneficiaries", beneficiaries);
            intent.putExtra("referenceKey", referenceKey);
            intent.putExtra("pidwadh", pidwadh);
            startActivity(intent);
            // Closed so that Back from the beneficiary screen does not return here.
            finish();
        }
        else if (status.equals("3")) {
            Intent registrationIntent = new Intent(this, Pay2NewDMTRemitterRegistration.class);
            registrationIntent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
            registrationIntent.putExtra("referenceKey", referenceKey);
            registrationIntent.putExtra("pidwadh", pidwadh);
            // This screen stays open so that onActivityResult can repeat the lookup after a
            // successful registration.
            startActivityForResult(registrationIntent, 1234);
        }
        else if (status.equals("4")) {
            Intent verificationIntent = new Intent(this, Pay2NewDMTVerificationCode.class);
            verificationIntent.putExtra("referenceKey", referenceKey);
            verificationIntent.putExtra("isMobileVerification", true);
            verificationIntent.putExtra("pidwadh", pidwadh);
            startActivityForResult(verificationIntent, 1234);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reruns the lookup with the number still in the field after either child screen returns
        // RESULT_OK under 1234.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            sendMobileVerification();
        }
    }
}
