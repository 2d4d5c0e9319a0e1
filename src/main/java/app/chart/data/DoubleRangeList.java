/*
 * Sorted, evenly spaced view of a DoubleFifoBuffer. isSorted and isEvenlySpaced answer true
 * without inspecting the data, and lookups are binary searches over the buffer's array. Every
 * append, insert, remove and set is forwarded unchanged to the superclass, so the buffer's own
 * bookkeeping decides the result.
 */
package app.chart.data;

import android.os.Parcelable;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

public final class DoubleRangeList extends DoubleFifoBuffer implements ComparableSciList
{
    /**
     * CREATOR is the field name that Android's Parcelable framework reads reflectively.
     */
    public static final Parcelable.Creator CREATOR = new android.support.v4.media.session.DoubleListCreator(5);

    @Override
    public final void appendArray(double[] values, int length) {
        super.appendArray(values, length);
    }

    @Override
    public final int binarySearch(Comparable value, SearchMode searchMode) {
        // The Comparable must be a Double; it is unboxed and searched in getData() together with
        // the buffer's count.
        return PrimitiveArrays.instance.searchDouble(this.getData(), this.count, true, ((Double) value).doubleValue(), searchMode);
    }

    @Override
    public final void clear() {
        super.clear();
    }

    @Override
    public final boolean insertArray(double[] values, int index, int length) {
        // Delegates to the buffer.
        return super.insertArray(values, index, length);
    }

    @Override
    public final boolean insertValue(int index, double value) {
        // Delegates to the buffer.
        return super.insertValue(index, value);
    }

    @Override
    public final boolean isEvenlySpaced() {
        return true;
    }

    @Override
    public final boolean isSorted() {
        return true;
    }

    @Override
    public final void appendValue(double value) {
        super.appendValue(value);
    }

    @Override
    public final void removeElements(int index, int length) {
        super.removeElements(index, length);
    }

    @Override
    public final double setValue(int index, double value) {
        return super.setValue(index, value);
    }
}
