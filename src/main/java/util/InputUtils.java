/*
 * Nearly every method is an alias that forwards unchanged to one of a few cores. trimmedText,
 * textEquals and trimmedLength read a field. putText encrypts it into request params. equalsNumber
 * compares backend codes. fallbackDate and showDatePicker handle dates. Changing a core changes
 * all of its aliases at once.
 */
package util;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import app.core.AppUtils;

// Small helpers the screens share for their input fields, the codes the backend sends and the date pickers
public final class InputUtils {

    // ---- a field's trimmed text ----

    public static String trimmedText(TextView view) {
        // Trimmed, so "  abc " is read as "abc" (length 3) by every comparison and length below.
        return view.getText().toString().trim();
    }

    public static boolean textEquals(TextView view, String value) {
        // This is an exact, case-sensitive match of the trimmed text. A null value gives false.
        return trimmedText(view).equals(value);
    }

    public static boolean isEqual(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isTextEqualTo(TextView view, String value) {
        return textEquals(view, value);
    }

    public static boolean isEmpty(TextView view, String value) {
        // Like textEquals, this compares with value. For an empty field it is true only when value
        // is "".
        return textEquals(view, value);
    }

    public static int trimmedLength(TextView view) {
        // Counts UTF-16 chars after trimming, so a field of spaces gives 0.
        return trimmedText(view).length();
    }

    public static int getLength(TextView view) {
        return trimmedLength(view);
    }

    public static int getTextLength(TextView view) {
        return trimmedLength(view);
    }

    public static int textLength(TextView view) {
        return trimmedLength(view);
    }

    // ---- a field's trimmed text, encrypted, into the params of a backend call ----

    public static void putText(TextView view, Map<String, String> params, String key) {
        // The key gets the encrypted trimmed text, and an existing entry is overwritten. An empty
        // field is still put, as encrypted "".
        params.put(key, AppUtils.encrypt(trimmedText(view)));
    }

    public static void addTextToMap(TextView view, Map<String, String> params, String key) {
        // Each put alias down to putTrimmedText forwards unchanged to putText, so each one
        // encrypts. putOptionalText and putPasswordValue add no handling of their own.
        putText(view, params, key);
    }

    public static void putEditText(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    public static void putEncoded(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    public static void putEncodedText(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    public static void putEncrypted(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    public static void putFieldIntoMap(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    public static void putFieldValue(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    public static void putInput(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    public static void putInputText(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    public static void putInputValue(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    public static void putOptionalText(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    public static void putPasswordValue(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    public static void putTextInput(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    public static void putTrimmedText(TextView view, Map<String, String> params, String key) {
        putText(view, params, key);
    }

    // A field's trimmed text as an extra of the next screen's intent (plain, not encrypted)
    public static void putTextExtra(TextView view, Intent intent, String key) {
        intent.putExtra(key, trimmedText(view));
    }

    // ---- codes the backend sends as strings ("1", "2", ...) ----

    public static boolean equalsNumber(int code, String value) {
        // Compares code in decimal with value: 1 matches "1", but not " 1", "01" or null.
        return String.valueOf(code).equals(value);
    }

    public static boolean equalsValue(int code, String value) {
        // Every alias from here to typeEquals forwards unchanged to equalsNumber.
        return equalsNumber(code, value);
    }

    public static boolean hasCode(int code, String value) {
        return equalsNumber(code, value);
    }

    public static boolean isAccountType(int code, String value) {
        return equalsNumber(code, value);
    }

    public static boolean isCode(int code, String value) {
        return equalsNumber(code, value);
    }

    public static boolean isFieldEnabled(int code, String value) {
        return equalsNumber(code, value);
    }

    public static boolean isServiceType(int code, String value) {
        return equalsNumber(code, value);
    }

    public static boolean isStatus(int code, String value) {
        return equalsNumber(code, value);
    }

    public static boolean isValid(int code, String value) {
        return equalsNumber(code, value);
    }

    public static boolean matchesCode(int code, String value) {
        return equalsNumber(code, value);
    }

    public static boolean matchesId(int code, String value) {
        return equalsNumber(code, value);
    }

    public static boolean matchesStatus(int code, String value) {
        return equalsNumber(code, value);
    }

    public static boolean matchesValue(int code, String value) {
        return equalsNumber(code, value);
    }

    public static boolean statusEquals(int code, String value) {
        return equalsNumber(code, value);
    }

    public static boolean typeEquals(int code, String value) {
        return equalsNumber(code, value);
    }

    // The item that stands fromEnd places from the end of the list (1: the last)
    public static Object getFromEnd(int fromEnd, List list) {
        // Example: for a size of 5 and a fromEnd of 2, this gets index 3. A fromEnd of 0 or above
        // the size throws IndexOutOfBoundsException.
        return list.get(list.size() - fromEnd);
    }

    // ---- dates ----

    public static String formatDate(String pattern, Date date) {
        // Uses the default locale and time zone. A new formatter is built on each call, so calls
        // on different threads share none.
        return new SimpleDateFormat(pattern).format(date);
    }

    // A date field that does not parse counts as today
    public static Date fallbackDate(ParseException e) {
        e.printStackTrace();
        // This is the current moment, not midnight, so the result carries the time of day.
        return new Date();
    }

    public static Date handleParseError(ParseException e) {
        // handleParseError, onParseError and onDateParseError all forward to fallbackDate.
        return fallbackDate(e);
    }

    public static Date onParseError(ParseException e) {
        return fallbackDate(e);
    }

    public static Date onDateParseError(ParseException e) {
        return fallbackDate(e);
    }

    // Shows a report's date picker; a report date cannot lie in the future
    public static void showDatePicker(DatePicker picker, DatePickerDialog dialog) {
        // The limit is set on each call, so it is the moment the picker opens, not when the dialog
        // was built.
        picker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    public static void attachDialog(DatePicker picker, DatePickerDialog dialog) {
        // attachDialog, configureDatePicker and showPicker also show the dialog, not just
        // configure it.
        showDatePicker(picker, dialog);
    }

    public static void configureDatePicker(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }

    public static void showPicker(DatePicker picker, DatePickerDialog dialog) {
        showDatePicker(picker, dialog);
    }
}
