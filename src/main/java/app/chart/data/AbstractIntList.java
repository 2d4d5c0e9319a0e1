/*
 * Implements the List-of-Integer operations over an int buffer whose first count slots are the
 * live elements, leaving storage to subclasses through the abstract hooks append, appendArray,
 * insertAt, insertArray, readAt, replaceAt and deleteRange. Public methods box or unbox, check
 * indexes, then call a hook, so a subclass decides only where elements sit in buffer. Searches and
 * element reads go through readAt, while applyAll, getMax and getMin pass buffer and count
 * straight to PrimitiveArrays and writeToParcel writes all of buffer. removeAll and retainAll
 * compare modCount across passes; nothing in this class increments it.
 */
package app.chart.data;

import android.os.Parcel;

import app.util.DemoModeContent;
import android.support.v4.media.session2.PrimitiveArrays;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public abstract class AbstractIntList implements IntList {
    /**
     * Number of live elements; buffer.length is the capacity and may be larger.
     */
    public int count;
    public int[] buffer;

    /**
     * Also left out of writeToParcel; within this class only removeAll and retainAll read it.
     */
    public transient int modCount;

    /**
     * Negative capacity is rejected; zero is allowed and gives an empty buffer, with count
     * starting at 0.
     */
    public AbstractIntList(int initialCapacity) {
        if (initialCapacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }
        this.buffer = new int[initialCapacity];
    }

    public int[] getRawArray() {
        return buffer;
    }

    @Override
    public final void applyAll(Range range) {
        // Passes the live length count, not buffer.length, so slots past the last element are not
        // in the scan.
        PrimitiveArrays.instance.minMaxInt(buffer, 0, count, range);
    }

    @Override
    public final void applyRange(int start, int count, Range range) {
        int[] a = getRawArray();
        // The count parameter shadows the field, and start and count go on unchecked against the
        // list size.
        PrimitiveArrays.instance.minMaxInt(a, start, count, range);
    }

    @Override
    public final Comparable getMax() {
        return PrimitiveArrays.instance.maxInt(buffer, count);
    }

    @Override
    public final Comparable getMin() {
        return PrimitiveArrays.instance.minInt(buffer, count);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is count, then capacity, then the whole buffer including unused slots past
        // count; a reader of the parcel must take the same three items in this order.
        out.writeInt(this.count);
        out.writeInt(buffer.length);
        out.writeIntArray(buffer);
    }

    @Override
    public final boolean add(Integer object) {
        DemoModeContent.requireNonNull(object, "object");
        append(object);
        return true;
    }

    @Override
    public final void add(int index, Integer object) {
        DemoModeContent.requireNonNull(object, "object");
        // checkIndex accepts index == count, so this form can also insert at the end; the boolean
        // returned by insertAt is dropped.
        checkIndex(index);
        insertAt(index, object);
    }

    @Override
    public final boolean addAll(Collection<? extends Integer> collection) {
        // A null element in the collection fails with NullPointerException while unboxing in
        // toIntArray; an empty collection still returns true.
        int[] other = toIntArray(collection);
        appendArray(other, other.length);
        return true;
    }

    @Override
    public final boolean addAll(int index, Collection<? extends Integer> collection) {
        // The index is checked before the collection is copied, so a bad index fails without
        // reading the collection.
        checkIndex(index);
        int[] other = toIntArray(collection);
        return insertArray(other, index, other.length);
    }

    public abstract void appendArray(int[] values, int count);

    @Override
    public final int[] asArray() {
        // Returns the backing array itself, sized to capacity; only indexes below count hold
        // elements.
        return getRawArray();
    }

    @Override
    public final boolean contains(Object object) {
        return indexOf(object) != -1;
    }

    @Override
    public final boolean containsAll(Collection<?> collection) {
        for (Object o : collection) {
            if (!contains(o)) {
                return false;
            }
        }
        return true;
    }

    public abstract void append(int value);

    public abstract boolean insertAt(int index, int value);

    public abstract boolean insertArray(int[] values, int startIndex, int count);

    @Override
    public final Integer get(int index) {
        checkElementIndex(index);
        return readAt(index);
    }

    public abstract int readAt(int index);

    @Override
    public final int indexOf(Object object) {
        // Only an Integer can match, so a Long or Short with the same numeric value gives -1, as
        // does null; contains relies on this too.
        if (object != null && object instanceof Integer) {
            int d = ((Integer) object);
            for (int i = 0; i < count; i++) {
                int value = readAt(i);
                if (d == value) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final boolean isEmpty() {
        return count == 0;
    }

    @Override
    public final Iterator<Integer> iterator() {
        return new LongListIterator(this);
    }

    @Override
    public final int lastIndexOf(Object object) {
        if ((object != null) && (object instanceof Integer)) {
            int d = ((Integer) object);
            for (int i = count - 1; i >= 0; i--) {
                int value = readAt(i);
                if (d == value) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public final ListIterator<Integer> listIterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ListIterator<Integer> listIterator(int i) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Integer remove(int index) {
        checkElementIndex(index);
        // The value is read first because deleteRange shifts later elements into this slot.
        int result = readAt(index);
        deleteRange(index, 1);
        return result;
    }

    public abstract void deleteRange(int index, int count);

    public abstract int replaceAt(int index, int value);

    @Override
    public final boolean remove(Object object) {
        DemoModeContent.requireNonNull(object, "object");
        // Only the first matching element is removed.
        int i = indexOf(object);
        if (i != -1) {
            deleteRange(i, 1);
            return true;
        }
        return false;
    }

    @Override
    public final void removeRange(int index, int count) {
        // removal starts at the given index
        checkIndex(index);
        if (count < 0) {
            throw new IndexOutOfBoundsException("count");
        }
        // index may equal count, in which case only a count of 0 passes. Example: with 10
        // elements, index 7 and count 4 fail because 10 - 7 = 3 is less than 4.
        if (this.count - index < count) {
            throw new IndexOutOfBoundsException("count");
        }
        deleteRange(index, count);
    }

    @Override
    public final boolean removeAll(Collection<?> collection) {
        DemoModeContent.requireNonNull(collection, "collection");
        boolean result = false;
        int expectedModCount = modCount;
        // Walks positions front to back: each pass decrements remaining and reads index count -
        // (remaining + 1). With four elements the first pass reads index 0; if it is removed count
        // drops to 3 and the next pass reads 3 - 3 = 0 again, now the former second element, while
        // a kept element moves the next read to index 1.
        int remaining = count;

        while (remaining != 0) {
            if (expectedModCount != modCount) {
                throw new ConcurrentModificationException();
            }
            if (remaining == 0) {
                throw new NoSuchElementException();
            } else {
                remaining -= 1;
                int lastRetIndex = (count - (remaining + 1));
                Integer toRemove = get(lastRetIndex);
                if (collection.contains(toRemove)) {
                    remove(toRemove);
                    // Resynced after its own removal so that only changes made elsewhere between
                    // passes raise ConcurrentModificationException.
                    expectedModCount = modCount;
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public final boolean retainAll(Collection<?> collection) {
        DemoModeContent.requireNonNull(collection, "collection");
        boolean result = false;
        int expectedModCount = modCount;
        // Same front-to-back walk as removeAll, but an element goes when the collection does not
        // contain it; an empty collection therefore removes every element.
        int remaining = count;

        while (remaining != 0) {
            if (expectedModCount != modCount) {
                throw new ConcurrentModificationException();
            }
            if (remaining == 0) {
                throw new NoSuchElementException();
            } else {
                remaining -= 1;
                int lastRetIndex = (count - (remaining + 1));
                Integer toRemove = get(lastRetIndex);
                if (!collection.contains(toRemove)) {
                    remove(toRemove);
                    expectedModCount = modCount;
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    public final Integer set(int index, Integer object) {
        DemoModeContent.requireNonNull(object, "object");
        checkElementIndex(index);
        // Returns the previous value reported by replaceAt.
        return replaceAt(index, object);
    }

    @Override
    public final int size() {
        return count;
    }

    @Override
    public final Object[] toArray() {
        int size = count;
        Object[] ta = new Object[size];
        for (int i = 0; i < size; i++) {
            ta[i] = get(i);
        }
        return ta;
    }

    @Override
    public final <T> T[] toArray(T[] array) {
        // A shorter array is replaced by a new one of the same component type sized to count; a
        // long enough array is filled in place and its slots from count on are left unchanged.
        if (array.length < count) {
            Class<?> c = array.getClass();
            @SuppressWarnings("unchecked")
            T[] ta = (T[]) Array.newInstance(
                    c.getComponentType(), count);
            array = ta;
        }

        int size = count;
        for (int i = 0; i < size; i++) {
            @SuppressWarnings("unchecked")
            T t = (T) get(i);
            // Storing an Integer into an array whose component type cannot hold it raises
            // ArrayStoreException.
            array[i] = t;
        }
        return array;
    }

    /**
     * Insertion bound: 0 to count inclusive, so the end position is allowed.
     */
    private void checkIndex(int index) {
        if (index < 0 || index > count) {
            throw new ArrayIndexOutOfBoundsException(
                    "SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    /**
     * Element bound: 0 to count - 1, so an empty list rejects every index.
     */
    private void checkElementIndex(int index) {
        if (index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    public static int[] toIntArray(Collection<? extends Integer> source) {
        DemoModeContent.requireNonNull(source, "collection");
        // The array is sized from size() before iterating, so the collection must not change size
        // during the copy.
        int[] result = new int[source.size()];
        int i = 0;
        for (Integer o : source) {
            result[i++] = o;
        }
        return result;
    }
}
