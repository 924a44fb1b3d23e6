/*
 * One class gathers several unrelated callbacks, and the int type given to the constructor is what
 * the switching methods branch on. As a Glide ResourceEncoder it writes a GIF's bytes to a cache
 * file unchanged. As a DynamiteModule version source, its two methods feed the local and remote
 * lookups that a policy such as LinePathHandler.selectModule asks for. As a media source it hands
 * a ParcelFileDescriptor to MediaMetadataRetriever or MediaExtractor. The dialog, failure and
 * success callbacks do the same thing in every branch, so type only changes toString.
 */
package app.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.ByteBufferUtil;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;

import app.media.FourPartPayload;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public final class GifImageHandler implements OnFailureListener, OnSuccessListener, FourPartPayload, DynamiteModule.VersionPolicy.IVersions, AbstractDialog.OnClickListener, ResourceEncoder<GifDrawable> {
    public final int type;

    public GifImageHandler(int type) {
        this.type = type;
    }

    @Override
    public EncodeStrategy getEncodeStrategy(Options EncodeOptions) {
        // SOURCE tells Glide to cache the original data, which matches encode writing the
        // drawable's buffer as it is instead of re-encoding frames.
        return EncodeStrategy.SOURCE;
    }

    @Override
    public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface paymentRequest, int which) {
        switch (type) {
            case 10:
                paymentRequest.dismiss();
                break;
            case 13:
                paymentRequest.dismiss();
                break;
            default:
                paymentRequest.dismiss();
                break;
        }
    }

    @Override
    public boolean encode(Resource<GifDrawable> obj, File file, Options EncodeOptions) {
        // get() gives the drawable held by the resource, and getBuffer() supplies the GIF bytes
        // written straight to the target file.
        GifDrawable finalLocalVersion = obj.get();
        try {
            ByteBufferUtil.toFile(finalLocalVersion.getBuffer(), file);
            return true;
        } catch (IOException e) {
            // Level 5 is Log.WARN, so the warning appears only when that tag is loggable; either
            // way the failed write is reported by returning false.
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public int zzb(Context context, String str, boolean z) {
        // Forwards the flag unchanged; LinePathHandler.selectModule calls this with true, and only
        // after the local version came back 0.
        return DynamiteModule.zza(context, str, z);
    }

    @Override
    public int zza(Context context, String str) {
        // A non-zero result here makes LinePathHandler.selectModule choose the local copy
        // (selection -1) without calling zzb.
        return DynamiteModule.getLocalVersion(context, str);
    }

    // For MediaMetadataRetriever (requires ParcelFileDescriptor)
    @Override
    public void setDataSource(MediaMetadataRetriever mmr, Object resource) {
        // Anything other than a ParcelFileDescriptor throws ClassCastException; the whole
        // descriptor is used with no offset or length, unlike the AssetFileDescriptor variant in
        // LinePathHandler.
        ParcelFileDescriptor pfd = (ParcelFileDescriptor) resource;
        mmr.setDataSource(pfd.getFileDescriptor());

    }

    @Override
    public void onFailure(Exception exc) {
        switch (type) {
            case 1:
                exc.printStackTrace();
                break;
            default:
                exc.printStackTrace();
                break;
        }

    }

    @Override
    public void onSuccess(Object obj) {
        switch (type) {
            case 2:
                // The object is only cast; a non-null value of another type throws
                // ClassCastException, and nothing else happens on success.
                Void task2 = (Void) obj;

                break;
            default:
                Void task = (Void) obj;

                break;
        }

    }

    @Override
    public String toString() {
        // Only type 0 replaces the text, building a String from a fixed byte table with the
        // platform default charset; every other type gets Object.toString().
        switch (type) {
            case 0:
                byte[] val = new byte[]{
                        (byte) 4044641, (byte) 1125, (byte) 217712, (byte) 16278643, (byte) 930863,
                        (byte) 47472, (byte) 140724018, (byte) 18562662, (byte) 303,
                        (byte) 2401, (byte) 758885, (byte) 4001392, (byte) 883, (byte) 256143939,
                        (byte) 102780021, (byte) 566241139, (byte) 512884, (byte) 2415, (byte) 6686573,
                        (byte) 205113189, (byte) 259954, (byte) 27212, (byte) 61551, (byte) 676967,
                        (byte) 41577, (byte) 1134};
                return new String(val);
        }
        return super.toString();
    }

    // For MediaExtractor (requires ParcelFileDescriptor)
    @Override
    public void setDataSource(MediaExtractor extractor, Object resource) throws IOException {
        // The IOException declared here comes from MediaExtractor.setDataSource and is passed on
        // to the caller.
        ParcelFileDescriptor pfd = (ParcelFileDescriptor) resource;
        extractor.setDataSource(pfd.getFileDescriptor());

    }
}
