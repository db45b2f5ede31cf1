/*
 * Keeps the image pager's counter and the activity's handler in step with the user's swipes. Each
 * scroll state change and page selection is turned into a handler message. The counter is
 * rewritten from the selected position.
 */
package app.detail;

import android.os.Handler;
import android.os.Message;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    public final EquipmentDetailObserver observer;
    public final List images;

    public ImagePageChangeListener(EquipmentDetailObserver observer, List images) {
        this.observer = observer;
        this.images = images;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 (idle) posts the 10-second delayed message 1 again once a swipe ends; state 1
        // (dragging) sends message 2 at once.
        switch (state) {
            case 0:
                this.observer.requester.activity.handler.sendEmptyMessageDelayed(1, 10000L);
                break;
            case 1:
                this.observer.requester.activity.handler.sendEmptyMessage(2);
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int currentIndex) {
        Handler handler = this.observer.requester.activity.handler;
        // The handler gets the raw position as arg1 of message 4, before it is reduced below.
        handler.sendMessage(Message.obtain(handler, 4, currentIndex, 0));

        // The position is reduced modulo the list size, so position 7 with 5 images shows "3/5".
        currentIndex %= this.images.size();
        this.observer.requester.activity.pageIndexView.setText((currentIndex + 1) + "/" + this.images.size());
    }
}
