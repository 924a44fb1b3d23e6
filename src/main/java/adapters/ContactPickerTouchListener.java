/*
 * Turns a finger lift over the right-hand icon of a phone-number field into a contacts action on
 * the Service screen. If READ_CONTACTS is not yet granted it asks for it with request code 6571;
 * otherwise it opens the Service's contact picker.
 */
package adapters;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dalrorex.home.Service;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public final class ContactPickerTouchListener implements View.OnTouchListener {
    public final Service service;
    public final EditText editText;

    public ContactPickerTouchListener(Service service, EditText editText) {
        this.service = service;
        this.editText = editText;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the finger-up event is checked, and the field must have a right-hand compound
        // drawable, since its width is read here.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // Touch landed on the right-hand drawable of the field
            if (motionEvent.getRawX() >= (this.editText.getRight() - this.editText.getCompoundDrawables()[2].getBounds().width())) {
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) when access is held, so any
                // other value leads to a permission request.
                if (ContextCompat.checkSelfPermission(this.service, android.Manifest.permission.READ_CONTACTS) != 0) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this.service, android.Manifest.permission.READ_CONTACTS)) {
                        ActivityCompat.requestPermissions(this.service, new String[]{android.Manifest.permission.READ_CONTACTS}, 6571);
                    } else {
                        ActivityCompat.requestPermissions(this.service, new String[]{android.Manifest.permission.READ_CONTACTS}, 6571);
                    }
                } else {
                    this.service.openContactPicker();
                }
                // Returning true consumes a tap on the icon, so the field does not also treat it
                // as a normal text tap.
                return true;
            }
        }
        // Other events fall through unconsumed, so the EditText keeps its usual cursor and focus
        // handling.
        return false;
    }
}
