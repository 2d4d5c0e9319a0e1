package app.res;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

/**
 * Shows the default tab that a downloaded layout file names. LayoutLoadTask posts it when the
 * layout's default tab index is 0 or greater. The phone host keeps its
 * sections in the menu, so the tab shows by rebuilding the menu.
 */
public final class SelectTabTask implements Runnable {
    public final RootBaseActivity host;
    public final int tab;

    public SelectTabTask(RootBaseActivity host, int tab) {
        this.host = host;
        this.tab = tab;
    }

    @Override
    public final void run() {
        host.updateMenu();
    }
}
