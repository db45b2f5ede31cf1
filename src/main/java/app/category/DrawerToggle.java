/*
 * Drawer toggle for a CategoryPickerDialog that resets the dialog's closingDrawer flag once the
 * drawer has fully closed.
 */
package app.category;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;

public class DrawerToggle extends ActionBarDrawerToggle {
    public final CategoryPickerDialog owner;

    public DrawerToggle(CategoryPickerDialog owner, Activity activity, DrawerLayout drawerLayout, int openRes, int closeRes) {
        super(activity, drawerLayout, openRes, closeRes);
        this.owner = owner;
    }

    /**
     * Clearing closingDrawer lets ScrollCloseListener close the drawer on a later scroll.
     */
    @Override
    public void onDrawerClosed(View view) {
        // The super call keeps the base toggle's own closed-state handling running before the flag
        // is reset.
        super.onDrawerClosed(view);
        this.owner.closingDrawer = false;
    }
}
