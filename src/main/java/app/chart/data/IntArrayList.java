/*
 * Growable int list in which buffer holds the elements in its first count positions and
 * ensureCapacity enlarges it on demand. insertAt, insertArray and deleteRange shift the tail with
 * System.arraycopy, and clear and deleteRange set freed positions to 0. Each mutation that takes
 * effect increments modCount. getValues copies chosen elements into a DoubleValues as doubles, and
 * subList creates a new IntArrayList holding a copy of the requested slice.
 */
package app.chart.data;

import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import android.support.v4.media.session2.PrimitiveArrays;

import java.util.Arrays;
import java.util.List;

public class IntArrayList extends AbstractIntList
{
    public static final Parcelable.Creator CREATOR = new android.support.v4.media.session.FloatListCreator(6);

    public IntArrayList()
    {
        super(128);
    }

    public IntArrayList(IntArrayList source, int fromIndex, int toIndex)
    {
        super(toIndex - fromIndex);
        // count is taken from buffer.length after that many elements are copied from fromIndex, so
        // the new list's size equals the length the base constructor allocated for toIndex -
        // fromIndex.
        System.arraycopy(source.buffer, fromIndex, buffer, 0, buffer.length);
        count = buffer.length;
    }

    @Override
    public void appendArray(int[] values, int length)
    {
        ensureCapacity(count + length);
        System.arraycopy(values, 0, buffer, count, length);
        count = count + length;
        modCount++;
    }

    @Override
    public void append(int value)
    {
        // Growth is requested only when every slot is in use, and the doubling in ensureCapacity
        // keeps a run of appends at amortized constant cost.
        if (count == buffer.length)
        {
            ensureCapacity(count + 1);
        }

        buffer[count] = value;
        count++;
        modCount++;
    }

    @Override
    public void clear()
    {
        if (count > 0)
        {
            Arrays.fill(buffer, 0, count, 0);
            count = 0;
            modCount++;
        }
    }

    /**
     * The new capacity is 4 for an empty buffer and otherwise twice the old length, raised to
     * minCapacity when that is larger; 128 slots and a request of 129 give 256 ints. A doubled
     * length that overflows is negative, so minCapacity is used instead.
     */
    private void ensureCapacity(int minCapacity)
    {
        if (buffer.length < minCapacity)
        {
            int newCapacity;
            if (buffer.length == 0)
            {
                newCapacity = 4;
            }
            else
            {
                newCapacity = buffer.length * 2;
            }

            if (newCapacity < minCapacity)
            {
                newCapacity = minCapacity;
            }

            if (newCapacity < count)
            {
                throw new IllegalArgumentException("capacity");
            }

            if (newCapacity != count)
            {
                int[] newBuffer;
                if (newCapacity > 0)
                {
                    newBuffer = new int[newCapacity];

                    if (count > 0)
                    {
                        System.arraycopy(buffer, 0, newBuffer, 0, count);
                    }

                    buffer = newBuffer;
                }
                else
                {
                    buffer = new int[0];
                }
            }
        }
    }

    @Override
    public boolean insertArray(int[] values, int index, int length)
    {
        ensureCapacity(count + length);
        // Opening the gap has to come before writing values, or the incoming ints would overwrite
        // the tail before it moved; with count 4, index 1 and length 2, elements 1..3 move to
        // 3..5.
        System.arraycopy(buffer, index, buffer, index + length, count - index);
        System.arraycopy(values, 0, buffer, index, length);
        count = count + length;
        modCount++;
        return true;
    }

    @Override
    public boolean insertAt(int index, int value)
    {
        if (count == buffer.length)
        {
            ensureCapacity(count + 1);
        }

        if (index < count)
        {
            System.arraycopy(buffer, index, buffer, index + 1, count - index);
        }

        buffer[index] = value;
        count++;
        modCount++;
        return true;
    }

    @Override
    public int replaceAt(int index, int value)
    {
        // Returns the int that was replaced; the size is unchanged but modCount still moves.
        int oldValue = buffer[index];
        modCount++;
        buffer[index] = value;
        return oldValue;
    }

    @Override
    public void deleteRange(int index, int length)
    {
        if (length > 0)
        {
            // After count -= length, count - index is the tail size: count 8, index 3 and length 2
            // leave count 6 and move elements 5..7 to 3..5, then positions 6..7 are zeroed.
            count -= length;

            if (index < count)
            {
                System.arraycopy(buffer, index + length, buffer, index, count - index);
            }

            Arrays.fill(buffer, count, count + length, 0);
            modCount++;
        }
    }

    @Override
    public final void getValues(DoubleValues values, IntegerValues indexes)
    {
        int size = indexes.size();
        values.setSize(size);
        double[] valuesArray = values.getItemsArray();
        int[] indexesArray = indexes.getItemsArray();
        // The ints are written into a double array, so every int converts exactly.
        PrimitiveArrays.instance.gatherInt(buffer, -1, valuesArray, indexesArray, size);
    }

    @Override
    public final List subList(int fromIndex, int toIndex)
    {
        // Out-of-range bounds throw IndexOutOfBoundsException before reversed bounds are checked,
        // and fromIndex == toIndex is allowed.
        if ((fromIndex < 0) || (toIndex > count))
        {
            throw new IndexOutOfBoundsException();
        }
        else if (fromIndex > toIndex)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            return new IntArrayList(this, fromIndex, toIndex);
        }
    }

    @Override
    public final int readAt(int index)
    {
        return buffer[index];
    }

}
