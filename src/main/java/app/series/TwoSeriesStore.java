/*
 * Stores one Double series, with an annotation per point, against an x-list of a type the caller
 * chooses. Points are appended or inserted at an index under the write lock, observers are
 * notified, and the x-values are then passed to the sort tracker. setPoint changes only the
 * y-value. The single series serves as the main series, the source for getSummary and the data
 * behind every range summary.
 */
package app.series;

import app.chart.data.FifoBufferFactory;
import app.chart.data.IntegerRange;
import app.chart.data.NumericList;
import app.chart.data.Range;
import app.chart.data.RangeFactory;
import app.charting.sortstate.SortStateTracker;
import items.ObjectItem;

import java.util.Date;

public final class TwoSeriesStore extends AbstractSeriesStore implements MainSeriesData {
    
    public NumericList firstSeries = FifoBufferFactory.forType(Double.class);
    public NumericList annotations = FifoBufferFactory.forType(ObjectItem.class);

    public TwoSeriesStore(Class valueClass) {
        super(valueClass, new SortStateTracker());
    }

    @Override
    public final boolean hasValues() {
        boolean result;
        if (annotations != null && annotations.size() > 0) {
            // True when the x-list and the series each hold at least one entry; both branches
            // require that.
            result = getCount() > 0 && (firstSeries.size() > 0) && (annotations.size() > 0);
        } else {
            result = getCount() > 0 && (firstSeries.size() > 0);
        }
        return result;
    }

    @Override
    public final Range getRangeValue(final IntegerRange range) {
        final int startIndex = Math.max((Integer) range.min, 0);
        // Inclusive window to half-open: 0..9 with 6 points gives end min(10, 6) = 6, so indices 0
        // to 5.
        final int endIndex = Math.min((Integer) range.max + 1, getCount());

        final Range result = RangeFactory.createRange(doubleClass);
        lock.readLock();
        try {

            firstSeries.applyRange(startIndex, endIndex, result);

        } finally {
            lock.unlockRead();
        }

        return result;
    }

    @Override
    public final void clearData() {
        timestamps.clear();
        firstSeries.clear();
        if (annotations != null) annotations.clear();
    }

    /**
     * Appends one entry to each of the three lists so they stay the same length, then notifies
     * observers and updates the sort state while the write lock is still held.
     */
    public final void addPoint(Date x, Double first, ObjectItem obj) {
        lock.lockWrite();
        try {
            timestamps.add(x);
            firstSeries.add(first);
            annotations.add(obj);
            notifyObservers(1);
            ((SortStateTracker) rangeState).updateFrom(timestamps);
        } finally {
            lock.unlockWrite();
        }
    }

    /**
     * Inserts at idx in all three lists so the indices stay aligned; x-values are not reordered,
     * so an out-of-order date leaves the list unsorted when updateFrom reads it.
     */
    public final void insertPoint(int idx, Date x, Double first, ObjectItem obj) {
        lock.lockWrite();
        try {
            timestamps.add(idx, x);
            firstSeries.add(idx, first);
            annotations.add(idx, obj);
            notifyObservers(1);
            ((SortStateTracker) rangeState).updateFrom(timestamps);
        } finally {
            lock.unlockWrite();
        }
    }

    @Override
    public final int getSeriesCount() {
        return 1;
    }

    @Override
    public final NumericList getMainSeries() {
        return firstSeries;
    }

    @Override
    public final void fillSummary(final Range target) {
        // Scans the whole series into target; getSummary holds the read lock around this call.
        firstSeries.applyAll(target);
    }

    /**
     * Only the y-value changes; the annotation, x-value and sort state stay as they were.
     */
    public final void setPoint(int idx, Double first) {
        lock.lockWrite();
        try {
            firstSeries.set(idx, first);
            notifyObservers(1);
        } finally {
            lock.unlockWrite();
        }
    }
}
