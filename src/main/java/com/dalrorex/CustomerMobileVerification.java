/*
 * Collects a mobile number during sign-up and runs a chain of server requests whose replies all
 * come back through onResponse. A click sends the number to the mobile check; status 2 there
 * triggers the sign-up settings request. If the settings require mobile verification, or omit the
 * flag, a mobile OTP is sent and the user moves to the OTP screen; otherwise the user goes on to
 * email verification. The state field, set before each request, decides which branch handles the
 * next reply, so it must be updated ahead of every execute call.
 */
package com.dalrorex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.measurement.ButtonStyler;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.util.HashMap;

import org.json.JSONObject;

import network.ApiRequest;

public class CustomerMobileVerification extends AppCompatActivity implements ApiResponseListener
{
	public EditText mobileField;
	public Button sendButton;

	// Tracks which request the next response belongs to
	public Integer state = 0;
	/**
	 * Response tags: 2 after the mobile check, 3 after the settings request, 1 after the OTP send.
	 */
	public final Integer stateMobileSent = 2;
	public final Integer stateMobileChecked = 3;
	public final Integer stateInitial = 1;
	/**
	 * Never reassigned, so every screen started from here receives this same constant as its
	 * ReferCode extra.
	 */
	public final String referCode = "";

	@Override
	public final void onResponse(String response, boolean isError)
	{
		// Error replies are dropped without a message and state is left unchanged, so the next
		// click restarts the chain from the mobile check.
		if (!isError)
		{
			if (state.compareTo(stateMobileSent) == 0)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					// Only status 2 from the mobile check continues sign-up; any other status
					// shows the server message and stops.
					if (jsonObject.getString("status").equals("2"))
					{
						state = stateMobileChecked;
						new ApiRequest(this, this, ApiUrls.SIGNUP_SETTINGS, new HashMap<String, String>(), this, true).execute();
					}
					else AppUtils.showToast(this,jsonObject.getString("message"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (state.compareTo(stateMobileChecked) == 0)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("1"))
					{
						JSONObject data = jsonObject.getJSONObject("data");
						// A missing mobile_verification flag is treated as 1, so the OTP is sent
						// unless the server returns another value.
						String signupMobileVerification = "1";
						if (data.has("mobile_verification"))
							signupMobileVerification = data.getString("mobile_verification");
						if (signupMobileVerification.equals("1"))
						{
							HashMap<String, String> params = new HashMap<String, String>();
							// The field is read again when the settings reply arrives, so the
							// number sent for the OTP is whatever the field holds at that moment.
							InputUtils.putText(mobileField, params, "mobile");
							
							state = stateInitial;
							new ApiRequest(this, this, ApiUrls.SEND_MOBILE_OTP, params, this, true).execute();
						}
						else
						{
							// Verification is off, so the OTP step is skipped and only the trimmed
							// number and refer code go to the email screen.
							Intent intent = new Intent(this, CustomerEmailVerification.class);
							intent.putExtra("MobileNumber", mobileField.getText().toString().trim());
							intent.putExtra("ReferCode", referCode);
							startActivity(intent);
							finish();
						}
					}
					else AppUtils.showToast(this,jsonObject.getString("message"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (state.compareTo(stateInitial) == 0)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").equals("1"))
					{
						// The reference_number from the OTP send goes to the OTP screen, and
						// isRegistration marks that screen as part of sign-up.
						String reference_number = jsonObject.getString("reference_number");
						Intent intent = new Intent(this, VerifyMobileOTPNormal.class);
						intent.putExtra("MobileNumber", mobileField.getText().toString().trim());
						intent.putExtra("ReferCode", referCode);
						intent.putExtra("reference_number", reference_number);
						intent.putExtra("isRegistration", true);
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
		setContentView(R.layout.activity_customer_mobile_verification);

		mobileField = findViewById(R.id.txtMobileNumber);
		sendButton = findViewById(R.id.btnSend);

		LinearLayout ReferLayout = findViewById(R.id.refer_layout);
		TextView ReferMessage = findViewById(R.id.tvReferMessage);

		SharedPreferences economyPref = getSharedPreferences("login_pref", MODE_PRIVATE);
		SharedPreferences googlePref = getSharedPreferences("google_login_pref", MODE_PRIVATE);
		// Finishing here sends away users already signed in through either saved login store.
		// finish does not return early, so the button set-up below still runs.
		if (economyPref.contains("username") && economyPref.contains("authorization_token"))
			finish();
		else if (googlePref.contains("email") && googlePref.contains("auth_token"))
			finish();

		sendButton.setText(R.string.proceed);
		ButtonStyler.applyStyle(sendButton);
	}

	public void onSendClick(View view)
	{
		Boolean isValid = true;

		if (InputUtils.textEquals(mobileField, ""))
		{
			isValid = false;
			mobileField.setError(getResources().getString(R.string.please_enter_mobile_number));
			mobileField.requestFocus();
		}
		else if (!(mobileField.getText().toString().trim().length() == 10 && AppUtils.isValidMobile(mobileField.getText().toString().trim())))
		{
			// The trimmed text must be exactly 10 characters and must also pass isValidMobile:
			// "9876543210" goes on to isValidMobile, while "+919876543210" (13 characters) fails
			// on length first.
			isValid = false;
			mobileField.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
			mobileField.requestFocus();
		}

		if (isValid)
		{
			HashMap<String, String> params = new HashMap<String, String>();
			InputUtils.putText(mobileField, params, "mobile");
			
			// State must be set before execute so the mobile check reply is routed to the status 2
			// branch.
			state = stateMobileSent;
			new ApiRequest(this, this, ApiUrls.CHECK_MOBILE, params, this, true).execute();
		}
	}
}
