/*
 * Stores a Date x-list with four aligned Double series and a list of ObjectItem annotations, one
 * entry per point in each. addPoint appends and insertPoint prepends under the write lock, notify
 * observers, then pass the x-values to the sort tracker. setPoint replaces y-values and the
 * annotation at an index without touching x-values. Range summaries draw only on the second and
 * third series, and the fourth series is the one returned as the main series.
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

public final class FiveSeriesStore extends AbstractSeriesStore implements QuadSeriesData, MainSeriesData {
    
    public NumericList firstSeries = FifoBufferFactory.forType(Double.class);
    public NumericList secondSeries = FifoBufferFactory.forType(Double.class);
    public NumericList thirdSeries = FifoBufferFactory.forType(Double.class);
    public NumericList fourthSeries = FifoBufferFactory.forType(Double.class);
    /**
     * Gets one entry with every added point, so after any add its size matches the other lists.
     */
    public NumericList annotations = FifoBufferFactory.forType(ObjectItem.class);
    
    public FiveSeriesStore() {
        super(Date.class, new SortStateTracker());
    }

    @Override
    public final boolean hasValues() {
        // True only when the x-list and all four Double series each hold at least one entry; both
        // branches require that.
        boolean result = true;
        if (annotations != null && annotations.size() > 0) {
            result = getCount() > 0 && (firstSeries.size() > 0) && (secondSeries.size() > 0) && (thirdSeries.size() > 0) && (fourthSeries.size() > 0) && (annotations.size() > 0);
        } else {
            result = getCount() > 0 && (firstSeries.size() > 0) && (secondSeries.size() > 0) && (thirdSeries.size() > 0) && (fourthSeries.size() > 0);
        }
        return result;
    }

    @Override
    public final Range getRangeValue(final IntegerRange range) {

        // Converts the inclusive window to a half-open one: range 2..4 with 4 points gives start 2
        // and end min(5, 4) = 4, covering indices 2 and 3.
        final int startIndex = Math.max((Integer) range.min, 0);
        final int endIndex = Math.min((Integer) range.max + 1, getCount());

        final Range result = RangeFactory.createRange(doubleClass);
        lock.readLock();
        try {
            // Bounds are read after the second series is applied; the third series is then applied
            // over the same window into result, and setMinMax receives the bounds read earlier.
            secondSeries.applyRange(startIndex, endIndex, result);

            Comparable minVal = result.getMinValue();
            Comparable maxVal = result.getMax();

            thirdSeries.applyRange(startIndex, endIndex, result);

            result.setMinMax(minVal, maxVal);
        } finally {
            lock.unlockRead();
        }

        return result;
    }

    @Override
    public final void clearData() {
        timestamps.clear();
        firstSeries.clear();
        secondSeries.clear();
        thirdSeries.clear();
        fourthSeries.clear();
        if (annotations != null && annotations.size() > 0) {
            annotations.clear();
        }
    }


    /**
     * Every list gets exactly one entry, so all six stay the same length; observers are notified
     * before the sort tracker sees the new x-value, with the write lock still held.
     */
    public final void addPoint(Date x, Double first, Double second, Double third, Double fourth, ObjectItem obj) {
        lock.lockWrite();
        try {
            timestamps.add(x);
            firstSeries.add(first);
            secondSeries.add(second);
            thirdSeries.add(third);
            fourthSeries.add(fourth);
            annotations.add(obj);
            notifyObservers(1);
            ((SortStateTracker) rangeState).updateFrom(timestamps);
        } finally {
            lock.unlockWrite();
        }
    }

    /**
     * Prepends at index 0 in every list, shifting each existing point up by one index.
     */
    public final void insertPoint(Date x, Double first, Double second, Double third, Double fourth, ObjectItem obj) {
        lock.lockWrite();
        try {
            timestamps.add(0, x);
            firstSeries.add(0, first);
            secondSeries.add(0, second);
            thirdSeries.add(0, third);
            fourthSeries.add(0, fourth);
            annotations.add(0, obj);
            notifyObservers(1);
            ((SortStateTracker) rangeState).updateFrom(timestamps);
        } finally {
            lock.unlockWrite();
        }
    }

    @Override
    public final NumericList getSecondSeries() {
        return secondSeries;
    }

    @Override
    public final int getSeriesCount() {
        return 5;
    }

    @Override
    public final NumericList getMainSeries() {
        return fourthSeries;
    }

    @Override
    public final void fillSummary(final Range target) {
        // Bounds come from the minimum of the second series and the maximum of the third; no lock
        // is taken here because getSummary already holds the read lock.
        final Comparable<?> minValue = secondSeries.getMin();
        final Comparable<?> maxValue = thirdSeries.getMax();
        target.setRange(maxValue, minValue);
    }

    /**
     * Replaces the y-values and annotation of an existing point; the x-value and sort state are
     * left as they are.
     */
    public final void setPoint(int idx, Double first, Double second, Double third, Double fourth, ObjectItem obj) {
        lock.lockWrite();
        try {
            firstSeries.set(idx, first);
            secondSeries.set(idx, second);
            thirdSeries.set(idx, third);
            fourthSeries.set(idx, fourth);
            annotations.set(idx, obj);
            notifyObservers(1);
        } finally {
            lock.unlockWrite();
        }
    }

    @Override
    public final NumericList getFirstSeries() {
        return firstSeries;
    }

    @Override
    public final NumericList getFourthSeries() {
        return fourthSeries;
    }

    @Override
    public final NumericList getThirdSeries() {
        return thirdSeries;
    }
}
