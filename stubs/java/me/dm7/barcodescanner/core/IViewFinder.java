// Stand-in for dm7's barcodescanner IViewFinder (me.dm7.barcodescanner:zxing is not served).
package me.dm7.barcodescanner.core;

import android.graphics.Rect;

public interface IViewFinder {
    void setupViewFinder();

    Rect getFramingRect();
}
