/*
 * Opens one of MemberRegistration's pickers on click, chosen by kind: the account type drop-down,
 * a dialog listing the activity's packages, or a birth-date dialog. A package choice writes
 * straight into the activity's package name and id views. A picked date goes to a DateSetListener
 * built with mode 2.
 */
package app.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import adapters.DateSetListener;
import core.PackageItem;

import com.dalrorex.settings.MemberRegistration;

import java.util.Calendar;

// MemberRegistration's pickers: 0 the account type list, 1 the package to give the member, 2 the birth date
public final class ViewClickDispatcher implements View.OnClickListener {
    public final MemberRegistration activity;
    public final int kind;

    public ViewClickDispatcher(MemberRegistration activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                activity.accountTypeView.showDropDown();
                break;
            case 1: {
                // The list is copied to an array on each click, so the dialog's item positions and
                // the lambda's lookups use the same snapshot: names[i] is shown for packages[i].
                // An empty list gives a dialog with no items.
                final PackageItem[] packages = (PackageItem[]) activity.packageList.toArray(new PackageItem[0]);
                String[] names = new String[packages.length];
                for (int i = 0; i < packages.length; i++) {
                    names[i] = packages[i].name;
                }
                new AlertDialog.Builder(activity)
                        .setTitle(activity.packageField.getHint())
                        .setItems(names, (dialog, which) -> {
                            activity.packageField.setText(packages[which].name);
                            activity.packageIdView.setText(packages[which].id);
                        })
                        .show();
                break;
            }
            default: {
                Calendar calendar = Calendar.getInstance();
                // Any kind other than 0 or 1 lands here. The dialog opens on today's date, and
                // setMaxDate with the current time forbids picking a future birth date.
                DatePickerDialog dialog = new DatePickerDialog(activity, new DateSetListener(activity, 2),
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                dialog.show();
                break;
            }
        }
    }
}
