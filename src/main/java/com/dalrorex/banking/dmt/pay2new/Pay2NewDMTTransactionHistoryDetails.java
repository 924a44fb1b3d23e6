/*
 * Shows one money-transfer record, passed in as a JSON string under the "Transaction" extra, and
 * lets the user open a receipt or raise a dispute for it. onCreate binds the views, parses the
 * JSON once and writes formatted values into the TextViews. The parsed object is not kept. The two
 * click handlers read back from those TextViews, so the receipt and dispute screens receive the
 * displayed, already formatted text rather than the raw JSON values.
 */
package com.dalrorex.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.dalrorex.settings.Dispute;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppUtils;

import app.core.ApiUrls;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class Pay2NewDMTTransactionHistoryDetails extends AppCompatActivity {

    /**
     * These are filled once in onCreate. The receipt and dispute handlers later read their text as
     * their only data, so the views must be bound before any click arrives.
     */
    public TextView tvAmount;
    public TextView tvStatus;
    public ImageView ivOperatorIcon;
    public TextView tvOperatorName;
    public TextView tvSender;
    public TextView tvBank;
    public TextView tvAccountNumber;
    public TextView tvTransactionId;
    public TextView tvDate;
    public TextView tvBeneficiaryName;
    public TextView tvIFSCCode;
    public TextView tvReferenceNumber;
    public TextView tvRequestId;
    public TextView tvCCF;
    public TextView tvAmount1;
    public TextView tvMessage;
    public AppCompatButton btnReceipt;
    public AppCompatButton btnDispute;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmttransaction_history_details);
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        tvAmount = (TextView) findViewById(R.id.tvAmount);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        ivOperatorIcon = (ImageView) findViewById(R.id.ivOperator);
        tvOperatorName = (TextView) findViewById(R.id.tvOperatorName);
        tvSender = (TextView) findViewById(R.id.tvSender);
        tvBank = (TextView) findViewById(R.id.tvBank);
        tvAccountNumber = (TextView) findViewById(R.id.tvAccountNumber);
        tvTransactionId = (TextView) findViewById(R.id.tvTransactionID);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvBeneficiaryName = (TextView) findViewById(R.id.tvBeneficiaryName);
        tvIFSCCode = (TextView) findViewById(R.id.tvIFSCCode);
        tvReferenceNumber = (TextView) findViewById(R.id.tvReferenceNumber);
        tvRequestId = (TextView) findViewById(R.id.tvRequestID);
        tvCCF = (TextView) findViewById(R.id.tvCharges);
        tvAmount1 = (TextView) findViewById(R.id.tvAmount1);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        btnDispute = (AppCompatButton) findViewById(R.id.btnRaiseDispute);
        btnReceipt = (AppCompatButton) findViewById(R.id.btnViewReceipt);
        Intent intent = getIntent();
        // Without the extra, every view keeps its layout text and only the button styling runs.
        if (intent.hasExtra("Transaction")) {
            // A missing key makes getString throw, which stops the fill at that point; views set
            // before it keep their values and the rest stay as in the layout.
            try {
                JSONObject jsonObject = new JSONObject(intent.getStringExtra("Transaction"));
                String amountText = jsonObject.getString("recharge_amount");
                BigDecimal amount;
                // Text that is not a number, such as an empty string, falls back to zero so the
                // view still shows a value.
                try {
                    amount = new BigDecimal(amountText);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }
                // Rounds to two places half-up: "150.5" shows as 150.50 and "12.345" as 12.35.
                tvAmount.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                // The plain view strips trailing zeros, so "150.50" becomes 150.5, and "100.00"
                // becomes 100 because toPlainString avoids the 1E+2 form. Zero is replaced by an
                // unscaled zero so it shows as 0.
                tvAmount1.setText((amount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amount.stripTrailingZeros())
                        .toPlainString());
                String status = jsonObject.getString("status");
                // Maps the status code to a label and colour; a code outside "1" to "5" leaves the
                // status view as the layout set it.
                if (status.equals("1")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                    tvStatus.setText(R.string.success);
                } else if (status.equals("2")) {
                    tvStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus.setText(R.string.failed);
                } else if (status.equals("3")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                    tvStatus.setText(R.string.pending);
                } else if (status.equals("4")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.blue));
                    tvStatus.setText(R.string.refund);
                } else if (status.equals("5")) {
                    tvStatus.setTextColor(getResources().getColor(R.color.gray));
                    tvStatus.setText(R.string.request);
                }
                AppUtils.loadImage(this, ivOperatorIcon, ApiUrls.baseUrl + jsonObject.getString("icon"));
                tvOperatorName.setText(jsonObject.getString("operator_name"));
                tvSender.setText(jsonObject.getString("optional1"));
                // Uses "name" when that key exists and otherwise "optional3"; if neither exists,
                // getString throws and the fill stops here.
                tvBank.setText(jsonObject.getString(!jsonObject.has("name") ? "optional3" : "name"));
                tvAccountNumber.setText(jsonObject.getString("number"));
                tvTransactionId.setText("Tx. ID " + jsonObject.getString("txn_id"));
                // Starts as the current time, so a date that fails to parse is shown as now.
                Date date = new Date();
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonObject.getString("recharge_date"));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Re-renders the server's 24-hour timestamp in day/month/year order with a 12-hour
                // clock and AM/PM marker.
                tvDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date));
                String beneficiaryName = jsonObject.getString("customer_name");
                // A value that reads as the text "null" is skipped, leaving the layout's text; the
                // same check guards the next three fields.
                if (!beneficiaryName.equals("null")) {
                    tvBeneficiaryName.setText(beneficiaryName);
                }
                String ifscCode = jsonObject.getString("optional2");
                if (!ifscCode.equals("null")) {
                    tvIFSCCode.setText(ifscCode);
                }
                String referenceNumber = jsonObject.getString("operator_reference");
                if (!referenceNumber.equals("null")) {
                    tvReferenceNumber.setText(referenceNumber);
                }
                // The same txn_id fills the request ID view without the "Tx. ID " prefix, and that
                // view is what the dispute screen receives.
                String requestId = jsonObject.getString("txn_id");
                if (!requestId.equals("null")) {
                    tvRequestId.setText(requestId);
                }
                BigDecimal charges;
                try {
                    // Charges follow the amount's fallback and formatting: bad text gives 0 and
                    // "10.00" shows as 10.
                    charges = new BigDecimal(jsonObject.getString("charges"));
                } catch (Exception e) {
                    charges = BigDecimal.ZERO;
                }
                tvCCF.setText((charges.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : charges.stripTrailingZeros())
                        .toPlainString());
                tvMessage.setText(jsonObject.getString("api_message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        ButtonStyler.applyStyle(btnReceipt, btnDispute);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Performs the back action first, then returns the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Sends the screen's current trimmed texts. The receipt therefore gets the two-decimal amount,
     * the status label rather than its code, and the reformatted date; a skipped field passes
     * whatever the view still shows.
     */
    public void onViewReceiptClick(View view) {
        Intent intent = new Intent(this, Pay2NewDMTReceipt.class);
        intent.putExtra("BeneficiaryName", this.tvBeneficiaryName.getText().toString().trim());
        intent.putExtra("AccountNumber", this.tvAccountNumber.getText().toString().trim());
        intent.putExtra("Bank", this.tvBank.getText().toString().trim());
        intent.putExtra("IFSCode", this.tvIFSCCode.getText().toString().trim());
        intent.putExtra("Amount", this.tvAmount.getText().toString().trim());
        intent.putExtra("ReferenceNumber", this.tvReferenceNumber.getText().toString().trim());
        intent.putExtra("RequestID", this.tvRequestId.getText().toString().trim());
        intent.putExtra("Message", this.tvMessage.getText().toString().trim());
        intent.putExtra("CCF", this.tvCCF.getText().toString().trim());
        intent.putExtra("Status", this.tvStatus.getText().toString().trim());
        intent.putExtra("Title", this.tvOperatorName.getText().toString().trim());
        intent.putExtra("TxnDate", this.tvDate.getText().toString().trim());
        startActivity(intent);
    }

    /**
     * Opens the dispute screen for this record by its request ID, with isDMT set to true.
     */
    public void onRaiseDisputeClick(View view) {
        Intent intent = new Intent(this, Dispute.class);
        intent.putExtra("TransactionID", this.tvRequestId.getText().toString().trim());
        intent.putExtra("isDMT", true);
        startActivity(intent);
    }
}
