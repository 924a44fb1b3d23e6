/*
 * Shows one transaction from the launching Intent as a coloured summary card with commission, net
 * debit and payment mode, and shares it from the options menu as a PNG snapshot plus a text
 * summary. onCreate fills the views only when both "Transaction" and "isReportView" extras exist.
 * The share step draws the on-screen layout into a bitmap, writes it to the cache directory and
 * hands a FileProvider URI to a chooser. A support call checks or requests CALL_PHONE with code
 * 6479, sends a supportDetails request, and onResponse dials the first returned number, gated by
 * callRequestState.
 */
package com.dalrorex.reports;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.adapter.ClickHandler;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.TransactionItem;

import com.dalrorex.R;
import com.dalrorex.settings.Dispute;

import androidx.core.content.ContextCompat;

import androidx.appcompat.app.AppCompatActivity;

import util.InputUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

import network.ApiRequest;

public class TransactionHistoryDetailsNew extends AppCompatActivity implements ApiResponseListener {

  /**
   * Compared with BigDecimal.signum() to detect a net debit of exactly zero.
   */
  public static final int defaultValue = 0;

  //region hooks
  public TextView statusText;
  public TextView numberText;
  public TextView amountText;
  public TextView operatorText;
  public TextView dateText;
  public TextView transactionIdText;
  public TextView operatorReferenceText;
  public TextView commissionText;
  public TextView amountDebitText;
  public TextView paymentModeText;
  public LinearLayout transactionLayout;
  public LinearLayout giftRedeemLayout;
  public ImageView operatorImage;
  //endregion

  public TransactionItem transaction;
  public String transactionId = "";
  /**
   * Set to callRequestMarker before each support-details request; onResponse acts on a reply only
   * while the two are equal.
   */
  public Integer callRequestState = 0;
  public final Integer callRequestMarker = 1;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_transaction_history_details_new);

    Objects.requireNonNull(getSupportActionBar()).setTitle(R.string.transaction_history);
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
    commissionText = findViewById(R.id.tvCommission);
    amountDebitText = findViewById(R.id.tvAmountDebit);
    transactionLayout = findViewById(R.id.transLayout);
    paymentModeText = findViewById(R.id.tvPaymentMode);
    giftRedeemLayout = findViewById(R.id.giftRedeemLayout);

    TextView redeemNowButton = findViewById(R.id.tvRedeemNow);
    // Redeem clicks go to ClickHandler with this activity and the index 0.
    redeemNowButton.setOnClickListener(new ClickHandler(this, 0));

    Intent intent = getIntent();
    // The "isReportView" extra must exist, but its value is not read here.
    if (intent.hasExtra("Transaction") && intent.hasExtra("isReportView")) {
      transaction = (TransactionItem) intent.getSerializableExtra("Transaction");

      // transactionIdText shows the bare ID in this layout, so the field and the view hold the
      // same text.
      transactionId = transaction.transactionId;

      numberText.setText(transaction.number);
      amountText.setText(transaction.amount);
      transactionIdText.setText(transaction.transactionId);
      dateText.setText(transaction.date);
      operatorText.setText(transaction.operatorName);
      commissionText.setText(transaction.commission);
      operatorReferenceText.setText(transaction.operatorReference);

      AppUtils.loadImage(this, operatorImage, ApiUrls.imageBaseUrl + transaction.operatorImage);
      String status = transaction.status;

      // Status codes 1 to 5 set white text with a matching label and colour the whole
      // transactionLayout green, red, yellow, blue or gray; any other code keeps the layout's
      // defaults.
      if (InputUtils.isStatus(1, status)) {
        statusText.setTextColor(getResources().getColor(android.R.color.white));
        statusText.setText(R.string.transaction_success);
        transactionLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
      } else if (InputUtils.isStatus(2, status)) {
        statusText.setTextColor(getResources().getColor(android.R.color.white));
        statusText.setText(R.string.transaction_failed);
        transactionLayout.setBackgroundColor(ContextCompat.getColor(this, android.R.color.holo_red_dark));
      } else if (InputUtils.isStatus(3, status)) {
        statusText.setTextColor(getResources().getColor(android.R.color.white));
        statusText.setText(R.string.transaction_pending);
        transactionLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.yellow));
      } else if (InputUtils.isStatus(4, status)) {
        statusText.setTextColor(getResources().getColor(android.R.color.white));
        statusText.setText(R.string.refund);
        transactionLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.blue));
      } else if (InputUtils.isStatus(5, status)) {
        statusText.setTextColor(getResources().getColor(android.R.color.white));
        statusText.setText(R.string.request);
        transactionLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.gray));
      }

      // Looked up only inside this block because the operator check below is the only place that
      // toggles it; a null operatorId takes the else branch and hides it along with the redeem
      // layout.
      TextView copyRefButton = findViewById(R.id.btnCopyReference);

      // Copy and redeem options are only shown for operator 641.
      if (transaction.operatorId != null && transaction.operatorId.equals("641")) {
        copyRefButton.setVisibility(View.VISIBLE);
        giftRedeemLayout.setVisibility(View.VISIBLE);
      } else {
        copyRefButton.setVisibility(View.GONE);
        giftRedeemLayout.setVisibility(View.GONE);
      }

      // Net debit is amount minus commission, both parsed from their strings. For amount "100.50"
      // and commission "2.50" the difference 98.00 strips to 98; for "100" and "0"
      // stripTrailingZeros gives 1E+2, which toPlainString prints as "100". A zero result is
      // replaced with BigDecimal.ZERO so it prints as "0". A non-numeric string makes the
      // constructor throw NumberFormatException.
      BigDecimal bigDecimal =
          new BigDecimal(transaction.amount)
              .subtract(new BigDecimal(transaction.commission));
      amountDebitText.setText((bigDecimal.signum() == defaultValue ? BigDecimal.ZERO : bigDecimal.stripTrailingZeros())
          .toPlainString());

      // Mode "1" shows wallet; any other value, empty included, shows payment_gateway.
      if (transaction.paymentMode.equals("1"))
        paymentModeText.setText(R.string.wallet);
      else
        paymentModeText.setText(R.string.payment_gateway);
    }
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu) {
    // The inflated menu supplies the miShare item handled in onOptionsItemSelected.
    getMenuInflater().inflate(R.menu.share_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Copies the displayed transaction ID, trimmed, under the clip label "Transaction ID".
   */
  public void onCopyClick(View view) {
    String text = transactionIdText.getText().toString().trim();

    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Transaction ID", text);
    clipboardManager.setPrimaryClip(clip);

    Toast.makeText(this, "Copied to clipboard.", Toast.LENGTH_SHORT).show();
  }

  /**
   * Copies the operator reference shown on screen, trimmed, under the clip label "Gift Code".
   */
  public void onCopyReferenceClick(View view) {
    String text = operatorReferenceText.getText().toString().trim();

    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText("Gift Code", text);
    clipboardManager.setPrimaryClip(clip);

    Toast.makeText(this, "Copied to clipboard.", Toast.LENGTH_SHORT).show();
  }

  /**
   * Passes only transactionId, "" when the extras were missing, to the dispute screen.
   */
  public void onDisputeClick(View view) {
    Intent cardIntent = new Intent(this, Dispute.class);
    cardIntent.putExtra("TransactionID", transactionId);

    startActivity(cardIntent);
  }

  // Closes the screen the same way as the back button.
  @Override
  public final boolean onSupportNavigateUp() {
    this.onBackPressed();
    return super.onSupportNavigateUp();
  }

  /**
   * Without CALL_PHONE the request goes out with code 6479 and the call continues in
   * onRequestPermissionsResult; with it, the supportDetails request is sent straight away with an
   * empty map.
   */
  public void onSupportCallClick(View view) {
    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
      androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 6479);
    } else {
      callRequestState = callRequestMarker;
      HashMap<String, String> map = new HashMap<>();
      ApiRequest apiRequest = new ApiRequest(this, this, ApiUrls.supportDetails, map, this, Boolean.TRUE);
      apiRequest.execute();
    }
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // A grant repeats the supportDetails request from onSupportCallClick; an empty result array
    // from a cancelled dialog counts as a denial and shows permission_denied. The superclass is
    // called after this handling.
    if (requestCode == 6479) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        callRequestState = callRequestMarker;
        HashMap<String, String> map = new HashMap<>();
        ApiRequest apiRequest = new ApiRequest(this, this, ApiUrls.supportDetails, map, this, Boolean.TRUE);
        apiRequest.execute();
      } else {
        AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
      }
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public final void onResponse(String response, boolean error) {
    if (!error) {
      // Equality of the Integer values, not identity, decides whether this reply is the
      // support-details answer.
      if (callRequestState.equals(callRequestMarker)) {
        try {
          JSONObject obj = new JSONObject(response);

          if (obj.getString("status").equals("1")) {
            String supportNumber = obj.getJSONObject("data").getString("customer_support");

            // Runs even without a comma, since split then returns the whole string: "111, 222"
            // becomes "111" and "333" stays "333". The result is dialled directly with +91 in
            // front, which needs CALL_PHONE.
            supportNumber = supportNumber.split(",")[0].trim();

            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:+91" + supportNumber));

            startActivity(intent);
          } else {
            AppUtils.showToast(this, obj.getString("message"));
          }
        } catch (Exception e) {
          // Missing JSON keys and a failed call start are only printed.
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.miShare) {
      try {
        // The ScrollView's first child must be a LinearLayout; otherwise the cast throws and the
        // catch shows the error toast.
        ScrollView scrollView = findViewById(R.id.shareView);
        LinearLayout shareLayout = (LinearLayout) scrollView.getChildAt(0);

        View cardView = findViewById(R.id.transactionDetailsCard);

        // getBottom is measured in the card's parent coordinates, so the image runs from that
        // parent's top to the card's lower edge and anything below is cut off. A zero width or
        // height makes createBitmap throw, which also ends in the error toast.
        int totalHeight = cardView.getBottom();
        int totalWidth = shareLayout.getWidth();

        Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing the inner layout rather than the ScrollView captures its content from its own
        // top, whatever the scroll position.
        shareLayout.draw(canvas);

        // The mkdirs result is ignored, so an existing folder is reused; the fixed file name means
        // each share overwrites the previous image.
        File imagesDirectory = new File(getCacheDir(), "images");
        imagesDirectory.mkdirs();

        File imagePath = new File(imagesDirectory, "transaction_details.png");

        FileOutputStream fOutput = new FileOutputStream(imagePath);

        // PNG is lossless, so the quality value 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutput);
        fOutput.close();

        // getUriForFile throws IllegalArgumentException when the authority or this cache path is
        // not configured for the provider, which ends in the error toast.
        Uri contentUri = FileProvider.getUriForFile(this, "com.dalrorex.provider", imagePath);

        if (contentUri != null) {
          Intent shareIntent = new Intent();

          shareIntent.setAction(Intent.ACTION_SEND);
          shareIntent.setType("image/png");

          shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
          // The text repeats the main fields; the ID again comes from transactionId.
          shareIntent.putExtra(
              Intent.EXTRA_TEXT,
              "Number: "
                  + numberText.getText().toString().trim()
                  + "\n"
                  + "Operator: "
                  + operatorText.getText().toString().trim()
                  + "\n"
                  + "Status: "
                  + statusText.getText().toString().trim()
                  + "\n"
                  + "Amount: \u20b9"
                  + amountText.getText().toString().trim()
                  + "\n"
                  + "Tx. ID.: "
                  + transactionId
                  + "\n"
                  + "Reference No: "
                  + operatorReferenceText.getText().toString().trim());

          // Lets the receiving app read the content URI without needing storage permissions of its
          // own.
          shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

          startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
      } catch (Exception e) {
        e.printStackTrace();
        Toast.makeText(this, "Error while sharing", Toast.LENGTH_SHORT).show();
      }
    }
    // The superclass result is returned for every item, including after a share.
    return super.onOptionsItemSelected(item);
  }
}
