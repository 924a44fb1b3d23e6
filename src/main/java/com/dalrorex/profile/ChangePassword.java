/*
 * Lets the user change their password. onChangePasswordClick validates the existing, new and
 * confirm fields in a fixed order. It then sends the old password and the encrypted new password
 * to the CHANGE_PASSWORD endpoint through ApiRequest. The JSON reply arrives in onResponse. On
 * status "1" it shows the server message, finishes the screen and calls AppUtils.logout. On any
 * other status it only shows the message.
 */
package com.dalrorex.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.util.HashMap;

import org.json.JSONObject;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.ApiUrls;
import app.core.PasswordPatterns;

import app.handlers.ValidationUtils;

public class ChangePassword extends AppCompatActivity implements ApiResponseListener {
    public TextInputEditText existingPasswordField, newPasswordField, confirmPasswordField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        existingPasswordField = findViewById(R.id.txtExistingPassword);
        newPasswordField = findViewById(R.id.txtNewPassword);
        confirmPasswordField = findViewById(R.id.txtConfirmPassword);

        Button button = findViewById(R.id.btnChangePassword);
        ButtonStyler.apply(button);
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Error replies are not handled here. A reply missing status or message throws, and the
        // exception is only logged, leaving the form open with no feedback.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("1")) {
                    AppUtils.showToast(ChangePassword.this, message);
                    // finish() only schedules the activity to close, so this context is still
                    // usable for the logout call that follows.
                    finish();
                    AppUtils.logout(ChangePassword.this);
                } else {
                    AppUtils.showToast(ChangePassword.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method is hit on click of change password button.
     *
     * @param view Instance of View.
     */
    public void onChangePasswordClick(View view) {
        // Each check runs only when the earlier ones passed. The mismatch and same-as-old failures
        // are shown as toasts rather than field errors, so no field takes focus for them.
        boolean isValid = true;
        if (ValidationUtils.isEmpty(existingPasswordField, "")) {
            isValid = false;
            existingPasswordField.setError(getResources().getString(R.string.please_enter_existing_password));
            existingPasswordField.requestFocus();
        } else if (ValidationUtils.isEmpty(newPasswordField, "")) {
            isValid = false;
            newPasswordField.setError(getResources().getString(R.string.please_enter_new_password));
            newPasswordField.requestFocus();
        } else if (ValidationUtils.isEmpty(confirmPasswordField, "")) {
            isValid = false;
            confirmPasswordField.setError(getResources().getString(R.string.please_enter_confirm_password));
            confirmPasswordField.requestFocus();
        } else if (!newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.new_password_and_confirm_password_do_not_match));
        } else if (newPasswordField.getText().toString().trim().equals(existingPasswordField.getText().toString().trim())) {
            isValid = false;
            AppUtils.showToast(ChangePassword.this, getResources().getString(R.string.same_password));
        } else if (!PasswordPatterns.PASSWORD.matcher(newPasswordField.getText().toString().trim()).matches()) {
            isValid = false;
            newPasswordField.setError(getResources().getString(R.string.password_validation_message));
            newPasswordField.requestFocus();
        }
        if (isValid) {
            HashMap<String, String> requestParameters = new HashMap<>();
            // The old password is added through InputUtils.putPasswordValue under old_password.
            // The new password is trimmed and run through AppUtils.encrypt before it is sent as
            // new_password.
            InputUtils.putPasswordValue(existingPasswordField, requestParameters, "old_password");
            requestParameters.put("new_password", AppUtils.encrypt(newPasswordField.getText().toString().trim()));
            new ApiRequest(this, this, ApiUrls.CHANGE_PASSWORD, requestParameters, this, true).execute();
        }
    }
}
