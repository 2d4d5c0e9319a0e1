/*
 * Runnable that applies one UI change to a quote fragment. The constructor chosen fixes kind and
 * target's concrete type. The casts in run therefore hold as long as kind is set only there. value
 * and flag mean different things in each branch.
 */
package app.quote4;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import app.base.ViewHolder;
import app.ui5.WorkspaceFragment;

// Kind 0 updates the chart fragment's queue view, kind 1 switches the pager page.
public final class PageSwitcher implements Runnable {
    public final int			kind;
    public final boolean		flag;
    public final int			value;
    public final WorkspaceFragment	target;

    @Override
    public final void run() {
        switch (kind) {
        // default covers kind 0, the only other value either constructor sets.
        default:
            final ViewHolder viewHolder = ((QuoteChartFragment)target).viewHolder;
            final OrderQueueView listView = (OrderQueueView)viewHolder.root;
            if (listView != null) {
                // setLevelData receives 1 when flag is set and 5 otherwise; value then becomes the
                // queue view's child height in the list control.
                listView.setLevelData(flag ? 1 : 5, true, true);
                ((CompositeCtrl)viewHolder.listView)
                    .setChildHeight((OrderQueueView)viewHolder.root, value);
            }
            break;

        case 1:
            final ViewPager2 viewPager = (ViewPager2)((QuotePageFragment)target).viewHolder.pairHost;
            if (viewPager != null) {
                // value is the target page index and flag the smoothScroll argument, so false
                // jumps without animation.
                viewPager.setCurrentItem(value, flag);
            }
            break;
        }
    }

    public PageSwitcher(final QuoteChartFragment target, final boolean flag, final int value) {
        kind = 0;
        this.target = target;
        this.flag = flag;
        this.value = value;
    }

    public PageSwitcher(final int value, final QuotePageFragment target, final boolean flag) {
        kind = 1;
        this.target = target;
        this.value = value;
        this.flag = flag;
    }
}
