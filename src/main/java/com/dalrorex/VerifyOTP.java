/*
 * Verifies a phone number through Firebase phone authentication. It then signs in with a
 * credential built from the code the user types. onCreate asks Firebase to send a code to the
 * number with a 60-second timeout, and events go to an OtpVerificationCallbacks object.
 * verifyEnteredOtp and onResendCodeClick read verificationId and resendToken, which this class
 * reads but never sets. verificationInProgress is saved to and restored from the instance state
 * across recreation.
 */
package com.dalrorex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.AppUtils;
import app.handlers.MultiPurposeCallback;
import app.listeners2.OtpVerificationCallbacks;
import app.measurement.ButtonStyler;

import com.dalrorex.views.InAppKeyboard;
import com.google.firebase.auth.FirebaseAuth;
import com.mukesh.OtpView;

import app.handlers.TouchBlocker;

import app.keyboard.SubmitListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import java.util.concurrent.TimeUnit;

import app.core.OtpCompleteListener;


public class VerifyOTP extends AppCompatActivity implements SubmitListener {

    public InAppKeyboard inAppKeyboard;
    public OtpView otpView;
    public TextView resendText;
    public LinearLayout resendLayout;
    public TextView countText;
    public FirebaseAuth firebaseAuth;
    public String mobileNumber = "";
    public final Long RESEND_TIMEOUT_MS = Long.valueOf(60000);
    public OtpVerificationCallbacks verificationCallbacks;
    public String verificationId;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    //Boolean variable to track the OTP verification
    //(If this value is true app is verifying the OTP)
    public boolean verificationInProgress = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);

        // The flag is restored before the views are looked up and before verification is started
        // again.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        inAppKeyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendText = findViewById(R.id.tvResendOTP);
        resendLayout = findViewById(R.id.resend_layout);
        countText = findViewById(R.id.count);
        firebaseAuth = FirebaseAuth.getInstance();
        verificationCallbacks = new OtpVerificationCallbacks(this, 3);

        // Get intents if not empty
        Intent intent = getIntent();
        // When the MobileNumber extra is missing, no code is requested and the flag stays as it
        // was.
        if (intent.hasExtra("MobileNumber")) {
            // Mobile number
            mobileNumber = intent.getStringExtra("MobileNumber");
            try {

                if (TextUtils.isEmpty(mobileNumber)) {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                } else {

                    // The number is expected without a country code, since "+91" is added in
                    // front. The 60L with TimeUnit.SECONDS is the auto-retrieval timeout passed to
                    // Firebase.
                    PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, verificationCallbacks);
                    verificationInProgress = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ButtonStyler.style(resendText);

        otpView.setOnTouchListener(new TouchBlocker(9));
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        inAppKeyboard.setInputConnection(inputConnection);
        inAppKeyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(new OtpCompleteListener(this, 26));
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        verificationInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_verify_in_progress", verificationInProgress);
    }

    public void onResendCodeClick(View view) {
        try {
            // Passes resendToken so the request counts as a resend. This method does not check the
            // number or the token.
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, verificationCallbacks, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void verifyEnteredOtp() {
        Boolean isValidOtp = true;

        // Check OTP input
        if (otpView.getText().toString().trim().equals("")) {
            isValidOtp = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));

            otpView.requestFocus();
        } else if (otpView.getText().toString().trim().length() != 6) {
            isValidOtp = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));

            otpView.requestFocus();
        }

        if (isValidOtp) {
            String verificationId = this.verificationId;
            String otp = otpView.getText().toString().trim();
            try {
                // The credential pairs the stored verificationId with the typed code. Any
                // exception while building it is printed, and nothing further happens.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
                try {
                    // Tying the listener to this activity means the sign-in result is delivered to
                    // MultiPurposeCallback with this activity.
                    firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new MultiPurposeCallback(this, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onSubmit() {
        verifyEnteredOtp();
    }
}
