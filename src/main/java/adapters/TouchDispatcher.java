/*
 * Turns a touch on the trailing icon of a text field into an action on one of two screens. Kind 0
 * treats the target as MobilePrepaid and picks a contact; any other kind treats it as
 * Pay2NewAEPSActivity and opens the barcode scanner. Only an ACTION_UP that lands in the icon's
 * strip acts. It first asks for the runtime permission if needed, otherwise it launches the
 * action, and it consumes the event either way. Every other touch returns false.
 */
package adapters;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalrorex.banking.aeps.pay2new.BarcodeScanner;
import com.dalrorex.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.dalrorex.home.MobilePrepaid;


public final class TouchDispatcher implements View.OnTouchListener {
    public final int kind;
    /**
     * Must be an instance of the type that kind implies; a mismatch throws ClassCastException on
     * the first touch.
     */
    public final Object target;

    public TouchDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                MobilePrepaid prepaid = (MobilePrepaid) target;

                // A tap on the right-hand drawable opens the contact picker
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable. For example, a field
                    // whose right edge is at 1000 with a 60 px wide icon reacts to a release at
                    // raw x 940 or more.
                    if (event.getRawX() >= (prepaid.mobileNumberInput.getRight() - prepaid.mobileNumberInput.getCompoundDrawables()[2].getBounds().width())) {
                        if (ContextCompat.checkSelfPermission(prepaid, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(prepaid, Manifest.permission.READ_CONTACTS)) {
                                // Both branches request READ_CONTACTS with code 6571; the grant
                                // decision comes back through the activity's
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(prepaid, new String[]{Manifest.permission.READ_CONTACTS}, 6571);
                            } else {
                                ActivityCompat.requestPermissions(prepaid, new String[]{Manifest.permission.READ_CONTACTS}, 6571);
                            }
                        } else {
                            prepaid.pickContact();
                        }

                        // Consuming the release stops the EditText from handling it as a normal
                        // tap inside the text.
                        return true;
                    }

                }
                break;
            default:
                Pay2NewAEPSActivity pay2NewAEPSActivity = (Pay2NewAEPSActivity) target;

                // A tap on the right-hand drawable opens the barcode scanner
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (pay2NewAEPSActivity.scanInput.getRight() - pay2NewAEPSActivity.scanInput.getCompoundDrawables()[2].getBounds().width())) {
                        if (ContextCompat.checkSelfPermission(pay2NewAEPSActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(pay2NewAEPSActivity, Manifest.permission.CAMERA)) {
                                // Camera permission uses request code 6874 and, as in the contacts
                                // branch, is requested whether or not a rationale would be shown.
                                ActivityCompat.requestPermissions(pay2NewAEPSActivity, new String[]{Manifest.permission.CAMERA}, 6874);
                            } else {
                                ActivityCompat.requestPermissions(pay2NewAEPSActivity, new String[]{Manifest.permission.CAMERA}, 6874);
                            }
                        } else {
                            Intent intent = new Intent(pay2NewAEPSActivity, BarcodeScanner.class);
                            // The scan result comes back to the AEPS activity's onActivityResult
                            // under request code 3.
                            pay2NewAEPSActivity.startActivityForResult(intent, 3);
                        }

                        return true;
                    }

                }
                break;
        }

        // Touch-down, moves and releases outside the icon are left for the view's default
        // handling.
        return false;
    }
}
