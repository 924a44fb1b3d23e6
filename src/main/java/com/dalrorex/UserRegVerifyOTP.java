/*
 * Confirms a phone number with an SMS code through Firebase phone authentication. onCreate starts
 * verification for the "Mobile" extra, but only when the Name, Email and Mobile extras are all
 * present. The code is typed on an in-app keyboard wired to the OtpView's input connection. Either
 * a keyboard submit or the completion listener leads to verifyOtp. verifyOtp builds a credential
 * from mVerificationId and the typed code and signs in; on success it returns RESULT_OK and
 * finishes.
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
import app.core.OtpCompleteListener;
import app.handlers.TouchBlocker;
import app.listeners2.OtpVerificationCallbacks;
import app.measurement.ButtonStyler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.mukesh.OtpView;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import java.util.concurrent.TimeUnit;

import app.keyboard.SubmitListener;

public class UserRegVerifyOTP extends AppCompatActivity implements SubmitListener {
    public String mobile;
    public com.dalrorex.views.InAppKeyboard keyboard;
    public OtpView otpView;
    public LinearLayout resendOTPLayout;
    public TextView tvResendOTP, count;

    public FirebaseAuth mAuth;

    /**
     * Saved and restored across instance-state changes under "key_verify_in_progress".
     */
    public boolean verificationInProgress = false;
    /**
     * Must hold the ID Firebase issued for the current request before verifyOtp can build a valid
     * credential.
     */
    public String mVerificationId;
    public final Long OTPTimeOut = 60000L;
    /**
     * Passed back to Firebase on resend so the same number gets a new code.
     */
    public PhoneAuthProvider.ForceResendingToken mResendToken;

    public OtpVerificationCallbacks mCallbacks;


    public static final int DEFAULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_reg_verify_otp);

        // Restores verificationInProgress early in onCreate, before the views and the verification
        // request are set up.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendOTPLayout = findViewById(R.id.resend_layout);
        tvResendOTP = findViewById(R.id.tvResendOTP);
        count = findViewById(R.id.count);


        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        // Callbacks that receive Firebase's verification events for this activity; used by both
        // the first request and resends.
        mCallbacks = new OtpVerificationCallbacks(UserRegVerifyOTP.this, 2);
        Intent i = getIntent();
        if (i.hasExtra("Name") && i.hasExtra("Email") && i.hasExtra("Mobile")) {
            // The Name and Email values are only required to be present; their values are not
            // used.
            i.getStringExtra("Name");
            i.getStringExtra("Email");
            mobile = i.getStringExtra("Mobile");
            try {
                if (TextUtils.isEmpty(mobile)) {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                } else {
                    // The number is sent with a fixed +91 prefix and a 60-second timeout.
                    PhoneAuthProvider.getInstance()
                            .verifyPhoneNumber("+91" + mobile, 60L, TimeUnit.SECONDS, UserRegVerifyOTP.this, mCallbacks);
                    verificationInProgress = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ButtonStyler.apply(tvResendOTP);
        otpView.setOnTouchListener(new TouchBlocker(7) );
        // Gets an input connection from the OtpView so the custom keyboard's key presses reach the
        // OTP field directly.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(new OtpCompleteListener(this, 26));
    }

    @Override
    public final void onSubmit() {
        verifyOtp();
    }

    public final void verifyOtp() {
        Boolean ret = true;
        // Both the empty case and the wrong-length case show the same invalid-OTP toast; only a
        // 6-character code goes on to sign-in.
        if (otpView.getText().toString().trim().equals("")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
            ret = false;
        } else if (otpView.getText().toString().trim().length() != 6) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
            otpView.requestFocus();
            ret = false;
        }

        //verify otp
        if (ret) {
            String verID = mVerificationId;
            final String code = otpView.getText().toString().trim();

            try {
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verID, code);
                try {
                    mAuth.signInWithCredential(credential)
                            .addOnCompleteListener(this, task -> {
                                try {
                                    // Tasks.getResult throws if the task failed or was cancelled;
                                    // the catch below then shows that exception's message as a
                                    // toast.
                                    task.getResult();
                                    if (task.isSuccessful()) {
                                        // The activity finishes only when the signed-in user has a
                                        // non-null UID; a null result or user instead shows the
                                        // invalid-OTP toast.
                                        if (task.getResult() != null && task.getResult().getUser() != null) {
                                            if (task.getResult().getUser().getUid() != null) {
                                                setResult(RESULT_OK, new Intent());
                                                finish();
                                            }
                                        } else {
                                            AppUtils.showToast(UserRegVerifyOTP.this, getResources().getString(R.string.invalid_otp));
                                        }
                                    } else {
                                        // Only invalid-credential failures get the invalid-OTP
                                        // toast here; other failure types show nothing.
                                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {

                                            AppUtils.showToast(this, getResources().getString(R.string.invalid_otp));
                                        }
                                    }
                                } catch (Exception e) {
                                    AppUtils.showToast(UserRegVerifyOTP.this, e.getMessage());
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onResendCodeClick(View view) {
        final String mobileNumber = mobile;
        // Reuses the stored number and resend token with the same prefix, timeout and callbacks as
        // the first request.
        final PhoneAuthProvider.ForceResendingToken token = mResendToken;

        try {
            PhoneAuthProvider.getInstance()
                    .verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, UserRegVerifyOTP.this, mCallbacks, token);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.

        verificationInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        outState.putBoolean("key_verify_in_progress", verificationInProgress);
    }
}
