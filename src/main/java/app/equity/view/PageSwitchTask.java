/*
 * Runnable that moves a StockOptionsFragment's content pager to a given page with a smooth scroll,
 * and does nothing if, when it runs, the index is not below the number of pending fragments.
 */
package app.equity.view;

import com.taltelin.mobilecore.customctrl.FragmentViewPager;

public final class PageSwitchTask implements Runnable {
    public final StockOptionsFragment owner;
    public final int position;
    public final boolean smoothScroll;

    @Override
    public final void run() {
        StockOptionsFragment derivativesFragment2 = this.owner;

        int size = derivativesFragment2.pendingFragments.size();
        int i = this.position;
        if (i < size) {
            ((FragmentViewPager) derivativesFragment2.views.contentPager).setCurrentItem(i, this.smoothScroll);
        }
    }

    public PageSwitchTask(StockOptionsFragment derivativesFragment2, int i) {
        this.owner = derivativesFragment2;
        this.position = i;
        this.smoothScroll = true;
    }
}
