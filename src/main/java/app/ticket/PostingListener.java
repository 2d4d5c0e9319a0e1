/*
 * Reacts to pager scrolling by posting a MarginUpdater for the scrolled page position onto the
 * owner's zoom-out button, so the update runs later on that view's UI queue rather than inside the
 * scroll callback; page selection and scroll-state changes are ignored.
 */
package app.ticket;

import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public final class PostingListener implements ViewPager.OnPageChangeListener {
    public final DerivativesTicketFragment owner;

    public PostingListener(DerivativesTicketFragment derivativesTicketFragment) {
        this.owner = derivativesTicketFragment;
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageScrollStateChanged(int state) {
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageSelected(int i) {
    }

    @Override // ViewPager.OnPageChangeListener
    public final void onPageScrolled(int i, float offset, int i2) {
        Boolean bool = DerivativesTicketFragment.compactMode;
        this.owner.rowViews.zoomOutButton.post(new MarginUpdater(i, 0, this));
    }
}
