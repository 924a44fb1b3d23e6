/*
 * Collects an amount and a remark for one member chosen on the member list and sends a credit or
 * debit to the server. onCreate fills the member details, the commission card and the funding-type
 * dropdown from intent extras. onSubmitClick validates the input and, when the PIN preference is
 * on, first routes through EnterPIN, whose result reaches onActivityResult. submitTransfer builds
 * the encrypted parameter map and picks the regular or DMT endpoint from isDmtWallet. A successful
 * reply goes back to the caller as a RESULT_OK intent carrying the raw response, and the screen
 * closes.
 */
package com.dalrorex.settings;

import adapters.InputTextWatcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.EnterPIN;
import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import app.listeners.ItemClickDispatcher;

import app.measurement.ButtonStyler;

import network.ApiRequest;

import util.InputUtils;

public class FundTransferRequest extends AppCompatActivity implements ApiResponseListener {

    public TextView memberIDTxt, memberNameTxt, balTitleTxt, balanceTxt;
    public TextInputEditText amountTxt, remarkTxt;
    public CheckBox isAdvanceCB;
    public Button submitBtn;
    /**
     * balance is the member's balance as text and is used only for the debit limit check;
     * downlineId is the member ID sent as downline_id.
     */
    public String balance, downlineId;
    public AutoCompleteTextView autoTxt;
    /**
     * Holds the dropdown labels. Its entries come from the credit and debit flags, so it can hold
     * zero, one or two choices.
     */
    public ArrayList<String> fundingList;

    public Boolean isCredit = Boolean.FALSE;
    public Boolean isDebit = Boolean.FALSE;
    public TextView bnTxt;
    public CardView cvCommission;
    public TextView percentTxt;
    public TextView txtCommission;

    /**
     * These come from the intent. A commissionType of "" or "1" hides the commission card, and the
     * amount is then sent as typed.
     */
    public String commissionType = "";
    public String commission = "";
    public String isPercent = "";
    public Boolean isDmtWallet = Boolean.FALSE;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean error) {
        if (!error) {
            Intent intent = new Intent(this, FundTransfer.class);
            // The raw server reply travels back under "Response", which
            // FundTransfer.onActivityResult parses for its status and message.
            intent.putExtra("Response", response);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9874 is the request code onSubmitClick uses to start EnterPIN. The transfer is sent only
        // when that screen returns a true "Status" extra.
        if (requestCode == 9874 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean success = data.getBooleanExtra("Status", false);
                if (success) {
                    submitTransfer();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer_request);

        //To enable back button on Header
        getSupportActionBar().setTitle(R.string.add_debit_fund);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Initialization of XML layout variables to Java objects
        memberIDTxt = findViewById(R.id.tvMemberID);
        memberNameTxt = findViewById(R.id.tvMemberName);
        balTitleTxt = findViewById(R.id.tvBalance);
        balanceTxt = findViewById(R.id.txtBalance);
        amountTxt = findViewById(R.id.txtAmount);
        remarkTxt = findViewById(R.id.txtOptionalMessage);
        isAdvanceCB = findViewById(R.id.cbIsCredit);
        submitBtn = findViewById(R.id.btnSubmit);
        autoTxt = findViewById(R.id.txtSelectFunding);
        bnTxt = findViewById(R.id.tvBusinessName);
        cvCommission = findViewById(R.id.cvCommission);
        percentTxt = findViewById(R.id.tvPercent);
        txtCommission = findViewById(R.id.tvCommission);

        bnTxt.setVisibility(View.GONE);

        remarkTxt.addTextChangedListener(new InputTextWatcher(remarkTxt, 9));
        balTitleTxt.setText(getResources().getString(R.string.balance) + ":");

        Intent receiveIntent = getIntent();
        // All twelve extras must be present. If any is missing, none of the fields, flags or
        // dropdown entries are set, which leaves balance, downlineId and fundingList null.
        if (receiveIntent.hasExtra("ID") && receiveIntent.hasExtra("FirstName") && receiveIntent.hasExtra("LastName")
                && receiveIntent.hasExtra("Balance") && receiveIntent.hasExtra("DisplayID")
                && receiveIntent.hasExtra("is_credit") && receiveIntent.hasExtra("is_debit")
                && receiveIntent.hasExtra("is_dmt_wallet") && receiveIntent.hasExtra("BusinessName")
                && receiveIntent.hasExtra("commission_type") && receiveIntent.hasExtra("commission")
                && receiveIntent.hasExtra("is_percent")) {
            memberIDTxt.setText(receiveIntent.getStringExtra("DisplayID"));
            memberNameTxt.setText(receiveIntent.getStringExtra("FirstName") + " " + receiveIntent.getStringExtra("LastName"));
            balanceTxt.setText("\u20b9 " + receiveIntent.getStringExtra("Balance"));
            balance = receiveIntent.getStringExtra("Balance");
            downlineId = receiveIntent.getStringExtra("ID");
            isCredit = receiveIntent.getBooleanExtra("is_credit", false);
            isDebit = receiveIntent.getBooleanExtra("is_debit", false);
            isDmtWallet = receiveIntent.getBooleanExtra("is_dmt_wallet", false);
            bnTxt.setText(receiveIntent.getStringExtra("BusinessName"));
            commissionType = receiveIntent.getStringExtra("commission_type");
            commission = receiveIntent.getStringExtra("commission");
            isPercent = receiveIntent.getStringExtra("is_percent");

            fundingList = new ArrayList<>();

            // With both flags true the dropdown offers add and then deduct. With neither, it stays
            // empty and onSubmitClick rejects the blank selection.
            if (isCredit) {
                fundingList.add(getResources().getString(R.string.add_funding));
            }

            if (isDebit) {
                fundingList.add(getResources().getString(R.string.deduct_funding));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, fundingList);
            autoTxt.setAdapter(adapter);

            // Any commission type other than "" or "1" shows the commission card and makes
            // submitTransfer add the commission to credited amounts.
            if (commissionType.equals("") || commissionType.equals("1")) {
                cvCommission.setVisibility(View.GONE);
            } else {
                cvCommission.setVisibility(View.VISIBLE);
                // In the percent case the rate is shown beside the label: "2.50" becomes "(2.5%)",
                // while zero or unparseable text becomes "(0%)", because the signum branch always
                // writes a plain 0.
                if (InputUtils.equalsValue(1, isPercent)) {
                    BigDecimal bCommission;
                    try {
                        bCommission = new BigDecimal(commission);
                    } catch (Exception ex) {
                        bCommission = BigDecimal.ZERO;
                    }
                    String strCommission;
                    if (bCommission.signum() == 0) {
                        strCommission = new BigDecimal(BigInteger.ZERO, 0).toPlainString();
                    } else {
                        strCommission = bCommission.stripTrailingZeros().toPlainString();
                    }
                    percentTxt.setText("(" + strCommission + "%)");
                } else {
                    // Otherwise the commission is shown as a fixed value in txtCommission, which
                    // submitTransfer later parses and adds to the amount.
                    txtCommission.setText(commission);
                }

                // The amount watcher is attached only when a commission applies.
                amountTxt.addTextChangedListener(new InputTextWatcher(this, 2));

            }
        }

        autoTxt.setOnItemClickListener(new ItemClickDispatcher(this, 8));
        ButtonStyler.applyStyle(submitBtn);
    }

    /**
     * Wired from the layout's submit button. The checks run in order and only the first failure is
     * reported. Amounts that don't parse as numbers count as zero, so blank input fails the
     * positive-amount check.
     */
    public void onSubmitClick(View view) {
        Double amount, balanceDouble;
        Boolean isValid = Boolean.TRUE;
        String strHelp;

        try {
            amount = Double.parseDouble(amountTxt.getText().toString().trim());
        } catch (Exception ex) {
            amount = 0.0;
        }

        try {
            balanceDouble = Double.parseDouble(balance);
        } catch (Exception ex) {
            balanceDouble = 0.0;
        }

        if (autoTxt.getText().toString().trim().equals("")) {
            strHelp = getResources().getString(R.string.please_select_funding);
            AppUtils.showToast(this, strHelp);

            isValid = Boolean.FALSE;
        } else if (amount.compareTo(0.0) <= 0) {
            strHelp = getResources().getString(R.string.please_enter_amount);
            amountTxt.setError(strHelp);
            amountTxt.requestFocus();

            isValid = Boolean.FALSE;
        } else if (autoTxt.getText().toString().trim().equals(getResources().getString(R.string.deduct_funding)) && amount.compareTo(balanceDouble) == 1) {
            strHelp = getResources().getString(R.string.amount_should_be_less_than_or_equal_to_balance);
            AppUtils.showToast(this, strHelp);

            isValid = Boolean.FALSE;
        }

        // The ift_pin flag defaults to true, so the PIN step runs unless that preference has been
        // stored as false.
        if (isValid && getSharedPreferences("ift_pin_pref", MODE_PRIVATE).getBoolean("ift_pin", true)) {
            // EnterPIN answers RESULT_OK with "Status" for isRecharge, read in onActivityResult
            startActivityForResult(new Intent(this, EnterPIN.class).putExtra("isRecharge", true), 9874);
        } else if (isValid) {
            submitTransfer();
        }

    }

    /**
     * Runs either straight from onSubmitClick or after a confirmed PIN; every value this method
     * puts directly is passed through AppUtils.encrypt.
     */
    public final void submitTransfer() {
        HashMap<String, String> input = new HashMap<>();


        InputUtils.putText(remarkTxt, input, "remark");

        //is_advance
        if (isAdvanceCB.isChecked()) {
            input.put("is_advance", AppUtils.encrypt("1"));
        } else {
            input.put("is_advance", AppUtils.encrypt("0"));
        }

        // The selected label decides the status: the add-funding text sends "1", and any other
        // text, including deduct-funding, sends "0".
        if (autoTxt.getText().toString().trim().equals(getResources().getString(R.string.add_funding))) {
            input.put("status", AppUtils.encrypt("1"));
            // Without commission the typed amount is sent as is. With commission the sum is sent:
            // amount "1000" and txtCommission "20" give "1020", and text that fails to parse
            // counts as zero.
            if (commissionType.equals("") || commissionType.equals("1")) {
                InputUtils.putText(amountTxt, input, "amount");
            } else {
                BigDecimal amount, commission;

                try {
                    amount = new BigDecimal(amountTxt.getText().toString().trim());
                } catch (Exception ex) {
                    amount = BigDecimal.ZERO;
                }

                try {
                    commission = new BigDecimal(txtCommission.getText().toString().trim());
                } catch (Exception ex) {
                    commission = BigDecimal.ZERO;
                }

                String strAmount = amount.add(commission).toPlainString();
                input.put("amount", AppUtils.encrypt(strAmount));
            }
        } else {
            input.put("status", AppUtils.encrypt("0"));
            InputUtils.putText(amountTxt, input, "amount");
        }

        //Downline_id
        input.put("downline_id", AppUtils.encrypt(downlineId));

        //Transferer id
        input.put("transferer_id", AppUtils.encrypt(AppUtils.token));

        String url;
        if (isDmtWallet) {
            url = ApiUrls.DMT_FUND_TRANSFER;
        } else {
            url = ApiUrls.FUND_TRANSFER;
        }

        // The reply comes back to onResponse on this activity.
        new ApiRequest(FundTransferRequest.this, FundTransferRequest.this, url, input, FundTransferRequest.this, Boolean.TRUE).execute();
    }
}
