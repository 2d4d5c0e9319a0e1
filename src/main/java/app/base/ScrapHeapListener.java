/*
 * Listens on a table's list for row views moving to the scrap heap. For a view tagged with an
 * AbstractTableRow, it reads that row's selectedIndex and changes nothing else.
 */
package app.base;

import android.view.View;
import android.widget.AbsListView;

import app.listadapter.AbstractTableRow;

import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class ScrapHeapListener implements AbsListView.RecyclerListener {
    public final CustTableBaseView table;

    public ScrapHeapListener(CustTableBaseView custTableBaseView) {
        this.table = custTableBaseView;
    }

    @Override
    public final void onMovedToScrapHeap(View view) {
        if (view.getTag() != null && (view.getTag() instanceof AbstractTableRow)) {
            int traderIndex = ((AbstractTableRow) view.getTag()).selectedIndex;
        }
    }
}
