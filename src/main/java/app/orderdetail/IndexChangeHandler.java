/*
 * ViewPager2 page callback that passes each selected page index to the owning fragment's
 * selectTab, keeping the tab selection in step with the pager.
 */
package app.orderdetail;

import androidx.viewpager2.widget.ViewPager2;

public final class IndexChangeHandler extends ViewPager2.OnPageChangeCallback {

    public final OrderDetailFragment owner;

    public IndexChangeHandler(OrderDetailFragment $owner) {
        super();
        this.owner = $owner;
    }

    @Override
    public void onPageSelected(int $index) {
        int setting = OrderDetailFragment.DEFAULT_STATE;
        this.owner.selectTab($index);
    }

}
