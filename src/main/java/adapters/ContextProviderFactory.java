/*
 * A ZXing scanner view whose viewfinder overlay comes from FinderOverlayView in mode 0, supplied
 * through the library's createViewFinderView hook.
 */
package adapters;

import android.content.Context;

import me.dm7.barcodescanner.core.IViewFinder;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public final class ContextProviderFactory extends ZXingScannerView {

    public ContextProviderFactory(androidx.appcompat.app.AppCompatActivity activity) {
        super(activity);
    }

    @Override
    public final IViewFinder createViewFinderView(Context context) {
        return new FinderOverlayView(context, 0);
    }
}
