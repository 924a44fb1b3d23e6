/*
 * Collects a six-digit OTP through an in-app keyboard and posts it to one of three endpoints,
 * chosen by the flow the launching intent selected: adding a beneficiary, deleting one, or
 * verifying the mobile number. onCreate reads the reference key, mobile number and flow flags into
 * fields. submitOtp, reached through the keyboard's onSubmit callback, encrypts the values and
 * sends the request. onResponse finishes with RESULT_OK on success. The flags must be set before
 * submitOtp runs, since they pick both the URL and how the result is handled.
 */
package com.dalrorex.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.dalrorex.R;
import com.dalrorex.views.InAppKeyboard;
import com.google.android.material.textfield.TextInputEditText;
import com.mukesh.OtpView;

import app.handlers.TouchBlocker;

import app.keyboard.SubmitListener;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.OtpCompleteListener;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.ApiUrls;

public class Pay2NewDMTVerificationCode extends AppCompatActivity implements SubmitListener, ApiResponseListener {

    public InAppKeyboard inAppKeyboard;
    public OtpView otpView;
    public TextInputEditText mobileNumberInput;

    /**
     * Taken from the launching intent and sent with the OTP on every request.
     */
    public String referenceKey;
    /**
     * Set only in the delete and add-beneficiary flows; the mobile branch never sends it.
     */
    public String beneficiaryId;
    /**
     * At most one of these flags becomes true, so the order of the branches in submitOtp and
     * onResponse does not change the outcome.
     */
    public Boolean isDeleteFlow = false;
    public Boolean isMobileVerificationFlow = false;
    public Boolean isAddBeneficiaryFlow = false;

    public static final int DEFAULT_FLAG;

    static {
        DEFAULT_FLAG = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtverification_code);
        otpView = (OtpView) findViewById(R.id.otp_view);
        inAppKeyboard = (InAppKeyboard) findViewById(R.id.keyboard);
        mobileNumberInput = (TextInputEditText) findViewById(R.id.txtMobileNumber);
        otpView.setOnTouchListener(new TouchBlocker(11));
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        // The in-app keyboard types into the OTP view through this input connection.
        inAppKeyboard.setInputConnection(ic);
        inAppKeyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(new OtpCompleteListener(this));
        Intent intent = getIntent();
        // When this extra is absent, nothing is read, so the fields stay null and every flag stays
        // false.
        if (intent.hasExtra("referenceKey")) {
            referenceKey = intent.getStringExtra("referenceKey");
            String mobileNumber = intent.getStringExtra("mobileNumber");
            mobileNumberInput.setText(mobileNumber);

            // Only the first flow extra present is read. An isDelete extra set to false still ends
            // the checks, which leaves every flag false and sends the request to the mobile
            // verification endpoint.
            if (intent.hasExtra("isDelete")) {
                isDeleteFlow = intent.getBooleanExtra("isDelete", false);
                beneficiaryId = intent.getStringExtra("beneficiaryId");
            } else if (intent.hasExtra("isMobileVerification")) {
                isMobileVerificationFlow = intent.getBooleanExtra("isMobileVerification", false);
            } else if (intent.hasExtra("isAddBeneficiary")) {
                isAddBeneficiaryFlow = intent.getBooleanExtra("isAddBeneficiary", false);
                beneficiaryId = intent.getStringExtra("beneficiaryId");
            }

            if (intent.hasExtra("pidwadh")) {
                String pidwadh = intent.getStringExtra("pidwadh");
            }

        }
    }

    public final void submitOtp() {
        // Requires exactly six characters after trimming; "12345" only shows a toast and sends
        // nothing.
        if (otpView.getText().toString().trim().length() == 6) {
            HashMap<String, String> data = new HashMap<String, String>();
            if (isAddBeneficiaryFlow) {
                data.put("otp", AppUtils.encrypt(otpView.getText().toString().trim()));
                data.put("referenceKey", AppUtils.encrypt(referenceKey));
                data.put("beneficiaryId", AppUtils.encrypt(beneficiaryId));
                InputUtils.putFieldIntoMap(this.mobileNumberInput, data, "remitterMobile");
                ApiRequest request = new ApiRequest(this, this, ApiUrls.addBeneficiaryUrl, data, this, true);
                request.execute();
            } else if (isDeleteFlow) {
                data.put("otp", AppUtils.encrypt(otpView.getText().toString().trim()));
                data.put("referenceKey", AppUtils.encrypt(referenceKey));
                data.put("beneficiaryId", AppUtils.encrypt(beneficiaryId));
                InputUtils.putFieldIntoMap(this.mobileNumberInput, data, "remitterMobile");
                ApiRequest request = new ApiRequest(this, this, ApiUrls.deleteBeneficiaryUrl, data, this, true);
                request.execute();
            } else {
                data.put("otp", AppUtils.encrypt(otpView.getText().toString().trim()));
                data.put("referenceKey", AppUtils.encrypt(referenceKey));
                InputUtils.putFieldIntoMap(this.mobileNumberInput, data, "mobile");
                ApiRequest request = new ApiRequest(this, this, ApiUrls.verifyMobileUrl, data, this, true);
                request.execute();
            }
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
        }
    }

    @Override
    public final void onSubmit() {
        submitOtp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Nothing happens here when isError is true, and the screen stays open for another
        // attempt.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Any status other than "1" shows the server message and keeps the screen open.
                if (status.equals("1")) {
                    AppUtils.showToast(this, message);
                    if (isDeleteFlow) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else if (isMobileVerificationFlow) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else if (isAddBeneficiaryFlow) {
                        setResult(RESULT_OK, new Intent());
                        finish();
                    } else {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        String referenceKey = jsonObjectData.getString("referenceKey");
                        Intent intent = new Intent(this, Pay2NewDMTRemitterRegistration.class);
                        intent.putExtra("referenceKey", referenceKey);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    AppUtils.showToast(this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
