/*
 * Click handler for one cell of the hot-brand grid. On tap it reads hotAdapter.clickListener and,
 * if it is set, passes the cell index, which also indexes BrandAdapter.brands.
 */
package app.adapter;

import android.view.View;

public class HotBrandClickListener implements View.OnClickListener {
    public final int position;
    public final BrandAdapter.HotBrandAdapter hotAdapter;

    public HotBrandClickListener(BrandAdapter.HotBrandAdapter hotAdapter, int position) {
        this.hotAdapter = hotAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (hotAdapter.clickListener != null) {
            hotAdapter.clickListener.onPositionClick(position);
        }
    }
}
