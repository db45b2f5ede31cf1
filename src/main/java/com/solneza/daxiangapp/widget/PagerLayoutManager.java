/*
 * Owns one PagerSnapHelper and ties it to the RecyclerView's window attachment: the helper is
 * attached in onAttachedToWindow and released in onDetachedFromWindow.
 */
package com.solneza.daxiangapp.widget;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that turns its RecyclerView into a pager: a fling or drag settles on exactly
 * one item per page (items are expected to fill the list, e.g. match_parent wide).
 */
public class PagerLayoutManager extends LinearLayoutManager {

    /**
     * One helper per layout manager; it is attached again each time the list returns to a window.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();

    public PagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // A RecyclerView takes one fling listener; another snap helper already in place wins.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Attaching null removes the helper's fling and scroll listeners from the old view,
        // freeing its fling listener slot so a later attach starts clean.
        snapHelper.attachToRecyclerView(null);
    }
}
