package app.handlers;

import android.view.MotionEvent;
import android.view.View;


// Keeps the system keyboard away from an OTP / PIN / number field that the screen's InAppKeyboard types into:
// the touch is consumed (kind only tells the fields apart)
public final class TouchBlocker implements View.OnTouchListener {
    public final int kind;

    public TouchBlocker() {
        this(0);
    }

    public TouchBlocker(int kind) {
        this.kind = kind;
    }

    /**
     * Returning true consumes every touch, so the field never takes focus from it or opens the
     * keyboard.
     */
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        return true;
    }
}
