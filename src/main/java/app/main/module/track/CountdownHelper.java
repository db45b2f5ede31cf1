/*
 * Starts a one-shot 20-second timer as soon as it is built and, when it runs out, opens the detail
 * page's buy dialog with a fixed source label.
 */
package app.main.module.track;

import android.os.CountDownTimer;

import com.solneza.daxiangapp.ui.DetailActivity;

/**
 * After a while on the detail page without an action, the inquiry dialog opens by itself. Any
 * action on the page cancels countDownTimer.
 */
public class CountdownHelper {
    public static final long DELAY_MS = 20000L;

    public CountDownTimer countDownTimer;

    public CountdownHelper(final DetailActivity activity) {
        // The interval equals the delay, so onTick does no work and only onFinish matters; the
        // timer runs from construction until the page calls countDownTimer.cancel().
        countDownTimer = new CountDownTimer(DELAY_MS, DELAY_MS) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                activity.showBuyDialog("自动弹出");
            }
        }.start();
    }
}
