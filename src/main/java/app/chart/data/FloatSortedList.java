/*
 * Presents a FloatFifoBuffer as a sorted, evenly spaced list: both queries answer true without
 * looking at the data. binarySearch hands PrimitiveArrays.searchFloat the array from getData(),
 * the element count and a fixed ascending flag. The mutators pass their arguments to the base
 * class and keep no flags of their own.
 */
package app.chart.data;

import android.os.Parcelable;
import android.support.v4.media.session.FloatListCreator;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

public final class FloatSortedList extends FloatFifoBuffer implements ComparableSciList {
    @Override
    public boolean isEvenlySpaced() {
        // Constant answer; no spacing state is stored or updated.
        return true;
    }

    @Override
    public boolean isSorted() {
        return true;
    }

    @Override
    public int binarySearch(Comparable comparable, SearchMode searchMode) {
        // The key must be a Float, or the cast throws ClassCastException. Ascending is always
        // passed as true.
        return PrimitiveArrays.instance.searchFloat(getData(), count, true, (Float) comparable, searchMode);
    }

    @Override
    public void appendArray(float[] values, int valuesSize) {
        super.appendArray(values, valuesSize);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean insertArray(float[] values, int index, int valuesSize) {
        super.insertArray(values, index, valuesSize);
        // Always fails after delegating to the base class.
        throw null;
    }

    @Override
    public void appendValue(float value) {
        super.appendValue(value);
    }

    @Override
    public boolean insertValue(int index, float item) {
        super.insertValue(index, item);
        // Always fails after delegating to the base class.
        throw null;
    }

    @Override
    public void removeElements(int index, int count) {
        super.removeElements(index, count);
    }

    @Override
    public float setValue(int index, float newValue) {
        return super.setValue(index, newValue);
    }

    public static final Parcelable.Creator CREATOR = new FloatListCreator(5);
}
