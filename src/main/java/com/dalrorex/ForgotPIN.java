/*
 * Activity that starts a PIN reset through a continue button wired to ActionClickListener and
 * reports the server's answer in onResponse, which shows the message and, on status "1", steps
 * back to the previous screen.
 */
package com.dalrorex;

import adapters.ActionClickListener;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import app.core.ApiResponseListener;
import app.core.AppUtils;

public class ForgotPIN extends AppCompatActivity implements ApiResponseListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pin);
        Button continueButton = findViewById(R.id.btnContinue);
        continueButton.setOnClickListener(new ActionClickListener(this, 23));
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // The message is read before the status, so a reply without one fails with a caught
        // exception and shows nothing, even on success.
        if (!isError) {
            try {
                JSONObject jOb = new JSONObject(response);
                String description = jOb.getString("message");
                String statuss = jOb.getString("status");
                if (statuss.equals("1")) {
                    AppUtils.showToast(this, description);
                    onBackPressed();
                } else {
                    AppUtils.showToast(this, description);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
