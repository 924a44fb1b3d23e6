/*
 * Fills one of a WalletSummary's two date fields with the day chosen in a DatePickerDialog,
 * formatted as dd/MM/yyyy. kind 0 targets fromDateInput; every other kind targets toDateInput.
 */
package app.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dalrorex.reports.WalletSummary;

import util.InputUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class WalletSummaryDateListener implements DatePickerDialog.OnDateSetListener {
    public final WalletSummary summary;
    public final int kind;

    public WalletSummaryDateListener(WalletSummary summary, int kind) {
        this.kind = kind;
        this.summary = summary;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (kind) {
            case 0:
                Date oblFrom;
                try {
                    // The picker's month index starts at 0, so 1 is added. Day 5 with index 0
                    // becomes "5/1/" plus the year before parsing, and InputUtils.formatDate then
                    // renders it with the same pattern.
                    oblFrom = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                } catch (ParseException exception) {
                    // On a ParseException the field still receives text, formatted from the Date
                    // given by InputUtils.handleParseError.
                    oblFrom = InputUtils.handleParseError(exception);
                }
                String paramFrom = InputUtils.formatDate("dd/MM/yyyy", oblFrom);
                summary.fromDateInput.setText(paramFrom);
                break;
            default:
                Date oblTo;
                try {
                    // Mirrors the from branch step for step, but writes to toDateInput.
                    oblTo = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                } catch (ParseException exception) {
                    oblTo = InputUtils.handleParseError(exception);
                }
                String paramTo = InputUtils.formatDate("dd/MM/yyyy", oblTo);
                summary.toDateInput.setText(paramTo);
                break;
        }
    }
}
