/*
 * Sends a dialog button press to one of several screens. The mode integer fixed at construction
 * picks the action, and the stored target is cast to the screen that mode expects. Modes 0, 1 and
 * 2 ask their screen to check location permission again. Mode 5 closes its screen with an OK
 * result.
 */
package app.handlers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalrorex.HomeActivity;
import com.dalrorex.LoginActivity;
import com.dalrorex.LoginActivity1;
import com.dalrorex.banking.aeps.pay2new.AEPSLogin2FA;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Cast inside onClick according to mode, so a target that does not match its mode fails with
     * ClassCastException at click time, not at construction.
     */
    public final Object target;
    public final int mode;

    public DialogClickListener(Object target, int i) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Any mode other than 0, 1, 2 and 5 falls through the switch, so the press does nothing
        // here.
        switch (mode) {
            case 0:
                HomeActivity homeActivity = (HomeActivity) target;
                Boolean bool = HomeActivity.initialized;
                homeActivity.checkLocationPermission();
                break;
            case 1:
                LoginActivity loginActivity = (LoginActivity) target;
                int i2 = LoginActivity.REQUEST_NONE;
                loginActivity.checkLocationPermission();
                break;
            case 2:
                LoginActivity1 loginActivity1 = (LoginActivity1) target;
                int i3 = LoginActivity1.DEFAULT_VALUE;
                loginActivity1.checkLocationPermission();
                break;
            case 5:
                AEPSLogin2FA aepsLogin2FA = (AEPSLogin2FA) target;
                // The OK result carries an Intent aimed at the destination screen class, and
                // finish delivers that result to the screen that started this one for a result.
                aepsLogin2FA.setResult(Activity.RESULT_OK, new Intent(aepsLogin2FA, Pay2NewAEPSActivity.class));
                aepsLogin2FA.finish();
                break;
        }
    }
}
