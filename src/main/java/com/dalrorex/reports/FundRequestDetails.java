/*
 * Shows the details of one fund request using only values passed in the starting Intent; nothing
 * is fetched. The fields are filled only when all ten expected extras are present. The status code
 * then picks the status colour and text, and decides whether the processed-date block is shown.
 */
package com.dalrorex.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

public class FundRequestDetails extends AppCompatActivity {

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
		return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request_details);
        getSupportActionBar().setTitle(R.string.fund_request);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        TextView amount = findViewById(R.id.tvAmount);
        TextView txnID = findViewById(R.id.tvTransactionNumber);
        TextView fromBank = findViewById(R.id.tvFromBank);
        TextView toBank = findViewById(R.id.tvToBank);
        TextView status = findViewById(R.id.tvStatus);
        TextView requestDate = findViewById(R.id.tvRequestDate);
        TextView paymentMode = findViewById(R.id.tvPaymentMode);
        TextView paymentDate = findViewById(R.id.tvPaymentDate);
        TextView processDate = findViewById(R.id.tvApprovedDate);
        RelativeLayout details = findViewById(R.id.relativeLayout);
        TextView remark = findViewById(R.id.tvRemark);
        TextView paymentModeLabel = findViewById(R.id.tvPaymentModeLabel);
        TextView paymentDateLabel = findViewById(R.id.tvPaymentDateLabel);
        TextView processDateLabel = findViewById(R.id.tvApprovedDateLabel);
        TextView remarkLabel = findViewById(R.id.tvRemarkLabel);
        View view = findViewById(R.id.view);

        Intent intent = getIntent();
        // If any one extra is missing, no view is set and each keeps what the layout defines.
        if (intent.hasExtra("TransactionNumber") && intent.hasExtra("Amount") && intent.hasExtra("FromBank") &&
				intent.hasExtra
				("ToBank") && intent.hasExtra("Status") && intent.hasExtra("RequestDate") && intent.hasExtra("PaymentMode") && intent
				.hasExtra("ProcessDate") && intent.hasExtra("Remark") && intent.hasExtra("PaymentDate")) {
            // The amount is shown as received, after the rupee sign and a space; no number
            // formatting happens here.
            amount.setText("\u20b9 " + intent.getStringExtra("Amount"));
            txnID.setText("Tx. No. " + intent.getStringExtra("TransactionNumber"));
            fromBank.setText(intent.getStringExtra("FromBank"));
            toBank.setText(intent.getStringExtra("ToBank"));
            requestDate.setText(intent.getStringExtra("RequestDate"));
            paymentMode.setText(intent.getStringExtra("PaymentMode"));
            paymentDate.setText(intent.getStringExtra("PaymentDate"));
            remark.setText(intent.getStringExtra("Remark"));
            // Each label is built in code from its string resource plus a trailing colon.
            paymentModeLabel.setText(getResources().getString(R.string.payment_mode) + ":");
            paymentDateLabel.setText(getResources().getString(R.string.payment_date) + ":");
            remarkLabel.setText(getResources().getString(R.string.remark) + ":");

            // Read once, and shown only for approved or rejected requests, the two branches that
            // display a processed date.
            String proDate = intent.getStringExtra("ProcessDate");
            // The status is compared with codes 2, 3, 1 and 4 through InputUtils.statusEquals. Any
            // other value leaves the status text and colour as the layout sets them and keeps the
            // details block visible.
            if (InputUtils.statusEquals(2, intent.getStringExtra("Status"))) { // Approved
                status.setTextColor(getResources().getColor(R.color.green));
                status.setText(R.string.approved);
                processDateLabel.setText(getResources().getString(R.string.approved_date) + ":");
                processDate.setText(proDate);
            } else if (InputUtils.statusEquals(3, intent.getStringExtra("Status"))) { // Rejected
                status.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.rejected);
                processDateLabel.setText(getResources().getString(R.string.rejected_date) + ":");
                processDate.setText(proDate);
            } else if (InputUtils.statusEquals(1, intent.getStringExtra("Status"))) { // Processing
                status.setTextColor(getResources().getColor(R.color.yellow));
                status.setText(R.string.processing);
                // Processing and failed requests hide both the details layout and the separate
                // view, so no processed date or its label is shown.
                details.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            } else if (InputUtils.statusEquals(4, intent.getStringExtra("Status"))) { // Failed
                status.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                status.setText(R.string.failed);
                details.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
            }
        }
    }
}
