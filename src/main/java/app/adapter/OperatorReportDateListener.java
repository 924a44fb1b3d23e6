/*
 * Takes the date picked in a DatePickerDialog and writes it as dd/MM/yyyy text into an
 * OperatorwiseProfitReport. kind 0 fills fromDateInput and any other kind fills toDateInput. This
 * lets one class serve both pickers, with a separate instance for each field.
 */
package app.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dalrorex.reports.OperatorwiseProfitReport;

import util.InputUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class OperatorReportDateListener implements DatePickerDialog.OnDateSetListener {
    public final int kind;
    // INSTANCE DECLARATION
    public final OperatorwiseProfitReport operatorReport;

    public OperatorReportDateListener(OperatorwiseProfitReport operatorReport, int kind) {
        this.kind = kind;
        this.operatorReport = operatorReport;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        switch (kind) {
            case 0:
                Date oblFrom;
                try {
                    // DatePicker months are zero-based, hence month + 1. Day 5 with month index 0
                    // builds "5/1/" followed by the year, which is parsed and then rendered again
                    // through InputUtils.formatDate with the same pattern.
                    oblFrom = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                } catch (ParseException exception) {
                    // When parsing fails, the Date returned by InputUtils.handleParseError is
                    // still formatted and written to the field.
                    oblFrom = InputUtils.handleParseError(exception);
                }
                String oblSFrom = InputUtils.formatDate("dd/MM/yyyy", oblFrom);
                operatorReport.fromDateInput.setText(oblSFrom);
                break;
            default:
                Date oblTo;
                try {
                    // Same parse-then-format steps as the from branch; only the target field
                    // differs.
                    oblTo = new SimpleDateFormat("dd/MM/yyyy").parse(day + "/" + (month + 1) + "/" + year);
                } catch (ParseException exception) {
                    oblTo = InputUtils.handleParseError(exception);
                }
                String paramTo = InputUtils.formatDate("dd/MM/yyyy", oblTo);
                operatorReport.toDateInput.setText(paramTo);
        }
    }
}
