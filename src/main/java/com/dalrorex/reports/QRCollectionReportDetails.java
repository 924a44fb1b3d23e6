/*
 * Shows the details of one QR collection transaction passed in the intent under "QRCollection". It
 * formats the amount and the date, then copies the other fields straight into text views.
 */
package com.dalrorex.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import app.core.QrCollectionItem;

public class QRCollectionReportDetails extends AppCompatActivity{
    public TextView amountView;
    public TextView dateView;
    public TextView transactionIdView;
    public TextView upiReferenceView;
    public TextView customerNameView;
    public TextView businessNameView;
    public TextView displayIdView;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcollection_report_details);

        getSupportActionBar().setTitle(R.string.transaction_details);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountView = findViewById(R.id.tvAmount);
        dateView = findViewById(R.id.tvTransactionDate);
        transactionIdView = findViewById(R.id.tvTransactionID);
        upiReferenceView = findViewById(R.id.tvUPIReferenceNumber);
        customerNameView = findViewById(R.id.tvCustomerName);
        businessNameView = findViewById(R.id.tvBusinessName);
        displayIdView = findViewById(R.id.tvDisplayID);

        Intent intent = getIntent();
        // Without the extra, every detail view keeps its layout default.
        if (intent.hasExtra("QRCollection")) {
            QrCollectionItem qrCollectionItem = (QrCollectionItem)intent.getSerializableExtra("QRCollection");

            // A non-numeric amount shows as 0.
            BigDecimal n;
            try {
                n = new BigDecimal(qrCollectionItem.amount);
            } catch (Exception ex) {
                n = BigDecimal.ZERO;
            }
            // Zero gets an explicit scale of 0 so it prints as "0" whatever scale it arrived with.
            // Other values drop trailing zeros, and toPlainString avoids exponent form: "150.50"
            // shows "150.5" and "100.00" shows "100".
            if (n.signum() == 0) {
                n = new BigDecimal(BigInteger.ZERO, 0);
            } else {
                n = n.stripTrailingZeros();
            }
            amountView.setText(n.toPlainString());

            String date;
            try {
                // Converts the 24-hour server timestamp to a 12-hour time with an AM/PM marker, so
                // 14:05:09 becomes 02:05:09 PM. An unparseable date shows blank.
                date = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aa").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(qrCollectionItem.date));
            } catch (ParseException ex) {
                ex.printStackTrace();
                date = "";
            }
            dateView.setText(date);
            transactionIdView.setText(qrCollectionItem.transactionId);
            upiReferenceView.setText(qrCollectionItem.referenceNo);
            customerNameView.setText(qrCollectionItem.customerName);
            businessNameView.setText(qrCollectionItem.number);
            displayIdView.setText(qrCollectionItem.status);
        }
    }
}
