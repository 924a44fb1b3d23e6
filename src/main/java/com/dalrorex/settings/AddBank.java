/*
 * Collects and validates a customer's bank account, then saves it with one ADD_BANK request,
 * either as a new account or as an update of one passed in. onCreate fills the form when editing
 * and starts a BANK_LIST request whose handler is given this activity as its ArrayListCallback, so
 * onListLoaded receives the bank names that feed the autocomplete and the bank check in
 * onAddClick. onAddClick runs its checks in order and sends only when all pass, first setting
 * requestState so that onResponse acts on the save reply. On success the activity finishes with
 * RESULT_OK and an intent chosen by how it was launched.
 */
package com.dalrorex.settings;

import adapters.ActionClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.dalrorex.R;
import com.dalrorex.add_money.FundRequest;
import com.dalrorex.banking.onboarding.pay2new.EKYC;
import com.google.android.material.textfield.TextInputEditText;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ArrayListCallback;
import app.core.BankItem;
import app.core.CustomerBankItem;
import app.core.JsonResponseHandler;

import app.handlers.ValidationUtils;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.listeners.StringListAdapter;
import app.listeners.ItemClickDispatcher;

import app.measurement.ButtonStyler;

import network.ApiRequest;

import org.json.JSONObject;

public class AddBank extends AppCompatActivity implements ArrayListCallback, ApiResponseListener
{
    /**
     * Launch flags read from the intent extras in onCreate, where the if/else chain sets at most
     * one of them; onResponse checks isFundRequest before isEKYC to pick the result intent.
     */
    public Boolean isFundRequest = false;
    public Boolean isEdit = false, isEKYC = false;
    /**
     * Id of the saved record being edited, sent as "id" only when isEdit is true; it is separate
     * from the bank id shown in bankIdView.
     */
    public String bankId = "";
    public TextView bankIdView;
    public AutoCompleteTextView bankNameInput;
    public TextInputEditText accountHolderInput, accountNumberInput, ifscInput, branchInput, mobileInput;
    public AutoCompleteTextView accountTypeInput;
    public Button addButton;

    /**
     * Stays 0 until onAddClick sends the save request and sets it to validState; onResponse
     * ignores replies while the two differ.
     */
    public Integer requestState = 0;
    public final Integer validState = 2;

    /**
     * Replaced by the list given to onListLoaded; until then it is empty, and that empty list is
     * what onAddClick passes to BankItem.isValidBank.
     */
    public ArrayList bankNames = new ArrayList();

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);

        getSupportActionBar().setTitle(R.string.add_bank);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankIdView = (TextView) findViewById(R.id.txtBankID);
        bankNameInput = (AutoCompleteTextView) findViewById(R.id.txtBank);
        accountHolderInput = (TextInputEditText) findViewById(R.id.txtAccountHolderName);
        accountNumberInput = (TextInputEditText) findViewById(R.id.txtAccountNumber);
        ifscInput = (TextInputEditText) findViewById(R.id.txtIFSCCode);
        branchInput = (TextInputEditText) findViewById(R.id.txtBranch);
        mobileInput = (TextInputEditText) findViewById(R.id.txtMobileNumber);
        addButton = (Button) findViewById(R.id.btnAdd);


        accountTypeInput = (AutoCompleteTextView) findViewById(R.id.txtAccountType);
        accountTypeInput.setOnClickListener(new ActionClickListener(this, 13));

        //Auto capitalize input on every entry
        InputFilter allCaps = new InputFilter.AllCaps();
        // Uppercases each entry and caps the IFSC field at 11 characters, the exact length
        // onAddClick later requires.
        InputFilter fourDigits = new InputFilter.LengthFilter(11);
        ifscInput.setFilters(new InputFilter[]{allCaps, fourDigits});

        ArrayList accountTypes = new ArrayList();
        accountTypes.add(this.getResources().getString(R.string.saving));
        accountTypes.add(this.getResources().getString(R.string.current));
        StringListAdapter accountTypeAdapter = new StringListAdapter(this, R.layout.list_item, R.id.txt, accountTypes, 1);
        accountTypeInput.setAdapter(accountTypeAdapter);

        //If this activity is launching for edit bank
        Intent intent = getIntent();
        // Extras are checked in this order and only the first match is used, so an intent with
        // isFundRequest never enters edit mode even if it also carries Bank.
        if(intent.hasExtra("isFundRequest"))
            isFundRequest = intent.getBooleanExtra("isFundRequest", false);
        else if(intent.hasExtra("isEdit") && intent.hasExtra("Bank"))
        {
            // Edit mode needs both the isEdit and Bank extras; the Bank extra is cast to
            // CustomerBankItem, whose fields prefill the form.
            isEdit = intent.getBooleanExtra("isEdit", false);

            CustomerBankItem item = (CustomerBankItem)intent.getSerializableExtra("Bank");
            bankId = item.id;
            String accountType = item.accountType;
            // The bank's own id goes into bankIdView, which the checks and the bank_id parameter
            // read, while item.id is kept in bankId.
            bankIdView.setText(item.bankId);
            bankNameInput.setText(item.bankName);
            accountHolderInput.setText(item.accountHolderName);
            accountNumberInput.setText(item.accountNumber);
            ifscInput.setText(item.ifsc);
            branchInput.setText(item.branch);
            mobileInput.setText(item.mobileNumber);

            // Account type codes map back to labels: "1" gives saving and a value
            // InputUtils.equalsNumber matches to 2 gives current; any other code leaves the field
            // empty, so the save check will ask for a type.
            if(accountType.equals(Integer.valueOf(1).toString()))
                accountTypeInput.setText(R.string.saving);
            else if(InputUtils.equalsNumber(2, accountType))
                accountTypeInput.setText(R.string.current);

            addButton.setText(R.string.update);
        }
        else if(intent.hasExtra("isEKYC"))
            isEKYC = intent.getBooleanExtra("isEKYC", false);

        String url = ApiUrls.BASE_URL;
        HashMap<String, String> bankparams = new HashMap<String, String>();
        // The bank-list request takes this handler as its listener, and the handler gets this
        // activity as the ArrayListCallback; onResponse only acts once requestState equals
        // validState, so any reply reaching it before a save is skipped.
        JsonResponseHandler listener = new JsonResponseHandler(this, this, bankparams, this);
        Boolean dialog = true;
        new ApiRequest(this, this, ApiUrls.BANK_LIST, bankparams, listener, dialog).execute();

        ButtonStyler.apply(addButton);
    }

    /**
     * Runs the checks top to bottom and stops at the first failure, marking only that field with
     * an error and focus (account type uses a toast instead); for example an IFSC of 10 characters
     * passes the empty check but fails the length check.
     */
    public void onAddClick(View view)
    {
        Boolean valid = false;

        // A bank id text of "0" counts as no bank chosen; after it, the typed name and id must
        // pass BankItem.isValidBank against the loaded bankNames.
        if(ValidationUtils.textEquals(bankIdView, "0"))
        {
            bankNameInput.setError(this.getResources().getString(R.string.please_enter_bank));
            bankNameInput.requestFocus();
        }
        else if(!BankItem.isValidBank(bankIdView.getText().toString().trim(), bankNameInput.getText().toString().trim(), bankNames))
        {
            bankNameInput.setError(this.getResources().getString(R.string.please_enter_valid_bank));
            bankNameInput.requestFocus();
        }
        else if(ValidationUtils.inputEquals(accountHolderInput, ""))
        {
            accountHolderInput.setError(this.getResources().getString(R.string.please_enter_account_holder_name));
            accountHolderInput.requestFocus();
        }
        else if(ValidationUtils.inputEquals(accountNumberInput, ""))
        {
            accountNumberInput.setError(this.getResources().getString(R.string.please_enter_account_number));
            accountNumberInput.requestFocus();
        }
        else if(accountTypeInput.getText().toString().trim().equals(""))
        {
            AppUtils.showToast(AddBank.this, this.getResources().getString(R.string.please_select_account_type));
        }
        else if(ValidationUtils.inputEquals(ifscInput, ""))
        {
            ifscInput.setError(this.getResources().getString(R.string.please_enter_ifsc_code));
            ifscInput.requestFocus();
        }
        else if(InputUtils.trimmedLength(ifscInput) != 11)
        {
            ifscInput.setError(this.getResources().getString(R.string.please_enter_valid_ifsc_code));
            ifscInput.requestFocus();
        }
        else if(ValidationUtils.inputEquals(branchInput, ""))
        {
            branchInput.setError(this.getResources().getString(R.string.please_enter_branch));
            branchInput.requestFocus();
        }
        else if(ValidationUtils.inputEquals(mobileInput, ""))
        {
            mobileInput.setError(this.getResources().getString(R.string.please_enter_registered_mobile_number));
            mobileInput.requestFocus();
        }
        else if(InputUtils.trimmedLength(mobileInput) != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim()))
        {
            // The check above needs exactly 10 characters after trimming and
            // AppUtils.isValidMobile to accept the number; a 9-digit number fails on length.
            mobileInput.setError(this.getResources().getString(R.string.please_enter_valid_registered_mobile_number));
            mobileInput.requestFocus();
        }
        else
            valid = true;


        if(valid)
        {
            HashMap<String, String> params = new HashMap<String, String>();
            // bank_id, ac_type and id are passed through AppUtils.encrypt here; the other fields
            // are added by InputUtils.putText under their keys.
            params.put("bank_id", AppUtils.encrypt(bankIdView.getText().toString().trim()));
            InputUtils.putText(accountHolderInput, params, "ac_holder_name");
            InputUtils.putText(accountNumberInput, params, "account_number");

            String s = accountTypeInput.getText().toString().trim();
            // Label to code: the saving label gives "1", current gives "2", and any other text
            // gives "0"; text that matches neither still passes validation because it is
            // non-empty.
            String type = String.valueOf(s.equals(this.getResources().getString(R.string.saving)) ? 1 :
                    s.equals(this.getResources().getString(R.string.current)) ? 2 : 0);
            params.put("ac_type", AppUtils.encrypt(type));

            InputUtils.putText(ifscInput, params, "ifsc");
            InputUtils.putText(branchInput, params, "branch");
            InputUtils.putText(mobileInput, params, "mobile_number");

            if (isEdit)
                params.put("id", AppUtils.encrypt(bankId));

            // Must be set before execute so that onResponse recognises the reply.
            requestState = validState;

            Boolean dialog = true;
            new ApiRequest(this, this, ApiUrls.ADD_BANK, params, this, dialog).execute();
        }
    }

    @Override
    public final void onListLoaded(ArrayList list)
    {
        //Set banks list in global variable
        this.bankNames = list;

        //Set list and adapter
        ArrayAdapter<String> bankAdapter = new ArrayAdapter<String>(this, R.layout.list_item, R.id.txt, bankNames);
        bankNameInput.setAdapter(bankAdapter);
        // Suggestions appear only after three characters are typed.
        bankNameInput.setThreshold(3);

        //If user selects item from the drop down.
        bankNameInput.setOnItemClickListener(new ItemClickDispatcher(this, 5));
    }

    @Override
    public final void onResponse(String response, boolean isError)
    {
        // Network errors are dropped without a message, leaving the form as filled for another
        // try.
        if(!isError)
        {
            if(requestState.compareTo(validState) == 0)
            {
                try
                {
                    JSONObject jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    String message = jObj.getString("message");

                    // Only status "1" counts as success; any other status shows the server message
                    // and keeps the activity open.
                    if (status.equals("1"))
                    {
                        AppUtils.showToast(AddBank.this, message);

                        Intent i;
                        // The intent's target follows the launch flag, checking isFundRequest
                        // before isEKYC; with neither it points at CustomerBanks.
                        if(isFundRequest)
                            i = new Intent(AddBank.this, FundRequest.class);
                        else if(isEKYC)
                            i = new Intent(AddBank.this, EKYC.class);
                        else
                            i = new Intent(AddBank.this, CustomerBanks.class);

                        // CustomerBanks reloads its list on RESULT_OK for request code 1111.
                        setResult(RESULT_OK, i);
                        AddBank.this.finish();
                    }
                    else
                    {
                        AppUtils.showToast(AddBank.this, message);
                    }
                }
                catch (Exception e)
                {
                    // A reply missing status or message, or one that is not JSON, ends here with
                    // no message to the user.
                    e.printStackTrace();
                }
            }
        }
    }
}
