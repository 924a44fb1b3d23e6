/*
 * Writes a date chosen in a DatePickerDialog into the transaction history screen. Mode 0 fills
 * fromDateInput and any other mode fills toDateInput, both in dd/MM/yyyy form.
 */
package app.aeps;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSTransactionHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.InputUtils;

public final class TransactionDateListener implements DatePickerDialog.OnDateSetListener {
    public final int mode;
    public final Pay2NewAEPSTransactionHistory history;

    public TransactionDateListener(Pay2NewAEPSTransactionHistory history, int mode) {
        this.mode = mode;
        this.history = history;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Date date;
        switch (this.mode) {
            case 0:
                try {
                    // The picker's month is zero-based, hence month + 1. Day 5 with month index 2
                    // builds "5/3/" plus the year, which is parsed and then written back with
                    // leading zeros as "05/03/" plus the year.
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e) {
                    // On a parse failure, the date that InputUtils.fallbackDate returns for the
                    // exception is used, so the field is still filled.
                    date = InputUtils.fallbackDate(e);
                }
                this.history.fromDateInput.setText(InputUtils.formatDate("dd/MM/yyyy", date));
                break;
            default:
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(dayOfMonth + "/" + (month + 1) + "/" + year);
                } catch (ParseException e2) {
                    date = InputUtils.fallbackDate(e2);
                }
                this.history.toDateInput.setText(InputUtils.formatDate("dd/MM/yyyy", date));
                break;
        }
    }
}
