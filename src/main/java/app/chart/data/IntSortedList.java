/*
 * Exposes an IntFifoBuffer as a ComparableSciList of Integer that always reports itself sorted and
 * evenly spaced, with no check of the stored values. binarySearch passes getRawArray(), count and
 * true to PrimitiveArrays.searchInt.
 */
package app.chart.data;

import android.os.Parcelable;
import android.support.v4.media.session.IntListCreator;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

/**
 * Every mutator passes straight to IntFifoBuffer.
 */
public final class IntSortedList extends IntFifoBuffer implements ComparableSciList<Integer> {
    @Override
    public boolean isEvenlySpaced() {
        // Fixed answer; nothing is tracked when values change.
        return true;
    }

    @Override
    public boolean isSorted() {
        return true;
    }

    @Override
    public int binarySearch(Comparable comparable, SearchMode searchMode) {
        // The key is cast to Integer, so any other Comparable throws ClassCastException.
        return PrimitiveArrays.instance.searchInt(getRawArray(), count, true, (Integer) comparable, searchMode);
    }

    @Override
    public void appendArray(int[] values, int valuesSize) {
        super.appendArray(values, valuesSize);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean insertArray(int[] values, int index, int valuesSize) {
        // Forwards the base result, unlike the byte and date lists, which always return true.
        return super.insertArray(values, index, valuesSize);
    }

    @Override
    public void append(int value) {
        super.append(value);
    }

    @Override
    public boolean insertAt(int index, int item) {
        return super.insertAt(index, item);
    }

    @Override
    public void deleteRange(int index, int count) {
        super.deleteRange(index, count);
    }

    @Override
    public int replaceAt(int index, int newValue) {
        return super.replaceAt(index, newValue);
    }

    public static final Parcelable.Creator CREATOR = new IntListCreator(4);
}
