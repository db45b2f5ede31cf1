/*
 * Every method returns the same string, built by getDeviceId from the build's manufacturer and
 * model joined by one space. For example, maker "M" and model "X1" give "M X1", and the value is
 * the same for the whole build.
 */
package common.util;

import android.os.Build;

/**
 * The device identifier sent in every tracking record, under each name the callers use.
 */
public class DeviceInfo {
    public static String getDeviceId() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getModel() {
        return getDeviceId();
    }

    public static String getDeviceInfo() {
        return getDeviceId();
    }

    public static String get() {
        return getDeviceId();
    }

    public static String getDeviceName() {
        return getDeviceId();
    }

    public static String getUniqueId() {
        return getDeviceId();
    }

    public static String getInfo() {
        return getDeviceId();
    }
}
