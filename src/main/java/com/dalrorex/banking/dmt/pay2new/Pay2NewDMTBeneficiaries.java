/*
 * Shows a remitter's name, mobile, reference key, transfer-limit usage and beneficiary list, all
 * read from intent extras like those Pay2NewDMTMobileVerification puts. The list is drawn with
 * RecordAdapter. When a child screen returns RESULT_OK for request 1111 or 2222, loadBeneficiaries
 * asks for the remitter details again. The reply reaches onVerificationResult, which replaces the
 * list and redraws it.
 */
package com.dalrorex.banking.dmt.pay2new;

import adapters.FilterQueryListener;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import app.adapter.RecordAdapter;
import app.core.ApiUrls;
import app.core.AppUtils;

import com.dalrorex.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.dmt.BeneficiaryClickListener;

import app.remitter.RetailerRequest;
import app.remitter.ResponseCallback;

import network.ApiRequest;

public class Pay2NewDMTBeneficiaries extends AppCompatActivity implements ResponseCallback {
    public static final int DEFAULT_VALUE = 0;
    public ArrayList beneficiaries;
    public SearchView searchView;
    public ListView beneficiariesList;
    public FloatingActionButton addButton;
    public TextView senderNameView,mobileView,availableView,utilizedView,limitView,countView;
    public TextView referenceKeyView;
    public RelativeLayout emptyView;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtbeneficiaries);
        getSupportActionBar().setTitle(R.string.domestic_money_transfer);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        beneficiariesList = findViewById(R.id.lvBeneficiaries);
        addButton = findViewById(R.id.fabAdd);
        senderNameView = findViewById(R.id.tvSenderName);
        mobileView = findViewById(R.id.tvMobileNumber);
        availableView = findViewById(R.id.tvAvailable);
        utilizedView = findViewById(R.id.tvUtilized);
        limitView = findViewById(R.id.tvLimit);
        progressBar = findViewById(R.id.progressBarCircle);
        countView = findViewById(R.id.tvCount);
        emptyView = findViewById(R.id.empty_view);
        referenceKeyView = findViewById(R.id.tvReferenceKey);

        Intent intent = getIntent();
        // All ten extras must be present, otherwise nothing is filled in and no list is shown. The
        // click and query listeners below are attached in either case.
        if (intent.hasExtra("mobile") && intent.hasExtra("firstName") && intent.hasExtra("lastName")
                && intent.hasExtra("city") && intent.hasExtra("pincode") && intent.hasExtra("limitConsumed")
                && intent.hasExtra("limitAvailable") && intent.hasExtra("referenceKey") && intent.hasExtra("pidwadh")
                && intent.hasExtra("beneficiaries")) {

            String limitConsumedString = intent.getStringExtra("limitConsumed");
            String limitAvailableString = intent.getStringExtra("limitAvailable");
            // Each limit is parsed separately. A null or unparseable string throws inside the
            // inner try and leaves that value at zero.
            try {
                BigDecimal limitAvailable = BigDecimal.ZERO;
                try {
                    limitAvailable = new BigDecimal(limitAvailableString.trim());
                } catch (Exception e) { }
                BigDecimal limitUtilized = BigDecimal.ZERO;
                try {
                    limitUtilized = new BigDecimal(limitConsumedString.trim());
                } catch (Exception e) { }
                // For example, available 7500 plus consumed 2500 gives a total of 10000.
                BigDecimal total = limitAvailable.add(limitUtilized);
                // Share of the total limit already used, in percent
                BigDecimal percent = total.signum() == 0 ? BigDecimal.ZERO :
                        limitUtilized.multiply(new BigDecimal(100)).divide(total, RoundingMode.HALF_UP);
                // Continuing the example, 2500 × 100 / 10000 = 25, so the bar and the label show
                // 25%. divide keeps the dividend's scale with HALF_UP, so consumed 1 of total 3
                // gives 100/3, which rounds to 33.
                progressBar.setProgress(percent.intValue());
                countView.setText(percent.intValue() + "%");

                // Zero is replaced by BigDecimal.ZERO so that it prints as "0". For other values
                // trailing zeros are stripped, and toPlainString avoids exponent form, so 10000.00
                // prints as "10000" rather than "1E+4".
                availableView.setText((limitAvailable.signum() == 0 ?
                        BigDecimal.ZERO : limitAvailable.stripTrailingZeros())
                        .toPlainString());
                limitView.setText((total.signum() == 0 ?
                        BigDecimal.ZERO : total.stripTrailingZeros())
                        .toPlainString());
                utilizedView.setText((limitUtilized.signum() == 0 ?
                        BigDecimal.ZERO : limitUtilized.stripTrailingZeros())
                        .toPlainString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            senderNameView.setText(intent.getStringExtra("firstName") + " " + intent.getStringExtra("lastName"));
            mobileView.setText(intent.getStringExtra("mobile"));
            referenceKeyView.setText(intent.getStringExtra("referenceKey"));
            // Expects the serializable list that the verification screen stored under
            // "beneficiaries".
            beneficiaries = (ArrayList) intent.getSerializableExtra("beneficiaries");
            showBeneficiaries(beneficiaries);
        }
        addButton.setOnClickListener(new BeneficiaryClickListener(this, 0));
        searchView.setOnClickListener(new BeneficiaryClickListener(this, 1));
        searchView.setOnQueryTextListener(new FilterQueryListener(this, 12));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onVerificationResult(String status, String mobile, String firstName, String lastName,
                                   String city, String pincode, String limitConsumed, String limitAvailable,
                                   ArrayList beneficiaries, String referenceKey, String pidwadh) {
        this.beneficiaries = beneficiaries;
        showBeneficiaries(beneficiaries);
    }

    public final void loadBeneficiaries() {
        // Reads the number back from mobileView, so it depends on onCreate having filled that
        // view. The RetailerRequest is given this activity as its ResponseCallback, so the
        // refreshed details arrive in onVerificationResult.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", AppUtils.encrypt(mobileView.getText().toString().trim()));
        new ApiRequest(this, this, ApiUrls.pay2NewRemitterDetails, params,
                new RetailerRequest(this, this, ApiUrls.pay2NewRemitterDetails, params, this), true).execute();
    }

    public final void showBeneficiaries(ArrayList beneficiaries) {
        // A new adapter is made on every call. The empty view is shown whenever the list has no
        // rows.
        RecordAdapter adapter = new RecordAdapter(this, this, beneficiaries);
        beneficiariesList.setAdapter(adapter);
        beneficiariesList.setEmptyView(emptyView);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 1111 and 2222 both trigger the same reload when they return RESULT_OK.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            loadBeneficiaries();
        }
        else if (requestCode == 2222 && resultCode == RESULT_OK) {
            loadBeneficiaries();
        }
    }
}
