/*
 * Brand-list scroll listener that closes the open drawer of a CategoryPickerDialog on scroll. It
 * uses the dialog's closingDrawer flag so one close is requested per close cycle.
 */
package app.category;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollCloseListener extends RecyclerView.OnScrollListener {
    public final CategoryPickerDialog owner;

    public ScrollCloseListener(CategoryPickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        CategoryPickerDialog dialog = this.owner;
        // The flag stays set until DrawerToggle clears it in onDrawerClosed, so scroll events
        // during the closing animation do not call closeDrawer again.
        if (!dialog.closingDrawer) {
            DrawerLayout drawerLayout = dialog.drawerLayout;
            if (drawerLayout != null && drawerLayout.isDrawerOpen(dialog.drawerContent)) {
                dialog.closingDrawer = true;
                dialog.drawerLayout.closeDrawer(dialog.drawerContent);
            }
        }

    }
}
