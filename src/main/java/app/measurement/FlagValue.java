/*
 * Resolves a flag's effective value. An explicit override wins; with no FlagContext instance, the
 * default is returned. On the main thread only the cached value is read, under cacheLock. On other
 * threads, every registered flag's cache is first refreshed from its remote source, and then this
 * flag's remote value is fetched directly.
 */
package app.measurement;

import app.threading.ThreadUtil;

import java.util.List;

public final class FlagValue {

    public static final Object cacheLock = new Object();
    public final Object defaultValue;
    public final FlagPayload remoteFlag;
    public final Object lock = new Object();
    public volatile Object cachedValue = null;
    public final String name;

    public FlagValue(String name, Object defaultValue, FlagPayload remoteFlag) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.remoteFlag = remoteFlag;
    }

    public final Object resolve(Object override) {
        synchronized (this.lock) {
        }
        if (override != null) {
            return override;
        }
        if (FlagContext.instance == null) {
            return this.defaultValue;
        }
        Object obj = cacheLock;
        synchronized (obj) {
            if (ThreadUtil.isMainThread()) {
                // A cache that was never filled, or was filled with null, falls back to the
                // default.
                return this.cachedValue == null ? this.defaultValue : this.cachedValue;
            }
        }
        try {
            for (FlagValue flagValue : (List<FlagValue>) FlagRegistry.flags) {
                if (ThreadUtil.isMainThread()) {
                    throw new IllegalStateException("Refreshing flag cache must be done on a worker thread.");
                }
                Object fetched = null;
                try {
                    FlagPayload flagPayload = flagValue.remoteFlag;
                    if (flagPayload != null) {
                        fetched = flagPayload.getValue();
                    }
                } catch (IllegalStateException e) {
                }
                // A fetch that threw IllegalStateException stores null here, which main-thread
                // reads turn into the default.
                synchronized (obj) {
                    flagValue.cachedValue = fetched;
                }
            }
        } catch (SecurityException e) {
        }
        // Reached after the refresh loop, or after a SecurityException cut it short. This flag's
        // value is fetched again here, not read from the cache.
        FlagPayload flagPayload2 = this.remoteFlag;
        if (flagPayload2 != null) {
            try {
                return flagPayload2.getValue();
            } catch (IllegalStateException e) {
                return this.defaultValue;
            } catch (SecurityException e) {
                return this.defaultValue;
            }
        }
        return this.defaultValue;
    }
}
