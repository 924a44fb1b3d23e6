package com.dalrorex.banking.aeps.pay2new;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.PaymentRequest;
import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.StringCallback;
import app.handlers.DialogClickListener;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;

import dialogs.DialogBuilder;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import network.ApiRequest;

import org.json.JSONObject;

// Daily two-factor login of the merchant for AEPS: the merchant's Aadhaar number and fingerprint (through
// the fingerprint device's RD service) go to the backend. Started for a result by Pay2NewAEPSActivity.
public class AEPSLogin2FA extends AppCompatActivity implements ApiResponseListener, StringCallback
{
    public static final String RD_SERVICE_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    public static final int CAPTURE_REQUEST = 2;

    public TextInputEditText aadhaarInput;
    public Button captureButton;
    public String pidData = "";

    // Intent of the RD service that captures one fingerprint and answers PID_DATA
    public static Intent captureIntent()
    {
        String pidOptions = "<?xml version=\"1.0\"?><PidOptions ver=\"1.0\"><Opts fCount=\"1\" fType=\"2\" iCount=\"0\""
                + " pCount=\"0\" format=\"0\" pidVer=\"2.0\" timeout=\"10000\" posh=\"UNKNOWN\" env=\"P\" wadh=\"\"/>"
                + "<CustOpts><Param name=\"mantrakey\" value=\"\"/></CustOpts></PidOptions>";
        Intent intent = new Intent(RD_SERVICE_CAPTURE);
        intent.putExtra("PID_OPTIONS", pidOptions);
        return intent;
    }

    // The error the RD service reports in <Resp errCode=".." errInfo=".."/>, or null when the capture succeeded
    public static String captureError(String pid)
    {
        if (pid == null || pid.trim().equals("")) {
            return "";
        }
        Matcher code = Pattern.compile("errCode\\s*=\\s*\"([^\"]*)\"").matcher(pid);
        if (!code.find() || code.group(1).equals("0")) {
            return null;
        }
        Matcher info = Pattern.compile("errInfo\\s*=\\s*\"([^\"]*)\"").matcher(pid);
        return info.find() ? info.group(1) : code.group(1);
    }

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
        setContentView(R.layout.activity_aepslogin2_fa);

        getSupportActionBar().setTitle(R.string.aeps_login_2fa);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        aadhaarInput = (TextInputEditText) findViewById(R.id.txtAadhaarNumber);
        captureButton = (Button) findViewById(R.id.btnCapture);
    }

    public final String aadhaarNumber()
    {
        return aadhaarInput.getText() == null ? "" : aadhaarInput.getText().toString().trim();
    }

    public void onCaptureClick(View view)
    {
        if (!aadhaarNumber().matches("\\d{12}")) {
            aadhaarInput.setError(getResources().getString(R.string.please_enter_valid_aadhaar_number));
            aadhaarInput.requestFocus();
            return;
        }
        try {
            startActivityForResult(captureIntent(), CAPTURE_REQUEST);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(this, getResources().getString(R.string.rd_service_not_found));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_REQUEST) {
            String pid = (resultCode == RESULT_OK && data != null) ? data.getStringExtra("PID_DATA") : null;
            String error = captureError(pid);
            if (error != null) {
                AppUtils.showToast(this, error.equals("") ? getResources().getString(R.string.aeps_fingerprint_not_captured) : error);
                return;
            }
            pidData = pid;
            new PaymentRequest(this, this, this).start();
        }
    }

    @Override
    public void onStringResult(String ipAddress)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("aadhaar_number", AppUtils.encrypt(aadhaarNumber()));
        params.put("pid_data", AppUtils.encrypt(pidData));
        params.put("latitude", AppUtils.encrypt(AppUtils.latitude));
        params.put("longitude", AppUtils.encrypt(AppUtils.longitude));
        params.put("ip", AppUtils.encrypt(ipAddress));
        new ApiRequest(this, this, ApiUrls.pay2NewAEPSLogin2FA, params, this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError)
    {
        if (isError) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            String message = json.getString("message");
            if (json.getString("status").equals("1")) {
                // OK returns RESULT_OK to Pay2NewAEPSActivity
                DialogBuilder builder = new DialogBuilder(this);
                builder.params.title = getResources().getString(R.string.aeps_login_2fa);
                builder.params.message = message;
                builder.params.positiveButtonText = getResources().getString(R.string.ok);
                builder.params.positiveButtonListener = new DialogClickListener(this, 5);
                builder.setCancelable(false).create().show();
            } else {
                AppUtils.showToast(this, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
