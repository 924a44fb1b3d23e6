// Stand-in for AnupKumarPanwar's ScratchView (JitPack only): a grey layer the finger scratches away;
// at half scratched it clears and calls the reveal listener.
package com.anupkumarpanwar.scratchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchView extends View {

    public interface IRevealListener {
        void onRevealed(ScratchView scratchView);

        void onRevealPercentChangedListener(ScratchView scratchView, float percent);
    }

    public Bitmap mScratchBitmap;
    public Canvas mCanvas;
    public float mRevealPercent;
    public int mThreadCount;
    private final Path mErasePath = new Path();
    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IRevealListener mRevealListener;
    private boolean revealedNotified;

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeWidth(72f);
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setRevealListener(IRevealListener listener) {
        mRevealListener = listener;
    }

    public boolean isRevealed() {
        return mRevealPercent >= 0.5f;
    }

    public int[] getViewBounds() {
        return new int[]{0, 0, getWidth(), getHeight()};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        mScratchBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mScratchBitmap);
        mCanvas.drawColor(isRevealed() ? Color.TRANSPARENT : Color.LTGRAY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mScratchBitmap != null) {
            canvas.drawBitmap(mScratchBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCanvas == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mErasePath.reset();
                mErasePath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                mErasePath.lineTo(event.getX(), event.getY());
                mCanvas.drawPath(mErasePath, mErasePaint);
                break;
            case MotionEvent.ACTION_UP:
                mErasePath.lineTo(event.getX(), event.getY());
                mCanvas.drawPath(mErasePath, mErasePaint);
                checkRevealed();
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /** Scratches the whole layer away. */
    public void reveal() {
        if (mCanvas != null) {
            mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        mRevealPercent = 1f;
        notifyRevealed();
        invalidate();
    }

    public void checkRevealed() {
        if (mScratchBitmap == null || isRevealed()) {
            return;
        }
        int width = mScratchBitmap.getWidth();
        int height = mScratchBitmap.getHeight();
        int[] pixels = new int[width * height];
        mScratchBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int clear = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) == 0) {
                clear++;
            }
        }
        float percent = clear / (float) pixels.length;
        if (percent != mRevealPercent) {
            mRevealPercent = percent;
            if (mRevealListener != null) {
                mRevealListener.onRevealPercentChangedListener(this, percent);
            }
        }
        if (isRevealed()) {
            reveal();
        }
    }

    private void notifyRevealed() {
        if (!revealedNotified && mRevealListener != null) {
            revealedNotified = true;
            mRevealListener.onRevealed(this);
        }
    }
}
