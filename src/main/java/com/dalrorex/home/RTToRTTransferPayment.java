/*
 * Collects an amount and a remark for a transfer to the retailer named in the launching intent,
 * then posts them to the transfer URL. onCreate shows the retailer's details from the intent and
 * starts ProfileDataLoader, whose onPairSelected callback fills in the wallet balance.
 * onTransferClick checks the amount against that balance before sending. When the server replies
 * with status 1, onResponse returns RESULT_OK to the caller and closes.
 */
package com.dalrorex.home;

import adapters.ScratchImageTask;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;
import app.core.PairCallback;

import config.AppLinks;
import app.handlers.ValidationUtils;

import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;

import java.math.BigDecimal;
import java.util.HashMap;

import network.ApiRequest;

import org.json.JSONObject;

import util.InputUtils;

import profile.ProfileDataLoader;

public class RTToRTTransferPayment extends AppCompatActivity implements PairCallback, ApiResponseListener
{
    public ImageView profileImage;
    public TextView businessNameView;
    public TextView retailerNameView;
    public TextView displayIdView;
    public TextView mobileView;
    public TextInputEditText amountInput;
    public TextInputEditText remarkInput;
    public TextView walletBalanceView;
    public String retailerId;

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up navigation acts like the back key, which returns without RESULT_OK.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onPairSelected(String wallet, String circleCode)
    {
        // Only the wallet value is shown; the second value is not used here.
        walletBalanceView.setText(wallet);
    }

    public void onTransferClick(View view)
    {
        BigDecimal amount;
        try
        {
            // Text that is not a number, such as an empty field, becomes zero and so fails the
            // first check below.
            amount = new BigDecimal(amountInput.getText().toString().trim());
        }
        catch (Exception e)
        {
            amount = BigDecimal.ZERO;
        }
        BigDecimal balance;
        try
        {
            // Until onPairSelected has filled in the balance, text that does not parse counts as
            // zero, which makes any positive amount too large.
            balance = new BigDecimal(walletBalanceView.getText().toString().trim());
        }
        catch (Exception e)
        {
            balance = BigDecimal.ZERO;
        }
        Boolean isValid = Boolean.TRUE;

        // The checks run in order and stop at the first failure: an amount of zero or less, an
        // amount above the balance, then a blank remark. For example, amount 150.50 against
        // balance 100 compares as 1 and shows the low-balance toast, while 100 against 100
        // compares as 0 and passes.
        if(amount.compareTo(BigDecimal.ZERO) <= 0)
        {
            isValid = Boolean.FALSE;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
        }
        else if(amount.compareTo(balance) == 1)
        {
            isValid = Boolean.FALSE;
            AppUtils.showToast(this, getResources().getString(R.string.low_wallet_balance));
        }
        else if(ValidationUtils.isEmpty(remarkInput, ""))
        {
            isValid = Boolean.FALSE;
            remarkInput.setError(getResources().getString(R.string.please_enter_remark));
            remarkInput.requestFocus();
        }

        if(isValid)
        {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("retailer_id", AppUtils.encrypt(retailerId));
            // The amount goes in through InputUtils.putText under the key amount, while
            // retailer_id and remark pass through AppUtils.encrypt directly.
            InputUtils.putText(amountInput, postData, "amount");
            postData.put("remark", AppUtils.encrypt(remarkInput.getText().toString().trim()));

            ApiRequest apiRequest = new ApiRequest(
                    this,
                    this,
                    ApiUrls.transferUrl,
                    postData,
                    this,
                    Boolean.TRUE);
            apiRequest.execute();
        }
    }

    @Override
    public void onResponse(String response, boolean error)
    {
        if(!error)
        {
            try
            {
                JSONObject jsonResponse = new JSONObject(response);
                String status = jsonResponse.getString("status");
                String message = jsonResponse.getString("message");
                // The server message is shown for success and failure alike. A reply missing
                // status or message shows nothing.
                AppUtils.showToast(this, message);
                if(status.equals("1"))
                {
                    Intent result = new Intent(this, RTToRTTransfer.class);
                    // RESULT_OK makes RTToRTTransfer finish as well, so both screens close after a
                    // transfer.
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtto_rttransfer_payment);

        getSupportActionBar().setTitle(R.string.internal_payment_transfer);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        profileImage = findViewById(R.id.ivPhoto);
        businessNameView = findViewById(R.id.tvBusinessName);
        retailerNameView = findViewById(R.id.tvRetailerName);
        displayIdView = findViewById(R.id.tvDisplayID);
        mobileView = findViewById(R.id.tvMobileNumber);
        amountInput = findViewById(R.id.txtAmount);
        remarkInput = findViewById(R.id.txtRemark);
        walletBalanceView = findViewById(R.id.tvWalletBalance);

        Intent intent = getIntent();
        // The details are filled in only when all six extras are present. Otherwise retailerId
        // stays null and the header keeps its layout defaults.
        if(intent.hasExtra("RetailerID") &&
                intent.hasExtra("RetailerName") &&
                intent.hasExtra("DisplayID") &&
                intent.hasExtra("BusinessName") &&
                intent.hasExtra("ProfileImage") &&
                intent.hasExtra("MobileNumber"))
        {
            retailerId = intent.getStringExtra("RetailerID");
            businessNameView.setText(intent.getStringExtra("BusinessName"));
            displayIdView.setText(intent.getStringExtra("DisplayID"));
            businessNameView.setText(intent.getStringExtra("BusinessName"));
            mobileView.setText(intent.getStringExtra("MobileNumber"));
            retailerNameView.setText(intent.getStringExtra("RetailerName"));
            ScratchImageTask profileImageTask = new ScratchImageTask(this, 0);
            // The image address joins the profile image base link with the name from the
            // ProfileImage extra.
            profileImageTask.execute(ValidationUtils.concat(new StringBuilder(), AppLinks.profileImageBaseUrl, intent.getStringExtra("ProfileImage")));
        }

        // The balance is loaded whether or not the extras were present.
        new ProfileDataLoader(this, this, this, Boolean.FALSE).load();
    }
}
