package app.orderdetail;

import app.tabs.IndexSelectionListener;

/**
 * Passes each selected tab index on to the owning fragment's selectTab.
 */
public final class IndexChangeHandler extends IndexSelectionListener {

    public final OrderDetailFragment owner;

    public IndexChangeHandler(OrderDetailFragment $owner) {
        super();
        this.owner = $owner;
    }

    @Override
    public void onSelected(int $index) {
        int setting = OrderDetailFragment.DEFAULT_STATE;
        this.owner.selectTab($index);
    }

}
