/*
 * Main-thread handler for the detail page that reacts to one message type.
 */
package app.main.module.track;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solneza.daxiangapp.ui.DetailActivity;

import java.lang.ref.WeakReference;

/**
 * Receives the detail page's refresh message (what = 1) on the main thread and shakes the action
 * buttons again. Holds the page weakly, so a pending message does not keep it alive.
 */
public class RefreshHandler extends Handler {
    private final WeakReference<DetailActivity> activityRef;

    public RefreshHandler(DetailActivity activity) {
        // Bound to the main looper, so messages sent from any thread are handled on the UI thread,
        // where views may be animated.
        super(Looper.getMainLooper());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        DetailActivity activity = activityRef.get();
        // Other what values are ignored, and a finishing or collected page gets no animation.
        if (msg.what == 1 && activity != null && !activity.isFinishing()) {
            activity.startShakeAnimation();
        }
    }
}
