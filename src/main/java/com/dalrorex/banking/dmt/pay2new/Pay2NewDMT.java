/*
 * Runs the money-transfer screen for one beneficiary, who arrives in the launching Intent along
 * with the remitter's mobile number. onCreate fills the beneficiary fields and the IMPS/NEFT/RTGS
 * mode list. The click handlers check the input and then send ApiRequest calls for the charges,
 * the OTP, the account check and the transfer. Each request names this activity as its listener.
 * The shared action field is set just before each request, so onResponse can tell which reply has
 * arrived and which branch should handle it. The OTP reply stores referenceKey and reveals the OTP
 * field and transfer button. onStringResult sends the transfer, and a success or pending reply
 * opens Pay2NewDMTReceipt and closes this screen.
 */
package com.dalrorex.banking.dmt.pay2new;

import adapters.ActionClickListener;
import adapters.InputTextWatcher;
import adapters.MultiClickListener;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.AppDialog;
import androidx.appcompat.app.AppCompatActivity;
import base.DialogParams;

import v3.Beneficiary;
import app.remitter.RetailerCallback;

import app.aeps.CallbackAdapter;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StringCallback;

import dialogs.DialogBuilder;

import app.handlers.GifImageHandler;
import app.handlers.ValidationUtils;
import app.handlers.ViewHandler;

import util.InputUtils;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.listeners2.DismissClickListener;

import network.ApiRequest;

import org.json.JSONObject;

import app.callback.PaymentRequest;

import adapters.DialogButtonListener;

import app.measurement.ButtonStyler;

public class Pay2NewDMT extends AppCompatActivity implements ApiResponseListener, StringCallback, RetailerCallback {

    public TextInputEditText txtBeneficiaryBank;
    public TextInputEditText txtBeneficiaryName;
    public TextInputEditText txtAccountNumber;
    public TextInputEditText txtIFSCCode;
    public Button btnTransfer;
    public TextInputEditText txtAmount;

    public RoundRectView chargesLayout;

    public Button btnViewCharges;
    public TextView tvAmount;
    public TextView tvCCF;

    public AutoCompleteTextView txtMode;
    public TextView tvCommission;
    public LinearLayout amountLayout;

    public Button btnGenerateOTP;
    public TextInputEditText txtOTP;

    public Beneficiary beneficiary;
    // Identifies which request the next response belongs to
    public Integer action = 0;
    /**
     * Request codes stored in action. onResponse compares them with compareTo, which compares the
     * numeric values rather than the Integer object references.
     */
    public final Integer viewCharges = 2;
    public final Integer transfer = 1;
    public final Integer confirm = 3;
    public final Integer generateOTP = 4;

    /**
     * The remitter's mobile number from the MobileNumber extra, sent encrypted with the OTP and
     * transfer requests.
     */
    public String mobileNumber;
    /**
     * Starts as the optional referenceKey extra, which is null when that extra is absent. A
     * generate-OTP reply with status "4" replaces it, and the transfer body then sends that latest
     * value.
     */
    public String referenceKey;

    @Override
    public boolean onSupportNavigateUp() {
        // Runs the normal back handling first, then returns the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void showVerifyDialog(String beneficiaryName) {
        DialogBuilder dialogBuilder = new DialogBuilder(Pay2NewDMT.this);
        DialogParams params = (DialogParams) dialogBuilder.params;
        params.cancelable = false;
        LayoutInflater inflater = LayoutInflater.from(Pay2NewDMT.this);
        View view = inflater.inflate(R.layout.pay2new_verify_account_dialog, null);

        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvAccountHolderName = view.findViewById(R.id.tvAccountHolderName);
        TextView tvBank = view.findViewById(R.id.tvBank);
        TextView tvIfscCode = view.findViewById(R.id.tvIFSCCode);
        TextView tvAccountNumber = view.findViewById(R.id.tvAccountNumber);
        Button btnOK = view.findViewById(R.id.btnOK);
        Button btnCancel = view.findViewById(R.id.btnCancel);

        tvAccountHolderName.setText(beneficiaryName);
        tvBank.setText(txtBeneficiaryBank.getText().toString().trim());
        tvIfscCode.setText(txtIFSCCode.getText().toString().trim());
        tvAccountNumber.setText(txtAccountNumber.getText().toString().trim());

        params.view = view;
        AppDialog dialog = dialogBuilder.create();
        dialog.show();
        // The button listeners are attached after show() and get the created dialog instance
        // passed to them.
        btnOK.setOnClickListener(new MultiClickListener(27, Pay2NewDMT.this, dialog));
        btnCancel.setOnClickListener(new DismissClickListener(dialog, 3));
        ButtonStyler.style(btnOK);
    }

    @Override
    public void onStringResult(String ip) {
        HashMap<String, String> body = new HashMap<>();
        body.put("remitterMobile", AppUtils.encrypt(mobileNumber));
        body.put("beneficiaryId", AppUtils.encrypt(beneficiary.id));
        body.put("transferMode", AppUtils.encrypt(txtMode.getText().toString().trim()));
        InputUtils.putText(txtAmount, body, "amount");
        body.put("latitude", AppUtils.encrypt(AppUtils.latitude));
        body.put("longitude", AppUtils.encrypt(AppUtils.longitude));
        body.put("ip", AppUtils.encrypt(ip));
        body.put("bene_name", AppUtils.encrypt(beneficiary.name));
        body.put("account_number", AppUtils.encrypt(beneficiary.accountNumber));
        body.put("bank", AppUtils.encrypt(beneficiary.bank));
        body.put("ifsc", AppUtils.encrypt(beneficiary.ifsc));
        InputUtils.putText(txtOTP, body, "otp");
        body.put("referenceKey", AppUtils.encrypt(referenceKey));

        // Set before execute so the reply is handled by the transfer branch of onResponse.
        action = transfer;
        new ApiRequest(Pay2NewDMT.this, Pay2NewDMT.this, ApiUrls.pay2NewTransfer, body, Pay2NewDMT.this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean error) {
        if (!error) {
            if (action.compareTo(viewCharges) == 0) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    if (status.equals("1")) {
                        JSONObject charges = json.getJSONObject("charges");
                        String strCommission = charges.getString("commission");
                        String strCCF = charges.getString("ccf");

                        BigDecimal bdAmount;
                        BigDecimal bdCCF;
                        try {
                            // A blank or non-numeric amount becomes zero here instead of failing,
                            // and the same fallback applies to a CCF or commission value that
                            // cannot be parsed.
                            bdAmount = new BigDecimal(txtAmount.getText().toString().trim());
                        } catch (Exception e) {
                            bdAmount = BigDecimal.ZERO;
                        }
                        try {
                            bdCCF = new BigDecimal(strCCF);
                        } catch (Exception e) {
                            bdCCF = BigDecimal.ZERO;
                        }

                        tvCCF.setText(bdCCF.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        // The total shown is the amount plus the CCF, rounded to two places. For
                        // example, amount 1000 with ccf "10.5" shows CCF 10.50 and total 1010.50.
                        BigDecimal sum = bdAmount.add(bdCCF);

                        tvAmount.setText(sum.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        BigDecimal bdCommission;
                        try {
                            bdCommission = new BigDecimal(strCommission);
                        } catch (Exception e) {
                            bdCommission = BigDecimal.ZERO;
                        }

                        tvCommission.setText(bdCommission.setScale(2, RoundingMode.HALF_UP).toPlainString());
                        // Once charges load, the View Charges button is hidden and the charges
                        // panel shown. Nothing here switches them back if the amount is edited
                        // later.
                        btnViewCharges.setVisibility(View.GONE);
                        chargesLayout.setVisibility(View.VISIBLE);
                    } else {
                        String message = json.getString("message");
                        AppUtils.showToast(Pay2NewDMT.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.compareTo(transfer) == 0) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    // Status "1" is shown as success and "3" as pending, and both lead to the
                    // receipt. Any other status only shows the server message.
                    if (status.equals("1") || status.equals("3")) {
                        AppUtils.showToast(Pay2NewDMT.this, message);
                        String txn_id = json.getString("txn_id");
                        String bank_reference = json.getString("bank_reference");
                        Intent intent = new Intent(Pay2NewDMT.this, Pay2NewDMTReceipt.class);
                        intent.putExtra("BeneficiaryName", txtBeneficiaryName.getText().toString().trim());
                        intent.putExtra("AccountNumber", txtAccountNumber.getText().toString().trim());
                        // Bank comes from the beneficiary object while the other account fields
                        // come from the text views. onCreate filled those text views from the same
                        // object.
                        intent.putExtra("Bank", beneficiary.bank);
                        intent.putExtra("IFSCode", txtIFSCCode.getText().toString().trim());
                        intent.putExtra("Mode", txtMode.getText().toString().trim());
                        intent.putExtra("Amount", txtAmount.getText().toString().trim());
                        intent.putExtra("ReferenceNumber", bank_reference);
                        intent.putExtra("RequestID", txn_id);
                        intent.putExtra("Message", message);
                        intent.putExtra("CCF", tvCCF.getText().toString().trim());
                        // The receipt receives a localized success or pending label instead of the
                        // raw status code.
                        intent.putExtra("Status", status.equals("1") ? getResources().getString(R.string.success) : getResources().getString(R.string.pending));
                        startActivity(intent);
                        // Closing the activity keeps back navigation from the receipt from
                        // returning to a form that has already been submitted.
                        finish();
                    } else {
                        AppUtils.showToast(Pay2NewDMT.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.compareTo(confirm) == 0) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    if (status.equals("1")) {
                        JSONObject data = json.getJSONObject("data");
                        String commission_surcharge = data.getString("commission_surcharge");

                        MaterialDialog.Builder confirmBuilder = new MaterialDialog.Builder(Pay2NewDMT.this);
                        confirmBuilder.setTitle(getResources().getString(R.string.account_verification));
                        // The commission_surcharge string from the reply is put into the
                        // verification message as a format argument.
                        confirmBuilder.setMessage(getResources().getString(R.string.account_verification_msg, commission_surcharge));
                        confirmBuilder.setPositiveButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new CallbackAdapter(Pay2NewDMT.this, 1));
                        confirmBuilder.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new GifImageHandler(13));
                        confirmBuilder.build().show();
                    } else {
                        String message = json.getString("message");
                        AppUtils.showToast(Pay2NewDMT.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (action.compareTo(generateOTP) == 0) {
                try {
                    JSONObject json = new JSONObject(response);
                    String status = json.getString("status");
                    String message = json.getString("message");
                    // Only status "4" counts as success for this request, whereas the other
                    // branches check for "1".
                    if (status.equals("4")) {
                        JSONObject data = json.getJSONObject("data");
                        referenceKey = data.getString("referenceKey");
                        // After the OTP step the OTP field and transfer button appear and Generate
                        // OTP is hidden, so the user cannot request another OTP from this screen.
                        btnTransfer.setVisibility(View.VISIBLE);
                        txtOTP.setVisibility(View.VISIBLE);
                        btnGenerateOTP.setVisibility(View.GONE);
                    } else {
                        AppUtils.showToast(Pay2NewDMT.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when all of these hold: request code 9874, RESULT_OK, non-null data, and a
        // true Status extra. A missing Status extra counts as false.
        if (requestCode == 9874 && resultCode == Activity.RESULT_OK && data != null) {
            if (data.getBooleanExtra("Status", false)) {
                new PaymentRequest(Pay2NewDMT.this, Pay2NewDMT.this, Pay2NewDMT.this)
                        .start();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_dmt);

        getSupportActionBar().setTitle(R.string.dmt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar()
                .show();

        txtBeneficiaryBank = findViewById(R.id.txtBeneficiaryBank);
        txtBeneficiaryName = findViewById(R.id.txtBeneficiaryName);
        txtAccountNumber = findViewById(R.id.txtAccountNumber);
        txtIFSCCode = findViewById(R.id.txtIFSCCode);
        btnTransfer = findViewById(R.id.btnTransfer);
        txtAmount = findViewById(R.id.txtAmount);
        btnViewCharges = findViewById(R.id.btnViewCharges);
        chargesLayout = findViewById(R.id.chargesLayout);
        tvAmount = findViewById(R.id.tvAmount);
        // The CCF text view uses the tvCharges layout id.
        tvCCF = findViewById(R.id.tvCharges);
        txtMode = findViewById(R.id.txtMode);
        tvCommission = findViewById(R.id.tvCommission);
        amountLayout = findViewById(R.id.amount_layout);
        LinearLayout yourEarningLayout = findViewById(R.id.yourEarningLayout);
        TextView tvAmountLabel = findViewById(R.id.tvAmountLabel);
        TextView tvCCFLabel = findViewById(R.id.tvCCFLabel);

        btnGenerateOTP = findViewById(R.id.btnGenerateOTP);
        txtOTP = findViewById(R.id.txtOTP);

        Intent intent = getIntent();
        // When either extra is missing, beneficiary stays null, the fields stay empty and the mode
        // dropdown gets no adapter.
        if (intent.hasExtra("Beneficiary")
                && intent.hasExtra("MobileNumber")) {
            beneficiary = (Beneficiary) intent.getSerializableExtra("Beneficiary");

            txtBeneficiaryBank.setText(beneficiary.bank);
            txtBeneficiaryName.setText(beneficiary.name);
            txtAccountNumber.setText(beneficiary.accountNumber);
            txtIFSCCode.setText(beneficiary.ifsc);

            mobileNumber = intent.getStringExtra("MobileNumber");
            // getStringExtra returns null when this extra is absent, and referenceKey keeps that
            // null until an OTP reply sets it.
            referenceKey = intent.getStringExtra("referenceKey");

            ArrayList<String> modeList = new ArrayList<>();
            modeList.add("IMPS");
            modeList.add("NEFT");
            modeList.add("RTGS");

            ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(Pay2NewDMT.this, R.layout.list_item, R.id.txt, modeList);
            txtMode.setAdapter(modeAdapter);
        }

        txtMode.setOnClickListener(new ActionClickListener(Pay2NewDMT.this, 28));

        txtAmount.addTextChangedListener(new InputTextWatcher(Pay2NewDMT.this, 7));

        ButtonStyler.style(btnTransfer, btnViewCharges);
    }

    /**
     * Checks the form in a fixed order and reports only the first problem it finds: mode, then
     * amount, then OTP presence, then OTP length. When every check passes it shows a yes/no
     * confirmation dialog and does not send any request itself.
     */
    public void onTransferClick(View view) {
        BigDecimal bdAmount;
        try {
            bdAmount = new BigDecimal(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            bdAmount = BigDecimal.ZERO;
        }

        boolean validate = true;
        if (txtMode.getText().toString().trim().equals("")) {
            validate = false;
            AppUtils.showToast(Pay2NewDMT.this, getResources().getString(R.string.please_select_mode));
        } else if (bdAmount.compareTo(BigDecimal.ZERO) < 1) {
            validate = false;
            txtAmount.setError(getResources().getString(R.string.please_enter_amount));
            txtAmount.requestFocus();
        } else if (ValidationUtils.textEquals(txtOTP, "")) {
            validate = false;
            txtOTP.setError(getResources().getString(R.string.please_enter_otp));
            txtOTP.requestFocus();
        } else if (txtOTP.length() < 6) {
            validate = false;
            txtOTP.setError(getResources().getString(R.string.please_enter_valid_otp));
            txtOTP.requestFocus();
        }

        if (validate) {
            MaterialDialog.Builder confirmBuilder = new MaterialDialog.Builder(Pay2NewDMT.this);
            confirmBuilder.setTitle(getResources().getString(R.string.dmt));
            confirmBuilder.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_transfer));
            confirmBuilder.setPositiveButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new DialogButtonListener(Pay2NewDMT.this, 4));
            confirmBuilder.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new ViewHandler(13));
            confirmBuilder.build().show();
        }
    }

    /**
     * Checks the amount before the mode, the reverse of the transfer order, then asks the charges
     * endpoint using the amount and the encrypted mode.
     */
    public void onViewChargesClick(View view) {
        BigDecimal bdAmount;
        try {
            bdAmount = new BigDecimal(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            bdAmount = BigDecimal.ZERO;
        }

        boolean validate = true;
        if (bdAmount.compareTo(BigDecimal.ZERO) < 1) {
            validate = false;
            txtAmount.setError(getResources().getString(R.string.please_enter_amount));
            txtAmount.requestFocus();
        } else if (txtMode.getText().toString().trim().equals("")) {
            validate = false;
            AppUtils.showToast(Pay2NewDMT.this, getResources().getString(R.string.please_select_mode));
        }

        if (validate) {
            // Set only after validation passes, so a rejected click leaves the previous action
            // value unchanged.
            action = viewCharges;
            HashMap<String, String> body = new HashMap<>();
            InputUtils.putText(txtAmount, body, "amount");
            body.put("mode", AppUtils.encrypt(txtMode.getText().toString().trim()));
            new ApiRequest(Pay2NewDMT.this, Pay2NewDMT.this, ApiUrls.pay2NewCharges, body, Pay2NewDMT.this, true).execute();
        }
    }

    /**
     * Before requesting the verification charge, requires an account number and an IFSC code of at
     * least 11 characters. The request has an empty body, and its reply opens the surcharge
     * confirmation dialog in onResponse.
     */
    public void onNoClick(View view) {
        boolean validate = true;
        if (ValidationUtils.textEquals(txtAccountNumber, "")) {
            validate = false;
            AppUtils.showToast(Pay2NewDMT.this, getResources().getString(R.string.please_enter_account_number));
        } else if (ValidationUtils.textEquals(txtIFSCCode, "")) {
            validate = false;
            AppUtils.showToast(Pay2NewDMT.this, getResources().getString(R.string.please_enter_ifsc_code));
        } else if (InputUtils.textLength(txtIFSCCode) < 11) {
            validate = false;
            AppUtils.showToast(Pay2NewDMT.this, getResources().getString(R.string.please_enter_valid_ifsc_code));
        }

        if (validate) {
            action = confirm;
            // Sets action to confirm first, so the reply goes to the confirmation branch of
            // onResponse.
            new ApiRequest(Pay2NewDMT.this, Pay2NewDMT.this, ApiUrls.pay2NewVerifyCharges, new HashMap<>(), Pay2NewDMT.this, true).execute();
        }
    }

    public void onYesClick(View view) {
        // Only makes the amount section visible. The account check itself happens elsewhere.
        amountLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Only checks that the amount is positive, not the mode. It then sends the amount, the
     * encrypted remitter mobile and the current referenceKey to the OTP endpoint.
     */
    public void onGenerateOTPClick(View view) {
        BigDecimal bdAmount;
        try {
            bdAmount = new BigDecimal(txtAmount.getText().toString().trim());
        } catch (Exception e) {
            bdAmount = BigDecimal.ZERO;
        }

        if (bdAmount.compareTo(BigDecimal.ZERO) < 1) {
            txtAmount.setError(getResources().getString(R.string.please_enter_amount));
            txtAmount.requestFocus();
        } else {
            action = generateOTP;
            HashMap<String, String> body = new HashMap<>();
            InputUtils.putText(txtAmount, body, "amount");
            body.put("remitterMobile", AppUtils.encrypt(mobileNumber));
            // Sends the value taken from the intent extra, or a newer one saved from an earlier
            // OTP reply.
            body.put("referenceKey", AppUtils.encrypt(referenceKey));
            new ApiRequest(Pay2NewDMT.this, Pay2NewDMT.this, ApiUrls.pay2NewGenerateOtp, body, Pay2NewDMT.this, true).execute();
        }
    }
}
