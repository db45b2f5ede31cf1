/*
 * Adds no behaviour to ImageView; the three constructors only forward to it, so the class can be
 * named in layouts through the two-argument form or built in code.
 */
package com.solneza.daxiangapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Photo cell image of the picture preview grid; a plain ImageView.
 */
public class BGAImageView extends ImageView {

    public BGAImageView(Context context) {
        super(context);
    }

    public BGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
