/*
 * Byte list built on ByteFifoBuffer that reports itself both sorted and evenly spaced without
 * looking at its contents, and answers lookups with a binary search over the backing array through
 * PrimitiveArrays. Every other override only forwards to the buffer, and the two index inserts run
 * the buffer's insert before throwing.
 */
package app.chart.data;

import android.os.Parcelable;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

public final class ByteRangeList extends ByteFifoBuffer implements ComparableSciList
{
    /**
     * Android's Parcel machinery looks up this Creator by the field name CREATOR.
     */
    public static final Parcelable.Creator CREATOR = new android.support.v4.media.ByteListCreator(3);

    @Override
    public final int binarySearch(final Comparable value, final SearchMode SearchMode) {
        // A Comparable of any other type fails here with ClassCastException before PrimitiveArrays
        // is reached.
        Byte byteValue = (Byte) value;
        return PrimitiveArrays.instance.searchByte(this.getArray(), this.size, true, byteValue, SearchMode);
    }

    @Override
    public final boolean isSorted() {
        return true;
    }

    @Override
    public final void appendBytes(int count, byte[] array) {
        super.appendBytes(count, array);
    }

    @Override
    public final void clear() {
        super.clear();
    }

    @Override
    public final boolean insertRange(final byte[] array, final int index, final int length) {
        super.insertRange(array, index, length);
        // Always throws.
        throw null;
    }

    @Override
    public final boolean isEvenlySpaced() {
        return true;
    }

    @Override
    public final void append(byte b) {
        super.append(b);
    }

    @Override
    public final boolean insert(final int index, final byte value) {
        super.insert(index, value);
        // Always throws.
        throw null;
    }

    @Override
    public final void deleteRange(int index, int numberItems) {
        super.deleteRange(index, numberItems);
    }

    @Override
    public final byte replaceAt(int index, byte value) {
        return super.replaceAt(index, value);
    }
}
