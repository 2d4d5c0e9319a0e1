package app.ui3;

import java.util.TimerTask;

import app.widget.PageViewPager;
import app.resources.ViewPair;
import app.util.AppHelper;

/**
 * Advances the banner pager one page each time the timer fires. The task runs on the Timer's own
 * thread and posts the page turn to the UI thread.
 */
public final class BannerAutoScrollTask extends TimerTask {
    public final AdvertisementView advertisement;

    public BannerAutoScrollTask(AdvertisementView advertisementView) {
        super();
        this.advertisement = advertisementView;
    }

    @Override
    public void run() {
        AdvertisementView advertisementView = this.advertisement;
        ViewPair pager = advertisementView.pager;
        // The pager may only be changed on the UI thread, so the page turn is posted there.
        AppHelper.runOnUiThread(() -> {
            // Exceptions are swallowed, so a failed page turn does not crash the UI thread.
            try {
                if (((PageViewPager) pager.first) != null && ((PageViewPager) pager.first).isFocusable()) {
                    // With 3 pages, item 2 moves to 3, which wraps to 0. With no pages, the pager
                    // always goes back to 0.
                    int currentItem = ((PageViewPager) pager.first).getCurrentItem() + 1;
                    // Wrap around to the first page after the last one.
                    int nextItem = currentItem >= advertisementView.pageData.size() ? 0 : currentItem;
                    ((PageViewPager) pager.first).setCurrentItem(nextItem);
                }
            } catch (Exception unused) {
            }
        });
    }
}
