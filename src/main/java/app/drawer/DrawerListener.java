/*
 * Drawer event callbacks; only the open and close callbacks receive the drawer view.
 */
package app.drawer;

import android.view.View;

public interface DrawerListener {
    void onDrawerClosed(View drawerView);

    void onDrawerOpened(View drawerView);

    void onDrawerSlide();

    void onDrawerStateChanged();
}
