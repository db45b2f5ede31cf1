/*
 * Builds the whole dialog in its constructor, so a new LoadView is ready to show.
 */
package com.solneza.daxiangapp.widget;

import android.app.Dialog;
import android.content.Context;

import com.solneza.daxiangapp.R;

/**
 * Modal loading indicator: a small dialog with a spinner. show(), dismiss(), cancel() and
 * isShowing() come from Dialog.
 */
public class LoadView extends Dialog {

    public LoadView(Context context) {
        super(context, R.style.AppTheme_Dialog_Transparent);
        setContentView(R.layout.load_view);
        // Touches outside the dialog never close it; nothing here turns off setCancelable, so the
        // back key still can.
        setCanceledOnTouchOutside(false);
    }
}
