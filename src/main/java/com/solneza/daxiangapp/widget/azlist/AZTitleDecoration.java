/*
 * Header placement and drawing share startsGroup, so space is reserved exactly where a header is
 * painted: getItemOffsets adds itemHeight pixels above a row whose letter differs from the row
 * before it, and onDraw fills that band and writes the text from titleFor in it. Letters are read
 * from the RecyclerView's adapter at each layout and draw, so headers appear only when that
 * adapter is an AZBaseAdapter.
 */
package com.solneza.daxiangapp.widget.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a group header above the first row of each letter group of an AZBaseAdapter list. The
 * header shows the group letter; the "热" (hot) and "定" (location) groups get a word instead,
 * chosen by the tag of the list: "1" the category picker, "2" the brand picker, "3" the city picker.
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {

    /** Size and colours of the group headers. */
    public static class TitleAttributes {
        /**
         * Pixel values converted from dp and sp when the attributes are built; the fields are
         * public so callers can adjust them before handing the object over.
         */
        public int itemHeight;
        public int textPadding;
        public float textSize;
        public int textColor = Color.parseColor("#666666");
        public int backgroundColor = Color.parseColor("#F2F2F2");

        public TitleAttributes(Context context) {
            itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                    context.getResources().getDisplayMetrics());
            textPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    context.getResources().getDisplayMetrics());
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13,
                    context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Picks the wording of the "热" group's header; any value other than "1", "2" or "3", null
     * included, gives the plain "热门".
     */
    private final String tag;
    private final TitleAttributes attributes;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();

    public AZTitleDecoration(String tag, TitleAttributes attributes) {
        this.tag = tag;
        this.attributes = attributes;
        // Text size and colours are copied into the paints here, so later edits to those fields
        // have no effect, while itemHeight and textPadding are read on every layout and draw.
        textPaint.setTextSize(attributes.textSize);
        textPaint.setColor(attributes.textColor);
        backgroundPaint.setColor(attributes.backgroundColor);
    }

    private String titleFor(String letter) {
        if ("热".equals(letter)) {
            if ("1".equals(tag)) {
                return "热门机型";
            } else if ("2".equals(tag)) {
                return "热门品牌";
            } else if ("3".equals(tag)) {
                return "热门城市";
            }
            return "热门";
        }
        if ("定".equals(letter)) {
            return "当前定位";
        }
        // Every other letter is shown as it is, e.g. "A" stays "A".
        return letter;
    }

    private static String letterAt(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter instanceof AZBaseAdapter) {
            return ((AZBaseAdapter<?>) adapter).getSortLetters(position);
        }
        // A null letter, from another adapter type or an out-of-range position, makes startsGroup
        // false, so no header appears.
        return null;
    }

    private static boolean startsGroup(RecyclerView parent, int position) {
        // Children being removed or not yet bound report NO_POSITION; they get no header space.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        String letter = letterAt(parent, position);
        if (TextUtils.isEmpty(letter)) {
            return false;
        }
        // A row starts a group when it is first or its letter differs from the row above; e.g.
        // letters 热, A, A, B give headers above positions 0, 1 and 3.
        return position == 0 || !letter.equals(letterAt(parent, position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (startsGroup(parent, position)) {
            outRect.set(0, attributes.itemHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Headers span the list's width inside its padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!startsGroup(parent, position)) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The band ends just above the child's top margin, inside the itemHeight offset that
            // getItemOffsets reserved.
            int bottom = child.getTop() - lp.topMargin;
            int top = bottom - attributes.itemHeight;
            c.drawRect(left, top, right, bottom, backgroundPaint);
            // Centres the text in the band as AZSideBarView centres its letters: half the band
            // height, lowered by half the glyph height.
            float baseline = top + attributes.itemHeight / 2f - (fm.ascent + fm.descent) / 2f;
            c.drawText(titleFor(letterAt(parent, position)), left + attributes.textPadding, baseline, textPaint);
        }
    }
}
