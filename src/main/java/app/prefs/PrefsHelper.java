/*
 * Stores one string in the given preferences with apply, which returns at once and saves to disk
 * in the background.
 */
package app.prefs;

import android.content.SharedPreferences;

public class PrefsHelper {
    public static void putString(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
