/*
 * Click handler that forwards a fixed position to CategoryFilterAdapter's listener; it reads the
 * field at tap time and skips the call while the field is null.
 */
package app.adapter;

import android.view.View;

public class ModelClickListener implements View.OnClickListener {
    public final CategoryFilterAdapter adapter;
    public final int position;

    public ModelClickListener(CategoryFilterAdapter adapter, int position) {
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
