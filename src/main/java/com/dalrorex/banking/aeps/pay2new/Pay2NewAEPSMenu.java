/*
 * Shows the AEPS services as cards. Each click handler opens Pay2NewAEPSActivity with an integer
 * AEPSService extra and closes this menu. The codes are 1 for balance enquiry, 2 for mini
 * statement, 3 for cash withdrawal and 4 for Aadhaar Pay.
 */
package com.dalrorex.banking.aeps.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.cardview.widget.CardView;

import app.measurement.ButtonStyler;

import com.dalrorex.R;

import androidx.appcompat.app.AppCompatActivity;

public class Pay2NewAEPSMenu extends AppCompatActivity
{
    /*=========== Variable declaration =================================*/

    public CardView balanceEnquiryCard, cashWithdrawalCard, miniStatementCard;

    /*=========== Entry point of activity ==============================*/

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_aepsmenu);
        getSupportActionBar().setTitle(R.string.aeps);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        balanceEnquiryCard = (CardView) findViewById(R.id.balanceEnquiryFrame);
        cashWithdrawalCard = (CardView) findViewById(R.id.cashWithdrawalFrame);
        miniStatementCard = (CardView) findViewById(R.id.miniStatementFrame);
        // The Aadhaar Pay card is needed here only for styling, so it is not kept in a field.
        CardView aadhaarPayCard = (CardView) findViewById(R.id.aadhaarPayFrame);

        // All four cards get the shared button styling in one call.
        ButtonStyler.style(balanceEnquiryCard, cashWithdrawalCard, miniStatementCard, aadhaarPayCard);
    }

    public void onBalanceEnquiryClick(View view)
    {
        Intent intent = new Intent(this, Pay2NewAEPSActivity.class);
        intent.putExtra("AEPSService", 1);
        startActivity(intent);
        // finish removes the menu, so backing out of the service screen does not return here. Each
        // of the other handlers does the same.
        finish();
    }

    public void onMiniStatementClick(View view)
    {
        Intent intent = new Intent(this, Pay2NewAEPSActivity.class);
        intent.putExtra("AEPSService", 2);
        startActivity(intent);
        finish();
    }

    public void onCashWithdrawalClick(View view)
    {
        Intent intent = new Intent(this, Pay2NewAEPSActivity.class);
        intent.putExtra("AEPSService", 3);
        startActivity(intent);
        finish();
    }

    public void onAadhaarPayClick(View view)
    {
        Intent intent = new Intent(this, Pay2NewAEPSActivity.class);
        intent.putExtra("AEPSService", 4);
        startActivity(intent);
        finish();
    }

    /*=========== Overriden methods ====================================*/

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up navigation behaves like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
