/*
 * Moves a detail fragment's pager and page indicator to one position as a Runnable, which
 * selectPage hands to AppHelper.runOnUiThread. Each view is null-checked, so once the views are
 * gone it does nothing.
 */
package app.priralor;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

public final class PageSelectTask implements Runnable {
    public final PriraLorDetailFragment page;
    public final int position;
    public final boolean smoothScroll;

    @Override
    public void run() {
        PriraLorDetailViews views = this.page.views;
        if (views.pager != null) {
            views.pager.setCurrentItem(this.position, this.smoothScroll);
        }
        CustPageIndicator indicator = views.pageIndicator;
        if (indicator != null) {
            indicator.setItemSelected(this.position);
        }
    }

    public PageSelectTask(PriraLorDetailFragment page, int position) {
        this.page = page;
        this.position = position;
        // This constructor always passes false to setCurrentItem, so the pager jumps to the page
        // without scrolling to it.
        this.smoothScroll = false;
    }
}
