/*
 * Activity that sets a new password for the mobile number passed in the MobileNumber extra.
 * onSetPasswordClick validates the two fields, then posts the encrypted number and password to the
 * reset endpoint. onResponse shows the server's message and, on success, logs out any saved
 * session or else closes the screen. When the extra is missing, mobileNumber stays empty and is
 * still sent.
 */
package com.dalrorex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.measurement.ButtonStyler;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.util.HashMap;

import org.json.JSONObject;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.PasswordPatterns;

public class ForgotPassword extends AppCompatActivity implements ApiResponseListener {

    public EditText newPasswordField, confirmPasswordField;
    public Button setPasswordButton;
    public String mobileNumber = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        newPasswordField = (EditText) findViewById(R.id.txtNewPassword);
        confirmPasswordField = (EditText) findViewById(R.id.txtConfirmPassword);
        setPasswordButton = (Button) findViewById(R.id.btnSetPassword);
        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }
        ButtonStyler.apply(setPasswordButton);
    }

    /**
     * The checks run in order and only the first failure is reported: new password empty, confirm
     * empty, trimmed values differ, then the new password failing PasswordPatterns.PASSWORD. For
     * example "Abc@1234" against "Abc@1235" stops at the mismatch toast before the pattern is
     * tried.
     */
    public void onSetPasswordClick(View v) {
        Boolean isValid = true;
        if (InputUtils.textEquals(newPasswordField, "")) {
            isValid = false;
            newPasswordField.setError(getResources().getString(R.string.please_enter_new_password));
            newPasswordField.requestFocus();
        } else if (InputUtils.textEquals(confirmPasswordField, "")) {
            isValid = false;
            confirmPasswordField.setError(getResources().getString(R.string.please_enter_confirm_password));
            confirmPasswordField.requestFocus();
        } else if (!newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.new_password_and_confirm_password_do_not_match));
        } else if (!PasswordPatterns.PASSWORD.matcher(newPasswordField.getText().toString().trim()).matches()) {
            isValid = false;
            newPasswordField.setError(getResources().getString(R.string.password_validation_message));
            newPasswordField.requestFocus();
        }
        if (isValid) {
            HashMap<String, String> postParam = new HashMap<>();
            postParam.put("mobile_number", AppUtils.encrypt(mobileNumber));
            // The trimmed new password is what gets encrypted and sent, the same value the checks
            // above compared.
            postParam.put("new_password", AppUtils.encrypt(newPasswordField.getText().toString().trim()));
            new ApiRequest(ForgotPassword.this, ForgotPassword.this, ApiUrls.resetPassword, postParam, ForgotPassword.this, true).execute();
        }
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jOb = new JSONObject(response);
                String statuss = jOb.getString("status");
                String description = jOb.getString("message");
                if (statuss.equals("1")) {
                    AppUtils.showToast(this, description);
                    SharedPreferences sp = getSharedPreferences("login_pref", MODE_PRIVATE);
                    SharedPreferences sp1 = getSharedPreferences("google_login_pref", MODE_PRIVATE);
                    if (sp.contains("username") && sp.contains("authorization_token")) {
                        AppUtils.logout(this);
                    } else if (sp1.contains("email") && sp1.contains("auth_token")) {
                        AppUtils.logout(this);
                    } else {
                        this.finish();
                    }
                } else {
                    AppUtils.showToast(this, description);
                }
            } catch (Exception e) {
                // A malformed reply, or one missing status or message, ends here with only a
                // printed stack trace and no toast.
                e.printStackTrace();
            }
        }
    }
}
