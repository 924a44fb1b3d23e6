package app.handlers;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;

import app.callback.PaymentRequest;
import app.insets.InsetsApplier;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;
import app.version.ResultChecker;
import app.version.VersionProvider;
import app.time.Marker;
import app.pipeline.Tag;
import app.listeners.Listener;
import app.hooks.Callback;
import app.availability.AvailabilityResult;
import app.activity.ParentActivity;

public final class ViewHandler implements AbstractDialog.OnClickListener, OnFailureListener, ResultChecker, Marker, Tag, Listener, Callback {
    public final int type;

    public ViewHandler(int type) {
        this.type = type;
    }

    @Override
    public AvailabilityResult check(Context context, String str, VersionProvider versionProvider) {
        AvailabilityResult result = new AvailabilityResult();
        int localVersion = result.status = versionProvider.getLocalVersion(context, str);
        int remoteVersion;
        if (localVersion != 0) {
            remoteVersion = versionProvider.getRemoteVersion(context, str, false);
            result.latest = remoteVersion;
        } else {
            remoteVersion = versionProvider.getRemoteVersion(context, str, true);
            result.latest = remoteVersion;
        }

        if (localVersion == 0 && remoteVersion == 0) {
            result.resolution = 0;
        } else {
            result.resolution = localVersion >= remoteVersion ? -1 : 1;
        }
        return result;
    }

    @Override
    public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface paymentRequest, int which) {
        switch (type) {
            case 1:
                paymentRequest.dismiss();
                break;
            case 3:
                paymentRequest.dismiss();
                break;
            case 8:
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
    public void onFailure(Exception exc) {
        switch (type) {
            case 2:
                exc.printStackTrace();
                break;
            case 4:
                exc.printStackTrace();
                break;
            default:
                exc.printStackTrace();
                break;
        }

    }

    @Override
    public void attach(ParentActivity parentActivity) {

    }

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public String toString() {
        switch (type) {
            case 0:
                byte[] val = new byte[]{
                        (byte) 475233, (byte) 86885, (byte) 222717552, (byte) 42355, (byte) 249135,
                        (byte) 13183600, (byte) 2114610, (byte) 243558, (byte) 559,
                        (byte) 360036, (byte) 225892709, (byte) 647532, (byte) 1360997, (byte) 35700,
                        (byte) 1637, (byte) 21057, (byte) 45925, (byte) 28691568, (byte) 1010532211,
                        (byte) 65, (byte) 13667, (byte) 229918051, (byte) 111, (byte) 3445, (byte) 8558,
                        (byte) 4212};
                return new String(val);
        }
        return super.toString();
    }

    public ViewHandler(View view) {
        this.type = 10;
        if (Build.VERSION.SDK_INT >= 30) {
            new InsetsApplier(view);
        } else {
            new MultiTypeHandler(view);
        }
    }
}
