/*
 * Handles clicks on the prepaid confirmation screen, with the constructor's mode picking the
 * action: mode 0 opens promo-code selection for a result, and any other mode removes an applied
 * promo from the screen.
 */
package adapters;

import android.content.Intent;
import android.view.View;

import com.dalrorex.home.MobilePrepaidConfirm;
import com.dalrorex.home.SelectPromocode;

public final class ConfirmScreenClickListener implements View.OnClickListener {
    public final MobilePrepaidConfirm screen;
    public final int mode;

    public ConfirmScreenClickListener(MobilePrepaidConfirm screen, int mode) {
        this.mode=mode;
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // Only 0 is a distinct case; every other mode value clears the promo.
        switch (this.mode){
            case 0:
                Intent intent = new Intent(screen, SelectPromocode.class);
                intent.putExtra("recharge_amount", screen.amountInput.getText().toString().trim());
                intent.putExtra("operator_id", screen.operatorId);
                intent.putExtra("service_id", screen.service.notificationId);
                // Request code 1234 comes back with the result, so the screen's result handler can
                // tell this launch apart.
                screen.startActivityForResult(intent, 1234);
                break;

            default:
                screen.promoCodeIdText.setText("");
                screen.promoCodeText.setText("");
                screen.promoDescriptionText.setText("");
                screen.promoLayout.setVisibility(View.GONE);
                screen.applyPromoText.setVisibility(View.VISIBLE);
        }
    }
}
