/*
 * Writes a date chosen in a DatePickerDialog into one of the two date fields of a MyEarning
 * screen, picked by target at construction, after a parse and reformat round trip through
 * SimpleDateFormat and InputUtils.
 */
package app.adapter;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.dalrorex.reports.MyEarning;

import util.InputUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class EarningDateListener
    implements DatePickerDialog.OnDateSetListener
{

    /**
     * The value of i follows the rule on target below, and it cannot change later. myearning must
     * expose fromDateInput and toDateInput, because onDateSet writes to them.
     */
    public EarningDateListener(MyEarning myearning, int i)
    {
        target = i;
        earning = myearning;
    }

    @Override
    public final void onDateSet(DatePicker datepicker, int i, int j, int k)
    {
        switch (target) {
        case 0: {
            Date date;
            try
            {
                date = (new SimpleDateFormat("dd/MM/yyyy")).parse((new StringBuilder()).append(k).append("/").append(j + 1).append("/").append(i).toString());
            }
            catch(ParseException parseexception)
            {
                // If parsing fails, the exception goes to InputUtils.fallbackDate, and its result
                // is formatted instead.
                date = InputUtils.fallbackDate(parseexception);
            }
            String s = InputUtils.formatDate("dd/MM/yyyy", date);
            earning.fromDateInput.setText(s);
            return;
        }
        default: {
            Date date1;
            try
            {
                date1 = (new SimpleDateFormat("dd/MM/yyyy")).parse((new StringBuilder()).append(k).append("/").append(j + 1).append("/").append(i).toString());
            }
            catch(ParseException parseexception1)
            {
                date1 = InputUtils.fallbackDate(parseexception1);
            }
            String s = InputUtils.formatDate("dd/MM/yyyy", date1);
            earning.toDateInput.setText(s);
            return;
        }
        }
    }

    // 0 fills the "from" date field, anything else the "to" date field
    public final int target;
    public final MyEarning earning;
}
