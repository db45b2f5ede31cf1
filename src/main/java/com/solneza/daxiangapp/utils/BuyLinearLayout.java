/*
 * Lays out a RecyclerView's items in one top-to-bottom column with the first item at the top,
 * since reverseLayout is passed as false.
 */
package com.solneza.daxiangapp.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for the sort options list of the buy page.
 */
public class BuyLinearLayout extends LinearLayoutManager {

    public BuyLinearLayout(Context context) {
        super(context, VERTICAL, false);
    }
}
