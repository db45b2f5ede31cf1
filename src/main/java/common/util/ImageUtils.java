/*
 * Static pass-throughs that hand an image URL with its target ImageView, or a Context for the
 * window manager, straight to the AppUtils method of the same name.
 */
package common.util;

import android.content.Context;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The AppUtils image jobs the picture adapters use.
 */
public class ImageUtils {
    public static void loadImage(String url, ImageView imageView) {
        AppUtils.loadImage(url, imageView);
    }

    public static WindowManager getWindowManager(Context context) {
        return AppUtils.getWindowManager(context);
    }
}
