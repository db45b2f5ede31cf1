/*
 * Closes the model drawer when the RecyclerView this listener is attached to scrolls while the
 * drawer is open.
 */
package app.category;

import androidx.recyclerview.widget.RecyclerView;

public class DrawerScrollListener extends RecyclerView.OnScrollListener {

    public final BrandModelDialog panel;

    public DrawerScrollListener(BrandModelDialog panel) {
        this.panel = panel;
    }

    @Override
    public void onScrolled(RecyclerView v, int dx, int dy) {
        if (!this.panel.closingDrawer && this.panel.drawer != null && this.panel.drawer
                .isDrawerOpen(this.panel.modelContainer)) {
            // The flag is set before closing, so repeated onScrolled calls start only one close.
            // DrawerClosedToggle clears it afterwards.
            this.panel.closingDrawer = true;
            this.panel.drawer.closeDrawer(this.panel.modelContainer);
        }

    }
}
