package app.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.IOException;

import app.callback.PaymentRequest;
import app.callback.MultiTypeHolder;
import app.resource.TransportPayload;
import app.media.FourPartPayload;
import app.media.ResourceCallback;
import app.version.VersionChecks;
import app.version.VersionProvider;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import app.images.ImageLoader;
import app.encode.EncodeSource;
import app.encode.EncodeOptions;
import app.pipeline.Lifecycle;
import app.network.Responder;
import app.network.LoadRequest;
import app.bitmap.BitmapPool;
import app.card.CardDrawable;
import app.card.CardPaddingHelper;
import app.gif.GifHolder;
import app.gif.GifFrames;
import app.buffers.GifWriter;

public final class GifImageHandler implements OnFailureListener, OnSuccessListener, ResourceCallback, FourPartPayload, VersionProvider, AbstractDialog.OnClickListener, ImageLoader, EncodeSource, Lifecycle, Responder {
    public final int type;

    public GifImageHandler(int type) {
        this.type = type;
    }

    public void applyCardPadding(MultiTypeHolder cvm, float f) {
        Drawable drawable = (Drawable) cvm.primary;
        CardView cardView = (CardView) cvm.secondary;
        boolean useCompatPadding = cardView.getUseCompatPadding();
        boolean preventCornerOverlap = cardView.getPreventCornerOverlap();
        if (f != ((CardDrawable) drawable).radius || ((CardDrawable) drawable).useCompatPadding != useCompatPadding || ((CardDrawable) drawable).preventCornerOverlap != preventCornerOverlap) {
            ((CardDrawable) drawable).radius = f;
            ((CardDrawable) drawable).useCompatPadding = useCompatPadding;
            ((CardDrawable) drawable).preventCornerOverlap = preventCornerOverlap;
            ((CardDrawable) drawable).refresh(null);
            ((CardDrawable) drawable).invalidateSelf();
        }
        if (cardView.getUseCompatPadding()) {
            float radius = ((CardDrawable) cvm.primary).radius;
            float shadowSize = ((CardDrawable) cvm.primary).shadowSize;
            int i = (int) Math.ceil(CardPaddingHelper.horizontalPadding(radius, shadowSize, cardView.getPreventCornerOverlap()));
            int i2 = (int) Math.ceil(CardPaddingHelper.verticalPadding(radius, shadowSize, cardView.getPreventCornerOverlap()));
            cvm.setCardPadding(i, i2, i, i2);
            return;
        }
        cvm.setCardPadding(0, 0, 0, 0);
    }

    @Override
    public int getEncodeType(EncodeOptions EncodeOptions) {
        return 1;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap, BitmapPool bitmapPool) {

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
    public boolean encode(Object obj, File file, EncodeOptions EncodeOptions) {
        GifHolder finalLocalVersion = (GifHolder) ((TransportPayload) obj).get();
        try {
            GifWriter.write(((GifFrames) finalLocalVersion.state.frames).data.buffer.asReadOnlyBuffer(), file);
            return true;
        } catch (IOException e) {
            if (Log.isLoggable("GifEncoder", 5)) {
                Log.w("GifEncoder", "Failed to encode GIF drawable data", e);
            }
            return false;
        }
    }

    @Override
    public int getRemoteVersion(Context context, String str, boolean z) {
        return VersionChecks.getRemoteVersion(context, str, z);
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onTimer(String TimerScope, long millis) {

    }

    @Override
    public void onLoad(LoadRequest netRequest) {

    }

    @Override
    public int getLocalVersion(Context context, String str) {
        return VersionChecks.getLocalVersion(context, str);
    }

    // For MediaMetadataRetriever (requires ParcelFileDescriptor)
    @Override
    public void setDataSource(MediaMetadataRetriever mmr, Object resource) {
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
                Void task2 = (Void) obj;

                break;
            default:
                Void task = (Void) obj;

                break;
        }

    }

    @Override
    public String toString() {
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

    @Override
    public void onStop() {

    }

    // For MediaExtractor (requires ParcelFileDescriptor)
    @Override
    public void setDataSource(MediaExtractor extractor, Object resource) throws IOException {
        ParcelFileDescriptor pfd = (ParcelFileDescriptor) resource;
        extractor.setDataSource(pfd.getFileDescriptor());

    }
}
