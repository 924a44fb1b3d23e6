/*
 * Checks an email address the user enters and routes them either to OTP verification or to
 * registration. onSendClick validates the address and posts it to VERIFY_EMAIL. A reply with
 * status "2" leads to a USER_DETAILS request, whose dt_email_verification flag decides between
 * sending an email OTP and opening MemberRegistration. A successful OTP request opens
 * VerifyEmailOTP. Every reply arrives in onResponse, and currentStep, set before each request,
 * picks the branch that parses it.
 */
package com.dalrorex.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import network.ApiRequest;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.measurement.ButtonStyler;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class EmailVerification extends AppCompatActivity implements ApiResponseListener {

    public EditText etEmailID;
    public Button btnSend;

    /**
     * Empty unless the launching intent carries MobileNumber. It is only forwarded to the next
     * screen and is never sent in this screen's requests.
     */
    public String MobileNumber = "";

    /**
     * 0 matches no step, so replies are ignored until onSendClick sends the first request. The
     * step values are not in flow order: SEND_EMAIL (4) runs first, then CHECK_EMAIL (1), then OTP
     * (3).
     */
    public Integer currentStep = 0;
    public final Integer STEP_OTP = 3;
    public final Integer STEP_SEND_EMAIL = 4;
    public final Integer STEP_CHECK_EMAIL = 1;

    @Override
    public final void onResponse(String response, boolean isFailure) {
        // A failed request is ignored without a message, and the user can press the button again.
        if (!isFailure){
        if (currentStep.compareTo(STEP_OTP) == 0) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("status").equals("1")) {

                    // reference_number is required. A reply without it throws, the error is logged
                    // and no screen opens.
                    String referenceNumber = json.getString("reference_number");
                    Intent intent = new Intent(this, VerifyEmailOTP.class);

                    intent.putExtra("MobileNumber", MobileNumber);
                    intent.putExtra("EmailID", etEmailID.getText().toString().trim());
                    intent.putExtra("reference_number", referenceNumber);

                    startActivity(intent);
                    // finish removes this screen, so going back from the next screen skips it.
                    finish();
                } else {
                    AppUtils.showToast(this, json.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentStep.compareTo(STEP_SEND_EMAIL) == 0) {
            try {
                JSONObject json = new JSONObject(response);
                // Only status "2" moves on. "1" or any other value shows the server message and
                // stops, whereas the other two steps treat "1" as success.
                if (json.getString("status").equals("2")) {
                    currentStep = STEP_CHECK_EMAIL;
                    HashMap<String, String> params = new HashMap<>();
                    // USER_DETAILS is sent with an empty parameter map.
                    ApiRequest ccccc = new ApiRequest(this, this, ApiUrls.USER_DETAILS, params, this, Boolean.TRUE);
                    ccccc.execute();
                } else {
                    AppUtils.showToast(this, json.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (currentStep.compareTo(STEP_CHECK_EMAIL) == 0) {
            try {
                JSONObject json = new JSONObject(response);
                if (json.getString("status").equals("1")) {
                    JSONObject data = json.getJSONObject("data");
                    // Defaults to "1" when the key is absent, so a reply without the flag takes
                    // the OTP path. Any value other than "1" opens registration instead.
                    String emailVerification = "1";

                    if (data.has("dt_email_verification")) {
                        emailVerification = data.getString("dt_email_verification");
                    }

                    if (emailVerification.equals("1")) {
                        HashMap<String, String> params = new HashMap <>();

                        // The field value goes to SEND_EMAIL_OTP under the same email key that the
                        // first request used.
                        InputUtils.putText(etEmailID, params, "email");

                        currentStep = STEP_OTP;
                        ApiRequest responseOTP = new ApiRequest(this, this, ApiUrls.SEND_EMAIL_OTP, params, this, Boolean.TRUE);
                        responseOTP.execute();
                    } else {
                        Intent registrationIntent = new Intent(this, MemberRegistration.class);

                        registrationIntent.putExtra("MobileNumber", MobileNumber);
                        registrationIntent.putExtra("EmailID", etEmailID.getText().toString().trim());

                        startActivity(registrationIntent);
                        finish();
                    }
                } else {
                    AppUtils.showToast(this, json.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);

        etEmailID = findViewById(R.id.txtEmailID);
        btnSend = findViewById(R.id.btnSend);

        Intent intent = getIntent();

        if (intent.hasExtra("MobileNumber")) {
            MobileNumber = intent.getStringExtra("MobileNumber");
        }

        // The label is set in code to the proceed string, replacing whatever text the layout gives
        // the button.
        btnSend.setText(R.string.proceed);

        ButtonStyler.styleButton(btnSend);
    }

    public void onSendClick(View v) {
        Boolean cancel = Boolean.FALSE;

        // Empty input gets the enter-email error. Otherwise the trimmed text must match
        // Patterns.EMAIL_ADDRESS, or it gets the valid-email error. Either error focuses the field
        // and blocks sending.
        if (InputUtils.textEquals(etEmailID, "")) {
            cancel = Boolean.TRUE;
            etEmailID.setError(getResources().getString(R.string.please_enter_email_id));

            etEmailID.requestFocus();
        } else {
            if (!InputUtils.textEquals(etEmailID, "")) {
                if (!Patterns.EMAIL_ADDRESS.matcher(etEmailID.getText().toString().trim()).matches()) {
                    cancel = Boolean.TRUE;
                    etEmailID.setError(getResources().getString(R.string.please_enter_valid_email_id));
                    etEmailID.requestFocus();
                }
            }
        }

        if (!cancel) {
            HashMap<String, String> params = new HashMap <>();

            InputUtils.putText(etEmailID, params, "email");

            // Set before execute so that the reply reaches the STEP_SEND_EMAIL branch.
            currentStep = STEP_SEND_EMAIL;
            ApiRequest emailVerification = new ApiRequest(this, this, ApiUrls.VERIFY_EMAIL, params, this, Boolean.TRUE);
            emailVerification.execute();
        }
    }

}
