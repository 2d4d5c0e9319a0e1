/*
 * Wraps LongFifoBuffer2 as a ComparableSciList of Long that reports itself sorted and evenly
 * spaced unconditionally. Searches go through PrimitiveArrays.searchLong on getRawArray() and
 * count, with the ascending flag fixed at true. No check of the stored values is made at any
 * point.
 */
package app.chart.data;

import android.os.Parcelable;
import android.support.v4.media.session.LongListCreator;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

/**
 * Every mutator passes straight to LongFifoBuffer2, whose two insert methods throw
 * UnsupportedOperationException.
 */
public final class LongSortedList extends LongFifoBuffer2 implements ComparableSciList<Long> {
    @Override
    public boolean isEvenlySpaced() {
        // Constant; no state backs this answer.
        return true;
    }

    @Override
    public boolean isSorted() {
        return true;
    }

    @Override
    public int binarySearch(Comparable comparable, SearchMode searchMode) {
        // Casting to Long means keys of any other type throw ClassCastException.
        return PrimitiveArrays.instance.searchLong(getRawArray(), count, true, (Long) comparable, searchMode);
    }

    @Override
    public void appendArray(long[] values, int valuesSize) {
        super.appendArray(values, valuesSize);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean insertArray(long[] values, int index, int valuesSize) {
        // The base class throws UnsupportedOperationException.
        return super.insertArray(values, index, valuesSize);
    }

    @Override
    public void append(long value) {
        super.append(value);
    }

    @Override
    public boolean insertAt(int index, long item) {
        // The base class throws UnsupportedOperationException.
        return super.insertAt(index, item);
    }

    @Override
    public void deleteRange(int index, int count) {
        super.deleteRange(index, count);
    }

    @Override
    public long replaceAt(int index, long newValue) {
        // Returns the previous value from the base class; neither property is rechecked.
        return super.replaceAt(index, newValue);
    }

    public static final Parcelable.Creator CREATOR = new LongListCreator(3);
}
