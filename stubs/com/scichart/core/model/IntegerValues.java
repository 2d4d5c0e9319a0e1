// Stand-in for the SciChart library (com.scichart), which can't be had here.
package com.scichart.core.model;

import java.util.Arrays;

/** A growable int buffer: items past size() are spare capacity. */
public class IntegerValues {
    private int[] items = new int[0];
    private int size;

    public int[] getItemsArray() {
        return items;
    }

    public int size() {
        return size;
    }

    public void setSize(int newSize) {
        if (newSize > items.length) {
            items = Arrays.copyOf(items, Math.max(newSize, items.length * 2));
        }
        size = newSize;
    }

    public int get(int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }

    public void add(int value) {
        setSize(size + 1);
        items[size - 1] = value;
    }

    /** Appends count values of the array from offset on. */
    public void add(int[] values, int offset, int count) {
        setSize(size + count);
        System.arraycopy(values, offset, items, size - count, count);
    }

    /** Empties the buffer and lets its array go. */
    public void disposeItems() {
        items = new int[0];
        size = 0;
    }

    public void clear() {
        size = 0;
    }
}
