/*
 * Runs one of two table updates chosen by mode. Mode 0 attaches the table's adapter to its list
 * view and, when the swipe-refresh layout is enabled, gives the adapter that layout; any other
 * mode only stops the refresh indicator.
 */
package app.table2;

import android.widget.AbsListView;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

public final class TableRefreshTask implements Runnable {
    public final int mode;
    public final TableBaseView table;

    @Override
    public final void run() {
        switch(mode){
        case 0:
            // Mode 0 returns without doing anything if the held views, the list view or the
            // adapter are not there yet.
            if (table.views == null) {
                return;
            }
            AbsListView listView = (CustListView)table.views.a;
            if ((listView == null) || (table.adapter == null)) {
                return;
            }
            listView.setAdapter(table.adapter);
            if ((table.adapter != null) && ((CustSwipeRefreshLayout)table.views.b).isEnabled()) {
                table.adapter.refreshLayout = (CustSwipeRefreshLayout)table.views.b;
            }
            return;

        default:
            ((CustSwipeRefreshLayout)table.views.b).setRefreshing(false);
            break;
        }
    }

    public TableRefreshTask(TableBaseView tb, int n) {
        mode = n;
        table = tb;
    }
}
