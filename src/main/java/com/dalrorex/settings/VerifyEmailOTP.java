package com.dalrorex.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrorex.R;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.OtpCompleteListener;
import app.listeners2.OtpCountDownTimer;
import app.handlers.TouchBlocker;
import network.ApiRequest;
import app.measurement.ButtonStyler;

import com.dalrorex.views.InAppKeyboard;
import com.mukesh.OtpView;

import app.keyboard.SubmitListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Verifies the OTP sent to an email address. On success it opens MemberRegistration with the
 * mobile number and email, then closes this screen.
 */
public class VerifyEmailOTP extends AppCompatActivity implements SubmitListener, ApiResponseListener {

    public LinearLayout resendLayout;
    public OtpView otpView;
    public InAppKeyboard keyboard;
    public TextView resendText, countText;
    /**
     * These stay empty unless all three extras are present.
     */
    public String mobileNumber = "", referenceNumber = "", emailId = "";
    public final Long resendDelayMillis = 60000L;
    /**
     * Records which call is in flight, so onResponse knows how to parse the reply. At 0 every
     * response is ignored.
     */
    public Integer pendingRequest = 0;
    public final Integer resendRequest = 1, verifyRequest = 2;

    public final void startResendTimer() {
        resendText.setVisibility(View.GONE);
        resendLayout.setVisibility(View.VISIBLE);
        new OtpCountDownTimer(this, resendDelayMillis, 0).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email_otp);

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otp_view);
        resendLayout = findViewById(R.id.resend_layout);
        resendText = findViewById(R.id.tvResendOTP);
        countText = findViewById(R.id.count);

        Intent intent = getIntent();

        if (intent.hasExtra("MobileNumber") && intent.hasExtra("reference_number") && intent.hasExtra("EmailID")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referenceNumber = intent.getStringExtra("reference_number");
            emailId = intent.getStringExtra("EmailID");
        }

        // Matches resendDelayMillis, where 60000 ms is 60 s. Change the two together.
        countText.setText("60");

        startResendTimer();

        ButtonStyler.style(resendText);

        otpView.setOnTouchListener(new TouchBlocker(0));
        // The in-app keyboard types into the OTP view through this connection.
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        otpView.setOtpCompletionListener(new OtpCompleteListener(this, 6));
    }

    @Override
    public void onResponse(final String response, boolean failed) {
        // Failed responses are dropped without a message.
        if (!failed) {
            if (pendingRequest.compareTo(resendRequest) == 0) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        // The resend reply carries a new reference number that replaces the old
                        // one, and verify sends the latest. The timer restarts only on success.
                        referenceNumber = jsonObject.getString("reference_number");
                        startResendTimer();
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (pendingRequest.compareTo(verifyRequest) == 0) {
                try {
                    final JSONObject jsonObject = new JSONObject(response);

                    if (jsonObject.getString("status").equals("1")) {
                        final Intent intent = new Intent(this, MemberRegistration.class);
                        intent.putExtra("MobileNumber", mobileNumber);
                        intent.putExtra("EmailID", emailId);
                        startActivity(intent);
                        // Finished so that Back does not return to a screen that is already
                        // verified.
                        finish();
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSubmit() {
        submitOtp();
    }

    public final void submitOtp() {
        Boolean goAhead;
        // Only a trimmed entry of exactly 6 characters is sent. An empty or wrong-length entry
        // shows the same toast.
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
            final Map<String, String> requestBody = new HashMap<>();
            requestBody.put("otp", AppUtils.encrypt(otpView.getText().toString().trim()));
            requestBody.put("reference_number", AppUtils.encrypt(referenceNumber));
            requestBody.put("email", AppUtils.encrypt(emailId));
            // This must be set before execute() so the reply reaches the verify branch.
            pendingRequest = verifyRequest;
            new ApiRequest(this, this, ApiUrls.verifyEmailOtp, requestBody, this, true).execute();
        }
    }

    public void onResendCodeClick(View view) {
        Map<String, String> requestBody = new HashMap<>();
        requestBody.put("email", AppUtils.encrypt(emailId));
        pendingRequest = resendRequest;
        new ApiRequest(this, this, ApiUrls.resendEmailOtp, requestBody, this, true).execute();
    }
}
