/*
 * Shows the details of one earning, all taken from string extras of the launching intent, with no
 * request made. The operator icon is loaded from the image base URL plus the OperatorImage extra.
 * The amount, commission and transaction id each fill two views, and the operator name text is
 * shown only when the image name is empty.
 */
package com.dalrorex.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.ApiUrls;
import app.core.AppUtils;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

public class MyEarningDetails extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning_details);

        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView operatorIcon = findViewById(R.id.ivOperator);
        TextView mobileNumber = findViewById(R.id.tvNumber);
        TextView operatorName = findViewById(R.id.tvOperator);
        TextView commission = findViewById(R.id.tvCommission);
        TextView amount = findViewById(R.id.tvAmount);
        TextView transactionID = findViewById(R.id.tvTransactionID);
        TextView dateTime = findViewById(R.id.tvDateTime);
        TextView commissionInfo = findViewById(R.id.tvCommissionLabel);
        TextView operator = findViewById(R.id.tvOperatorName);
        TextView serviceType = findViewById(R.id.tvServiceType);
        TextView txnID = findViewById(R.id.txtTransactionID);
        TextView amt = findViewById(R.id.txtAmount);
        TextView comm = findViewById(R.id.txtCommission);
        TextView customer = findViewById(R.id.tvCustomerName);
        TextView commissionStatus = findViewById(R.id.tvCommissionLabel1);

        // The commission labels are set before the extras check, so they appear even when data is
        // missing.
        commissionInfo.setText(getResources().getString(R.string.commission) + ": ");
        commissionStatus.setText(getResources().getString(R.string.commission));

        Intent intent = getIntent();
        // All ten extras must be present; if any one is missing, no value view is filled and each
        // keeps its layout text.
        if (
                intent.hasExtra("MobileNumber")
                        && intent.hasExtra("RechargeAmount")
                        && intent.hasExtra("OperatorID")
                        && intent.hasExtra("TransactionID")
                        && intent.hasExtra("Commission")
                        && intent.hasExtra("OperatorName")
                        && intent.hasExtra("ServiceType")
                        && intent.hasExtra("TransactionDate")
                        && intent.hasExtra("CustomerName")
                        && intent.hasExtra("OperatorImage")
        ) {
            AppUtils.loadImage(this, operatorIcon, ApiUrls.imageBaseUrl + intent.getStringExtra("OperatorImage"));

            mobileNumber.setText(intent.getStringExtra("MobileNumber"));
            operatorName.setText(intent.getStringExtra("OperatorName"));
            // Amounts and commission arrive already formatted and only get the rupee sign
            // prepended.
            amount.setText("₹ " + intent.getStringExtra("RechargeAmount"));
            transactionID.setText("Tx. ID. " + intent.getStringExtra("TransactionID"));
            dateTime.setText(intent.getStringExtra("TransactionDate"));
            operator.setText(intent.getStringExtra("OperatorName"));
            serviceType.setText(intent.getStringExtra("ServiceType"));
            txnID.setText(intent.getStringExtra("TransactionID"));
            amt.setText("₹ " + intent.getStringExtra("RechargeAmount"));
            comm.setText("₹ " + intent.getStringExtra("Commission"));
            customer.setText(intent.getStringExtra("CustomerName"));
            commission.setText("₹ " + intent.getStringExtra("Commission"));

            // An empty image name makes the operator name text visible; any non-empty name hides
            // it.
            if (intent.getStringExtra("OperatorImage").equals("")) {
                operatorName.setVisibility(View.VISIBLE);
            } else {
                operatorName.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation acts as a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
