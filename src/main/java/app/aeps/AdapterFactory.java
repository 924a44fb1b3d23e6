package app.aeps;

import adapters.FinderOverlayView;

import android.content.Context;

public final class AdapterFactory extends scanner.ScannerView {
    @Override
    public final viewfinder.ViewFinder createViewFinder(Context context) {
        return new FinderOverlayView(context, 1);
    }

    public AdapterFactory(androidx.appcompat.app.AppCompatActivity activity) {
        super(activity);
    }
}
