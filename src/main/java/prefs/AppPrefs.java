package prefs;

import android.content.SharedPreferences;

/**
 * The default SharedPreferences that the screens last opened.
 */
public final class AppPrefs {
    /**
     * Static and null until assigned, so it outlives any single activity.
     */
    public static SharedPreferences preferences;
}
