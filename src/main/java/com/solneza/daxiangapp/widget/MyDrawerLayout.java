/*
 * Changes only measurement: whatever mode the parent passes, the drawer is measured at exactly the
 * size the parent offered.
 */
package com.solneza.daxiangapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DrawerLayout used inside the picker dialogs. DrawerLayout insists on exact measure specs, which a
 * dialog window does not always give, so both specs are made exact before measuring.
 */
public class MyDrawerLayout extends DrawerLayout {

    public MyDrawerLayout(Context context) {
        super(context);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size in each spec is kept and only the mode is forced, e.g. an AT_MOST 1080 width
        // becomes EXACTLY 1080, so the drawer fills all the space offered instead of sizing to its
        // content.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
