/*
 * Entries are sized in kilobytes, so LruCache's limit is maxKiloBytes of pixel data. Volley's
 * ImageLoader reads and writes them keyed by URL.
 */
package network;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

// Volley ImageLoader's in-memory cache: the most recently used bitmaps up to maxKiloBytes
public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public BitmapCache(int maxKiloBytes) {
        super(maxKiloBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // At least 1 so a tiny bitmap still counts. For example, 10000 bytes gives 9.
        return Math.max(1, bitmap.getByteCount() / 1024);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
