/*
 * Downloads an image from a URL on a background thread and shows it in one of four image slots on
 * a Profile screen. The `kind` value set at construction picks the slot; `doInBackground` is the
 * same for every kind. If decoding yields a bitmap, `onPostExecute` puts it in the chosen
 * ImageView. Otherwise it makes that slot's matching layout visible instead.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import com.dalrorex.profile.Profile;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.URL;

/**
 * Raw AsyncTask: execute must receive the URL string as its first argument, and the result passed
 * to onPostExecute is a Bitmap or null.
 */
public final class ImageLoadTask extends AsyncTask {
    /**
     * Selects the slot: 0 aadharImage, 1 aadharBackImage, 2 panImage, and any other value
     * photoImage.
     */
    public final int kind;
    /**
     * Screen whose views are updated; onPostExecute runs on the UI thread, so touching these views
     * there is allowed.
     */
    public final Profile profile;

    public ImageLoadTask(Profile profile, int kind) {
        super();
        this.kind = kind;
        this.profile = profile;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] params) {
        String str;
        // All four branches do the same thing; only onPostExecute uses kind to choose a view.
        switch (this.kind) {
            case 0:
                str = (String) params[0];
                try {
                    // Opens the URL through Firebase Performance's wrapped connection so the
                    // request is measured, then decodes the stream; decodeStream returns null when
                    // the bytes are not an image.
                    return BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(str)));
                } catch (Exception e) {
                    // A bad URL or network failure is logged and turned into a null result, which
                    // onPostExecute treats like an undecodable image.
                    e.printStackTrace();
                    return null;
                }
            case 1:
                str = (String) params[0];
                try {
                    return BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(str)));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            case 2:
                str = (String) params[0];
                try {
                    return BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(str)));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            default:
                str = (String) params[0];
                try {
                    return BitmapFactory.decodeStream(FirebasePerfUrlConnection.openStream(new URL(str)));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
        }
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Object obj) {
        Profile profile;
        View view;
        switch (this.kind) {
            case 0:
                Bitmap bitmap = (Bitmap) obj;
                super.onPostExecute(bitmap);
                profile = this.profile;
                // On success the bitmap goes into the slot's ImageView and the method returns
                // early, skipping the layout-visibility step at the end.
                if (bitmap != null) {
                    profile.aadharImage.setImageBitmap(bitmap);
                    return;
                } else {
                    view = profile.aadhaarLayout;
                    break;
                }
            case 1:
                Bitmap bitmap2 = (Bitmap) obj;
                super.onPostExecute(bitmap2);
                profile = this.profile;
                if (bitmap2 != null) {
                    profile.aadharBackImage.setImageBitmap(bitmap2);
                    return;
                } else {
                    view = profile.aadhaarBackLayout;
                    break;
                }
            case 2:
                Bitmap bitmap3 = (Bitmap) obj;
                super.onPostExecute(bitmap3);
                profile = this.profile;
                if (bitmap3 != null) {
                    profile.panImage.setImageBitmap(bitmap3);
                    return;
                } else {
                    view = profile.panLayout;
                    break;
                }
            // Covers every kind other than 0, 1 and 2, so an unexpected kind still lands in the
            // photo slot.
            default:
                Bitmap bitmap4 = (Bitmap) obj;
                super.onPostExecute(bitmap4);
                profile = this.profile;
                if (bitmap4 != null) {
                    profile.photoImage.setImageBitmap(bitmap4);
                    return;
                } else {
                    view = profile.photoLayout;
                    break;
                }
        }
        // Reached only when the bitmap is null; the layout chosen by the branch becomes visible.
        view.setVisibility(View.VISIBLE);
    }
}
