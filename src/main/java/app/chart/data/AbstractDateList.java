/*
 * Keeps a list of dates as epoch-millisecond longs in data, of which the first size slots are in
 * use, and presents them both as java.util.Date objects through list methods and as raw longs and
 * min/max ranges for chart code. Storage changes are left to the abstract methods (append,
 * insertValue, setValue, valueAt, removeElements and the array variants). The list methods here
 * convert each Date with getTime, check the index and delegate, and every Date they hand back is
 * built fresh from a stored long. modCount is read by removeAll and retainAll to detect changes
 * made during their walk.
 */
package app.chart.data;

import android.os.Parcel;

import android.support.v4.media.session2.PrimitiveArrays;

import app.util.DemoModeContent;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public abstract class AbstractDateList implements LongArrayProvider {

    /**
     * Number of leading slots of data that hold values; data.length is the capacity and may be
     * larger.
     */
    public int size;
    public long[] data;

    /**
     * Change counter read by removeAll and retainAll; it is transient, and writeToParcel does not
     * write it either.
     */
    public transient int modCount;

    public AbstractDateList(int capacity) {
        // A capacity of 0 is allowed and gives an empty backing array.
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        data = new long[capacity];
    }

    @Override
    public final void applyRange(int offset, int count, Range range) {

        // Reads through getBuffer, which a subclass may override, while getMin, getMax and
        // applyAll read data directly; offset and count are passed on unchecked.
        final long[] values = getBuffer();

        final Range2 bufferRange = new LongScalablePoint();

        // One pass puts the min and max of the slice into bufferRange as boxed Longs, which are
        // then unboxed and wrapped as Dates.
        PrimitiveArrays.instance.minMaxLong(values, offset, count, bufferRange);

        range.setRange(new Date((Long) bufferRange.min), new Date((Long) bufferRange.max));
    }

    @Override
    public final Comparable getMin() {
        // Only the first size slots are scanned, so spare capacity never affects the result.
        return new Date(PrimitiveArrays.instance.minLong(data, size));
    }

    @Override
    public final Comparable getMax() {
        return new Date(PrimitiveArrays.instance.maxLong(data, size));
    }

    @Override
    public final void applyAll(Range range) {

        final Range2 bufferRange = new LongScalablePoint();

        PrimitiveArrays.instance.minMaxLong(data, 0, size, bufferRange);

        range.setRange(new Date((Long) bufferRange.min), new Date((Long) bufferRange.max));
    }

    @Override
    public final int size() {
        return size;
    }

    public abstract boolean insertValue(int index, long value);

    public abstract long setValue(int index, long value);

    public abstract long valueAt(int index);

    public abstract void append(long value);

    public abstract boolean insertArray(long[] value, int index, int count);

    public abstract void appendArray(long[] value, int count);

    public abstract void removeElements(int startIndex, int count);

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public long[] getValues() {
        // Returns the backing array itself, not a copy, including spare capacity past size(), so
        // callers must bound their reads by size().
        return getBuffer();
    }

    public long[] getBuffer() {
        return data;
    }

    // ---------------------------------------------------------------------
    // Internal
    // ---------------------------------------------------------------------

    public static long[] toLongArray(Collection collection) {
        // Converts in iterator order, e.g. two Dates at 0 and 1000 ms give {0, 1000}; a non-Date
        // element fails with ClassCastException at the cast.
        DemoModeContent.requireNonNull(collection, "collection");

        long[] result = new long[collection.size()];
        int i = 0;
        for (Iterator iterator = collection.iterator(); iterator.hasNext(); ++i) {
            Date date = (Date) iterator.next();
            result[i] = date.getTime();
        }
        return result;
    }

    private void checkIndex(int index) {
        // Insert-position check: index may equal size, so with size 3 the values 0 to 3 pass.
        if (index < 0 || index > size) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    private void checkElementIndex(int index) {
        // Element check: index must name an existing value, so with size 3 only 0 to 2 pass.
        if (index < 0 || index >= size) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    // ---------------------------------------------------------------------
    // List
    // ---------------------------------------------------------------------

    @Override
    public final boolean add(Object object) {
        DemoModeContent.requireNonNull(object, "object");
        Date date = (Date) object;

        append(date.getTime());
        return true;
    }

    @Override
    public final void add(int index, Object object) {
        DemoModeContent.requireNonNull(object, "object");
        Date date = (Date) object;

        // The cast runs before the index check, so a non-Date fails first even when the index is
        // also bad.
        checkIndex(index);
        insertValue(index, date.getTime());
    }

    @Override
    public final boolean addAll(Collection collection) {
        long[] values = toLongArray(collection);
        // An empty collection appends zero values and still returns true.
        appendArray(values, values.length);
        return true;
    }

    @Override
    public final boolean addAll(int index, Collection collection) {
        // The index is checked before converting, so an out-of-range index throws even for an
        // empty collection.
        checkIndex(index);
        long[] values = toLongArray(collection);
        return insertArray(values, index, values.length);
    }

    @Override
    public final boolean contains(Object object) {
        return indexOf(object) != -1;
    }

    @Override
    public final boolean containsAll(Collection collection) {
        for (Object element : collection) {
            if (!contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Date get(int index) {
        checkElementIndex(index);

        long value = valueAt(index);
        // A new Date per call, so changing the returned object does not change the stored value.
        return new Date(value);
    }

    @Override
    public final int indexOf(Object object) {
        // Matches by millisecond value, so a different Date instance with the same time is found;
        // null or any non-Date gives -1, which also makes contains false.
        if (object != null && object instanceof Date) {
            final long time = ((Date) object).getTime();
            for (int i = 0; i < size; i++) {
                if (time == valueAt(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return size == 0;
    }

    @Override
    public final Iterator iterator() {
        return new ElementIterator(this);
    }

    @Override
    public final int lastIndexOf(Object object) {
        if (object != null && object instanceof Date) {
            final long time = ((Date) object).getTime();
            for (int i = size - 1; i >= 0; i--) {
                if (time == valueAt(i)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        // Only forward iteration through iterator() is offered; both list iterators throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public final ListIterator listIterator(int location) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean remove(Object object) {
        DemoModeContent.requireNonNull(object, "object");
        // Only the first matching value is removed, even when the same time is stored several
        // times.
        int location = indexOf(object);
        if (location != -1) {
            removeElements(location, 1);
            return true;
        }
        return false;
    }

    @Override
    public final Date remove(int location) {
        checkElementIndex(location);

        // Read before removal so the returned Date holds the value that was removed.
        long value = valueAt(location);
        removeElements(location, 1);
        return new Date(value);
    }

    @Override
    public final boolean removeAll(Collection collection) {
        DemoModeContent.requireNonNull(collection, "collection");
        boolean result = false;

        // modCount is captured at the start and refreshed after each removal made here; any other
        // change to it during the loop throws ConcurrentModificationException.
        int expectedModCount = modCount;
        int remaining = size;

        while (remaining != 0) {
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            } else {
                if (remaining != 0) {
                    // The index is derived from the current size: with size 5 and remaining 5 the
                    // first pass reads index 0; if that value is removed and size drops to 4, the
                    // next pass reads 4 - 4 = 0 again, now the value that moved down, otherwise it
                    // reads 5 - 4 = 1.
                    int index = size - remaining--;
                    Date object = get(index);
                    if (collection.contains(object)) {
                        // Every earlier value was kept and so is not in the collection, so the
                        // first match indexOf finds is the value at index.
                        remove(object);
                        expectedModCount = modCount;
                        result = true;
                    }
                } else {
                    throw new NoSuchElementException();
                }
            }
        }
        return result;
    }

    @Override
    public final void removeRange(int startIndex, int count) {
        // values are removed starting at startIndex
        checkIndex(startIndex);
        // count must lie in 0..size - startIndex; count values from startIndex are removed.
        if (count < 0) {
            throw new IndexOutOfBoundsException("count");
        }
        // With size 10 and startIndex 7 only 3 values remain, so a count of 4 throws here.
        if (size - startIndex < count) {
            throw new IndexOutOfBoundsException("count");
        }
        removeElements(startIndex, count);
    }

    @Override
    public final boolean retainAll(Collection collection) {
        DemoModeContent.requireNonNull(collection, "collection");
        boolean result = false;

        // Same index walk as removeAll, but here the values the collection does not contain are
        // removed.
        int expectedModCount = modCount;
        int remaining = size;

        while (remaining != 0) {
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            } else {
                if (remaining != 0) {
                    int index = size - remaining--;
                    Date object = get(index);
                    if (!collection.contains(object)) {
                        remove(object);
                        expectedModCount = modCount;
                        result = true;
                    }
                } else {
                    throw new NoSuchElementException();
                }
            }
        }
        return result;
    }

    @Override
    public final Object set(int index, Object object) {
        DemoModeContent.requireNonNull(object, "object");
        Date date = (Date) object;

        checkElementIndex(index);
        // setValue returns the replaced long, which is wrapped so the caller gets the old Date.
        long result = setValue(index, date.getTime());
        return new Date(result);
    }

    @Override
    public final Object[] toArray() {
        Object[] result = new Object[size];
        for (int i = 0; i < size; ++i) {
            result[i] = get(i);
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Object[] toArray(Object[] array) {
        // An array that is large enough is filled in place and its slots past size are left as
        // they were; a shorter one is replaced by a new array of the same component type with
        // exactly size slots.
        Object[] result = (array.length < size) ? (Object[]) Array.newInstance(array.getClass().getComponentType(), size) : array;
        for (int i = 0; i < size; ++i) {
            result[i] = get(i);
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes size, then capacity, then the whole backing array including unused slots, so a
        // reader must take them back in that order.
        out.writeInt(size);
        out.writeInt(data.length);
        out.writeLongArray(data);
    }
}
