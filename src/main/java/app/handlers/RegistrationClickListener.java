/*
 * Serves three controls on the registration screen, chosen by the mode number. Mode 0 opens the
 * terms page in the in-app web view, and mode 1 opens the account type dropdown. Any other value
 * opens a date picker for the birth date. The picker starts at the date already in the field when
 * there is one, otherwise today, and a DateSetListener with mode 3 receives the chosen date.
 */
package app.handlers;

import adapters.DateSetListener;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;

import com.dalrorex.R;
import com.dalrorex.Registration;
import com.dalrorex.WebViewActivity;

import config.AppLinks;

import util.InputUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class RegistrationClickListener implements View.OnClickListener {
    public final Registration registration;
    public final int number;

    public RegistrationClickListener(final Registration registration, int mode) {
        number = mode;
        this.registration = registration;
    }

    public void onClick(final View view) {
        switch (number) {
            case 0:
                final Intent termsIntent = new Intent(registration, WebViewActivity.class);
                termsIntent.putExtra("Title", registration.getResources().getString(R.string.terms_and_conditions));
                termsIntent.putExtra("Url", AppLinks.termsUrl);
                registration.startActivity(termsIntent);
                break;
            case 1:
                registration.accountType.showDropDown();
                break;
            default:
                int defaultVal = Registration.defaultMode;
                final Calendar calendar = Calendar.getInstance();
                Date date = null;
                // When the field is empty, the calendar keeps today's date.
                if (!InputUtils.textEquals(registration.birthDateField, "")) {
                    try {
                        // The pattern is day/month/four-digit year, e.g. "05/09/1990" becomes 5
                        // September 1990. Text that fails to parse falls back to whatever
                        // InputUtils.fallbackDate returns.
                        date = new SimpleDateFormat("dd/MM/yyyy").parse(registration.birthDateField.getText().toString().trim());
                    } catch (ParseException e) {
                        date = InputUtils.fallbackDate(e);
                    }
                    calendar.setTime(date);
                }
                final int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based (January is 0), which matches DatePickerDialog's
                // month argument, so no adjustment is needed.
                final int month = calendar.get(Calendar.MONTH);
                final int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                final DatePickerDialog set = new DatePickerDialog(this.registration, new DateSetListener(this.registration, 3), year, month, dayOfMonth);
                InputUtils.showDatePicker(set.getDatePicker(), set);
                break;
        }
    }
}
