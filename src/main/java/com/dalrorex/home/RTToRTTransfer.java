/*
 * Starts a transfer to another retailer, who is found either by typing a mobile number or by
 * scanning their QR code. A typed number is validated and then looked up through RetailerRequest,
 * which is given this activity as its RechargeDetailsCallback. A scan goes through
 * RetailerQRScanner and comes back in onActivityResult. Both paths end in openPayment, which
 * starts RTToRTTransferPayment, and this screen closes once that payment screen reports RESULT_OK.
 */
package com.dalrorex.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.RechargeDetailsCallback;

import app.handlers.ValidationUtils;

import app.measurement.ButtonStyler;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

import network.ApiRequest;

import app.remitter.RetailerRequest;

import util.InputUtils;

public class RTToRTTransfer extends AppCompatActivity implements RechargeDetailsCallback
{
    public TextInputEditText mobileInput;
    public Button proceedButton;
    public ImageView scanQrImage;

    public void onMyQRClick(View view)
    {
        Intent myQR = new Intent(this, RetailerQRView.class);
        startActivity(myQR);
    }

    public void onScanQRClick(View view)
    {
        // Without camera permission the scanner is not opened here. It starts from
        // onRequestPermissionsResult once the request with code 6874 comes back granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA))
            {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 6874);
            }
            else
            {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 6874);
            }
        }
        else
        {
            Intent intent = new Intent(RTToRTTransfer.this, RetailerQRScanner.class);
            startActivityForResult(intent, 6666);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 6874)
        {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                Intent intent = new Intent(RTToRTTransfer.this, RetailerQRScanner.class);
                startActivityForResult(intent, 6666);
            }
            else
            {
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    public void onProceedClick(View view)
    {
        // The three checks are exclusive, so at most one error is shown and focused: a blank
        // input, a valid 10-digit number equal to the user's own, or anything that is not a valid
        // 10-digit number. For example, 98765 fails the length check and gets the valid-number
        // message.
        Boolean error = Boolean.FALSE;
        if (ValidationUtils.isEmpty(mobileInput, ""))
        {
            error = Boolean.TRUE;
            mobileInput.setError(getResources().getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        }
        else if (InputUtils.getLength(mobileInput) == 10 && AppUtils.isValidMobile(mobileInput.getText().toString().trim()))
        {
            // A number equal to the user's own is refused even though the number itself is valid.
            if (AppUtils.currentUser.mobileNumber.equals(mobileInput.getText().toString().trim()))
            {
                error = Boolean.TRUE;
                mobileInput.setError(getResources().getString(R.string.please_enter_another_mobile_number));
                mobileInput.requestFocus();
            }
        }
        else
        {
            error = Boolean.TRUE;
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        }

        if (!error)
        {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("retailer_mobile_number", AppUtils.encrypt(mobileInput.getText().toString().trim()));

            // The lookup reply goes to RetailerRequest rather than to this activity.
            // RetailerRequest holds this activity as the callback whose onDetailsSubmitted opens
            // the payment screen, and it gets the same URL and post data as ApiRequest.
            RetailerRequest request = new RetailerRequest(this, this, ApiUrls.retailerLookupUrl, postData, this);

            ApiRequest apiRequest = new ApiRequest(this, this, ApiUrls.retailerLookupUrl, postData, request, Boolean.TRUE);
            apiRequest.execute();
        }
    }

    public void openPayment(String retailerId, String retailerName, String displayId, String businessName,
                            String profileImage, String mobileNumber)
    {
        // The payment screen fills in its details only when all six extras are present, and
        // openPayment always puts all six.
        Intent payment = new Intent(this, RTToRTTransferPayment.class);
        payment.putExtra("RetailerID", retailerId);
        payment.putExtra("RetailerName", retailerName);
        payment.putExtra("DisplayID", displayId);
        payment.putExtra("BusinessName", businessName);
        payment.putExtra("ProfileImage", profileImage);
        payment.putExtra("MobileNumber", mobileNumber);
        // Request code 9874 lets onActivityResult tell a finished payment apart from a scan
        // result.
        startActivityForResult(payment, 9874);
    }

    @Override
    public void onDetailsSubmitted(String retailerId, String retailerName, String displayId, String businessName, String profileImage)
    {
        // The mobile number comes from the input field as it reads when this callback runs, not
        // from the lookup reply.
        openPayment(retailerId, retailerName, displayId, businessName, profileImage, mobileInput.getText().toString().trim());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful payment closes this screen too, so the user returns past it. A payment that
        // ends without RESULT_OK leaves this screen open for another attempt.
        if (requestCode == 9874 && resultCode == RESULT_OK)
        {
            finish();
        }
        else if (requestCode == 6666 && resultCode == RESULT_OK && data != null)
        {
            String retailerId = data.getStringExtra("RetailerID");
            String retailerName = data.getStringExtra("RetailerName");
            String displayId = data.getStringExtra("DisplayID");
            String businessName = data.getStringExtra("BusinessName");
            String profileImage = data.getStringExtra("ProfileImage");
            String mobileNumber = data.getStringExtra("MobileNumber");
            openPayment(retailerId, retailerName, displayId, businessName, profileImage, mobileNumber);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtto_rttransfer);

        mobileInput = findViewById(R.id.txtMobileNumber);
        proceedButton = findViewById(R.id.btnProceed);
        scanQrImage = findViewById(R.id.ivScanQR);

        LinearLayout myQrLayout = findViewById(R.id.myQRLayout);

        ButtonStyler.style(proceedButton, scanQrImage, myQrLayout);
    }
}
