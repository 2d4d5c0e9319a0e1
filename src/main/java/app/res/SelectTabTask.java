package app.res;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

/**
 * Shows the default tab that a downloaded layout file names. LayoutLoadTask posts it only when
 * selectedTab is above -1 and below 0 at once, which never holds. The phone host keeps its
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
