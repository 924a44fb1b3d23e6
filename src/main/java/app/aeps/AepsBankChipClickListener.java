/*
 * Click handler for the AEPS screen's bank shortcuts. Modes 0, 1 and 2 each select one fixed bank
 * among the chips in the activity's bankChipGroup. Any other mode opens Pay2NewSelectBank with the
 * activity's bankList so that a bank can be picked from the full list.
 */
package app.aeps;

import android.content.Intent;
import android.view.View;

import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.dalrorex.banking.aeps.pay2new.Pay2NewSelectBank;
import com.google.android.material.chip.Chip;

public final class AepsBankChipClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0, 1 and 2 each pick a named bank chip, and any other value
     * opens the bank picker.
     */
    public final int mode;
    public final Pay2NewAEPSActivity activity;

    public AepsBankChipClickListener(Pay2NewAEPSActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Shared scan index. Each case starts it at 0 and returns at the first matching chip, or
        // once every child has been checked.
        int i = 0;
        switch (this.mode) {
            case 0:
                while (true) {
                    if (i < this.activity.bankChipGroup.getChildCount()) {
                        // Every child of bankChipGroup is cast to Chip, so a child of any other
                        // view type would throw ClassCastException.
                        Chip chip = (Chip) this.activity.bankChipGroup.getChildAt(i);
                        // Matching ignores case, so a chip labelled "State Bank of India" also
                        // matches. If no chip matches, nothing is checked and no message is shown.
                        if (chip.getText().toString().equalsIgnoreCase("STATE BANK OF INDIA")) {
                            chip.setChecked(true);
                            return;
                        } else {
                            i++;
                        }
                    } else {
                        return;
                    }
                }
            case 1:
                while (true) {
                    if (i < this.activity.bankChipGroup.getChildCount()) {
                        Chip chip2 = (Chip) this.activity.bankChipGroup.getChildAt(i);
                        if (chip2.getText().toString().equalsIgnoreCase("AXIS BANK")) {
                            chip2.setChecked(true);
                            return;
                        } else {
                            i++;
                        }
                    } else {
                        return;
                    }
                }
            case 2:
                while (true) {
                    if (i < this.activity.bankChipGroup.getChildCount()) {
                        Chip chip3 = (Chip) this.activity.bankChipGroup.getChildAt(i);
                        if (chip3.getText().toString().equalsIgnoreCase("ICICI Bank")) {
                            chip3.setChecked(true);
                            return;
                        } else {
                            i++;
                        }
                    } else {
                        return;
                    }
                }
            default:
                Intent intent = new Intent(this.activity, Pay2NewSelectBank.class);
                intent.putExtra("BankList", this.activity.bankList);
                // startActivityForResult returns the pick to the activity under request code 3333.
                this.activity.startActivityForResult(intent, 3333);
                return;
        }
    }
}
