/*
 * Converts a date chosen in a DatePickerDialog into dd/MM/yyyy text on a TodaysSalesReport. kind 0
 * writes fromDateInput and every other kind writes toDateInput.
 */
package app.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dalrorex.reports.TodaysSalesReport;

import util.InputUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TodaysSalesDateListener implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    // VARIABLE INSTANCE DECLARATION
    public final TodaysSalesReport report;

    /*
     * @Constructor : REFERENCE OF TODAYS SALES REPORT CLASS
     * */
    public TodaysSalesDateListener(TodaysSalesReport report, int kind) {
        // kind is fixed at construction, so a given instance always updates the same field.
        this.kind = kind;
        this.report = report;
    }

    /*
     * @Override : OVERRIDE TWO DATE PICKER DIALOGS WITH SINGLE ON DATE SET METHOD
     *  - DatePickerDialog.OnDateSetListener
     * */
    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {

        switch (kind) {
            case 0:
                Date from;
                try {
                    // The picker's month is zero-based, so 1 is added. Day 5 with month index 0
                    // becomes "5/1/" plus the year, which is parsed and then formatted again by
                    // InputUtils.formatDate with the same pattern.
                    from = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                } catch (ParseException exception) {
                    // A failed parse falls back to the Date given by InputUtils.handleParseError,
                    // which is still formatted and shown.
                    from = InputUtils.handleParseError(exception);
                }
                String paramFrom = InputUtils.formatDate("dd/MM/yyyy", from);
                report.fromDateInput.setText(paramFrom);
                break;
            default:
                Date to;
                try {
                    // Identical steps to the from branch, writing to toDateInput instead.
                    to = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                } catch (ParseException exception) {
                    to = InputUtils.handleParseError(exception);
                }
                String paramTo = InputUtils.formatDate("dd/MM/yyyy", to);
                report.toDateInput.setText(paramTo);

                break;
        }
    }

}
