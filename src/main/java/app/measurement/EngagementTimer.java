/*
 * Measures how long a screen stays engaged and turns each interval into an _e event carrying _et
 * milliseconds. Both marks come from SystemClock.elapsedRealtime(). After each recorded interval,
 * a kind-0 DelayedTask pointing back at this timer is cancelled and rescheduled, so the interval
 * gets closed even if no caller does it.
 */
package app.measurement;

import android.os.Bundle;
import android.os.SystemClock;

public final class EngagementTimer {

    public long lastEngagementTime;
    public long lastStartTime;
    public final EngagementComponent component;
    public final DelayedTask delayedTask;

    public EngagementTimer(EngagementComponent component) {
        this.component = component;
        MeasurementRuntime runtime = (MeasurementRuntime) component.host;
        this.delayedTask = new DelayedTask(this, runtime, 0);
        runtime.clock.getClass();
        // Setting both marks here makes the first interval run from construction.
        this.lastEngagementTime = this.lastStartTime = SystemClock.elapsedRealtime();
    }

    public final boolean recordEngagement(boolean ignoreMinimum, boolean skipEvent, long now) {
        EngagementComponent component = this.component;
        component.checkThread();
        component.checkReady();
        MeasurementRuntime runtime = (MeasurementRuntime) component.host;
        BoolBytePayload logger = runtime.logger;
        if (runtime.isEnabled()) {
            PreferenceStore preferences = runtime.preferences;
            MeasurementRuntime.checkPreferences(preferences);
            LongPreference longPreference = preferences.engagementTimestamp;
            runtime.clock.getClass();
            // Wall-clock milliseconds are stored only while the runtime is enabled. This happens
            // before the 1000 ms check, so short exposures still update the stored value.
            longPreference.set(System.currentTimeMillis());
        }
        long elapsed = now - this.lastStartTime;
        // Example: with lastStartTime 5000 and now 5600, elapsed is 600, so this returns false.
        // lastStartTime stays 5000 and the task is not rescheduled, so the next call measures from
        // 5000 again.
        if (!ignoreMinimum && elapsed < 1000) {
            MeasurementRuntime.checkLogger(logger);
            logger.verbose.logValue(Long.valueOf(elapsed), "Screen exposed for less than 1000 ms. Event not sent. time");
            return false;
        }
        if (!skipEvent) {
            // With lastEngagementTime 2000 and now 7000, _et becomes 5000, the span since the last
            // event. When skipEvent is set, _et stays now minus lastStartTime and no event is
            // logged.
            elapsed = now - this.lastEngagementTime;
            this.lastEngagementTime = now;
        }
        MeasurementRuntime.checkLogger(logger);
        logger.verbose.logValue(Long.valueOf(elapsed), "Recording user engagement, ms");
        Bundle bundle = new Bundle();
        bundle.putLong("_et", elapsed);
        QuadPayload quadPayload = runtime.config;
        boolean unrestricted = !quadPayload.isRestricted();
        ScreenTracker screenTracker = runtime.screenTracker;
        MeasurementRuntime.checkComponent(screenTracker);
        EventParams.addScreenInfo(screenTracker.getScreenInfo(unrestricted), bundle, true);
        if (!skipEvent) {
            EventRecorder eventRecorder = runtime.eventRecorder;
            MeasurementRuntime.checkComponent(eventRecorder);
            eventRecorder.logEvent("auto", "_e", bundle);
        }
        this.lastStartTime = now;
        DelayedTask delayedTask = this.delayedTask;
        delayedTask.cancel();
        delayedTask.schedule(((Long) PackageItem.engagementInterval.resolve(null)).longValue());
        return true;
    }
}
