// Stand-in for the banner view library's XBanner, written from the home screen's use: a view that
// shows one page (an ImageView) per item of setBannerData, has the caller load each page's image
// (loadImage), moves to the next page every few seconds while attached to a window, can be swiped
// left and right, and reports a click on a page with its item and position.
package com.stx.xhb.androidx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {

    /** Loads a page's image: view is the page's ImageView, model its item. */
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    /** Told of a click on a page: view is the page's ImageView, model its item. */
    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private static final long AUTO_PLAY_MILLIS = 3000;

    private final List<BaseBannerInfo> items = new ArrayList<>();
    private final List<ImageView> pages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            showPage(current + 1);
            handler.postDelayed(this, AUTO_PLAY_MILLIS);
        }
    };
    private final int touchSlop;

    private XBannerAdapter adapter;
    private OnItemClickListener itemClickListener;
    private int current;
    private float downX;
    private boolean swiping;

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Replaces the pages with one ImageView per item (child i shows item i) and shows the first. */
    public void setBannerData(List<? extends BaseBannerInfo> data) {
        removeAllViews();
        items.clear();
        pages.clear();
        if (data != null) {
            items.addAll(data);
        }
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final ImageView page = new ImageView(getContext());
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.setContentDescription(items.get(i).getXBannerTitle());
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(XBanner.this, items.get(position), page, position);
                    }
                }
            });
            pages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        current = 0;
        showPage(0);
        loadPages();
        restartAutoPlay();
    }

    /** Sets the image loader and calls it at once for every page already set. */
    public void loadImage(XBannerAdapter adapter) {
        this.adapter = adapter;
        loadPages();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    private void loadPages() {
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < pages.size(); i++) {
            adapter.loadBanner(this, items.get(i), pages.get(i), i);
        }
    }

    private void showPage(int position) {
        int count = pages.size();
        if (count == 0) {
            return;
        }
        current = ((position % count) + count) % count;
        for (int i = 0; i < count; i++) {
            pages.get(i).setVisibility(i == current ? VISIBLE : INVISIBLE);
        }
    }

    private void restartAutoPlay() {
        handler.removeCallbacks(autoPlay);
        if (pages.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(autoPlay, AUTO_PLAY_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    // A horizontal drag beyond the touch slop is taken from the pages and turns the page on
    // release; taps go through to the pages. Auto-play waits while a finger is down.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                swiping = false;
                handler.removeCallbacks(autoPlay);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    swiping = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                restartAutoPlay();
                break;
            default:
                break;
        }
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                handler.removeCallbacks(autoPlay);
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (dx < -touchSlop) {
                    showPage(current + 1);
                } else if (dx > touchSlop) {
                    showPage(current - 1);
                }
                swiping = false;
                restartAutoPlay();
                return true;
            case MotionEvent.ACTION_CANCEL:
                swiping = false;
                restartAutoPlay();
                return true;
            default:
                return true;
        }
    }
}
