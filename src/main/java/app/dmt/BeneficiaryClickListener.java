/*
 * Handles two buttons of Pay2NewDMTBeneficiaries, chosen by kind. Kind 0 starts the
 * add-beneficiary screen with the remitter's mobile number and reference key; any other value
 * expands the screen's search view.
 */
package app.dmt;

import android.content.Intent;
import android.view.View;

import com.dalrorex.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.dalrorex.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;

// Pay2NewDMTBeneficiaries: 0 adds a beneficiary to the remitter, 1 opens the search field
public final class BeneficiaryClickListener implements View.OnClickListener {
    public final Pay2NewDMTBeneficiaries activity;
    public final int kind;

    public BeneficiaryClickListener(Pay2NewDMTBeneficiaries activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            Intent intent = new Intent(activity, Pay2NewDMTAddBeneficiary.class);
            // Both extras are trimmed text from the screen's fields.
            intent.putExtra("MobileNumber", activity.mobileView.getText().toString().trim());
            intent.putExtra("referenceKey", activity.referenceKeyView.getText().toString().trim());
            // Request code 1111 identifies this launch when the result returns to the activity.
            activity.startActivityForResult(intent, 1111);
        } else {
            activity.searchView.setIconified(false);
        }
    }
}
