/*
 * Collects a new remitter's mobile number, name, city and pincode, validates them in a fixed order
 * and posts them encrypted to the Pay2New registration endpoint. Status "1" ends the screen at
 * once, while status "4" opens Pay2NewDMTVerificationCode for an OTP and ends only when that
 * screen returns RESULT_OK. Either way finishRegistered hands the mobile number and the latest
 * referenceKey back to the caller with RESULT_OK. The referenceKey and pidwadh values arrive as
 * extras and are carried through every request.
 */
package com.dalrorex.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import java.util.HashMap;

import network.ApiRequest;

import org.json.JSONObject;

// Registers a remitter that Pay2NewDMTMobileVerification did not find; when the backend sends an OTP,
// Pay2NewDMTVerificationCode verifies the mobile number. RESULT_OK tells the caller to look the remitter up again.
public class Pay2NewDMTRemitterRegistration extends AppCompatActivity implements ApiResponseListener
{
    public TextInputEditText mobileInput, firstNameInput, lastNameInput, cityInput, pincodeInput;
    public Button registerButton;

    /**
     * Starts empty and is replaced from the launching Intent, then from the status-4 response
     * data, then from the verification result; the final value goes back to the caller.
     */
    public String referenceKey = "";
    /**
     * Passed through unchanged to the backend and to the verification screen.
     */
    public String pidwadh = "";

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtremitter_registration);

        getSupportActionBar().setTitle(R.string.remitter_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        mobileInput = (TextInputEditText) findViewById(R.id.txtMobileNumber);
        firstNameInput = (TextInputEditText) findViewById(R.id.txtFirstName);
        lastNameInput = (TextInputEditText) findViewById(R.id.txtLastName);
        cityInput = (TextInputEditText) findViewById(R.id.txtCity);
        pincodeInput = (TextInputEditText) findViewById(R.id.txtPincode);
        registerButton = (Button) findViewById(R.id.btnRegister);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileInput.setText(intent.getStringExtra("MobileNumber"));
            // A mobile number supplied by the caller is locked, so registration is for the number
            // already looked up.
            mobileInput.setEnabled(false);
        }
        if (intent.hasExtra("referenceKey")) {
            referenceKey = intent.getStringExtra("referenceKey");
        }
        if (intent.hasExtra("pidwadh")) {
            pidwadh = intent.getStringExtra("pidwadh");
        }
    }

    public static String text(TextInputEditText input)
    {
        // Trimmed text, or "" when the field has no Editable, so callers never handle null.
        return input.getText() == null ? "" : input.getText().toString().trim();
    }

    public void onRegisterClick(View view)
    {
        // Checks run top to bottom and stop at the first failure, which gets the error and focus;
        // the request is sent only when every field passes, and the pincode is checked only for
        // its six-character length.
        if (text(mobileInput).length() != 10 || !AppUtils.isValidMobile(text(mobileInput))) {
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        } else if (text(firstNameInput).equals("")) {
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            firstNameInput.requestFocus();
        } else if (text(lastNameInput).equals("")) {
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            lastNameInput.requestFocus();
        } else if (text(cityInput).equals("")) {
            cityInput.setError(getResources().getString(R.string.please_enter_city));
            cityInput.requestFocus();
        } else if (text(pincodeInput).length() != 6) {
            pincodeInput.setError(getResources().getString(R.string.please_enter_valid_pincode));
            pincodeInput.requestFocus();
        } else {
            // Each value is encrypted separately before sending; referenceKey and pidwadh are sent
            // even when they are still empty.
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", AppUtils.encrypt(text(mobileInput)));
            params.put("first_name", AppUtils.encrypt(text(firstNameInput)));
            params.put("last_name", AppUtils.encrypt(text(lastNameInput)));
            params.put("city", AppUtils.encrypt(text(cityInput)));
            params.put("pincode", AppUtils.encrypt(text(pincodeInput)));
            params.put("referenceKey", AppUtils.encrypt(referenceKey));
            params.put("pidwadh", AppUtils.encrypt(pidwadh));
            new ApiRequest(this, this, ApiUrls.pay2NewRemitterRegistration, params, this, true).execute();
        }
    }

    @Override
    public void onResponse(String response, boolean isError)
    {
        // On an error no toast is shown here and the form stays as it is.
        if (isError) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A missing status or message key throws into the catch below, so neither the toast
            // nor navigation happens.
            String status = json.getString("status");
            String message = json.getString("message");
            AppUtils.showToast(this, message);
            // Status "1" needs no OTP; any status other than "1" or "4" only shows the message and
            // leaves the user on the form.
            if (status.equals("1")) {
                finishRegistered();
            } else if (status.equals("4")) {
                // OTP sent to the remitter: verify the mobile number
                referenceKey = json.getJSONObject("data").getString("referenceKey");
                Intent intent = new Intent(this, Pay2NewDMTVerificationCode.class);
                intent.putExtra("referenceKey", referenceKey);
                // The key is "mobileNumber" with a lower-case m here, unlike the "MobileNumber"
                // extra this screen reads and returns.
                intent.putExtra("mobileNumber", text(mobileInput));
                intent.putExtra("pidwadh", pidwadh);
                // Request code 1234 is matched in onActivityResult.
                startActivityForResult(intent, 1234);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed verification leaves the form open for another attempt.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // Keeps the previous referenceKey when the verification screen returns none.
            if (data != null && data.hasExtra("referenceKey")) {
                referenceKey = data.getStringExtra("referenceKey");
            }
            finishRegistered();
        }
    }

    public final void finishRegistered()
    {
        // Naming Pay2NewDMTMobileVerification as the target has no effect because the Intent is
        // only returned through setResult and never started; it carries the MobileNumber and
        // referenceKey extras back.
        Intent intent = new Intent(this, Pay2NewDMTMobileVerification.class);
        intent.putExtra("MobileNumber", text(mobileInput));
        intent.putExtra("referenceKey", referenceKey);
        setResult(RESULT_OK, intent);
        finish();
    }
}
