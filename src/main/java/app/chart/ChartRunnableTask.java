/*
 * Deferred work item with two modes, picked by the constructor. Mode 0 loads bar items for a chart
 * period into a UCChartMiniView. Mode 1 replaces the contents of a PortfolioListAdapter's two
 * lists with new index items and holdings, each under that list's own lock, and then tells the
 * adapter its data changed.
 */
package app.chart;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.model2.ChartPeriod;
import app.stocktable.PortfolioListAdapter;

import java.io.Serializable;
import java.util.ArrayList;

public final class ChartRunnableTask implements Runnable {
    public final Object owner;
    /**
     * Holds the ChartPeriod in mode 0 and the holdings list in mode 1.
     */
    public final Serializable payload;
    public final int type;
    public final ArrayList barItems;

    public ChartRunnableTask(UCChartMiniView owner, ChartPeriod payload, ArrayList items) {
        this.type = 0;
        this.owner = owner;
        this.payload = payload;
        this.barItems = items;
    }

    public ChartRunnableTask(PortfolioListAdapter adapter, ArrayList indexItems, ArrayList holdings) {
        this.type = 1;
        this.owner = adapter;
        this.barItems = indexItems;
        this.payload = holdings;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                UCChartMiniView.loadBars((UCChartMiniView) this.owner, (ChartPeriod) this.payload, this.barItems);
                return;
            default:
                PortfolioListAdapter portfolioListAdapter = (PortfolioListAdapter) this.owner;
                ArrayList arrayList = this.barItems;
                ArrayList arrayList2 = (ArrayList) this.payload;
                // The list is cleared first, so a null or empty input leaves the adapter list
                // empty instead of keeping the old rows.
                synchronized (portfolioListAdapter.items) {
                    portfolioListAdapter.items.clear();
                    if (arrayList != null) {
                        if (arrayList.size() > 0) {
                            portfolioListAdapter.items.addAll(arrayList);
                        }
                    }
                }
                // This list is locked separately from items, so the two locks are never held at
                // the same time here.
                synchronized (((ArrayList) portfolioListAdapter.extra)) {
                    ((ArrayList) portfolioListAdapter.extra).clear();
                    if (arrayList2 != null) {
                        if (arrayList2.size() > 0) {
                            ((ArrayList) portfolioListAdapter.extra).addAll(arrayList2);
                        }
                    }
                }
                // Called only after both lists are replaced, so the adapter refreshes once with
                // both.
                portfolioListAdapter.notifyDataSetChanged();
                return;
        }
    }
}
