/*
 * Fixed-capacity ring buffer of 128 longs: once full, each new value overwrites the oldest one.
 * head is -1 while values sit in order from slot 0; otherwise it marks the slot of the most recent
 * write, and logical indexes are mapped to slots through ListTypeRegistry.wrapIndex. getRawArray
 * rotates the buffer back into order and resets head, using a half-size scratch array. Inserts and
 * subList are rejected.
 */
package app.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import android.support.v4.media.session2.PrimitiveArrays;

import java.util.Arrays;
import java.util.List;

public class LongFifoBuffer2 extends AbstractLongList {
    /**
     * Half the capacity, enough for the smaller of the two segments that getRawArray rotates.
     */
    public final long[] scratch;
    /**
     * -1 while stored in order from slot 0; otherwise the slot written last.
     */
    public int head;
    public final int capacity;

    public LongFifoBuffer2() {
        super(128);
        this.head = -1;
        this.capacity = 128;
        this.scratch = new long[64];
    }

    @Override
    public final void getValues(final DoubleValues doubleValues, final IntegerValues integerValues) {
        final int size = integerValues.size();
        doubleValues.setSize(size);
        PrimitiveArrays.instance.gatherLong(this.buffer, this.head, doubleValues.getItemsArray(), integerValues.getItemsArray(), size);
    }

    @Override
    public void appendArray(final long[] array, final int n) {
        // First points head at the slot where writing starts: the next free slot while unwrapped
        // and not full, else the slot after the last write, wrapping to 0 and capped at count.
        if (this.head < 0 && this.count != this.capacity) {
            this.head = this.count;
        } else {
            ++this.head;
            this.head %= this.capacity;
            if (this.head > this.count) {
                this.head = this.count;
            }
        }
        // Length of the free run from head to the end of the array before wrapping.
        final int capacity = this.capacity - this.head;
        // More than capacity values: only the last 128 are kept, written in order from slot 0, so
        // head returns to -1.
        if (n > this.capacity) {
            System.arraycopy(array, n - this.capacity, this.buffer, 0, this.capacity);
            this.head = -1;
            this.count = this.capacity;
        } else if (n < capacity) {
            System.arraycopy(array, 0, this.buffer, this.head, n);
            this.count = Math.min(this.count + n, this.capacity);
            this.head = this.head + n - 1;
        } else {
            // Wraps around: with count 100, head -1 and n 40, head becomes 100 and the run is 28,
            // so 28 values go to slots 100 to 127, 12 to slots 0 to 11, count becomes 128 and head
            // 11.
            final int n2 = n - capacity;
            System.arraycopy(array, 0, this.buffer, this.head, capacity);
            System.arraycopy(array, capacity, this.buffer, 0, n2);
            this.count = Math.min(this.count + n, this.capacity);
            this.head = n2 - 1;
        }
        ++this.modCount;
    }

    @Override
    public void append(long s) {
        // While not full and not wrapped, values are appended linearly and head stays unset
        int index;
        if (this.head < 0 && this.count != this.capacity) {
            index = this.count;
        } else {
            // Once full, head moves one slot on, wrapping at capacity, so the write replaces the
            // oldest value; the first append to a full, unwrapped buffer writes slot 0.
            ++this.head;
            this.head %= this.capacity;
            // Caps head at count, so a buffer that is not yet full writes into its next free slot.
            if (this.head > this.count) {
                this.head = this.count;
            }
            index = this.head;
        }
        this.buffer[index] = s;
        // count stops at capacity, because an overwrite adds no element.
        this.count = Math.min(this.count + 1, this.capacity);
        ++this.modCount;
    }

    @Override
    public void clear() {
        if (this.count > 0) {
            // Zeroes only the used slots and returns to the unwrapped state.
            Arrays.fill(this.buffer, 0, this.count, 0L);
            this.count = 0;
            this.head = -1;
            ++this.modCount;
        }
    }

    @Override
    public boolean insertAt(final int n, final long n2) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean insertArray(final long[] array, final int n, final int n2) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public final long readAt(final int n) {
        final int wrapIndex = ListTypeRegistry.wrapIndex(n, this.count, this.head);
        return this.buffer[wrapIndex];
    }

    @Override
    public final long[] getRawArray() {
        // Rotates only when wrapped: the n slots 0 to head hold the newest values and the n2 slots
        // after them the oldest, and the smaller segment is parked in scratch. With head 29 and
        // count 128, slots 0 to 29 go to scratch, slots 30 to 127 move to 0 to 97 and scratch
        // fills 98 to 127.
        if (this.head >= 0) {
            final int n = this.head + 1;
            final int n2 = this.count - n;
            if (n < n2) {
                System.arraycopy(this.buffer, 0, this.scratch, 0, n);
                System.arraycopy(this.buffer, n, this.buffer, 0, n2);
                System.arraycopy(this.scratch, 0, this.buffer, n2, n);
                Arrays.fill(this.scratch, 0, n, 0L);
            } else {
                System.arraycopy(this.buffer, n, this.scratch, 0, n2);
                System.arraycopy(this.buffer, 0, this.buffer, n2, n);
                System.arraycopy(this.scratch, 0, this.buffer, 0, n2);
                Arrays.fill(this.scratch, 0, n2, 0L);
            }
            // The array is now in order from slot 0, so later reads need no wrapping.
            this.head = -1;
        }
        // Returns the live buffer, whose length is the capacity whatever count is.
        return this.buffer;
    }

    @Override
    public void deleteRange(final int n, final int n2) {
        // Maps the logical start and end of the removed range to array slots.
        final int wrapIndex = ListTypeRegistry.wrapIndex(n, this.count, this.head);
        final int wrapIndex2 = ListTypeRegistry.wrapIndex(n + n2, this.count, this.head);
        final int count = this.count - n2;
        // When the end slot is not after the start slot and something is removed, the values from
        // the end slot onward move to slot 0 and head drops by that end slot; otherwise the values
        // after the range slide down over it, and head drops by the count if it lay at or after
        // the start slot.
        if (wrapIndex2 <= wrapIndex && n2 > 0) {
            this.head -= wrapIndex2;
            System.arraycopy(this.buffer, wrapIndex2, this.buffer, 0, count);
        } else {
            System.arraycopy(this.buffer, wrapIndex2, this.buffer, wrapIndex, this.count - wrapIndex2);
            if (wrapIndex <= this.head) {
                this.head -= n2;
            }
        }
        // Zeroes the slots freed at the tail.
        Arrays.fill(this.buffer, count, this.count, 0L);
        this.count = count;
        ++this.modCount;
    }

    @Override
    public long replaceAt(final int n, final long n2) {
        // Replaces by logical index through the wrap mapping and returns the old value.
        final int wrapIndex = ListTypeRegistry.wrapIndex(n, this.count, this.head);
        final long n3 = this.buffer[wrapIndex];
        this.buffer[wrapIndex] = n2;
        ++this.modCount;
        return n3;
    }

    @Override
    public final List subList(final int n, final int n2) {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // Writes capacity and head after the base fields, so a reader must take them in this order
        // after those fields.
        super.writeToParcel(parcel, n);
        parcel.writeInt(this.capacity);
        parcel.writeInt(this.head);
    }

    public static final Parcelable.Creator CREATOR = new android.support.v4.media.session.LongListCreator(2);
}
