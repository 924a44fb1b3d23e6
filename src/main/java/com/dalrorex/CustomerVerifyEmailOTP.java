package com.dalrorex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.measurement.ButtonStyler;

import com.dalrorex.views.InAppKeyboard;
import com.mukesh.OtpView;

import app.listeners2.OtpCountDownTimer;
import app.handlers.TouchBlocker;

import app.keyboard.SubmitListener;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONObject;

import app.core.OtpCompleteListener;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

/**
 * Verifies a six-digit email OTP entered on an in-app keyboard and, on success, opens registration
 * with the details carried over from the previous screen. The user can request a new code, which
 * starts a resend countdown and replaces the stored reference number. Both the resend and the
 * verify requests reply through onResponse, and the state field, set before each call, tells them
 * apart. Typing reaches the OTP view through an input connection handed to the custom keyboard,
 * and that keyboard's submit key calls verifyOtp.
 */
public class CustomerVerifyEmailOTP extends AppCompatActivity implements ApiResponseListener, SubmitListener
{
	public final static int FLAG_NONE = 0;

	public InAppKeyboard keyboard;

	public LinearLayout resendLayout;
	public TextView resendText;
	public TextView countdownText;

	public OtpView otpView;

	public String mobileNumber = "";
	public String referenceNumber = "";
	public String email = "";

	/**
	 * Resend wait of 60000 ms; the countdown label starts at 60000 / 1000 = 60.
	 */
	public final Long resendDurationMs = 60000L;

	public String referCode = "";

	// Tracks which request the next response belongs to
	public Integer state = 0;
	/**
	 * Response tags: 1 for a resend request, 2 for an OTP verification.
	 */
	public final Integer stateResend = 1;
	public final Integer stateVerify = 2;

	@Override
	public final void onSubmit()
	{
		verifyOtp();
	}

	@Override
	public final void onResponse(String response, boolean isError)
	{
		// Error replies are ignored, so a failed resend starts no new countdown and a failed
		// verify leaves the user on this screen.
		if (!isError)
		{
			if (state.compareTo(stateResend) == 0)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("1"))
					{
						// Each successful resend replaces the reference number, so the next
						// verification is checked against the most recent code sent.
						referenceNumber = jsonObject.getString("reference_number");

						startResendTimer();
					}
					else AppUtils.showToast(this,jsonObject.getString("message"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (state.compareTo(stateVerify) == 0)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("1"))
					{
						// A verified code opens registration with the mobile number, email and
						// refer code this screen received.
						Intent intent = new Intent(this, Registration.class);
						intent.putExtra("MobileNumber", mobileNumber);
						intent.putExtra("EmailID", email);
						intent.putExtra("ReferCode", referCode);
						startActivity(intent);
						finish();
					}
					else AppUtils.showToast(this,jsonObject.getString("message"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_verify_email_otp);

		keyboard = findViewById(R.id.keyboard);

		otpView = findViewById(R.id.otp_view);
		resendLayout = findViewById(R.id.resend_layout);
		resendText = findViewById(R.id.tvResendOTP);
		countdownText = findViewById(R.id.count);

		Intent intent = getIntent();
		// All four extras are required together; if any is missing, every field keeps its empty
		// default and later requests send empty values.
		if (intent.hasExtra("MobileNumber") && intent.hasExtra("reference_number") && intent.hasExtra("EmailID") && intent.hasExtra("ReferCode"))
		{
			mobileNumber = intent.getStringExtra("MobileNumber");
			referenceNumber = intent.getStringExtra("reference_number");
			email = intent.getStringExtra("EmailID");
			referCode = intent.getStringExtra("ReferCode");
		}

		countdownText.setText(String.valueOf(resendDurationMs / 1000));

		startResendTimer();

		ButtonStyler.applyStyle(resendText);

		// The OTP view gets the touch blocker, and its input connection is handed to the in-app
		// keyboard so the keys typed there land in the view.
		otpView.setOnTouchListener(new TouchBlocker(4));
		final InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
		keyboard.setInputConnection(inputConnection);
		keyboard.setSubmitListener(this);
		otpView.setOtpCompletionListener(new OtpCompleteListener(this, 22));
	}

	public void onResendCodeClick(View view)
	{
		HashMap<String, String> params = new HashMap<String, String>();
		// The stored email is encrypted before it is sent, as are all values sent from this
		// screen.
		params.put("email", AppUtils.encrypt(email));

		// State must be set before execute so the reply refreshes the reference number and
		// restarts the timer.
		state = stateResend;
		new ApiRequest(this, this, ApiUrls.SEND_EMAIL_OTP, params, this, true).execute();
	}

	public final void startResendTimer()
	{
		// The resend link is hidden and the countdown layout is shown for as long as the timer
		// runs.
		resendText.setVisibility(View.GONE);
		resendLayout.setVisibility(View.VISIBLE);

		OtpCountDownTimer resendOtpTimer = new OtpCountDownTimer(this, resendDurationMs, 2);
		resendOtpTimer.start();
		resendOtpTimer.start();
	}

	public final void verifyOtp()
	{
		Boolean isValid = true;

		// Empty input and any length other than 6 after trimming show the same toast; "12345"
		// fails and "123456" is sent.
		if (otpView.getText().toString().trim().equals(""))
		{
			isValid = false;
			AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
			otpView.requestFocus();
		}
		else if (!(otpView.getText().toString().trim().length() == 6))
		{
			isValid = false;
			AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_otp));
			otpView.requestFocus();
		}

		if (isValid)
		{
			HashMap<String, String> params = new HashMap<String, String>();
			// The code, the reference number and the email are each encrypted before sending.
			params.put("otp", AppUtils.encrypt(otpView.getText().toString().trim()));
			params.put("reference_number", AppUtils.encrypt(referenceNumber));
			params.put("email", AppUtils.encrypt(email));

			state = stateVerify;
			new ApiRequest(this, this, ApiUrls.VERIFY_EMAIL_OTP, params, this, true).execute();
		}
	}
}
