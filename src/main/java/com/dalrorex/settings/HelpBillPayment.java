/*
 * Bill-payment help menu: the electricity and insurance panels each get a BillPaymentClickListener
 * with index 0 or 1, a help text from resources fills tvHelp, and ButtonStyler styles both panels.
 */
package com.dalrorex.settings;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;

import app.listeners2.BillPaymentClickListener;

import app.measurement.ButtonStyler;

public class HelpBillPayment extends AppCompatActivity {

    public TextView helpTxt;
    public FrameLayout electricityFrame, insuranceFrame;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_bill_payment);

        //To enable back button on Header
        getSupportActionBar().setTitle(R.string.bill_payment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        //Initialization of XML layout variables to Java objects
        electricityFrame = findViewById(R.id.electricity_frame);
        insuranceFrame = findViewById(R.id.insurance_frame);
        helpTxt = findViewById(R.id.tvHelp);

        // Both frames share one listener class and are told apart only by the index passed here, 0
        // for electricity and 1 for insurance.
        electricityFrame.setOnClickListener(new BillPaymentClickListener(this, 0));
        insuranceFrame.setOnClickListener(new BillPaymentClickListener(this, 1));

        // The text comes from the help_str string resource rather than code, so it follows the
        // app's resource configuration.
        String strHelp = getResources().getString(R.string.help_str);
        helpTxt.setText(strHelp);

        //Apply button styling
        ButtonStyler.applyStyle(electricityFrame, insuranceFrame);
    }
}
