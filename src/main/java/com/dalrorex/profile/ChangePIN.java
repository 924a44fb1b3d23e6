/*
 * Lets the user change their security PIN. onChangePINClick checks that the existing and new PIN
 * fields are filled and differ, then posts them to the CHANGE_PIN endpoint through ApiRequest.
 * This activity receives the JSON reply in onResponse, which shows the server's message as a
 * toast. The screen closes only when status is "1".
 */
package com.dalrorex.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.measurement.ButtonStyler;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.util.HashMap;

import org.json.JSONObject;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.ApiUrls;

public class ChangePIN extends AppCompatActivity implements ApiResponseListener {
    public EditText existingPinField, newPinField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        existingPinField = findViewById(R.id.txtExistingPIN);
        newPinField = findViewById(R.id.txtNewPIN);

        Button button = findViewById(R.id.btnChangePIN);
        ButtonStyler.apply(button);

    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Navigating up behaves like pressing back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Only non-error replies are parsed here. A missing status or message key throws, and the
        // exception is only logged, so no toast appears and the screen stays open.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Status "1" shows the message and finishes. Any other status shows the message
                // and keeps the form open for another try.
                if (status.equals("1")) {
                    AppUtils.showToast(ChangePIN.this, message);
                    finish();
                } else {
                    AppUtils.showToast(ChangePIN.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method hit on click of change pin button.
     *
     * @param view Instance of View.
     */
    public void onChangePINClick(View view) {
        // The checks run in order and stop at the first failure, so only one field shows an error
        // at a time.
        boolean isValid = true;
        if (InputUtils.isEmpty(existingPinField, "")) {
            isValid = false;
            existingPinField.setError(getResources().getString(R.string.please_enter_existing_PIN));
            existingPinField.requestFocus();
        } else if (InputUtils.isEmpty(newPinField, "")) {
            isValid = false;
            newPinField.setError(getResources().getString(R.string.please_enter_new_PIN));
            newPinField.requestFocus();
        } else if (existingPinField.getText().toString().trim().equals(newPinField.getText().toString().trim())) {
            isValid = false;
            newPinField.setError(getResources().getString(R.string.old_and_new_security_access_pin_cannot_be_same));
            newPinField.requestFocus();
        }
        if (isValid) {
            HashMap<String, String> requestParameters = new HashMap<>();
            // The old PIN is added through InputUtils.putFieldValue under old_pin. The new PIN is
            // trimmed and passed through AppUtils.encrypt before it is sent as new_pin.
            InputUtils.putFieldValue(existingPinField, requestParameters, "old_pin");
            requestParameters.put("new_pin", AppUtils.encrypt(newPinField.getText().toString().trim()));
            // This activity is passed in as the ApiResponseListener, so the server reply comes
            // back to onResponse.
            new ApiRequest(this, this, ApiUrls.CHANGE_PIN, requestParameters, this, true).execute();
        }
    }
}
