/*
 * Shows the current user's retailer details and a QR code built from them, and lets the user save
 * or share a snapshot of that card as a JPEG. onCreate asks the server for the details, and the
 * reply reaches onDetailsSubmitted, which fills the text views, starts the profile image load and
 * encodes a JSON payload into the QR bitmap. The Share and Save clicks set pendingAction and then
 * pass through the permission check, which may hand off to onRequestPermissionsResult.
 * saveQrToGallery then writes the image and either shares it or opens it, depending on
 * pendingAction.
 */
package com.dalrorex.home;

import adapters.ScratchImageTask;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import network.ApiRequest;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import config.QrConfig;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.RechargeDetailsCallback;

import config.AppLinks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.zxing.qrcode.QRCodeWriter;

import app.remitter.RetailerRequest;

import app.measurement.ButtonStyler;

public class RetailerQRView extends AppCompatActivity implements RechargeDetailsCallback {
    /**
     * detailsLayout is the card that is snapshotted into the saved image, and buttonLayout is
     * hidden only for the moment of that snapshot.
     */
    public LinearLayout buttonLayout, detailsLayout;
    public ImageView profileImage, qrCodeImage;
    public TextView retailerNameView, businessNameView, shareButton, saveButton;
    /**
     * Holds the latest snapshot of the whole details card taken by saveQrToGallery, not the bare
     * QR drawn by showQrCode, and is replaced on every save.
     */
    public Bitmap qrBitmap;

    // store the pending action (Save or Share)
    public int pendingAction = 0; // 0 = none, 1 = Share, 2 = Save

    // save the QR code image to the external storage
    public final void saveQrToGallery() {
        // hide the share and save buttons to not be included in the saved image
        buttonLayout.setVisibility(View.GONE);

        // draw the QR code image to the bitmap
        qrBitmap = Bitmap.createBitmap(detailsLayout.getWidth(), detailsLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(qrBitmap);
        detailsLayout.draw(bitmapCanvas);
        // Visibility comes back right after the single synchronous draw call, so the buttons are
        // left out of the bitmap only.
        buttonLayout.setVisibility(View.VISIBLE);

        // Example: a name of "  Corner Mart " gives the file name "Corner Mart QR Code.jpg", and
        // shareQrImage builds the same base text for its subject.
        String imageName = retailerNameView.getText().toString().trim() + " QR Code";
        Uri imageUri;
        OutputStream outputStream;

        try {
            // From Android 10 the image goes through MediaStore into Pictures without a file path.
            // Older versions write the file directly and wrap it in a FileProvider URI so another
            // app can read it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // save the image using MediaStore
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();

                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName+".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);

                // insert returns the new row's content URI, and a null result is turned into an
                // exception by requireNonNull and ends up in the catch below.
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                outputStream = resolver.openOutputStream(Objects.requireNonNull(imageUri));
            } else {
                // save the image using an absolute path
                String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
                File file=new File(imagePath, imageName+".jpg");

                outputStream = new FileOutputStream(file);
                // The authority string has to match the FileProvider authority the app declares,
                // or getUriForFile throws.
                imageUri = FileProvider.getUriForFile(this, "com.dalrorex.provider", file);
            }

            // Quality 100 is the highest JPEG setting, and the stream is closed before the URI is
            // handed to any other app.
            qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            Objects.requireNonNull(outputStream);
            outputStream.close();

            // pendingAction 1 shares the image, and any other value, including 2 from Save, opens
            // it in a viewer.
            if (pendingAction == 1)
                shareQrImage(imageUri);
            else {
                // fire intent to view image
                Intent imgViewIntent = new Intent(Intent.ACTION_VIEW);
                imgViewIntent.setDataAndType(imageUri, "image/jpg");
                imgViewIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                imgViewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    // If no app can view images, the exception message is shown as a toast instead
                    // of ending the save.
                    startActivity(imgViewIntent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(this, e.getMessage());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // show the QR code for the retailer ID
    public final void showQrCode(String content) {
        // The size is computed only while QrConfig.INSTANCE is null and is then cached, so later
        // calls reuse it. Example: a 1080 x 1920 screen gives height 1920 / 2.4 = 800 and width
        // 1080 / 1.3 = 830.77, which the int cast truncates to 830.
        if (QrConfig.INSTANCE == null) {
            QrConfig config = new QrConfig();
            config.height = (int) (getResources().getDisplayMetrics().heightPixels/2.4);
            config.width = (int) (getResources().getDisplayMetrics().widthPixels/1.3);
            Log.e("Dimension = %s", ""+config.height);
            Log.e("Dimension = %s", ""+config.width);
            QrConfig.INSTANCE = config;
        }

        Bitmap bitmap = null;
        QrConfig qrConfig = QrConfig.INSTANCE;
        qrConfig.content = content;
        // The local names swap the config values. With the sizes above, encode (which takes width
        // before height) gets 830 then 800. The loops and createBitmap use the same order, so each
        // pixel row holds 830 entries and there are 800 rows.
        int height = qrConfig.width;
        int width = qrConfig.height;
        // Level Q and a two-module margin are written into the shared config on every call,
        // replacing whatever it held before.
        qrConfig.errorCorrectionLevel = ErrorCorrectionLevel.Q;
        qrConfig.margin = 2;

        try {
            HashMap<EncodeHintType, Object> hfs = new HashMap<>();
            // UTF-8 lets non-ASCII characters in names inside the JSON payload encode correctly.
            hfs.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hfs.put(EncodeHintType.ERROR_CORRECTION, qrConfig.errorCorrectionLevel);
            hfs.put(EncodeHintType.MARGIN, qrConfig.margin);
            BitMatrix bitMatrix = new QRCodeWriter().encode((String) qrConfig.content, BarcodeFormat.QR_CODE, height, width, hfs);
            int[] pixels = new int[height * width];
            // Row-major fill: module (x, y) lands at index y * rowLength + x. Set modules get the
            // fixed foreground colour and unset ones get opaque white.
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < height; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * height + x] = 0xFF282946;
                    } else {
                        pixels[y * height + x] = 0xFFFFFFFF;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(pixels, height, width, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // If encoding fails, bitmap is still null, so the image view is cleared rather than
        // keeping an older code.
        qrCodeImage.setImageBitmap(bitmap);
    }

    /**
     * Lets onRequestPermissionsResult recognise the result of this screen's storage request.
     */
    private static final int REQUEST_WRITE_PERMISSION = 1234;

    // request the external storage read and write permissions
    public final void requestStoragePermissionAndSave() {
        // The MediaStore branch of saveQrToGallery needs no runtime storage permission, so on
        // these versions the save starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveQrToGallery();
            return;
        }

        // Both paths below make the same request, and the save resumes in
        // onRequestPermissionsResult. pendingAction was set before this method ran, so it still
        // tells the later save whether to share.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_WRITE_PERMISSION);
                return;
            }

            ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_WRITE_PERMISSION);

            return;
        }

        saveQrToGallery();
    }

    /**
     * Sends the saved image through a chooser. The read-URI grant lets the chosen app open the
     * MediaStore or FileProvider URI it receives.
     */
    public final void shareQrImage(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, retailerNameView.getText().toString().trim() + " QR Code");
        intent.setType("image/jpg");
        intent.putExtra(Intent.EXTRA_TEXT, retailerNameView.getText().toString().trim() + " QR Code");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Share using"));
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are ignored here.
        if (requestCode != REQUEST_WRITE_PERMISSION) {
            return;
        }
        // Only the first result decides, and it belongs to the write permission. An empty array,
        // as when the request is cancelled, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveQrToGallery();
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
        }
    }

    @Override
    public final void onDetailsSubmitted(String retailer_code, String retailer_name, String display_id, String business_name, String profile_image) {
        try {
            JSONObject qrData = new JSONObject();

            qrData.put("retailer_id", retailer_code);
            qrData.put("retailer_name", retailer_name);
            qrData.put("display_id", display_id);
            qrData.put("business_name", business_name);
            qrData.put("profile_image", profile_image);
            qrData.put("mobile_number", AppUtils.currentUser.mobileNumber);

            retailerNameView.setText(retailer_name);
            businessNameView.setText(business_name);

            // The server supplies only a path, so the base image URL is put in front of it to form
            // the address passed to ScratchImageTask.
            new ScratchImageTask(this, 1).execute(AppLinks.BASE_IMAGE_URL + profile_image);
            showQrCode(qrData.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retailer_qrview);

        profileImage = findViewById(R.id.civImage);
        retailerNameView = findViewById(R.id.tvRetailerName);
        businessNameView = findViewById(R.id.tvBusinessName);
        qrCodeImage = findViewById(R.id.ivQRCode);
        buttonLayout = findViewById(R.id.buttonLayout);

        shareButton = findViewById(R.id.tvShare);
        saveButton = findViewById(R.id.tvSave);

        detailsLayout = findViewById(R.id.detailsLayout);

        HashMap<String, String> params = new HashMap<>();
        // The mobile number is encrypted before it is sent. A RetailerRequest that reports back to
        // this activity fills the listener slot that the other screens fill with themselves.
        params.put("retailer_mobile_number", AppUtils.encrypt(AppUtils.currentUser.mobileNumber));
        new ApiRequest(this, this, ApiUrls.RETAILER_DETAILS_URL, params, new RetailerRequest(this, this, ApiUrls.RETAILER_DETAILS_URL, params, this), Boolean.TRUE).send();

        ButtonStyler.styleButtons(shareButton, saveButton);
    }

    public void onShareClick(View view) {
        // pendingAction is set before the permission step because the save may finish later in
        // onRequestPermissionsResult and must still know to share.
        pendingAction = 1;
        requestStoragePermissionAndSave();
    }

    public void onSaveClick(View view) {
        // Value 2 makes saveQrToGallery open the saved image in a viewer instead of sharing it.
        pendingAction = 2;
        requestStoragePermissionAndSave();
    }
}
