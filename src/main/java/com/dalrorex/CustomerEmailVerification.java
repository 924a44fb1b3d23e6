/*
 * Collects an email address during sign-up, validates it, and drives a chain of server requests
 * whose replies all arrive in onResponse. A click sends the address to the email check, and a
 * status of 2 there triggers the sign-up settings request. If those settings ask for email
 * verification, or leave the flag out, an email OTP is requested and the user moves to the OTP
 * screen; otherwise the user goes straight to registration. The state field is set just before
 * each request and is the only thing telling onResponse which reply it is handling, so it must
 * change before every execute call.
 */
package com.dalrorex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.measurement.ButtonStyler;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.util.HashMap;

import org.json.JSONObject;

import network.ApiRequest;

public class CustomerEmailVerification extends AppCompatActivity implements ApiResponseListener
{
	public EditText emailField;
	public Button sendButton;

	/**
	 * Filled from the launching intent only when both the MobileNumber and ReferCode extras exist;
	 * otherwise it stays empty and is forwarded unchanged to the next screen.
	 */
	public String mobileNumber = "";
	// Tracks which request the next response belongs to
	public Integer state = 0;
	/**
	 * Response tags: 4 after the email check, 1 after the settings request, 3 after the OTP send.
	 * They are compared with compareTo, so the numeric values, not Integer identity, pick the
	 * branch.
	 */
	public final Integer stateEmailChecked = 3;
	public final Integer stateEmailSent = 4;
	public final Integer stateInitial = 1;

	public String referCode = "";

	@Override
	public final void onResponse(String response, boolean isError)
	{
		// Error replies fall through silently and leave state as it was, so the user's next click
		// restarts the chain from the email check.
		if (!isError)
		{
			if (state.compareTo(stateEmailChecked) == 0)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					{
						// The reference_number returned with the OTP send is passed on so the OTP
						// screen can verify against this particular send.
						if (jsonObject.getString("status").equals("1"))
						{
							String reference_number = jsonObject.getString("reference_number");
							Intent intent = new Intent(this, CustomerVerifyEmailOTP.class);
							intent.putExtra("MobileNumber", mobileNumber);
							intent.putExtra("EmailID", emailField.getText().toString().trim());
							intent.putExtra("reference_number", reference_number);
							intent.putExtra("ReferCode", referCode);
							startActivity(intent);
							// Finishing here removes this screen from the back stack, so going
							// back from the OTP screen does not return to it.
							finish();
						}
						else AppUtils.showToast(this,jsonObject.getString("message"));
					} 
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			else if (state.compareTo(stateEmailSent) == 0)
			{
				try
				{
					JSONObject jsonObject = new JSONObject(response);
					{
						// Only status 2 from the email check lets sign-up continue; any other
						// status shows the server message and ends the chain.
						if (jsonObject.getString("status").equals("2"))
						{
							state = stateInitial;
							new ApiRequest(this, this, ApiUrls.SIGNUP_SETTINGS, new HashMap<String, String>(), this, true).execute();
						}
						else AppUtils.showToast(this,jsonObject.getString("message"));
					}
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
					{
						if (jsonObject.getString("status").equals("1"))
						{
							JSONObject data = jsonObject.getJSONObject("data");
							String signupEmailVerification = "1";
							// A missing email_verification flag counts as 1, so verification is
							// required unless the server returns a different value.
							if (data.has("email_verification"))
								signupEmailVerification = data.getString("email_verification");
							if (signupEmailVerification.equals("1"))
							{
								HashMap<String, String> params = new HashMap<String, String>();
								// The field is read again at reply time, so any edit made while
								// the check was running is what gets sent for the OTP.
								InputUtils.putText(emailField, params, "email");

								state = stateEmailChecked;
								new ApiRequest(this, this, ApiUrls.SEND_EMAIL_OTP, params, this, true).execute();
							}
							else
							{
								// Verification is switched off, so the OTP step is skipped and
								// registration receives the mobile number, email and refer code
								// directly.
								Intent intent = new Intent(this, Registration.class);
								intent.putExtra("MobileNumber", mobileNumber);
								intent.putExtra("EmailID", emailField.getText().toString().trim());
								intent.putExtra("ReferCode", referCode);
								startActivity(intent);
								finish();
							}
						}
						else AppUtils.showToast(this,jsonObject.getString("message"));
					} 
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
		setContentView(R.layout.activity_customer_email_verification);

		emailField = findViewById(R.id.txtEmailID);
		sendButton = findViewById(R.id.btnSend);

		Intent intent = getIntent();
		if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode"))
		{
			mobileNumber = intent.getStringExtra("MobileNumber");
			referCode = intent.getStringExtra("ReferCode");
		}

		sendButton.setText(R.string.proceed);
		ButtonStyler.applyStyle(sendButton);
	}

	public void onSendClick(View view)
	{

		Boolean isValid = true;

		// An empty field gets its own message; only non-empty text reaches the format check below.
		if (InputUtils.textEquals(emailField, ""))
		{
			isValid = false;
			emailField.setError(getResources().getString(R.string.please_enter_email_id));
			emailField.requestFocus();
		}
		else if (!InputUtils.textEquals(emailField, "") && !Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches())
		{
			isValid = false;
			emailField.setError(getResources().getString(R.string.please_enter_valid_email_id));
			emailField.requestFocus();
		}

		if (isValid)
		{
			HashMap<String, String> params = new HashMap<String, String>();
			InputUtils.putText(emailField, params, "email");

			// State must be set before execute so the email check reply is routed to the status 2
			// branch.
			state = stateEmailSent;
			new ApiRequest(this, this, ApiUrls.CHECK_EMAIL, params, this, true).execute();
		}
	}
}
