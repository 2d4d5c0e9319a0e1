/*
 * Presents a ShortFifoBuffer as a sorted, evenly spaced list whose isSorted and isEvenlySpaced
 * always return true. binarySearch passes the array returned by linearize(), the size and a fixed
 * ascending flag to PrimitiveArrays.searchShort. The mutators hand their arguments to the base
 * class and keep no state of their own.
 */
package app.chart.data;

import android.os.Parcelable;
import android.support.v4.media.ShortListCreator;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

public final class ShortSortedList extends ShortFifoBuffer implements ComparableSciList {
    @Override
    public boolean isEvenlySpaced() {
        // Fixed answer; nothing tracks spacing as values change.
        return true;
    }

    @Override
    public boolean isSorted() {
        return true;
    }

    @Override
    public int binarySearch(Comparable comparable, SearchMode searchMode) {
        // The key is cast to Short, so other Comparable types throw ClassCastException.
        // linearize() is called on every search.
        return PrimitiveArrays.instance.searchShort(linearize(), size, true, (Short) comparable, searchMode);
    }

    @Override
    public void appendArray(short[] values, int valuesSize) {
        super.appendArray(values, valuesSize);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean insertArray(short[] values, int index, int valuesSize) {
        super.insertArray(values, index, valuesSize);
        // Always fails after delegating to the base class.
        throw null;
    }

    @Override
    public void append(short value) {
        super.append(value);
    }

    @Override
    public boolean insert(int index, short item) {
        super.insert(index, item);
        // Always fails after delegating to the base class.
        throw null;
    }

    @Override
    public void removeElementAt(int index, int count) {
        super.removeElementAt(index, count);
    }

    @Override
    public short replaceAt(int index, short newValue) {
        return super.replaceAt(index, newValue);
    }

    public static final Parcelable.Creator CREATOR = new ShortListCreator(6);
}
