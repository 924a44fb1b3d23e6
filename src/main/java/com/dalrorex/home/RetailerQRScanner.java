/*
 * Scans a QR code that holds a retailer's details as JSON and returns them to RTToRTTransfer as
 * the activity result. onCreate creates the scanner view and limits it to QR codes. onResume
 * starts it with this activity as its result handler, and onPause stops it. handleResult either
 * finishes with the six details or rejects the code and resumes scanning.
 */
package com.dalrorex.home;

import adapters.ContextProviderFactory;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.core.AppUtils;

import com.dalrorex.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

public class RetailerQRScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler
{
    public ContextProviderFactory qrScanner;

    @Override
    public void handleResult(Result rawResult)
    {
        // The code's text must be a JSON object with retailer_id, retailer_name, display_id,
        // business_name, profile_image and mobile_number. Any missing key, or text that is not
        // JSON, lands in the catch below.
        String queryAsJSON = rawResult.getText();
        try
        {
            JSONObject x = new JSONObject(queryAsJSON);
            String retailerId =  x.getString("retailer_id");
            String retailerName = x.getString("retailer_name");
            String displayId = x.getString("display_id");
            String businessName = x.getString("business_name");
            String profileImage = x.getString("profile_image");
            String mobileNumber = x.getString("mobile_number");
            if(mobileNumber.equals(AppUtils.currentUser.mobileNumber))
            {
                //cant transfer to yourself
                AppUtils.showToast(this, getResources().getString(R.string.please_scan_another_qr_code));
                // Resuming the preview lets the scanner deliver the next code while the screen
                // stays open.
                qrScanner.resumeCameraPreview(this);
                return;
            }
            Intent intent = new Intent(this, RTToRTTransfer.class);
            intent.putExtra("RetailerID", retailerId);
            intent.putExtra("RetailerName", retailerName);
            intent.putExtra("DisplayID", displayId);
            intent.putExtra("BusinessName", businessName);
            intent.putExtra("ProfileImage", profileImage);
            intent.putExtra("MobileNumber", mobileNumber);
            // The caller reads only the six extras, under the same keys that openPayment uses.
            setResult(RESULT_OK, intent);
            finish();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            AppUtils.showToast(this, getResources().getString(R.string.please_scan_another_qr_code));
            qrScanner.resumeCameraPreview(this);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        qrScanner.stopCamera();           // Stop camera on pause
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The handler is registered before the camera starts, so the first decoded code has
        // somewhere to go.
        qrScanner.setResultHandler(this); // Register ourselves as a handler for scan results.
        qrScanner.startCamera();          // Start camera on resume
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_qrscanner);
        ViewGroup contentFrame = findViewById(R.id.content_frame);

        qrScanner = new ContextProviderFactory(this);
        ArrayList<BarcodeFormat> formats = new ArrayList<>();
        // Only QR codes are decoded; other barcode formats are ignored.
        formats.add(BarcodeFormat.QR_CODE);
        if(qrScanner != null)
        {
            qrScanner.setFormats(formats);
        }
        contentFrame.addView(qrScanner);
    }
}
