package app.handlers;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Path;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.IOException;

import app.callback.DispatchHelper;
import app.callback.PaymentRequest;
import app.sqlite.SqlDatabaseOpener;
import app.sqlite.SqliteConnection;
import app.storage.SqliteConnectionImpl;
import app.config.ConnectionConfig;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import app.media.FourPartPayload;
import app.activity.EnumPayloadB;
import app.version.ResultChecker;
import app.version.VersionProvider;
import app.availability.AvailabilityResult;
import app.pipeline.Stage;
import app.pipeline.Pipeline;
import app.pipeline.Lifecycle;

public final class LinePathHandler implements AbstractDialog.OnClickListener, OnCompleteListener, OnSuccessListener, FourPartPayload, ResultChecker, SqlDatabaseOpener, Stage, Lifecycle {
    public final int type;

    public LinePathHandler(int type) {
        this.type = type;
    }

    @Override
    public AvailabilityResult check(Context context, String str, VersionProvider versionProvider) {
        AvailabilityResult result = new AvailabilityResult();
        int localVersion = result.status = versionProvider.getLocalVersion(context, str);
        if (localVersion != 0) {
            result.resolution = -1;
            return result;
        }
        int remoteVersion = versionProvider.getRemoteVersion(context, str, true);
        result.latest = remoteVersion;
        if (remoteVersion != 0) {
            result.resolution = 1;
        }
        return result;
    }

    @Override
    public SqliteConnection open(ConnectionConfig config) {
        return new SqliteConnectionImpl(
                (Context) config.context,
                (String) config.name,
                (SupportSQLiteOpenHelper.Callback) config.helper,
                config.version,
                config.flags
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
        Void unused = (Void) obj;
    }

    @Override
    public void onFinish(Pipeline pipeline) {
        pipeline.finish();
    }

    @Override
    public void onPrepare(Pipeline pipeline) {

    }

    // For MediaMetadataRetriever (requires AssetFileDescriptor)
    @Override
    public void setDataSource(MediaMetadataRetriever mmr, Object resource) {
        AssetFileDescriptor afd = (AssetFileDescriptor) resource;
        mmr.setDataSource(
                afd.getFileDescriptor(),
                afd.getStartOffset(),
                afd.getLength()
        );

    }

    // For MediaExtractor (requires AssetFileDescriptor)
    @Override
    public void setDataSource(MediaExtractor extractor, Object resource) throws IOException {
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

    public static Path createLinePath(float x1, float y1, float x2, float y2) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        return path;
    }

    public LinePathHandler(DispatchHelper dispatchHelper, EnumPayloadB payload) {
        this.type = 15;
    }
}
