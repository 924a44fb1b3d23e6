/*
 * Collects and submits a fund request, with three server calls sequenced through a single
 * onResponse by the requestState field. onCreate sets STATE_BANKS and requests fundBanks. The bank
 * reply fills the bank dropdown, switches to STATE_LOCK and requests fundRequestLock. The lock
 * reply stores a minimum amount in lockedAmount and shows it as helper text. onSendRequestClick
 * runs an ordered validation chain and, if every check passes, sets STATE_SUBMIT and posts the
 * encrypted form to fundRequest. A successful submit shows the server message and closes the
 * screen.
 */
package com.dalrorex.add_money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import network.ApiRequest;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.BankItem;

import app.handlers.ValidationUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import listeners.SelectionListener;
import listeners.ViewClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

import app.measurement.ButtonStyler;

import util.InputUtils;

public class FundRequest extends AppCompatActivity implements ApiResponseListener
{
    /**
     * Equals the initial value of requestState. The other states are Integer fields compared with
     * compareTo in onResponse.
     */
    public static final int STATE_IDLE = 0;
    public final Integer STATE_BANKS = 1;
    public final Integer STATE_LOCK = 7;
    public final Integer STATE_SUBMIT = 2;
    public TextInputEditText paymentDateInput;
    public TextInputEditText transactionNumberInput;
    public TextInputEditText amountInput;
    public TextInputEditText remarkInput;
    public AutoCompleteTextView bankInput;
    public AutoCompleteTextView paymentModeInput;
    public TextInputLayout amountLayout;
    public Button sendButton;
    public TextInputLayout transactionNumberLayout;
    public TextView bankIdView;
    /**
     * Stays empty until the lock reply succeeds. An empty value fails Double parsing in
     * onSendRequestClick and so imposes a minimum of zero.
     */
    public String lockedAmount = "";
    /**
     * Read from the "isDMT" extra. It decides whether fund_request_type is sent as "2" or "1".
     */
    public Boolean isDmt = false;

    @Override
    public final boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    @Override
    public final void onResponse(String response, boolean error)
    {
        if(!error)
        {
            // All three requests report to this one method, so the state set just before each
            // request decides which branch parses the reply.
            if (requestState.compareTo(STATE_BANKS) == 0)
            {
                //get response and update the list
                //fill data in the list
                ArrayList<BankItem> listItems = new ArrayList<>();
                try
                {
                    JSONObject json = new JSONObject(response);
                    if (json.getString("status").equals("1"))
                    {
                        JSONArray jsonArray = json.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonData = jsonArray.getJSONObject(i);

                            String id = jsonData.getString("id");
                            String name = jsonData.getString("name");
                            String accountNumber = jsonData.getString("account_number");
                            // For a bank named ABC with account 1234, the row reads "ABC", then a
                            // new line, then "(" + the account_number string + ": 1234)".
                            String display = name + "\n(" + getResources().getString(R.string.account_number) + ": " + accountNumber + ")";

                            listItems.add(new BankItem(id, display));
                        }
                    }
                    else
                    {
                        String message = json.getString("message");
                        AppUtils.showToast(this, message);
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }

                // Apply the bank list to the bank input
                ArrayAdapter<BankItem> adapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, listItems);

                bankInput.setAdapter(adapter);
                bankInput.setOnItemClickListener(new SelectionListener(this, 1));

                // Must change before the next request is sent so its reply is routed to the lock
                // branch rather than parsed as a bank list again.
                requestState = STATE_LOCK;

                HashMap<String, String> requestData = new HashMap<>();

                new ApiRequest(this, this, ApiUrls.fundRequestLock, requestData, this, Boolean.TRUE).show();
            }
            else if (requestState.compareTo(STATE_LOCK) == 0)
            {
                try
                {
                    JSONObject json = new JSONObject(response);

                    if (json.getString("status").equals("1"))
                    {
                        JSONObject data = json.getJSONObject("data");
                        BigDecimal bdValue;
                        try
                        {
                            // A missing or non-numeric fund_request_lock falls back to zero
                            // instead of failing the whole reply.
                            bdValue = new BigDecimal(data.getString("fund_request_lock"));
                        }
                        catch (Exception ex)
                        {
                            bdValue = BigDecimal.ZERO;
                        }

                        // Zero is given scale 0 so it prints as "0". Other values lose trailing
                        // zeros and toPlainString avoids exponent form: "1000.00" becomes 1E+3 and
                        // then "1000".
                        if (bdValue.signum() == 0)
                        {
                            bdValue = new BigDecimal(BigInteger.ZERO, 0);
                        }
                        else
                        {
                            bdValue = bdValue.stripTrailingZeros();
                        }
                        lockedAmount = bdValue.toPlainString();
                    }
                    else
                    {
                        String message = json.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Runs whether or not the reply succeeded, so on failure the helper text is
                // formatted with the previous lockedAmount, initially "".
                amountLayout.setHelperText(getResources().getString(R.string.inst_1, lockedAmount));
            }
            else if (requestState.compareTo(STATE_SUBMIT) == 0)
            {
                try
                {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    String mesage = json.getString("message");
                    if (status.equals("1"))
                    {
                        AppUtils.showToast(FundRequest.this, mesage);
                        // The screen closes only on status "1". Otherwise the message is shown and
                        // the form stays open for correction.
                        finish();
                    }
                    else
                    {
                        AppUtils.showToast(FundRequest.this, mesage);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    public ArrayList<String> paymentModes;

    /**
     * Starts at 0 (STATE_IDLE) until onCreate moves it to STATE_BANKS.
     */
    public Integer requestState = 0;

    public TextView paymentModeView;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);

        getSupportActionBar().setTitle(R.string.fund_request);
        getSupportActionBar().show();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //get references to edit text views
        paymentDateInput = findViewById(R.id.txtPaymentDate);
        transactionNumberInput = findViewById(R.id.txtTransactionNumber);
        amountInput = findViewById(R.id.txtAmount);
        remarkInput = findViewById(R.id.txtRemark);
        amountLayout = findViewById(R.id.ipAmount);
        sendButton = findViewById(R.id.btnSendRequest);
        transactionNumberLayout = findViewById(R.id.ipTransactionNumber);
        bankIdView = findViewById(R.id.tvToBankID);
        bankInput = findViewById(R.id.txtToBank);
        paymentModeView = findViewById(R.id.tvPaymentMode);
        paymentModeInput = findViewById(R.id.txtPaymentMode);

        Intent intent = getIntent();

        if (intent.hasExtra("isDMT"))
            isDmt = intent.getBooleanExtra("isDMT", false);

        // The bank, payment mode and date fields each get a ViewClickListener, distinguished by
        // the indices 0, 1 and 2.
        bankInput.setOnClickListener(new ViewClickListener(this, 0));
        paymentModeInput.setOnClickListener(new ViewClickListener(this, 1));
        paymentDateInput.setOnClickListener(new ViewClickListener(this, 2));

        // The eight payment mode labels are added in this order and shown in the dropdown in that
        // order.
        paymentModes = new ArrayList<>();

        paymentModes.add(getResources().getString(R.string.cash));
        paymentModes.add(getResources().getString(R.string.upi));
        paymentModes.add(getResources().getString(R.string.cheque));
        paymentModes.add(getResources().getString(R.string.neft));
        paymentModes.add(getResources().getString(R.string.rtgs));
        paymentModes.add(getResources().getString(R.string.imps));
        paymentModes.add(getResources().getString(R.string.third_party_app));
        paymentModes.add(getResources().getString(R.string.payment_gateway));

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, paymentModes);

        paymentModeInput.setAdapter(adapter);
        paymentModeInput.setOnItemClickListener(new SelectionListener(this, 0));

        // A caller-supplied amount is prefilled and the field is disabled so it cannot be edited,
        // and its helper text is turned off.
        if (intent.hasExtra("Amount"))
        {
            String x = intent.getStringExtra("Amount");
            amountInput.setText(x);
            amountLayout.setHelperTextEnabled(false);
            amountInput.setEnabled(false);
        }

        // Set before the first request so its reply takes the bank branch of onResponse.
        requestState = STATE_BANKS;

        HashMap<String, String> requestData = new HashMap<>();

        new ApiRequest(this, this, ApiUrls.fundBanks, requestData, this, Boolean.TRUE).show();

        ButtonStyler.apply(sendButton, paymentDateInput);
    }


    /**
     * Checks run in a fixed order, and only the first failure is reported. Each failure sets
     * inputValid to false and usually sets an error or toast and focus on the offending field.
     */
    public void onSendRequestClick(View view)
    {
        String amountString = amountInput.getText().toString().trim();
        String paymentMode = paymentModeView.getText().toString().trim();

        Double giveAmount;
        try
        {
            // An empty or non-numeric amount becomes 0 and is then rejected by the positive-amount
            // check below.
            giveAmount = Double.parseDouble(amountString);
        } catch (Exception e)
        {
            giveAmount = 0.00;
        }

        Double minAmount;
        try
        {
            // The minimum comes from the lock reply. An empty lockedAmount parses to 0, so any
            // positive amount passes.
            minAmount = Double.parseDouble(lockedAmount);
        } catch (Exception e)
        {
            minAmount = 0.00;
        }

        Boolean inputValid;
        // The bank and payment mode views hold "0" while nothing is selected, which is treated as
        // missing input.
        if (ValidationUtils.isTextEqual(bankIdView, "0"))
        {
            inputValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_bank));
        }
        else if (ValidationUtils.isInputEqual(paymentDateInput, ""))
        {
            inputValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_payment_date));
        }
        else if (ValidationUtils.isTextEqual(paymentModeView, "0"))
        {
            inputValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_payment_mode));
        }
        else if (ValidationUtils.isInputEqual(transactionNumberInput, ""))
        {
            inputValid = false;
            transactionNumberInput.requestFocus();

            // The payment mode text is compared with numeric codes to pick the prompt. For
            // example, "2" asks for a cheque number, "3" or "4" for a bank UTR, and "5" for an
            // IMPS reference. Code "12" and any unlisted code get the same generic prompt.
            if (paymentMode.equals(String.valueOf(2)))
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_cheque_number));
            else if (paymentMode.equals(String.valueOf(3)) || paymentMode.equals(String.valueOf(4)))
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_bank_utr_number));
            else if (paymentMode.equals(String.valueOf(5)))
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_imps_reference_number));
            else if (paymentMode.equals(String.valueOf(6)) || paymentMode.equals(String.valueOf(8)) || paymentMode.equals(String.valueOf(9))
                    || paymentMode.equals(String.valueOf(10)) || paymentMode.equals(String.valueOf(11)))
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_upi_transaction_id));
            else if (paymentMode.equals(String.valueOf(7)))
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_payment_reference_number));
            else if (paymentMode.equals(String.valueOf(12)))
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_transaction_number));
            else
                transactionNumberInput.setError(getResources().getString(R.string.please_enter_transaction_number));
        }
        else if (paymentMode.equals(String.valueOf(5)) && (InputUtils.textLength(transactionNumberInput) != 12))
        {
            inputValid = false;
            transactionNumberInput.setError(getResources().getString(R.string.please_enter_valid_12_digit_imps_reference_number));
            transactionNumberInput.requestFocus();
        }
        else if (paymentMode.equals(String.valueOf(6)) && (InputUtils.textLength(transactionNumberInput) != 12))
        {
            inputValid = false;
            transactionNumberInput.setError(getResources().getString(R.string.please_enter_valid_12_digit_upi_transaction_id));
            transactionNumberInput.requestFocus();
        }
        else if (giveAmount.compareTo(0.00) <= 0)
        {
            inputValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        }
        else if (giveAmount.compareTo(minAmount) < 0)
        {
            inputValid = false;
            amountInput.setError(getResources().getString(R.string.inst_1, lockedAmount));
            amountInput.requestFocus();
        }
        else if (ValidationUtils.isInputEqual(remarkInput, ""))
        {
            inputValid = false;
            remarkInput.setError(getResources().getString(R.string.please_enter_remark));
            remarkInput.requestFocus();
        }
        else
            inputValid = true;

        if (inputValid)
        {
            // Set before the request so its reply takes the submit branch of onResponse.
            requestState = STATE_SUBMIT;

            HashMap<String, String> requestData = new HashMap<>();
            // Every field is encrypted individually, either with AppUtils.encrypt or through
            // InputUtils.putEncrypted, under the key the server expects.
            requestData.put("to_bank", AppUtils.encrypt(bankIdView.getText().toString().trim()));
            InputUtils.putEncrypted(amountInput, requestData, "amount");
            requestData.put("payment_mode", AppUtils.encrypt(paymentModeView.getText().toString().trim()));

            InputUtils.putEncrypted(transactionNumberInput, requestData, "utr_number");

            String tDate;

            try
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

                SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");

                // Reparses the day/month/year text from the date field and emits it as
                // year-month-day.
                tDate = dateFormat.format(dt.parse(paymentDateInput.getText().toString().trim()));
            } catch (ParseException e)
            {
                // An unparseable date is still submitted, as an encrypted empty string.
                tDate = "";
                e.printStackTrace();
            }

            requestData.put("payment_date", AppUtils.encrypt(tDate));
            InputUtils.putEncrypted(remarkInput, requestData, "remark");
            // The DMT flag from the intent maps to type "2", and everything else maps to "1".
            requestData.put("fund_request_type", AppUtils.encrypt(isDmt ? "2" : "1"));

            new ApiRequest(this, this, ApiUrls.fundRequest, requestData, this, Boolean.TRUE).show();
        }
    }
}
