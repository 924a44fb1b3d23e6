/*
 * Checks a six-digit mobile OTP against the app's server, then opens or returns to the next screen
 * according to the flow flag sent by the launching screen. onCreate reads the extras, starts the
 * resend countdown and connects the in-app keyboard to the OTP view. submitOtp and
 * onResendCodeClick each set requestType before sending an ApiRequest that reports back to this
 * activity. onResponse uses requestType to tell which reply arrived. The new-user registration
 * path keeps this screen open until the launched screen returns its result to onActivityResult.
 */
package com.dalrorex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.handlers.TouchBlocker;
import app.listeners2.OtpCountDownTimer;
import app.measurement.ButtonStyler;

import app.core.OtpCompleteListener;

import com.dalrorex.profile.ResetPIN;
import com.dalrorex.settings.EmailVerification;
import com.dalrorex.views.InAppKeyboard;
import com.mukesh.OtpView;

import app.keyboard.SubmitListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONObject;

import network.ApiRequest;

/**
 * Every request and every reply goes through this one activity, which acts as the submit listener
 * and the API response listener.
 */
public class VerifyMobileOTPNormal extends AppCompatActivity implements SubmitListener, ApiResponseListener {

    public InAppKeyboard inAppKeyboard;
    public OtpView otpView;
    public LinearLayout resendLayout;
    public TextView resendText;
    public TextView countText;
    /**
     * Every value starts as an empty string, so an extra that is absent is sent encrypted as empty
     * text instead of null.
     */
    public String mobileNumber = "", customerId = "", referCode = "", token = "", referenceNumber = "";
    /**
     * At most one of these flags is read from the intent. When none of them is true, a verified
     * OTP falls through to the LoginActivity1 result.
     */
    public Boolean isRegistration = Boolean.FALSE, isGoogleRegistration = Boolean.FALSE, isForgotPassword = Boolean.FALSE, isLoginOtp = Boolean.FALSE, isDtRegistration = Boolean.FALSE, isResetPin = Boolean.FALSE, isNewUserOtpRegistration = Boolean.FALSE;
    /**
     * Sixty seconds, which matches the "60" first shown in countText.
     */
    public final Long RESEND_TIMEOUT_MS = Long.valueOf(60000);
    /**
     * Holds the type of the most recent request. onResponse reads it when the reply arrives, so a
     * reply is always handled as the last type sent.
     */
    public Integer requestType = 0;
    public final Integer REQUEST_VERIFY = 2, REQUEST_RESEND = 3;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile_otpnormal);

        inAppKeyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        // Get intents if not empty
        Intent intent = getIntent();
        // If the MobileNumber extra is missing, no other extra is read and every field keeps its
        // default.
        if (intent.hasExtra("MobileNumber")) {
            // Mobile number
            mobileNumber = intent.getStringExtra("MobileNumber");
            // Reference number
            if (intent.hasExtra("reference_number")) {
                referenceNumber = intent.getStringExtra("reference_number");
            }
            // Registered user id
            if (intent.hasExtra("customer_id")) {
                customerId = intent.getStringExtra("customer_id");
            }
            // Refer code
            if (intent.hasExtra("ReferCode")) {
                referCode = intent.getStringExtra("ReferCode");
            }
            // Token
            if (intent.hasExtra("token")) {
                token = intent.getStringExtra("token");
            }
            // Registration
            if (intent.hasExtra("isRegistration")) {
                isRegistration = intent.getBooleanExtra("isRegistration", false);

                // Google registration
            } else if (intent.hasExtra("isGoogleRegistration")) {
                isGoogleRegistration = intent.getBooleanExtra("isGoogleRegistration", false);

                // Forgot password
            } else if (intent.hasExtra("isForgotPassword")) {
                isForgotPassword = intent.getBooleanExtra("isForgotPassword", false);

                // Login OTP
            } else if (intent.hasExtra("isLoginOTP")) {
                isLoginOtp = intent.getBooleanExtra("isLoginOTP", false);

                // DT registration
            } else if (intent.hasExtra("isDTRegistration")) {
                isDtRegistration = intent.getBooleanExtra("isDTRegistration", false);

                // Reset pin
            } else if (intent.hasExtra("isResetPin")) {
                isResetPin = intent.getBooleanExtra("isResetPin", false);

                // New user OTP registration
            } else if (intent.hasExtra("isNewUserOTPRegistration")) {
                isNewUserOtpRegistration = intent.getBooleanExtra("isNewUserOTPRegistration", false);
            }
        }

        // Shown before the timer starts, so the countdown text never appears blank.
        countText.setText("60");
        startResendTimer();
        ButtonStyler.style(resendText);

        otpView.setOnTouchListener(new TouchBlocker());
        // The OTP view's input connection goes to the in-app keyboard, and the keyboard's submit
        // action calls onSubmit.
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        inAppKeyboard.setInputConnection(inputConnection);
        inAppKeyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(new OtpCompleteListener(this, 21));
    }

    /**
     * Hides the resend link and shows the countdown layout. It runs on create and again after each
     * successful resend.
     */
    public final void startResendTimer() {
        resendText.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);

        new OtpCountDownTimer(this, RESEND_TIMEOUT_MS, 6).start();
    }

    /**
     * Sends only the encrypted mobile number. On success, onResponse stores the new reference
     * number from the reply.
     */
    public void onResendCodeClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", AppUtils.encrypt(mobileNumber));

        // Must be set before execute so the reply is parsed as a resend.
        requestType = REQUEST_RESEND;
        new ApiRequest(this, this, ApiUrls.RESEND_MOBILE_OTP, params, this, true).execute();
    }

    @Override
    public final void onSubmit() {
        submitOtp();
    }

    public final void submitOtp() {
        // Check OTP input
        Boolean isValidOtp = true;
        String otp = otpView.getText().toString().trim();
        // Any length other than six, including empty, is rejected. For example, "12345" shows the
        // toast and sends nothing.
        if (otp.isEmpty() || otp.length() != 6) {
            isValidOtp = false;
            AppUtils.showToast(this, getString(R.string.please_enter_valid_otp));

            otpView.requestFocus();
        }

        if (isValidOtp) {
            otpView.getText().toString();
            HashMap<String, String> params = new HashMap<>();
            // All three values are encrypted with AppUtils.encrypt. The reference number is the
            // one from the intent, or from the latest successful resend.
            params.put("otp", AppUtils.encrypt(otpView.getText().toString().trim()));
            params.put("mobile", AppUtils.encrypt(mobileNumber));
            params.put("reference_number", AppUtils.encrypt(referenceNumber));
            requestType = REQUEST_VERIFY;
            String url = ApiUrls.VERIFY_MOBILE_OTP;
            new ApiRequest(this, this, url, params, this, true).execute();
        }
    }

    @Override
    public final void onResponse(String response, boolean iserror) {
        if (!iserror) {
            // Integer compareTo returns 0 only when the values are equal, so this tests
            // requestType against REQUEST_VERIFY by value.
            if (requestType.compareTo(REQUEST_VERIFY) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    // Only the string "1" counts as success. Any other status shows the server's
                    // message and leaves the screen open so the user can retry.
                    if (status.equals("1")) {
                        // Move to next activity based on the request
                        if (isRegistration) {
                            Intent intent = new Intent(this, MobileNumberVerified.class);
                            intent.putExtra("MobileNumber", mobileNumber);
                            intent.putExtra("ReferCode", referCode);
                            startActivity(intent);
                            finish();
                        } else if (isGoogleRegistration) {
                            Intent intent = new Intent(this, UserRegistration.class);
                            // Returns RESULT_OK to the screen that started this one. The intent
                            // only carries the result; no new screen is opened.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (isForgotPassword) {
                            Intent intent = new Intent(this, ForgotPassword.class);
                            intent.putExtra("MobileNumber", mobileNumber);
                            startActivity(intent);
                            finish();
                        } else if (isLoginOtp) {
                            Intent intent = new Intent(this, LoginWithPasswordOrOTPActivity.class);
                            intent.putExtra("customer_id", customerId);
                            intent.putExtra("token", token);
                            // The customer id and token taken from the launch intent are handed
                            // back to the caller with the result.
                            setResult(RESULT_OK, intent);
                            finish();
                        } else if (isDtRegistration) {
                            Intent intent = new Intent(this, EmailVerification.class);
                            intent.putExtra("MobileNumber", mobileNumber);
                            startActivity(intent);
                            finish();
                        } else if (isResetPin) {
                            Intent intent = new Intent(this, ResetPIN.class);
                            startActivity(intent);
                            finish();
                        } else if (isNewUserOtpRegistration) {
                            Intent intent = new Intent(this, Registration1.class);
                            intent.putExtra("MobileNumber", mobileNumber);
                            // This path does not finish, unlike the others. The screen closes only
                            // when request code 9999 comes back with RESULT_OK.
                            startActivityForResult(intent, 9999);
                        } else {
                            Intent intent = new Intent(this, LoginActivity1.class);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(REQUEST_RESEND) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        // Get reference number from response
                        referenceNumber = jsonObject.getString("reference_number");

                        startResendTimer();
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // The same generic toast is shown for failed verify and resend requests alike.
            AppUtils.showToast(this, "Something went wrong with the server.");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code is ignored, and the screen stays open.
        if (requestCode == 9999 && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, LoginActivity1.class);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
