/*
 * Groups callbacks of several unrelated kinds behind an int type chosen at construction; only the
 * dialog click switches on it, and every branch there just dismisses. Its VersionPolicy chooses
 * between a local and a remote DynamiteModule copy, using an IVersions source such as
 * GifImageHandler. Its Factory builds framework SQLite open helpers from a configuration, and its
 * two setDataSource methods read media from one AssetFileDescriptor range. The static
 * createLinePath does not depend on any instance.
 */
package app.handlers;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Path;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import app.media.FourPartPayload;

public final class LinePathHandler implements AbstractDialog.OnClickListener, OnCompleteListener, OnSuccessListener, FourPartPayload, DynamiteModule.VersionPolicy, SupportSQLiteOpenHelper.Factory {
    public final int type;

    public LinePathHandler(int type) {
        this.type = type;
    }

    @Override
    public DynamiteModule.VersionPolicy.SelectionResult selectModule(Context context, String str, DynamiteModule.VersionPolicy.IVersions versionProvider) throws DynamiteModule.LoadingException {
        DynamiteModule.VersionPolicy.SelectionResult result = new DynamiteModule.VersionPolicy.SelectionResult();
        // The local version is read first and stored in the result; for example, local 3 returns
        // selection -1 at once, leaving remoteVersion unset and never calling zzb.
        int localVersion = result.localVersion = versionProvider.zza(context, str);
        if (localVersion != 0) {
            result.selection = -1;
            return result;
        }
        // Reached only when no local version exists; remote 5 gives selection 1, while remote 0
        // leaves selection as the SelectionResult was constructed.
        int remoteVersion = versionProvider.zzb(context, str, true);
        result.remoteVersion = remoteVersion;
        if (remoteVersion != 0) {
            result.selection = 1;
        }
        return result;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration config) {
        // Every configuration field is passed straight through, so the name, callback and both
        // flags alone decide which database is opened and how recovery behaves.
        return new FrameworkSQLiteOpenHelper(
                (Context) config.context,
                (String) config.name,
                (SupportSQLiteOpenHelper.Callback) config.callback,
                config.useNoBackupDirectory,
                config.allowDataLossOnRecovery
        );
    }

    @Override
    public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface paymentRequest, int which) {
        switch (type) {
            case 0:
                paymentRequest.dismiss();
                break;
            case 1:
                paymentRequest.dismiss();
                break;
            case 6:
                paymentRequest.dismiss();
                break;
            case 10:
                paymentRequest.dismiss();
                break;
            case 13:
                paymentRequest.dismiss();
                break;
            case 19:
                paymentRequest.dismiss();
                break;
            default:
                paymentRequest.dismiss();
                break;
        }

    }

    @Override
    public void onComplete(Task task) {
    }

    @Override
    public void onSuccess(Object obj) {
        // The value is only cast; a non-null object of another type would throw
        // ClassCastException.
        Void unused = (Void) obj;
    }

    // For MediaMetadataRetriever (requires AssetFileDescriptor)
    @Override
    public void setDataSource(MediaMetadataRetriever mmr, Object resource) {
        AssetFileDescriptor afd = (AssetFileDescriptor) resource;
        // Offset and length limit reading to the asset's own range, since an AssetFileDescriptor
        // can point into a larger file such as the packaged APK; the descriptor alone would be
        // read from the wrong start.
        mmr.setDataSource(
                afd.getFileDescriptor(),
                afd.getStartOffset(),
                afd.getLength()
        );

    }

    // For MediaExtractor (requires AssetFileDescriptor)
    @Override
    public void setDataSource(MediaExtractor extractor, Object resource) throws IOException {
        // Same range rule as the retriever variant; an IOException from the extractor propagates
        // to the caller.
        AssetFileDescriptor afd = (AssetFileDescriptor) resource;
        extractor.setDataSource(
                afd.getFileDescriptor(),
                afd.getStartOffset(),
                afd.getLength()
        );
    }

    private final void handleCompletion(Task task) {

    }

    private final void handleFailure(Task task) {
    }

    /**
     * Returns a new Path on each call holding one straight segment; for (0, 0, 10, 5) it moves to
     * the origin and draws a line to (10, 5).
     */
    public static Path createLinePath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }
}
