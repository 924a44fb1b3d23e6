/*
 * Draws a barcode-scanner viewfinder with a square frame and a line of large white text. The text
 * is placed below the framing rectangle when one exists.
 */
package adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import me.dm7.barcodescanner.core.ViewFinderView;

public final class FinderOverlayView extends ViewFinderView {
    public final int mode;
    public final Paint textPaint;

    public FinderOverlayView(Context context, int mode) {
        super(context);
        this.mode = mode;
        textPaint = new Paint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // Converts 40 sp into pixels for the current screen density and font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
        setSquareViewFinder(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = "";
        Rect framingRect = getFramingRect();
        float tx, ty = 10;
        if (framingRect != null) {
            tx = framingRect.left;
            // Sets the baseline one text height plus 10 pixels below the frame's bottom edge, so
            // the text clears the frame.
            ty = framingRect.bottom + textPaint.getTextSize() + 10;
        } else {
            tx = canvas.getHeight() - textPaint.getTextSize() - 10;
        }
        canvas.drawText(text, tx, ty, textPaint);
    }


}
