/*
 * Behaves exactly as a TextView: nothing is overridden and each constructor forwards its arguments
 * unchanged, so naming the class in a layout only gives the view its own type.
 */
package com.solneza.daxiangapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Description text of the detail header. The detail screen only looks it up as a TextView.
 */
public class ExpandableTextView extends TextView {

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
