/*
 * Reads and writes three chat notification flags in a private preferences file; each getter
 * defaults to true when its key was never written.
 */
package sytalia.app;

import android.content.Context;
import android.content.SharedPreferences;

/** Chat notification settings (notify, sound, vibrate), kept in SharedPreferences "im_settings". */
public class ImPreferences {
    private final SharedPreferences prefs;

    public ImPreferences(Context context) {
        prefs = context.getSharedPreferences("im_settings", Context.MODE_PRIVATE);
    }

    public boolean isNotificationEnabled() {
        return prefs.getBoolean("notification", true);
    }

    public void setNotificationEnabled(boolean on) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // getter called right after sees the new value.
        prefs.edit().putBoolean("notification", on).apply();
    }

    public boolean isSoundEnabled() {
        return prefs.getBoolean("sound", true);
    }

    public void setSoundEnabled(boolean on) {
        prefs.edit().putBoolean("sound", on).apply();
    }

    public boolean isVibrateEnabled() {
        return prefs.getBoolean("vibrate", true);
    }

    public void setVibrateEnabled(boolean on) {
        prefs.edit().putBoolean("vibrate", on).apply();
    }
}
