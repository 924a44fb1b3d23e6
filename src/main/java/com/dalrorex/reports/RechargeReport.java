/*
 * Shows a recharge summary: commission earned, plus amount and total for today, yesterday, this
 * month and last month. onCreate binds the views and sends the summary request through a
 * RequestConfig that holds this activity. The views must be bound before showSummary is called,
 * since showSummary writes nine strings into them. Each click handler opens TodaysSale with its
 * own ReportType extra.
 */
package com.dalrorex.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import app.callback.RequestConfig;

import network.ApiRequest;

import app.core.ApiUrls;

public class RechargeReport extends AppCompatActivity {
    public TextView commissionEarnedView;

    public TextView todaysRechargeAmountView;
    public TextView todaysTotalRechargeView;

    public TextView yesterdaysRechargeAmountView;
    public TextView yesterdaysTotalRechargeView;

    public TextView thisMonthRechargeAmountView;
    public TextView thisMonthTotalRechargeView;

    public TextView lastMonthRechargeAmountView;
    public TextView lastMonthTotalRechargeView;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Writes each argument into its matching view in parameter order. It must run after onCreate
     * has bound the views, or the first setText hits a null field.
     */
    public final void showSummary(String commissionEarned, String todaysRechargeAmount, String todaysTotalRecharge, String yesterdaysRechargeAmount, String yesterdaysTotalRecharge,
                             String thisMonthRechargeAmount, String thisMonthTotalRecharge, String lastMonthRechargeAmount, String lastMonthTotalRecharge) {
        commissionEarnedView.setText(commissionEarned);
        todaysRechargeAmountView.setText(todaysRechargeAmount);
        todaysTotalRechargeView.setText(todaysTotalRecharge);
        yesterdaysRechargeAmountView.setText(yesterdaysRechargeAmount);
        yesterdaysTotalRechargeView.setText(yesterdaysTotalRecharge);
        thisMonthRechargeAmountView.setText(thisMonthRechargeAmount);
        thisMonthTotalRechargeView.setText(thisMonthTotalRecharge);
        lastMonthRechargeAmountView.setText(lastMonthRechargeAmount);
        lastMonthTotalRechargeView.setText(lastMonthTotalRecharge);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_report);

        getSupportActionBar().setTitle(R.string.recharge_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        commissionEarnedView = findViewById(R.id.tvCommissionEarned);
        todaysRechargeAmountView = findViewById(R.id.tvTodaysRechargeAmount);
        todaysTotalRechargeView = findViewById(R.id.tvTodaysTotalRecharge);
        yesterdaysRechargeAmountView = findViewById(R.id.tvYesterdaysRechargeAmount);
        yesterdaysTotalRechargeView = findViewById(R.id.tvYesterdaysTotalRecharge);
        thisMonthRechargeAmountView = findViewById(R.id.tvThisMonthRechargeAmount);
        thisMonthTotalRechargeView = findViewById(R.id.tvThisMonthTotalRecharge);
        lastMonthRechargeAmountView = findViewById(R.id.tvLastMonthRechargeAmount);
        lastMonthTotalRechargeView = findViewById(R.id.tvLastMonthTotalRecharge);

        CardView cardView = findViewById(R.id.cvCommission);
        TextView labelView = findViewById(R.id.tvCommissionEarnedLabel);

        // The handler is given this activity both as its context and as its activity.
        RequestConfig summaryHandler = new RequestConfig(23, false);
        summaryHandler.context = this;
        summaryHandler.activity = this;
        new ApiRequest(this, this, ApiUrls.rechargeSummary, new HashMap<String, String>(), summaryHandler, true).execute();
    }

    /**
     * The period handlers differ only in the ReportType they pass: 1 here, then 2, 3 and 4 in the
     * next three.
     */
    public void onTodaysRechargeClick(View view) {
        Intent intent = new Intent(RechargeReport.this, TodaysSale.class);
        intent.putExtra("ReportType", 1);
        startActivity(intent);
    }

    public void onYesterdaysRechargeClick(View view) {
        Intent intent = new Intent(RechargeReport.this, TodaysSale.class);
        intent.putExtra("ReportType", 2);
        startActivity(intent);
    }

    public void onThisMonthRechargeClick(View view) {
        Intent intent = new Intent(RechargeReport.this, TodaysSale.class);
        intent.putExtra("ReportType", 3);
        startActivity(intent);
    }

    public void onLastMonthRechargeClick(View view) {
        Intent intent = new Intent(RechargeReport.this, TodaysSale.class);
        intent.putExtra("ReportType", 4);
        startActivity(intent);
    }
}
