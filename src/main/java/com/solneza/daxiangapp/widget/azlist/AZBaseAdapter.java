/*
 * Gives the letter-index widgets one read-only view of the rows: AZTitleDecoration calls
 * getSortLetters to find where groups begin, and getSortLettersFirstPosition turns a chosen letter
 * into a row to scroll to.
 */
package com.solneza.daxiangapp.widget.azlist;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over letter-grouped rows. Subclasses create and bind the rows; the list, its size and
 * the letter lookup used by the side bar and the group headers live here.
 */
public abstract class AZBaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and replaceable; after changing or replacing it, callers still have to notify the
     * adapter, as with any RecyclerView adapter.
     */
    public List<AZItemEntity<T>> mDataList;

    public AZBaseAdapter(List<AZItemEntity<T>> dataList) {
        this.mDataList = dataList;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    /** The group letter of the row at position, or null when there is none. */
    public String getSortLetters(int position) {
        // Out-of-range positions, including RecyclerView.NO_POSITION (-1), return null rather than
        // throwing, so callers may ask about position - 1 freely.
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return null;
        }
        AZItemEntity<T> item = mDataList.get(position);
        return item == null ? null : item.getSortLetters();
    }

    /** Position of the first row whose group letter is letters, or -1 when no row has it. */
    public int getSortLettersFirstPosition(String letters) {
        if (mDataList == null || letters == null) {
            return -1;
        }
        // A linear scan that stops at the first match, so rows of one letter must sit together, as
        // after sorting with LettersComparator; e.g. letters B, B, C asked for "C" give 2.
        for (int i = 0; i < mDataList.size(); i++) {
            if (TextUtils.equals(letters, getSortLetters(i))) {
                return i;
            }
        }
        return -1;
    }
}
