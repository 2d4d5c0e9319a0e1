package app.chart.data;

import android.os.Parcelable;
import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

/**
 * Double list that tracks, as it changes, whether its values ascend (sorted) and are evenly
 * spaced (linear, with the spacing kept in step), as FloatSeriesTracker does for floats. Once a
 * flag turns false it stays false until clear.
 */
public final class DoubleSortedList extends DoubleArrayList implements ComparableSciList {
    public static final Parcelable.Creator CREATOR = new android.support.v4.media.session.DoubleListCreator(7);
    public boolean sorted = true;
    public boolean linear = true;
    public double step = 1.0D;

    /** Updates both flags after count values were put at offset. */
    public final void checkRangeSorted(int offset, int count) {
        if (!sorted) {
            return;
        }
        double[] data = this.data;
        int last = offset + count - 1;
        int total = this.count;
        sorted = (count == 1 || PrimitiveArrays.instance.isSortedDouble(data, offset, count))
                && (offset == 0 || data[offset] >= data[offset - 1])
                && (last >= total - 1 || data[last] <= data[last + 1]);
        if (!linear) {
            return;
        }
        double tolerance = step * 1.25E-4D;
        double lastStep = 1.0D;
        if (count != 1) {
            lastStep = PrimitiveArrays.instance.evenStepDouble(data, offset, count, tolerance);
            if (!(lastStep > 0.0D)) {
                linear = false;
                return;
            }
        }
        if (total > count && count >= 2 && Math.abs(step - lastStep) > tolerance) {
            linear = false;
            return;
        }
        if (offset > 0 && !checkGap(data[offset] - data[offset - 1], total, tolerance)) {
            return;
        }
        if (last < total - 1) {
            checkGap(data[last + 1] - data[last], total, tolerance);
            return;
        }
        if (offset == 0) {
            step = lastStep;
        }
    }

    /** A gap must match step once more than two values are held; with two, only a zero gap fails. */
    private boolean checkGap(double delta, int total, double tolerance) {
        if (total > 2 ? Math.abs(delta - step) > tolerance : delta == 0.0D) {
            linear = false;
            return false;
        }
        step = delta;
        return true;
    }

    @Override
    public final int binarySearch(Comparable comparable, SearchMode searchMode) {
        return PrimitiveArrays.instance.searchDouble(data, count, sorted, (Double) comparable, searchMode);
    }

    @Override
    public final boolean isSorted() {
        return sorted;
    }

    @Override
    public final boolean isEvenlySpaced() {
        return linear;
    }

    @Override
    public final void appendValue(double value) {
        super.appendValue(value);
        checkRangeSorted(count - 1, 1);
    }

    @Override
    public final void appendArray(double[] values, int length) {
        super.appendArray(values, length);
        checkRangeSorted(count - length, length);
    }

    @Override
    public final boolean insertValue(int index, double value) {
        super.insertValue(index, value);
        checkRangeSorted(index, 1);
        return true;
    }

    @Override
    public final boolean insertArray(double[] values, int index, int length) {
        super.insertArray(values, index, length);
        checkRangeSorted(index, length);
        return true;
    }

    @Override
    public final void removeElements(int index, int length) {
        super.removeElements(index, length);
        // Removing values cannot unsort the rest, but the spacing is no longer known.
        linear = false;
    }

    @Override
    public final void clear() {
        super.clear();
        sorted = linear = true;
        step = 1.0D;
    }
}
