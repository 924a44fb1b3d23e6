/*
 * Several Tasks and dialog callbacks share one class keyed by an int type; the View constructor
 * fixes the type at 10 and ignores the view. then turns a successful Void task into a Boolean task
 * that is always TRUE, clicks always dismiss, failures are printed, and onComplete only checks
 * success. currentTime and logEvent are helpers that the other members do not use.
 */
package app.handlers;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callback.PaymentRequest;
import dev.shreyaspatil.MaterialDialog.AbstractDialog;

public class MultiTypeHandler implements AbstractDialog.OnClickListener, OnFailureListener, OnCompleteListener, SuccessContinuation<Void, Boolean> {
    public final int type;

    public MultiTypeHandler(int type) {
        this.type = type;
    }

    public long currentTime() {
        // elapsedRealtime counts from boot and keeps running in deep sleep, so the gap between two
        // calls is unaffected by wall-clock changes, unlike ViewHandler.currentTime.
        return SystemClock.elapsedRealtime();
    }

    public void logEvent(Bundle bundle) {
        // Level 3 is Log.DEBUG; the bundle is never read, so the only effect is this debug line
        // when the tag is loggable.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Skipping logging Crashlytics event to Firebase, no Firebase Analytics", null);
        }
    }

    @Override
    public void onClick(dev.shreyaspatil.MaterialDialog.interfaces.DialogInterface paymentRequest, int which) {
        switch (type) {
            case 1:
                paymentRequest.dismiss();
                break;
            case 2:
                paymentRequest.dismiss();
                break;
            case 14:
                paymentRequest.dismiss();
                break;
            case 20:
                paymentRequest.dismiss();
                break;
            default:
                paymentRequest.dismiss();
                break;
        }
    }

    @Override
    public void onComplete(Task task) {
        // Type 4 ignores the task; every other type calls isSuccessful and drops the answer, so
        // completion has no effect either way.
        switch (type) {
            case 4:
                break;
            default:
                task.isSuccessful();
                break;
        }
    }

    @Override
    public void onFailure(Exception exc) {
        exc.printStackTrace();
    }

    @Override
    public Task<Boolean> then(Void obj) {
        // As a SuccessContinuation this runs only after the earlier task succeeded, and the
        // chained task completes with TRUE; if the earlier task failed, this is skipped and the
        // failure carries on.
        return Tasks.forResult(Boolean.TRUE);
    }

    @Override
    public String toString() {
        // Only type 0 replaces the text with a String built from a fixed byte table; other types
        // use Object.toString().
        switch (type) {
            case 0:
                byte[] val = new byte[]{
                        (byte) 14778721, (byte) 101, (byte) 1746032, (byte) 2163, (byte) 11311, (byte) 880,
                        (byte) 13776178, (byte) 6315622, (byte) 99887, (byte) 865,
                        (byte) 357, (byte) 624, (byte) 115, (byte) 46913, (byte) 27679075,
                        (byte) 132164195, (byte) 631663, (byte) 83220085, (byte) 3917166, (byte) 20340,
                        (byte) 270963};
                return new String(val);
        }
        return super.toString();
    }

    private final void handleTask(Task task) {

    }

    public MultiTypeHandler(View view) {
        // 10 matches no case in onClick, onComplete or toString, so an instance built this way
        // always takes the default paths.
        this.type = 10;
    }
}
