// Stand-in for the SciChart library (com.scichart), which can't be had here.
package com.scichart.core.model;

import java.util.Arrays;

/** A growable float buffer: items past size() are spare capacity. */
public class FloatValues {
    private float[] items = new float[0];
    private int size;

    public float[] getItemsArray() {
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

    public float get(int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }

    public void set(int index, float value) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        items[index] = value;
    }

    public void add(float value) {
        setSize(size + 1);
        items[size - 1] = value;
    }

    public void add(float[] values) {
        int start = size;
        setSize(size + values.length);
        System.arraycopy(values, 0, items, start, values.length);
    }

    /** Empties the buffer and lets its array go. */
    public void disposeItems() {
        items = new float[0];
        size = 0;
    }

    public void clear() {
        size = 0;
    }
}
