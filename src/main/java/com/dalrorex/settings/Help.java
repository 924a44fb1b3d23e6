/*
 * Help menu with two tappable panels, recharge and bill payment. Each panel gets a
 * HelpClickListener with its own index, 0 or 1, so one listener class handles both taps, and
 * ButtonStyler then styles both frames.
 */
package com.dalrorex.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;

import app.listeners2.HelpClickListener;

import app.measurement.ButtonStyler;

public class Help extends AppCompatActivity {

    public FrameLayout billPaymentFrame, rechargeFrame;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        //To enable back button on Header
        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        rechargeFrame = findViewById(R.id.recharge_frame);
        billPaymentFrame = findViewById(R.id.bill_payment_frame);

        // The index is the only value that tells the shared listener which frame was tapped, so
        // the two values must stay distinct.
        rechargeFrame.setOnClickListener(new HelpClickListener(this, 0));
        billPaymentFrame.setOnClickListener(new HelpClickListener(this, 1));

        ButtonStyler.applyStyle(rechargeFrame, billPaymentFrame);
    }
}
