/*
 * Turns a date picked in a DatePickerDialog into dd/MM/yyyy text and writes it into one of several
 * date fields, chosen by kind. The dialog calls onDateSet. It builds a day/month/year string,
 * parses it into a Date and formats it back. The result goes into the target itself (kind 0) or
 * into a date field of the screen that target is cast to: kinds 1 to 4, and any other kind as a
 * FundRequest. The cast happens only when a date is set, so a target that does not match its kind
 * fails then with a ClassCastException.
 */
package adapters;

import android.app.DatePickerDialog;
import android.view.KeyEvent;
import android.widget.DatePicker;
import android.widget.EditText;

import com.dalrorex.Registration;
import com.dalrorex.UserRegistration;
import com.dalrorex.add_money.FundRequest;
import com.dalrorex.profile.Profile;
import com.dalrorex.settings.MemberRegistration;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.InputUtils;

public final class DateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * For kind 0 this is the EditText that receives the text. For every other kind it is the
     * screen object whose date field is written.
     */
    public final KeyEvent.Callback target;
    /**
     * Fixed at construction. It picks both the cast applied to target and the field that receives
     * the date.
     */
    public final int kind;
    public DateSetListener(KeyEvent.Callback callback,int _kind) {
        this.kind=_kind;
        target = callback;
    }

    @Override
    public final void onDateSet(DatePicker datePickerView, int year, int month, int day) {
        Date date;

        String selectedDate;
        switch (kind)
        {
            case 0:
                try {
                    // DatePicker months are zero-based, hence month+1. Parsing accepts single
                    // digits and formatting pads them: day 5 with month index 2 parses from
                    // "5/3/…" and comes back as "05/03/…".
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(day+"/"+(month+1)+"/"+year);
                } catch (ParseException e) {
                    // If parsing throws, the Date shown is whatever InputUtils.onParseError
                    // returns for that exception.
                    date=InputUtils.onParseError(e);
                }

                selectedDate = InputUtils.formatDate("dd/MM/yyyy", date);
                ((EditText)target).setText(selectedDate);
                break;
            case 1:
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(day+"/"+(month+1)+"/"+year);
                } catch (ParseException e) {
                    date=InputUtils.onParseError(e);
                }

                selectedDate = InputUtils.formatDate("dd/MM/yyyy", date);
                ((Profile)target).birthDateInput.setText(selectedDate);
                break;
            case 2:
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(day+"/"+(month+1)+"/"+year);
                } catch (ParseException e) {
                    date=InputUtils.onParseError(e);
                }

                selectedDate = InputUtils.formatDate("dd/MM/yyyy", date);
                ((MemberRegistration)target).birthDateField.setText(selectedDate);
                break;
            case 3:
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(day+"/"+(month+1)+"/"+year);
                } catch (ParseException e) {
                    date=InputUtils.onParseError(e);
                }

                selectedDate = InputUtils.formatDate("dd/MM/yyyy", date);
                ((Registration)target).birthDateField.setText(selectedDate);
                break;
            case 4:
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(day+"/"+(month+1)+"/"+year);
                } catch (ParseException e) {
                    date=InputUtils.onParseError(e);
                }

                selectedDate = InputUtils.formatDate("dd/MM/yyyy", date);
                ((UserRegistration)target).birthDateInput.setText(selectedDate);
                break;
            // Any kind outside 0 to 4 lands here, so the target must then be a FundRequest.
            default:
                try {
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(day+"/"+(month+1)+"/"+year);
                } catch (ParseException e) {
                    date=InputUtils.onParseError(e);
                }

                selectedDate = InputUtils.formatDate("dd/MM/yyyy", date);
                ((FundRequest)target).paymentDateInput.setText(selectedDate);
                break;
        }

    }
}
