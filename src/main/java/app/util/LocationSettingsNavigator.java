/*
 * Opens the system's location-source settings screen from a stored context; openLocationSettings
 * is another name for openSettings.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system settings, where the app's own settings page cannot be opened.
 */
public class LocationSettingsNavigator {
    private final Context context;

    public LocationSettingsNavigator(Context context) {
        this.context = context;
    }

    public void openSettings() {
        // The intent names an action, not a component, so the system chooses which settings screen
        // answers it.
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public void openLocationSettings() {
        openSettings();
    }
}
