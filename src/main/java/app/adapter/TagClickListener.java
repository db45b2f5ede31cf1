/*
 * Forwards a tag row click to TagAdapter's itemClickListener with the position captured at bind
 * time, and does nothing while that listener is null.
 */
package app.adapter;

import android.view.View;

public class TagClickListener implements View.OnClickListener {

    public final TagAdapter adapter;
    public final int position;

    public TagClickListener(TagAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (adapter.itemClickListener != null) {

            adapter.itemClickListener.onPositionClick(position);
        }
    }
}
