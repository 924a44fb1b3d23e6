/*
 * Collects a new beneficiary's name, bank, IFSC code and account number, checks them on the device
 * and submits them to the add-beneficiary endpoint. onCreate sends a bank-list request, and its
 * reply fills the bank suggestions. onAddClick validates the form and, when every check passes,
 * starts a PaymentRequest; onStringResult then builds the encrypted parameter map and sends it.
 * Both requests reply to the single onResponse, so the state field must be set before each send to
 * tell the replies apart. A successful add returns RESULT_OK to the caller and closes the screen.
 */
package com.dalrorex.banking.aeps.pay2new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import app.listeners.ItemClickDispatcher;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AppCompatActivity;
import util.InputUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.callback.PaymentRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import app.handlers.ValidationUtils;

import app.aeps.BankOption;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StringCallback;

public class Pay2NewAEPSAddBeneficiary extends AppCompatActivity implements ApiResponseListener, StringCallback
{
/*=========== Variable declaration =================================*/

    public TextInputEditText nameInput, ifscInput, accountNumberInput;
    public AutoCompleteTextView bankInput;
    public Button addButton;

    /**
     * Tracks which request is in flight: 0 before any, stateLoadBanks while the bank list loads,
     * and stateSubmit once a submission is sent. onResponse compares against it to choose how to
     * parse the reply.
     */
    public Integer state = 0;
    public final Integer stateLoadBanks = 1;
    public final Integer stateSubmit = 2;

    /**
     * Holds the BankOption entries from the last bank-list reply. The adapter shows them, and
     * onAddClick checks the typed bank name against them. Each bank-list reply replaces the list
     * rather than appending to it.
     */
    public ArrayList banks = new ArrayList();

    /**
     * Checks the fields in a fixed order and stops at the first failure, setting an error and
     * focus on that one field only. Submission starts only if every check passes.
     */
    public void onAddClick(View view)
    {
        Boolean success = true;
        if(ValidationUtils.textEquals(nameInput, ""))
        {
            success = false;
            nameInput.setError(getResources().getString(R.string.please_enter_account_holder_name));
            (nameInput).requestFocus();
        }
        else if(bankInput.getText().toString().trim().equals(""))
        {
            success = false;
            bankInput.setError(getResources().getString(R.string.please_enter_bank));
            bankInput.requestFocus();
        }
        else
        {
            // The typed bank must equal a loaded bank name exactly, with both trimmed. The
            // comparison is case-sensitive, so "state bank" does not match "State Bank". While the
            // list is empty, or failed to load, every bank is rejected.
            String bank = bankInput.getText().toString().trim();

            ArrayList banks = this.banks;
            Boolean validBank = false;

            for(int i = 0; i < banks.size(); i++)
            {
                BankOption b = (BankOption)banks.get(i);
                if(b.name.trim().equals(bank))
                    validBank = true;
            }

            if(!validBank)
            {
                success = false;
                bankInput.setError(getResources().getString(R.string.please_enter_valid_bank));
                bankInput.requestFocus();
            }
            else if(ValidationUtils.textEquals(ifscInput, ""))
            {
                success = false;
                ifscInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
                (ifscInput).requestFocus();
            }
            else if(InputUtils.trimmedLength(ifscInput) < 11)
            {
                // The IFSC filter set in onCreate stops input beyond 11 characters, and this
                // branch rejects a length below 11. A 10-character entry such as "ABCD012345"
                // stops here.
                success = false;
                ifscInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                (ifscInput).requestFocus();
            }
            else if(ValidationUtils.textEquals(accountNumberInput, ""))
            {
                success = false;
                accountNumberInput.setError(getResources().getString(R.string.please_enter_account_number));
                accountNumberInput.requestFocus();
            }
        }
        // PaymentRequest receives this activity as its callbacks. The beneficiary request itself
        // is built and sent in onStringResult, not here.
        if(success)
        {
            new PaymentRequest(this, this, this).start();
        }
    }

    @Override
    public void onStringResult(String ipAddress)
    {
        // Every value is encrypted with AppUtils.encrypt before it is put into the map, including
        // the current latitude, the longitude and the string passed in as ipAddress.
        HashMap params = new HashMap();
        params.put("bank", AppUtils.encrypt(bankInput.getText().toString().trim()));
        InputUtils.putEncrypted(nameInput, params, "account_holder_name");
        InputUtils.putEncrypted(accountNumberInput,params, "account_number");
        InputUtils.putEncrypted(ifscInput, params, "ifsc");
        params.put("latitude", AppUtils.encrypt(AppUtils.latitude));
        params.put("longitude", AppUtils.encrypt(AppUtils.longitude));
        params.put("ip", AppUtils.encrypt(ipAddress));
        // Set before sending so that onResponse handles the reply as a submission, not as a bank
        // list.
        state = stateSubmit;
        String url = ApiUrls.addBeneficiaryUrl;
        ApiRequest request = new ApiRequest(this, this, url, params, this, true);
        request.send();
    }

    @Override
    public void onResponse(String response, boolean isError)
    {
        if(!isError)
        {
            // Replies with isError true are ignored in both states.
            if(state.compareTo(stateLoadBanks) == 0)
            {
                banks = new ArrayList();
                JSONObject json;
                try
                {
                    // A reply without status, or any entry missing name, ifscGlobal or bankId,
                    // throws into the catch. Entries added before the failure stay in the list.
                    json = new JSONObject(response);
                    if(json.getString("status").equals("1"))
                    {
                        JSONArray jsonArray = json.getJSONArray("data");
                        for(int i = 0; i < jsonArray.length(); i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String b = jsonObject.getString("name");
                            String code = jsonObject.getString("ifscGlobal");
                            String id = jsonObject.getString("bankId");
                            BankOption bank = new BankOption();
                            bank.name = b;
                            bank.code = code;
                            this.banks.add(bank);
                        }
                    }
                    else
                    {
                        String message = json.getString("message");
                        AppUtils.showToast(this, message);
                    }
                }
                catch(Exception e) { e.printStackTrace(); }

                // The adapter is attached even when parsing failed, in which case the field offers
                // only the entries parsed so far, or none. Suggestions appear once three
                // characters are typed.
                ArrayAdapter aa = new ArrayAdapter(this, R.layout.list_item, R.id.txt, banks);
                bankInput.setAdapter(aa);
                bankInput.setThreshold(3);
                bankInput.setOnItemClickListener(new ItemClickDispatcher(this, 12));
            }
            else if(state.compareTo(stateSubmit) == 0)
            {

                JSONObject json;
                try
                {
                    json = new JSONObject(response);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    if(status.equals("1"))
                    {
                        // On status "1" the caller gets RESULT_OK and this screen finishes. Any
                        // other status only shows the message and keeps the form for another try.
                        AppUtils.showToast(this, message);
                        Intent intent = new Intent(this, Pay2NewAEPSBeneficiaries.class);
                        setResult(Activity.RESULT_OK, intent);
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
    }

/*=========== Overriden methods ====================================*/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_aepsadd_beneficiary);
        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        nameInput = (TextInputEditText) findViewById(R.id.txtBeneficiaryName);
        ifscInput = (TextInputEditText) findViewById(R.id.txtIFSCCode);
        accountNumberInput = (TextInputEditText) findViewById(R.id.txtAccountNumber);
        bankInput = (AutoCompleteTextView) findViewById(R.id.txtBeneficiaryBank);
        addButton = (Button) findViewById(R.id.btnAdd);

        // AllCaps upper-cases the IFSC letters as they are entered, and LengthFilter stops input
        // beyond 11 characters.
        InputFilter[] effectiveFilters = new InputFilter[2];
        effectiveFilters[0] = new InputFilter.AllCaps();
        effectiveFilters[1] = new InputFilter.LengthFilter(11);
        ifscInput.setFilters(effectiveFilters);

        // initialize the banks
        state = stateLoadBanks;
        // state was set to stateLoadBanks just above, so the reply goes to the bank-list branch of
        // onResponse. The empty map means no parameters are sent.
        String url = ApiUrls.bankListUrl;
        ApiRequest request = new ApiRequest(this, this, url, new HashMap(), this, true);
        request.send();

        ButtonStyler.style(addButton);
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Handles the action-bar up arrow the same way as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
