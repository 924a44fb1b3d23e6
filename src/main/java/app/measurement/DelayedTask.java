/*
 * Runs one of three deferred jobs, chosen by kind, each with target cast to the type that kind
 * expects. Kind 0 closes an engagement interval on an EngagementTimer, and kind 1 starts an upload
 * through an UploadComponent. Any other kind sends the next pending trigger broadcast from a
 * TriggerDispatcher. Scheduling and cancelling come from ScheduledTask, and a target of the wrong
 * type for its kind makes the cast fail.
 */
package app.measurement;

import android.app.BroadcastOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import app.time.DefaultClock;

public final class DelayedTask extends ScheduledTask {

    public final int kind;
    public final Object target;

    public DelayedTask(Object target, AppComponents components, int kind) {
        super(components);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                EngagementTimer engagementTimer = (EngagementTimer) this.target;
                EngagementComponent component = engagementTimer.component;
                component.checkThread();
                MeasurementRuntime runtime = (MeasurementRuntime) component.host;
                // getClass() here only fails with a NullPointerException when the clock is
                // missing; the time itself comes from SystemClock.
                runtime.clock.getClass();
                // Passing false, false keeps the 1000 ms minimum and logs an _e event, so a screen
                // shown for under a second yields no event.
                engagementTimer.recordEngagement(false, false, SystemClock.elapsedRealtime());
                CompositePayload compositePayload = runtime.compositePayload;
                MeasurementRuntime.checkPayload(compositePayload);
                runtime.clock.getClass();
                compositePayload.update(SystemClock.elapsedRealtime());
                return;
            case 1:
                UploadComponent uploadComponent = (UploadComponent) this.target;
                uploadComponent.prepare();
                BoolBytePayload boolBytePayload = ((MeasurementRuntime) uploadComponent.host).logger;
                MeasurementRuntime.checkLogger(boolBytePayload);
                boolBytePayload.verbose.log("Starting upload from DelayedRunnable");
                uploadComponent.uploader.upload();
                return;
            default:
                TriggerDispatcher dispatcher = (TriggerDispatcher) this.target;
                dispatcher.getDatabase().checkThread();
                // pollFirst yields null once nothing is pending; that skips the broadcast but
                // still reaches processNext below.
                String packageName = (String) dispatcher.pendingTriggers.pollFirst();
                if (packageName != null) {
                    DefaultClock clock = (DefaultClock) dispatcher.getAppInfo();
                    clock.getClass();
                    dispatcher.lastTriggerTime = SystemClock.elapsedRealtime();
                    dispatcher.getLogger().verbose.logValue(packageName, "Sending trigger URI notification to app");
                    Intent intent = new Intent();
                    intent.setAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                    intent.setPackage(packageName);
                    Context context = dispatcher.runtime.context;
                    // Below API 34 a plain broadcast is sent; from 34 on it carries a basic
                    // BroadcastOptions bundle.
                    if (Build.VERSION.SDK_INT < 34) {
                        context.sendBroadcast(intent);
                    } else {
                        Bundle bundle = BroadcastSupport.withOptions(BroadcastOptions.makeBasic()).toBundle();
                        BroadcastSupport.send(context, intent, bundle);
                    }
                }
                dispatcher.processNext();
                return;
        }
    }
}
