/*
 * Shows a camera scanner view limited to QR codes and reads a 12-digit Aadhaar number from each
 * scan. A valid number is returned with RESULT_OK under the AadhaarNumber extra. An invalid one
 * shows a toast and resumes scanning. The camera runs only between onResume and onPause.
 */
package com.dalrorex.banking.aeps.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import app.aeps.AdapterFactory;
import app.core.AppUtils;

import com.dalrorex.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

// Scans the QR code printed on an Aadhaar letter or card and returns its 12-digit number to Pay2NewAEPSActivity
public class BarcodeScanner extends AppCompatActivity implements ZXingScannerView.ResultHandler
{
    public AdapterFactory scannerView;

    // The printed QR code is XML: <PrintLetterBarcodeData uid="123412341234" name=".." .../>
    public static String aadhaarNumberOf(String text)
    {
        if (text == null) {
            return null;
        }
        String trimmed = text.trim();
        // A bare 12-digit code is accepted as it is, e.g. " 123412341234 " gives "123412341234".
        if (trimmed.matches("\\d{12}")) {
            return trimmed;
        }
        // Otherwise the uid attribute must hold exactly twelve digits; anything else returns null.
        Matcher matcher = Pattern.compile("uid\\s*=\\s*\"(\\d{12})\"").matcher(trimmed);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    @Override
    public void handleResult(Result rawResult)
    {
        String aadhaarNumber = aadhaarNumberOf(rawResult.getText());
        if (aadhaarNumber == null) {
            AppUtils.showToast(this, getResources().getString(R.string.invalid_aadhaar_qr_code));
            // The scanner view pauses its preview after delivering a result, so scanning continues
            // only through this call.
            scannerView.resumeCameraPreview(this);
            return;
        }
        Intent intent = new Intent(this, Pay2NewAEPSActivity.class);
        intent.putExtra("AadhaarNumber", aadhaarNumber);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The handler is set before the camera starts so that the first result is delivered to
        // this screen.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_scanner);
        ViewGroup contentFrame = findViewById(R.id.content_frame);

        scannerView = new AdapterFactory(this);
        ArrayList<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        scannerView.setFormats(formats);
        contentFrame.addView(scannerView);
    }
}
