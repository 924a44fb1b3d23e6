/*
 * Recharge help menu with four panels: prepaid, postpaid, DTH and landline each get a
 * RechargeClickListener with its own index, and ButtonStyler styles all four.
 */
package com.dalrorex.settings;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;

import app.listeners2.RechargeClickListener;

import app.measurement.ButtonStyler;

public class HelpRecharge extends AppCompatActivity {

    public FrameLayout postpaidFrame, prepaidFrame, dthFrame, landlineFrame;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_recharge);

        //To enable back button on Header
        getSupportActionBar().setTitle(R.string.recharge);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        //Initialization of XML layout variables to Java objects
        prepaidFrame = findViewById(R.id.prepaid_frame);
        postpaidFrame = findViewById(R.id.postpaid_frame);
        dthFrame = findViewById(R.id.dth_frame);
        landlineFrame = findViewById(R.id.landline_frame);

        // The index, 0 to 3 in this order, is all that tells the shared listener class which panel
        // was tapped. Prepaid is 0 even though postpaidFrame is declared first.
        prepaidFrame.setOnClickListener(new RechargeClickListener(this, 0));
        postpaidFrame.setOnClickListener(new RechargeClickListener(this, 1));
        dthFrame.setOnClickListener(new RechargeClickListener(this, 2));
        landlineFrame.setOnClickListener(new RechargeClickListener(this, 3));

        //Apply button styling
        ButtonStyler.applyStyle(prepaidFrame, postpaidFrame, dthFrame, landlineFrame);
    }
}
