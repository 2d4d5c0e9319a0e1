/*
 * Tracks whether a list of long values stays ascending and evenly spaced as values are added;
 * binarySearch treats these values as Date timestamps. LongArrayList stores each append or insert
 * first. updateAfterAppend or updateAfterInsert then inspects only the new values and the seams
 * next to them, using PrimitiveArrays.isSortedLong and evenStepLong. The ascending and
 * evenlySpaced flags can only be lowered, by these checks, setValue and removeElements, and only
 * clear raises them back to true. binarySearch converts the Date key to milliseconds and hands
 * searchLong the current ascending flag.
 */
package app.chart.data;

import android.os.Parcelable;
import android.support.v4.media.DateListCreator;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

import java.util.Date;

public final class DateSortedList extends LongArrayList implements ComparableSciList {
    /**
     * Shared by both update methods, which return at once when it is false, so it stays false
     * until clear.
     */
    public boolean ascending = true;
    public boolean evenlySpaced = true;
    /**
     * Current gap between neighbours. The tolerance is stepSize * 1.25E-4, so one-minute samples
     * (60000 ms) allow 7.5 ms of difference.
     */
    public double stepSize = 1.0;
    /**
     * Step that evenStepLong found for the most recent block, or 1.0 for a single value.
     */
    public double lastStep;

    @Override
    public boolean isEvenlySpaced() {
        return evenlySpaced;
    }

    @Override
    public boolean isSorted() {
        return ascending;
    }

    @Override
    public void appendArray(long[] values, int valuesSize) {
        super.appendArray(values, valuesSize);
        // The check reads size and data, so it must follow the base append.
        updateAfterAppend(valuesSize);
    }

    @Override
    public void clear() {
        super.clear();
        ascending = true;
        evenlySpaced = true;
        stepSize = 1.0;
    }

    // Re-checks sort order and even spacing for the values appended at the end.
    public void updateAfterAppend(int valuesSize) {
        if (!ascending) {
            return;
        }
        int count = this.size;
        // First index of the new block; for example, 5 when 2 values bring size to 7.
        int offset = count - valuesSize;
        long[] raw = data;
        // Non-strict: the block must be sorted internally and start at or above the previous last
        // value. A single value only needs the seam test.
        ascending = (valuesSize == 1 || PrimitiveArrays.instance.isSortedLong(raw, offset, valuesSize)) && (count <= 1 || offset <= 0 || raw[offset] >= raw[offset - 1]);
        if (!evenlySpaced) {
            return;
        }
        lastStep = 1.0;
        double epsilon = stepSize * 1.25E-4d;
        // A result from evenStepLong that is not above zero clears the flag.
        if (valuesSize != 1 && !((lastStep = PrimitiveArrays.instance.evenStepLong(data, offset, valuesSize, epsilon)) > 0.0d)) {
            evenlySpaced = false;
            return;
        }
        // A block of two or more values that joins older values must reuse the recorded step
        // within epsilon.
        if (count > valuesSize && valuesSize >= 2 && Math.abs(stepSize - lastStep) > epsilon) {
            evenlySpaced = false;
            return;
        }
        if (offset > 0) {
            double step = raw[offset] - (double) raw[offset - 1];
            // With exactly two values there is no earlier step to compare, so only a zero gap
            // fails and the gap becomes stepSize. For example, 1000 then 4000 yields a stepSize of
            // 3000.
            if (count > 2) {
                if (Math.abs(step - stepSize) > epsilon) {
                    evenlySpaced = false;
                    return;
                }
            } else if (step == 0.0d) {
                evenlySpaced = false;
                return;
            }
            stepSize = step;
            return;
        }
        // The block is the whole list, so its step is adopted.
        stepSize = lastStep;
    }

    @Override
    public boolean insertArray(long[] values, int index, int valuesSize) {
        super.insertArray(values, index, valuesSize);
        updateAfterInsert(index, valuesSize);
        // Reports true regardless of the base result.
        return true;
    }

    @Override
    public void append(long value) {
        super.append(value);
        updateAfterAppend(1);
    }

    @Override
    public boolean insertValue(int index, long value) {
        super.insertValue(index, value);
        updateAfterInsert(index, 1);
        return true;
    }

    @Override
    public void removeElements(int index, int count) {
        super.removeElements(index, count);
        // Deleting keeps a sorted list sorted, but the remaining gaps may differ, so spacing is
        // abandoned.
        evenlySpaced = false;
    }

    /**
     * Only sort order is rechecked after a replacement, against the neighbours.
     */
    @Override
    public long setValue(int index, long value) {
        long old = super.setValue(index, value);
        // A value below its left neighbour or above its right one clears ascending. The flag is
        // never set back, and spacing is not rechecked.
        if ((index > 0 && value < data[index - 1]) || (index < size - 1 && value > data[index + 1])) {
            ascending = false;
        }
        return old;
    }

    // Re-checks sort order and even spacing around the inserted values.
    public void updateAfterInsert(int index, int valuesSize) {
        if (!ascending) {
            return;
        }
        long[] raw = data;
        boolean rangeSorted = valuesSize == 1 || PrimitiveArrays.instance.isSortedLong(raw, index, valuesSize);
        int lastIndex = index + valuesSize - 1;
        int count = size;
        // Checks the block's own order plus both seams, skipping a seam at the start or end of the
        // list. For example, inserting 3 values at index 2 compares data[2] with data[1] and
        // data[4] with data[5].
        ascending = rangeSorted && (index == 0 || raw[index] >= raw[index - 1]) && (lastIndex >= count - 1 || raw[lastIndex] <= raw[lastIndex + 1]);
        if (!evenlySpaced) {
            return;
        }
        lastStep = 1.0;
        double epsilon = stepSize * 1.25E-4d;
        if (valuesSize != 1 && !((lastStep = PrimitiveArrays.instance.evenStepLong(data, index, valuesSize, epsilon)) > 0.0d)) {
            evenlySpaced = false;
            return;
        }
        if (count > valuesSize && valuesSize >= 2 && Math.abs(stepSize - lastStep) > epsilon) {
            evenlySpaced = false;
            return;
        }
        // Once the list has more than two values, the left seam gap must equal stepSize within
        // epsilon. It then replaces stepSize before the right seam is tested.
        if (index > 0) {
            double step = raw[index] - (double) raw[index - 1];
            if (count > 2) {
                if (Math.abs(step - stepSize) > epsilon) {
                    evenlySpaced = false;
                    return;
                }
            } else if (step == 0.0d) {
                evenlySpaced = false;
                return;
            }
            stepSize = step;
        }
        // Right seam, same rule; when it is absent, the block ends the list.
        if (lastIndex < count - 1) {
            double step = raw[lastIndex + 1] - (double) raw[lastIndex];
            if (count > 2) {
                if (Math.abs(step - stepSize) > epsilon) {
                    evenlySpaced = false;
                    return;
                }
            } else if (step == 0.0d) {
                evenlySpaced = false;
                return;
            }
            stepSize = step;
            return;
        }
        // Only when the block is the whole list does its own step become stepSize.
        if (index == 0) {
            stepSize = lastStep;
        }
    }

    @Override
    public int binarySearch(Comparable comparable, SearchMode searchMode) {
        // The key must be a Date, and its getTime() milliseconds are searched against the stored
        // longs.
        return PrimitiveArrays.instance.searchLong(data, size, ascending, ((Date) comparable).getTime(), searchMode);
    }

    public static final Parcelable.Creator CREATOR = new DateListCreator(6);
}
