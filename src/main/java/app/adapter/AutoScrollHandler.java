/*
 * Drives a timed slideshow on the detail screen's ViewPager through message codes. Code 1 advances
 * one page and schedules the next advance in 10 seconds, code 3 only schedules an advance, and
 * code 4 resets the page counter from arg1. The activity is held weakly, and the handler does
 * nothing once that activity is gone.
 */
package app.adapter;

import android.os.Handler;
import android.os.Message;

import com.solneza.daxiangapp.ui.DetailActivity;

import java.lang.ref.WeakReference;

public class AutoScrollHandler extends Handler {

        public WeakReference<DetailActivity> activityRef;
        public int currentPage = 0;

        public AutoScrollHandler(WeakReference<DetailActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Pending code-1 messages are cleared first, so each message handled here leaves at
            // most one advance queued on the activity's handler.
            if (activity.handler.hasMessages(1)) {
                activity.handler.removeMessages(1);
            }

            switch (msg.what) {
                case 1:
                    currentPage++;
                    activity.viewPager.setCurrentItem(currentPage);
                    activity.handler.sendEmptyMessageDelayed(1, 10000);
                    break;
                case 3:
                    activity.handler.sendEmptyMessageDelayed(1, 10000);
                    break;
                case 4:
                    // For example, an arg1 of 7 sets the counter to 7, so the next code-1 message
                    // shows page 8.
                    currentPage = msg.arg1;
                    break;
            }
        }
    }
