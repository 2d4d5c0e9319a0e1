/*
 * Keeps short values in a growable array, data, with size entries in use. Append, insert, remove
 * and replace work by moving elements with System.arraycopy. Capacity grows only through
 * ensureCapacity, doubling from the starting 128. Each mutating call that changes contents
 * increments modCount. subList returns a separate ShortList copied from the range, and getValues
 * uses PrimitiveArrays.gatherShort to write the values at the given indices into a DoubleValues.
 */
package app.chart.data;

import android.os.Parcelable;
import android.support.v4.media.ShortListCreator;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import android.support.v4.media.session2.PrimitiveArrays;

import java.util.Arrays;
import java.util.List;

public class ShortList extends AbstractShortList {
    public ShortList() {
        super(128);
    }

    public ShortList(ShortList other, int startIndex, int endIndex) {
        super(endIndex - startIndex);
        // Copies as many values as the new data array holds, beginning at other's startIndex, and
        // records endIndex - startIndex as size.
        System.arraycopy(other.data, startIndex, this.data, 0, this.data.length);
        this.size = endIndex - startIndex;
    }

    @Override
    public void appendArray(short[] values, int valuesSize) {
        // Always asks for size + valuesSize; no reallocation happens when the array already fits.
        ensureCapacity(size + valuesSize);
        System.arraycopy(values, 0, data, size, valuesSize);
        size += valuesSize;
        modCount++;
    }

    @Override
    public void append(short value) {
        // Reallocates only when every slot is used.
        if (size == data.length) {
            ensureCapacity(size + 1);
        }
        data[size++] = value;
        modCount++;
    }

    @Override
    public void clear() {
        if (size > 0) {
            // Zeroes the used range and keeps the capacity. Clearing an empty list does not touch
            // modCount.
            Arrays.fill(data, 0, size, (short) 0);
            size = 0;
            modCount++;
        }
    }

    @Override
    public void removeElementAt(int index, int count) {
        if (count > 0) {
            // num is the new size. Example: size 8, remove 2 at index 5 gives num 6; value 7 moves
            // to slot 5, and slots 6-7 are zeroed.
            int num = size - count;
            size = num;
            if (index < num) {
                System.arraycopy(data, index + count, data, index, num - index);
            }
            Arrays.fill(data, size, count + size, (short) 0);
            modCount++;
        }
    }

    @Override
    public boolean insert(int index, short item) {
        if (size == data.length) {
            ensureCapacity(size + 1);
        }
        // No shift is needed when inserting at index size, which appends.
        if (index < size) {
            System.arraycopy(data, index, data, index + 1, size - index);
        }
        data[index] = item;
        size++;
        modCount++;
        return true;
    }

    @Override
    public boolean insertArray(short[] values, int index, int valuesSize) {
        ensureCapacity(size + valuesSize);
        // The tail moves up by valuesSize before the new values fill the gap; inserting at index
        // size moves nothing.
        System.arraycopy(data, index, data, index + valuesSize, size - index);
        System.arraycopy(values, 0, data, index, valuesSize);
        size += valuesSize;
        modCount++;
        return true;
    }

    @Override
    public short replaceAt(int index, short newValue) {
        short previous = data[index];
        // Replacement increments modCount though the length does not change.
        modCount++;
        data[index] = newValue;
        return previous;
    }

    @Override
    public final void getValues(DoubleValues xValues, IntegerValues indices) {
        int count = indices.size();
        xValues.setSize(count);
        PrimitiveArrays.instance.gatherShort(data, -1, xValues.getItemsArray(), indices.getItemsArray(), count);
    }

    @Override
    public final short valueAt(int index) {
        return data[index];
    }

    private void ensureCapacity(int minCapacity) {
        if (data.length >= minCapacity) {
            return;
        }
        // Growth doubles the array, starts from 4 when it is empty, and jumps straight to
        // minCapacity when doubling falls short. For example, 128 needing 129 becomes 256.
        int capacity = data.length == 0 ? 4 : data.length * 2;
        if (capacity < minCapacity) {
            capacity = minCapacity;
        }
        if (capacity < size) {
            throw new IllegalArgumentException("capacity");
        }
        if (capacity != size) {
            if (capacity > 0) {
                short[] shorts = new short[capacity];
                if (size > 0) {
                    System.arraycopy(data, 0, shorts, 0, size);
                }
                data = shorts;
                return;
            }
            data = new short[0];
        }
    }

    @Override
    public final List subList(int start, int end) {
        // A negative start or an end beyond size throws IndexOutOfBoundsException; a start after
        // the end throws IllegalArgumentException.
        if (start < 0 || end > this.size) {
            throw new IndexOutOfBoundsException();
        }
        if (start > end) {
            throw new IllegalArgumentException();
        }
        // Returns a newly built ShortList holding copied values rather than a view.
        return new ShortList(this, start, end);
    }

    public static final Parcelable.Creator CREATOR = new ShortListCreator(8);
}
