/*
 * Sends a one-time code to the user's email when the screen opens, lets the user type it on an
 * in-app keyboard, and checks it with the server. The send and verify requests both report to the
 * same onResponse callback, and the shared verifying flag tells it which request answered. A
 * successful send stores the reference number, swaps the resend link for the countdown layout and
 * starts a timer. A successful verify saves the login and loads profile data. Verify needs the
 * reference number from an earlier successful send.
 */
package com.dalrorex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import network.ApiRequest;

import androidx.appcompat.app.AppCompatActivity;

import app.keyboard.SubmitListener;

import com.dalrorex.views.InAppKeyboard;
import com.mukesh.OtpView;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import app.core.OtpCompleteListener;

import java.util.HashMap;

import app.listeners2.OtpCountDownTimer;
import app.handlers.TouchBlocker;

import profile.ProfileDataLoader;

import org.json.JSONObject;

import app.measurement.ButtonStyler;

public class VerifyLoginEmailOTP extends AppCompatActivity
        implements SubmitListener, ApiResponseListener {
    public String referenceNumber = "";
    public boolean verifying = false;
    /**
     * 60000 milliseconds is 60 seconds, the same value shown in countView when the screen opens.
     */
    public final Long resendIntervalMillis = 60000L;
    public static final int defaultCode = 0;
    public String mobileNumber = "";
    public String token = "";
    public String email;

    public TextView resendOtpView;
    public LinearLayout resendLayout;

    // Keyboard
    public InAppKeyboard keyboard;
    // TextView
    public TextView countView;
    // OTP Input
    public OtpView otpView;

    // Resend OTP
    public void onResendCodeClick(View view) {
        HashMap<String, String> parms = new HashMap<>();
        parms.put("email", AppUtils.encrypt(email));
        // Clearing the flag makes onResponse treat the reply as a send, so the new reference
        // number replaces the old one.
        verifying = false;
        new ApiRequest(this, this, ApiUrls.SEND_EMAIL_OTP, parms, this, true).execute();

    }

    // Submit OTP
    public void verifyOtp() {
        Boolean valid = true;
        // The input is trimmed before both checks, so a code of only spaces counts as empty.
        if (otpView.getText().toString().trim().equals("")) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else if (otpView.getText().toString().trim().length() != 6) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        }
        // Logic verify
        if (valid) {
            HashMap<String, String> parms = new HashMap<>();
            parms.put("otp", AppUtils.encrypt(otpView.getText().toString().trim()));
            // referenceNumber stays an empty string until a send reply with status "1" sets it.
            parms.put("reference_number", AppUtils.encrypt(referenceNumber));
            parms.put("email", AppUtils.encrypt(email));
            // The flag is set before the request starts so that onResponse handles the reply as a
            // verification.
            verifying = true;
            new ApiRequest(this, this, ApiUrls.VERIFY_EMAIL_OTP, parms, this, true).execute();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login_email_otp);
        keyboard = (InAppKeyboard) findViewById(R.id.keyboard);
        otpView = (OtpView) findViewById(R.id.otp_view);
        resendLayout = (LinearLayout) findViewById(R.id.resend_layout);
        resendOtpView = (TextView) findViewById(R.id.tvResendOTP);
        // TextView
        countView = (TextView) findViewById(R.id.count);
        Intent intent = getIntent();
        // All three extras must be present; otherwise fields keep their defaults, email stays null
        // and no code is sent.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("Token") && intent.hasExtra("Email")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            token = intent.getStringExtra("Token");
            email = intent.getStringExtra("Email");
            // Set text
            countView.setText(String.valueOf(60));
            HashMap<String, String> parms = new HashMap<>();
            parms.put("email", AppUtils.encrypt(email));
            new ApiRequest(this, this, ApiUrls.SEND_EMAIL_OTP, parms, this, true).execute();

        }
        // Styling Button OTP
        ButtonStyler.style(resendOtpView);

        // Touches on otpView are blocked, so digits arrive only through the keyboard, which writes
        // through otpView's own input connection.
        otpView.setOnTouchListener(new TouchBlocker(8));
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        // The keyboard's submit action calls onSubmit, which runs the same checks as verifyOtp.
        keyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(new OtpCompleteListener(this, 0));
    }

    // Implement interface
    @Override
    public void onSubmit() {
        verifyOtp();
    }

    @Override
    public void onResponse(String response, boolean isFailed) {
        // Failed responses are ignored and leave the screen as it is.
        if (!isFailed) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (verifying) {
                    // Only a status of "1" counts as success; any other value marks the code as
                    // wrong.
                    if (jsonObject.getString("status").equals("1")) {
                        AppUtils.saveLogin(this, mobileNumber, token);
                        new ProfileDataLoader(true, false).load(this, this);
                    } else {
                        otpView.setError(getResources().getString(R.string.please_enter_valid_otp));
                        otpView.requestFocus();
                    }
                } else if (jsonObject.getString("status").equals("1")) {
                    // This reference number is sent back with the code in verifyOtp.
                    referenceNumber = jsonObject.getString("reference_number");
                    resendOtpView.setVisibility(View.GONE);
                    resendLayout.setVisibility(View.VISIBLE);
                    // The timer runs for resendIntervalMillis, 60000 ms.
                    OtpCountDownTimer myCountDownTimerResend = new OtpCountDownTimer(this, resendIntervalMillis, 5);
                    myCountDownTimerResend.start();
                } else
                    AppUtils.showToast(this, jsonObject.getString("message"));

            } catch (Exception e) {
                // Parsing errors, such as a reply without a "status" key, are only printed, and
                // the user sees no message.
                e.printStackTrace();
            }
        }
    }

}
