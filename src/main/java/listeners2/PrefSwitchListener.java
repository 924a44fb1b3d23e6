/*
 * kind selects the preference key from KEYS, and every toggle stores the new state with apply,
 * which updates memory at once and writes to disk in the background.
 */
package listeners2;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.dalrorex.settings.AppSettings;

// AppSettings' switches: each stores its state under its preference's key
public final class PrefSwitchListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Indexed by kind, so AppSettings must pass 0 to 3 in this order; any other kind throws on the
     * first toggle. validate_pin is the key name ServiceConfirm reads when deciding on PIN entry.
     */
    public static final String[] KEYS = {"show_image", "login_using_fingerprint", "validate_pin", "ift_pin"};

    public final AppSettings activity;
    public final SharedPreferences preferences;
    public final int kind;

    public PrefSwitchListener(AppSettings activity, SharedPreferences preferences, int kind) {
        this.activity = activity;
        this.preferences = preferences;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        preferences.edit().putBoolean(KEYS[kind], isChecked).apply();
    }
}
