/*
 * Sets the from or to date field of a MemberProfitReport screen from a DatePickerDialog pick,
 * choosing the field by the mode fixed at construction. Each pick is rebuilt as a day/month/year
 * string, parsed with the dd/MM/yyyy pattern and written back through InputUtils.formatDate.
 */
package app.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import util.InputUtils;

import com.dalrorex.reports.MemberProfitReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class MemberProfitReportDateListener implements DatePickerDialog.OnDateSetListener {
    public final MemberProfitReport report;
    public final int mode;

    public MemberProfitReportDateListener(MemberProfitReport report,int mode) {
        this.mode= mode;
        this.report= report;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // mode 0 fills the "from" date, any other mode the "to" date
        switch(this.mode) {
            case 0: {
                Date date;
                try {
                    // DatePicker months start at 0, so 1 is added; a pick of day 31 in month 11
                    // becomes 31/12 followed by the year.
                    String str = day + "/" + (month + 1) + "/" + year;
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(str);
                } catch (ParseException e) {
                    date= InputUtils.handleParseError(e);
                }
                String str = InputUtils.formatDate("dd/MM/yyyy",date);
                report.fromDateInput.setText(str);
                break;
            } default: {
                Date date;
                try {
                    String str = day + "/" + (month + 1) + "/" + year;
                    date = new SimpleDateFormat("dd/MM/yyyy").parse(str);
                } catch (ParseException e) {
                    // If parsing fails, the field is still updated, using the Date returned by
                    // handleParseError.
                    date= InputUtils.handleParseError(e);
                }
                String str = InputUtils.formatDate("dd/MM/yyyy", date);
                report.toDateInput.setText(str);
                break;
            }
        }
    }
}
