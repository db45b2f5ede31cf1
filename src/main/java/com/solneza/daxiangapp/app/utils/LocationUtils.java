/*
 * Location helpers: permission and provider checks, the last known fix of a provider, and reverse
 * geocoding of a fix into one address; each step returns null rather than failing, so
 * getAddress(getLastLocation(...)) is null whenever any step has nothing.
 */
package com.solneza.daxiangapp.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * The device's last known place and its address.
 */
public class LocationUtils {
    /**
     * A mutable default; getLastLocation uses its own provider argument, not this field.
     */
    public static String provider = LocationManager.NETWORK_PROVIDER;

    public static boolean hasPermission(Activity activity) {
        // Either fine or coarse location permission is enough.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either the network or the GPS provider is on; no other provider is checked.
        return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Null without permission or without a known place.
     */
    public static Location getLastLocation(WeakReference<Activity> activityRef, String provider) {
        // A collected Activity gives null, and the weak reference lets a caller hold this call's
        // input without keeping a closed screen alive.
        Activity activity = activityRef.get();
        if (activity == null || !hasPermission(activity)) {
            return null;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Returns only that provider's cached fix, which may be old or null; no new fix is
        // requested.
        return manager.getLastKnownLocation(provider);
    }

    public static Address getAddress(Location location) {
        if (location == null) {
            return null;
        }
        try {
            // Uses the application context, so the lookup is not tied to an Activity; it asks for
            // at most one result, formatted for the Chinese locale, and blocks the calling thread
            // while it looks up.
            List<Address> addresses = new Geocoder(com.solneza.daxiangapp.App.context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Null both for no match and for an I/O failure, so callers cannot tell the two apart.
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Another name for getAddress.
     */
    public static Address toAddress(Location location) {
        return getAddress(location);
    }
}
