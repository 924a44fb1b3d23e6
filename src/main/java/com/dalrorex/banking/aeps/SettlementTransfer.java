/*
 * Loads the AEPS wallet balance when the screen opens. On the transfer button it checks the
 * entered amount against that balance and sends the settlement request, either directly or after
 * EnterPIN returns a confirmed PIN. One ApiResponseListener serves both requests, so requestState
 * is set before each request is sent and onResponse reads the answer by it. A successful or
 * pending transfer closes the screen with RESULT_OK.
 */
package com.dalrorex.banking.aeps;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrorex.EnterPIN;
import com.dalrorex.R;
import com.google.android.material.textfield.TextInputEditText;

import app.core.ApiResponseListener;
import app.core.ApiUrls;
import app.core.AppUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import network.ApiRequest;

import org.json.JSONObject;

// Main wallet settlement: moves an amount of the AEPS wallet into the main wallet, after the PIN when the
// member validates payments with it.
public class SettlementTransfer extends AppCompatActivity implements ApiResponseListener
{
    public TextView balanceText;
    public TextInputEditText amountInput;
    public Button transferButton;

    /**
     * Stays zero until the balance answer arrives, so a transfer tried before then fails the
     * balance check for any positive amount.
     */
    public BigDecimal aepsBalance = BigDecimal.ZERO;

    /**
     * Holds stateBalance or stateTransfer for the last request sent. It is compared with compareTo
     * because these are Integer objects.
     */
    public Integer requestState = 0;
    public final Integer stateBalance = 1;
    public final Integer stateTransfer = 2;

    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_transfer);

        getSupportActionBar().setTitle(R.string.main_wallet_settlement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        balanceText = (TextView) findViewById(R.id.tvAEPSBalance);
        amountInput = (TextInputEditText) findViewById(R.id.txtAmount);
        transferButton = (Button) findViewById(R.id.btnTransfer);

        loadBalance();
    }

    public final void loadBalance()
    {
        requestState = stateBalance;
        new ApiRequest(this, this, ApiUrls.BANKING_DASHBOARD, new HashMap<String, String>(), this, true).execute();
    }

    /**
     * Parses the trimmed field on each call. Empty or non-numeric text gives zero, which then
     * fails the signum check in onTransferClick, e.g. "abc" gives 0.
     */
    public final BigDecimal amount()
    {
        try {
            return new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public void onTransferClick(View view)
    {
        if (amount().signum() <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
            return;
        }
        // For example, with a balance of 100.00, an amount of 150 gives compareTo 1 and is
        // refused; an amount of 100 is allowed.
        if (amount().compareTo(aepsBalance) > 0) {
            amountInput.setError(getResources().getString(R.string.insufficient_aeps_balance));
            amountInput.requestFocus();
            return;
        }

        // PIN entry is required unless the pin_pref file holds validate_pin=false; an absent key
        // means the PIN is validated.
        Boolean pinValidation = true;
        SharedPreferences pinPrefs = getSharedPreferences("pin_pref", MODE_PRIVATE);
        if (pinPrefs.contains("validate_pin")) {
            pinValidation = pinPrefs.getBoolean("validate_pin", false);
        }
        if (pinValidation) {
            Intent pinIntent = new Intent(this, EnterPIN.class);
            pinIntent.putExtra("isWalletSettlement", true);
            // Request code 9874 ties the EnterPIN answer to onActivityResult. The transfer runs
            // only when that screen returns RESULT_OK with Status set to true.
            startActivityForResult(pinIntent, 9874);
        } else {
            transfer();
        }
    }

    public final void transfer()
    {
        HashMap<String, String> params = new HashMap<>();
        // The amount is read again from the field at send time and sent as a plain string without
        // an exponent. For example, "1e2" parses to 1E+2 and is sent as "100".
        params.put("amount", AppUtils.encrypt(amount().toPlainString()));
        requestState = stateTransfer;
        new ApiRequest(this, this, ApiUrls.aepsWalletSettlementUrl, params, this, true).execute();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null && data.getBooleanExtra("Status", false)) {
            transfer();
        }
    }

    @Override
    public void onResponse(String response, boolean isError)
    {
        if (isError) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            String status = json.getString("status");
            if (requestState.compareTo(stateBalance) == 0) {
                if (status.equals("1")) {
                    try {
                        // A non-numeric aeps_balance leaves the balance at zero instead of failing
                        // the whole answer.
                        aepsBalance = new BigDecimal(json.getJSONObject("data").getString("aeps_balance"));
                    } catch (NumberFormatException e) {
                        aepsBalance = BigDecimal.ZERO;
                    }
                    // The balance is shown rounded to two places, e.g. 1234.5 becomes 1234.50 and
                    // 10.005 becomes 10.01. aepsBalance itself keeps full precision for the check.
                    balanceText.setText(getResources().getString(R.string.rupee) + " " + aepsBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                } else {
                    AppUtils.showToast(this, json.getString("message"));
                }
            } else if (requestState.compareTo(stateTransfer) == 0) {
                AppUtils.showToast(this, json.getString("message"));
                // Status "3" closes the screen like success. Any other status only shows the
                // message and leaves the form open for another try.
                if (status.equals("1") || status.equals("3")) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
