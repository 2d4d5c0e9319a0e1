/*
 * Holds the x-values of a chart series in a shared list and answers the chart's questions about
 * them under a read/write lock. Subclasses own the y-value lists and supply clearData, fillSummary
 * and getRangeValue. computeRangeSummary turns an axis window into an index window with
 * clampRange, then hands that window to getRangeValue. reset and the subclass writers hold the
 * write lock while calling notifyObservers, which reaches every registered callback under a
 * separate monitor. Two flags in the sort state back isReady and isComplete, and reset sets both
 * to true after clearing.
 */
package app.series;

import app.chart.data.ComparableSciList;
import app.chart.data.FifoBufferFactory;
import app.chart.data.IntegerRange;
import app.chart.data.Range;
import app.chart.data.RangeFactory;
import app.charting.sortstate.SortStateBase;
import app.charting.sortstate.SortStateTracker;
import app.display.LockManager;
import search.SearchMode;
import app.util.DemoModeContent;
import factory.ListFactory;
import charting.ChartAxis;
import chart.render.RedrawCallback;
import valueops.OperationsRegistry;
import valueops.ValueOperations;

import java.util.ArrayList;

public abstract class AbstractSeriesStore implements ListSeriesData, SeriesData {

    public final Class valueClass;
    public final Class doubleClass;
    public final ValueOperations valueFactory;
    public final ValueOperations doubleFactory;
    /**
     * Filled by getStartSummary, while doubleSummary below is filled by getSummary; each call
     * refills and returns the same instance, so every caller shares it.
     */
    public final Range valueSummary;
    public final Range doubleSummary;
    public final SortStateBase rangeState;
    /**
     * Registered redraw callbacks, read and changed in this class only inside observersLock.
     */
    public final ArrayList valueSeriesList = new ArrayList();
    /**
     * X-values in index order; subclasses add to this list and to their y-value lists together, so
     * index i refers to the same point in each.
     */
    public ComparableSciList timestamps;
    public final LockManager lock = new LockManager();
    public final Object observersLock = new Object();

    public AbstractSeriesStore(Class valueClass, SortStateTracker sortState) {
        this.valueClass = valueClass;
        this.doubleClass = Double.class;
        this.valueFactory = OperationsRegistry.forClass(valueClass);
        this.doubleFactory = OperationsRegistry.forClass(doubleClass);
        this.valueSummary = RangeFactory.createRange(valueClass);
        this.doubleSummary = RangeFactory.createRange(doubleClass);
        this.rangeState = sortState;
        timestamps = FifoBufferFactory.createList(valueClass);
    }

    public final void reset() {
        // Clearing, notifying and setting both flags all happen while the write lock is held, so a
        // reader holding the read lock never sees the emptied lists with the old flag values.
        lock.lockWrite();
        try {
            clearData();
            notifyObservers(2);
            rangeState.sortedX = true;
            rangeState.secondaryFlag = true;
        } finally {
            lock.unlockWrite();
        }
    }

    @Override
    public final void addObserver(RedrawCallback callback) {
        // Null is rejected before the monitor is taken; a callback already registered is not added
        // a second time.
        DemoModeContent.requireNonNull(callback, "observer");
        synchronized (observersLock) {
            if (!valueSeriesList.contains(callback)) valueSeriesList.add(callback);
        }
    }

    /**
     * Converts the axis window [val1, val2] into an inclusive index window on timestamps and
     * writes it into target; empty data gives (0, -1).
     */
    public final void clampRange(IntegerRange target, double val1, double val2, boolean categoryAxis) {
        lock.readLock();
        try {
        if (!timestamps.isEmpty()) { // data vector is not empty
            if (categoryAxis) {
                // the axis values are taken as indices directly
                target.setRangeDouble(
                                Math.max(Math.floor(val1), 0.0),
                                Math.min(Math.ceil(val2), timestamps.size() - 1)
                );
            } else {
                final SearchMode roundDown = SearchMode.RoundDown;
                final SearchMode roundUp = SearchMode.RoundUp;
                
                // Starts as (-1, -1); a window that lies wholly outside the stored span leaves
                // this marker unchanged.
                target.setRange(-1, -1);
                int count = timestamps.size();

                // Binary search needs sorted x-values, so unsorted data falls back to the whole
                // index range.
                if (!rangeState.sortedX) {
                    target.setRangeDouble(0.0, count - 1);
                } else {
                    // For integer x types the window is widened to whole units first, so 2.4..5.1
                    // becomes 2..6.
                    boolean isIntegral = (valueClass == Byte.class) || (valueClass == Short.class) || (valueClass == Integer.class) || (valueClass == Long.class);

                    if (isIntegral) {
                        val1 = Math.floor(val1);
                        val2 = Math.ceil(val2);
                    }

                    // Bounds are converted to the x type so they can be compared with the stored
                    // values.
                    Comparable start = (Comparable) valueFactory.fromDouble(val1);
                    Comparable end = (Comparable) valueFactory.fromDouble(val2);
                    {
                        Comparable first = (Comparable) timestamps.get(0);
                        Comparable last = (Comparable) timestamps.get(count - 1);

                        // Searches only when the window overlaps the span from the first to the
                        // last x-value; otherwise target keeps (-1, -1).
                        if (last.compareTo(start) >= 0 && first.compareTo(end) <= 0) {
                            int startIndex = timestamps.binarySearch(start, roundDown);
                            int endIndex = timestamps.binarySearch(end, roundUp);
                            target.setRangeDouble(startIndex, endIndex);
                        }
                    }
                }
            }

            // A valid window is clipped to the list's index range, 0 to size - 1.
            if (target.isValid()) {
                target.setMin(Math.max((Integer) target.min, 0));
                target.setMax(Math.min((Integer) target.max, timestamps.size() - 1));
            }

            // An inverted window such as (5, 3) is repaired by moving min to 0, giving (0, 3).
            if (((Integer) target.min).compareTo((Integer) target.max) > 0) {
                target.setMin(0);
            }
        } else {
            target.setRange(0, -1);
        }
        } finally {
            lock.unlockRead();
        }
    }

    @Override
    public final boolean isComplete() {
        return rangeState.secondaryFlag;
    }
    
    @Override
    public final Class getValueClass() {
        return doubleClass;
    }

    @Override
    public final Range getSummary() {
        // Refills the shared doubleSummary from the subclass's y-values under the read lock and
        // returns that same object.
        Range summary = this.doubleSummary;
        lock.readLock();
        try {
            fillSummary(summary);
        } finally {
            lock.unlockRead();
        }
        return summary;
    }

    @Override
    public final ValueOperations getValueFactory() {
        return valueFactory;
    }
    
    public abstract void clearData();

    /**
     * Runs inside observersLock; each callback is cast to Invalidatable, so a registered callback
     * that is not one throws ClassCastException here.
     */
    public final void notifyObservers(int eventCode) {
        synchronized (observersLock) {
            int size = valueSeriesList.size();
            if (size > 0) for (int i = 0; i < size; i++) {
                ((Invalidatable) valueSeriesList.get(i)).onInvalidated();
            }
        }
    }

    @Override
    public final boolean isReady() {
        return rangeState.sortedX;
    }

    @Override
    public final LockManager getLock() {
        return lock;
    }

    public abstract void fillSummary(Range target);
    
    @Override
    public final int getCount() {
        return timestamps.size();
    }

    @Override
    public final ValueOperations getDoubleFactory() {
        return doubleFactory;
    }

    @Override
    public final ComparableSciList getDataList() {
        return timestamps;
    }

    @Override
    public final Class getDataClass() {
        return valueClass;
    }

    /**
     * Called by getStartSummary with the read lock held. With sorted x-values the extent is the
     * first and last entries; otherwise the range is handed to applyAll over the whole list.
     */
    public final void fillExtent(Range range) {
        if (rangeState.sortedX){
            Comparable minVal;
            Comparable maxVal;

            if (!timestamps.isEmpty()) {
                minVal = (Comparable) timestamps.get(0);
                maxVal = (Comparable) timestamps.get(timestamps.size() - 1);
            } else {
                // For an empty list min is set to the type's maximum and max to its minimum, an
                // inverted range.
                minVal = (Comparable) valueFactory.getMaxValue();
                maxVal = (Comparable) valueFactory.getMinValue();
            }

            range.setRange(minVal, maxVal);
        }else {
            timestamps.applyAll(range);
        }
    }

    @Override
    public final Range computeRangeSummary(ChartAxis range) {
        Range result = null;
        IntegerRange tmpRange = new IntegerRange();
        double val1;
        double val2;

        val1 = range.getMin();
        val2 = range.getMax();
        final boolean categoryAxis = range.isCategoryAxis();
        clampRange(tmpRange, val1, val2, categoryAxis);

        // A valid index window is summarized by the subclass; otherwise the result spans the full
        // Double range from doubleFactory.
        if (tmpRange.isValid()) {
            result = getRangeValue(tmpRange);
        } else {
            Comparable<?> minVal = (Comparable<?>) doubleFactory.getMinValue();
            Comparable<?> maxVal = (Comparable<?>) doubleFactory.getMaxValue();

            // result stays null when no factory is registered for Double.
            ListFactory createRangeInstance = (ListFactory) RangeFactory.rangeFactories.get(doubleClass);
            if (createRangeInstance != null) {
                result = (Range) createRangeInstance.create();
                result.setRange(minVal, maxVal);
            }
        }

        return result;
    }

    @Override
    public final void applyRange(IntegerRange out, ChartAxis range) {
        // Same window computation as computeRangeSummary, but the index window itself is returned
        // to the caller through out.
        clampRange(out, range.getMin(), range.getMax(), range.isCategoryAxis());
    }

    @Override
    public final void removeObserver(RedrawCallback observer) {
        synchronized (observersLock) {
            valueSeriesList.remove(observer);
        }
    }

    @Override
    public final void onDetach() {
    }

    @Override
    public final Range getStartSummary() {
        // Returns the shared valueSummary filled with the x-value extent.
        Range val = this.valueSummary;
        lock.readLock();
        try {
            fillExtent(val);
        } finally {
            lock.unlockRead();
        }
        return val;
    }
}
