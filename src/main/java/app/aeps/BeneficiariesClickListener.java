/*
 * Click handler for the beneficiaries list screen. Mode 0 expands its searchView as if the search
 * action had been tapped. Any other mode opens Pay2NewAEPSAddBeneficiary, whose result returns to
 * the screen under request code 1111.
 */
package app.aeps;

import android.content.Intent;
import android.view.View;

import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;

public final class BeneficiariesClickListener implements View.OnClickListener {
    public final int mode;
    public final Pay2NewAEPSBeneficiaries beneficiaries;

    public BeneficiariesClickListener(Pay2NewAEPSBeneficiaries beneficiaries, int mode) {
        this.mode = mode;
        this.beneficiaries = beneficiaries;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                this.beneficiaries.searchView.onActionViewExpanded();
                break;
            default:
                this.beneficiaries.startActivityForResult(new Intent(this.beneficiaries, Pay2NewAEPSAddBeneficiary.class), 1111);
                break;
        }
    }
}
