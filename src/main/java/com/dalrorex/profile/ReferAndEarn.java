/*
 * Shows the user's referral code and referral reward terms. onCreate requests REFERRAL_CODE with
 * no parameters. onResponse then fills in the code, the cashback and minimum-amount messages, the
 * invite section's visibility and the max-refer note, and stores refer_message and refer_image in
 * fields. onReferNowClick later loads BASE_URL plus the stored image path through Picasso into a
 * BitmapHandler. onReferralListClick opens ReferralList.
 */
package com.dalrorex.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.BitmapHandler;

import com.dalrorex.R;

import com.squareup.picasso.Picasso;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;

import org.json.JSONObject;

import network.ApiRequest;

import app.core.ApiResponseListener;
import app.core.AppUtils;
import app.core.ApiUrls;

public class ReferAndEarn extends AppCompatActivity implements ApiResponseListener {
    public TextView messageView, messageView1, messageView2, messageView3, referCodeView, referMessageView;
    /**
     * Both fields stay empty until a successful reply, so a Refer Now tap before then loads
     * BASE_URL with nothing appended.
     */
    public String referMessage = "";
    public String referImage = "";
    public LinearLayout inviteLayout;
    /**
     * Kept in a field because Picasso holds its targets only weakly, so a local target could be
     * garbage-collected before the image arrives.
     */
    private BitmapHandler bitmapHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_and_earn);
        getSupportActionBar().setTitle(R.string.refer_and_earn);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        messageView = findViewById(R.id.tvMessage);
        messageView1 = findViewById(R.id.tvMessage1);
        messageView2 = findViewById(R.id.tvMessage2);
        messageView3 = findViewById(R.id.tvMessage3);
        referCodeView = findViewById(R.id.tvReferCode);
        referMessageView = findViewById(R.id.tvReferMessage);
        inviteLayout = findViewById(R.id.invite_layout);
        // refer_msg_2 is formatted with the app name as its argument.
        messageView1.setText(getResources().getString(R.string.refer_msg_2, getResources().getString(R.string.app_name)));
        // This activity is the listener, so the reply is handled in onResponse.
        new ApiRequest(this, this, ApiUrls.REFERRAL_CODE, new HashMap<>(), this, true).execute();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equals("1")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    String code = jsonObject1.getString("refer_code");
                    // An empty code shows a toast and calls finish. Parsing still continues below
                    // and fills the other views while the activity closes.
                    if (code.equals("")) {
                        AppUtils.showToast(ReferAndEarn.this, getResources().getString(R.string.refer_code_not_generated_for_your_account));
                        finish();
                    } else {
                        referCodeView.setText(code);
                    }
                    JSONObject conditions = jsonObject1.getJSONObject("conditions");
                    String maxRefer = conditions.getString("max_refer");
                    String minimumAmount = conditions.getString("minimum_amount");
                    String referMessage = conditions.getString("refer_message");
                    String referImage = conditions.getString("refer_image");
                    String cashbackAmount = conditions.getString("cashback_amount");
                    // When is_flat_percent is missing, it defaults to "2". A value of "2" selects
                    // the flat-amount text refer_msg_4, and any other value selects the percentage
                    // text refer_msg_7 with "%" appended.
                    Integer isFlatPercent = 2;
                    String flatPercents = isFlatPercent.toString();
                    if (conditions.has("is_flat_percent"))
                        flatPercents = conditions.getString("is_flat_percent");
                    this.referMessage = referMessage;
                    this.referImage = referImage;
                    BigDecimal decimalCashbackAmount;
                    // An amount that is not numeric becomes zero instead of stopping the parse.
                    try {
                        decimalCashbackAmount = new BigDecimal(cashbackAmount);
                    } catch (Exception e) {
                        decimalCashbackAmount = BigDecimal.ZERO;
                    }
                    // Zero is normalised to scale 0 so it prints as "0" rather than "0.00". Other
                    // values lose trailing zeros: "12.50" becomes 12.5, and "100.00" becomes 1E+2,
                    // which toPlainString still prints as "100".
                    if (decimalCashbackAmount.signum() == 0)
                        decimalCashbackAmount = new BigDecimal(BigInteger.ZERO, 0);
                    else decimalCashbackAmount = decimalCashbackAmount.stripTrailingZeros();
                    BigDecimal decimalMinimumAmount;
                    try {
                        decimalMinimumAmount = new BigDecimal(minimumAmount);
                    } catch (Exception e) {
                        decimalMinimumAmount = BigDecimal.ZERO;
                    }
                    // The minimum amount gets the same zero and trailing-zero handling as the
                    // cashback.
                    if (decimalMinimumAmount.signum() == 0)
                        decimalMinimumAmount = new BigDecimal(BigInteger.ZERO, 0);
                    else decimalMinimumAmount = decimalMinimumAmount.stripTrailingZeros();
                    // For example, cashback "50.00" produces the rupee string, a space, then "50"
                    // inside refer_msg_1.
                    String text = getResources().getString(R.string.rupee) + " " + decimalCashbackAmount.toPlainString();
                    messageView.setText(getResources().getString(R.string.refer_msg_1, text));
                    messageView2.setText(getResources().getString(R.string.refer_msg_3, decimalMinimumAmount.toPlainString()));
                    if (flatPercents.equals(isFlatPercent.toString())) {
                        messageView3.setText(getResources().getString(R.string.refer_msg_4, decimalCashbackAmount.toPlainString()));
                    } else {
                        messageView3.setText(getResources().getString(R.string.refer_msg_7, decimalCashbackAmount.toPlainString() + "%"));
                    }
                    // A missing refer_count key throws here. The message lines above are already
                    // set, but the invite visibility and the max-refer note are left unchanged.
                    String referCount = jsonObject1.getString("refer_count");
                    int max;
                    try {
                        // A value that does not parse becomes 0, which hides the invite section
                        // for any non-negative count.
                        max = Integer.parseInt(maxRefer);
                    } catch (Exception e) {
                        max = 0;
                    }
                    int count;
                    try {
                        count = Integer.parseInt(referCount);
                    } catch (Exception e) {
                        count = 0;
                    }
                    // The invite section shows only while fewer referrals than the limit exist.
                    // For example, count 3 with max 5 shows it, and count 5 with max 5 hides it.
                    if (count < max) {
                        inviteLayout.setVisibility(View.VISIBLE);
                    } else {
                        inviteLayout.setVisibility(View.GONE);
                    }
                    // Uses the raw max_refer string, so a non-numeric value is shown as is even
                    // though it counted as 0 above.
                    referMessageView.setText(getResources().getString(R.string.refer_msg_5) + " " + maxRefer + " " + getResources().getString(R.string.refer_msg_6));
                } else {
                    // Any status other than "1" only shows the server message.
                    AppUtils.showToast(ReferAndEarn.this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This method hit on click of Refer Now button
     *
     * @param view Instance of View
     */
    public void onReferNowClick(View view) {
        try {
            // referImage is appended to BASE_URL as is.
            String url = ApiUrls.BASE_URL + referImage;
            bitmapHandler = new BitmapHandler(this, 0);
            Picasso.get().load(url).into(bitmapHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method hit on click of Referral List button.
     *
     * @param view Instance of View
     */
    public void onReferralListClick(View view) {
        startActivity(new Intent(this, ReferralList.class));
    }
}
