package com.dalrorex.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrorex.R;

import app.core.AppUtils;
import app.core.OtpCompleteListener;
import app.handlers.TouchBlocker;
import app.listeners2.OtpVerificationCallbacks;
import app.measurement.ButtonStyler;

import com.dalrorex.views.InAppKeyboard;
import com.google.firebase.auth.FirebaseAuth;
import com.mukesh.OtpView;

import app.keyboard.SubmitListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import java.util.concurrent.TimeUnit;

import app.handlers.TaskResultListener;

/**
 * Verifies a mobile number through Firebase phone authentication, with input from the in-app
 * keyboard.
 */
public class VerifyFirebaseMobileOTP extends AppCompatActivity implements SubmitListener {

    public LinearLayout resendLayout;
    public OtpView otpView;
    public InAppKeyboard keyboard;
    public TextView resendText, countText;
    public String mobileNumber = "";
    public final Long resendDelayMillis = 60000L;
    public FirebaseAuth firebaseAuth;
    public OtpVerificationCallbacks verificationCallbacks;
    public PhoneAuthProvider.ForceResendingToken forceResendingToken;
    public String verificationId;
    /**
     * Saved to and restored from the instance state under KEY_VERIFY_IN_PROGRESS. It is set only
     * after verification has started.
     */
    public boolean verifyInProgress = false;

    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_firebase_mobile_otp);

        // The platform calls onRestoreInstanceState again after onStart, so on recreation this
        // runs twice. It only reads one boolean.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        firebaseAuth = FirebaseAuth.getInstance();
        verificationCallbacks = new OtpVerificationCallbacks(this, 0);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            try {
                // An empty number shows a toast and starts no verification.
                if (TextUtils.isEmpty(mobileNumber)) {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                } else {
                    // The number gets "+91", so the extra must not include a country code. The 60
                    // s timeout equals resendDelayMillis.
                    PhoneAuthProvider
                            .getInstance()
                            .verifyPhoneNumber(
                                    "+91" + mobileNumber, 60L, TimeUnit.SECONDS,
                                    this,
                                    verificationCallbacks);
                    // This is reached only if verifyPhoneNumber returned without throwing.
                    verifyInProgress = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        ButtonStyler.style(resendText);

        otpView.setOnTouchListener(new TouchBlocker(1));
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(new OtpCompleteListener(this, 6));
    }

    @Override
    public void onSubmit() {
        verifyOtp();
    }

    /**
     * Uses the same 6-character rule as the email screen.
     */
    public final void verifyOtp() {
        Boolean goAhead;
        if (otpView.getText().toString().trim().equals("")) {
            goAhead = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else if (otpView.getText().toString().trim().length() != 6) {
            goAhead = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
        } else {
            goAhead = true;
        }

        if (goAhead) {
            try {
                // verificationId must already be set when the user submits. Any exception here or
                // from sign-in is only logged.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otpView.getText().toString().trim());
                try {
                    firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new TaskResultListener(this, 6));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public void onResendCodeClick(View view) {
        try {
            // The same number and callbacks as the first request, plus the saved resend token.
            PhoneAuthProvider
                    .getInstance()
                    .verifyPhoneNumber(
                            "+91" + mobileNumber, 60L, TimeUnit.SECONDS,
                            this,
                            verificationCallbacks,
                            forceResendingToken);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        verifyInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_VERIFY_IN_PROGRESS, verifyInProgress);
    }
}
