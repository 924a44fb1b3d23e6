package com.dalrorex.home;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.ReceiptPrintAdapter;
import app.core.TransactionItem;

import com.dalrorex.R;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Objects;

/**
 * Shows one transaction receipt from the "Transaction" extra and can export it as a single-page
 * PDF to open in a viewer or to print.
 */
public class BillPaymentReceipt extends AppCompatActivity {
    public TextView amountText, dateText, operatorNameText, consumerNumberText, serviceText, statusText, transactionIdText, operatorReferenceText, messageText, consumerNameText;
    public ImageView operatorImage;
    public Bitmap receiptBitmap;
    public LinearLayout receiptLayout, consumerNameLayout;

    /**
     * Chooses what happens after the PDF is written: 1 opens it in a viewer, 2 prints it, and any
     * other value only saves it. The menu sets it before saving starts, so it is still set when
     * the save resumes after the permission prompt.
     */
    public int pendingAction = 0;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Draws receiptLayout into a bitmap and writes it as one PDF page scaled to the screen width.
     * The layout must already have a non-zero width and height, because createBitmap rejects zero
     * sizes and this call is outside the try block.
     */
    public final void saveReceiptAsPdf() {
        // get bitmap from layout
        View view = receiptLayout;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        receiptBitmap = bitmap;
        try {
            // getting windowmanager service from current context
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            // Setting display metrics and then getting device's height and width and density
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The page keeps the layout's aspect ratio at screen width. For example, a 720x1200
            // layout on a 1080 px wide screen gives a 1080x1800 page.
            int screenWidth = metrics.widthPixels;

            // finding ratio for scaled height of bitmap
            double ratio = receiptLayout.getHeight() / (double) receiptLayout.getWidth();
            // setting height of bitmap according to ratio found and scaled width
            int screenHeight = (int) (screenWidth * ratio);

            //creating pdf document
            PdfDocument myPdfDocument = new PdfDocument();
            // creating pageinfo of pdfdocument (document)
            PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(screenWidth, screenHeight, 1).create();
            // storing document page in page variable with myPageInfo property (pageinfo)
            PdfDocument.Page page = myPdfDocument.startPage(myPageInfo);

            // getting canvas from page to draw bitmap in pdfdocument
            Canvas pdfCanvas = page.getCanvas();
            Paint paint = new Paint();
            // filling the whole canvas with the default paint
            pdfCanvas.drawPaint(paint);

            // creating scaled bitmap according to the sceen height and width as bitmap will
            // be very small so need to scale it to screen
            receiptBitmap = Bitmap.createScaledBitmap(receiptBitmap, screenWidth, screenHeight, true);

            // setting color of paint as blue
            paint.setColor(Color.BLUE);
            // drawing bitmap into canvas of pdfdocument
            pdfCanvas.drawBitmap(receiptBitmap, 0, 0, paint);

            // finishing page
            myPdfDocument.finishPage(page);

            // file title of pdf document
            String title = consumerNumberText.getText().toString().trim() + " (" + transactionIdText.getText().toString().trim() + ")";

            OutputStream outputStream;
            Uri uri;
            // From Android Q the file goes through MediaStore into Documents/<app name>/ and needs
            // no storage permission. Older versions write straight into the public Documents
            // folder, which is why checkStoragePermissionAndSave asks for WRITE_EXTERNAL_STORAGE
            // only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // For Android Q and above
                ContentResolver contentResolver = this.getContentResolver();
                ContentValues contentValues = new ContentValues();
                // The file name is built from the consumer number and the transaction id. For
                // example, "9876543210" and "TX1" give "9876543210 (TX1).pdf".
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, title + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + this.getResources().getString(R.string.app_name) + "/");

                // insert can return null. requireNonNull then throws, and the outer catch ends the
                // save without opening or printing anything.
                uri = contentResolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                outputStream = contentResolver.openOutputStream(Objects.requireNonNull(uri));
            } else {
                // For Android 9 and below
                String folderName = this.getResources().getString(R.string.app_name);
                String myFilePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + folderName;

                File direct = new File(myFilePath);
                if (!direct.exists()) {
                    // If the folder can't be created, FileOutputStream below throws and the outer
                    // catch handles it.
                    direct.mkdirs();
                }
                File file = new File(myFilePath, title + ".pdf");

                // A file already saved under the same title is overwritten.
                outputStream = new FileOutputStream(file);
                // Here we use FileProvider to generate a URI
                uri = FileProvider.getUriForFile(this, "com.dalrorex.provider", file);
            }

            // writing the document content to this outputStream
            myPdfDocument.writeTo(outputStream);
            // closing outputstream
            Objects.requireNonNull(outputStream).close();
            // closing document
            myPdfDocument.close();

            // check what to do with PDF
            if (pendingAction == 1) {
                // show can open PDF app in which can open the downloaded document

                // defining intent to show the downloaded pdf file
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // setting the data and type of file
                intent.setDataAndType(uri, "application/pdf");

                // defining flags so user can view pdf with other application also
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // ActivityNotFoundException is caught here so that a device with no PDF viewer
                // gets a toast instead of reaching the outer catch.
                try {
                    // start intent to view pdf
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // toast if user does not have any application which can view pdf
                    AppUtils.showToast(this, getResources().getString(R.string.no_application_available_to_view_pdf));
                }
            }
            else if (pendingAction == 2) {
                // print receipt
                printReceipt(uri);
            }
        } catch (Exception e) {
            // Any failure while rendering, writing or opening the PDF is only logged. The user
            // sees no message, and the pending action does not run.
            e.printStackTrace();
        }
    }

    /**
     * Shared entry point for both menu actions. Below Android Q the save runs only once
     * WRITE_EXTERNAL_STORAGE is granted. Otherwise it requests the permission with code 1234, and
     * onRequestPermissionsResult continues the save.
     */
    public final void checkStoragePermissionAndSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveReceiptAsPdf();
        } else {
            boolean Permission_Write_InternalStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

            if (!Permission_Write_InternalStorage) {
                // Both branches make the same request, so the rationale answer does not change
                // what is asked.
                if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                    String[] PERMISSIONS_STORAGE = {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    };

                    androidx.core.app.ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1234);
                } else {
                    androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                }
            } else {
                saveReceiptAsPdf();
            }
        }
    }

    /**
     * Hands the saved PDF to the system print framework. ReceiptPrintAdapter gets this activity
     * and the file URI, and the attributes are left at their builder defaults.
     */
    public final void printReceipt(Uri pdfUri) {
        try {
            // Create the PrintManager
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            // Set the print attributes
            PrintAttributes printAttributes = new PrintAttributes.Builder().build();
            // Set the print job name
            String title = getString(R.string.app_name) + " Document";
            // Define the PrintDocumentAdapter
            ReceiptPrintAdapter receiptPrintAdapter = new ReceiptPrintAdapter();
            receiptPrintAdapter.receipt = this;
            receiptPrintAdapter.fileUri = pdfUri;
            // Start the print job
            printManager.print(title, receiptPrintAdapter, printAttributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_payment_receipt);

        //Initialize the toolbar
        getSupportActionBar().setTitle(R.string.receipt);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountText = findViewById(R.id.tvAmount);
        dateText = findViewById(R.id.tvDate);
        operatorImage = findViewById(R.id.ivOperatorImage);
        operatorNameText = findViewById(R.id.tvOperatorName);
        consumerNumberText = findViewById(R.id.tvConsumerNumber);
        serviceText = findViewById(R.id.tvService);
        statusText = findViewById(R.id.tvStatus);
        transactionIdText = findViewById(R.id.tvTransactionID);
        operatorReferenceText = findViewById(R.id.tvOperatorReference);
        messageText = findViewById(R.id.tvMessage);
        receiptLayout = findViewById(R.id.linear_layout);
        consumerNameText = findViewById(R.id.tvConsumerName);
        consumerNameLayout = findViewById(R.id.consumerNameLayout);

        //Retrieve the value
        Intent intent = getIntent();
        if (intent.hasExtra("Transaction")) {
            TransactionItem enm = (TransactionItem) intent.getSerializableExtra("Transaction");

            //Set the retrieved value to corresponding view
            String consumerNameStr = enm.consumerName;
            String statusStr = enm.status;

            dateText.setText(enm.date);
            // operatorImage holds a path relative to IMAGE_BASE_URL.
            AppUtils.loadImage(this, operatorImage, ApiUrls.IMAGE_BASE_URL + enm.operatorImage);
            operatorNameText.setText(enm.operatorName);
            consumerNumberText.setText(enm.number);
            serviceText.setText(enm.service);
            transactionIdText.setText(enm.transactionId);
            operatorReferenceText.setText(enm.operatorReference);
            messageText.setText(enm.message);
            consumerNameText.setText(consumerNameStr);
            amountText.setText(enm.amount);

            // Status codes map as follows: 1 success, 2 failed, 3 pending, 4 refund, 5 request.
            // Any other value leaves the status view as laid out. Both status and consumerName
            // must be non-null, because equals is called on them.
            if (statusStr.equals(Integer.valueOf(1).toString())) {
                statusText.setTextColor(getResources().getColor(R.color.green));
                statusText.setText(R.string.success);
            }else if (InputUtils.equalsNumber(2,statusStr)) {
                statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                statusText.setText(R.string.failed);
            }else if (InputUtils.equalsNumber(3,statusStr)) {
                statusText.setTextColor(getResources().getColor(R.color.yellow));
                statusText.setText(R.string.pending);
            }else if (InputUtils.equalsNumber(4,statusStr)) {
                statusText.setTextColor(getResources().getColor(R.color.blue));
                statusText.setText(R.string.refund);
            }else if (InputUtils.equalsNumber(5,statusStr)) {
                statusText.setTextColor(getResources().getColor(R.color.gray));
                statusText.setText(R.string.request);
            }

            // The consumer name row is hidden only when the name is exactly empty. A name of only
            // spaces still shows.
            if(consumerNameStr.equals("")) {
                consumerNameLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.download_menu,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // pendingAction must be set before the check, because the save may finish later in the
        // permission callback.
        if(item.getItemId() == R.id.miDownloadReceipt) {
            pendingAction = 1;
            checkStoragePermissionAndSave();
        }
        else if(item.getItemId() == R.id.miPrintReceipt) {
            pendingAction = 2;
            checkStoragePermissionAndSave();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        switch (requestCode) {
            case 1234: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, save the receipt
                    saveReceiptAsPdf();
                } else {
                    // permission denied, show a message
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            }
        }
    }
}
