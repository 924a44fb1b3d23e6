package com.dalrorex.banking.onboarding.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.PaymentRequest;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.CustomerBankItem;
import app.core.StringCallback;
import app.listeners.ItemClickDispatcher;

import com.dalrorex.R;
import com.dalrorex.settings.AddBank;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

// Pay2New onboarding eKYC of the member: PAN, Aadhaar and one of the member's own banks (a new one can be
// added through AddBank) go to the backend with the location and the device's public IP address.
public class EKYC extends AppCompatActivity implements ApiResponseListener, StringCallback
{
    public TextInputEditText panInput, aadhaarInput, ifscInput;
    public AutoCompleteTextView bankNameInput;
    public TextView bankIdText, addBankText;
    public Button submitButton;

    public ArrayList banks = new ArrayList();

    public Integer requestState = 0;
    public final Integer stateBanks = 1;
    public final Integer stateSubmit = 2;

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc);

        getSupportActionBar().setTitle(R.string.ekyc_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        panInput = (TextInputEditText) findViewById(R.id.txtPAN);
        aadhaarInput = (TextInputEditText) findViewById(R.id.txtAadhaarNumber);
        bankNameInput = (AutoCompleteTextView) findViewById(R.id.txtBank);
        bankIdText = (TextView) findViewById(R.id.txtBankID);
        ifscInput = (TextInputEditText) findViewById(R.id.txtIFSCCode);
        addBankText = (TextView) findViewById(R.id.tvAddBank);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        panInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
        ifscInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        bankNameInput.setOnItemClickListener(new ItemClickDispatcher(this, 14));
        bankNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankNameInput.showDropDown();
            }
        });
        addBankText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EKYC.this, AddBank.class);
                intent.putExtra("isEKYC", true);
                startActivityForResult(intent, 1111);
            }
        });

        loadBanks();
    }

    public final void loadBanks()
    {
        requestState = stateBanks;
        new ApiRequest(this, this, ApiUrls.CUSTOMER_BANKS, new HashMap<String, String>(), this, true).execute();
    }

    public static String text(TextView view)
    {
        return view.getText() == null ? "" : view.getText().toString().trim();
    }

    // The member's bank the user picked, or null when the text matches none
    public final CustomerBankItem selectedBank()
    {
        for (int i = 0; i < banks.size(); i++) {
            CustomerBankItem item = (CustomerBankItem) banks.get(i);
            if (item.bankId.equals(text(bankIdText)) && item.ifsc.equalsIgnoreCase(text(ifscInput))) {
                return item;
            }
        }
        return null;
    }

    public void onSubmitClick(View view)
    {
        if (!text(panInput).matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
            panInput.setError(getResources().getString(R.string.please_enter_valid_pan_number));
            panInput.requestFocus();
        } else if (!text(aadhaarInput).matches("\\d{12}")) {
            aadhaarInput.setError(getResources().getString(R.string.please_enter_valid_aadhaar_number));
            aadhaarInput.requestFocus();
        } else if (selectedBank() == null) {
            bankNameInput.setError(getResources().getString(R.string.please_enter_valid_bank));
            bankNameInput.requestFocus();
        } else if (text(ifscInput).length() != 11) {
            ifscInput.setError(getResources().getString(R.string.please_enter_valid_ifsc_code));
            ifscInput.requestFocus();
        } else {
            // The backend wants the device's public IP address
            new PaymentRequest(this, this, this).start();
        }
    }

    @Override
    public void onStringResult(String ipAddress)
    {
        CustomerBankItem bank = selectedBank();
        HashMap<String, String> params = new HashMap<>();
        params.put("pan_number", AppUtils.encrypt(text(panInput)));
        params.put("aadhaar_number", AppUtils.encrypt(text(aadhaarInput)));
        params.put("bank_id", AppUtils.encrypt(bank.bankId));
        params.put("account_number", AppUtils.encrypt(bank.accountNumber));
        params.put("ifsc", AppUtils.encrypt(text(ifscInput)));
        params.put("latitude", AppUtils.encrypt(AppUtils.latitude));
        params.put("longitude", AppUtils.encrypt(AppUtils.longitude));
        params.put("ip", AppUtils.encrypt(ipAddress));
        requestState = stateSubmit;
        new ApiRequest(this, this, ApiUrls.pay2NewEKYC, params, this, true).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            loadBanks();
        }
    }

    @Override
    public void onResponse(String response, boolean isError)
    {
        if (isError) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("status");
            if (requestState.compareTo(stateBanks) == 0) {
                banks = new ArrayList();
                if (status.equals("1")) {
                    JSONArray data = json.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        banks.add(new CustomerBankItem(obj.getString("id"), obj.getString("ac_holder_name"), obj.getString("bank_id"),
                                obj.getString("name"), obj.getString("ac_type"), obj.getString("account_number"), obj.getString("ifsc"),
                                obj.getString("branch"), obj.getString("mobile_number")));
                    }
                }
                bankNameInput.setAdapter(new ArrayAdapter(this, R.layout.list_item, R.id.txt, banks));
                bankNameInput.setThreshold(1);
            } else if (requestState.compareTo(stateSubmit) == 0) {
                AppUtils.showToast(this, json.getString("message"));
                if (status.equals("1")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
