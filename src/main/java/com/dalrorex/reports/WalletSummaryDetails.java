/*
 * Shows the details of one wallet transaction that another screen passes in as a serialized record
 * under the "Wallet" intent extra. onCreate first binds the views and hides the recharge-number
 * row. It then fills in the date, the remark and a signed, colored amount, and shows the
 * recharge-number row again only when the record has a recharge number. Finally it turns the
 * record's numeric type code into a label through a long chain of InputUtils.typeEquals checks.
 * Nothing is loaded from the network, and without the extra the views keep whatever the layout
 * gives them.
 */
package com.dalrorex.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.math.BigDecimal;

import app.core.TransactionRecord;

public class WalletSummaryDetails extends AppCompatActivity {

    /**
     * These are bound in onCreate and are only valid after setContentView has run.
     */
    public TextView transactionDateView, transactionIdView, amountView, narrationView,rechargeNumberView;
    public String narration;
    /**
     * Both are copied from the record; the amount row reads them to decide between the credit and
     * debit display.
     */
    public BigDecimal creditAmount, debitAmount;

    public LinearLayout numberLayout;

    /**
     * Routes the toolbar Up arrow through the back-press handling, so Up leaves the screen the
     * same way the back key does.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_summary_details);

        // getSupportActionBar returns null when the theme has no action bar, so these calls need a
        // theme that supplies one.
        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        transactionDateView = findViewById(R.id.tvTransactionDate);
        transactionIdView = findViewById(R.id.tvTransactionID);
        amountView = findViewById(R.id.tvAmount);
        narrationView = findViewById(R.id.tvNarration);
        numberLayout = findViewById(R.id.numberLayout);
        rechargeNumberView = findViewById(R.id.tvRechargeNumber);

        // The row is hidden up front and shown again only when the record carries a recharge
        // number.
        numberLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Without the "Wallet" extra the method stops here, and every field keeps its layout
        // default.
        if (intent.hasExtra("Wallet")) {
            TransactionRecord wallet = (TransactionRecord) intent.getSerializableExtra("Wallet");
            String date = wallet.date;

            creditAmount = wallet.credit;
            debitAmount = wallet.debit;

            narration = wallet.remark;

            transactionDateView.setText(date);

            // BigDecimal.compareTo returns 1 only when the value is greater than zero. Credit is
            // checked first, so a record with both amounts positive shows the credit. For example,
            // credit 0 and debit 150.00 skips this branch and shows "150.00 Dr" in red.
            if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                amountView.setTextColor(getResources().getColor(R.color.green));
                // toPlainString keeps exponent notation out of the label, so a value held as 1E+3
                // is shown as 1000.
                amountView.setText("\u20B9 " + creditAmount.toPlainString() + " Cr");
            } else if (debitAmount.compareTo(BigDecimal.ZERO) == 1) {
                amountView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                amountView.setText("\u20B9 " + debitAmount.toPlainString() + " Dr");
            } else {
                amountView.setTextColor(getResources().getColor(R.color.green));
                amountView.setText("\u20B9 " + creditAmount.toPlainString() + " Cr");
            }

            narrationView.setText(narration);

            String rechargeNumber = wallet.rechargeNumber;

            // Only a null value keeps the row hidden, so an empty string still makes the row
            // visible with blank text.
            if(rechargeNumber != null){
                rechargeNumberView.setText(rechargeNumber);
                numberLayout.setVisibility(View.VISIBLE);
            }

            // The type arrives as a String and is compared with int codes through
            // InputUtils.typeEquals. Only the first matching branch sets the label. Several codes
            // share a label: 20, 23 and 24 all show AEPS, 2 and 21 both show commission, and 6 and
            // 22 both show surcharge. Codes with no branch, such as 33 or any code above 45, leave
            // the view's text as the layout set it.
            String walletId = wallet.type;

            if (InputUtils.typeEquals(1, walletId))     //1 For Recharge
                transactionIdView.setText(R.string.recharge);
            else if (InputUtils.typeEquals(2, walletId))
                transactionIdView.setText(R.string.commission);
            else if (InputUtils.typeEquals(3, walletId))
                transactionIdView.setText(R.string.fund_request);
            else if (InputUtils.typeEquals(4, walletId))
                transactionIdView.setText(R.string.fund_transfer);
            else if (InputUtils.typeEquals(5, walletId))
                transactionIdView.setText(R.string.manual);
            else if (InputUtils.typeEquals(6, walletId))
                transactionIdView.setText(R.string.surcharge);
            else if (InputUtils.typeEquals(7, walletId))
                transactionIdView.setText(R.string.refund);
            else if (InputUtils.typeEquals(8, walletId))
                transactionIdView.setText(R.string.cashback);
            else if (InputUtils.typeEquals(9, walletId))
                transactionIdView.setText(R.string.refund_commission);
            else if (InputUtils.typeEquals(10, walletId))
                transactionIdView.setText(R.string.refund_surcharge);
            else if (InputUtils.typeEquals(11, walletId))
                transactionIdView.setText(R.string.dmt);
            else if (InputUtils.typeEquals(12, walletId))
                transactionIdView.setText(R.string.dmt_commission);
            else if (InputUtils.typeEquals(13, walletId))
                transactionIdView.setText(R.string.dmt_activation);
            else if (InputUtils.typeEquals(14, walletId))
                transactionIdView.setText(R.string.dmt_refund);
            else if (InputUtils.typeEquals(15, walletId))
                transactionIdView.setText(R.string.dmt_refund_commission);
            else if (InputUtils.typeEquals(16, walletId))
                transactionIdView.setText(R.string.account_activation);
            else if (InputUtils.typeEquals(20, walletId) || InputUtils.typeEquals(23, walletId) || InputUtils.typeEquals(24, walletId))
                transactionIdView.setText(R.string.aeps);
            else if (InputUtils.typeEquals(21, walletId))
                transactionIdView.setText(R.string.commission);
            else if (InputUtils.typeEquals(22, walletId))
                transactionIdView.setText(R.string.surcharge);
            else if (InputUtils.typeEquals(25, walletId))
                transactionIdView.setText(R.string.settlement);
            else if (InputUtils.typeEquals(28, walletId))
                transactionIdView.setText(R.string.aeps_credit);
            else if (InputUtils.typeEquals(18, walletId))
                transactionIdView.setText(R.string.online_payment);
            else if (InputUtils.typeEquals(29, walletId))
                transactionIdView.setText(R.string.shopping_payment);
            else if (InputUtils.typeEquals(30, walletId))
                transactionIdView.setText(R.string.internal_payment_transfer);
            else if (InputUtils.typeEquals(31, walletId))
                transactionIdView.setText(R.string.internal_payment_transfer_charges);
            else if (InputUtils.typeEquals(32, walletId))
                transactionIdView.setText(R.string.dmt_surcharge);
            else if (InputUtils.typeEquals(17, walletId))
                transactionIdView.setText(R.string.pan_application);
            else if (InputUtils.typeEquals(19, walletId))
                transactionIdView.setText(R.string.refund_recharge_payment);
            else if (InputUtils.typeEquals(27, walletId))
                transactionIdView.setText(R.string.uti_charges);
            else if (InputUtils.typeEquals(26, walletId))
                transactionIdView.setText(R.string.uti_charges_refund);
            else if (InputUtils.typeEquals(34, walletId))
                transactionIdView.setText(R.string.payment_gateway_charges);
            else if (InputUtils.typeEquals(35, walletId))
                transactionIdView.setText(R.string.matm_transaction);
            else if (InputUtils.typeEquals(36, walletId))
                transactionIdView.setText(R.string.matm_commission);
            else if (InputUtils.typeEquals(37, walletId))
                transactionIdView.setText(R.string.matm_surcharge);
            else if (InputUtils.typeEquals(38, walletId))
                transactionIdView.setText(R.string.cancellation_charges);
            else if (InputUtils.typeEquals(39, walletId))
                transactionIdView.setText(R.string.refer_income);
            else if (InputUtils.typeEquals(41, walletId))
                transactionIdView.setText(R.string.dmt_surcharge_refund);
            else if (InputUtils.typeEquals(40, walletId))
                transactionIdView.setText(R.string.shopping_payment_refund);
            else if (InputUtils.typeEquals(42, walletId))
                transactionIdView.setText(R.string.aeps_refund);
            else if (InputUtils.typeEquals(43, walletId))
                transactionIdView.setText(R.string.aeps_commission_refund);
            else if (InputUtils.typeEquals(44, walletId))
                transactionIdView.setText(R.string.aeps_surcharge_refund);
            else if (InputUtils.typeEquals(45, walletId))
                transactionIdView.setText(R.string.offer);
        }
    }
}
