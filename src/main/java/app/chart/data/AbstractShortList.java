/*
 * Implements a list of short values on a backing short array plus a count of used elements,
 * leaving storage to subclasses through abstract hooks such as valueAt, append, insert,
 * removeElementAt and replaceAt. The public List-style methods check indexes, unbox Short
 * arguments and then delegate to those hooks, so a subclass such as a ring buffer can change where
 * an element physically lives without touching this logic. Range queries that depend on order go
 * through linearize, which a subclass may override to reorder data first. Slots from size to the
 * end of data are spare capacity, not list elements.
 */
package app.chart.data;

import android.os.Parcel;

import app.util.DemoModeContent;
import android.support.v4.media.session2.PrimitiveArrays;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public abstract class AbstractShortList implements ShortArraySource {
    /**
     * Backing storage; its length is the current capacity and only size of its slots hold
     * elements.
     */
    public short[] data;
    public int size;
    /**
     * Change counter that subclasses bump on every mutation; transient keeps it out of Java
     * serialization.
     */
    public transient int modCount;

    public AbstractShortList(int capacity)
    {
        // A capacity of 0 is accepted and gives an empty array.
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity < 0");
        }

        this.data = new short[capacity];
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        // Writes size, then the array length, then every slot of data, unused capacity included,
        // widened to int, so a reader must take them back in that order.
        out.writeInt(this.size);
        final int length = this.data.length;
        out.writeInt(length);
        final int[] newArray = new int[length];
        for (int i = 0; i < length; ++i) {
            newArray[i] = this.data[i];
        }
        out.writeIntArray(newArray);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final short[] getShortItems() {
        return this.linearize();
    }

    @Override
    public final Iterator iterator() {
        return new SeriesIterator(this, 0);
    }

    @Override
    public final boolean contains(Object what) {
        return this.indexOf(what) != -1;
    }

    @Override
    public final Comparable getMin() {
        // Min and max scan slots 0 to size-1 of data directly; the result does not depend on
        // order, so no linearize is needed here or in applyAll.
        return PrimitiveArrays.instance.minShort(this.data, this.size);
    }

    @Override
    public final Comparable getMax() {
        return PrimitiveArrays.instance.maxShort(this.data, this.size);
    }

    @Override
    public final void applyAll(Range r)
    {
        PrimitiveArrays.instance.minMaxShort(this.data, 0, this.size, r);
    }

    @Override
    public final void applyRange(int from, int to, Range r)
    {
        // Unlike applyAll, from and to are logical positions, so the data is linearized first to
        // make them match array slots.
        short[] ary = this.linearize();
        PrimitiveArrays.instance.minMaxShort(ary, from, to, r);
    }

    @Override
    public final boolean isEmpty() {
        return this.size == 0;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final Object[] toArray() {
        final int size = this.size;
        final Object[] ary = new Object[size];

        for (int i = 0; i < size; ++i) {
            ary[i] = this.get(i);
        }

        return ary;
    }

    @Override
    public final Object[] toArray(final Object[] array) {
        // Allocates a new array of the caller's component type only when the given one is shorter
        // than size; a longer one is filled from index 0 and its later slots are left as they
        // were.
        final Object[] array2 = (array.length < this.size) ? ((Object[])Array.newInstance(array.getClass().getComponentType(), this.size)) : array;
        final int size = this.size;
        for (int i = 0; i < size; ++i) {
            array2[i] = this.get(i);
        }
        return array2;
    }

    @Override
    public final boolean addAll(final int index, final Collection collection) {
        // index may equal size, which places the collection at the end.
        this.checkIndex(index);
        final short[] short1 = AbstractShortList.toShortArray(collection);
        return this.insertArray(short1, index, short1.length);
    }

    /**
     * Unboxes each element as Short: a null element throws NullPointerException and any other
     * type, such as an Integer, throws ClassCastException.
     */
    public static short[] toShortArray(final Collection collection) {
        DemoModeContent.requireNonNull(collection, "collection");
        final short[] ary = new short[collection.size()];
        final Iterator iterator = collection.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            ary[index] = (Short) iterator.next();
            ++index;
        }
        return ary;
    }
    /**
     * Position check for insertion, allowing 0 through size inclusive.
     */
    private void checkIndex(final int i) {
        if (i < 0 || i > this.size) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(i));
        }
    }

    /**
     * Element check for reads and writes, allowing 0 through size-1; an empty list rejects every
     * index.
     */
    private void checkElementIndex(int index) {
        if (index < 0 || index >= this.size) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    @Override
    public final boolean addAll(final Collection collection) {
        final short[] shortArray = AbstractShortList.toShortArray(collection);
        this.appendArray(shortArray, shortArray.length);
        return true;
    }

    @Override
    public final void add(int index, Object element)
    {
        // The cast runs before the null check, so a non-Short argument fails with
        // ClassCastException while null passes the cast and is rejected by requireNonNull.
        final Short item = (Short)element;
        DemoModeContent.requireNonNull(item, "object");
        this.checkIndex(index);
        insert(index, item.shortValue());
    }

    @Override
    public final boolean add(final Object o) {
        final Short item = (Short)o;
        DemoModeContent.requireNonNull(item, "object");
        this.append(item);
        return true;
    }

    @Override
    public final Object set(final int index, final Object o) {
        final Short n = (Short)o;
        DemoModeContent.requireNonNull(n, "object");
        this.checkElementIndex(index);
        // Returns the previous value, boxed from the short that replaceAt gives back.
        return this.replaceAt(index, n);
    }

    @Override
    final public Short get(final int i) {
        this.checkElementIndex(i);
        return this.valueAt(i);
    }

    @Override
    public final int indexOf(final Object o) {
        // Only Short matches, so indexOf(Integer.valueOf(5)) returns -1 even when the list holds
        // (short) 5.
        if (o == null || !(o instanceof Short)) {
            return -1;
        }
        // Walks logical positions through valueAt, so for a ring buffer the result is the logical
        // index, not the array slot.
        final short shortValue = (short)o;
        for (int i = 0; i < this.size; ++i) {
            if (shortValue == this.valueAt(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(final Object o) {
        if (o == null || !(o instanceof Short)) {
            return -1;
        }
        final short shortValue = (short)o;
        // Scans from the last logical position down to 0, so the first hit is the last occurrence.
        for (int i = this.size - 1; i >= 0; --i) {
            if (shortValue == this.valueAt(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final ListIterator listIterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ListIterator listIterator(final int n) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Short remove(final int index) {
        this.checkElementIndex(index);
        // Reads the value before removal because removeElementAt moves later elements into this
        // position.
        final Short value = this.valueAt(index);
        this.removeElementAt(index, 1);
        return value;
    }

    @Override
    public final boolean remove(final Object o) {
        // null is rejected here, although indexOf alone would return -1 for it.
        DemoModeContent.requireNonNull(o, "object");
        final int index = this.indexOf(o);
        if (index != -1) {
            this.removeElementAt(index, 1);
            return true;
        }
        return false;
    }

    /**
     * Removes n2 elements starting at index n. n2 must lie in 0 through size - n.
     */
    @Override
    public final void removeRange(final int n, final int n2) {
        // checkIndex lets n equal size, which then only passes with a count of 0; with size 10 and
        // n 7, for example, the count may be 0 through 3.
        this.checkIndex(n);
        if (n2 < 0) {
            throw new IndexOutOfBoundsException("count");
        }
        if (size() - n < n2) {
            throw new IndexOutOfBoundsException("count");
        }
        this.removeElementAt(n, n2);
    }

    @Override
    public final boolean removeAll(final Collection collection) {
        DemoModeContent.requireNonNull(collection, "collection");
        boolean b = false;
        // Walks backward so each removal shifts only positions already visited, keeping the lower
        // indexes still to check valid.
        for (int i = this.size - 1; i >= 0; --i) {
            final Short s = this.valueAt(i);
            if (collection.contains(s)) {
                // Removes the element at the current index.
                this.removeElementAt(i, 1);
                b = true;
            }
        }
        return b;
    }

    @Override
    public final boolean retainAll(final Collection collection) {
        DemoModeContent.requireNonNull(collection, "collection");
        boolean b = false;
        // Same backward walk as removeAll, dropping each element the collection does not contain.
        for (int i = this.size - 1; i >= 0; --i) {
            final Short s = this.valueAt(i);
            if (!collection.contains(s)) {
                this.removeElementAt(i, 1);
                b = true;
            }
        }
        return b;
    }

    @Override
    public final boolean containsAll(final Collection collection) {
        // An empty collection gives true; each element is looked up with contains, so any
        // non-Short element makes the result false.
        final Iterator<?> iterator = collection.iterator();
        while (iterator.hasNext()) {
            if (!this.contains(iterator.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Storage hook that receives an array and how many of its values to append; addAll passes the
     * whole array.
     */
    public abstract void appendArray(short[] array, int n);

    public abstract void append(short o);

    /**
     * Receives a position already checked by checkIndex.
     */
    abstract public boolean insert(int index, short item);

    /**
     * Removes n elements starting at logical index i; callers check the bounds first.
     */
    public abstract void removeElementAt(int i, int n);

    public abstract short replaceAt(final int p0, final short p1);

    public abstract boolean insertArray(short[] data, int startIndex, int count);

    /**
     * Reads by logical index, which every caller here keeps within 0 to size-1.
     */
    public abstract short valueAt(final int p0);


    /**
     * Returns data unchanged because elements already sit at slots 0 to size-1; subclasses that
     * store them out of order override it.
     */
    public short[] linearize()
    {
        return this.data;
    }

}
