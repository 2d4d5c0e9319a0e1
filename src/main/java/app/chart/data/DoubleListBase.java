/*
 * Implements the common list behaviour for doubles over a primitive array, leaving storage changes
 * to the abstract valueAt, setValue, appendValue, appendArray, insertValue, insertArray and
 * removeElements. Public methods take boxed objects, check type, null and bounds, then call those
 * hooks. Searches read through valueAt, while getMin, getMax, applyAll and writeToParcel read the
 * data and count fields directly. Range statistics go to PrimitiveArrays.instance. The list size
 * is count, not data.length.
 */
package app.chart.data;

import static app.util.DemoModeContent.requireNonNull;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.support.v4.media.session2.PrimitiveArrays;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

// Base double list
public abstract class DoubleListBase implements DoubleArrayProvider {
    /**
     * Backing store; its length is the capacity and may exceed count.
     */
    public double[] data;
    public int count;
    /**
     * Compared by removeAll, retainAll and the iterator to detect changes during a walk; it is
     * transient and is not written to the parcel either.
     */
    public transient int modCount;

    public DoubleListBase(final int capacity) {
        if (capacity >= 0) {
            data = new double[capacity];
        } else {
            throw new IllegalArgumentException("capacity < 0");
        }
    }

    /**
     * Unboxes each element as a Double into an array sized by collection.size(); a non-Double
     * element throws ClassCastException and a null one throws NullPointerException.
     */
    @NonNull
    public static double[] toDoubleArray(final @NonNull Collection collection) {
        requireNonNull(collection, "collection");

        double[] doubles = new double[collection.size()];
        Iterator it = collection.iterator();

        int index = 0;
        while (it.hasNext()) {
            doubles[index] = (Double) it.next();
            ++index;
        }

        return doubles;
    }

    /**
     * Goes through getData(), which subclasses may override, and passes the caller's bounds
     * unchanged, whereas applyAll reads the field with 0 and count.
     */
    @Override
    public final void applyRange(final int startIndex, final int endIndex, final @NonNull Range range) {
        double[] data = getData();
        PrimitiveArrays.instance.minMaxDouble(data, startIndex, endIndex, range);
    }

    /**
     * The double result is autoboxed to satisfy the Comparable return type; count, not the
     * capacity, is what the helper is given as the size.
     */
    @Override
    public final Comparable getMin() {
        return PrimitiveArrays.instance.minDouble(data, count);
    }

    /**
     * The cast runs first, so a non-Double argument fails with ClassCastException; index may equal
     * count, which places the value at the end.
     */
    @Override
    public final void add(final int index, final Object object) {
        Double value = (Double) object;
        //noinspection ConstantConditions
        requireNonNull(value, "object");

        checkIndex(index);
        insertValue(index, value);
    }

    @Override
    public final void applyAll(final @NonNull Range range) {
        PrimitiveArrays.instance.minMaxDouble(data, 0, count, range);
    }

    /**
     * Walks by a remaining counter, reading index count - remaining, and removes matching values
     * by value; after each removal it adopts the new modCount so its own changes are not reported
     * as concurrent.
     */
    @Override
    public final boolean removeAll(@NonNull final Collection collection) {
        requireNonNull(collection, "collection");

        boolean modified = false;
        int expectedModCount = this.modCount;

        for (int remaining = count; remaining != 0; --remaining) {
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }

            if (remaining == 0) {
                throw new NoSuchElementException();
            }

            int lastIndex = this.count - remaining;
            Double obj = get(lastIndex);
            if (collection.contains(obj)) {
                modified = true;
                // obj is a boxed Double, so this resolves to remove(Object) and deletes the first
                // equal value, not a position.
                remove(obj);
                expectedModCount = modCount;
            }
        }

        return modified;
    }

    /**
     * Same walk as removeAll with the test inverted: values absent from the collection are
     * removed.
     */
    @Override
    public final boolean retainAll(@NonNull final Collection collection) {
        requireNonNull(collection, "collection");

        boolean modified = false;
        int expectedModCount = this.modCount;

        for (int remaining = count; remaining != 0; --remaining) {
            if (modCount != expectedModCount) {
                throw new ConcurrentModificationException();
            }

            if (remaining == 0) {
                throw new NoSuchElementException();
            }

            int lastIndex = this.count - remaining;
            Double obj = get(lastIndex);
            if (!collection.contains(obj)) {
                modified = true;
                remove(obj);
                expectedModCount = modCount;
            }
        }

        return modified;
    }

    @Override
    public final Object set(final int index, final Object object) {
        Double value = (Double) object;
        //noinspection ConstantConditions
        requireNonNull(value, "object");

        checkElementIndex(index);
        return setValue(index, value);
    }

    @Override
    public final Comparable getMax() {
        return PrimitiveArrays.instance.maxDouble(data, count);
    }

    @Override
    public final boolean add(final Object object) {
        Double value = (Double) object;
        //noinspection ConstantConditions
        requireNonNull(value, "object");

        appendValue(value);

        return true;
    }

    /**
     * Insertion bound, 0..count inclusive: with count 3, index 3 passes here but fails
     * checkElementIndex.
     */
    private void checkIndex(final int index) {
        if (index < 0 || index > count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    private void checkElementIndex(final int index) {
        if (index < 0 || index >= count) {
            throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
        }
    }

    @Override
    public final double[] getValues() {
        return getData();
    }

    @Override
    public final boolean addAll(final int index, final @NonNull Collection collection) {
        checkIndex(index);

        double[] doubles = toDoubleArray(collection);
        return insertArray(doubles, index, doubles.length);
    }

    @Override
    public final boolean addAll(final @NonNull Collection collection) {
        double[] doubles = toDoubleArray(collection);

        appendArray(doubles, doubles.length);

        return true;
    }

    public abstract void appendArray(final double[] values, final int count);

    /**
     * A null or non-Double argument makes indexOf return -1, so the answer is false rather than an
     * exception.
     */
    @Override
    public final boolean contains(@Nullable final Object object) {
        int index = indexOf(object);
        return index != -1;
    }

    @Override
    public final boolean containsAll(@NonNull final Collection collection) {
        Iterator it = collection.iterator();

        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }

        return true;
    }

    public abstract boolean insertArray(final double[] values, final int startIndex, final int count);

    @Override
    public final int describeContents() {
        return 0;
    }

    public abstract void appendValue(final double value);

    public abstract boolean insertValue(final int index, final double value);

    @Override
    public final Double get(final int index) {
        checkElementIndex(index);
        return valueAt(index);
    }

    /**
     * Compares with primitive ==, so NaN never matches and -0.0 matches 0.0; for {1.0, 2.0, 1.0},
     * indexOf(1.0) is 0 and lastIndexOf(1.0) is 2. A Float argument is not a Double and yields -1.
     */
    @Override
    public final int indexOf(final @Nullable Object object) {
        if (object != null && object instanceof Double) {
            double value = (Double) object;

            for (int i = 0; i < count; ++i) {
                if (value == valueAt(i)) {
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

    /**
     * Returns a DateListIterator over this list; both listIterator forms throw, so this is the
     * only iterator.
     */
    @NonNull
    @Override
    public final Iterator iterator() {
        return new DateListIterator(this);
    }

    public abstract double valueAt(final int index);

    /**
     * Not final, so a subclass can change the array seen by applyRange and getValues; by default
     * it is the live backing array, not a copy.
     */
    @NonNull
    public double[] getData() {
        return data;
    }

    @Override
    public final int lastIndexOf(final @Nullable Object object) {
        if (object != null && object instanceof Double) {
            double value = (Double) object;

            for (int i = count - 1; i >= 0; --i) {
                if (value == valueAt(i)) {
                    return i;
                }
            }
        }

        return -1;
    }

    @NonNull
    @Override
    public final ListIterator listIterator() {
        throw new UnsupportedOperationException();
    }

    @NonNull
    @Override
    public final ListIterator listIterator(final int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Double remove(final int index) {
        checkElementIndex(index);

        double value = valueAt(index);
        removeElements(index, 1);

        return value;
    }

    public abstract void removeElements(final int index, final int count);

    public abstract double setValue(final int index, final double value);

    @Override
    public final boolean remove(final @NonNull Object object) {
        requireNonNull(object, "object");

        int index = indexOf(object);
        if (index != -1) {
            removeElements(index, 1);
            return true;
        }

        return false;
    }

    /**
     * With size 5, removeRange(3, 2) passes and removes two values from index 3, while
     * removeRange(3, 3) throws because 5 - 3 < 3; a count of 0 is accepted and still reaches
     * removeElements.
     */
    @Override
    public final void removeRange(final int fromIndex, final int count) {
        int index = fromIndex;
        checkIndex(index);

        if (count < 0) {
            throw new IndexOutOfBoundsException("count");
        } else if (this.count - index < count) {
            throw new IndexOutOfBoundsException("count");
        }

        this.removeElements(index, count);
    }

    @Override
    public final int size() {
        return count;
    }

    @NonNull
    @Override
    public final Object[] toArray() {
        Object[] objects = new Object[count];

        for (int i = 0; i < objects.length; ++i) {
            objects[i] = get(i);
        }

        return objects;
    }

    /**
     * Fills the given array when it has room for count values, otherwise a new array of its
     * component type and exact size; a component type that cannot hold Double throws
     * ArrayStoreException.
     */
    @NonNull
    @Override
    public final Object[] toArray(@NonNull Object[] arrayObject) {
        Object[] objects = arrayObject;

        if (objects.length < count) {
            objects = (Object[]) Array.newInstance(objects.getClass().getComponentType(), this.count);
        }

        for (int i = 0; i < count; ++i) {
            objects[i] = get(i);
        }

        return objects;
    }

    /**
     * Writes count, then the capacity, then the whole backing array including slots past count, so
     * a reader must take them in that order.
     */
    @Override
    public void writeToParcel(final @NonNull Parcel parcel, final int flags) {
        parcel.writeInt(count);
        parcel.writeInt(data.length);
        parcel.writeDoubleArray(data);
    }
}
