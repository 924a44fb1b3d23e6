/*
 * Shows the outcome of a recharge from values carried in the launching intent. The operator,
 * number, amount, transaction id, service, operator reference and message appear as text; the
 * operator icon comes from raw image bytes and the service image from a URL. The status code picks
 * one of four looks, and the chosen color is applied to the status text, the header background and
 * the icon tint alike. The screen fills in only when all ten extras are present.
 */
package com.dalrorex.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.core.ApiUrls;
import app.core.AppUtils;

import com.dalrorex.R;

import util.InputUtils;

public class RechargeResponse extends AppCompatActivity
{
    /**
     * The header view whose background takes the status color.
     */
    public View statusBackground;
    public ImageView statusIcon;
    public ImageView operatorIcon;
    public ImageView serviceImage;
    public TextView operatorView;
    public TextView numberView;
    public TextView amountView;
    public TextView transactionIdView;
    public TextView statusView;
    public TextView serviceView;
    public TextView operatorRefView;
    public TextView messageView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_response);

        statusBackground = findViewById(R.id.view);
        statusIcon = findViewById(R.id.ivStatus);
        operatorIcon = findViewById(R.id.ivOperator);
        operatorView = findViewById(R.id.tvOperator);
        numberView = findViewById(R.id.tvNumber);
        amountView = findViewById(R.id.tvAmount);
        transactionIdView = findViewById(R.id.tvTransactionID);
        statusView = findViewById(R.id.tvStatus);
        serviceImage = findViewById(R.id.ivServiceImage);
        serviceView = findViewById(R.id.tvService);
        operatorRefView = findViewById(R.id.tvOperatorReference);
        messageView = findViewById(R.id.tvMessage);

        Intent intent = getIntent();
        // If any of the ten extras is absent, every view keeps its layout default and no status
        // look is applied.
        if(intent.hasExtra("status") &&
                intent.hasExtra("operator_image") &&
                intent.hasExtra("operator") &&
                intent.hasExtra("number") &&
                intent.hasExtra("amount") &&
                intent.hasExtra("txn_id") &&
                intent.hasExtra("service_image") &&
                intent.hasExtra("service") &&
                intent.hasExtra("op_ref") &&
                intent.hasExtra("message"))
        {
            // operator_image arrives in the intent as bytes rather than as a URL, so it is decoded
            // here instead of being loaded like the service image.
            byte[] operatorImageBytes = intent.getByteArrayExtra("operator_image");
            Bitmap operatorImage = null;
            // Missing bytes leave the bitmap null, and BitmapFactory also returns null for bytes
            // it cannot decode. Either way, setImageBitmap clears the operator icon.
            if(operatorImageBytes != null)
            {
                operatorImage = BitmapFactory.decodeByteArray(
                        operatorImageBytes,
                        0,
                        operatorImageBytes.length);
            }
            operatorIcon.setImageBitmap(operatorImage);

            // The service image address is the service image base URL followed by the
            // service_image extra as given.
            AppUtils.loadImage(this, serviceImage, ApiUrls.serviceImageBaseUrl + intent.getStringExtra("service_image"));
            operatorView.setText(intent.getStringExtra("operator"));
            numberView.setText(intent.getStringExtra("number"));
            // Amount and the other text fields show exactly the strings passed in, with no
            // formatting applied.
            amountView.setText(intent.getStringExtra("amount"));
            transactionIdView.setText(intent.getStringExtra("txn_id"));
            serviceView.setText(intent.getStringExtra("service"));
            operatorRefView.setText(intent.getStringExtra("op_ref"));
            messageView.setText(intent.getStringExtra("message"));

            final String status = intent.getStringExtra("status");
            // color is assigned in every branch before use, so each status sets the text color,
            // background and icon tint from one value.
            int color;

            // Status codes 1, 2 and 3 map to success in green, failed in red and pending in
            // yellow. Any other value falls through to unknown in gray with the error icon.
            if (InputUtils.matchesStatus(0x1, status))
            {
                color = ContextCompat.getColor(this, R.color.green);
                statusView.setTextColor(color);
                statusView.setText(R.string.success);
                statusBackground.setBackgroundColor(color);
                statusIcon.setColorFilter(color);
                statusIcon.setImageResource(R.drawable.ic_check);
            }
            else if (InputUtils.matchesStatus(0x2, status))
            {
                color = ContextCompat.getColor(this, android.R.color.holo_red_dark);
                statusView.setTextColor(color);
                statusView.setText(R.string.failed);
                statusBackground.setBackgroundColor(color);
                statusIcon.setColorFilter(color);
                statusIcon.setImageResource(R.drawable.ic_baseline_cancel_24);
            }
            else if (InputUtils.matchesStatus(0x3, status))
            {
                color = ContextCompat.getColor(this, R.color.yellow);
                statusView.setTextColor(color);
                statusView.setText(R.string.pending);
                statusBackground.setBackgroundColor(color);
                statusIcon.setColorFilter(color);
                statusIcon.setImageResource(R.drawable.ic_baseline_access_time_24);
            }
            else
            {
                color = ContextCompat.getColor(this, R.color.gray);
                statusView.setTextColor(color);
                statusView.setText(R.string.unknown);
                statusBackground.setBackgroundColor(color);
                statusIcon.setColorFilter(color);
                statusIcon.setImageResource(R.drawable.ic_baseline_error_24);
            }
        }
    }
}
