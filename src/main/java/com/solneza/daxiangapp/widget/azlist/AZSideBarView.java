/*
 * Letters get slots of at most 20dp and shrink to share the view's height when there are too many.
 * itemHeight and firstItemTop compute this geometry fresh from the current size, and both onDraw
 * and onTouchEvent use them, so the letter drawn at a spot is the one a touch there selects.
 * setData replaces the letters and clears the highlight; touches move selectedIndex and call the
 * listener only when the letter changes.
 */
package com.solneza.daxiangapp.widget.azlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical index bar: draws the letters given by setData, one above the other, and reports the
 * letter under the finger to the OnLetterChangeListener while it is touched.
 */
public class AZSideBarView extends View {

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Upper bound on each letter's slot, 20dp in pixels; onMeasure asks for this much per letter.
     */
    private final float maxItemHeight;
    private final int textColor = Color.parseColor("#666666");
    private final int selectedColor = Color.parseColor("#E8630A");
    private OnLetterChangeListener listener;
    /**
     * -1 means no letter is highlighted; it returns to -1 when the finger lifts, the touch is
     * cancelled or the data changes.
     */
    private int selectedIndex = -1;

    public AZSideBarView(Context context) {
        this(context, null);
    }

    public AZSideBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AZSideBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        maxItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
    }

    public void setData(List<String> data) {
        letters.clear();
        if (data != null) {
            letters.addAll(data);
        }
        // Clearing the selection stops an old index from pointing at a different letter of the new
        // list; requestLayout is needed because the wanted height depends on the letter count.
        selectedIndex = -1;
        requestLayout();
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 1.2 slots of width and one slot per letter of height, e.g. 26 letters at 20dp
        // ask for 520dp plus padding; resolveSize then fits this to the parent's spec.
        int wantedWidth = (int) (maxItemHeight * 1.2f) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = (int) (maxItemHeight * letters.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    private float itemHeight() {
        if (letters.isEmpty()) {
            return maxItemHeight;
        }
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        // e.g. with maxItemHeight 60px, 26 letters and 390px of room, each slot becomes 15px; when
        // the room exceeds the need, slots stay at the maximum.
        return Math.min(maxItemHeight, available / letters.size());
    }

    private float firstItemTop() {
        float available = getHeight() - getPaddingTop() - getPaddingBottom();
        // Centres the column vertically by splitting the leftover space evenly above and below;
        // the leftover is zero when the slots were shrunk to fit.
        return getPaddingTop() + (available - itemHeight() * letters.size()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float item = itemHeight();
        float top = firstItemTop();
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Puts each letter's vertical centre in the middle of its slot: ascent is negative, so
        // subtracting the mean of ascent and descent lowers the baseline by half the glyph height.
        float baselineOffset = item / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == selectedIndex ? selectedColor : textColor);
            paint.setFakeBoldText(i == selectedIndex);
            canvas.drawText(letters.get(i), x, top + item * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no letters, View's default handling runs, so nothing is selected or reported.
        if (letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE: {
                // Maps the finger's y to a slot, then clamps, so touching above the first letter
                // selects the first and below the last selects the last; e.g. 20px slots starting
                // at 10 and y = 55 give (55 - 10) / 20 = 2.
                int index = (int) ((event.getY() - firstItemTop()) / itemHeight());
                index = Math.max(0, Math.min(letters.size() - 1, index));
                // The listener hears each letter once per visit, not on every move event inside
                // the same slot.
                if (index != selectedIndex) {
                    selectedIndex = index;
                    invalidate();
                    if (listener != null) {
                        listener.onLetterChange(letters.get(index));
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                // performClick lets accessibility services see a finished touch as a click;
                // ACTION_UP then falls into the reset below.
                performClick();
                // fall through
            case MotionEvent.ACTION_CANCEL:
                selectedIndex = -1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
