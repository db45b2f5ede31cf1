/*
 * Click handler for a brand list row: it forwards the row position fixed at bind time to the
 * adapter's selectListener and does nothing while that listener is null.
 */
package app.adapter;

import android.view.View;

public class BrandTabClickListener implements View.OnClickListener {
    public final int position;
    public final BrandAdapter adapter;

    public BrandTabClickListener(BrandAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.selectListener != null) {
            adapter.selectListener.onPositionClick(position);
        }
    }
}
