// Stand-in for dm7's ZXingScannerView (me.dm7.barcodescanner:zxing is not served): decodes camera
// preview frames with zxing (served) and hands the first code found to the ResultHandler.
package me.dm7.barcodescanner.zxing;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import me.dm7.barcodescanner.core.BarcodeScannerView;

public class ZXingScannerView extends BarcodeScannerView {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final MultiFormatReader reader = new MultiFormatReader();
    private ResultHandler resultHandler;

    public ZXingScannerView(Context context) {
        super(context);
        setFormats(Arrays.asList(BarcodeFormat.values()));
    }

    public void setFormats(Collection<BarcodeFormat> formats) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
    }

    public void setResultHandler(ResultHandler handler) {
        resultHandler = handler;
    }

    public void resumeCameraPreview(ResultHandler handler) {
        resultHandler = handler;
        resumePreview();
    }

    /** Decodes one NV21 preview frame; on a result the preview stops and the handler is called. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (resultHandler == null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        final Result result = decode(data, size.width, size.height);
        if (result == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        final ResultHandler handler = resultHandler;
        resultHandler = null;
        new Handler(Looper.getMainLooper()).post(() -> handler.handleResult(result));
    }

    Result decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
