/*
 * Wraps every path through which AppBarLayout.Behavior moves the app bar behind one shared
 * canScroll flag: finger drags on the bar, nested scrolls coming from a scrolling child, and touch
 * interception. A single call to canScroll therefore freezes or releases all of them at once. The
 * flag is read again on every event, so a change takes effect at the next touch event or scroll
 * step, even in the middle of a gesture.
 */
package com.solneza.daxiangapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * AppBarLayout behaviour that can be frozen: after canScroll(false) the bar can neither be dragged
 * nor moved by nested scrolling of the list below it, until canScroll(true).
 */
public class AppBarLayoutBehavior extends AppBarLayout.Behavior {

    /**
     * Starts true, so the bar behaves like a plain AppBarLayout.Behavior until canScroll(false) is
     * called.
     */
    private boolean canScroll = true;

    public AppBarLayoutBehavior() {
        super();
        init();
    }

    public AppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors install the drag callback, whether the behaviour is created in code or
     * inflated from a layout_behavior attribute through the (Context, AttributeSet) form.
     */
    private void init() {
        setDragCallback(new DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return canScroll;
            }
        });
    }

    public void canScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child,
                                       @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Declining the start means the coordinator sends this behaviour no further nested-scroll
        // calls for that scroll.
        return canScroll && super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child, View target,
                                  int dx, int dy, int[] consumed, int type) {
        // Skipping super leaves consumed untouched, so the scrolling child keeps the whole dy and
        // scrolls itself while the bar stays where it is.
        if (canScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                               @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (canScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed,
                    dyUnconsumed, type, consumed);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child,
                                         @NonNull MotionEvent ev) {
        // Returning false here and in onTouchEvent passes the events on, so drags on the bar
        // itself do nothing while it is frozen.
        return canScroll && super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child,
                                @NonNull MotionEvent ev) {
        return canScroll && super.onTouchEvent(parent, child, ev);
    }
}
