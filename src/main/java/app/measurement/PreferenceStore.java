package app.measurement;

import android.content.SharedPreferences;

/** The shared preferences that BooleanPreference and LongPreference read and write their value in. */
public interface PreferenceStore {
    SharedPreferences getPreferences();
}
