/*
 * Click handler for a cell of CategoryFilterAdapter's HotCategoryAdapter: on tap it passes its
 * stored position to that adapter's listener, and it does nothing if the listener is null at that
 * moment.
 */
package app.adapter;

import android.view.View;

public class ModelItemClickListener implements View.OnClickListener {
    public final CategoryFilterAdapter.HotCategoryAdapter hotAdapter;
    public final int position;

    public ModelItemClickListener(CategoryFilterAdapter.HotCategoryAdapter hotAdapter, int position) {
        this.hotAdapter = hotAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (hotAdapter.listener != null) {
            hotAdapter.listener.onPositionClick(position);
        }
    }
}
