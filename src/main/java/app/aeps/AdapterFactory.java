/*
 * Scanner view that keeps ZXingScannerView's behaviour but uses a FinderOverlayView, built from
 * the given context with the argument 1, as its viewfinder.
 */
package app.aeps;

import adapters.FinderOverlayView;

import android.content.Context;

public final class AdapterFactory extends me.dm7.barcodescanner.zxing.ZXingScannerView {
    @Override
    public final me.dm7.barcodescanner.core.IViewFinder createViewFinderView(Context context) {
        return new FinderOverlayView(context, 1);
    }

    public AdapterFactory(androidx.appcompat.app.AppCompatActivity activity) {
        super(activity);
    }
}
