// Stand-in for dm7's barcodescanner BarcodeScannerView: the back camera's preview under a view finder,
// each preview frame handed to onPreviewFrame.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BarcodeScannerView extends FrameLayout implements Camera.PreviewCallback {
    protected Camera camera;
    private final SurfaceView preview;
    private IViewFinder viewFinder;

    public BarcodeScannerView(Context context) {
        super(context);
        preview = new SurfaceView(context);
        addView(preview);
    }

    protected IViewFinder createViewFinder(Context context) {
        return new ViewFinderView(context);
    }

    public void startCamera() {
        if (viewFinder == null) {
            viewFinder = createViewFinder(getContext());
            if (viewFinder instanceof View) {
                addView((View) viewFinder);
            }
        }
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.e("BarcodeScannerView", "Camera unavailable", e);
            return;
        }
        if (camera == null) {
            return;
        }
        try {
            SurfaceHolder holder = preview.getHolder();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e("BarcodeScannerView", "Camera preview failed", e);
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Starts handing preview frames over again after a result stopped them. */
    protected void resumePreview() {
        if (camera != null) {
            camera.setPreviewCallback(this);
            camera.startPreview();
        }
    }
}
