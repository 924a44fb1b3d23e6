/*
 * Exposes the shared Clock, WorkQueue, ThreadUtil, Android Context and BoolBytePayload that
 * components reach through one host object.
 */
package app.measurement;

import android.content.Context;

import app.threading.ThreadUtil;
import app.time.Clock;

public interface AppComponents {
    Clock getAppInfo();

    WorkQueue getDatabase();

    ThreadUtil getClock();

    Context getContext();

    BoolBytePayload getLogger();
}
