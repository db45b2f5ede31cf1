/*
 * Forwards a tap on a text row to the adapter's PositionListener, using the row position fixed at
 * bind time.
 */
package app.adapter;

import android.view.View;

public class TextItemClickListener implements View.OnClickListener {
    public final TextListAdapter adapter;
    public final int position;

    public TextItemClickListener(TextListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at tap time, so assigning it after binding still works; while it is
        // null, taps do nothing.
        if (adapter.itemListener != null)
            adapter.itemListener.onPositionClick(position);
    }

}
