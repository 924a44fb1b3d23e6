/*
 * Collects a new beneficiary's bank, account number, IFSC code, name and mobile number, checks
 * them, and submits them for the remitter whose mobile number came in the launching intent. On
 * create it asks for the bank list, and the response fills the bank autocomplete. The requestType
 * field records which call was sent last, so onResponse can tell a bank-list, add or
 * account-verify reply apart. An add reply with status 1 closes the screen with RESULT_OK. Status
 * 4 opens the code verification screen under request 1234, and an OK result from it also closes
 * this screen with RESULT_OK.
 */
package com.dalrorex.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.handlers.LinePathHandler;
import adapters.DialogButtonListener;
import app.handlers.ValidationUtils;
import app.listeners.ItemClickDispatcher;
import app.listeners2.DismissClickListener;
import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;

import dialogs.DialogBuilder;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import base.AppDialog;
import androidx.appcompat.app.AppCompatActivity;
import base.DialogParams;

import util.InputUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dmt.DmtBeneficiaryItem;

import app.remitter.RetailerCallback;

import network.ApiRequest;

public class Pay2NewDMTAddBeneficiary extends AppCompatActivity implements ApiResponseListener, RetailerCallback {
    // Which request the next response in onResponse belongs to
    public Integer requestType = 0;
    /**
     * The request codes are Integer objects, so onResponse compares them with requestType by value
     * through compareTo.
     */
    public final Integer REQUEST_BANK_LIST = 1;
    public final Integer REQUEST_ADD = 2;
    public final Integer REQUEST_VERIFY = 3;
    public TextInputEditText nameInput,ifscInput,accountNumberInput,mobileInput;
    public AutoCompleteTextView bankInput;
    public TextView bankIdView;
    public Button addButton;
    /**
     * Stays null when the launching intent has no "MobileNumber" extra.
     */
    public String remitterMobile;
    /**
     * Holds the DmtBeneficiaryItem entries parsed from the bank-list reply and is cast on read. It
     * is empty until that reply arrives, so an add attempted earlier fails the bank-name match.
     */
    public ArrayList banks;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmtadd_beneficiary);
        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameInput = findViewById(R.id.txtFirstName);
        ifscInput = findViewById(R.id.txtIFSCCode);
        accountNumberInput = findViewById(R.id.txtAccountNumber);
        bankInput = findViewById(R.id.txtBank);
        addButton = findViewById(R.id.btnAdd);
        bankIdView = findViewById(R.id.tvBankID);
        mobileInput = findViewById(R.id.txtBeneMobile);
        LinearLayout verificationLayout = findViewById(R.id.verification_layout);


        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            remitterMobile = intent.getStringExtra("MobileNumber");
        }
        // IFSC input is upper-cased and capped at 11 characters. Together with the "< 11" checks
        // in onAddClick and onVerifyClick, only exactly 11 characters pass.
        InputFilter[] filters = new InputFilter[2];
        filters[0] = new InputFilter.AllCaps();
        filters[1] = new InputFilter.LengthFilter(11);
        ifscInput.setFilters(filters);

        banks = new ArrayList();
        // Must be set before execute so that the reply is routed to the bank-list branch of
        // onResponse.
        requestType = REQUEST_BANK_LIST;
        HashMap<String, String> params = new HashMap<>();
        new ApiRequest(this, this, ApiUrls.pay2NewBankList, params, this, true).execute();
        ButtonStyler.style(addButton);

    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, which gets the error and
     * focus. The typed bank name must equal a listed name exactly, trimmed and case-sensitive. A
     * match writes its bankId into the hidden bankIdView, which is read back when the request
     * parameters are built.
     */
    public void onAddClick(View view) {

        Boolean valid = true;
        String bankName ;

        if (bankInput.getText().toString().trim().equals("")) {
            valid = false;
            bankInput.setError(getResources().getString(R.string.please_enter_bank));
            bankInput.requestFocus();
        }
        else {
            bankName = bankInput.getText().toString().trim();
            ArrayList bankList = banks;
            Boolean found = false;
            int i;
            // The loop does not stop at the first match, so when two entries share a name the
            // later entry's bankId ends up in bankIdView.
            for (i = 0; i < bankList.size(); i++) {
                DmtBeneficiaryItem bank = (DmtBeneficiaryItem) bankList.get(i);
                if (bank.name.trim().equals(bankName)) {
                    found = true;
                    bankIdView.setText(bank.bankId);
                }
            }
            if (!found) {
                valid = false;
                bankInput.setError(getResources().getString(R.string.please_enter_valid_bank));
                bankInput.requestFocus();
            }
            else if (ValidationUtils.isEmpty(accountNumberInput, "")) {
                valid = false;
                accountNumberInput.setError(getResources().getString(R.string.please_enter_account_number));
                accountNumberInput.requestFocus();
            }
            else if (ValidationUtils.isEmpty(ifscInput, "")) {
                valid = false;
                ifscInput.setError(getResources().getString(R.string.please_enter_ifsc_code));
                ifscInput.requestFocus();
            }
            else if (InputUtils.getLength(ifscInput) < 11) {
                valid = false;
                ifscInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
                ifscInput.requestFocus();
            }
            else if (ValidationUtils.isEmpty(nameInput, "")) {
                valid = false;
                nameInput.setError(getResources().getString(R.string.please_enter_name));
                nameInput.requestFocus();
            }
            else if (ValidationUtils.isEmpty(mobileInput, "")) {
                valid = false;
                mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
                mobileInput.requestFocus();
            }
            else if (InputUtils.getLength(mobileInput) != 10 || !AppUtils.isValidMobile(mobileInput.getText().toString().trim())) {
                valid = false;
                mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                mobileInput.requestFocus();
            }
        }
        if (valid) {
            HashMap<String, String> params = new HashMap<>();
            // The remitter mobile and bankId are encrypted here directly, while the other fields
            // go through InputUtils.putInput under their keys.
            params.put("remitterMobile", AppUtils.encrypt(remitterMobile));
            InputUtils.putInput(nameInput, params, "name");
            InputUtils.putInput(accountNumberInput, params, "accountNumber");
            InputUtils.putInput(ifscInput, params, "ifsc");
            params.put("bankId", AppUtils.encrypt(bankIdView.getText().toString().trim()));
            InputUtils.putInput(mobileInput, params, "beneMobile");
            // Set before execute so that onResponse takes the add branch.
            requestType = REQUEST_ADD;
            new ApiRequest(this, this, ApiUrls.pay2NewAddBeneficiary, params, this, true).execute();
        }
    }

    /**
     * Unlike onAddClick, the bank is only checked for being non-empty and is not matched against
     * the list. Failures in the other fields are shown as toasts instead of field errors.
     */
    public void onVerifyClick(View view) {
        Boolean valid = true;
        if (bankInput.getText().toString().trim().equals("")) {
            valid = false;
            bankInput.setError(getResources().getString(R.string.please_enter_bank));
            bankInput.requestFocus();
        }
        else if (ValidationUtils.isEmpty(accountNumberInput, "")) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_account_number));
        }
        else if (ValidationUtils.isEmpty(ifscInput, "")) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_ifsc_code));
        }
        else if (InputUtils.getLength(ifscInput) < 11) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_ifsc_code));
        }
        if (valid) {
            HashMap<String, String> params = new HashMap<>();
            requestType = REQUEST_VERIFY;
            new ApiRequest(this, this, ApiUrls.pay2NewVerifyAccount, params, this, true).execute();
        }
    }

    @Override
    public final void showVerifyDialog(String name) {
        DialogBuilder builder = new DialogBuilder(this);
        DialogParams params = (DialogParams) builder.params;
        params.cancelable = false;
        View dialogView = LayoutInflater.from(this).inflate(R.layout.pay2new_verify_account_dialog,null);
        TextView tvMessage = dialogView.findViewById(R.id.tvMessage);
        TextView tvAccountHolderName = dialogView.findViewById(R.id.tvAccountHolderName);
        TextView tvBank = dialogView.findViewById(R.id.tvBank);
        TextView tvIFSCCode = dialogView.findViewById(R.id.tvIFSCCode);
        TextView tvAccountNumber = dialogView.findViewById(R.id.tvAccountNumber);
        Button btnOK = dialogView.findViewById(R.id.btnOK);
        Button btnCancel = dialogView.findViewById(R.id.btnCancel);
        tvAccountHolderName.setText(name);
        nameInput.setText(name);
        tvBank.setText(bankInput.getText().toString().trim());
        tvIFSCCode.setText(ifscInput.getText().toString().trim());
        tvAccountNumber.setText(accountNumberInput.getText().toString().trim());
        params.customView = dialogView;
        AppDialog dialog = builder.create();
        dialog.show();
        btnOK.setOnClickListener(new DismissClickListener(dialog, 4));
        btnCancel.setOnClickListener(new DismissClickListener(dialog, 5));
        ButtonStyler.style(btnOK);
    }

    @Override
    public final void onResponse(String result, boolean isError) {
        if (!isError) {
            int i = 0;
            if (requestType.compareTo(REQUEST_BANK_LIST) == 0) {
                // A fresh list is made on each reply. If the status is not "1" the list stays
                // empty. If parsing fails partway, it keeps only the banks added before the
                // failure.
                banks = new ArrayList();
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getString("status").equals("1")) {
                        JSONArray data = response.getJSONArray("data");
                        // Each element needs name, ifscGlobal and bankId. A missing key throws
                        // inside getString, which ends the loop through the catch below.
                        while (i < data.length()) {
                            JSONObject bank = data.getJSONObject(i);
                            String name = bank.getString("name");
                            String ifsc = bank.getString("ifscGlobal");
                            String bankId = bank.getString("bankId");
                            DmtBeneficiaryItem bankItem = new DmtBeneficiaryItem();
                            bankItem.name = name;
                            bankItem.ifsc = ifsc;
                            bankItem.bankId = bankId;
                            banks.add(bankItem);
                            i++;
                        }
                    }
                    else {
                        AppUtils.showToast(this, response.getString("message"));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                // Built after the try even when parsing failed, so the dropdown then shows an
                // empty or partial list. ArrayAdapter shows and filters each item by its
                // toString().
                ArrayAdapter adapter = new ArrayAdapter(this,R.layout.list_item,R.id.txt,banks);
                bankInput.setAdapter(adapter);
                // Suggestions appear once three characters are typed.
                bankInput.setThreshold(3);
                bankInput.setOnItemClickListener(new ItemClickDispatcher(this, 13));
            }
            else if (requestType.compareTo(REQUEST_ADD) == 0) {
                try {
                    JSONObject response = new JSONObject(result);
                    String status = response.getString("status");
                    String message = response.getString("message");
                    // Status "1" means added, "4" means a code must be verified first, and any
                    // other status only shows the message.
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                        // Pay2NewDMTBeneficiaries reloads its list when it receives RESULT_OK for
                        // request 1111 or 2222.
                        setResult(RESULT_OK, new Intent(this, Pay2NewDMTBeneficiaries.class));
                        finish();
                    }
                    else if (status.equals("4")) {
                        AppUtils.showToast(this, message);
                        // The toast is already shown when this runs. A missing data, referenceKey
                        // or beneficiaryId key throws JSONException, which is caught below, and no
                        // verification screen opens.
                        JSONObject data = response.getJSONObject("data");
                        String referenceKey = data.getString("referenceKey");
                        String beneficiaryId = data.getString("beneficiaryId");
                        Intent verificationIntent = new Intent(this, Pay2NewDMTVerificationCode.class);
                        verificationIntent.putExtra("isAddBeneficiary", true);
                        verificationIntent.putExtra("referenceKey", referenceKey);
                        verificationIntent.putExtra("beneficiaryId", beneficiaryId);
                        verificationIntent.putExtra("mobileNumber", remitterMobile);
                        // Request 1234 is matched in onActivityResult.
                        startActivityForResult(verificationIntent, 1234);
                    }
                    else {
                        AppUtils.showToast(this, message);
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (requestType.compareTo(REQUEST_VERIFY) == 0) {
                try {
                    JSONObject response = new JSONObject(result);
                    if (response.getString("status").equals("1")) {
                        JSONObject data = response.getJSONObject("data");
                        // The commission_surcharge value is formatted into the
                        // account_verification_msg string.
                        String commission = data.getString("commission_surcharge");
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                        builder.setTitle(getResources().getString(R.string.account_verification));
                        builder.setMessage(getResources().getString(R.string.account_verification_msg, commission));
                        builder.setPositiveButton(getResources().getString(R.string.yes),
                                R.drawable.ic_baseline_check_30, new DialogButtonListener(this, 13));
                        builder.setNegativeButton(getResources().getString(R.string.no),
                                R.drawable.ic_baseline_close_24, new LinePathHandler(13));
                        builder.build().show();
                    }
                    else {
                        AppUtils.showToast(this, response.getString("message"));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent(this, Pay2NewDMTBeneficiaries.class));
            finish();
        }
    }
}
