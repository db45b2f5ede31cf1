/*
 * Wraps the private preferences file app_prefs of the application context, with reads that default
 * to false or an empty string and writes that are asynchronous.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solneza.daxiangapp.App;

/**
 * The app's one SharedPreferences, also read as preferences and sharedPreferences.
 */
public class PrefsManager {
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;
    public final SharedPreferences sharedPreferences;

    private PrefsManager(Context context) {
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        preferences = prefs;
        sharedPreferences = prefs;
    }

    /**
     * The store itself is one per Application (getSharedPreferences keeps it); this only wraps it.
     */
    public static PrefsManager getInstance() {
        // Returns a new wrapper on each call and must not run before App.onCreate has set
        // App.context, since the constructor calls getSharedPreferences on it.
        return new PrefsManager(App.context);
    }

    public boolean getBoolean(String key) {
        // False when the key is missing, so an absent key and a stored false look alike.
        return prefs.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and disk in the background, so a read right after already
        // sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // An empty string when the key is missing.
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
