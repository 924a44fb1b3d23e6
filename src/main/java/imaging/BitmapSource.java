/*
 * Contract with two methods that return a bitmap of a given size and config, and one that releases
 * a bitmap.
 */
package imaging;

import android.graphics.Bitmap;

public interface BitmapSource {
    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    Bitmap getBitmap(int width, int height, Bitmap.Config config);

    void releaseBitmap(Bitmap bitmap);
}
