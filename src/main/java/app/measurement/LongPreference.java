/*
 * Caches one long SharedPreferences entry from a PreferenceStore. The first call to get() reads
 * it, falling back to the default, and later calls return the copy. set() writes through with
 * apply() and replaces the copy.
 */
package app.measurement;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Objects;

public final class LongPreference {

    public final String key;
    public final long defaultValue;
    public final PreferenceStore store;
    public boolean loaded;
    public long value;

    public LongPreference(PreferenceStore store, String key, long defaultValue) {
        // Store and key are checked here, so a null store or an empty key fails at construction
        // rather than on first access.
        Objects.requireNonNull(store);
        this.store = store;
        Preconditions.checkNotEmpty(key);
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public final long get() {
        if (!this.loaded) {
            this.loaded = true;
            this.value = this.store.getPreferences().getLong(this.key, this.defaultValue);
        }
        return this.value;
    }

    public final void set(long value) {
        SharedPreferences.Editor edit = this.store.getPreferences().edit();
        edit.putLong(this.key, value);
        edit.apply();
        this.value = value;
    }
}
