/*
 * Extends the short list so that each append, insert, replace and removal also updates two flags:
 * sorted, whether values never decrease, and linear, whether neighbours differ by one step within
 * a small tolerance. Appends check the new block and its join to the old last value, while inserts
 * check the block and both of its neighbours. A replace that changes a value, or any removal,
 * clears linear, and only clear() sets both flags back to true. binarySearch hands the sorted flag
 * and size to PrimitiveArrays.searchShort.
 */
package app.chart.data;

import android.os.Parcelable;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

@SuppressWarnings("unchecked")
public final class ShortTrendList extends ShortList implements ComparableSciList {

    public static final Parcelable.Creator CREATOR = new android.support.v4.media.ShortListCreator(9);

    public boolean sorted = true;
    public boolean linear = true;
    /**
     * Current spacing between neighbours; it also scales the tolerance, which is step * 0.000125.
     */
    public double step = 1.0;
    /**
     * Spacing of the most recently checked block, or 1 when that block held a single value.
     */
    public double lastDelta;

    @Override
    public int binarySearch(Comparable value, SearchMode mode) {
        return PrimitiveArrays.instance.searchShort(data, size, sorted, (Short) value, mode);
    }

    /**
     * Runs after the values are appended, so the block starts at size - count. An unsorted list
     * stays unsorted, but the linear check still runs.
     */
    private void updateTrend(final int count) {
        final int startIndex = size - count;
        final short[] values = data;
        // The block must be sorted itself and its first value must not be below the previous last
        // value, e.g. 1, 3 followed by 2 fails.
        sorted = sorted && (count == 1 || PrimitiveArrays.instance.isSortedShort(values, startIndex, count)) &&
                (size <= 1 || startIndex <= 0 || values[startIndex] >= values[startIndex - 1]);
        if (!linear)
            return;
        lastDelta = 1;
        // relative tolerance used when comparing spacings
        final double tolerance = step * 0.000125;
        final boolean equidistantRight = count == 1 || (lastDelta = PrimitiveArrays.instance.evenStepShort(data, startIndex, count, tolerance)) > 0;
        if (!equidistantRight) {
            linear = false;
            return;
        }
        // E.g. older values 0, 5 with step 5 followed by the block 10, 12, 14 of spacing 2 differ
        // by 3, far over the tolerance of 0.000625.
        if (size - count >= 2 && count >= 2 && Math.abs(step - lastDelta) > tolerance) {
            linear = false;
            return;
        }
        // The join gap must match step; with fewer than two older values only a zero gap or one
        // unlike the block's own spacing is rejected, and the gap becomes step.
        if (startIndex > 0) {
            final double delta = values[startIndex] - (double) values[startIndex - 1];
            // E.g. 0, 5, 10 with step 5: appending 15 gives a gap of 5, which matches and stays
            // the step.
            if (startIndex >= 2) {
                if (Math.abs(delta - step) > tolerance) {
                    linear = false;
                    return;
                }
            } else if (delta == 0.0 || (count >= 2 && Math.abs(delta - lastDelta) > tolerance)) {
                linear = false;
                return;
            }
            step = delta;
            return;
        }
        // Only reached when the list was empty before, so step comes from the block, or is 1 for a
        // single value.
        step = lastDelta;
    }

    private void updateTrendRange(final int index, final int count) {
        // Once unsorted, inserts skip both checks, so linear is left as it was.
        if (!sorted)
            return;
        final short[] values = data;
        boolean sorted = count == 1 || PrimitiveArrays.instance.isSortedShort(values, index, count);
        final int endIndex = index + count - 1;
        sorted &= index == 0 || values[index] >= values[index - 1];
        // E.g. 1, 5 with 3 inserted at index 1 checks 3 >= 1 and 3 <= 5, so the list stays sorted.
        sorted &= endIndex >= size - 1 || values[endIndex] <= values[endIndex + 1];
        this.sorted = sorted;
        if (!linear)
            return;
        lastDelta = 1;
        final double tolerance = step * 0.000125;
        final boolean equidistant = count == 1 || (lastDelta = PrimitiveArrays.instance.evenStepShort(data, index, count, tolerance)) > 0;
        if (!equidistant) {
            linear = false;
            return;
        }
        if (size > count && count >= 2 && Math.abs(step - lastDelta) > tolerance) {
            linear = false;
            return;
        }
        if (index > 0) {
            final double delta = values[index] - (double) values[index - 1];
            // With two values or fewer there is no earlier step to compare against, so only a zero
            // gap is rejected.
            if (size > 2) {
                if (Math.abs(delta - step) > tolerance) {
                    linear = false;
                    return;
                }
            } else if (delta == 0.0) {
                linear = false;
                return;
            }
            step = delta;
        }
        if (endIndex < size - 1) {
            final double delta = values[endIndex + 1] - (double) values[endIndex];
            if (size > 2) {
                if (Math.abs(delta - step) > tolerance) {
                    linear = false;
                    return;
                }
            } else if (delta == 0.0) {
                linear = false;
                return;
            }
            step = delta;
            return;
        }
        // With no neighbour on either side, step is taken from the inserted block.
        if (index == 0) {
            step = lastDelta;
        }
    }

    @Override
    public boolean isSorted() {
        return sorted;
    }

    @Override
    public boolean isEvenlySpaced() {
        return linear;
    }

    @Override
    public void append(short value) {
        super.append(value);
        updateTrend(1);
    }

    @Override
    public void appendArray(short[] sourceArray, int count) {
        super.appendArray(sourceArray, count);
        updateTrend(count);
    }

    @Override
    public void clear() {
        super.clear();
        sorted = true;
        linear = true;
        step = 1.0;
    }

    @Override
    public short replaceAt(int index, short value) {
        final short previous = super.replaceAt(index, value);
        if (value != previous) {
            final short[] values = data;
            // Only ever clears sorted, comparing the new value with its neighbours; it cannot set
            // sorted back to true.
            sorted &= (index == 0 || value >= values[index - 1]) &&
                    (index >= size - 1 || value <= values[index + 1]);
            // A changed value breaks the spacing, so only clear() restores linear.
            linear = false;
        }
        return previous;
    }

    @Override
    public boolean insert(int index, short value) {
        super.insert(index, value);
        updateTrendRange(index, 1);
        return true;
    }

    @Override
    public boolean insertArray(short[] sourceArray, int sourceIndex, int count) {
        super.insertArray(sourceArray, sourceIndex, count);
        updateTrendRange(sourceIndex, count);
        return true;
    }

    @Override
    public void removeElementAt(int startIndex, int count) {
        super.removeElementAt(startIndex, count);
        // Any removal clears linear, whatever was removed, and only clear() sets it again.
        linear = false;
    }

}
