/*
 * Shows one credit or debit entry from the string map passed under the Details extra, using the
 * keys MemberCreditDebit builds for each row. Business name, mobile number and the mark-paid
 * button are hidden before the extra is read.
 */
package com.dalrorex.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class MemberCreditDebitDetails extends AppCompatActivity {

    public TextView memberIdView, remarkView, memberNameView, amountView, dateView,
            statusView, businessNameView, mobileNumberView;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_credit_debit_details);

        getSupportActionBar().setTitle(R.string.member_credit_debit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        memberIdView = (TextView) findViewById(R.id.tvMemberID);
        remarkView = (TextView) findViewById(R.id.tvRemark);
        memberNameView = (TextView) findViewById(R.id.tvMemberName);
        amountView = (TextView) findViewById(R.id.tvAmount);
        dateView = (TextView) findViewById(R.id.tvDate);
        statusView = (TextView) findViewById(R.id.tvStatus);
        businessNameView = (TextView) findViewById(R.id.txtBusinessName);
        mobileNumberView = (TextView) findViewById(R.id.txtMobileNumber);
        Button btnMarkPaid = (Button) findViewById(R.id.btnMarkPaid);

        // These stay hidden, and the text set on them later does not change their visibility.
        businessNameView.setVisibility(View.GONE);
        mobileNumberView.setVisibility(View.GONE);
        btnMarkPaid.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Without the extra, every view keeps the text it has from the layout.
        if (intent.hasExtra("Details")) {
            // The extra must be a HashMap of strings because the cast is unchecked.
            HashMap<String, String> detailsMap = (HashMap<String, String>) intent.getSerializableExtra("Details");
            memberNameView.setText(detailsMap.get("member_name"));
            dateView.setText(detailsMap.get("date"));
            // The amount is shown after the rupee string resource and a space.
            amountView.setText(getResources().getString(R.string.rupee) + " " + detailsMap.get("amount"));
            // Exactly "1" is credit in green, and any other value, including an empty one, is
            // debit in dark red. The map must contain status, since equals is called on its value.
            if (detailsMap.get("status").equals("1")) {
                statusView.setText(R.string.credit);
                statusView.setTextColor(ContextCompat.getColor(this, R.color.green));
            } else {
                statusView.setText(R.string.debit);
                statusView.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
            }
            memberIdView.setText(detailsMap.get("member_id"));
            remarkView.setText(detailsMap.get("remark"));

            businessNameView.setText(detailsMap.get("business_name"));
            mobileNumberView.setText(detailsMap.get("mobile_number"));
        }

    }
}
