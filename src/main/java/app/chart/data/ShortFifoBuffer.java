/*
 * Ring buffer of up to 128 shorts: once full, each append overwrites the oldest value. The List
 * methods of AbstractShortList reach storage through valueAt, removeElementAt and replaceAt here,
 * which turn logical positions into slots with ListTypeRegistry.wrapIndex and head. Overriding
 * linearize means getShortItems and applyRange first rotate the array back into order. Insertion
 * and subList throw.
 */
package app.chart.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import android.support.v4.media.session2.PrimitiveArrays;

import java.util.Arrays;
import java.util.List;

public class ShortFifoBuffer extends AbstractShortList {
    /**
     * Sized to half the capacity, which always holds the smaller segment moved by linearize.
     */
    public final short[] scratch;
    /**
     * -1 while elements run in order from slot 0; otherwise the slot of the newest value.
     */
    public int head;
    public final int capacity;

    public ShortFifoBuffer() {
        super(128);
        this.head = -1;
        this.capacity = 128;
        this.scratch = new short[64];
    }

    @Override
    public final void getValues(final DoubleValues doubleValues, final IntegerValues integerValues) {
        final int size = integerValues.size();
        doubleValues.setSize(size);
        // Passes head, where ByteList2 passes -1.
        PrimitiveArrays.instance.gatherShort(this.data, this.head, doubleValues.getItemsArray(), integerValues.getItemsArray(), size);
    }

    @Override
    public void appendArray(final short[] array, final int n) {
        // Chooses the starting slot: the next free one while unwrapped and not full, else one past
        // the last write, wrapped at capacity and capped at size.
        if (this.head < 0 && this.size != this.capacity) {
            this.head = this.size;
        } else {
            ++this.head;
            this.head %= this.capacity;
            if (this.head > this.size) {
                this.head = this.size;
            }
        }
        // Room left between head and the end of the array.
        final int capacity = this.capacity - this.head;
        // An input longer than the capacity keeps just its last 128 values, copied in order from
        // slot 0, and head goes back to -1.
        if (n > this.capacity) {
            System.arraycopy(array, n - this.capacity, this.data, 0, this.capacity);
            this.head = -1;
            this.size = this.capacity;
        } else if (n < capacity) {
            System.arraycopy(array, 0, this.data, this.head, n);
            this.size = Math.min(this.size + n, this.capacity);
            this.head = this.head + n - 1;
        } else {
            // Splits the copy: the first part fills up to the end of the array, the rest starts at
            // slot 0; with size 128, head 100 and n 40, head becomes 101, 27 values go to 101 to
            // 127, 13 to 0 to 12 and head ends at 12.
            final int n2 = n - capacity;
            System.arraycopy(array, 0, this.data, this.head, capacity);
            System.arraycopy(array, capacity, this.data, 0, n2);
            this.size = Math.min(this.size + n, this.capacity);
            this.head = n2 - 1;
        }
        ++this.modCount;
    }

    @Override
    public void append(short s) {
        // While not full and not wrapped, values are appended linearly and head stays unset
        int index;
        if (this.head < 0 && this.size != this.capacity) {
            index = this.size;
        } else {
            // A full or wrapped buffer advances head with wraparound and writes there, replacing
            // the oldest value.
            ++this.head;
            this.head %= this.capacity;
            if (this.head > this.size) {
                this.head = this.size;
            }
            index = this.head;
        }
        this.data[index] = s;
        // size never passes capacity, since an overwrite does not add an element.
        this.size = Math.min(this.size + 1, this.capacity);
        ++this.modCount;
    }

    @Override
    public void clear() {
        if (this.size > 0) {
            // Clears only the used slots and returns to the unwrapped state.
            Arrays.fill(this.data, 0, this.size, (short)0);
            this.size = 0;
            this.head = -1;
            ++this.modCount;
        }
    }

    @Override
    public boolean insert(final int n, final short n2) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public boolean insertArray(final short[] array, final int n, final int n2) {
        throw new UnsupportedOperationException("Insert is not a supported operation on a FifoBuffer");
    }

    @Override
    public final short valueAt(final int n) {
        // Maps the logical index through head to the physical slot.
        final int wrapIndex = ListTypeRegistry.wrapIndex(n, this.size, this.head);
        return this.data[wrapIndex];
    }

    @Override
    public final short[] linearize() {
        // Only a wrapped buffer is rotated: slots 0 to head hold the newest n values and the n2
        // after them the oldest, and whichever segment is smaller goes through scratch. With head
        // 99 and size 128, n is 100 and n2 28, so slots 100 to 127 go to scratch, slots 0 to 99
        // move to 28 to 127 and scratch fills 0 to 27.
        if (this.head >= 0) {
            final int n = this.head + 1;
            final int n2 = this.size - n;
            if (n < n2) {
                System.arraycopy(this.data, 0, this.scratch, 0, n);
                System.arraycopy(this.data, n, this.data, 0, n2);
                System.arraycopy(this.scratch, 0, this.data, n2, n);
                Arrays.fill(this.scratch, 0, n, (short)0);
            } else {
                System.arraycopy(this.data, n, this.scratch, 0, n2);
                System.arraycopy(this.data, 0, this.data, n2, n);
                System.arraycopy(this.scratch, 0, this.data, 0, n2);
                Arrays.fill(this.scratch, 0, n2, (short)0);
            }
            this.head = -1;
        }
        // Now ordered from slot 0 with head -1; the array returned is the live storage.
        return this.data;
    }

    @Override
    public void removeElementAt(final int n, final int n2) {
        // Physical slots of the first removed position and of the first position after the range.
        final int wrapIndex = ListTypeRegistry.wrapIndex(n, this.size, this.head);
        final int wrapIndex2 = ListTypeRegistry.wrapIndex(n + n2, this.size, this.head);
        final int size = this.size - n2;
        // An end slot not after the start slot, with a non-zero count, moves the remaining values
        // from the end slot to slot 0 and lowers head by that slot; otherwise the tail slides down
        // over the range and head drops by the count when it lay at or after the start slot.
        if (wrapIndex2 <= wrapIndex && n2 > 0) {
            this.head -= wrapIndex2;
            System.arraycopy(this.data, wrapIndex2, this.data, 0, size);
        } else {
            System.arraycopy(this.data, wrapIndex2, this.data, wrapIndex, this.size - wrapIndex2);
            if (wrapIndex <= this.head) {
                this.head -= n2;
            }
        }
        // Zeroes the slots left free past the new size.
        Arrays.fill(this.data, size, this.size, (short)0);
        this.size = size;
        ++this.modCount;
    }

    @Override
    public short replaceAt(final int n, final short n2) {
        // Writes through the same logical-to-slot mapping as valueAt and returns the replaced
        // value.
        final int wrapIndex = ListTypeRegistry.wrapIndex(n, this.size, this.head);
        final short n3 = this.data[wrapIndex];
        this.data[wrapIndex] = n2;
        ++this.modCount;
        return n3;
    }

    @Override
    public final List subList(final int n, final int n2) {
        throw new UnsupportedOperationException("SubList is not a supported operation on a Fifo Buffer");
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        // Base fields come first, then capacity and head, the order a reader has to follow.
        super.writeToParcel(parcel, n);
        parcel.writeInt(this.capacity);
        parcel.writeInt(this.head);
    }

    /**
     * Android's Parcelable mechanism looks up this public static CREATOR field.
     */
    public static final Parcelable.Creator CREATOR = new android.support.v4.media.ShortListCreator(5);
}
