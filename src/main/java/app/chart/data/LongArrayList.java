/*
 * List of longs kept in data, with size counting the live elements, on top of AbstractDateList.
 * ensureCapacity grows data before appends and inserts, arraycopy shifts make room or close gaps,
 * removals and clear write 0L into vacated slots, and modCount advances on each mutation that
 * takes effect. subList copies a slice into a new LongArrayList through the copy constructor, and
 * getValues gathers selected longs into a DoubleValues.
 */
package app.chart.data;

import android.os.Parcelable;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;
import android.support.v4.media.session2.PrimitiveArrays;

import java.util.Arrays;
import java.util.List;

public class LongArrayList extends AbstractDateList
{
    public static final Parcelable.Creator CREATOR = new android.support.v4.media.ByteListCreator(4);

    public LongArrayList()
    {
        super(128);
    }

    public LongArrayList(LongArrayList source, int fromIndex, int toIndex) {
        super(toIndex - fromIndex);
        // Reads data.length elements from source starting at fromIndex, and size becomes toIndex -
        // fromIndex, for example 2 for (source, 3, 5).
        System.arraycopy(source.data, fromIndex, data, 0, data.length);
        size = toIndex - fromIndex;
    }

    @Override
    public void appendArray(long[] values, int length) {
        ensureCapacity(size + length);
        System.arraycopy(values, 0, data, size, length);

        size += length;

        ++modCount;
    }

    @Override
    public void append(long value) {
        // Only a full array triggers growth; data[size++] stores at the old size and then advances
        // it.
        if(size == data.length) {
            ensureCapacity(size + 1);
        }
        data[size++] = value;

        ++modCount;
    }


    @Override
    public void clear() {
        // The size is read once, and an empty list is left untouched, including modCount.
        final int length = this.size;
        if (length > 0) {
            Arrays.fill(this.data, 0, length, 0L);
            this.size = 0;
            ++this.modCount;
        }
    }

    /**
     * Resizing rule: an empty array grows to 4 and a non-empty one to double its length, unless
     * capacity asks for more; 8 slots with capacity 9 give 16, and with capacity 40 give 40.
     * Existing elements are copied into the new array before it replaces data.
     */
    private void ensureCapacity(final int capacity) {
        final long[] data = this.data;
        if (data.length < capacity) {
            int length;
            if (data.length == 0) {
                length = 4;
            }
            else {
                length = this.data.length * 2;
            }
            if (length < capacity) {
                length = capacity;
            }
            if (length < this.size) {
                throw new IllegalArgumentException("capacity");
            }
            if (length != this.size) {
                if (length > 0) {
                    final long[] data2 = new long[length];
                    final int size = this.size;
                    if (size > 0) {
                        System.arraycopy(data, 0, data2, 0, size);
                    }
                    this.data = data2;
                }
                else {
                    this.data = new long[0];
                }
            }
        }
    }

    @Override
    public boolean insertArray(long dates[], int startIndex, int numberDates) {
        this.ensureCapacity(this.size + numberDates);
        final long[] data = this.data;
        // numberDates positions are opened at startIndex by moving size - startIndex elements up,
        // then dates[0..numberDates-1] fill them; size 3, startIndex 0 and numberDates 2 move
        // elements 0..2 to 2..4.
        System.arraycopy(data, startIndex, data, startIndex + numberDates, this.size - startIndex);
        System.arraycopy(dates, 0, this.data, startIndex, numberDates);
        this.size += numberDates;
        ++this.modCount;
        return true;
    }

    @Override
    public void removeElements(int fromIndex, int toIndex) {
        // toIndex acts as the number of removed elements: with size 10, fromIndex 2 and toIndex 3,
        // size becomes 7, elements 5..9 move to 2..6, and slots 7..9 are set to 0L. A toIndex of
        // zero or less changes nothing.
        if (toIndex > 0) {
            this.size -= toIndex;
            if (fromIndex < this.size) {
                System.arraycopy(this.data, fromIndex + toIndex, this.data, fromIndex, this.size - fromIndex);
            }
            Arrays.fill(this.data, this.size, toIndex + this.size, 0L);
            ++this.modCount;
        }
    }

    @Override
    public final void getValues(DoubleValues values, IntegerValues valuesIndexes) {
        int size = valuesIndexes.size();
        values.setSize(size);
        double[] itemsArray = values.getItemsArray();
        int[] itemsArray2 = valuesIndexes.getItemsArray();
        PrimitiveArrays.instance.gatherLong(this.data, -1, itemsArray, itemsArray2, size);
    }

    @Override
    public final long valueAt(int index) {
        return this.data[index];
    }
    @Override
    public boolean insertValue(int index, final long value) {
        if(this.size == this.data.length) {
            this.ensureCapacity(this.size + 1);
        }
        // Inserting at size skips the shift and simply appends.
        if(index < this.size) {
            System.arraycopy(this.data, index, this.data, index + 1, this.size - index);
        }
        this.data[index] = value;
        ++this.size;
        ++this.modCount;
        return true;
    }

    @Override
    public long setValue(final int index, final long value) {
        // Returns the overwritten value; modCount increments although size stays the same.
        final long oldValue = this.data[index];
        ++this.modCount;
        this.data[index] = value;
        return oldValue;
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        // Bounds are validated first and reported as IndexOutOfBoundsException, and only in-range
        // but reversed indexes get IllegalArgumentException.
        if(fromIndex >= 0 && toIndex <= this.size)
        {
            if(fromIndex > toIndex)
            {
                throw new IllegalArgumentException();
            }
            return new LongArrayList(this, fromIndex, toIndex);
        }
        else
        {
            throw new IndexOutOfBoundsException();
        }
    }
}
