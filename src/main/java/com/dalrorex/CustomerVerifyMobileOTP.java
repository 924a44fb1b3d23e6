package com.dalrorex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.measurement.ButtonStyler;

import com.dalrorex.views.InAppKeyboard;
import com.google.firebase.auth.FirebaseAuth;
import com.mukesh.OtpView;

import app.handlers.TouchBlocker;
import app.listeners2.OtpVerificationCallbacks;

import app.keyboard.SubmitListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import java.util.concurrent.TimeUnit;

import app.core.OtpCompleteListener;

import app.core.AppUtils;

import app.handlers.TaskResultListener;

/**
 * Verifies a mobile number through phone authentication: when the screen opens it asks for a code
 * to be sent to the number with a +91 prefix, and the code typed on the in-app keyboard is then
 * turned into a credential and signed in. The replies to the code request go to a callbacks object
 * built from this activity, and the sign-in result goes to a task listener. A flag recording that
 * verification has started is saved and restored when the activity is recreated.
 */
public class CustomerVerifyMobileOTP extends AppCompatActivity implements SubmitListener
{
	public final static int FLAG_NONE = 0;

	public InAppKeyboard keyboard;

	public LinearLayout resendLayout;
	public TextView resendText;
	public TextView countdownText;

	public OtpView otpView;

	public FirebaseAuth firebaseAuth;

	public String mobileNumber = "";
	/**
	 * Read when the user submits, together with the typed code, to build the sign-in credential.
	 */
	public String verificationId;
	/**
	 * Passed with a resend request so the provider sends a new code for the same number.
	 */
	public PhoneAuthProvider.ForceResendingToken resendToken;
	public OtpVerificationCallbacks callbacks;

	public final Long resendDurationMs = 60000L;

	/**
	 * Set once the code request has been made, and kept across recreation through the saved
	 * instance state.
	 */
	public boolean verificationInProgress = false;

	public String referCode = "";

	@Override
	public final void onSubmit()
	{
		verifyOtp();
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_verify_mobile_otp);

		// Calling restore here makes the saved flag available during onCreate, before the code
		// request below runs.
		if (savedInstanceState != null)
			onRestoreInstanceState(savedInstanceState);

		keyboard = findViewById(R.id.keyboard);

		otpView = findViewById(R.id.otp_view);
		resendLayout = findViewById(R.id.resend_layout);
		resendText = findViewById(R.id.tvResendOTP);
		countdownText = findViewById(R.id.count);

		firebaseAuth = FirebaseAuth.getInstance();
		callbacks = new OtpVerificationCallbacks(this, 1);

		Intent intent = getIntent();
		if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode"))
		{
			mobileNumber = intent.getStringExtra("MobileNumber");
			referCode = intent.getStringExtra("ReferCode");

			try
			{
				// An empty number only shows a toast, so no code is requested and the flag stays
				// as it was.
				if (TextUtils.isEmpty(mobileNumber))
					AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
				else
				{
					// The number is prefixed with +91, so "9876543210" becomes "+919876543210",
					// and the provider is given a 60-second timeout with this activity and the
					// callbacks.
					PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, callbacks);

					verificationInProgress = true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		ButtonStyler.applyStyle(resendText);

		// The touch blocker is attached and the view's input connection is handed to the in-app
		// keyboard, whose submit key calls onSubmit and so verifyOtp.
		otpView.setOnTouchListener(new TouchBlocker(5));
		final InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
		keyboard.setInputConnection(inputConnection);
		keyboard.setSubmitListener(this);
		otpView.setOtpCompletionListener(new OtpCompleteListener(this, 28));
	}

	public void onResendCodeClick(View view)
	{
		try
		{
			// Same request as in onCreate, with the stored resend token added.
			PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60L, TimeUnit.SECONDS, this, callbacks, resendToken);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public final void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		verificationInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The key must match the one read in onRestoreInstanceState, or the flag is lost when the
		// activity is recreated.
		outState.putBoolean("key_verify_in_progress", verificationInProgress);
	}

	public final void verifyOtp()
	{
		Boolean isValid = true;

		// Empty input and any trimmed length other than 6 show the same toast; "123456" passes.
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
			String verificationId = this.verificationId;
			String otp = otpView.getText().toString().trim();
			try
			{
				// Exceptions from building the credential or starting sign-in are only printed, so
				// the user sees no message; the sign-in outcome is handled by the task listener.
				PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
				try
				{
					firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new TaskResultListener(this, 25));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
