/*
 * Keeps the latest bytes, at most capacity (128), in a fixed array used as a ring: writing to a
 * full buffer overwrites the oldest slot instead of growing. head is -1 while data holds elements
 * in order from slot 0, and otherwise marks the slot last written. Reads, replacements and
 * removals by index map positions through ListTypeRegistry.wrapIndex with size and head, and
 * getArray rotates data back into order and resets head so the result reads from slot 0. Inserts
 * and subList are refused.
 */
package app.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import android.support.v4.media.session2.PrimitiveArrays;

import java.util.Arrays;
import java.util.List;

public class ByteFifoBuffer extends ByteSciList {

    public static final Parcelable.Creator CREATOR = new android.support.v4.media.ByteListCreator(2);
    public final int capacity;
    /**
     * Holds the smaller rotated part in getArray; that part is at most half of 128, which is 64.
     */
    public final byte[] scratch;
    public int head = -1;

    public ByteFifoBuffer() {
        super(128);
        this.capacity = 128;
        this.scratch = new byte[64];
    }

    @Override
    public void appendBytes(int length, byte[] bytes) {
        // without a wrapped head, new items go right after the last one
        int start;
        // When wrapped, or when an unwrapped buffer is full, writing starts at the slot after head
        // modulo capacity, clamped so it never passes size. Example: head -1 and size 128 give
        // head 0, so the first new byte replaces slot 0.
        if (this.head >= 0 || (start = this.size) == this.capacity) {
            this.head = (this.head + 1) % this.capacity;
            if (this.head > this.size) {
                this.head = this.size;
            }
            start = this.head;
        }
        int lenTillEnd = this.capacity - start;
        // Longer than the capacity: only the last 128 bytes are kept, e.g. 200 bytes are copied
        // from offset 72 into slots 0 to 127, leaving a full, unwrapped buffer.
        if (length > this.capacity) {
            System.arraycopy(bytes, length - this.capacity, this.data, 0, this.capacity);
            this.head = -1;
            this.size = this.capacity;
        } else if (length < lenTillEnd) {
            System.arraycopy(bytes, 0, this.data, start, length);
            this.size = Math.min(this.size + length, this.capacity);
            this.head = start + length - 1;
        } else {
            // Crosses the array end: start 120 and length 20 put 8 bytes in slots 120 to 127 and
            // 12 in slots 0 to 11, so head is 11. A length exactly reaching the end gives
            // lenAfterEnd 0 and head -1.
            int lenAfterEnd = length - lenTillEnd;
            System.arraycopy(bytes, 0, this.data, start, lenTillEnd);
            System.arraycopy(bytes, lenTillEnd, this.data, 0, lenAfterEnd);
            this.size = Math.min(this.size + length, this.capacity);
            this.head = lenAfterEnd - 1;
        }
        this.modCount++;
    }

    @Override
    public void append(byte value) {
        // without a wrapped head, the new item goes right after the last one
        int position;
        if (this.head >= 0 || (position = this.size) == this.capacity) {
            this.head = (this.head + 1) % this.capacity;
            if (this.head > this.size) {
                this.head = this.size;
            }
            position = this.head;
        }
        this.data[position] = value;
        // size stops at capacity; once full, each append only moves head.
        this.size = Math.min(this.size + 1, this.capacity);
        this.modCount++;
    }

    @Override
    public final void getValues(DoubleValues xValues, IntegerValues indexes) {
        int indexesCount = indexes.size();
        // The array is fetched after setSize, as resizing may replace it.
        xValues.setSize(indexesCount);
        double[] xVals = xValues.getItemsArray();
        int[] ii = indexes.getItemsArray();
        PrimitiveArrays.instance.gatherByte(this.data, this.head, xVals, ii, indexesCount);
    }

    @Override
    public void clear() {
        // An empty buffer returns early and leaves modCount as it was.
        if (this.size > 0) {
            Arrays.fill(this.data, 0, this.size, (byte) 0);
            this.size = 0;
            this.head = -1;
            this.modCount++;
        }
    }

    @Override
    public boolean insertRange(byte[] source, int startIndex, int shiftAmount) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean insert(int atIndex, byte value) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public final byte getByteAt(int index) {
        int offset = ListTypeRegistry.wrapIndex(index, this.size, this.head);
        return this.data[offset];
    }

    @Override
    public final byte[] getArray() {
        // Rotates in place: h is the oldest slot and len the count from h to size. Example: size
        // 128, head 9 give h 10 and len 118, so slots 0 to 9 go to scratch, slots 10 to 127 move
        // down to 0, and scratch fills 118 to 127.
        if (this.head >= 0) {
            int h = this.head + 1;
            int len = this.size - h;
            if (h < len) {
                // shift items up to start of array
                System.arraycopy(this.data, 0, this.scratch, 0, h);
                System.arraycopy(this.data, h, this.data, 0, len);
                System.arraycopy(this.scratch, 0, this.data, len, h);
                Arrays.fill(this.scratch, 0, h, (byte) 0);
            } else {
                // shift items to start of array
                System.arraycopy(this.data, h, this.scratch, 0, len);
                System.arraycopy(this.data, 0, this.data, len, h);
                System.arraycopy(this.scratch, 0, this.data, 0, len);
                Arrays.fill(this.scratch, 0, len, (byte) 0);
            }
            this.head = -1;
        }
        // Returns the live backing array, not a copy; only slots below size are elements.
        return this.data;
    }

    @Override
    public void deleteRange(int index, int count) {
        int startIndex = ListTypeRegistry.wrapIndex(index, this.size, this.head);
        int endIndex = ListTypeRegistry.wrapIndex(index + count, this.size, this.head);
        int newSize = this.size - count;
        // count > 0 keeps an empty removal out of this branch, since index and index + 0 map to
        // the same slot.
        if (endIndex <= startIndex && count > 0) { // looped to get first bytes
            this.head -= endIndex;
            System.arraycopy(this.data, endIndex, this.data, 0, newSize);
        } else {
            final int lenToShift = this.size - endIndex;
            // The tail from endIndex moves down over the removed slots; head drops by count only
            // if it was at or after startIndex.
            System.arraycopy(this.data, endIndex, this.data, startIndex, lenToShift);
            if (startIndex <= this.head) {
                this.head -= count;
            }
        }
        // Freed slots at the end are zeroed before size shrinks.
        Arrays.fill(this.data, newSize, this.size, (byte) 0);
        this.size = newSize;
        this.modCount++;
    }

    @Override
    public byte replaceAt(int index, byte value) {
        int p = ListTypeRegistry.wrapIndex(index, this.size, this.head);
        final byte replacedValue = this.data[p];
        this.data[p] = value;
        // A replacement also advances modCount.
        this.modCount++;
        return replacedValue;
    }

    @Override
    public final List<Byte> subList(int start, int end) {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written after the parent's fields, so restoring must read capacity and head after them.
        out.writeInt(this.capacity);
        out.writeInt(this.head);
    }
}
