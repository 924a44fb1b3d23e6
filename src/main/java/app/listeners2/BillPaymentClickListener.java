/*
 * Passes RechargeClickListener two parallel resource lists, the titles and the help-text arrays,
 * each ordered electricity then insurance.
 */
package app.listeners2;

import android.app.Activity;

import com.dalrorex.R;

// Bill payment help (HelpBillPayment): 0 electricity, 1 insurance
public final class BillPaymentClickListener extends RechargeClickListener {
    public BillPaymentClickListener(Activity activity, int kind) {
        super(activity, kind, new int[]{R.string.help_electricity_title, R.string.help_insurance_title},
                new int[]{R.array.help_electricity, R.array.help_insurance});
    }
}
