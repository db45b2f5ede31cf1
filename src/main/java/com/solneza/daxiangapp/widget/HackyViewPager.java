/*
 * Paging works as in ViewPager; the override changes only what happens when the superclass throws.
 */
package com.solneza.daxiangapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable photos: a pinch on a PhotoView can make ViewPager's touch interception
 * throw IllegalArgumentException (pointer index out of range); that event is ignored instead.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child, so the photo keeps its pinch and
            // paging skips only that event; any other exception type still propagates.
            return false;
        }
    }
}
