package app.handlers;

import android.view.MotionEvent;
import android.view.View;

import com.dalrorex.VerifyMobileOTPNormal;

public final class TouchBlocker implements View.OnTouchListener {

    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        int num = VerifyMobileOTPNormal.ZERO_VALUE;
        return true;
    }
}
