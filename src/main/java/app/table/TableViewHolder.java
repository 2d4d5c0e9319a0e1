/*
 * Holder for one table view, used as the target of DeferredTask kind 0.
 */
package app.table;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class TableViewHolder {
    public final TCTableBaseView tableView;

    public TableViewHolder(TCTableBaseView view) {
        tableView = view;
    }
}
