/*
 * Holds ObjectItem references in a growable array, items, with size entries in use, on top of
 * AbstractSciList. ensureCapacity grows the array by doubling. removeItems and clear shift or drop
 * entries and null out freed slots. subList returns a new ObjectList filled by copying the chosen
 * range. Calls that change the stored entries increment modCount.
 */
package app.chart.data;

import android.os.Parcelable;
import android.support.v4.media.session.LongListCreator;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

import items.ObjectItem;

import java.util.Arrays;
import java.util.List;

public final class ObjectList extends AbstractSciList {
    public ObjectList() {
        super(128);
    }

    public ObjectList(ObjectList other, int startIndex, int endIndex) {
        super(endIndex - startIndex);
        // Copies items.length references from startIndex, so both lists point at the same
        // ObjectItem objects.
        System.arraycopy(other.items, startIndex, items, 0, items.length);
        size = endIndex - startIndex;
    }

    public void ensureCapacity(int minCapacity) {
        if (items.length >= minCapacity) {
            return;
        }
        // The array grows from 0 to 4, otherwise it doubles, and it is raised to minCapacity when
        // doubling is not enough. For example, 128 needing 500 becomes 500.
        int capacity = items.length == 0 ? 4 : items.length * 2;
        if (capacity < minCapacity) {
            capacity = minCapacity;
        }
        if (capacity < size) {
            throw new IllegalArgumentException("capacity");
        }
        if (capacity != size) {
            if (capacity > 0) {
                ObjectItem[] newItems = new ObjectItem[capacity];
                if (size > 0) {
                    System.arraycopy(items, 0, newItems, 0, size);
                }
                items = newItems;
                return;
            }
            items = new ObjectItem[0];
        }
    }

    @Override
    public void clear() {
        if (size > 0) {
            // Nulling the used slots drops the list's references, so removed items can be garbage
            // collected.
            Arrays.fill(items, 0, size, null);
            size = 0;
            modCount++;
        }
    }

    @Override
    public void removeItems(int index, int count) {
        if (count > 0) {
            // i is the new size. Example: size 6, remove 2 at index 1; items 3-5 move to 1-3, and
            // slots 4-5 become null.
            int i = size - count;
            size = i;
            if (index < i) {
                System.arraycopy(items, index + count, items, index, i - index);
            }
            Arrays.fill(items, size, count + size, null);
            modCount++;
        }
    }

    @Override
    public void getValues(DoubleValues xValues, IntegerValues indices) {
        xValues.setSize(indices.size());
        xValues.getItemsArray();
        indices.getItemsArray();
    }

    @Override
    public List subList(int start, int end) {
        // Out-of-range bounds throw IndexOutOfBoundsException, and start > end throws
        // IllegalArgumentException. The result holds copied references, so it does not track later
        // changes to this list.
        if (start < 0 || end > size) {
            throw new IndexOutOfBoundsException();
        }
        if (start > end) {
            throw new IllegalArgumentException();
        }
        return new ObjectList(this, start, end);
    }

    public static final Parcelable.Creator CREATOR = new LongListCreator(4);
}
