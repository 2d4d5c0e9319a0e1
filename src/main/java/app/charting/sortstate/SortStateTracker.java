/*
 * Tracks the X-sort state of incoming data, starting with both flags true and refreshing them from
 * each series given to updateFrom.
 */
package app.charting.sortstate;

import app.chart.data.DrawableRes;

public final class SortStateTracker extends SortStateBase {

    /**
     * Copies the sort state of the given data and rejects data unsorted in X.
     */
    public final void updateFrom(DrawableRes series) {
        boolean sorted;
        // Only null fails this test, since the parameter is already a DrawableRes, so null is
        // treated as unsorted and throws.
        if (series instanceof DrawableRes) {
            this.secondaryFlag = series.isEvenlySpaced();
            sorted = series.isSorted();
        } else {
            sorted = false;
            this.secondaryFlag = false;
        }
        // The flags are stored before the throw, so a rejected series still leaves its state
        // behind.
        this.sortedX = sorted;
        if (!sorted) {
            throw new UnsupportedOperationException("Data has been changed to a DataSeries which is unsorted in the X-Direction. Unsorted data can have severe performance implications in SciChart.\r\nFor maximum performance, please double-check that you are only inserting sorted data to SciChart. Alternatively, to disable this warning and allow unsorted data, please call dataSeries.setAcceptsUnsortedData(true).");
        }
    }

    public SortStateTracker() {
        this.sortedX = true;
        this.secondaryFlag = true;
    }
}
