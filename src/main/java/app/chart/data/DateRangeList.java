/*
 * Long-backed list of dates in which each element is a long that binarySearch compares with
 * Date.getTime(), that is, milliseconds since the epoch. It extends LongFifoBuffer and claims to
 * be sorted and evenly spaced unconditionally. Every mutator, including the index inserts, only
 * forwards to the buffer or returns its result.
 */
package app.chart.data;

import android.os.Parcelable;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

import java.util.Date;

public final class DateRangeList extends LongFifoBuffer implements ComparableSciList
{
    /**
     * Exposed as CREATOR so Android's Parcelable lookup can rebuild instances.
     */
    public static final Parcelable.Creator CREATOR = new android.support.v4.media.DateListCreator(4);

    @Override
    public final void appendArray(long[] values, int length) {
        super.appendArray(values, length);
    }

    @Override
    public final int binarySearch(Comparable value, SearchMode searchMode) {
        // Only Date keys are accepted, and each is reduced to epoch milliseconds so it compares
        // directly with the stored longs; a date at 1000 ms is searched as 1000L.
        Date date = (Date) value;
        return PrimitiveArrays.instance.searchLong(this.getBuffer(), size, true, date.getTime(), searchMode);
    }

    @Override
    public final void clear() {
        super.clear();
    }

    @Override
    public final boolean insertArray(long[] values, int index, int length) {
        // Delegates to the base buffer.
        return super.insertArray(values, index, length);
    }

    @Override
    public final boolean insertValue(int index, long value) {
        // Delegates to the base buffer.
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
    public final void append(long value) {
        super.append(value);
    }

    @Override
    public final void removeElements(int index, int length) {
        super.removeElements(index, length);
    }

    @Override
    public final long setValue(int index, long value) {
        return super.setValue(index, value);
    }
}
