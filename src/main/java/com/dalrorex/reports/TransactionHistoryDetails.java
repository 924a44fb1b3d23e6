/*
 * Displays one transaction taken from the launching Intent and offers actions on it: copying the
 * operator reference, sharing a text summary, opening a dispute or receipt screen, and phoning
 * customer support. onCreate binds every view but fills them only when both the "Transaction" and
 * "isReportView" extras exist; otherwise the views keep their layout values and transactionId
 * stays empty. A support call runs in steps: the CALL_PHONE permission is checked or requested
 * with code 6479, a supportDetails request is sent, and onResponse dials the number that request
 * returns. callRequestState is the shared flag that lets onResponse recognise that reply.
 */
package com.dalrorex.reports;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.measurement.ButtonStyler;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.TransactionItem;

import com.dalrorex.R;
import com.dalrorex.home.BillPaymentReceipt;
import com.dalrorex.settings.Dispute;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.util.HashMap;

import org.json.JSONObject;

import network.ApiRequest;

/**
 * Implements ApiResponseListener so the support-details reply arrives in onResponse.
 */
public class TransactionHistoryDetails extends AppCompatActivity implements ApiResponseListener {

  //region hooks
  public TextView statusText;
  public TextView numberText;
  public TextView amountText;
  public TextView operatorText;
  public TextView dateText;
  public TextView transactionIdText;
  public TextView operatorReferenceText;
  public TextView errorText;
  public LinearLayout supportCallLayout;
  public LinearLayout shareLayout;
  public LinearLayout disputeLayout;
  public ImageView operatorImage;
  public LinearLayout buttonLayout;
  public AppCompatButton viewReceiptButton;

  public LinearLayout optionalLayout1;
  public LinearLayout optionalLayout2;
  public LinearLayout optionalLayout3;
  public LinearLayout optionalLayout4;
  public TextView optionalText1;
  public TextView optionalText2;
  public TextView optionalText3;
  public TextView optionalText4;
  //endregion

  public TransactionItem transaction;
  /**
   * Copied from the transaction in onCreate and used by sharing and the dispute screen; stays ""
   * when the extras are missing.
   */
  public String transactionId = "";
  /**
   * Starts at 0, so replies that arrive before any support request are ignored; both support-call
   * paths set it to callRequestMarker before sending.
   */
  public Integer callRequestState = 0;
  public final Integer callRequestMarker = 1;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_transaction_history_details);

    getSupportActionBar().setTitle(R.string.transaction_history);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().show();

    operatorImage = findViewById(R.id.ivOperator);
    statusText = findViewById(R.id.tvStatus);
    numberText = findViewById(R.id.tvNumber);
    amountText = findViewById(R.id.tvAmount);
    operatorText = findViewById(R.id.tvOperator);
    dateText = findViewById(R.id.tvDate);
    transactionIdText = findViewById(R.id.tvTransactionID);
    operatorReferenceText = findViewById(R.id.tvOperatorReference);
    errorText = findViewById(R.id.tvError);
    supportCallLayout = findViewById(R.id.support_call_layout);
    shareLayout = findViewById(R.id.share_layout);
    disputeLayout = findViewById(R.id.dispute_layout);
    buttonLayout = findViewById(R.id.button_layout);
    viewReceiptButton = findViewById(R.id.btnViewReceipt);
    optionalLayout1 = findViewById(R.id.optionalLayout1);
    optionalLayout2 = findViewById(R.id.optionalLayout2);
    optionalLayout3 = findViewById(R.id.optionalLayout3);
    optionalLayout4 = findViewById(R.id.optionalLayout4);
    TextView optionalLabel1 = findViewById(R.id.tvOptional1Label);
    TextView optionalLabel2 = findViewById(R.id.tvOptional2Label);
    TextView optionalLabel3 = findViewById(R.id.tvOptional3Label);
    TextView optionalLabel4 = findViewById(R.id.tvOptional4Label);
    optionalText1 = findViewById(R.id.tvOptional1);
    optionalText2 = findViewById(R.id.tvOptional2);
    optionalText3 = findViewById(R.id.tvOptional3);
    optionalText4 = findViewById(R.id.tvOptional4);

    Intent intent = getIntent();
    // Both extras must be present; the boolean value of "isReportView" only decides whether the
    // action buttons are hidden.
    if (intent.hasExtra("Transaction") && intent.hasExtra("isReportView")) {
      transaction = (TransactionItem) intent.getSerializableExtra("Transaction");

      // GONE removes buttonLayout from the layout, so its space collapses instead of staying
      // blank.
      if (intent.getBooleanExtra("isReportView", false)) {
        buttonLayout.setVisibility(View.GONE);
      }

      // Kept separately because transactionIdText gets a "Tx. ID " prefix and can't be shared or
      // passed on as it is shown.
      transactionId = transaction.transactionId;

      numberText.setText(transaction.number);
      amountText.setText(transaction.amount);
      transactionIdText.setText("Tx. ID " + transaction.transactionId);
      dateText.setText(transaction.date);
      operatorText.setText(transaction.operatorName);
      // The operator image path from the transaction is appended to the image base URL.
      AppUtils.loadImage(this, operatorImage, ApiUrls.imageBaseUrl + transaction.operatorImage);

      // Status codes 1 to 5 map to success, failed, pending, refund and request, each setting the
      // label, its colour and background, and the transaction ID colour; any other code leaves the
      // layout's defaults.
      if (InputUtils.isStatus(1, transaction.status)) {
        statusText.setTextColor(getResources().getColor(R.color.green));
        statusText.setText(R.string.success);
        statusText.setBackground(getDrawable(R.drawable.green_background));
        transactionIdText.setTextColor(getResources().getColor(R.color.green));
      } else if (InputUtils.isStatus(2, transaction.status)) {
        statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
        statusText.setText(R.string.failed);
        statusText.setBackground(getDrawable(R.drawable.red_background));
        transactionIdText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
      } else if (InputUtils.isStatus(3, transaction.status)) {
        statusText.setTextColor(getResources().getColor(R.color.yellow));
        statusText.setText(R.string.pending);
        statusText.setBackground(getDrawable(R.drawable.yellow_background));
        transactionIdText.setTextColor(getResources().getColor(R.color.yellow));
      } else if (InputUtils.isStatus(4, transaction.status)) {
        statusText.setTextColor(getResources().getColor(R.color.blue));
        statusText.setText(R.string.refund);
        statusText.setBackground(getDrawable(R.drawable.blue_background));
        transactionIdText.setTextColor(getResources().getColor(R.color.blue));
      } else if (InputUtils.isStatus(5, transaction.status)) {
        statusText.setTextColor(getResources().getColor(R.color.gray));
        statusText.setText(R.string.request);
        statusText.setBackground(getDrawable(R.drawable.gray_background));
        transactionIdText.setTextColor(getResources().getColor(R.color.gray));
      }

      operatorReferenceText.setText(transaction.operatorReference);
      errorText.setText(transaction.message);

      // An optional row is made visible only when its value is neither empty nor the literal text
      // "null"; otherwise its visibility stays as the layout sets it. For example, optional2 equal
      // to "null" leaves optionalLayout2 as laid out.
      if (!transaction.optional1.equals("") && !transaction.optional1.equals("null")) {
        optionalLayout1.setVisibility(View.VISIBLE);
        optionalText1.setText(transaction.optional1);
      }
      if (!transaction.optional2.equals("") && !transaction.optional2.equals("null")) {
        optionalLayout2.setVisibility(View.VISIBLE);
        optionalText2.setText(transaction.optional2);
      }
      if (!transaction.optional3.equals("") && !transaction.optional3.equals("null")) {
        optionalLayout3.setVisibility(View.VISIBLE);
        optionalText3.setText(transaction.optional3);
      }
      if (!transaction.optional4.equals("") && !transaction.optional4.equals("null")) {
        optionalLayout4.setVisibility(View.VISIBLE);
        optionalText4.setText(transaction.optional4);
      }
    }

    // Runs whether or not the extras were present, so the receipt button is hidden in every case.
    viewReceiptButton.setVisibility(View.GONE);
    ButtonStyler.style(supportCallLayout, shareLayout, disputeLayout, viewReceiptButton);
  }

  /**
   * Copies the operator reference as currently shown, trimmed, under the clip label "Operator
   * Reference".
   */
  public void onCopyClick(View view) {
    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Operator Reference", operatorReferenceText.getText().toString().trim());
    clipboardManager.setPrimaryClip(clip);
    Toast.makeText(this, "Text copied to clipboard.", Toast.LENGTH_LONG).show();
  }

  /**
   * Built from the displayed texts, trimmed, except the transaction ID, which comes from
   * transactionId so the view's "Tx. ID " prefix is not repeated; the operator line has no label
   * and the amount is preceded by the rupee string resource.
   */
  public void onShareClick(View view) {
    String TransactionDetails =
        "Number: " + numberText.getText().toString().trim()
            + "\n"
            + operatorText.getText().toString().trim()
            + "\n"
            + "Status: "
            + statusText.getText().toString().trim()
            + "\n"
            + "Amount: "
            + getResources().getString(R.string.rupee)
            + " "
            + amountText.getText().toString().trim()
            + "\n"
            + "Tx. ID.: "
            + transactionId
            + "\n"
            + "Op. Ref.: "
            + operatorReferenceText.getText().toString().trim();
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_TEXT, TransactionDetails);

    // The chooser asks the user for the receiving app each time, titled with the share_to string.
    startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_to)));
  }

  /**
   * The dispute screen receives only the transaction ID under "TransactionID", which is "" if the
   * extras were missing.
   */
  public void onDisputeClick(View view) {
    Intent cardIntent = new Intent(this, Dispute.class);
    cardIntent.putExtra("TransactionID", transactionId);

    startActivity(cardIntent);
  }

  /**
   * Passes the whole TransactionItem under the same "Transaction" key this screen reads.
   */
  public void onViewReceiptClick(View view) {
    Intent cardIntent = new Intent(this, BillPaymentReceipt.class);
    cardIntent.putExtra("Transaction", transaction);

    startActivity(cardIntent);
  }

  // Closes the screen the same way as the back button.
  @Override
  public final boolean onSupportNavigateUp() {
    this.onBackPressed();
    return super.onSupportNavigateUp();
  }

  /**
   * Without CALL_PHONE both rationale branches send the same request with code 6479, and the call
   * continues in onRequestPermissionsResult; with the permission already granted, the
   * supportDetails request is sent at once with an empty parameter map.
   */
  public void onSupportCallClick(View view) {
    if (ContextCompat.checkSelfPermission(
            this, android.Manifest.permission.CALL_PHONE)
        != PackageManager.PERMISSION_GRANTED) {
      // Should we show an explanation?
      if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(
          this, android.Manifest.permission.CALL_PHONE)) {
        androidx.core.app.ActivityCompat.requestPermissions(
            this,
            new String[]{android.Manifest.permission.CALL_PHONE},
            6479);
      } else {
        androidx.core.app.ActivityCompat.requestPermissions(
            this,
            new String[]{android.Manifest.permission.CALL_PHONE},
            6479);
      }
    } else {
      // Must be set before execute so that onResponse treats the coming reply as the
      // support-details answer.
      callRequestState = callRequestMarker;
      HashMap<String, String> map = new HashMap<>();
      ApiRequest apiRequest =
          new ApiRequest(this, this, ApiUrls.supportDetails, map, this, Boolean.TRUE);
      apiRequest.execute();
    }
  }

  @Override
  public final void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only code 6479 is handled; a grant sends the same supportDetails request as
    // onSupportCallClick, while a refusal or a cancelled dialog shows the permission_denied toast.
    if (requestCode == 6479) {
      // If request is cancelled, the result arrays are empty.
      if (grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

        callRequestState = callRequestMarker;
        HashMap<String, String> map = new HashMap<>();
        ApiRequest apiRequest = new ApiRequest(this, this, ApiUrls.supportDetails, map, this, Boolean.TRUE);
        apiRequest.execute();
      } else {
        AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
      }
    }
  }

  @Override
  public final void onResponse(String response, boolean error) {
    // Error replies are dropped silently, as are replies while callRequestState differs from
    // callRequestMarker.
    if (!error) {
      if (callRequestState.compareTo(callRequestMarker) == 0) {
        try {
          JSONObject obj = new JSONObject(response);

          // The reply must have status "1" and a data.customer_support string; any other status
          // shows the reply's message as a toast.
          if (obj.getString("status").equals("1")) {
            String supportNumber = obj.getJSONObject("data").getString("customer_support");

            // Only the first of several comma-separated numbers is dialled.
            if (supportNumber.contains(","))
              supportNumber = supportNumber.split(",")[0].trim();

            // ACTION_CALL places the call directly and needs the CALL_PHONE permission granted
            // earlier. The number gets +91 in front: for customer_support "111, 222" the URI
            // becomes tel:+91111.
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:+91" + supportNumber));

            startActivity(intent);

          } else {
            AppUtils.showToast(this, obj.getString("message"));
          }
        } catch (Exception e) {
          // Missing JSON keys and a failing startActivity are only printed, so the user sees no
          // message.
          e.printStackTrace();
        }
      }
    }
  }
}
