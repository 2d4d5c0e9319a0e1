package app.equity.view;

/**
 * Shows the selected tab's page in EquityCompFragment. The index is checked again when the task
 * runs, because the page list can change between posting and running.
 */
public final class TabSelectTask implements Runnable {
    public final EquityCompFragment owner;
    public final int position;

    public TabSelectTask(EquityCompFragment owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        EquityCompFragment fragment = this.owner;
        if (this.position < fragment.pendingFragments.size() && fragment.viewHolder.contentPager != null) {
            fragment.viewHolder.contentPager.setCurrentItem(this.position, true);
        }
    }
}
