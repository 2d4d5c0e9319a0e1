package app.chart.data;

import android.os.Parcelable;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

/**
 * Long list that keeps track of whether its values are sorted
 * ({@link #isSorted()}) and evenly spaced ({@link #isLinear()}).
 */
public final class LongTrendList extends LongList2 implements ComparableSciList<Long> {

    /**
     * Required by Parcelable so instances can be rebuilt from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new android.support.v4.media.session.LongListCreator(5);

    /**
     * An empty list counts as both sorted and linear; clear() restores both flags and step.
     */
    public boolean sorted = true;
    public boolean linear = true;
    /**
     * step is the spacing expected between neighbours; lastDelta holds the spacing found for the
     * last checked block.
     */
    public double step = 1.0;
    public double lastDelta;

    @Override
    @SuppressWarnings("unchecked")
    public int binarySearch(Comparable value, SearchMode mode) {
        // Only the first size entries are searched, and the current sorted flag is passed in, so
        // it must be up to date before searching.
        return PrimitiveArrays.instance.searchLong(this.buffer, this.count, sorted, (Long) value, mode);
    }

    /**
     * Maintains sorted/linear flags after {@code count} values were appended
     * to the end of the list.
     */
    private void updateTrend(int count) {
        // Once unsorted the list stays unsorted until clear(); the linear check below still runs.
        // The super call has already grown size, so the new block starts at size - count.
        final int startIndex = this.count - count;
        final long[] values = this.buffer;
        // The block must be ordered within itself and its first value must not be below the old
        // last value; equal neighbours still count as sorted.
        sorted = sorted && (count == 1 || PrimitiveArrays.instance.isSortedLong(values, startIndex, count))
                && (this.count <= 1 || startIndex <= 0 || values[startIndex] >= values[startIndex - 1]);

        if (!linear) {
            return;
        }
        // A single appended value skips the range call, so lastDelta stays 1.
        lastDelta = 1;
        // relative tolerance used when comparing spacings
        final double tolerance = step * 0.000125;
        // With step 1000 the tolerance is 0.125. A range result of zero or less means the block is
        // not evenly spaced.
        final boolean equidistantRight = count == 1 || (lastDelta = PrimitiveArrays.instance.evenStepLong(this.buffer, startIndex, count, tolerance)) > 0;
        if (!equidistantRight) {
            linear = false;
            return;
        }
        // When at least two older values exist, the block's inner spacing must match the current step.
        if (this.count - count >= 2 && count >= 2 && Math.abs(step - lastDelta) > tolerance) {
            linear = false;
            return;
        }
        // The gap between the old last value and the new first value must match step too. With
        // fewer than two older values there is no earlier step to match, so only a zero gap or one
        // unlike the block's own spacing is rejected, and the gap becomes the new step, e.g. 10
        // then 20 gives step 10.
        if (startIndex > 0) {
            final double delta = values[startIndex] - (double) values[startIndex - 1];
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
        // The list was empty before this append, so step comes from the block alone; a single
        // first value leaves step at 1.
        step = lastDelta;
    }

    /**
     * Like {@link #updateTrend(int)} but for insertions in the middle of the
     * list. Checks both endpoints of the inserted range against their
     * neighbours and inspects the inserted range itself.
     */
    private void updateTrendRange(int index, int count) {
        if (!sorted) {
            return;
        }
        final long[] values = this.buffer;
        // This local shadows the field and is stored back only after both neighbours are checked.
        boolean sorted;
        {
            sorted = (count == 1 || PrimitiveArrays.instance.isSortedLong(values, index, count));
            final int endIndex = index + count - 1;
            sorted &= (index == 0 || values[index] >= values[index - 1]);
            // endIndex >= size - 1 means the inserted block is at the end and has no right
            // neighbour.
            sorted &= (endIndex >= this.count - 1 || values[endIndex] <= values[endIndex + 1]);
            this.sorted = sorted;
        }

        if (!linear) {
            return;
        }
        lastDelta = 1;
        final double tolerance = step * 0.000125;
        final boolean equidistant = (count == 1 || (lastDelta = PrimitiveArrays.instance.evenStepLong(this.buffer, index, count, tolerance)) > 0);
        if (!equidistant) {
            linear = false;
            return;
        }
        if (this.count > count && count >= 2 && Math.abs(step - lastDelta) > tolerance) {
            linear = false;
            return;
        }
        if (index > 0) {
            final double delta = values[index] - (double) values[index - 1];
            if (this.count > 2) {
                if (Math.abs(delta - step) > tolerance) {
                    linear = false;
                    return;
                }
            } else if (delta == 0.0) {
                linear = false;
                return;
            }
            // The left gap becomes step before the right gap is compared with it.
            step = delta;
        }
        final int endIndex = index + count - 1;
        if (endIndex < this.count - 1) {
            final double delta = values[endIndex + 1] - (double) values[endIndex];
            if (this.count > 2) {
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
    public void append(long value) {
        super.append(value);
        // Runs after the super call so size already includes the new value.
        updateTrend(1);
    }

    @Override
    public void appendArray(long[] sourceArray, int count) {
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
    public long replaceAt(int index, long value) {
        final long old = super.replaceAt(index, value);
        updateTrendRange(index, 1);
        return old;
    }

    @Override
    public boolean insertAt(int index, long value) {
        super.insertAt(index, value);
        updateTrendRange(index, 1);
        return true;
    }

    @Override
    public boolean insertArray(long[] sourceArray, int sourceIndex, int count) {
        super.insertArray(sourceArray, sourceIndex, count);
        updateTrendRange(sourceIndex, count);
        return true;
    }

    @Override
    public void deleteRange(int startIndex, int count) {
        super.deleteRange(startIndex, count);
        // Removing values cannot break ordering, so sorted is kept; linear stays false until
        // clear().
        linear = false;
    }

}
