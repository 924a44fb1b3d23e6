package app.measurement;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

// The press effect of the app's buttons and clickable texts: a view shrinks a little while it is pressed and
// springs back when released; the touch is not consumed, so its click listener still runs
public final class ButtonStyler {

    public static final float PRESSED_SCALE = 0.95f;
    public static final long DURATION = 100L;

    @SuppressLint("ClickableViewAccessibility")
    public static void style(View... views) {
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnTouchListener((v, event) -> {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        v.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(DURATION).start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).start();
                        break;
                    default:
                        break;
                }
                return false;
            });
        }
    }

    public static void apply(View... views) {
        style(views);
    }

    public static void applyStyle(View... views) {
        style(views);
    }

    public static void applyTo(View... views) {
        style(views);
    }

    public static void styleButton(View... views) {
        style(views);
    }

    public static void styleButtons(View... views) {
        style(views);
    }

    public static void styleViews(View... views) {
        style(views);
    }
}
