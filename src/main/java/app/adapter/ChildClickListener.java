/*
 * Passes a child-row click to the owning adapter's listener, with the position captured at bind
 * time. Without a listener, the click is ignored.
 */
package app.adapter;

import android.view.View;

public class ChildClickListener implements View.OnClickListener {

    public final int position;
    public final ChildCategoryAdapter owner;

    public ChildClickListener(ChildCategoryAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onPositionClick(position);
        }
    }
}
