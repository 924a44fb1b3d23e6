/*
 * Puts a date chosen in a DatePickerDialog into the from or to date field of a MemberCreditDebit
 * screen, picking the field by the mode set at construction. The day, month and year are joined
 * with slashes, parsed as dd/MM/yyyy and shown again through InputUtils.formatDate.
 */
package app.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import util.InputUtils;

import com.dalrorex.reports.MemberCreditDebit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MemberCreditDebitDateListener implements DatePickerDialog.OnDateSetListener {
    /**
     * Screen whose fromDateEditText and toDateEditText receive the text; it is used without a null
     * check.
     */
    public final MemberCreditDebit debit;
    public final int mode;

    public MemberCreditDebitDateListener(MemberCreditDebit debit,int mode) {
        this.mode= mode;
        this.debit= debit;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // mode 0 fills the "from" date, any other mode the "to" date
        switch(this.mode) {
            case 0: {
                Date date;
                try {
                    String str = day + "/" + (month + 1) + "/" + year;
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(str);
                } catch (ParseException e) {
                    date= InputUtils.handleParseError(e);
                }
                String str = InputUtils.formatDate("dd/MM/yyyy",date);
                debit.fromDateEditText.setText(str);
                break;
            } default: {
                Date date;
                try {
                    // The +1 converts the picker's 0-based month, so month 5 is written as 6
                    // before parsing.
                    String str = day + "/" + (month + 1) + "/" + year;
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(str);
                } catch (ParseException e) {
                    date= InputUtils.handleParseError(e);
                }
                String str = InputUtils.formatDate("dd/MM/yyyy", date);
                debit.toDateEditText.setText(str);
                break;
            }
        }
    }
}
