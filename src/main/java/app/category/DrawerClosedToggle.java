/*
 * Works with DrawerScrollListener. That listener sets closingDrawer when it starts closing the
 * model drawer, and this toggle clears the flag once the drawer reports that it is closed.
 */
package app.category;

import android.app.Activity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;

/**
 * Resets the panel's closingDrawer flag after the parent handling.
 */
public class DrawerClosedToggle extends ActionBarDrawerToggle {

    public final BrandModelDialog panel;

    public DrawerClosedToggle(BrandModelDialog panel, Activity activity, DrawerLayout drawerLayout,
                              int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.panel = panel;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        // Clearing the flag only after the close finishes stops scroll events during the close
        // animation from calling closeDrawer again.
        this.panel.closingDrawer = false;
    }

}
