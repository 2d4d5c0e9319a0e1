/*
 * Keeps a byte list that records, as values are added, whether it is still in ascending order and
 * evenly spaced. Each append or insert first lets ByteList2 store the values. updateAfterAppend or
 * updateAfterInsert then checks only the new block and its joins with its neighbours, using the
 * PrimitiveArrays helpers. The ascending and evenlySpaced flags only ever move from true to false,
 * and clear is the only way back to true. Deletions drop evenlySpaced, replacements may drop
 * ascending, and binarySearch passes the ascending flag to PrimitiveArrays.searchByte.
 */
package app.chart.data;

import android.os.Parcelable;
import android.support.v4.media.ByteListCreator;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

public final class ByteSortedList extends ByteList2 implements ComparableSciList {
    /**
     * Starts true for an empty list. Once it turns false it stays false until clear, because both
     * update methods return at once when it is false.
     */
    public boolean ascending = true;
    public boolean evenlySpaced = true;
    /**
     * Spacing between neighbouring values found so far. It also scales the tolerance, so a step of
     * 4 gives an epsilon of 4 * 1.25E-4 = 0.0005.
     */
    public double stepSize = 1.0;
    /**
     * Step that evenStepByte reported for the last checked block, or 1.0 when that block held a
     * single value.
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
    public void appendBytes(int valuesSize, byte[] values) {
        super.appendBytes(valuesSize, values);
        // Runs after the base append, so size and data already include the new block.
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
        // Once order is lost, evenlySpaced is no longer rechecked and keeps its last value.
        if (!ascending) {
            return;
        }
        int count = this.size;
        // Index of the first appended value; for example, size 10 after appending 3 values gives
        // offset 7.
        int offset = count - valuesSize;
        byte[] raw = data;
        // The block must be sorted within itself, and its first value must not be below the old
        // last value. Equal values pass, so appending [5, 6] to [1, 2, 5] keeps the list
        // ascending.
        ascending = (valuesSize == 1 || PrimitiveArrays.instance.isSortedByte(raw, offset, valuesSize)) && (count <= 1 || offset <= 0 || raw[offset] >= raw[offset - 1]);
        if (!evenlySpaced) {
            return;
        }
        lastStep = 1.0;
        double epsilon = stepSize * 1.25E-4d;
        // For a block of two or more values the helper returns its common step, and any result not
        // above zero clears the flag. A single value skips the call and leaves lastStep at 1.0.
        if (valuesSize != 1 && !((lastStep = PrimitiveArrays.instance.evenStepByte(data, offset, valuesSize, epsilon)) > 0.0d)) {
            evenlySpaced = false;
            return;
        }
        // When older values exist, a block of several values must keep the step already recorded,
        // within epsilon.
        if (count > valuesSize && valuesSize >= 2 && Math.abs(stepSize - lastStep) > epsilon) {
            evenlySpaced = false;
            return;
        }
        if (offset > 0) {
            double step = raw[offset] - (double) raw[offset - 1];
            // With more than two values, the gap across the join must match stepSize. With exactly
            // two there is no earlier step, so only a zero gap is rejected. Example: [10] then
            // appending 13 gives a step of 3, which becomes stepSize.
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
        // Offset 0 means the block is the whole list, so its own step becomes stepSize.
        stepSize = lastStep;
    }

    @Override
    public boolean insertRange(byte[] items, int startIndex, int count) {
        super.insertRange(items, startIndex, count);
        updateAfterInsert(startIndex, count);
        // Returns true whatever the base call returned.
        return true;
    }

    @Override
    public void append(byte value) {
        super.append(value);
        updateAfterAppend(1);
    }

    @Override
    public boolean insert(int index, byte item) {
        super.insert(index, item);
        updateAfterInsert(index, 1);
        return true;
    }

    /**
     * Only sort order is rechecked after a replacement, against the neighbours.
     */
    @Override
    public byte replaceAt(int index, byte newValue) {
        byte old = super.replaceAt(index, newValue);
        // The flag is only lowered here, never restored, and evenlySpaced is untouched even if the
        // spacing changes. Example: replacing 3 with 6 in [1, 3, 5] fails against 5 and clears
        // ascending.
        if ((index > 0 && newValue < data[index - 1]) || (index < size - 1 && newValue > data[index + 1])) {
            ascending = false;
        }
        return old;
    }

    @Override
    public void deleteRange(int index, int count) {
        super.deleteRange(index, count);
        // Removing values cannot break ascending order, so only the spacing flag is dropped.
        evenlySpaced = false;
    }

    // Re-checks sort order and even spacing around the inserted values.
    public void updateAfterInsert(int startIndex, int count) {
        if (!ascending) {
            return;
        }
        byte[] raw = data;
        boolean rangeSorted = count == 1 || PrimitiveArrays.instance.isSortedByte(raw, startIndex, count);
        // Position of the last inserted value. Inserting 2 values at index 3 gives 4, which is
        // then compared with the value at 5.
        int lastIndex = startIndex + count - 1;
        int total = size;
        // Both joins are checked: the first inserted value against its left neighbour and the last
        // against its right neighbour. Each check is skipped at an end of the list.
        ascending = rangeSorted && (startIndex == 0 || raw[startIndex] >= raw[startIndex - 1]) && (lastIndex >= total - 1 || raw[lastIndex] <= raw[lastIndex + 1]);
        if (!evenlySpaced) {
            return;
        }
        lastStep = 1.0;
        double epsilon = stepSize * 1.25E-4d;
        if (count != 1 && !((lastStep = PrimitiveArrays.instance.evenStepByte(data, startIndex, count, epsilon)) > 0.0d)) {
            evenlySpaced = false;
            return;
        }
        if (total > count && count >= 2 && Math.abs(stepSize - lastStep) > epsilon) {
            evenlySpaced = false;
            return;
        }
        // Left join: with more than two values its gap must match stepSize, and with two values
        // only a zero gap fails. The gap then becomes stepSize, so the right join below is
        // compared against it.
        if (startIndex > 0) {
            double step = raw[startIndex] - (double) raw[startIndex - 1];
            if (total > 2) {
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
        // Right join, checked the same way; skipping it means the block ends the list.
        if (lastIndex < total - 1) {
            double step = raw[lastIndex + 1] - (double) raw[lastIndex];
            if (total > 2) {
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
        // Only a block covering the whole list sets stepSize from its own step. A block at the end
        // after older values already took the left gap above.
        if (startIndex == 0) {
            stepSize = lastStep;
        }
    }

    @Override
    public int binarySearch(Comparable comparable, SearchMode searchMode) {
        // The key must be a Byte, or the cast throws ClassCastException. The ascending flag is
        // passed along with size.
        return PrimitiveArrays.instance.searchByte(this.data, size, ascending, (Byte) comparable, searchMode);
    }

    public static final Parcelable.Creator CREATOR = new ByteListCreator(5);
}
