/*
 * Shows a non-cancelable progress dialog as a square sized from the screen, tracked by a static
 * instance field that dismissProgress closes and clears. onCreate resolves the window manager if
 * needed, reads the display metrics and inflates the progress layout by resource name at the
 * computed size.
 */
package f.l.c.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import vendor.tools.base.res.ResHelper;

public final class ProgressDialog extends Dialog {

    public static ProgressDialog instance;

    public WindowManager windowManager;

    public Context context;

    public ProgressDialog(Context context) {
        super(context, ResHelper.getResId(context, "style", "Dialog_Common"));
        this.context = context;
    }

    /**
     * Clears instance in finally so a failed dismiss, such as on a detached window, still leaves
     * no stale reference.
     */
    public static void dismissProgress() {
        try {
            if (instance != null && instance.isShowing()) {
                instance.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // ignore
        } catch (Exception e) {
            // ignore
        } finally {
            instance = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        Context context = this.context;
        // Fetched only when not already set.
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }

        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        int screenW;
        // Uses width in portrait and height otherwise, which on a typical phone is the shorter
        // edge in both orientations: a 1080 by 2340 screen gives 1080 either way and a side of 216
        // pixels.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenW = displayMetrics.widthPixels;
        } else {
            screenW = displayMetrics.heightPixels;
        }
        int size = (int) (screenW * 0.2);

        LayoutInflater layoutInflater = getLayoutInflater();
        View layoutView = layoutInflater.inflate(
                ResHelper.getResId(context, "layout", "yjyz_common_progress_dialog"), null);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        setContentView(layoutView, layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses through the static helper, then still passes the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismissProgress();
        }
        return super.onKeyDown(keyCode, event);
    }
}
