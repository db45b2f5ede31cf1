/*
 * Static helpers shared across screens, grouped by job: package info, analytics through
 * MobclickAgent, bold text, status-bar spacing, tap throttling, dialing, Glide image loading, file
 * and display info, picture picking and pinyin. Many public methods are thin aliases forwarding to
 * one implementation, so changing the implementation changes every alias with it. Analytics and
 * toasts use App.context rather than a caller's context. The only mutable state is lastClickTime,
 * shared by every caller of the tap guard, so taps on different buttons throttle each other.
 */
package common.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.solneza.daxiangapp.App;
import com.solneza.daxiangapp.bean.BaseBean;
import com.umeng.analytics.MobclickAgent;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import support.picker.PictureCallback;

/**
 * App-wide helpers. Several names stand for one job: the version string sent first in every
 * tracking record, the analytics event, the title font, the guard against repeated taps, dialing
 * the seller.
 */
public class AppUtils {
    /**
     * -1 means no tap has gone ahead yet, so the very first call always passes; after that it
     * holds elapsedRealtime milliseconds.
     */
    private static long lastClickTime = -1;

    // The version name, sent first in every tracking record.
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup returns an empty string instead of throwing, and every alias below
            // returns the same.
            return "";
        }
    }

    /**
     * getUserId through getPageName all return the version name unchanged, so callers get the same
     * string whichever one they call.
     */
    public static String getUserId(Context context) {
        return getVersionName(context);
    }

    public static String getUid(Context context) {
        return getVersionName(context);
    }

    public static String getChannel(Context context) {
        return getVersionName(context);
    }

    public static String getClientId(Context context) {
        return getVersionName(context);
    }

    public static String getTrackingId(Context context) {
        return getVersionName(context);
    }

    public static String getAppName(Context context) {
        return getVersionName(context);
    }

    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    public static String getPageName(Context context) {
        return getVersionName(context);
    }

    // Analytics events.
    public static void onEvent(String eventId) {
        // Records against App.context, so no Activity reference is handed to the analytics
        // library.
        MobclickAgent.onEvent(App.context, eventId);
    }

    public static void onEvent(String eventId, Map<String, ?> params) {
        // The params are copied into a new HashMap<String, Object> to match onEventObject's
        // parameter type; a null map makes the HashMap constructor throw.
        MobclickAgent.onEventObject(App.context, eventId, new HashMap<String, Object>(params));
    }

    /**
     * trackEvent, logEvent and the two WithParams names forward to the onEvent overloads
     * unchanged.
     */
    public static void trackEvent(String eventId) {
        onEvent(eventId);
    }

    public static void trackEvent(String eventId, Map<String, ?> params) {
        onEvent(eventId, params);
    }

    public static void logEvent(String eventId) {
        onEvent(eventId);
    }

    public static void logEvent(String eventId, Map<String, ?> params) {
        onEvent(eventId, params);
    }

    public static void onEventWithParams(String eventId, Map<String, ?> params) {
        onEvent(eventId, params);
    }

    public static void trackEventWithParams(String eventId, Map<String, ?> params) {
        onEvent(eventId, params);
    }

    public static void showToast(String msg) {
        // Shown on the application context, so it needs no Activity.
        Toast.makeText(App.context, msg, Toast.LENGTH_SHORT).show();
    }

    // The title font: bold.
    public static void applyFont(Context context, View view) {
        // Buttons and EditTexts are TextViews too, so they also turn bold; other views are left as
        // they are, and the aliases below forward unchanged.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static void applyTextStyle(Context context, View view) {
        applyFont(context, view);
    }

    public static void applyTypeface(Context context, View view) {
        applyFont(context, view);
    }

    public static void setTypeface(Context context, View view) {
        applyFont(context, view);
    }

    public static void setupTextView(Context context, View view) {
        applyFont(context, view);
    }

    /**
     * The status bar spacer gets the height of the status bar.
     */
    public static void initTitleBar(Activity activity, View statusBar) {
        if (statusBar != null) {
            // Looks up the platform's status_bar_height dimension by name; when nothing is found
            // (id 0) the spacer collapses to height 0.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // The spacer must already have layout params, i.e. be inside a layout; requestLayout
            // makes the new height apply, since editing the params field alone does not.
            statusBar.getLayoutParams().height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            statusBar.requestLayout();
        }
    }

    public static void initTopView(Activity activity, View topView) {
        // Alias of initTitleBar.
        initTitleBar(activity, topView);
    }

    /**
     * True when the tap may go ahead: no earlier tap went ahead within the interval.
     */
    public static boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        // Uses elapsedRealtime, so wall-clock changes do not skew the wait; e.g. with interval
        // 500, a tap at 1000 passes and is recorded, one at 1300 is refused and not recorded, one
        // at 1600 passes, so refused taps never extend the wait.
        if (lastClickTime >= 0 && now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * canClick and isNotFastClick share lastClickTime with isFastClick.
     */
    public static boolean canClick(long interval) {
        return isFastClick(interval);
    }

    public static boolean isNotFastClick(long interval) {
        return isFastClick(interval);
    }

    /**
     * Dials the number the call/virtual/mobile reply carries.
     */
    public static void callPhone(Activity activity, BaseBean bean) {
        // ACTION_DIAL only opens the dialer with the number filled in, so the user still places
        // the call; the number is bean.getData() as text after "tel:".
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getData())));
    }

    public static void callMobile(Activity activity, BaseBean bean) {
        // callMobile and showPhone both dial exactly as callPhone does.
        callPhone(activity, bean);
    }

    public static void showPhone(Activity activity, BaseBean bean) {
        callPhone(activity, bean);
    }

    public static RequestManager glideWith(Context context) {
        // Glide.with binds requests to the lifecycle of context when it is an Activity or Fragment
        // host, so loads stop with that screen.
        return Glide.with(context);
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static void loadImage(String url, ImageView imageView) {
        // A later load into the same view replaces this request.
        Glide.with(imageView.getContext()).load(url).into(imageView);
    }

    public static void loadImage(String url, ImageView imageView, int cornerPx) {
        // cornerPx is a radius in pixels, so callers convert from dp first.
        Glide.with(imageView.getContext()).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(cornerPx))).into(imageView);
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80, so any transparency in the bitmap is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }

    public static String getPicDir(Context context) {
        // The app's own external pictures folder; it needs external storage to be available, since
        // getExternalFilesDir returns null otherwise.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // The trailing slash lets callers append a file name directly.
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Asks for the camera and storage, then lets the user choose the gallery (100) or the
     * camera (200).
     */
    public static void requestPermissions(final Activity activity, final PictureCallback callback, Object unused) {
        // One request covers both permissions as soon as either is missing; break keeps it from
        // being sent twice.
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, 1);
                break;
            }
        }
        // The chooser opens at once, without waiting for the permission answer; the first item
        // maps to 100 and the second to 200 for callback.openPicker.
        new AlertDialog.Builder(activity).setItems(new String[]{"相册", "拍照"},
                (dialog, which) -> callback.openPicker(which == 0 ? 100 : 200)).show();
    }

    public static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static int getDpi(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager(context).getDefaultDisplay().getMetrics(metrics);
        // densityDpi of the default display.
        return metrics.densityDpi;
    }

    public static int getDensityDpi(Context context) {
        return getDpi(context);
    }

    public static String generateTransaction(String type) {
        // type followed by current milliseconds, e.g. "img" at time 1234 gives "img1234"; two
        // calls within the same millisecond with the same type give the same string.
        return type + System.currentTimeMillis();
    }

    /**
     * Pinyin of the Chinese characters, upper case without tones; other characters stay.
     */
    public static String toPinyin(String text) {
        // Uppercase output lets the first letter of a result be used directly as an A to Z group
        // letter.
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        // Works char by char, so characters outside the basic plane, such as emoji, pass through
        // as two separate chars.
        for (char c : text.toCharArray()) {
            try {
                String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                // Characters with several readings take the first; non-Chinese chars get no
                // readings and are kept, so "A中" gives "AZHONG".
                sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static String getPinyin(String text) {
        return toPinyin(text);
    }

    /**
     * The page itself opens in WebActivity right after; this only records the visit.
     */
    public static void openUrl(String url) {
        // Only the event id "open_url" is sent; the url argument itself is not recorded.
        onEvent("open_url");
    }
}
