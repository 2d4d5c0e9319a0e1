/*
 * Page-change callback for a ViewPager2 that sends each page selection either to a quote page
 * fragment or to an equity ticket fragment's tab switch. Scroll offsets and scroll-state changes
 * are ignored.
 */
package app.quote4;

import app.ticket2.EquityTicketFragment;
import app.ui5.WorkspaceFragment;

import androidx.viewpager2.widget.ViewPager2;

public final class PagePositionListener extends ViewPager2.OnPageChangeCallback {
    public final WorkspaceFragment owner;
    public final int kind;

    public PagePositionListener(WorkspaceFragment v, int k) {
        super();
        kind = k;
        owner = v;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        switch (kind){
            case 0:{
                QuotePageFragment view = (QuotePageFragment) owner;
                // Selecting the page that is already current resets the old tab to -1 first. For
                // example, position 2 while currentTab is 2 calls switchFragment(-1, 2).
                if(position == view.currentTab){
                    view.currentTab = -1;
                }
                view.switchFragment(view.currentTab, position);
                // currentTab is updated only after the switch, so switchFragment receives the
                // previous index.
                view.currentTab = position;
                view.refreshMenu();
            }
            break;
            default:{
                EquityTicketFragment ticket = (EquityTicketFragment) owner;
                ticket.switchTab(position);
            }
            break;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
