/*
 * Converts density-independent sizes to pixels with the system display density and fixes the bar
 * heights layouts use; dp, getRoundCorner and imageOptions all return the same conversion.
 */
package app.util;

import android.content.res.Resources;

/**
 * Sizes in pixels.
 */
public class AppConstants {
    public static int dpToPx(float dp) {
        // Rounds to the nearest pixel: with density 2.75, 24 dp gives 66 px and 48 dp gives 132.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int getRoundCorner(float dp) {
        return dpToPx(dp);
    }

    public static int imageOptions(float dp) {
        return dpToPx(dp);
    }

    /**
     * Computed once at class load, so a later change of the system density is not reflected.
     */
    public static final int statusBarHeight = dpToPx(24);
    public static final int STATUS_BAR_HEIGHT = statusBarHeight;
    public static final int topInset = statusBarHeight;
    public static final int titleBarHeight = dpToPx(48);
    public static final int TITLE_BAR_HEIGHT = titleBarHeight;
    public static final int POPUP_OFFSET = 0;
}
