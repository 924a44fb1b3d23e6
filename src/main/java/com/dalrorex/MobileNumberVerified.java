/*
 * Confirmation step that passes the mobile number and refer code from its launch intent on to
 * CustomerEmailVerification when the user moves to the next screen.
 */
package com.dalrorex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.measurement.ButtonStyler;

public class MobileNumberVerified extends AppCompatActivity {

    public String mobileNumber = "";
    public String referCode = "";

    public void onNextClick(View view) {
        Intent nextPage = new Intent(MobileNumberVerified.this, CustomerEmailVerification.class);
        nextPage.putExtra("MobileNumber", mobileNumber);
        nextPage.putExtra("ReferCode", referCode);
        startActivity(nextPage);
        // finish removes this screen, so back from the email step does not return here.
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verified);

        Button btnNext = findViewById(R.id.btnNext);
        ButtonStyler.applyStyle(btnNext);

        Intent startIntent = getIntent();
        // Both extras must be present; otherwise both fields stay empty and empty strings are
        // forwarded.
        if (startIntent.hasExtra("MobileNumber")
                && startIntent.hasExtra("ReferCode")) {
            mobileNumber = startIntent.getStringExtra("MobileNumber");
            referCode = startIntent.getStringExtra("ReferCode");
        }
    }
}
