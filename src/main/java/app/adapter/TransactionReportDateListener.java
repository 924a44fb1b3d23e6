/*
 * Writes a date picked in a DatePickerDialog into a TransactionReport as dd/MM/yyyy text. kind 0
 * sets fromDateInput and any other kind sets toDateInput, so one instance is needed for each
 * field.
 */
package app.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dalrorex.reports.TransactionReport;

import util.InputUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TransactionReportDateListener implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    public final TransactionReport reportRef;

    public TransactionReportDateListener(TransactionReport report, int kind) {
        this.kind = kind;
        this.reportRef = report;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (kind) {
            case 0:
                Date oblFrom;
                try {
                    // Adding 1 turns the picker's zero-based month into a calendar month. Day 5
                    // with month index 0 gives "5/1/" followed by the year, which is parsed and
                    // then reformatted by InputUtils.formatDate using the same pattern.
                    oblFrom = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                } catch (ParseException exception) {
                    // If parsing throws, whatever Date InputUtils.handleParseError returns is
                    // formatted and written instead.
                    oblFrom = InputUtils.handleParseError(exception);
                }
                String paramFrom = InputUtils.formatDate("dd/MM/yyyy", oblFrom);
                reportRef.fromDateInput.setText(paramFrom);
                break;
            default:
                Date oblTo;
                try {
                    // Same steps as the from branch, with toDateInput as the destination.
                    oblTo = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                } catch (ParseException exception) {
                    oblTo = InputUtils.handleParseError(exception);
                }
                String paramTo = InputUtils.formatDate("dd/MM/yyyy", oblTo);
                reportRef.toDateInput.setText(paramTo);
                break;
        }

    }
}
