/*
 * Static pass-throughs that hand a toast message, an event id with its parameter map, or a user-id
 * lookup unchanged to the AppUtils method of the same name.
 */
package common.util;

import android.app.Activity;

import java.util.HashMap;

/**
 * The AppUtils jobs the splash and detail helpers use.
 */
public class CommonUtils {
    public static void showToast(String msg) {
        AppUtils.showToast(msg);
    }

    public static void onEvent(String eventId, HashMap<String, String> params) {
        AppUtils.onEvent(eventId, params);
    }

    public static String getUserId(Activity activity) {
        return AppUtils.getUserId(activity);
    }
}
