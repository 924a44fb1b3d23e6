/*
 * Shows a confirmation screen for a prepaid mobile recharge, built from the extras passed in by
 * the caller. The user can adjust the amount and attach a promo code before the payment is
 * submitted. onCreate fills the operator, number, circle, optional plan and optional bill rows,
 * and onConfirmClick checks the amount and either goes through the PIN screen or submits directly.
 * submitRecharge builds encrypted parameters through buildParams, then either sends an ApiRequest
 * whose reply arrives in onResponse or fires a PaymentRequest and closes at once. Both paths hand
 * the outcome back to the caller through setResult and finish, and requestState ties each request
 * to the branch of onResponse that reads its reply.
 */
package com.dalrorex.home;

import adapters.ConfirmScreenClickListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.EnterPIN;
import com.dalrorex.R;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.NotificationItem;
import app.core.PairCallback;

import util.InputUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import network.ApiRequest;

import org.json.JSONObject;

import app.callback.PaymentRequest;

import profile.ProfileDataLoader;

import app.measurement.ButtonStyler;

public class MobilePrepaidConfirm extends AppCompatActivity implements ApiResponseListener, PairCallback
{
    /**
     * Serialized service from the "service_status" extra. Its notificationId is sent as the
     * service type and passed to the PIN screen and the amount-edit check, and its message becomes
     * the action bar subtitle.
     */
    public NotificationItem service;

    public String operatorId, operatorName;
    public String mobileNumber;
    public String circleId, circle;
    public String amount;
    /**
     * Stays null unless the caller passes a "plan" extra; only a non-null plan gets its own row on
     * the screen.
     */
    public String plan = null;
    /**
     * Holds the "has_promo" extra; only the exact value "1" shows the apply-promo link.
     */
    public String hasPromo = "";

    public ImageView operatorImage;
    public TextView operatorText;
    public LinearLayout parametersLayout;
    public EditText amountInput;
    public TextView applyPromoText;
    public LinearLayout promoLayout;
    public TextView promoCodeIdText, promoCodeText, promoDescriptionText;
    public ImageView removePromoIcon;
    public Button confirmButton;
    public LinearLayout billDetailsLayout;
    public LinearLayout billLayout;

    public RadioButton walletRadio;

    //API request type Identity code
    public Integer requestState = 0;
    /**
     * Stored in requestState just before the payment ApiRequest. onResponse parses a reply only
     * when the state equals this value, so a reply that arrives while requestState is still 0 is
     * ignored.
     */
    public final Integer stateSubmit = 1;

    /**
     * Sent encrypted as the checkToken parameter. submitRecharge overwrites it with "1" after a
     * successful PIN check, or with "0" when no PIN is required.
     */
    public String checkToken = "1";

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Collects the recharge parameters, passing each value through AppUtils.encrypt. The amount
     * and promo id are read from the views at call time, so edits to the amount field and a promo
     * picked later are both included. If an encrypt call throws, the catch returns the map holding
     * only the entries put before the failure.
     */
    public HashMap buildParams()
    {
        HashMap params = new HashMap();

        try
        {
            params.put("service_type", AppUtils.encrypt(service.notificationId));
            params.put("operator_id", AppUtils.encrypt(operatorId));
            // The hidden id view holds whatever id the promo result in onActivityResult placed
            // there.
            params.put("promocode_id", AppUtils.encrypt(promoCodeIdText.getText().toString().trim()));
            params.put("checkToken", AppUtils.encrypt(checkToken));
            params.put("number", AppUtils.encrypt(mobileNumber));
            params.put("circle", AppUtils.encrypt(circleId));
            params.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

        return params;
    }

    public void submitRecharge(String checkToken)
    {
        try {
            // Stored before buildParams runs, because buildParams reads this field rather than the
            // argument.
            this.checkToken = checkToken;

            Map params = buildParams();

            // A paymentMode of "1" sends a request whose reply is handled in onResponse; any other
            // value takes the else branch.
            if(AppUtils.currentUser.paymentMode.equals("1")) {
                // Must be set before execute so that the reply reaches the result-parsing branch
                // of onResponse.
                requestState = stateSubmit;
                new ApiRequest(this, MobilePrepaidConfirm.this, ApiUrls.paymentUrl, params, this, true).execute();
            } else {
                // This path does not wait for a reply. Right after starting the request, the
                // activity returns Response "2" and the entered amount to its caller and finishes.
                new PaymentRequest(this, ApiUrls.paymentUrl, params, this).execute();

                Intent responseIntent = new Intent(MobilePrepaidConfirm.this, Service.class);
                responseIntent.putExtra("Response", Integer.valueOf(2).toString());
                responseIntent.putExtra("Amount", amountInput.getText().toString().trim());
                setResult(RESULT_OK, responseIntent);
                finish();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPairSelected(String pairId, String pairText)
    {
        // Formats the wallet label with the selected pair id through the wallet_str string
        // resource.
        walletRadio.setText(getResources().getString(R.string.wallet_str, pairId));
    }

    @Override
    public void onResponse(String response, boolean hasError)
    {
            // Replies with a connection error, or replies received while requestState is not
            // stateSubmit, produce no result and leave the screen open.
            if (!hasError) { // No connection error

                // Recharge request result
                if (requestState.compareTo(stateSubmit) == 0) {
                    try {
                        // The "status" and "message" keys are required. If either is missing,
                        // getString throws and the catch logs it, so the activity neither sets a
                        // result nor finishes.
                        JSONObject responseObject = new JSONObject(response);

                        String status = responseObject.getString("status");
                        String message = responseObject.getString("message");
                        // Defaults for the optional keys: the amount falls back to the field's
                        // text, and the two ids fall back to empty strings when the reply lacks
                        // them.
                        String amount = amountInput.getText().toString().trim();
                        String txnId = "";
                        String opRefId = "";

                        if (responseObject.has("amount")) {
                            amount = responseObject.getString("amount");
                        }

                        if (responseObject.has("txn_id")) {
                            txnId = responseObject.getString("txn_id");
                        }

                        if (responseObject.has("op_ref")) {
                            opRefId = responseObject.getString("op_ref");
                        }

                        // This result uses lower-case keys, unlike the "Response" and "Amount"
                        // keys on the PaymentRequest path, so the caller receives differently
                        // shaped results depending on payment mode.
                        Intent responseIntent = new Intent(MobilePrepaidConfirm.this, Service.class);
                        responseIntent.putExtra("status", status);
                        responseIntent.putExtra("message", message);
                        responseIntent.putExtra("amount", amount);
                        responseIntent.putExtra("txn_id", txnId);
                        responseIntent.putExtra("op_ref", opRefId);
                        setResult(RESULT_OK, responseIntent);
                        finish();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                }
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 9874 matches the PIN screen launched in onConfirmClick. A result whose
        // Status is false, or one that arrives while the wallet option is unchecked, submits
        // nothing.
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            boolean pinValidated = data.getBooleanExtra("Status", false);

            if(pinValidated && walletRadio.isChecked()) { // Transfer is to be done from Wallet
                submitRecharge("1");
            }
        } else if(requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            String promoCodeId = data.getStringExtra("promocode_id");
            String promoCode = data.getStringExtra("promocode");
            String promoDescription = data.getStringExtra("description");

            promoCodeIdText.setText(promoCodeId);
            promoCodeText.setText(promoCode);
            promoDescriptionText.setText(promoDescription);
            promoLayout.setVisibility(View.VISIBLE);
            applyPromoText.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the confirm button. A blank or non-numeric amount makes the parse fail and
     * leaves amount at 0.0, which is rejected like a zero or negative value; for example, both
     * "abc" and "-5" show the please-enter-amount error.
     */
    public void onConfirmClick(View buttonView) {
        Double amount = 0.0;
        try {
            amount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch(Exception e) {

        }

        if (amount.compareTo(0.0) <= 0) { // Invalid amount
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        } else { // Amount entered
            // PIN entry is required by default. When a stored "validate_pin" preference exists,
            // its stored value decides instead.
            Boolean pinValidation = true;
            SharedPreferences pinPrefs = getSharedPreferences("pin_pref", MODE_PRIVATE);

            if (pinPrefs.contains("validate_pin")) {
                pinValidation = pinPrefs.getBoolean("validate_pin", false);
            }

            if (pinValidation) { // PIN validation is required
                Intent pinIntent = new Intent(this, EnterPIN.class);
                pinIntent.putExtra("isRecharge", true);
                pinIntent.putExtra("service_id", service.notificationId);
                // The result returns to onActivityResult under the same request code, which then
                // calls submitRecharge("1").
                startActivityForResult(pinIntent, 9874);
            } else { // PIN validation is not required
                // "0" marks a submission made without a PIN check.
                submitRecharge("0");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_prepaid_confirm);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(R.string.confirmation);

        operatorImage = (ImageView) findViewById(R.id.ivOperator);
        operatorText = (TextView) findViewById(R.id.tvOperator);
        parametersLayout = (LinearLayout) findViewById(R.id.parametersLayout);
        amountInput = (EditText) findViewById(R.id.txtAmount);
        applyPromoText = (TextView) findViewById(R.id.tvApplyPromocode);
        promoLayout = (LinearLayout) findViewById(R.id.promocode_layout);
        promoCodeIdText = (TextView) findViewById(R.id.tvPromocodeID);
        promoCodeText = (TextView) findViewById(R.id.tvPromocode);
        removePromoIcon = (ImageView) findViewById(R.id.ivRemove);
        promoDescriptionText = (TextView) findViewById(R.id.tvPromocodeDescription);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        billDetailsLayout = (LinearLayout) findViewById(R.id.billDetailsLayout);
        billLayout = (LinearLayout) findViewById(R.id.billLayout);
        walletRadio = (RadioButton) findViewById(R.id.rbWallet);

        // Underlines the apply-promo text. The promo card and the bill section start hidden until
        // a promo is chosen or bill rows are added.
        applyPromoText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        promoLayout.setVisibility(View.GONE);
        billDetailsLayout.setVisibility(View.GONE);

        Intent intent = getIntent();

        // All nine extras must be present. If any is missing, the fields stay at their defaults
        // and nothing is filled in, though the click listeners and the profile load below still
        // run.
        if (intent.hasExtra("service_status") && intent.hasExtra("operator_id") && intent.hasExtra("operator_name") &&
                intent.hasExtra("operator_image") && intent.hasExtra("mobile_number") && intent.hasExtra("circle_id") &&
                intent.hasExtra("circle") && intent.hasExtra("amount") && intent.hasExtra("has_promo")) {
            service = (NotificationItem) intent.getSerializableExtra("service_status");

            operatorId = intent.getStringExtra("operator_id");
            operatorName = intent.getStringExtra("operator_name");
            mobileNumber = intent.getStringExtra("mobile_number");
            circleId = intent.getStringExtra("circle_id");
            circle = intent.getStringExtra("circle");
            amount = intent.getStringExtra("amount");
            Bitmap operatorLogo = null;

            // The operator logo arrives as raw image bytes; when the array is null, the image view
            // is given a null bitmap.
            byte[] byteArray = intent.getByteArrayExtra("operator_image");

            hasPromo = intent.getStringExtra("has_promo");

            if (intent.hasExtra("plan")) {
                plan = intent.getStringExtra("plan");
            }

            if (byteArray != null) {
                operatorLogo = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            }

            getSupportActionBar().setSubtitle(service.message);
            operatorImage.setImageBitmap(operatorLogo);
            operatorText.setText(operatorName);

            try {
                parametersLayout.removeAllViews();

                // Sets the amount from the extra first; a bill entry named "amount" further down
                // can overwrite it.
                amountInput.setText(amount);

                LayoutInflater inflater = LayoutInflater.from(this);
                View viewItem;
                TextView keyText, valueText;

                // Each row inflates the same label/value layout: mobile number and circle always,
                // plan only when present.
                viewItem = inflater.inflate(R.layout.service_confirm_view, null);
                keyText = (TextView) viewItem.findViewById(R.id.tvParameterLabel);
                valueText = (TextView) viewItem.findViewById(R.id.tvParameter);
                keyText.setText(R.string.mobile_number);
                valueText.setText(mobileNumber);
                parametersLayout.addView(viewItem);

                viewItem = inflater.inflate(R.layout.service_confirm_view, null);
                keyText = (TextView) viewItem.findViewById(R.id.tvParameterLabel);
                valueText = (TextView) viewItem.findViewById(R.id.tvParameter);
                keyText.setText(R.string.circle);
                valueText.setText(circle);
                parametersLayout.addView(viewItem);

                if (plan != null) {
                    viewItem = inflater.inflate(R.layout.service_confirm_view, null);
                    keyText = (TextView) viewItem.findViewById(R.id.tvParameterLabel);
                    valueText = (TextView) viewItem.findViewById(R.id.tvParameter);
                    keyText.setText(R.string.plan);
                    valueText.setText(plan);
                    parametersLayout.addView(viewItem);
                }


            } catch(Exception e) {
                e.printStackTrace();
            }

            // Whether the user may edit the amount depends on InputUtils.isFieldEnabled for this
            // service's id.
            if(InputUtils.isFieldEnabled(2, service.notificationId)) { // Amount editing enabled
                amountInput.setEnabled(true);
            } else { // Amount editing disabled
                amountInput.setEnabled(false);
            }

            if (hasPromo.equals("1")) {
                applyPromoText.setVisibility(View.VISIBLE);
            } else {
                applyPromoText.setVisibility(View.GONE);
            }

            // Show bill details
            if (intent.hasExtra("bill")) {
                try {
                    String[] keyArray;
                    billLayout.removeAllViews();

                    // The "bill" extra must be a JSON object string. Each key becomes one row, in
                    // the order keys() returns them, and a parse failure is logged and leaves the
                    // bill section hidden.
                    JSONObject billObject = new JSONObject(intent.getStringExtra("bill"));
                    Iterator allKeys = billObject.keys();

                    while (allKeys.hasNext()) {
                        String key = (String) allKeys.next();
                        String value = billObject.getString(key);

                        // Turns a snake_case key into a spaced, capitalised label. For example,
                        // "due_date" splits into "due" and "date" and becomes "Due Date", while
                        // "amount" becomes "Amount".
                        if(key.contains("_")) {
                            keyArray = key.split("_");
                        } else {
                            keyArray = new String[1];
                            keyArray[0] = key;
                        }

                        StringBuilder keyStringBuilder = new StringBuilder();
                        for (String singleKey : keyArray) {

                            if (keyStringBuilder.length() > 0) {
                                keyStringBuilder.append(" ");
                            }

                            keyStringBuilder.append(singleKey.substring(0, 1).toUpperCase());
                            keyStringBuilder.append(singleKey.substring(1));
                        }

                        String keyString = keyStringBuilder.toString();


                        LayoutInflater inflater = LayoutInflater.from(this);
                        View viewItem = inflater.inflate(R.layout.bill_details_view, null);
                        TextView keyText = (TextView) viewItem.findViewById(R.id.tvKey);
                        TextView valueText = (TextView) viewItem.findViewById(R.id.tvValue);
                        keyText.setText(keyString);
                        valueText.setText(value);

                        billLayout.addView(viewItem);

                        // Only a key that formats to exactly "amount" (ignoring case) overrides
                        // the amount field. "bill_amount" becomes "Bill Amount" and does not.
                        if (keyString.equalsIgnoreCase("amount")) {
                            amountInput.setText(value);
                        }
                    }


                    // The bill section becomes visible only if at least one row was added, so an
                    // empty bill object keeps it hidden.
                    if (billLayout.getChildCount() > 0) {
                        billDetailsLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The apply link and the remove icon use the same listener class, told apart by the second
        // argument.
        applyPromoText.setOnClickListener(new ConfirmScreenClickListener(this,0));


        removePromoIcon.setOnClickListener(new ConfirmScreenClickListener(this,1));


        // This activity fills every listener position, so any reply the loader delivers to
        // onResponse while requestState is still 0 is ignored there.
        new ProfileDataLoader(this, this, this, true).load();

        ButtonStyler.applyStyle(confirmButton, applyPromoText, removePromoIcon);
    }
}
