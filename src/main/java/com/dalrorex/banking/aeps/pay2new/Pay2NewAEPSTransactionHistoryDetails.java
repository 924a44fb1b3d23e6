/*
 * Shows the full detail of one transaction, handed in as a JSON string under the Transaction
 * extra. onCreate parses that string once, formats the amount, status and date, and writes every
 * value into a text view. Those views then act as the screen's only state. Both click handlers
 * read back the displayed text to build the intents for the dispute and receipt screens, so they
 * only carry data after onCreate has filled the views.
 */
package com.dalrorex.banking.aeps.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMTReceipt;
import com.dalrorex.settings.Dispute;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import app.core.AppUtils;
import app.core.ApiUrls;

public class Pay2NewAEPSTransactionHistoryDetails extends AppCompatActivity {
    //Imageview Declaration
    public ImageView operatorImage;

    //Button Declaration
    public AppCompatButton raiseDisputeButton;
    public AppCompatButton viewReceiptButton;

    //TextView Declaration
    public TextView amountText;
    public TextView statusText;
    public TextView operatorNameText;
    public TextView senderText;
    public TextView bankText;
    public TextView accountNumberText;
    public TextView transactionIdText;
    public TextView dateText;
    public TextView beneficiaryNameText;
    public TextView ifscText;
    public TextView referenceNumberText;
    /**
     * Filled from the same txn_id key as transactionIdText, but without the Tx. ID prefix. Its
     * text is read back as the dispute's TransactionID and as the receipt's RequestID.
     */
    public TextView requestIdText;
    public TextView chargesText;
    public TextView amountPlainText;
    public TextView messageText;
    public TextView accountBalanceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);  //Used to Initializes the activity.
        setContentView(R.layout.activity_pay2_new_aepstransaction_history_details);  //Used to set xml file for this page.

        //Setup ToolBar
        getSupportActionBar().setTitle(R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        //Form Input Field Declaration
        amountText = findViewById(R.id.tvAmount);
        statusText = findViewById(R.id.tvStatus);
        operatorImage = findViewById(R.id.ivOperator);
        operatorNameText = findViewById(R.id.tvOperatorName);
        senderText = findViewById(R.id.tvSender);
        bankText = findViewById(R.id.tvBank);
        accountNumberText = findViewById(R.id.tvAccountNumber);
        transactionIdText = findViewById(R.id.tvTransactionID);
        dateText = findViewById(R.id.tvDate);
        beneficiaryNameText = findViewById(R.id.tvBeneficiaryName);
        ifscText = findViewById(R.id.tvIFSCCode);
        referenceNumberText = findViewById(R.id.tvReferenceNumber);
        requestIdText = findViewById(R.id.tvRequestID);
        chargesText = findViewById(R.id.tvCharges);
        amountPlainText = findViewById(R.id.tvAmount1);
        messageText = findViewById(R.id.tvMessage);
        raiseDisputeButton = findViewById(R.id.btnRaiseDispute);
        viewReceiptButton = findViewById(R.id.btnViewReceipt);
        accountBalanceText = findViewById(R.id.tvAccountBalance);

        //Get Passed Data
        Intent intent = getIntent();

        //Check data has item or not
        if (intent.hasExtra("Transaction")) {
            // A JSONException from a missing key or bad JSON lands in the outer catch. Fields
            // filled before the failing key keep their values, and every later field keeps its
            // layout default.
            try {
                //Parse The Passed Data
                JSONObject response;
                String transactionDetails = intent.getStringExtra("Transaction");
                response = new JSONObject(transactionDetails);

                //Display Data on form input field
                String amount = response.getString("amount");
                BigDecimal amountDecimal;
                try {
                    // A non-numeric amount becomes zero here instead of aborting the whole screen.
                    amountDecimal = new BigDecimal(amount);
                } catch (Exception exception) {
                    amountDecimal = BigDecimal.ZERO;
                }
                // Shown rounded half-up to two places, so 100.005 becomes 100.01 and 100 becomes
                // 100.00.
                amountText.setText(amountDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString());
                // amountPlainText gets the amount without trailing zeros, so 100.50 gives 100.5,
                // and 100.00 gives 100 through toPlainString. Zero is swapped for an unscaled 0 so
                // that a value like 0.00 prints as 0.
                BigDecimal plainAmountDecimal = amountDecimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : amountDecimal.stripTrailingZeros();
                String plainAmount = plainAmountDecimal.toPlainString();
                amountPlainText.setText(plainAmount);

                String status = response.getString("status");
                // Status text 1 to 5 maps to success, failed, pending, refund and request, each
                // with its own colour. Any other value leaves the layout's default text, and that
                // text is what the receipt later receives.
                if (status.equals(Integer.valueOf(1).toString())) {
                    statusText.setTextColor(getResources().getColor(R.color.green));
                    statusText.setText(R.string.success);
                } else if (status.equals(Integer.valueOf(2).toString())) {
                    statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    statusText.setText(R.string.failed);
                } else if (status.equals(Integer.valueOf(3).toString())) {
                    statusText.setTextColor(getResources().getColor(R.color.yellow));
                    statusText.setText(R.string.pending);
                } else if (status.equals(Integer.valueOf(4).toString())) {
                    statusText.setTextColor(getResources().getColor(R.color.blue));
                    statusText.setText(R.string.refund);
                } else if (status.equals(Integer.valueOf(5).toString())) {
                    statusText.setTextColor(getResources().getColor(R.color.gray));
                    statusText.setText(R.string.request);
                }
                //Load Operator Icon
                AppUtils.loadImage(Pay2NewAEPSTransactionHistoryDetails.this, operatorImage, ApiUrls.baseUrl + response.getString("icon"));
                operatorNameText.setText(response.getString("operator_name"));
                senderText.setText(response.getString("sender"));
                bankText.setText(response.getString("bank_name"));
                accountNumberText.setText(response.getString("account_number"));
                transactionIdText.setText("Tx. ID " + response.getString("txn_id"));

                //Convert Passed String Date Into DD/MM/YYYY hh:mm:ss aa
                Date now = new Date(), date;
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    date = dateFormat.parse(response.getString("txn_date"));
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = now;
                }
                // The output uses a 12-hour clock with an AM/PM marker, formatted in the device's
                // default locale.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                String formattedDate = dateFormat.format(date);
                dateText.setText(formattedDate);

                //Display Other Data
                String benficiaryName = response.getString("bene_name");
                // A JSON null read with getString comes back as the text null. These checks
                // therefore leave the layout default in place for absent values.
                if (!benficiaryName.equals("null")) {
                    beneficiaryNameText.setText(benficiaryName);
                }

                String ifsc = response.getString("ifsc");
                if (!ifsc.equals("null")) {
                    ifscText.setText(ifsc);
                }

                String referenceNumber = response.getString("ref_no");
                if (!referenceNumber.equals("null")) {
                    referenceNumberText.setText(referenceNumber);
                }

                // Reads txn_id again, the same key used for transactionIdText above.
                String requestId = response.getString("txn_id");
                if (!requestId.equals("null")) {
                    requestIdText.setText(requestId);
                }

                BigDecimal chargesDecimal;
                try {
                    chargesDecimal = new BigDecimal(response.getString("charges"));
                } catch (Exception exception) {
                    chargesDecimal = BigDecimal.ZERO;
                }
                // Charges get the same handling as the plain amount: 5.00 shows as 5, and an
                // unparseable or missing value shows as 0.
                BigDecimal plainChargesDecimal = chargesDecimal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : chargesDecimal.stripTrailingZeros();
                String plainCharges = plainChargesDecimal.toPlainString();
                chargesText.setText(plainCharges);

                messageText.setText(response.getString("message"));
                // The account balance is shown exactly as sent, with no rounding or null check.
                accountBalanceText.setText(response.getString("account_balance"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //Styling Button
        ButtonStyler.style(viewReceiptButton, raiseDisputeButton);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Leaves the screen through the back action, then returns the superclass result.
        onBackPressed(); //Used to go back to previous activity.
        return super.onSupportNavigateUp();
    }

    /**
     * Sends the trimmed text of requestIdText, which is the txn_id when one was present, with
     * isDMT set to true.
     */
    public void onRaiseDisputeClick(View view) {
        Intent intent = new Intent(this, Dispute.class);
        intent.putExtra("TransactionID", requestIdText.getText().toString().trim());
        intent.putExtra("isDMT", true);
        startActivity(intent);
    }

    /**
     * Builds the receipt from the on-screen text rather than the JSON. The receipt therefore gets
     * the two-decimal amount, the status label, the reformatted date, the operator name as Title
     * and the charges as CCF.
     */
    public void onViewReceiptClick(View view) {
        Intent intent = new Intent(Pay2NewAEPSTransactionHistoryDetails.this, Pay2NewDMTReceipt.class);
        InputUtils.putTextExtra(beneficiaryNameText, intent, "BeneficiaryName");
        InputUtils.putTextExtra(accountNumberText, intent, "AccountNumber");
        InputUtils.putTextExtra(bankText, intent, "Bank");
        InputUtils.putTextExtra(ifscText, intent, "IFSCode");
        InputUtils.putTextExtra(amountText, intent, "Amount");
        InputUtils.putTextExtra(referenceNumberText, intent, "ReferenceNumber");
        InputUtils.putTextExtra(requestIdText, intent, "RequestID");
        InputUtils.putTextExtra(messageText, intent, "Message");
        InputUtils.putTextExtra(chargesText, intent, "CCF");
        InputUtils.putTextExtra(statusText, intent, "Status");
        InputUtils.putTextExtra(operatorNameText, intent, "Title");
        InputUtils.putTextExtra(dateText, intent, "TxnDate");
        // AccountBalance is copied from the view's trimmed text directly rather than through
        // InputUtils.putTextExtra.
        intent.putExtra("AccountBalance", accountBalanceText.getText().toString().trim());
        startActivity(intent);
    }
}
