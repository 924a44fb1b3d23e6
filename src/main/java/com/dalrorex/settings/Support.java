package com.dalrorex.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrorex.R;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.listeners2.SupportClickListener;
import network.ApiRequest;
import app.measurement.ButtonStyler;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the support phone numbers, emails and address loaded from the server. Taps go to
 * SupportClickListener with indexes 0 to 5, in the order the fields are wired below.
 */
public class Support extends AppCompatActivity implements ApiResponseListener {

    public TextView customerSupport1, customerSupport2, salesSupport1, salesSupport2, whatsAppSupport, supportEmail, salesEmail, address;
    public LinearLayout linearLayout1, linearLayout2;
    /**
     * Holds the id of the request in flight. onResponse ignores any response unless this equals
     * expectedRequest.
     */
    public Integer activeRequest = 0;
    public final Integer expectedRequest = 1;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);

        getSupportActionBar().setTitle(R.string.support);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customerSupport1 = findViewById(R.id.tvCustomerSupport1);
        customerSupport2 = findViewById(R.id.tvCustomerSupport2);
        salesSupport1 = findViewById(R.id.tvSalesSupport1);
        salesSupport2 = findViewById(R.id.tvSalesSupport2);
        whatsAppSupport = findViewById(R.id.tvWhatsAppSupport);
        supportEmail = findViewById(R.id.tvSupportEmail);
        salesEmail = findViewById(R.id.tvSalesEmail);
        address = findViewById(R.id.tvAddress);

        linearLayout1 = findViewById(R.id.linear1);
        linearLayout2 = findViewById(R.id.linear2);

        // Any "email" extra hides both layouts, whatever its value.
        if (getIntent().hasExtra("email")) {
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.GONE);
        }

        customerSupport1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        customerSupport2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        salesSupport1.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        salesSupport2.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        whatsAppSupport.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        customerSupport1.setOnClickListener(new SupportClickListener(this, 0));
        customerSupport2.setOnClickListener(new SupportClickListener(this, 1));
        salesSupport1.setOnClickListener(new SupportClickListener(this, 2));
        salesSupport2.setOnClickListener(new SupportClickListener(this, 3));
        whatsAppSupport.setOnClickListener(new SupportClickListener(this, 4));
        address.setOnClickListener(new SupportClickListener(this, 5));

        // This must be set before execute() so the response passes the check in onResponse.
        activeRequest = expectedRequest;
        new ApiRequest(this, this, ApiUrls.supportDetails, new HashMap<String, String>(), this, true).execute();

        ButtonStyler.style(customerSupport1, customerSupport2, salesSupport1, salesSupport2, whatsAppSupport, address);
    }

    @Override
    public void onResponse(final String response, boolean failed) {
        // On failure or a mismatched request the fields keep their layout text. No error is shown.
        if (failed || activeRequest.compareTo(expectedRequest) != 0) return;

        try {
            final JSONObject json = new JSONObject(response);

            if (json.getString("status").equals("1")) {
                final JSONObject data = json.getJSONObject("data");

                final String externalSupport = data.getString("customer_support") + "";
                final String internalSupport = data.getString("sales_support") + "";
                final String support = data.getString("whatsapp_support");
                final String supportMail = data.getString("support_email");
                final String email = data.getString("sales_email");
                final String companyAddress = data.getString("address");

                // A comma-separated value fills both fields and ignores any further entries. For
                // example, "111, 222, 333" gives "111" and "222". "111," splits to a single entry,
                // so the second field keeps its layout text.
                if (externalSupport.contains(",")) {
                    final String[] split = externalSupport.split(",");
                    customerSupport1.setText(split[0].trim());
                    if (split.length > 1) customerSupport2.setText(split[1].trim());
                } else {
                    customerSupport1.setText(externalSupport);
                }

                if (internalSupport.contains(",")) {
                    final String[] split = internalSupport.split(",");
                    salesSupport1.setText(split[0].trim());
                    if (split.length > 1) salesSupport2.setText(split[1].trim());
                } else {
                    salesSupport1.setText(internalSupport);
                }

                whatsAppSupport.setText(support);
                supportEmail.setText(supportMail);
                salesEmail.setText(email);
                address.setText(companyAddress);

            } else {
                // Any status other than "1" shows the server message. A missing "message" key
                // throws and is only logged below.
                AppUtils.showToast(this, json.getString("message"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepends "+91", so the number must be passed without a country code. ACTION_CALL needs
     * CALL_PHONE to be granted, or the platform refuses to start it.
     */
    public final void dialNumber(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:+91" + number));
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each request code maps to one field and must match the codes in dialWithPermission: 6479
        // is customerSupport1, 6578 is customerSupport2, 3678 is salesSupport1 and 3154 is
        // salesSupport2. Other codes are ignored. An empty grantResults array, as from a cancelled
        // dialog, counts as denied.
        switch (requestCode) {
            case 3154:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialNumber(salesSupport2.getText().toString().trim());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;

            case 3678:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialNumber(salesSupport1.getText().toString().trim());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;

            case 6479:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialNumber(customerSupport1.getText().toString().trim());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;

            case 6578:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialNumber(customerSupport2.getText().toString().trim());
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
        }

    }

    // The request code selects which number to dial once the call permission is granted
    public static void dialWithPermission(Support support, int code) {
        // Without the permission the code is carried through the request, and
        // onRequestPermissionsResult dials once it is granted.
        if (ContextCompat.checkSelfPermission(support, Manifest.permission.CALL_PHONE) != PackageManager
                .PERMISSION_GRANTED) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(support, Manifest.permission
                    .CALL_PHONE)) {
                androidx.core.app.ActivityCompat.requestPermissions(support, new String[]{Manifest.permission.CALL_PHONE}, code);
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(support, new String[]{Manifest.permission
                        .CALL_PHONE}, code);
            }
        } else {
            // With the permission already held, this dials at once. The four codes are distinct,
            // so at most one branch of the two chains runs. Unknown codes do nothing.
            if (code == 6479) {
                support.dialNumber(support.customerSupport1.getText().toString().trim());
            } else if (code == 6578) {
                support.dialNumber(support.customerSupport2.getText().toString().trim());
            }

            if (code == 3678) {
                support.dialNumber(support.salesSupport1.getText().toString().trim());
            } else if (code == 3154) {
                support.dialNumber(support.salesSupport2.getText().toString().trim());
            }
        }
    }

}
