/*
 * Service starts this screen with the service, the operator, the filled parameters and,
 * optionally, a plan and a fetched bill. onCreate renders these, filling the amount first from the
 * amount parameter and then from the bill. Promocode choice and PIN entry run as child activities,
 * and their results come back through onActivityResult under codes 1234 and 9874. onConfirmClick
 * checks the amount, then either asks for the PIN or pays directly, and submitPayment builds the
 * encrypted request from the parameters and from the views' current text. In foreground mode
 * onResponse returns the backend's answer to Service and finishes; otherwise the screen finishes
 * at once while the request runs on its own.
 */
package com.dalrorex.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.EnterPIN;
import com.dalrorex.R;

import app.callback.PaymentRequest;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.NotificationItem;
import app.core.ReceiptData;

import common.ServiceParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import network.ApiRequest;

import org.json.JSONObject;

// Confirmation of a bill payment or other service request started from Service: shows the entered
// parameters and the fetched bill, lets the amount and a promocode be set, checks the PIN and pays.
public class ServiceConfirm extends AppCompatActivity implements ApiResponseListener
{
    /**
     * Supplies notificationId as the service id for the promocode, PIN and payment requests, and
     * message as the action bar subtitle.
     */
    public NotificationItem service;
    /**
     * Its items are the ServiceParameter list; its message and amount fields are read only as "1"
     * flags, for an editable amount and for promocodes.
     */
    public ReceiptData serviceParams;
    public String operatorId, operatorName;
    /**
     * Stays null unless the plan extra is present; when set, it is shown as the last row.
     */
    public String plan = null;

    public ImageView operatorImage;
    public TextView operatorText;
    public LinearLayout parametersLayout;
    public LinearLayout billDetailsLayout, billLayout;
    public EditText amountInput;
    public TextView applyPromoText;
    public LinearLayout promoLayout;
    /**
     * The chosen promocode lives only in these views: buildParams reads the id back from
     * promoCodeIdText, so clearing that text clears the choice.
     */
    public TextView promoCodeIdText, promoCodeText, promoDescriptionText;
    public ImageView removePromoIcon;
    public Button confirmButton;

    /**
     * submitPayment overwrites this before every build: "1" after a confirmed PIN, "0" when PIN
     * checking is off.
     */
    public String checkToken = "1";

    // Only the answer of the payment made here closes the screen
    public Integer requestState = 0;
    /**
     * Both values are boxed Integers, so onResponse compares them with compareTo rather than by
     * identity.
     */
    public final Integer stateSubmit = 1;

    /**
     * The Up arrow takes the back path, so it closes the screen without setting a result, just as
     * the back key does.
     */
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
        setContentView(R.layout.activity_service_confirm);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.confirmation);

        operatorImage = (ImageView) findViewById(R.id.ivOperator);
        operatorText = (TextView) findViewById(R.id.tvOperator);
        parametersLayout = (LinearLayout) findViewById(R.id.parametersLayout);
        billDetailsLayout = (LinearLayout) findViewById(R.id.billDetailsLayout);
        billLayout = (LinearLayout) findViewById(R.id.billLayout);
        amountInput = (EditText) findViewById(R.id.txtAmount);
        applyPromoText = (TextView) findViewById(R.id.tvApplyPromocode);
        promoLayout = (LinearLayout) findViewById(R.id.promocode_layout);
        promoCodeIdText = (TextView) findViewById(R.id.tvPromocodeID);
        promoCodeText = (TextView) findViewById(R.id.tvPromocode);
        promoDescriptionText = (TextView) findViewById(R.id.tvPromocodeDescription);
        removePromoIcon = (ImageView) findViewById(R.id.ivRemove);
        confirmButton = (Button) findViewById(R.id.btnConfirm);

        applyPromoText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        promoLayout.setVisibility(View.GONE);
        billDetailsLayout.setVisibility(View.GONE);
        applyPromoText.setVisibility(View.GONE);

        Intent intent = getIntent();
        // All three extras are needed; without them nothing is filled in and the views keep the
        // state set above.
        if (intent.hasExtra("service_status") && intent.hasExtra("operator_id") && intent.hasExtra("service_parameters")) {
            service = (NotificationItem) intent.getSerializableExtra("service_status");
            serviceParams = (ReceiptData) intent.getSerializableExtra("service_parameters");
            operatorId = intent.getStringExtra("operator_id");
            operatorName = intent.getStringExtra("operator_name");
            if (intent.hasExtra("plan")) {
                plan = intent.getStringExtra("plan");
            }

            // operator_image carries encoded image bytes; when it is missing, the layout's own
            // image stays.
            byte[] byteArray = intent.getByteArrayExtra("operator_image");
            if (byteArray != null) {
                operatorImage.setImageBitmap(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length));
            }
            getSupportActionBar().setSubtitle(service.message);
            operatorText.setText(operatorName);

            // One row per visible parameter; the amount goes into the amount field
            parametersLayout.removeAllViews();
            // Hidden parameters get no row but buildParams still sends them; a select value such
            // as {"key":"12","value":"North"} is shown as North.
            ArrayList items = serviceParams.items;
            for (int i = 0; i < items.size(); i++) {
                ServiceParameter parameter = (ServiceParameter) items.get(i);
                if (parameter.backendName.equals("amount")) {
                    amountInput.setText(parameter.value);
                    continue;
                }
                if (parameter.type.equals("hidden")) {
                    continue;
                }
                addRow(parameter.label, displayValue(parameter));
            }
            if (plan != null) {
                addRow(getResources().getString(R.string.plan), plan);
            }

            // Amount is editable only when the operator allows it
            amountInput.setEnabled("1".equals(serviceParams.message));

            // Promocodes are offered only when the operator has them
            if ("1".equals(serviceParams.amount)) {
                applyPromoText.setVisibility(View.VISIBLE);
            }

            // The bill is applied after the parameter loop, so an amount or bill_amount key in it
            // replaces the amount parameter's value.
            if (intent.hasExtra("bill")) {
                showBill(intent.getStringExtra("bill"));
            }
        }

        // The amount as typed now, trimmed, is sent for checking; the chosen code comes back to
        // onActivityResult under request code 1234.
        applyPromoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent promoIntent = new Intent(ServiceConfirm.this, SelectPromocode.class);
                promoIntent.putExtra("recharge_amount", amountInput.getText().toString().trim());
                promoIntent.putExtra("operator_id", operatorId);
                promoIntent.putExtra("service_id", service.notificationId);
                startActivityForResult(promoIntent, 1234);
            }
        });
        removePromoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the id text is what drops the promocode: buildParams then sends an
                // encrypted empty promocode_id.
                promoCodeIdText.setText("");
                promoCodeText.setText("");
                promoDescriptionText.setText("");
                promoLayout.setVisibility(View.GONE);
                applyPromoText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rows are inflated without a parent and appended, so they appear in call order: the
     * parameters first, then the plan.
     */
    public final void addRow(String label, String value)
    {
        View viewItem = LayoutInflater.from(this).inflate(R.layout.service_confirm_view, null);
        ((TextView) viewItem.findViewById(R.id.tvParameterLabel)).setText(label);
        ((TextView) viewItem.findViewById(R.id.tvParameter)).setText(value);
        parametersLayout.addView(viewItem);
    }

    // A select parameter holds {"key": .., "value": ..}: show the value, send the key
    public static String displayValue(ServiceParameter parameter)
    {
        // A null value becomes "". For a select whose value is not JSON with a "value" entry, the
        // parse throws, the trace is printed and the raw text is shown, so plain "North" stays
        // "North".
        String value = parameter.value == null ? "" : parameter.value;
        if (parameter.type.equals("select")) {
            try {
                return new JSONObject(value).getString("value");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * The counterpart of displayValue, used by buildParams: it sends the "key" entry of a select,
     * e.g. "12" for {"key":"12","value":"North"}, with the same fallback to the raw text.
     */
    public static String sentValue(ServiceParameter parameter)
    {
        String value = parameter.value == null ? "" : parameter.value;
        if (parameter.type.equals("select")) {
            try {
                return new JSONObject(value).getString("key");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Each entry of the bill JSON becomes a label/value row. On a parse error the rows added so
     * far remain, but the section keeps the GONE state set in onCreate, because visibility changes
     * only after the loop.
     */
    public final void showBill(String bill)
    {
        try {
            billLayout.removeAllViews();
            JSONObject billObject = new JSONObject(bill);
            Iterator keys = billObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = billObject.getString(key);

                // The label comes from the key: split on underscores, skip empty pieces and
                // upper-case each word's first letter, so "bill_amount" gives "Bill Amount" and
                // "due__date" gives "Due Date".
                StringBuilder label = new StringBuilder();
                for (String word : key.split("_")) {
                    if (word.isEmpty()) {
                        continue;
                    }
                    if (label.length() > 0) {
                        label.append(" ");
                    }
                    label.append(word.substring(0, 1).toUpperCase()).append(word.substring(1));
                }

                View viewItem = LayoutInflater.from(this).inflate(R.layout.bill_details_view, null);
                ((TextView) viewItem.findViewById(R.id.tvKey)).setText(label.toString());
                ((TextView) viewItem.findViewById(R.id.tvValue)).setText(value);
                billLayout.addView(viewItem);

                // Either key name, in any letter case, fills the amount; if both occur, the one
                // met later overwrites the other.
                if (key.equalsIgnoreCase("amount") || key.equalsIgnoreCase("bill_amount")) {
                    amountInput.setText(value);
                }
            }
            // An empty object adds no rows, so the section stays hidden.
            if (billLayout.getChildCount() > 0) {
                billDetailsLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every value passes through AppUtils.encrypt. Parameters are put after the fixed keys, so one
     * whose backendName equals a fixed key such as operator_id replaces that entry, and hidden
     * parameters are included. amount comes from the input, so an edited or bill-filled amount is
     * what gets sent.
     */
    public HashMap buildParams()
    {
        HashMap params = new HashMap();
        params.put("service_type", AppUtils.encrypt(service.notificationId));
        params.put("operator_id", AppUtils.encrypt(operatorId));
        params.put("promocode_id", AppUtils.encrypt(promoCodeIdText.getText().toString().trim()));
        params.put("checkToken", AppUtils.encrypt(checkToken));
        ArrayList items = serviceParams.items;
        for (int i = 0; i < items.size(); i++) {
            ServiceParameter parameter = (ServiceParameter) items.get(i);
            if (!parameter.backendName.equals("amount")) {
                params.put(parameter.backendName, AppUtils.encrypt(sentValue(parameter)));
            }
        }
        params.put("amount", AppUtils.encrypt(amountInput.getText().toString().trim()));
        return params;
    }

    public void submitPayment(String checkToken)
    {
        // Stored first because buildParams reads the field, not the argument.
        this.checkToken = checkToken;
        HashMap params = buildParams();

        // Mode "1" waits for the answer: requestState is set so that onResponse acts on it.
        if (AppUtils.currentUser.paymentMode.equals("1")) {
            requestState = stateSubmit;
            new ApiRequest(this, ServiceConfirm.this, ApiUrls.paymentUrl, params, this, true).execute();
        } else {
            // Paid in the background: Service shows "request submitted"
            new PaymentRequest(this, ApiUrls.paymentUrl, params, this).execute();

            // Here requestState stays 0, so if the background request's answer reaches onResponse
            // it is ignored; Service instead receives Response "2" and the amount at once.
            Intent responseIntent = new Intent(ServiceConfirm.this, Service.class);
            responseIntent.putExtra("Response", "2");
            responseIntent.putExtra("Amount", amountInput.getText().toString().trim());
            setResult(RESULT_OK, responseIntent);
            finish();
        }
    }

    public void onConfirmClick(View view)
    {
        // Empty or non-numeric text leaves 0.0, so it is rejected below together with "0" and
        // negative amounts such as "-5".
        Double amount = 0.0;
        try {
            amount = Double.parseDouble(amountInput.getText().toString().trim());
        } catch (Exception e) {
        }

        if (amount.compareTo(0.0) <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
            return;
        }

        // PIN entry is required unless the validate_pin key exists in pin_pref and is false; a
        // missing key counts as true.
        Boolean pinValidation = true;
        SharedPreferences pinPrefs = getSharedPreferences("pin_pref", MODE_PRIVATE);
        if (pinPrefs.contains("validate_pin")) {
            pinValidation = pinPrefs.getBoolean("validate_pin", false);
        }

        if (pinValidation) {
            Intent pinIntent = new Intent(this, EnterPIN.class);
            pinIntent.putExtra("isRecharge", true);
            pinIntent.putExtra("service_id", service.notificationId);
            // onActivityResult matches on 9874, and the outcome is read from the Status extra.
            startActivityForResult(pinIntent, 9874);
        } else {
            submitPayment("0");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with Status true pays; a false or missing Status leaves the screen open
        // and sends nothing.
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null) {
            if (data.getBooleanExtra("Status", false)) {
                submitPayment("1");
            }
        } else if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            // Showing the promo block hides the apply link; the remove icon reverses both.
            promoCodeIdText.setText(data.getStringExtra("promocode_id"));
            promoCodeText.setText(data.getStringExtra("promocode"));
            promoDescriptionText.setText(data.getStringExtra("description"));
            promoLayout.setVisibility(View.VISIBLE);
            applyPromoText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(String response, boolean hasError)
    {
        // Errors are dropped, and so are answers that arrive while requestState is not
        // stateSubmit.
        if (hasError || requestState.compareTo(stateSubmit) != 0) {
            return;
        }
        try {
            JSONObject responseObject = new JSONObject(response);
            String status = responseObject.getString("status");
            String message = responseObject.getString("message");
            // status and message must exist, or getString throws, the trace is printed and the
            // screen stays open without a result; amount falls back to the input, and txn_id and
            // op_ref fall back to empty strings.
            String amount = responseObject.has("amount") ? responseObject.getString("amount") : amountInput.getText().toString().trim();
            String txnId = responseObject.has("txn_id") ? responseObject.getString("txn_id") : "";
            String opRefId = responseObject.has("op_ref") ? responseObject.getString("op_ref") : "";

            // Unlike the background path, this result uses the lower-case keys status, message,
            // amount, txn_id and op_ref.
            Intent responseIntent = new Intent(ServiceConfirm.this, Service.class);
            responseIntent.putExtra("status", status);
            responseIntent.putExtra("message", message);
            responseIntent.putExtra("amount", amount);
            responseIntent.putExtra("txn_id", txnId);
            responseIntent.putExtra("op_ref", opRefId);
            setResult(RESULT_OK, responseIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
