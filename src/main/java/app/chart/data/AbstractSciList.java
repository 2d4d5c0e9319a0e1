/*
 * Base for a growable list of ObjectItem references held in an array, where size counts the used
 * slots and modCount counts changes. Most methods cast this to ObjectList and work on its items
 * array, so a subclass is expected to be an ObjectList that supplies ensureCapacity. Every removal
 * path ends in the abstract removeItems. Lookups compare references, not equals. The iterator,
 * removeAll and retainAll compare modCount with a snapshot so they fail when the list changes
 * under them.
 */
package app.chart.data;

import android.os.Parcel;

import items.ObjectItem;
import app.util.DemoModeContent;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.NoSuchElementException;

public abstract class AbstractSciList  implements ObjectArraySource {
	/**
	 * Backing array; only the first size slots hold list elements, and its length is the current
	 * capacity.
	 */
	public ObjectItem[] items;
	public int size;
	/**
	 * Bumped by add, addAll and set; SciListIterator, removeAll and retainAll compare it against a
	 * snapshot. Transient, so it is left out of Java serialization.
	 */
	public transient int modCount;

	/**
	 * A capacity of zero is allowed and gives an empty array; the first add then grows it through
	 * ensureCapacity.
	 */
	public AbstractSciList(int capacity) {
		if (capacity < 0) {
			throw new IllegalArgumentException("capacity < 0");
		}

		items = new ObjectItem[capacity];
	}

	/**
	 * The array is sized from collection.size() and each element is cast, so an element that is
	 * not an ObjectItem throws ClassCastException.
	 */
	public static ObjectItem[] toItemArray(Collection collection) {
		DemoModeContent.requireNonNull(collection, "collection");

		ObjectItem[] array = new ObjectItem[collection.size()];
		int index = 0;

		Iterator iterator = collection.iterator();

		while (iterator.hasNext()) {
			array[index++] = (ObjectItem) iterator.next();
		}

		return array;
	}

	public abstract void removeItems(int startIndex, int count);

	@Override
	public final void add(int index, Object object) {
		ObjectItem pair = (ObjectItem) object;
		DemoModeContent.requireNonNull(pair, "object");

		// checkIndex accepts index == size here, which appends at the end.
		checkIndex(index);

		ObjectList list = (ObjectList) this;
		int size = list.size;
		if (size == list.items.length) {
			list.ensureCapacity(size + 1);
		}

		int count = list.size;
		// Opens the slot by shifting items index..count-1 right by one; for example, with size 3
		// and index 1, items 1 and 2 move to slots 2 and 3.
		if (index < count) {
			System.arraycopy(list.items, index, list.items, index + 1, count - index);
		}

		list.items[index] = pair;
		list.size++;
		list.modCount++;
	}

	@Override
	public final boolean add(Object object) {
		ObjectItem pair = (ObjectItem) object;
		DemoModeContent.requireNonNull(pair, "object");

		ObjectList list = (ObjectList) this;
		int size = list.size;
		if (size == list.items.length) {
			list.ensureCapacity(size + 1);
		}

		list.items[list.size++] = pair;
		list.modCount++;
		return true;
	}

	@Override
	public final boolean addAll(int index, Collection collection) {
		checkIndex(index);

		ObjectItem[] items = toItemArray(collection);
		int length = items.length;

		ObjectList list = (ObjectList) this;
		// Growing before the shift keeps both copies inside the array. Example: with size 3, index
		// 1 and two new items, items 1..2 move to 3..4, the new ones land at 1..2, and size
		// becomes 5.
		list.ensureCapacity(list.size + length);

		ObjectItem[] listItems = list.items;
		System.arraycopy(listItems, index, listItems, index + length, list.size - index);
		System.arraycopy(items, 0, list.items, index, length);

		list.size += length;
		// modCount rises by one per call, not once per inserted item.
		list.modCount++;

		return true;
	}

	@Override
	public final boolean addAll(Collection collection) {
		ObjectItem[] items = toItemArray(collection);
		int length = items.length;

		ObjectList list = (ObjectList) this;
		list.ensureCapacity(list.size + length);

		// Copies after the last used slot; an empty collection copies nothing but still bumps
		// modCount.
		System.arraycopy(items, 0, list.items, list.size, length);

		list.size += length;
		list.modCount++;

		return true;
	}

	@Override
	public final void applyAll(Range range) {

	}

	@Override
	public final void applyRange(int lower, int upper, Range range) {

	}

	@Override
	public final boolean contains(Object object) {
		return indexOf(object) != -1;
	}

	@Override
	public final boolean containsAll(Collection collection) {
		for (Object object : collection) {
			if (!contains(object)) {
				return false;
			}
		}

		return true;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final Object get(int index) {
		checkIndex(index);
		// checkIndex lets index == size through for insertions, so reads must reject it
		// separately.
		if (index == size) {
			throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
		}

		return ((ObjectList) this).items[index];
	}

	/**
	 * The valid range is 0..size inclusive, which covers every insertion position; get, remove and
	 * set add their own check against index == size.
	 */
	public final void checkIndex(int index) {
		int size = this.size;

		if (index < 0 || index > size) {
			throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
		}
	}

	@Override
	public final int indexOf(Object object) {
		// Matching is by reference, so an equal but distinct ObjectItem is not found; null and
		// non-ObjectItem arguments give -1.
		if (object != null && object instanceof ObjectItem) {
			ObjectItem pair = (ObjectItem) object;
			for (int i = 0; i < size; ++i) {
				if (pair == ((ObjectList) this).items[i]) {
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
		return new SciListIterator(this);
	}

	@Override
	public final int lastIndexOf(Object object) {
		if (object != null && object instanceof ObjectItem) {
			ObjectItem pair = (ObjectItem) object;
			// Scans from the end and returns the highest slot that holds the same reference.
			for (int i = size - 1; i >= 0; --i) {
				if (pair == ((ObjectList) this).items[i]) {
					return i;
				}
			}
		}

		return -1;
	}

	@Override
	public final ListIterator listIterator() {
		throw new UnsupportedOperationException();
	}

	@Override
	public final ListIterator listIterator(int index) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object remove(int index) {
		checkIndex(index);
		if (index == size) {
			throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
		}

		// Read before removeItems, because removeItems moves later items into this slot.
		ObjectItem pair = ((ObjectList) this).items[index];

		removeItems(index, 1);

		return pair;
	}

	@Override
	public final boolean remove(Object object) {
		DemoModeContent.requireNonNull(object, "object");

		// Removes only the first slot that holds this exact reference.
		int index = indexOf(object);

		if (index != -1) {
			removeItems(index, 1);
			return true;
		}

		return false;
	}

	@Override
	public final boolean removeAll(Collection collection) {
		DemoModeContent.requireNonNull(collection, "collection");

		int modCount = this.modCount;
		int remaining = this.size;

		boolean b = false;

		// walks the list the same way its iterator does
		while (remaining != 0) {
			if (this.modCount != modCount) {
				throw new ConcurrentModificationException();
			}

			if (remaining == 0) {
				throw new NoSuchElementException();
			}

			// The slot is derived as size - remaining, so after a removal both values drop by one
			// and the next pass reads the item that slid into the vacated slot. Example: size 3
			// and remaining 3 read slot 0; if it is removed, size 2 and remaining 2 read slot 0
			// again.
			int index = this.size - remaining;
			--remaining;
			checkIndex(index);
			ObjectItem object = ((ObjectList) this).items[index];

			if (collection.contains(object)) {
				remove(object);
				// Resynchronises the snapshot so that this loop's own removal does not trip the
				// ConcurrentModificationException check.
				modCount = this.modCount;

				b = true;
			}
		}

		return b;
	}

	// Removes toIndex items starting at fromIndex.
	@Override
	public final void removeRange(int fromIndex, int toIndex) {
		checkIndex(fromIndex);

		if (toIndex < 0) {
			throw new IndexOutOfBoundsException("count");
		}

		int size = this.size;

		// toIndex is a count of items taken from fromIndex and must lie within 0..size - fromIndex.
		if (toIndex > size - fromIndex) {
			throw new IndexOutOfBoundsException("count");
		}

		// Example: on a list of size 10, fromIndex 7 with a count of 3 removes slots 7..9, while a
		// count of 4 would have thrown above.
		removeItems(fromIndex, toIndex);
	}

	@Override
	public final boolean retainAll(Collection collection) {
		DemoModeContent.requireNonNull(collection, "collection");

		int modCount = this.modCount;
		int remaining = this.size;

		boolean b = false;

		// walks the list the same way its iterator does
		while (remaining != 0) {
			if (this.modCount != modCount) {
				throw new ConcurrentModificationException();
			}

			if (remaining == 0) {
				throw new NoSuchElementException();
			}

			int index = this.size - remaining;
			--remaining;
			checkIndex(index);
			ObjectItem object = ((ObjectList) this).items[index];

			// Removes the items the collection lacks, using the same slot derivation and snapshot
			// resync as removeAll.
			if (!collection.contains(object)) {
				remove(object);
				modCount = this.modCount;

				b = true;
			}
		}

		return b;
	}

	@Override
	public final Object set(int index, Object object) {
		ObjectItem pair = (ObjectItem) object;
		DemoModeContent.requireNonNull(pair, "object");

		checkIndex(index);
		if (index == size) {
			throw new ArrayIndexOutOfBoundsException("SciList: index is out of bounds - " + Integer.toString(index));
		}

		ObjectList list = (ObjectList) this;
		ObjectItem[] items = list.items;
		ObjectItem previous = items[index];
		// Replacing counts as a modification, so an open iterator fails on its next call.
		list.modCount++;
		items[index] = pair;

		return previous;
	}

	@Override
	public final int size() {
		return size;
	}

	@Override
	public final Object[] toArray() {
		int size = this.size;
		Object[] array = new Object[size];

		for (int i = 0; i < size; ++i) {
			checkIndex(i);
			array[i] = ((ObjectList) this).items[i];
		}

		return array;
	}

	@Override
	public final Object[] toArray(Object[] array) {
		if (array.length < this.size) {
			// A too-short array is replaced by a new one of the same component type with length
			// size; otherwise items are written in place and slots beyond size keep their old
			// contents.
			array = (Object[]) Array.newInstance(array.getClass().getComponentType(), this.size);
		}

		int length = size;

		for (int i = 0; i < length; ++i) {
			checkIndex(i);
			array[i] = ((ObjectList) this).items[i];
		}

		return array;
	}

	@Override
	public final Comparable getMax() {
		return null;
	}

	@Override
	public final Comparable getMin() {
		return null;
	}

	@Override
	public final ObjectItem[] getObjectItems() {
		// Returns the backing array itself, whose length can exceed size.
		return items;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// Writes only the size and the backing array length, not the items.
		parcel.writeInt(size);
		parcel.writeInt(items.length);
	}
}
