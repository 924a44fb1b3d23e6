/*
 * Shows a money-transfer receipt built only from string extras of the launching Intent, and shares
 * a plain-text copy through the system chooser. onCreate binds the views and fills each one, using
 * extra() so that a missing extra or the literal text "null" shows as empty. It hides the mode and
 * balance rows when their extras are absent and colours the status. onShareClick reads the text
 * back from the views, so it depends on onCreate having filled them first.
 */
package com.dalrorex.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;

import java.text.SimpleDateFormat;
import java.util.Date;

// Receipt of a money transfer (Pay2NewDMT) or of an AEPS/DMT history entry: shows what the caller sent
// and shares it as text.
public class Pay2NewDMTReceipt extends AppCompatActivity
{
    /**
     * Bound once in onCreate; onShareClick later reads their displayed text rather than the
     * Intent.
     */
    public TextView titleText, statusText, amountText, dateText;
    public TextView beneficiaryNameText, accountNumberText, bankText, ifscText, modeText;
    public TextView referenceNumberText, requestIdText, chargesText, messageText, accountBalanceText;
    /**
     * Whole rows, not just the value views, so a missing extra hides the label too.
     */
    public View modeLayout, accountBalanceLayout;

    @Override
    public boolean onSupportNavigateUp()
    {
        // Makes the action-bar up arrow behave like the back button before the default handling
        // runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtreceipt);

        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        titleText = (TextView) findViewById(R.id.tvTitle);
        statusText = (TextView) findViewById(R.id.tvStatus);
        amountText = (TextView) findViewById(R.id.tvAmount);
        dateText = (TextView) findViewById(R.id.tvDate);
        beneficiaryNameText = (TextView) findViewById(R.id.tvBeneficiaryName);
        accountNumberText = (TextView) findViewById(R.id.tvAccountNumber);
        bankText = (TextView) findViewById(R.id.tvBank);
        ifscText = (TextView) findViewById(R.id.tvIFSCCode);
        modeText = (TextView) findViewById(R.id.tvMode);
        referenceNumberText = (TextView) findViewById(R.id.tvReferenceNumber);
        requestIdText = (TextView) findViewById(R.id.tvRequestID);
        chargesText = (TextView) findViewById(R.id.tvCharges);
        messageText = (TextView) findViewById(R.id.tvMessage);
        accountBalanceText = (TextView) findViewById(R.id.tvAccountBalance);
        modeLayout = findViewById(R.id.modeLayout);
        accountBalanceLayout = findViewById(R.id.accountBalanceLayout);

        Intent intent = getIntent();
        titleText.setText(intent.hasExtra("Title") ? intent.getStringExtra("Title") : getResources().getString(R.string.dmt));
        // With no TxnDate the current device time is shown in the default locale; "hh" with "aa"
        // gives a 12-hour clock with an AM/PM marker, such as 03:07:09 PM.
        dateText.setText(intent.hasExtra("TxnDate") ? intent.getStringExtra("TxnDate")
                : new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(new Date()));
        // The rupee string and a space are always prefixed, so a missing Amount still shows the
        // symbol followed by an empty value.
        amountText.setText(getResources().getString(R.string.rupee) + " " + extra(intent, "Amount"));
        beneficiaryNameText.setText(extra(intent, "BeneficiaryName"));
        accountNumberText.setText(extra(intent, "AccountNumber"));
        bankText.setText(extra(intent, "Bank"));
        ifscText.setText(extra(intent, "IFSCode"));
        referenceNumberText.setText(extra(intent, "ReferenceNumber"));
        requestIdText.setText(extra(intent, "RequestID"));
        // The charges row is filled from the CCF extra.
        chargesText.setText(extra(intent, "CCF"));
        messageText.setText(extra(intent, "Message"));

        // Only presence is tested, so an extra that is present but empty still keeps the row
        // visible.
        if (intent.hasExtra("Mode")) {
            modeText.setText(intent.getStringExtra("Mode"));
        } else {
            modeLayout.setVisibility(View.GONE);
        }
        if (intent.hasExtra("AccountBalance")) {
            accountBalanceText.setText(intent.getStringExtra("AccountBalance"));
        } else {
            accountBalanceLayout.setVisibility(View.GONE);
        }

        // extra() never returns null, so status can be compared directly; a value matching none of
        // the three strings keeps the layout's own colour.
        String status = extra(intent, "Status");
        statusText.setText(status);
        // Compared case-insensitively against localized strings, so the backend's wording must
        // match the active language's resources.
        if (status.equalsIgnoreCase(getResources().getString(R.string.success))) {
            statusText.setTextColor(getResources().getColor(R.color.green));
        } else if (status.equalsIgnoreCase(getResources().getString(R.string.pending))) {
            statusText.setTextColor(getResources().getColor(R.color.yellow));
        } else if (status.equalsIgnoreCase(getResources().getString(R.string.failed))) {
            statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        }
    }

    /**
     * Returns "" for a missing extra or the four-character text "null", and otherwise returns the
     * value unchanged; for example "null" gives "" and "1500" stays "1500".
     */
    public static String extra(Intent intent, String name)
    {
        String value = intent.getStringExtra(name);
        return value == null || value.equals("null") ? "" : value;
    }

    /**
     * Builds one "label: value" line per field, with the title first and the date last; charges,
     * message, mode and balance are left out of the shared text.
     */
    public void onShareClick(View view)
    {
        StringBuilder text = new StringBuilder();
        text.append(titleText.getText()).append("\n")
                .append(getResources().getString(R.string.receipt_status)).append(": ").append(statusText.getText()).append("\n")
                .append(getResources().getString(R.string.amount)).append(": ").append(amountText.getText()).append("\n")
                .append(getResources().getString(R.string.receipt_beneficiary_name)).append(": ").append(beneficiaryNameText.getText()).append("\n")
                .append(getResources().getString(R.string.account_number)).append(": ").append(accountNumberText.getText()).append("\n")
                .append(getResources().getString(R.string.receipt_bank)).append(": ").append(bankText.getText()).append("\n")
                .append(getResources().getString(R.string.receipt_ifsc_code)).append(": ").append(ifscText.getText()).append("\n")
                .append(getResources().getString(R.string.receipt_reference_number)).append(": ").append(referenceNumberText.getText()).append("\n")
                .append(getResources().getString(R.string.receipt_request_id)).append(": ").append(requestIdText.getText()).append("\n")
                .append(dateText.getText());

        // A plain-text ACTION_SEND wrapped in a chooser titled with the receipt string lets the
        // user pick any app that accepts text.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text.toString());
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.receipt)));
    }
}
