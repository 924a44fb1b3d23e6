/*
 * Registration screen that collects a name, mobile number, email and address, checks them in a
 * fixed order, optionally checks a referral code with the server, and then sends the registration.
 * Each server call goes through ApiRequest with this activity as its listener. The single flag
 * field records which request was sent last, and onResponse reads it to decide how to parse the
 * reply, so flag must be set right before each execute. With a referral code, the path is
 * onRegisterButtonClick, then the referral lookup, then onResponse storing the referrer id, then
 * submitRegistration. A successful registration returns RESULT_OK to the caller and finishes.
 */
package com.dalrorex;

import adapters.InputTextWatcher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.measurement.ButtonStyler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import network.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

import util.InputUtils;

public class Registration1 extends AppCompatActivity implements ApiResponseListener {


    public EditText fName, lName, txtMobileNumber, txtEmailID, txtPincode, txtState, txtDistrict, txtTaluka;
    public Button btnRegister;

    /**
     * Holds one of the request constants below; only the most recent request's reply can be routed
     * correctly, since each new request overwrites it.
     */
    public Integer flag = 0;
    public final Integer GET_REGISTER_FORCED_BUSINESS_DETAILS = 1, GET_CALL_WP_DETAILS = 2, GET_STATE_DETAILS = 3, GET_REFER_CUSTOMER_DETAILS = 4;

    /**
     * Filled from server replies: the two support numbers by the support-details request, and the
     * referrer id by a successful referral lookup.
     */
    public String customer_support = "", whatsapp_support = "", customer_refer_id = "";


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration1);

        fName = findViewById(R.id.fName);
        lName = findViewById(R.id.lName);
        txtMobileNumber = findViewById(R.id.txtMobileNumber);
        txtEmailID = findViewById(R.id.txtEmailID);

        txtPincode = findViewById(R.id.txtPincode);
        txtState = findViewById(R.id.txtState);
        txtDistrict = findViewById(R.id.txtDistrict);
        txtTaluka = findViewById(R.id.txtTaluka);
        btnRegister = findViewById(R.id.btnRegister);



        Intent i = getIntent();
        // A number passed in by the caller is shown but locked, so the registration goes out under
        // that number.
        if (i.hasExtra("MobileNumber")) {
            txtMobileNumber.setText(i.getStringExtra("MobileNumber"));
            txtMobileNumber.setEnabled(false);
        }

        txtPincode.addTextChangedListener(new InputTextWatcher(this, 5));



        ButtonStyler.apply(btnRegister);

        // Support numbers are loaded up front so the call and WhatsApp buttons have a number to
        // use.
        flag = GET_CALL_WP_DETAILS;
        new ApiRequest(this, this, ApiUrls.SUPPORT_DETAILS, new HashMap<>(), this, true).execute();
    }

    public void onRegisterButtonClick(View view) {
        // Only the first failing check shows an error and takes focus; later fields are not
        // checked until it is fixed.
        Boolean ret = true;
        if (InputUtils.textEquals(fName, "")) {
            fName.setError(getResources().getString(R.string.please_enter_first_name));
            fName.requestFocus();
            ret = false;
        } else if (InputUtils.textEquals(lName, "")) {
            lName.setError(getResources().getString(R.string.please_enter_last_name));
            lName.requestFocus();
            ret = false;
        } else if (InputUtils.textEquals(txtMobileNumber, "")) {
            txtMobileNumber.setError(getResources().getString(R.string.please_enter_mobile_number));
            txtMobileNumber.requestFocus();
            ret = false;
        } else if (txtMobileNumber.getText().toString().trim().length() != 10) {
            txtMobileNumber.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            txtMobileNumber.requestFocus();
            ret = false;
        } else if (InputUtils.textEquals(txtEmailID, "")) {
            txtEmailID.setError(getResources().getString(R.string.please_enter_email_id));
            txtEmailID.requestFocus();
            ret = false;
        } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(txtEmailID.getText().toString().trim()).matches()) {
            txtEmailID.setError(getResources().getString(R.string.please_enter_valid_email_id));
            txtEmailID.requestFocus();
            ret = false;
        } else if (txtPincode.getText().toString().trim().length() != 6) {
            txtPincode.setError(getResources().getString(R.string.please_enter_valid_pincode));
            txtPincode.requestFocus();
            ret = false;
        } else if (InputUtils.textEquals(txtState, "")) {
            txtState.setError(getResources().getString(R.string.please_select_state));
            txtState.requestFocus();
            ret = false;
        } else if (InputUtils.textEquals(txtDistrict, "")) {
            txtDistrict.setError(getResources().getString(R.string.please_enter_district));
            txtDistrict.requestFocus();
            ret = false;
        } else if (InputUtils.textEquals(txtTaluka, "")) {
            txtTaluka.setError(getResources().getString(R.string.please_enter_taluka));
            txtTaluka.requestFocus();
            ret = false;
        }
        if (ret) {
            TextInputLayout txtReferCodeLayout = findViewById(R.id.txtReferCodeLayout);
            EditText etReferCode = findViewById(R.id.txtReferCode);
            // The referral code counts only while its field is shown and not blank; a hidden or
            // empty field goes straight to registration.
            if (txtReferCodeLayout.getVisibility() == View.VISIBLE
                    && etReferCode != null && !etReferCode.getText().toString().trim().isEmpty()) {

                String code = etReferCode.getText().toString().trim();
                // The code must be exactly 6 characters after trimming, and a wrong length stops
                // before any request is made.
                if (code.length() != 6) {
                    etReferCode.setError(getResources()
                            .getString(R.string.set_min_6_char_code));
                    etReferCode.requestFocus();
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                params.put("refer_code", AppUtils.encrypt(code));

                // Registration does not start here; it starts from onResponse once the lookup
                // succeeds, so an invalid code never registers.
                flag = GET_REFER_CUSTOMER_DETAILS;

                new ApiRequest(Registration1.this,
                        this,
                        ApiUrls.REFER_CUSTOMER_DETAILS,
                        params,
                        Registration1.this,
                        true).execute();
            } else {
                submitRegistration();
            }
        }

    }
    /**
     * Names are trimmed and upper-cased before encryption, the taluka is only trimmed, and the
     * remaining fields go through InputUtils.putText under their request keys.
     */
    public final void submitRegistration() {
        HashMap<String, String> params = new HashMap<>();
        params.put("first_name", AppUtils.encrypt(fName.getText().toString().trim().toUpperCase()));
        params.put("last_name", AppUtils.encrypt(lName.getText().toString().trim().toUpperCase()));
        InputUtils.putText(txtEmailID, params, "email");
        InputUtils.putText(txtMobileNumber, params, "mobile");
        InputUtils.putText(txtPincode, params, "pincode");
        InputUtils.putText(txtState, params, "state");
        InputUtils.putText(txtDistrict, params, "district");
        params.put("taluka", AppUtils.encrypt(txtTaluka.getText().toString().trim()));
        // The customer type is always sent as the fixed value 7.
        params.put("customer_type", AppUtils.encrypt(String.valueOf(7)));

        // Once a lookup has succeeded, customer_refer_id stays set for later submissions from this
        // activity.
        if (!customer_refer_id.isEmpty()) {
            params.put("referred_by", AppUtils.encrypt(customer_refer_id));
        }

        flag = GET_REGISTER_FORCED_BUSINESS_DETAILS;
        new ApiRequest(Registration1.this, this, ApiUrls.REGISTER, params, Registration1.this, true).execute();
    }

    @Override
    public final void onResponse(String response, boolean error) {
        // When error is true, nothing is shown or changed here.
        if (!error) {

            if (flag.equals(GET_REGISTER_FORCED_BUSINESS_DETAILS)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Status is compared as the string "1" here, while the referral branch reads
                    // it as an int.
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                        Intent i1 = new Intent(this, VerifyMobileOTPNormal.class);
                        setResult(RESULT_OK, i1);
                        finish();
                    } else if (status.equals("-2")) {
                        if (jsonObject.has("errors")) {
                            JSONObject errors = jsonObject.getJSONObject("errors");
                            if (errors.has("email")) {
                                errors.getString("email");
                                txtEmailID.setError("This email is already registered");
                                txtEmailID.requestFocus();
                            } else {
                                AppUtils.showToast(this, message);
                            }
                        } else {
                            AppUtils.showToast(this, message);
                        }

                    } else {
                        AppUtils.showToast(this, message);
                    }

                } catch (Exception e) {
                    // A parse failure here is only logged, so the user sees no feedback.
                    e.printStackTrace();
                }
            } else if (flag.compareTo(GET_CALL_WP_DETAILS) == 0) {//help flag
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject mainObj = jsonObject.getJSONObject("data");
                        // Appended to the existing value rather than replaced; with the initial
                        // empty string, the first reply just sets it.
                        customer_support += mainObj.getString("customer_support");
                        whatsapp_support = mainObj.getString("whatsapp_support");

                    } else {
                        final String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (flag.compareTo(GET_STATE_DETAILS) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");
                        // Fills the three address fields from the server's "data" object,
                        // overwriting whatever the user typed.
                        txtTaluka.setText(dataObj.getString("taluka"));
                        txtDistrict.setText(dataObj.getString("district"));
                        txtState.setText(dataObj.getString("state"));
                    } else {
                        final String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (flag.compareTo(GET_REFER_CUSTOMER_DETAILS) == 0)
            {//Refer Customer Details
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    String msg = jsonObject.getString("message");

                    if (status == 1) {

                        // The referrer's customer_id becomes the referred_by value that
                        // submitRegistration sends.
                        customer_refer_id = jsonObject
                                .getJSONObject("data")
                                .getString("customer_id");

                        // ✅ API success → ab register karo
                        submitRegistration();

                    } else {
                        // ❌ Invalid refer code
                        AppUtils.showToast(this, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unlike the other branches, a malformed reply here also tells the user with a
                    // toast.
                    AppUtils.showToast(this, "Invalid response");
                }
            }

        }
    }

    public void onWhatsappClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Uses whatsapp_support as loaded by the support-details request, after a fixed 91
            // prefix.
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=91" + whatsapp_support));
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCallClick(View view) {
        try {
            Intent call = new Intent(Intent.ACTION_DIAL);
            // Opens the dialer with customer_support after a fixed +91 prefix; the user still has
            // to place the call.
            call.setData(Uri.parse("tel:+91" + customer_support));
            startActivity(Intent.createChooser(call, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onLoginBackClick(View view) {
        Intent loginIntent = new Intent(this, LoginActivity1.class);
        startActivity(loginIntent);
        // Finishing keeps this screen off the back stack behind the login screen.
        finish();
    }

    public void onReferCodeClick(View view) {

        View referLayout = findViewById(R.id.txtReferCodeLayout);

        // Any state other than GONE, including INVISIBLE, switches to GONE.
        if (referLayout.getVisibility() == View.GONE) {
            referLayout.setVisibility(View.VISIBLE);
        } else {
            referLayout.setVisibility(View.GONE);
        }
    }


}
