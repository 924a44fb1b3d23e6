/*
 * Runs the second login step for a mobile number passed in by intent. It shows a welcome line
 * built from the name extras, loads support contacts, and signs in either by password or by an
 * OTP. The integer loginMode is shared state: it picks which request onStringResult sends and how
 * onResponse reads the reply, with 3 used for the support request made in onCreate. A password
 * reply saves the login at once, while an OTP reply opens the verification screen and the login is
 * saved from its result in onActivityResult.
 */
package com.dalrorex;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StringCallback;

import app.handlers.LoginPasswordClickListener;

import profile.ProfileDataLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;


import network.ApiRequest;

public class LoginWithPasswordOrOTPActivity extends AppCompatActivity implements ApiResponseListener, StringCallback {

    public EditText passwordField;
    public String whatsappSupport = "";
    public String customerSupport = "";

    /**
     * Filled from the starting intent.
     */
    public String firstName, lastName, mobileNumber, customerId;
    /**
     * The coordinates arrive as doubles and are kept as strings such as "12.97"; they fall back to
     * "0.0" when an extra is missing.
     */
    public String latitude = "0.0", longitude = "0.0";
    /**
     * 0 means no request yet, 1 is password login, 2 is OTP login and 3 is the support-details
     * request.
     */
    public int loginMode = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_password_or_otp_1);

        TextView tvFirstName = findViewById(R.id.tvFullName);
        passwordField = findViewById(R.id.etPassword);
        Button btnLoginPassword = findViewById(R.id.btnLoginPassword);
        Button btnLoginOTP = findViewById(R.id.btnLoginOTP);

        mobileNumber = getIntent().getStringExtra("mobile");
        customerId = getIntent().getStringExtra("customer_id");
        firstName = getIntent().getStringExtra("first_name");
        lastName = getIntent().getStringExtra("last_name");
        latitude = String.valueOf(getIntent().getDoubleExtra("latitude", 0.0));
        longitude = String.valueOf(getIntent().getDoubleExtra("longitude", 0.0));

        // A missing first or last name is replaced with an empty string so that the formatted
        // welcome text never shows null.
        String dynamicText = getResources().getString(R.string.welcome_back,
                firstName != null ? firstName : "",
                lastName != null ? lastName : ""
        );

        tvFirstName.setText(dynamicText);
        // Both buttons share one listener class, told apart by the codes 0 and 1.
        btnLoginPassword.setOnClickListener(new LoginPasswordClickListener(this,0));
        btnLoginOTP.setOnClickListener(new LoginPasswordClickListener(this, 1));

        // Set before execute so that the support reply is read by the loginMode 3 branch.
        loginMode = 3;
        new ApiRequest(this,this, ApiUrls.SUPPORT_DETAILS,new HashMap(),this,true).execute();
    }

    public void onForgotPasswordClick(View view){
        Intent intent = new Intent(this,VerifyMobile.class);
        startActivity(intent);
    }

    public void onCallClick(View view){
        try {
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
            // The number is prefixed with +91 and opened in the dialer through a chooser, as on
            // the first login screen.
            dialIntent.setData(Uri.parse("tel:+91"+customerSupport));
            startActivity(Intent.createChooser(dialIntent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStringResult(String ip) {
        HashMap params = new HashMap<>();
        params.put("mobile_number", AppUtils.encrypt(mobileNumber));
        params.put("ip", AppUtils.encrypt(ip));
        params.put("latitude", AppUtils.encrypt(latitude));
        params.put("longitude", AppUtils.encrypt(longitude));
        params.put("device_name", AppUtils.encrypt(Build.MODEL));
        params.put("device_id", AppUtils.encrypt(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)));

        // Any loginMode other than 1 or 2 builds the params but sends nothing.
        if(loginMode == 1) {
            params.put("password", AppUtils.encrypt(passwordField.getText().toString().trim()));
            new ApiRequest(this, this, ApiUrls.LOGIN_PASSWORD, params, this, true).execute();
        } else if (loginMode == 2){
            new ApiRequest(this, this, ApiUrls.LOGIN_OTP, params, this, true).execute();
        }
    }

    @Override
    public final void onResponse(String response, boolean error) {
        if(!error){
            try {
                // Password reply: the customer id and token are read from the nested data object.
                // AppUtils.token receives the customer id, and the login is saved before the
                // profile loads.
                if (loginMode == 1) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        customerId = data.getString("customer_id");
                        String token = data.getString("token");

                        AppUtils.token = customerId;
                        AppUtils.saveLogin(LoginWithPasswordOrOTPActivity.this, mobileNumber, token);
                        new ProfileDataLoader(true, false).load(LoginWithPasswordOrOTPActivity.this, LoginWithPasswordOrOTPActivity.this);
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } else if (loginMode == 2) {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        customerId = jsonObject.getString("customer_id");
                        String token = jsonObject.getString("token");
                        String reference_number = jsonObject.getString("reference_number");
                        Intent intent = new Intent(LoginWithPasswordOrOTPActivity.this, VerifyMobileOTPNormal.class);
                        intent.putExtra("MobileNumber", mobileNumber);
                        intent.putExtra("customer_id", customerId);
                        intent.putExtra("token", token);
                        intent.putExtra("isLoginOTP", true);
                        intent.putExtra("reference_number", reference_number);
                        startActivityForResult(intent, 4475);
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                }  else if (loginMode == 3) {
                    // Support parse errors are caught by this inner block, so the outer "Invalid
                    // server response" toast appears only for password and OTP replies.
                    // customer_support is appended and whatsapp_support replaced.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("status");
                        if (status.equals("1")) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            customerSupport += data.getString("customer_support");
                            whatsappSupport = data.getString("whatsapp_support");
                        } else {
                            AppUtils.showToast(this, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showToast(this, "Invalid server response");
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a data intent saves the login, using the customer_id and token
        // returned by that screen; a null data intent does nothing.
        if(requestCode == 4475) {
            if(resultCode == RESULT_OK){
                if(data != null) {
                    String customerId = data.getStringExtra("customer_id");
                    String authToken = data.getStringExtra("token");
                    AppUtils.token = customerId;
                    AppUtils.saveLogin(LoginWithPasswordOrOTPActivity.this, mobileNumber, authToken);
                    new ProfileDataLoader(true, false).load(LoginWithPasswordOrOTPActivity.this, LoginWithPasswordOrOTPActivity.this);
                }
            }
        }
    }

    public void onWhatsappClick(View view) {
        try {
            // Country code 91 goes before the number with no plus sign, as on the first login
            // screen.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + "91" + whatsappSupport));
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
