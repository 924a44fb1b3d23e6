package com.dalrorex.banking.aeps.pay2new;

import adapters.TouchDispatcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.aeps.AepsBankChipClickListener;
import app.aeps.AepsDialogClickListener;
import app.aeps.AepsFinishClickListener;
import app.callback.PaymentRequest;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StringCallback;
import app.handlers.MultiPurposeCallback;

import base.AppDialog;

import com.dalrorex.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import dialogs.DialogBuilder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import network.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import v3.BankInfo;
import v3.MiniStatementGroup;
import v3.StatementEntry;

// One AEPS transaction through Pay2New, picked by Pay2NewAEPSMenu with the "AEPSService" extra:
// 1 balance enquiry, 2 mini statement, 3 cash withdrawal, 4 Aadhaar Pay. The customer's fingerprint comes
// from the fingerprint device's RD service; cash withdrawal and Aadhaar Pay need the merchant's daily
// login (AEPSLogin2FA) first.
public class Pay2NewAEPSActivity extends AppCompatActivity implements ApiResponseListener, StringCallback
{
    public static final String[] POPULAR_BANKS = {"STATE BANK OF INDIA", "AXIS BANK", "ICICI Bank"};

    public int transactionType = 1;

    public EditText mobileInput, scanInput, amountInput;
    public TextView bankNameField;
    public ChipGroup bankChipGroup;
    public View headerView;
    public Button submitButton;

    public ArrayList bankList = new ArrayList();
    public BankInfo selectedBank = null;

    public Boolean loginVerified = false;
    public String pidData = "";

    public Integer requestState = 0;
    public final Integer stateBanks = 1;
    public final Integer stateLoginStatus = 2;
    public final Integer stateTransaction = 3;

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public static int titleOf(int transactionType)
    {
        switch (transactionType) {
            case 2: return R.string.mini_statement;
            case 3: return R.string.cash_withdrawal;
            case 4: return R.string.aeps_aadhaar_pay;
            default: return R.string.aeps_balance_enquiry;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_aepsactivity);

        transactionType = getIntent().getIntExtra("AEPSService", 1);

        getSupportActionBar().setTitle(titleOf(transactionType));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        mobileInput = (EditText) findViewById(R.id.txtMobileNumber);
        scanInput = (EditText) findViewById(R.id.txtAadhaarNumber);
        amountInput = (EditText) findViewById(R.id.txtAmount);
        bankNameField = (TextView) findViewById(R.id.txtBank);
        bankChipGroup = (ChipGroup) findViewById(R.id.bankChipGroup);
        headerView = findViewById(R.id.amountLayout);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        // The amount is asked only for cash withdrawal and Aadhaar Pay
        headerView.setVisibility(transactionType == 3 || transactionType == 4 ? View.VISIBLE : View.GONE);

        scanInput.setOnTouchListener(new TouchDispatcher(this, 3));
        bankChipGroup.setOnCheckedChangeListener(new MultiPurposeCallback(this, 3));
        findViewById(R.id.tvSBI).setOnClickListener(new AepsBankChipClickListener(this, 0));
        findViewById(R.id.tvAxis).setOnClickListener(new AepsBankChipClickListener(this, 1));
        findViewById(R.id.tvICICI).setOnClickListener(new AepsBankChipClickListener(this, 2));
        bankNameField.setOnClickListener(new AepsBankChipClickListener(this, 3));

        requestState = stateBanks;
        new ApiRequest(this, this, ApiUrls.pay2NewAEPSBankList, new HashMap<String, String>(), this, true).execute();
    }

    public final String text(TextView view)
    {
        return view.getText() == null ? "" : view.getText().toString().trim();
    }

    public final BigDecimal amount()
    {
        try {
            return new BigDecimal(text(amountInput));
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public void onSubmitClick(View view)
    {
        if (text(mobileInput).length() != 10 || !AppUtils.isValidMobile(text(mobileInput))) {
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        } else if (!text(scanInput).matches("\\d{12}")) {
            scanInput.setError(getResources().getString(R.string.please_enter_valid_aadhaar_number));
            scanInput.requestFocus();
        } else if (selectedBank == null) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_bank));
        } else if ((transactionType == 3 || transactionType == 4) && amount().signum() <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else if ((transactionType == 3 || transactionType == 4) && !loginVerified) {
            // Cash withdrawal and Aadhaar Pay need today's merchant login
            requestState = stateLoginStatus;
            new ApiRequest(this, this, ApiUrls.BANKING_DASHBOARD, new HashMap<String, String>(), this, true).execute();
        } else {
            captureFingerprint();
        }
    }

    public final void captureFingerprint()
    {
        try {
            startActivityForResult(AEPSLogin2FA.captureIntent(), AEPSLogin2FA.CAPTURE_REQUEST);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(this, getResources().getString(R.string.rd_service_not_found));
        }
    }

    public final void openScanner()
    {
        startActivityForResult(new Intent(this, BarcodeScanner.class), 3);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6874) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openScanner();
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AEPSLogin2FA.CAPTURE_REQUEST) {
            String pid = (resultCode == RESULT_OK && data != null) ? data.getStringExtra("PID_DATA") : null;
            String error = AEPSLogin2FA.captureError(pid);
            if (error != null) {
                AppUtils.showToast(this, error.equals("") ? getResources().getString(R.string.aeps_fingerprint_not_captured) : error);
                return;
            }
            pidData = pid;
            new PaymentRequest(this, this, this).start();
        } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            scanInput.setText(data.getStringExtra("AadhaarNumber"));
        } else if (requestCode == 3333 && resultCode == RESULT_OK && data != null) {
            selectBank((BankInfo) data.getSerializableExtra("Bank"));
        } else if (requestCode == 4444) {
            if (resultCode == RESULT_OK) {
                loginVerified = true;
                captureFingerprint();
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.aeps_login_required));
            }
        }
    }

    // A bank picked from the full list: check its chip when it has one, else show it on its own
    public final void selectBank(BankInfo bank)
    {
        if (bank == null) {
            return;
        }
        for (int i = 0; i < bankChipGroup.getChildCount(); i++) {
            Chip chip = (Chip) bankChipGroup.getChildAt(i);
            if (chip.getText().toString().equalsIgnoreCase(bank.name)) {
                chip.setChecked(true);
                return;
            }
        }
        bankChipGroup.clearCheck();
        selectedBank = bank;
        bankNameField.setText(bank.name);
    }

    @Override
    public void onStringResult(String ipAddress)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("transaction_type", AppUtils.encrypt(String.valueOf(transactionType)));
        params.put("mobile_number", AppUtils.encrypt(text(mobileInput)));
        params.put("aadhaar_number", AppUtils.encrypt(text(scanInput)));
        params.put("bank_id", AppUtils.encrypt(selectedBank.id));
        params.put("amount", AppUtils.encrypt(transactionType == 3 || transactionType == 4 ? amount().toPlainString() : "0"));
        params.put("pid_data", AppUtils.encrypt(pidData));
        params.put("latitude", AppUtils.encrypt(AppUtils.latitude));
        params.put("longitude", AppUtils.encrypt(AppUtils.longitude));
        params.put("ip", AppUtils.encrypt(ipAddress));
        requestState = stateTransaction;
        new ApiRequest(this, this, ApiUrls.pay2NewAEPSTransaction, params, this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError)
    {
        if (isError) {
            if (requestState.compareTo(stateBanks) == 0) {
                showResult("0", response, "", true);
            }
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("status");
            String message = json.getString("message");
            if (requestState.compareTo(stateBanks) == 0) {
                if (status.equals("1")) {
                    showBanks(json.getJSONArray("data"));
                } else {
                    showResult(status, message, "", true);
                }
            } else if (requestState.compareTo(stateLoginStatus) == 0) {
                if (status.equals("1") && json.getJSONObject("data").getString("aeps_login_status").equals("1")) {
                    loginVerified = true;
                    captureFingerprint();
                } else if (status.equals("1")) {
                    startActivityForResult(new Intent(this, AEPSLogin2FA.class), 4444);
                } else {
                    AppUtils.showToast(this, message);
                }
            } else if (requestState.compareTo(stateTransaction) == 0) {
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    data = new JSONObject();
                }
                if (status.equals("1") && transactionType == 2) {
                    showMiniStatement(data);
                } else if (status.equals("1") && transactionType == 1) {
                    showBalance(message, data);
                } else {
                    showResult(status, message, details(data), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void showBanks(JSONArray banks) throws Exception
    {
        bankList = new ArrayList();
        bankChipGroup.removeAllViews();
        for (int i = 0; i < banks.length(); i++) {
            JSONObject object = banks.getJSONObject(i);
            BankInfo bank = new BankInfo();
            bank.id = object.getString("id");
            bank.name = object.getString("name");
            bankList.add(bank);
            for (String popular : POPULAR_BANKS) {
                if (popular.equalsIgnoreCase(bank.name)) {
                    Chip chip = new Chip(this);
                    chip.setId(View.generateViewId());
                    chip.setText(bank.name);
                    chip.setCheckable(true);
                    bankChipGroup.addView(chip);
                }
            }
        }
    }

    public final String details(JSONObject data)
    {
        StringBuilder text = new StringBuilder();
        appendDetail(text, R.string.amount, data.optString("amount"));
        appendDetail(text, R.string.aeps_transaction_id, data.optString("txn_id"));
        appendDetail(text, R.string.receipt_reference_number, data.optString("reference_no"));
        appendDetail(text, R.string.balance, data.optString("balance"));
        return text.toString();
    }

    public final void appendDetail(StringBuilder text, int labelRes, String value)
    {
        if (value != null && !value.equals("") && !value.equals("null")) {
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(getResources().getString(labelRes)).append(": ").append(value);
        }
    }

    // The dialogs' content: a title, a text and one or two buttons
    public final LinearLayout dialogContent(String title, String body, Button... buttons)
    {
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView titleText = new TextView(this);
        titleText.setText(title);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setTextSize(18);
        content.addView(titleText);
        TextView bodyText = new TextView(this);
        bodyText.setText(body);
        bodyText.setPadding(0, padding / 2, 0, padding / 2);
        content.addView(bodyText);
        LinearLayout buttonRow = new LinearLayout(this);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        for (Button button : buttons) {
            buttonRow.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        content.addView(buttonRow);
        return content;
    }

    public final Button dialogButton(int textRes)
    {
        Button button = new Button(this);
        button.setText(textRes);
        return button;
    }

    // Balance enquiry answered: show the balance and offer a cash withdrawal
    public final void showBalance(String message, JSONObject data)
    {
        Button withdrawButton = dialogButton(R.string.cash_withdrawal);
        Button closeButton = dialogButton(R.string.aeps_close);
        String body = message + "\n" + details(data);
        AppDialog dialog = new DialogBuilder(this)
                .setView(dialogContent(getResources().getString(R.string.aeps_balance_enquiry), body, withdrawButton, closeButton))
                .setCancelable(false)
                .create();
        withdrawButton.setOnClickListener(new AepsDialogClickListener(this, dialog, 0));
        closeButton.setOnClickListener(new AepsDialogClickListener(this, dialog, 1));
        dialog.show();
    }

    // Any other answer: success and pending close the screen, a failure lets the user try again unless finish is set
    public final void showResult(String status, String message, String body, Boolean finish)
    {
        int titleRes = status.equals("1") ? R.string.success : status.equals("3") ? R.string.pending : R.string.failed;
        Button okButton = dialogButton(R.string.ok);
        AppDialog dialog = new DialogBuilder(this)
                .setView(dialogContent(getResources().getString(titleRes), body.equals("") ? message : message + "\n" + body, okButton))
                .setCancelable(false)
                .create();
        okButton.setOnClickListener(new AepsFinishClickListener(this, dialog, status, finish, 0));
        dialog.show();
    }

    // Mini statement answered: entries {date, type, amount, narration} grouped by date for Pay2NewViewStatement
    public final void showMiniStatement(JSONObject data) throws Exception
    {
        ArrayList<MiniStatementGroup> groups = new ArrayList<>();
        JSONArray entries = data.optJSONArray("mini_statement");
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject object = entries.getJSONObject(i);
            String date = object.getString("date");
            MiniStatementGroup group = groups.isEmpty() ? null : groups.get(groups.size() - 1);
            if (group == null || !group.date.equals(date)) {
                group = new MiniStatementGroup();
                group.date = date;
                group.entries = new ArrayList<>();
                groups.add(group);
            }
            StatementEntry entry = new StatementEntry();
            entry.type = object.getString("type");
            entry.amount = object.getString("amount");
            entry.narration = object.getString("narration");
            group.entries.add(entry);
        }

        Intent intent = new Intent(this, Pay2NewViewStatement.class);
        intent.putExtra("balance", data.optString("balance"));
        intent.putExtra("mini_statement", groups);
        intent.putExtra("aadhaar_number", text(scanInput));
        intent.putExtra("mobile_number", text(mobileInput));
        intent.putExtra("instant_pay_bank", selectedBank);
        if (data.has("account_no")) {
            intent.putExtra("account_no", data.getString("account_no"));
        }
        if (data.has("reference_no")) {
            intent.putExtra("reference_no", data.getString("reference_no"));
        }
        startActivity(intent);
        finish();
    }
}
