/*
 * Stores long values in a growable array, buffer, with count live entries. Append, insert, delete
 * and replace work by shifting entries with System.arraycopy. Every call that changes contents
 * increments modCount, and all growth goes through ensureCapacity, which doubles the array.
 * subList builds a separate LongList2 by copying the requested range. getValues gathers the values
 * at given indices into a DoubleValues through PrimitiveArrays.gatherLong.
 */
package app.chart.data;

import android.os.Parcelable;
import android.support.v4.media.session.IntListCreator;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import android.support.v4.media.session2.PrimitiveArrays;

import java.util.Arrays;
import java.util.List;

public class LongList2 extends AbstractLongList {
    public LongList2() {
        // Starts with room for 128 values.
        super(128);
    }

    public LongList2(LongList2 other, int startIndex, int endIndex) {
        super(endIndex - startIndex);
        // Copies buffer.length values starting at startIndex and sets count to buffer.length. The
        // base constructor's sizing from endIndex - startIndex therefore decides how many values
        // are taken.
        System.arraycopy(other.buffer, startIndex, buffer, 0, buffer.length);
        count = buffer.length;
    }

    @Override
    public void append(long value) {
        // Grows only when full; after that, index count is a free slot.
        if (count == buffer.length) {
            ensureCapacity(count + 1);
        }
        buffer[count++] = value;
        modCount++;
    }

    @Override
    public void appendArray(long[] values, int valuesSize) {
        // Called on every append; it returns at once when there is already room.
        ensureCapacity(count + valuesSize);
        System.arraycopy(values, 0, buffer, count, valuesSize);
        count += valuesSize;
        modCount++;
    }

    @Override
    public void clear() {
        // An empty list is left alone with modCount unchanged. Otherwise the used slots are zeroed
        // and the array keeps its length.
        if (count > 0) {
            Arrays.fill(buffer, 0, count, 0);
            count = 0;
            modCount++;
        }
    }

    @Override
    public void deleteRange(int index, int count) {
        if (count > 0) {
            // The parameter count shadows the field, and num is the new size. Example: size 10,
            // delete 3 at index 2 gives num 7; values 5-9 move to 2-6, and slots 7-9 are zeroed.
            int num = this.count - count;
            this.count = num;
            if (index < num) {
                System.arraycopy(buffer, index + count, buffer, index, num - index);
            }
            Arrays.fill(buffer, this.count, count + this.count, 0);
            modCount++;
        }
    }

    @Override
    public boolean insertAt(int index, long item) {
        if (count == buffer.length) {
            ensureCapacity(count + 1);
        }
        if (index < count) {
            // Shifts the tail right by one unless inserting at the end (index == count).
            System.arraycopy(buffer, index, buffer, index + 1, count - index);
        }
        buffer[index] = item;
        count++;
        modCount++;
        return true;
    }

    @Override
    public boolean insertArray(long[] values, int index, int valuesSize) {
        ensureCapacity(count + valuesSize);
        // The tail must move before the values are copied in, or the copy would overwrite it.
        // Inserting 2 values at index 1 of [a, b, c] moves b and c to slots 3-4, then fills slots
        // 1-2.
        System.arraycopy(buffer, index, buffer, index + valuesSize, count - index);
        System.arraycopy(values, 0, buffer, index, valuesSize);
        count += valuesSize;
        modCount++;
        return true;
    }

    @Override
    public long replaceAt(int index, long newValue) {
        long previous = buffer[index];
        // A replacement counts as a modification even though the size is unchanged.
        modCount++;
        buffer[index] = newValue;
        return previous;
    }

    @Override
    public final void getValues(DoubleValues xValues, IntegerValues indices) {
        int count = indices.size();
        // xValues is sized to the number of indices before its backing array is fetched and
        // filled.
        xValues.setSize(count);
        PrimitiveArrays.instance.gatherLong(buffer, -1, xValues.getItemsArray(), indices.getItemsArray(), count);
    }

    @Override
    public final long readAt(int index) {
        return buffer[index];
    }

    private void ensureCapacity(int minCapacity) {
        if (buffer.length >= minCapacity) {
            return;
        }
        // An empty array grows to 4, otherwise it doubles, but never to less than minCapacity. For
        // example, 128 needing 129 becomes 256, and 128 needing 300 becomes 300.
        int capacity = buffer.length == 0 ? 4 : buffer.length * 2;
        if (capacity < minCapacity) {
            capacity = minCapacity;
        }
        if (capacity < count) {
            throw new IllegalArgumentException("capacity");
        }
        if (capacity != count) {
            if (capacity > 0) {
                long[] longs = new long[capacity];
                if (count > 0) {
                    System.arraycopy(buffer, 0, longs, 0, count);
                }
                buffer = longs;
                return;
            }
            buffer = new long[0];
        }
    }

    @Override
    public final List subList(int start, int end) {
        // A negative start or an end past count throws IndexOutOfBoundsException, and a reversed
        // range throws IllegalArgumentException. An empty range is allowed.
        if (start < 0 || end > count) {
            throw new IndexOutOfBoundsException();
        }
        if (start > end) {
            throw new IllegalArgumentException();
        }
        // The result is a new list filled by copying, not a view.
        return new LongList2(this, start, end);
    }

    public static final Parcelable.Creator CREATOR = new IntListCreator(5);
}
