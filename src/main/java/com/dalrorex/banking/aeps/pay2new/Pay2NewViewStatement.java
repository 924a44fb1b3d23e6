/*
 * Shows a mini statement handed over in Intent extras and can export the rendered report as a
 * one-page PDF, which is then opened or shared. onCreate fills the header views and inflates one
 * row per statement entry into statementContainer. The save and share buttons record the follow-up
 * in pendingAction and go through checkStoragePermissionAndExport, which either exports at once or
 * asks for storage permission, with onRequestPermissionsResult resuming the export. exportPdf
 * snapshots reportView, scales it to screen width, writes it through MediaStore or a plain file,
 * and then acts on pendingAction.
 */
package com.dalrorex.banking.aeps.pay2new;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.measurement.ButtonStyler;
import app.core.AppUtils;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import v3.BankInfo;
import v3.MiniStatementGroup;
import v3.StatementEntry;

public class Pay2NewViewStatement extends AppCompatActivity {

    public Button saveButton, shareButton;
    public TextView accountNumberText, balanceText;
    public LinearLayout statementContainer , accountNumberLayout;
    public LinearLayout reportView;
    public TextView bankNameText, referenceNumberText;

    /**
     * Holds the snapshot of reportView, replaced by its scaled copy during export.
     */
    public Bitmap reportBitmap;
    /**
     * Each click handler sets this before the export starts, and exportPdf reads it only after the
     * file is written; it is not reset afterwards.
     */
    public int pendingAction = 0; // 0: none, 1: save and open, 2: share

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation is handled as a back press, so the screen closes instead of going to a
        // parent activity.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Renders reportView into a single PDF page, saves it under Documents in a folder named after
     * the app, and then opens or shares the file according to pendingAction.
     */
    public final void exportPdf() {
        View signatureLayout = reportView;
        // The view must already be laid out, because createBitmap rejects a zero width or height.
        // This holds here because export only starts from button clicks.
        Bitmap bmp = Bitmap.createBitmap(signatureLayout.getWidth(), reportView.getHeight(), Bitmap.Config.ARGB_8888);
        signatureLayout.draw(new Canvas(bmp));
        reportBitmap = bmp;

        try {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            // The page is as wide as the screen and keeps the view's aspect ratio. For example, a
            // 1080 px screen and a 900x1500 view give a ratio of about 1.667 and a page of
            // 1080x1800.
            int pageWidth = displaymetrics.widthPixels;
            double ratio = (double) reportView.getHeight() / (double) reportView.getWidth();
            int pageHeight = (int) ((double) pageWidth * ratio);

            PdfDocument document = new PdfDocument();
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
            PdfDocument.Page page = document.startPage(pageInfo);

            Canvas canvas = page.getCanvas();
            Paint paint = new Paint();
            // A default Paint fills the page with black. The full-page bitmap drawn next covers
            // it, except where the snapshot is transparent.
            canvas.drawPaint(paint);

            // The snapshot is resized to exactly the page size, so it fills the page from the
            // origin.
            reportBitmap = Bitmap.createScaledBitmap(reportBitmap, pageWidth, pageHeight, true);

            paint.setColor(Color.BLUE);
            canvas.drawBitmap(reportBitmap, 0, 0, paint);
            document.finishPage(page);

            // The name is the mini statement string plus the day-month-year, so exports made on
            // the same day get the same name.
            String filename = getResources().getString(R.string.mini_statement) + " " + new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            OutputStream outputStream;
            Uri pdfUri = null;

            // On Android 10 and later the file goes through MediaStore under a relative path,
            // which needs no storage permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, filename + ".pdf");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "application/pdf");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + getResources().getString(R.string.app_name) + "/");

                Uri uri = resolver.insert(MediaStore.Files.getContentUri("external"), contentValues);
                // If the insert returns null, this throws into the outer catch, so nothing is
                // written and no follow-up runs.
                Objects.requireNonNull(uri);

                outputStream = resolver.openOutputStream(uri);
                pdfUri = uri;
            } else {
                // Before Android 10 the code writes straight into the public Documents directory,
                // which needs the permission requested in checkStoragePermissionAndExport.
                String targetPdf = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString() + "/" + getResources().getString(R.string.app_name);
                File filePath = new File(targetPdf);

                if (!filePath.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    filePath.mkdirs();
                }

                File file = new File(targetPdf, filename + ".pdf");
                // FileOutputStream truncates any existing file of the same name, so a second
                // export on the same day replaces the first.
                outputStream = new FileOutputStream(file);
                // Other apps can only read this file through a content URI, and that URI needs a
                // FileProvider declared with this authority.
                pdfUri = FileProvider.getUriForFile(Pay2NewViewStatement.this, "com.dalrorex.provider", file);
            }

            // The document is written before the stream is closed and the document released. Only
            // after that can the URI be handed to another app.
            document.writeTo(outputStream);
            Objects.requireNonNull(outputStream);
            outputStream.close();
            document.close();

            // Handle pending action
            if (pendingAction == 1) {
                // Save mode opens the new PDF in a viewer. If no app handles PDFs, the exception
                // message is shown as a toast.
                Intent pdfOpenintent = new Intent(Intent.ACTION_VIEW);
                pdfOpenintent.setDataAndType(pdfUri, "application/pdf");
                pdfOpenintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pdfOpenintent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    startActivity(pdfOpenintent);
                } catch (ActivityNotFoundException e) {
                    AppUtils.showToast(Pay2NewViewStatement.this, e.getMessage());
                }
            } else if (pendingAction == 2) {
                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    // Share mode offers the PDF through a chooser, with read permission granted on
                    // the URI.
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } catch (Exception e) {
            // Any failure during writing is only logged, and the user gets no message.
            e.printStackTrace();
        }
    }

    /**
     * Picks the export path by OS level. On older versions, export happens here only when write
     * permission is already held; otherwise it resumes from the permission callback.
     */
    public final void checkStoragePermissionAndExport() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // No permission needed for saving in scoped storage (Android 10+)
            exportPdf();
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Both storage permissions are requested under code 1234, which
                    // onRequestPermissionsResult matches.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1234);
                }
            } else {
                exportPdf();
            }
        }
    }





    /**
     * Binds the views, reads the statement from the launching Intent and builds one row per entry
     * before the buttons are styled.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_view_statement);

        getSupportActionBar().setTitle(R.string.mini_statement);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        saveButton = findViewById(R.id.btnSavePDF);
        shareButton = findViewById(R.id.btnSharePDF);
        accountNumberLayout = findViewById(R.id.accountNumberLayout);
        accountNumberText = findViewById(R.id.tvPDFAccountNumber);
        balanceText = findViewById(R.id.tvPDFAccountBalance);
        statementContainer = findViewById(R.id.miniStatementLayout);
        LinearLayout pdfLayout = findViewById(R.id.pdfLayout);
        reportView = findViewById(R.id.reportView);
        bankNameText = findViewById(R.id.tvBank);
        referenceNumberText = findViewById(R.id.tvBankReferenceNumber);

        Intent intent = getIntent();
        // The statement is shown only when all four of these extras are present. Without them the
        // screen keeps its empty layout, but the buttons still work.
        if (intent.hasExtra("balance") && intent.hasExtra("mini_statement") && intent.hasExtra("aadhaar_number") && intent.hasExtra("mobile_number")) {
            ArrayList<MiniStatementGroup> miniStatement = (ArrayList<MiniStatementGroup>) intent.getSerializableExtra("mini_statement");

            // Bank name, account number and reference number are optional. The account row is
            // hidden when no number is given.
            if (intent.hasExtra("instant_pay_bank")) {
                BankInfo selectedBank = (BankInfo) intent.getSerializableExtra("instant_pay_bank");
                bankNameText.setText(selectedBank.name);
            }

            if (intent.hasExtra("account_no")) {
                accountNumberLayout.setVisibility(View.VISIBLE);
                String accountNumber = intent.getStringExtra("account_no");
                accountNumberText.setText(accountNumber);
            } else {
                accountNumberLayout.setVisibility(View.GONE);
            }
            balanceText.setText(intent.getStringExtra("balance"));

            String aadhaarNumber = intent.getStringExtra("aadhaar_number");
            String mobileNumber = intent.getStringExtra("mobile_number");

            if (intent.hasExtra("reference_no")) {
                String referenceNo = intent.getStringExtra("reference_no");
                referenceNumberText.setText(referenceNo);
            }

            // The statement arrives grouped by date. Each entry in each group becomes its own row
            // carrying its group's date, in the order received.
            for (int i = 0; i < miniStatement.size(); i++) {
                MiniStatementGroup miniStatementGroup = miniStatement.get(i);
                String date = miniStatementGroup.date;
                ArrayList<StatementEntry> miniStatementEntries = miniStatementGroup.entries;
                for (int j = 0 ; j < miniStatementEntries.size() ; j++) {
                    StatementEntry entry = miniStatementEntries.get(j);
                    String type = entry.type, amount = entry.amount, narration = entry.narration;

                    LayoutInflater inflater = LayoutInflater.from(this);
                    View view = inflater.inflate(R.layout.pay2new_mini_statement_report_view, null);
                    TextView tvAmount = view.findViewById(R.id.tvAmount);
                    TextView tvDate = view.findViewById(R.id.tvDate);
                    TextView tvNarration = view.findViewById(R.id.tvNarration);

                    // If the date does not parse, the error is only logged and the row shows an
                    // empty date.
                    String formattedDate = "";
                    try {
                        // Input is day/month with no year. For example, "05/03" becomes "05 Mar"
                        // in an English locale.
                        SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM");
                        Date dateObj = inputFormat.parse(date);

                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM");
                        formattedDate = outputFormat.format(dateObj);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    tvDate.setText(formattedDate);
                    // The amount line is the rupee string, the amount and the entry type, for
                    // example "₹ 500 CR".
                    tvAmount.setText(getResources().getString(R.string.rupee) + " " + amount + " " + type);
                    tvNarration.setText(narration);

                    // The comparison is exact and case-sensitive. Only "CR" is shown green, and
                    // every other type is shown red.
                    if (type.equals("CR")) {
                        tvAmount.setTextColor(ContextCompat.getColor(this, R.color.green));
                    } else {
                        tvAmount.setTextColor(ContextCompat.getColor(this, android.R.color.holo_red_dark)); // for DR or others
                    }

                    // Rows are appended to the container inside reportView, so they appear in the
                    // exported PDF.
                    statementContainer.addView(view);
                }

            }
        }

        ButtonStyler.applyStyle(saveButton, shareButton);

    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1234) {
            // Only the first result is checked, which is the write permission because it comes
            // first in the request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                exportPdf();
            } else {
                // When permission is refused, a toast is shown and nothing is exported.
                AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
            }
        }
    }

    public void onSavePDFClick(View v) {
        // Marks the export for opening in a viewer once the file is written.
        pendingAction = 1;
        checkStoragePermissionAndExport();
    }

    public void onSharePDFClick(View v) {
        // Marks the export for sending through the share chooser once the file is written.
        pendingAction = 2;
        checkStoragePermissionAndExport();
    }

}
