/*
 * Packages a section-header update so it can be posted and run later. run calls
 * CustTableBaseView.updateSectionHeader with the owner's table, the grouped adapter and the index
 * fixed at construction.
 */
package app.base;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class TableUpdateTask implements Runnable {
    public final int index;
    public final GroupedListAdapter data;
    public final TableScrollListener owner;

    public TableUpdateTask(TableScrollListener tableScrollListener, GroupedListAdapter groupedListAdapter, int i) {
        this.owner = tableScrollListener;
        this.data = groupedListAdapter;
        this.index = i;
    }

    @Override
    public final void run() {
        CustTableBaseView.updateSectionHeader(this.owner.table, this.data, this.index);
    }
}
