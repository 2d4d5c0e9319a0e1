// Stand-in for the SciChart library (com.scichart), which can't be had here.
package com.scichart.core.model;

import java.util.Arrays;

/** A growable double buffer: items past size() are spare capacity. */
public class DoubleValues {
    private double[] items = new double[0];
    private int size;

    public double[] getItemsArray() {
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

    public double get(int index) {
        if (index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return items[index];
    }

    public void add(double value) {
        setSize(size + 1);
        items[size - 1] = value;
    }

    public void clear() {
        size = 0;
    }
}
