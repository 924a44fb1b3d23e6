package app.threading;

import android.os.Looper;

/** Thread checks of the measurement flags (FlagValue refreshes its cache only off the main thread). */
public final class ThreadUtil {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
