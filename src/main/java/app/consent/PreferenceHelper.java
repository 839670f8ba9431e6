/*
 * Static helpers over the default shared preferences, plus a static scale that selects the length
 * unit label.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.zalvonix.cantennator.R;

public final class PreferenceHelper {

    public static int cachedValue;
    public static double scale;

    public static boolean isKeyboardEnabled(Context context) {
        // Returns false when the keyboard key has never been saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("keyboard", false);
    }

    public static int getIntPref(Context context, String key) {
        // A missing key reads as 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
    }

    public static String getUnitLabel(Context context) {
        String label = context.getString(R.string.mm);
        // Above 1.0 the label is the inch string, otherwise the mm string. Since scale starts at
        // 0.0, the label is mm until scale is set.
        if (scale > 1.0) {
            label = context.getString(R.string.inch);
        }
        return label;
    }

    public static void putIntPref(int value, Context context, String key) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        // apply() saves in the background without returning a success result.
        editor.apply();
    }
}
