/*
 * Forwards a row click to AreaAdapter's listener with the position fixed when the handler was
 * built. The listener is read at click time, so one set after binding still receives clicks.
 */
package app.adapter;

import android.view.View;

/**
 * Takes an AreaAdapter. A null listener makes the click a no-op.
 */
public class AreaClickListener implements View.OnClickListener {
    public final AreaAdapter adapter;
    public final int position;

    public AreaClickListener(AreaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onPositionClick(position);
        }
    }
}
