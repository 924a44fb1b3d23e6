/*
 * Sets a new PIN of exactly 4 characters without asking for the current one. onResetPINClick
 * checks that the new and confirm fields each hold 4 characters after trimming and that they are
 * equal. It then sends only the encrypted new PIN as reset_pin to RESET_PIN. onResponse shows the
 * server message, and finishes the screen on status "1" or leaves the form open otherwise.
 */
package com.dalrorex.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.measurement.ButtonStyler;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONObject;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.ApiUrls;

public class ResetPIN extends AppCompatActivity implements ApiResponseListener {
    public EditText confirmPinField, newPinField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pin);
        confirmPinField = findViewById(R.id.txtConfirmPIN);
        newPinField = findViewById(R.id.txtNewPIN);

        Button button = findViewById(R.id.btnResetPIN);

        ButtonStyler.apply(button);
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Error replies are not handled here. A reply missing status or message throws, and the
        // exception is only logged, so the form stays open with no toast.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                if (status.equals("1")) {
                    AppUtils.showToast(ResetPIN.this, message);
                    finish();
                } else {
                    AppUtils.showToast(ResetPIN.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method hit on click of reset pin button.
     *
     * @param view Instance of View.
     */
    public void onResetPINClick(View view) {
        boolean isValid = true;
        // Only the length of the trimmed text is checked, not whether the characters are digits.
        // For example, " 12a4 " is trimmed to "12a4" and passes.
        if (newPinField.getText().toString().trim().length() != 4) {
            isValid = false;
            newPinField.setError(getResources().getString(R.string.please_enter_4_digit_new_PIN));
            newPinField.requestFocus();
        } else if (confirmPinField.getText().toString().trim().length() != 4) {
            isValid = false;
            confirmPinField.setError(getResources().getString(R.string.please_enter_4_digit_confirm_PIN));
            confirmPinField.requestFocus();
        } else if (!newPinField.getText().toString().trim().equals(confirmPinField.getText().toString().trim())) {
            isValid = false;
            newPinField.setError(getResources().getString(R.string.new_pin_and_confirm_pin_do_not_match));
            newPinField.requestFocus();
        }
        if (isValid) {
            HashMap<String, String> requestParameters = new HashMap<>();
            // The new PIN is trimmed and passed through AppUtils.encrypt. The confirm value is
            // only used for the check above and is not sent.
            requestParameters.put("reset_pin", AppUtils.encrypt(newPinField.getText().toString().trim()));
            new ApiRequest(this, this, ApiUrls.RESET_PIN, requestParameters, this, true).execute();
        }
    }
}
