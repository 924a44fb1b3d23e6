/*
 * kind is fixed for each instance and tested in a switch on every click; any value other than 0 or
 * 1 takes the date branch.
 */
package listeners;

import android.app.DatePickerDialog;
import android.view.View;

import adapters.DateSetListener;

import com.dalrorex.add_money.FundRequest;

import java.util.Calendar;

// FundRequest's pickers: 0 the bank list, 1 the payment mode list, 2 the payment date
public final class ViewClickListener implements View.OnClickListener {
    public final FundRequest activity;
    public final int kind;

    public ViewClickListener(FundRequest activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.bankInput.showDropDown();
                break;
            case 1:
                activity.paymentModeInput.showDropDown();
                break;
            default: {
                Calendar calendar = Calendar.getInstance();
                // The picker opens on today and its max date is today, so a future payment date
                // can't be picked; the chosen date goes to DateSetListener with code 5.
                DatePickerDialog dialog = new DatePickerDialog(activity, new DateSetListener(activity, 5),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                dialog.show();
                break;
            }
        }
    }
}
