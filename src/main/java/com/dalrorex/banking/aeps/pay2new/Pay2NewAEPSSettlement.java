/*
 * Collects settlement details (transfer mode, credit account, IFSC, holder name and amount) and
 * sends a settlement request once the user confirms. The fields may be prefilled from a
 * Beneficiary passed in the starting intent. onTransferClick validates the mode and amount and
 * shows a yes/no dialog. A PaymentRequest is started only from onActivityResult, and
 * onStringResult then builds the encrypted parameters and posts them to the settlement endpoint.
 * onResponse handles the reply.
 */
package com.dalrorex.banking.aeps.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import androidx.appcompat.app.AppCompatActivity;
import util.InputUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import app.callback.PaymentRequest;

import org.json.JSONObject;

import app.handlers.LinePathHandler;

import app.aeps.CallbackAdapter;

import v3.Beneficiary;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StringCallback;

public class Pay2NewAEPSSettlement extends AppCompatActivity implements StringCallback, ApiResponseListener
{
/*=========== Variable declaration =================================*/
    public AutoCompleteTextView transactionModeInput;
    public TextInputEditText creditAccountInput, ifscInput, beneficiaryNameInput, bankInput, amountInput;
    public Button transferButton;

/*=========== Entry point of activity ==============================*/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_aepssettlement);
        getSupportActionBar().setTitle(R.string.settlement);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        transactionModeInput = (AutoCompleteTextView) findViewById(R.id.txtTransactionMode);
        amountInput = (TextInputEditText) findViewById(R.id.txtAmount);
        transferButton = (Button) findViewById(R.id.btnTransfer);
        creditAccountInput = (TextInputEditText) findViewById(R.id.txtCreditAccount);
        ifscInput = (TextInputEditText) findViewById(R.id.txtIFSCCode);
        beneficiaryNameInput = (TextInputEditText) findViewById(R.id.txtBeneficiaryName);
        bankInput = (TextInputEditText) findViewById(R.id.txtBank);

        InputFilter[] effectiveFilters = new InputFilter[2];
        effectiveFilters[0] = new InputFilter.AllCaps();
        effectiveFilters[1] = new InputFilter.LengthFilter(11);

        ifscInput.setFilters(effectiveFilters);
        ButtonStyler.style(transferButton);
        Intent intent = getIntent();
        // Without this extra the fields stay empty for manual entry. With it, the Beneficiary's
        // name, IFSC, account number and bank are copied into the form.
        if(intent.hasExtra("Beneficiary"))
        {
            Beneficiary b = (Beneficiary)intent.getSerializableExtra("Beneficiary");
            beneficiaryNameInput.setText(b.name);
            ifscInput.setText(b.ifsc);
            creditAccountInput.setText(b.accountNumber);
            bankInput.setText(b.bank);
        }
        // Only IMPS and NEFT are offered as suggestions, and onStringResult maps only these exact
        // texts to an operator code.
        ArrayList modes = new ArrayList();
        modes.add("IMPS");
        modes.add("NEFT");
        ArrayAdapter aa = new ArrayAdapter(this, R.layout.list_item, R.id.txt, modes);
        transactionModeInput.setAdapter(aa);
    }

/*=========== Overriden methods ====================================*/

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onTransferClick(View view)
    {
        Boolean success = true;
        BigDecimal amount;
        // Empty or non-numeric amount text falls back to zero, so it fails the amount check
        // instead of throwing.
        try
        {
            amount = new BigDecimal(amountInput.getText().toString().trim());
        }
        catch(Exception e)
        {
            amount = BigDecimal.ZERO;
        }

        // Only checks that the mode is not empty, so typed text other than IMPS or NEFT passes
        // here.
        if(transactionModeInput.getText().toString().trim().equals(""))
        {
            success = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_mode));
        }
        else if(amount.compareTo(BigDecimal.ZERO) < 1)
        {
            // A compareTo result below 1 means the amount is zero or negative. "0" and "-5" are
            // rejected here, while "0.01" passes.
            success = false;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        }
        // Nothing is sent from this method. The yes and no buttons are handled by the listener
        // objects given to them.
        if(success)
        {
            MaterialDialog.Builder alert = new MaterialDialog.Builder(this);
            alert.setTitle(getSupportActionBar().getTitle().toString());
            alert.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_transfer));
            alert.setPositiveButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new CallbackAdapter(this, 0));
            alert.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new LinePathHandler(10));
            alert.build().show();
        }
    }

    @Override
    public void onStringResult(String ipAddress)
    {
        HashMap params = new HashMap();
        String service_code = "";
        // The mode text is compared untrimmed and case-sensitively, so " IMPS" or "imps" match
        // neither branch and service_code keeps its initial value.
        if(transactionModeInput.getText().toString().compareTo("IMPS") == 0)
            service_code = "AEPSSETI";
        else if(transactionModeInput.getText().toString().compareTo("NEFT") == 0)
            service_code = "AEPSSETN";

        // Every value is encrypted with AppUtils.encrypt before it is put, including the location
        // and the string received as ipAddress.
        params.put("operator_code", AppUtils.encrypt(service_code));
        InputUtils.putEncrypted(beneficiaryNameInput,params, "ac_holder_name");
        InputUtils.putEncrypted(creditAccountInput,params, "account_number");
        params.put("latitude", AppUtils.encrypt(AppUtils.latitude));
        params.put("longitude", AppUtils.encrypt(AppUtils.longitude));
        params.put("ip", AppUtils.encrypt(ipAddress));
        InputUtils.putEncrypted(ifscInput,params, "ifsc");
        params.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));

        ApiRequest request = new ApiRequest(this, this, ApiUrls.settlementUrl, params,
                this, true);
        request.send();
    }

    @Override
    public void onResponse(String response, boolean isError)
    {
        // Replies with isError true are ignored, and the screen stays open.
        if(!isError)
        {
            JSONObject json;
            try
            {
                json = new JSONObject(response);
                String status = json.getString("status");
                String message = json.getString("message");
                // Statuses "1" and "3" both show the message and close the screen. Any other
                // status shows the message and keeps the form, so the user can retry.
                if(status.equals("1"))
                {
                    AppUtils.showToast(this, message);
                    finish();
                }
                else if(status.equals("3"))
                {
                    AppUtils.showToast(this, message);
                    finish();
                }
                else
                {
                    AppUtils.showToast(this, message);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Continues only for request code 9874 with RESULT_OK, a non-null intent and a true Status
        // extra. This is the only place in this class that starts a PaymentRequest, so the
        // settlement is sent only through this path.
        if(requestCode == 9874 && resultCode == RESULT_OK)
        {
            if((data != null) && (data.getBooleanExtra("Status", false)))
            {
                new PaymentRequest(this, this, this).start();
            }
        }
    }
}
