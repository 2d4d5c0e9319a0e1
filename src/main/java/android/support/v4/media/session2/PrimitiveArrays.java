/*
 * Implements PrimitiveArrayOps with one method per primitive type for each operation, and every
 * type follows the same shape. The search methods take an array and a logical size. They
 * binary-search data the caller declares sorted, or scan it otherwise, and settle misses by
 * SearchMode. The gather methods copy chosen elements into a double array, optionally sending each
 * index through ListTypeRegistry.wrapIndex first. The max, min and minMax methods take seeds from
 * OperationsRegistry and scan with a 16-way unrolled loop followed by a tail, while evenStep
 * measures spacing and isSorted checks order. Callers own every array and must keep sizes and
 * offsets in range, because only the array reads themselves check them.
 */
package android.support.v4.media.session2;

import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import android.support.v4.media.CompatUtils;
import app.chart.data.ListTypeRegistry;
import app.chart.data.PrimitiveArrayOps;
import app.chart.data.Range;
import search.SearchMode;
import app.util.DemoModeContent;
import valueops.OperationsRegistry;
import valueops.ValueOperations;

/**
 * Array helpers for the primitive types: search with several rounding modes, gathering into
 * double, min and max, range, even-step detection and sortedness. It also holds a bundle
 * class-loader setter and a signature lookup. No method reads or writes instance state.
 */
public class PrimitiveArrays implements PrimitiveArrayOps {
    /**
     * A ready-made shared object, so callers need not construct their own. Any instance behaves
     * exactly like this one.
     */
    public static PrimitiveArrays instance = new PrimitiveArrays();

    public PrimitiveArrays() {}

    /**
     * The argument is ignored, so this builds the same object as the no-argument constructor.
     */
    public PrimitiveArrays(Object o) {}

    /**
     * Points the bundle at this class's loader so Parcelable values from this app can be
     * unmarshalled. Call it before reading any value, since the bundle unparcels its contents on
     * first access. A null bundle is ignored.
     */
    public static void setBundleClassLoader(Bundle bundle) {
        if (bundle != null)
            bundle.setClassLoader(PrimitiveArrays.class.getClassLoader());
    }

    /**
     * Finds value among array[0, size). With isSorted true the data must be ascending under
     * Integer.compare. In that case size 0 gives -1 in every mode, and an exact hit gives its
     * index. Otherwise Exact gives -1, Nearest gives the closer neighbour, RoundDown gives the
     * element below and any other mode gives the element above. Past either end, every mode but
     * Exact returns the end index, 0 or size - 1.
     */
    @Override
    public final int searchInt(int[] array, int size, boolean isSorted, int value, SearchMode mode) {
        DemoModeContent.requireNonNull(array, "array");
        DemoModeContent.requireNonNull(value, "value");
        // The window always starts at 0, and size must not exceed array.length.
        int offset = 0;
        // limit is the exclusive end of the window. With offset fixed at 0, limit - offset is
        // simply size, and every index below is formed from these two values.
        int limit = size;
        if (isSorted)
        {
            // An empty window gives -1 in every mode, not only Exact.
            if (limit - offset == 0)
            {
                return -1;
            }

            // fastRes is set on every branch and returned once at the end of the sorted path. Only
            // an exact hit inside the binary search returns early.
            int fastRes;
            // Below the first element only Exact reports -1. Nearest, RoundDown and every other
            // mode return index 0.
            if (Integer.compare(value, array[offset]) < 0)
            {
                if (mode != SearchMode.Exact)
                {
                    // So RoundDown can return an element above value. For [10, 20, 30] and 5,
                    // every mode except Exact gives 0, the index of 10.
                    fastRes = offset;
                }
                else
                {
                    fastRes = -1;
                }
            }
            else
            {
                // An equal first element wins before the binary search runs, so a match at index 0
                // is always reported as 0. Among duplicates further in, the binary search may
                // return any one of them.
                if (Integer.compare(value, array[offset]) == 0)
                {
                    // For [10, 10, 20] and 10 this returns 0 without probing the rest of the
                    // array.
                    fastRes = offset;
                }
                else
                {
                    // last is size - 1, the final index searched.
                    int sz = limit - offset - 1;
                    // With size 1, last is 0 and equals offset. A value above the only element
                    // then takes the above-last branch below, so the binary search never runs for
                    // a one-element window.
                    int last = sz + offset;
                    // An equal last element returns last, even when equal duplicates come before
                    // it.
                    if (Integer.compare(value, array[last]) == 0)
                    {
                        // For [10, 20, 20] and 20 the result is 2, not 1.
                        fastRes = last;
                    }
                    else
                    {
                        // Above the last element only Exact reports -1, and every other mode
                        // returns last.
                        if (Integer.compare(value, array[last]) > 0)
                        {
                            if (mode != SearchMode.Exact)
                            {
                                // This mirrors the low end, so a rounding-up mode can return an
                                // element below value. For [10, 20, 30] and 35, every mode except
                                // Exact gives 2, the index of 30.
                                fastRes = last;
                            }
                            else
                            {
                                fastRes = -1;
                            }
                        }
                        else
                        {
                            // This is reached only when array[0] < value < array[last], so a match
                            // can only lie strictly inside. If the loop ends without one, low ==
                            // high + 1 with array[high] < value < array[low], and both stay within
                            // [0, last].
                            int high = last;
                            // A trace with [10, 20] and 15. At mid 0, 10 < 15, so low becomes 1.
                            // At mid 1, 20 > 15, so high becomes 0. The loop ends with low 1 and
                            // high 0, one on each side of the gap.
                            int low = offset;
                            // Using >>> 1 keeps the midpoint non-negative even if high + low
                            // exceeds Integer.MAX_VALUE.
                            int mid = (high + low) >>> 1;
                            while (low <= high)
                            {
                                // array[mid] is the first argument here, the reverse of the
                                // value-first checks above. So cmp < 0 means the probe lies below
                                // value and the search moves right.
                                int cmp = Integer.compare(array[mid], value);

                                if (cmp < 0)
                                {
                                    low = mid + 1;
                                }
                                else
                                {
                                    if (cmp > 0)
                                    {
                                        high = mid - 1;
                                    }
                                    else
                                    {
                                        // For [10, 20, 20, 20, 30] and 20, the first probe is mid
                                        // 2, which matches and returns 2 at once.
                                        fastRes = mid;
                                        return fastRes;
                                    }
                                }

                                // Each pass moves low up or high down by at least one, so the loop
                                // ends after about log2(size) + 1 probes.
                                mid = (high + low) >>> 1;
                            }

                            // No exact match was found, and array[high] < value < array[low] holds
                            // here.
                            if (mode == SearchMode.Exact)
                            {
                                fastRes = -1;
                            }
                            else if (mode == SearchMode.Nearest)
                            {
                                // The loop only reaches this point with low > high, so this swap
                                // always runs. It leaves low on the element below value and high
                                // on the one above. For [10,20,30,40] and 25 that is low 1 (20)
                                // and high 2 (30).
                                if (low > high)
                                {
                                    int temp = low;
                                    low = high;
                                    high = temp;
                                }
                                // By the invariant above, both indices already lie in [0, last],
                                // so these calls get in-range values. For [10, 20, 30, 40] and 27
                                // they are 1 and 2.
                                int lowerBound = CompatUtils.clamp(low, offset, last);
                                int upperBound = CompatUtils.clamp(high, offset, last);
                                // Both distances are positive because array[lowerBound] < value <
                                // array[upperBound]. For 27 they are 7 and 3, so index 2 (30) is
                                // kept.
                                int lowerDistance = value - array[lowerBound];
                                int upperDistance = array[upperBound] - value;
                                // Equal distances keep upperBound because the test below is
                                // strict.
                                int best = upperBound;
                                if (lowerDistance < upperDistance)
                                {
                                    // This runs only for a strictly smaller lower distance. Value
                                    // 22 gives 2 against 8 and returns index 1 (20).
                                    best = lowerBound;
                                }

                                fastRes = best;
                            }
                            else
                            {
                                // At this point low == high + 1, so mid equals high, the index of
                                // the largest element below value. RoundDown returns it, and any
                                // remaining mode returns mid + 1, the smallest element above it.
                                // For [10,20,30,40] and 25, RoundDown gives 1 (20) and the others
                                // give 2 (30).
                                mid = (high + low) >>> 1;

                                if (mode != SearchMode.RoundDown)
                                {
                                    fastRes = mid + 1;
                                }
                                else
                                {
                                    fastRes = mid;
                                }
                            }

                        }

                    }

                }

            }

            // The sorted path yields -1 or an index in [0, size - 1].
            return fastRes;
        }

        // Unsorted data is scanned element by element over [0, size). Exact returns the first
        // match, or -1 when nothing matches or size is 0.
        if (mode == SearchMode.Exact)
        {
            // The scan covers the same window [0, size) as the sorted path. For [7, 3, 7] and 7 it
            // returns 0.
            int i = offset;
            int len = limit;

            while (i < len)
            {
                if (array[i] == value)
                {
                    return i;
                }

                ++i;
            }
            return -1;
        }

        // Unsorted data supports only Exact and Nearest. Every other mode throws instead of
        // sorting first.
        if (mode != SearchMode.Nearest)
        {
            // This check runs only after Exact has returned. So with unsorted data, even size 0
            // throws for RoundDown or any other mode that is neither Exact nor Nearest.
            throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
        }

        // A size of 0 leaves bestIdx at -1.
        int bestIdx = -1;
        // The seed is the largest int, so the first element with a smaller distance becomes the
        // first candidate.
        int bestDiff = Integer.MAX_VALUE;
        int i = offset;
        int len = limit;

        while (i < len)
        {
            // A trace with [4, 9, 6] and 7. The distances are 3, 2 and 1, so the best index moves
            // 0, 1, 2 and index 2 is returned.
            int diff = Math.abs(array[i] - value);

            // The strict < keeps the earliest index when two elements are equally close.
            if (diff < bestDiff)
            {
                bestIdx = i;
                bestDiff = diff;
            }

            ++i;
        }

        // Here a tie favours the earlier index, while the sorted Nearest path favours the upper
        // neighbour. Unsorted [20, 30] with 25 gives 0, but the same array searched as sorted
        // gives 1.
        return bestIdx;
    }

    /**
     * Same contract as searchInt, ordered by Long.compare.
     */
    @Override
    public final int searchLong(long[] array, int size, boolean isSorted, long value, SearchMode mode) {
        // The body repeats searchInt step for step, with long elements and a long value. A change
        // to the branch logic of one search has to be made in each of the six.
        DemoModeContent.requireNonNull(array, "array");
        DemoModeContent.requireNonNull(value, "value");
        int offset = 0;
        int limit = size;
        if (isSorted)
        {
            if (limit - offset == 0)
            {
                return -1;
            }

            int fastRes;
            // Long.compare orders by signed value, so Long.MIN_VALUE comes first. For [-5, 0, 5]
            // and Long.MIN_VALUE, Exact gives -1 and every other mode gives 0.
            if (Long.compare(value, array[offset]) < 0)
            {
                if (mode != SearchMode.Exact)
                {
                    fastRes = offset;
                }
                else
                {
                    fastRes = -1;
                }
            }
            else
            {
                if (Long.compare(value, array[offset]) == 0)
                {
                    fastRes = offset;
                }
                else
                {
                    int sz = limit - offset - 1;
                    int last = sz + offset;
                    if (Long.compare(value, array[last]) == 0)
                    {
                        fastRes = last;
                    }
                    else
                    {
                        // For [0, 100, 200] and 500, every mode except Exact returns 2.
                        if (Long.compare(value, array[last]) > 0)
                        {
                            if (mode != SearchMode.Exact)
                            {
                                fastRes = last;
                            }
                            else
                            {
                                fastRes = -1;
                            }
                        }
                        else
                        {
                            int high = last;
                            int low = offset;
                            // Only the int indices are averaged, never the long elements, so
                            // element size has no effect on the midpoint.
                            int mid = (high + low) >>> 1;
                            while (low <= high)
                            {
                                int cmp = Long.compare(array[mid], value);

                                if (cmp < 0)
                                {
                                    low = mid + 1;
                                }
                                else
                                {
                                    if (cmp > 0)
                                    {
                                        high = mid - 1;
                                    }
                                    else
                                    {
                                        fastRes = mid;
                                        return fastRes;
                                    }
                                }

                                mid = (high + low) >>> 1;
                            }

                            if (mode == SearchMode.Exact)
                            {
                                fastRes = -1;
                            }
                            else if (mode == SearchMode.Nearest)
                            {
                                // For [0, 100, 200] and 160, the loop ends with low 2 and high 1,
                                // and this swap turns them into 1 and 2.
                                if (low > high)
                                {
                                    int temp = low;
                                    low = high;
                                    high = temp;
                                }
                                int lowerBound = CompatUtils.clamp(low, offset, last);
                                int upperBound = CompatUtils.clamp(high, offset, last);
                                // Distances are computed in long: 160 - 100 is 60 and 200 - 160 is
                                // 40, so index 2 (200) is returned.
                                long lowerDistance = value - array[lowerBound];
                                long upperDistance = array[upperBound] - value;
                                int best = upperBound;
                                if (lowerDistance < upperDistance)
                                {
                                    best = lowerBound;
                                }

                                fastRes = best;
                            }
                            else
                            {
                                // For [0, 100, 200] and 160, low is 2 and high is 1, so mid is 1.
                                // RoundDown returns 1 (100) and the other modes return 2 (200).
                                mid = (high + low) >>> 1;

                                if (mode != SearchMode.RoundDown)
                                {
                                    fastRes = mid + 1;
                                }
                                else
                                {
                                    fastRes = mid;
                                }
                            }

                        }

                    }

                }

            }

            return fastRes;
        }

        // The unsorted long scan runs in index order, so [8, -2, 8] and 8 returns 0.
        if (mode == SearchMode.Exact)
        {
            int i = offset;
            int len = limit;

            while (i < len)
            {
                if (array[i] == value)
                {
                    return i;
                }

                ++i;
            }
            return -1;
        }

        if (mode != SearchMode.Nearest)
        {
            throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
        }

        int bestIdx = -1;
        // Seeded with the largest long, so any smaller distance replaces it.
        long bestDiff = Long.MAX_VALUE;
        int i = offset;
        int len = limit;

        while (i < len)
        {
            // For [100, -50, 30] and 40, the distances are 60, 90 and 10, so index 2 is returned.
            long diff = Math.abs(array[i] - value);

            if (diff < bestDiff)
            {
                bestIdx = i;
                bestDiff = diff;
            }

            ++i;
        }

        return bestIdx;
    }

    /**
     * Same contract as searchInt, ordered by Double.compare and measured with double distances.
     */
    @Override
    public final int searchDouble(double[] array, int size, boolean isSorted, double value, SearchMode mode) {
        DemoModeContent.requireNonNull(array, "array");
        DemoModeContent.requireNonNull(value, "value");
        int offset = 0;
        int limit = size;
        if (isSorted)
        {
            if (limit - offset == 0)
            {
                return -1;
            }

            int fastRes;
            // Double.compare puts -0.0 below 0.0 and NaN above positive infinity, so sorted input
            // must follow that order. A NaN value lands past every non-NaN last element.
            if (Double.compare(value, array[offset]) < 0)
            {
                // Because Double.compare puts -0.0 below 0.0, [0.0, 1.0] searched for -0.0 takes
                // this branch. Exact gives -1 and the other modes give 0.
                if (mode != SearchMode.Exact)
                {
                    fastRes = offset;
                }
                else
                {
                    fastRes = -1;
                }
            }
            else
            {
                if (Double.compare(value, array[offset]) == 0)
                {
                    // Double.compare treats NaN as equal to NaN, so a NaN value matches a NaN
                    // first element and returns 0.
                    fastRes = offset;
                }
                else
                {
                    int sz = limit - offset - 1;
                    int last = sz + offset;
                    if (Double.compare(value, array[last]) == 0)
                    {
                        // Likewise, a NaN value returns last when the last element is NaN and the
                        // first is not.
                        fastRes = last;
                    }
                    else
                    {
                        if (Double.compare(value, array[last]) > 0)
                        {
                            if (mode != SearchMode.Exact)
                            {
                                fastRes = last;
                            }
                            else
                            {
                                fastRes = -1;
                            }
                        }
                        else
                        {
                            int high = last;
                            int low = offset;
                            int mid = (high + low) >>> 1;
                            while (low <= high)
                            {
                                // The binary search also uses Double.compare, so Exact for 0.0
                                // does not hit a stored -0.0. The unsorted scan below behaves
                                // differently.
                                int cmp = Double.compare(array[mid], value);

                                if (cmp < 0)
                                {
                                    low = mid + 1;
                                }
                                else
                                {
                                    if (cmp > 0)
                                    {
                                        high = mid - 1;
                                    }
                                    else
                                    {
                                        fastRes = mid;
                                        return fastRes;
                                    }
                                }

                                mid = (high + low) >>> 1;
                            }

                            if (mode == SearchMode.Exact)
                            {
                                fastRes = -1;
                            }
                            else if (mode == SearchMode.Nearest)
                            {
                                if (low > high)
                                {
                                    int temp = low;
                                    low = high;
                                    high = temp;
                                }
                                int lowerBound = CompatUtils.clamp(low, offset, last);
                                int upperBound = CompatUtils.clamp(high, offset, last);
                                // A NaN on either side makes the comparison false, which keeps
                                // upperBound.
                                double lowerDistance = value - array[lowerBound];
                                double upperDistance = array[upperBound] - value;
                                // For [1.0, 2.0, 4.0] and 3.0, both distances are 1.0, so index 2
                                // (4.0) is kept.
                                int best = upperBound;
                                if (lowerDistance < upperDistance)
                                {
                                    best = lowerBound;
                                }

                                fastRes = best;
                            }
                            else
                            {
                                // For [1.0, 2.0, 4.0] and 3.0, the loop leaves low 2 and high 1.
                                // RoundDown gives 1 (2.0) and the other modes give 2 (4.0).
                                mid = (high + low) >>> 1;

                                if (mode != SearchMode.RoundDown)
                                {
                                    fastRes = mid + 1;
                                }
                                else
                                {
                                    fastRes = mid;
                                }
                            }

                        }

                    }

                }

            }

            return fastRes;
        }

        if (mode == SearchMode.Exact)
        {
            int i = offset;
            int len = limit;

            while (i < len)
            {
                // The unsorted path uses == instead of Double.compare, so NaN never matches and
                // 0.0 matches -0.0.
                if (array[i] == value)
                {
                    return i;
                }

                ++i;
            }
            return -1;
        }

        if (mode != SearchMode.Nearest)
        {
            throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
        }

        int bestIdx = -1;
        // A NaN or infinite diff never passes the strict test against MAX_VALUE. If every diff is
        // one of those, the result stays -1.
        double bestDiff = Double.MAX_VALUE;
        int i = offset;
        int len = limit;

        while (i < len)
        {
            // For [1.5, -2.0, 3.0] and 2.0, the distances are 0.5, 4.0 and 1.0, so index 0 is
            // returned.
            double diff = Math.abs(array[i] - value);

            if (diff < bestDiff)
            {
                bestIdx = i;
                bestDiff = diff;
            }

            ++i;
        }

        // This is also -1 when size is 0.
        return bestIdx;
    }

    /**
     * Same contract as searchDouble, ordered by Float.compare and measured with float distances.
     */
    @Override
    public final int searchFloat(float[] array, int size, boolean isSorted, float value, SearchMode mode) {
        DemoModeContent.requireNonNull(array, "array");
        DemoModeContent.requireNonNull(value, "value");
        int offset = 0;
        int limit = size;
        if (isSorted)
        {
            if (limit - offset == 0)
            {
                return -1;
            }

            int fastRes;
            // Float.compare uses the same order as Double.compare, with -0.0f below 0.0f and NaN
            // above positive infinity, and sorted input must follow that order.
            if (Float.compare(value, array[offset]) < 0)
            {
                if (mode != SearchMode.Exact)
                {
                    fastRes = offset;
                }
                else
                {
                    fastRes = -1;
                }
            }
            else
            {
                if (Float.compare(value, array[offset]) == 0)
                {
                    fastRes = offset;
                }
                else
                {
                    int sz = limit - offset - 1;
                    int last = sz + offset;
                    if (Float.compare(value, array[last]) == 0)
                    {
                        fastRes = last;
                    }
                    else
                    {
                        // For [1f, 2f] and Float.POSITIVE_INFINITY, every mode except Exact
                        // returns 1.
                        if (Float.compare(value, array[last]) > 0)
                        {
                            if (mode != SearchMode.Exact)
                            {
                                fastRes = last;
                            }
                            else
                            {
                                fastRes = -1;
                            }
                        }
                        else
                        {
                            int high = last;
                            int low = offset;
                            int mid = (high + low) >>> 1;
                            while (low <= high)
                            {
                                // The probing matches searchDouble but uses float comparisons, so
                                // a stored -0.0f is not an exact match for 0.0f.
                                int cmp = Float.compare(array[mid], value);

                                if (cmp < 0)
                                {
                                    low = mid + 1;
                                }
                                else
                                {
                                    if (cmp > 0)
                                    {
                                        high = mid - 1;
                                    }
                                    else
                                    {
                                        fastRes = mid;
                                        return fastRes;
                                    }
                                }

                                mid = (high + low) >>> 1;
                            }

                            if (mode == SearchMode.Exact)
                            {
                                fastRes = -1;
                            }
                            else if (mode == SearchMode.Nearest)
                            {
                                if (low > high)
                                {
                                    int temp = low;
                                    low = high;
                                    high = temp;
                                }
                                int lowerBound = CompatUtils.clamp(low, offset, last);
                                int upperBound = CompatUtils.clamp(high, offset, last);
                                // Distances are float subtractions, rounded to float precision
                                // before they are compared.
                                float lowerDistance = value - array[lowerBound];
                                float upperDistance = array[upperBound] - value;
                                int best = upperBound;
                                // This runs only when the lower gap is strictly smaller. [1f, 2f,
                                // 4f] and 2.5f gives 0.5f against 1.5f, so index 1 is returned.
                                if (lowerDistance < upperDistance)
                                {
                                    best = lowerBound;
                                }

                                fastRes = best;
                            }
                            else
                            {
                                // For [1f, 2f, 4f] and 2.5f, RoundDown gives 1 (2f) and the other
                                // modes give 2 (4f).
                                mid = (high + low) >>> 1;

                                if (mode != SearchMode.RoundDown)
                                {
                                    fastRes = mid + 1;
                                }
                                else
                                {
                                    fastRes = mid;
                                }
                            }

                        }

                    }

                }

            }

            return fastRes;
        }

        if (mode == SearchMode.Exact)
        {
            int i = offset;
            int len = limit;

            while (i < len)
            {
                // The unsorted path uses == instead of Float.compare, so NaN never matches and 0.0
                // matches -0.0.
                if (array[i] == value)
                {
                    return i;
                }

                ++i;
            }
            return -1;
        }

        if (mode != SearchMode.Nearest)
        {
            throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
        }

        int bestIdx = -1;
        // A NaN or infinite diff never passes the strict test against MAX_VALUE. If every diff is
        // one of those, the result stays -1.
        float bestDiff = Float.MAX_VALUE;
        int i = offset;
        int len = limit;

        while (i < len)
        {
            // For [0.5f, 3f] and 1f, the distances are 0.5f and 2f, so index 0 is returned.
            float diff = Math.abs(array[i] - value);

            if (diff < bestDiff)
            {
                bestIdx = i;
                bestDiff = diff;
            }

            ++i;
        }

        return bestIdx;
    }

    /**
     * Same contract as searchInt, ordered by Short.compare.
     */
    @Override
    public final int searchShort(short[] array, int size, boolean isSorted, short value, SearchMode mode) {
        DemoModeContent.requireNonNull(array, "array");
        DemoModeContent.requireNonNull(value, "value");
        int offset = 0;
        int limit = size;
        if (isSorted)
        {
            if (limit - offset == 0)
            {
                return -1;
            }

            int fastRes;
            // Short.compare returns the difference x - y rather than -1, 0 or 1. Every test here
            // looks only at its sign, so the difference works the same way.
            if (Short.compare(value, array[offset]) < 0)
            {
                if (mode != SearchMode.Exact)
                {
                    fastRes = offset;
                }
                else
                {
                    fastRes = -1;
                }
            }
            else
            {
                if (Short.compare(value, array[offset]) == 0)
                {
                    fastRes = offset;
                }
                else
                {
                    int sz = limit - offset - 1;
                    int last = sz + offset;
                    if (Short.compare(value, array[last]) == 0)
                    {
                        fastRes = last;
                    }
                    else
                    {
                        if (Short.compare(value, array[last]) > 0)
                        {
                            if (mode != SearchMode.Exact)
                            {
                                fastRes = last;
                            }
                            else
                            {
                                fastRes = -1;
                            }
                        }
                        else
                        {
                            int high = last;
                            int low = offset;
                            int mid = (high + low) >>> 1;
                            while (low <= high)
                            {
                                // cmp is array[mid] - value as an int. For 300 against 100 it is
                                // 200, which is read only as positive.
                                int cmp = Short.compare(array[mid], value);

                                if (cmp < 0)
                                {
                                    low = mid + 1;
                                }
                                else
                                {
                                    if (cmp > 0)
                                    {
                                        high = mid - 1;
                                    }
                                    else
                                    {
                                        fastRes = mid;
                                        return fastRes;
                                    }
                                }

                                mid = (high + low) >>> 1;
                            }

                            if (mode == SearchMode.Exact)
                            {
                                fastRes = -1;
                            }
                            else if (mode == SearchMode.Nearest)
                            {
                                if (low > high)
                                {
                                    int temp = low;
                                    low = high;
                                    high = temp;
                                }
                                int lowerBound = CompatUtils.clamp(low, offset, last);
                                int upperBound = CompatUtils.clamp(high, offset, last);
                                // Both short operands widen to int before subtracting, so the
                                // distance cannot overflow; 32767 - (-32768) is 65535.
                                int lowerDistance = value - array[lowerBound];
                                int upperDistance = array[upperBound] - value;
                                // For [0, 10, 20] and 14, the distances are 4 and 6, so index 1
                                // (10) is returned.
                                int best = upperBound;
                                if (lowerDistance < upperDistance)
                                {
                                    best = lowerBound;
                                }

                                fastRes = best;
                            }
                            else
                            {
                                // For [0, 10, 20] and 14, RoundDown gives 1 and the other modes
                                // give 2.
                                mid = (high + low) >>> 1;

                                if (mode != SearchMode.RoundDown)
                                {
                                    fastRes = mid + 1;
                                }
                                else
                                {
                                    fastRes = mid;
                                }
                            }

                        }

                    }

                }

            }

            return fastRes;
        }

        if (mode == SearchMode.Exact)
        {
            int i = offset;
            int len = limit;

            while (i < len)
            {
                if (array[i] == value)
                {
                    return i;
                }

                ++i;
            }
            return -1;
        }

        if (mode != SearchMode.Nearest)
        {
            throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
        }

        int bestIdx = -1;
        // No short distance exceeds 65535, far below this seed, so the first element always
        // becomes a candidate. -1 is returned only when size is 0.
        int bestDiff = Integer.MAX_VALUE;
        int i = offset;
        int len = limit;

        while (i < len)
        {
            // The short operands widen to int, so the difference and its absolute value fit in
            // int.
            int diff = Math.abs(array[i] - value);

            if (diff < bestDiff)
            {
                bestIdx = i;
                bestDiff = diff;
            }

            ++i;
        }

        return bestIdx;
    }

    /**
     * Same contract as searchInt, ordered by Byte.compare.
     */
    @Override
    public final int searchByte(byte[] array, int size, boolean isSorted, byte value, SearchMode mode) {
        DemoModeContent.requireNonNull(array, "array");
        DemoModeContent.requireNonNull(value, "value");
        int offset = 0;
        int limit = size;
        if (isSorted)
        {
            if (limit - offset == 0)
            {
                return -1;
            }

            int fastRes;
            // Byte.compare, like Short.compare, returns x - y, and only its sign matters. Bytes
            // are signed, so sorted byte input runs from -128 up to 127.
            if (Byte.compare(value, array[offset]) < 0)
            {
                if (mode != SearchMode.Exact)
                {
                    fastRes = offset;
                }
                else
                {
                    fastRes = -1;
                }
            }
            else
            {
                if (Byte.compare(value, array[offset]) == 0)
                {
                    fastRes = offset;
                }
                else
                {
                    int sz = limit - offset - 1;
                    int last = sz + offset;
                    if (Byte.compare(value, array[last]) == 0)
                    {
                        fastRes = last;
                    }
                    else
                    {
                        if (Byte.compare(value, array[last]) > 0)
                        {
                            if (mode != SearchMode.Exact)
                            {
                                fastRes = last;
                            }
                            else
                            {
                                fastRes = -1;
                            }
                        }
                        else
                        {
                            int high = last;
                            int low = offset;
                            int mid = (high + low) >>> 1;
                            while (low <= high)
                            {
                                int cmp = Byte.compare(array[mid], value);

                                if (cmp < 0)
                                {
                                    low = mid + 1;
                                }
                                else
                                {
                                    if (cmp > 0)
                                    {
                                        high = mid - 1;
                                    }
                                    else
                                    {
                                        fastRes = mid;
                                        return fastRes;
                                    }
                                }

                                mid = (high + low) >>> 1;
                            }

                            if (mode == SearchMode.Exact)
                            {
                                fastRes = -1;
                            }
                            else if (mode == SearchMode.Nearest)
                            {
                                if (low > high)
                                {
                                    int temp = low;
                                    low = high;
                                    high = temp;
                                }
                                int lowerBound = CompatUtils.clamp(low, offset, last);
                                int upperBound = CompatUtils.clamp(high, offset, last);
                                // Byte operands widen to int, so the distance cannot overflow.
                                int lowerDistance = value - array[lowerBound];
                                int upperDistance = array[upperBound] - value;
                                // For [-10, 0, 10] and 6, the distances are 6 and 4, so index 2
                                // (10) is returned.
                                int best = upperBound;
                                if (lowerDistance < upperDistance)
                                {
                                    best = lowerBound;
                                }

                                fastRes = best;
                            }
                            else
                            {
                                // For [-10, 0, 10] and 6, RoundDown gives 1 (0) and the other
                                // modes give 2 (10).
                                mid = (high + low) >>> 1;

                                if (mode != SearchMode.RoundDown)
                                {
                                    fastRes = mid + 1;
                                }
                                else
                                {
                                    fastRes = mid;
                                }
                            }

                        }

                    }

                }

            }

            return fastRes;
        }

        if (mode == SearchMode.Exact)
        {
            int i = offset;
            int len = limit;

            while (i < len)
            {
                if (array[i] == value)
                {
                    return i;
                }

                ++i;
            }
            return -1;
        }

        if (mode != SearchMode.Nearest)
        {
            throw new UnsupportedOperationException(String.format("Unsupported search mode for unsorted data"));
        }

        int bestIdx = -1;
        // No distance exceeds 255, so as in searchShort the first element always becomes a
        // candidate, and -1 means size was 0.
        int bestDiff = Integer.MAX_VALUE;
        int i = offset;
        int len = limit;

        while (i < len)
        {
            // The byte operands widen to int, so the difference is at most 255 in magnitude.
            int diff = Math.abs(array[i] - value);

            if (diff < bestDiff)
            {
                bestIdx = i;
                bestDiff = diff;
            }

            ++i;
        }

        return bestIdx;
    }

    // Copies the values at the given indices into output; unless head is -1 the indices are wrapped first.
    @Override
    public final void gatherShort(short[] input, int head, double[] output, int[] indices, int count) {
        // -1 is the only head that skips wrapIndex. Any other value, 0 included, sends every
        // index through it.
        if (head != -1)
        {
            int i = 0;
            // This holds input.length itself, not length - 1, and that is the value wrapIndex
            // receives.
            int capacity = input.length;

            // output and indices each need at least count slots; count 0 writes nothing.
            while (i < count)
            {
                // Each index goes through ListTypeRegistry.wrapIndex with input.length and head,
                // and the position it returns is the one read. That position must therefore be a
                // valid index of input.
                output[i] = input[ListTypeRegistry.wrapIndex(indices[i], capacity, head)];
                i += 1;
            }
        }
        else
        {
            // With head -1, input {3, 5, 7}, indices {2, 0} and count 2, output becomes {7.0,
            // 3.0}. Slots from count onward keep their old contents.
            int i = 0;

            while (i < count)
            {
                // Without wrapping, each indices[i] must already lie in [0, input.length), or
                // the read throws ArrayIndexOutOfBoundsException.
                output[i] = input[indices[i]];
                i += 1;
            }
        }
    }

    /**
     * Same contract as gatherShort. Every byte converts to double exactly.
     */
    @Override
    public final void gatherByte(byte[] input, int head, double[] output, int[] indices, int count) {
        // Bytes are signed and widen by value, so a stored -1 becomes -1.0, not 255.0.
        if (head != -1)
        {
            int i = 0;
            int capacity = input.length;

            while (i < count)
            {
                output[i] = input[ListTypeRegistry.wrapIndex(indices[i], capacity, head)];
                i += 1;
            }
        }
        else
        {
            int i = 0;

            while (i < count)
            {
                // Indices may repeat: {1, 1} writes input[1] into both of the first two output
                // slots.
                output[i] = input[indices[i]];
                i += 1;
            }
        }
    }

    /**
     * Same contract as gatherShort. Every float converts to double exactly.
     */
    @Override
    public final void gatherFloat(float[] input, int head, double[] output, int[] indices, int count) {
        // NaN and the infinities widen to the matching double values and are copied like any other
        // value.
        if (head != -1)
        {
            int i = 0;
            int capacity = input.length;

            while (i < count)
            {
                output[i] = input[ListTypeRegistry.wrapIndex(indices[i], capacity, head)];
                i += 1;
            }
        }
        else
        {
            int i = 0;

            while (i < count)
            {
                // A failing read throws after the earlier slots are already written, so output can
                // be left partly filled.
                output[i] = input[indices[i]];
                i += 1;
            }
        }
    }

    /**
     * Same contract as gatherShort. Long values beyond 2^53 in magnitude round to the nearest
     * double when stored.
     */
    @Override
    public final void gatherLong(long[] input, int head, double[] output, int[] indices, int count) {
        // For example, 9007199254740993, which is 2^53 + 1, is stored as 9007199254740992.0.
        if (head != -1)
        {
            int i = 0;
            int capacity = input.length;

            while (i < count)
            {
                output[i] = input[ListTypeRegistry.wrapIndex(indices[i], capacity, head)];
                i += 1;
            }
        }
        else
        {
            int i = 0;

            while (i < count)
            {
                output[i] = input[indices[i]];
                i += 1;
            }
        }
    }

    /**
     * Same contract as gatherShort. Every int converts to double exactly.
     */
    @Override
    public final void gatherInt(int[] input, int head, double[] output, int[] indices, int count) {
        // Indices may come in any order, and the output follows them: with head -1, indices {2, 0,
        // 1} write input[2], input[0] and input[1] in that order.
        if (head != -1)
        {
            int i = 0;
            int capacity = input.length;

            while (i < count)
            {
                output[i] = input[ListTypeRegistry.wrapIndex(indices[i], capacity, head)];
                i += 1;
            }
        }
        else
        {
            int i = 0;

            while (i < count)
            {
                output[i] = input[indices[i]];
                i += 1;
            }
        }
    }

    /**
     * Same contract as gatherShort, with values copied unchanged.
     */
    @Override
    public final void gatherDouble(double[] input, int head, double[] output, int[] indices, int count) {
        // If output is the same array as input, each write is visible to later reads of that slot,
        // because copying runs in index order.
        if (head != -1)
        {
            int i = 0;
            int capacity = input.length;

            while (i < count)
            {
                output[i] = input[ListTypeRegistry.wrapIndex(indices[i], capacity, head)];
                i += 1;
            }
        }
        else
        {
            int i = 0;

            while (i < count)
            {
                output[i] = input[indices[i]];
                i += 1;
            }
        }
    }

    /**
     * Returns the largest value in input[0, len); len must lie in [0, input.length]. With len 0
     * the result is the seed, ops.getMinValue() cast to byte.
     */
    @Override
    public final byte maxByte(byte[] input, int len) {
        // OperationsRegistry supplies the seed bounds for the element type, and only getMinValue
        // is used here.
        ValueOperations ops = OperationsRegistry.forClass(Byte.class);

        byte maxValue = (byte) ops.getMinValue();
        int offset = 0;
        // width is set to 16 inside the condition below, where the assignment and the test happen
        // together.
        int width = 0;
        // The loop is unrolled by 16 only when len exceeds 16. For len 37, alignedLength is 32:
        // two passes of 16 run here, then five values in the tail. len 16 skips this block
        // entirely, and len > 16 guarantees the do-while body has at least 16 values to read.
        if (len > (width = 16))
        {
            // alignedLength is a multiple of 16 and offset advances by exactly 16 per pass, so the
            // != test always lands on it.
            int alignedLength = len + offset - len % width;

            do
            {
                // The test is strict, so an equal value never replaces the running maximum. For
                // bytes this does not change the result.
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
                if (maxValue < input[offset]) { maxValue = input[offset]; }
                offset++;
            }
            while (offset != alignedLength);
        }
        // The tail handles the last len % 16 values, or all of them when len is 16 or less.
        int endIndex = len + 0;

        // The tail stops when offset equals len. For len 0 it exits at once and the seed is
        // returned, and for len 37 it reads indices 32 to 36.
        while (offset != endIndex)
        {
            if (maxValue < input[offset]) { maxValue = input[offset]; }
            offset++;
        }

        return maxValue;
    }

    /**
     * Returns the smallest value in input[0, len), seeded with ops.getMaxValue() cast to byte. The
     * seed is also the result for len 0.
     */
    @Override
    public final byte minByte(byte[] input, int len) {
        ValueOperations ops = OperationsRegistry.forClass(Byte.class);

        byte minValue = (byte) ops.getMaxValue();
        int offset = 0;
        int width = 0;
        // For len exactly 16 this block is skipped and all 16 values go through the tail, so the
        // unrolled path starts at len 17.
        if (len > (width = 16))
        {
            // alignedLength is len - len % 16, which is 16 for len 17 and 32 for len 32. With len
            // 32 both passes run here and the tail is empty.
            int alignedLength = len + offset - len % width;

            do
            {
                // Values are read left to right from index 0. With {4, -3, 9} and len 3 only the
                // tail runs, and it returns -3.
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
            }
            while (offset != alignedLength);
        }
        int endIndex = len + 0;

        while (offset != endIndex)
        {
            if (input[offset] < minValue) { minValue = input[offset]; }
            offset++;
        }

        return minValue;
    }

    // Returns the common step if the values are evenly spaced within eps, otherwise the negated step that broke it.
    @Override
    public final double evenStepByte(byte[] input, int offset, int len, double eps) {
        // Zero or one value returns 1.0, a positive result, so callers read it as evenly spaced.
        if (len <= 1)
        {
            return 1.0d;
        }

        // Two values always pass, and their gap is returned without an eps check.
        if (len == 2)
        {
            // Math.abs drops the sign, so 3, 10 and 10, 3 both give 7.0.
            return Math.abs(input[offset] - input[offset + 1]);
        }

        // endIndex is exclusive: for offset 4 and len 3 the values read are input[4], input[5] and
        // input[6].
        int endIndex = len + offset;
        int index = offset + 2;
        // Values widen to double before subtracting, so byte differences cannot overflow.
        double lastVal = input[offset + 1];
        // step keeps its sign, so descending runs work like ascending ones. 9, 6, 3 has steps -3
        // and -3 and returns 3.0.
        double step = lastVal - input[offset];

        while (index != endIndex)
        {
            double v = input[index];
            // A change of direction is a large step difference. 0, 3, 0 with eps 1 has steps 3 and
            // -3, which differ by 6, so -3.0 is returned.
            double nextStep = v - lastVal;
            // Each step is compared to the one before it, not to the first, so slow drift passes.
            // For 0, 10, 21, 33 with eps 1.5 the steps are 10, 11 and 12, no neighbour differs by
            // more than 1, and 12 is returned.
            if (Math.abs(step - nextStep) > eps)
            {
                // The failure carries the step before the break, not the breaking one: 10, 20, 35
                // with eps 1 returns -10. When that step is 0, as in 5, 5, 7, the result is -0.0,
                // which equals 0.0 under ==.
                return -Math.abs(step); // fail fast
            }

            index++;
            step = nextStep;
            lastVal = v;
        }

        // Success returns the last step, for example 2 for 0, 2, 4, 6. All-equal values return
        // 0.0.
        return Math.abs(step);
    }

    // Passes the minimum and maximum of input[offset, endIndex) to output.
    @Override
    public final void minMaxByte(byte[] input, int offset, int endIndex, Range output) {
        ValueOperations ops = OperationsRegistry.forClass(Byte.class);

        // The seeds are crossed: max starts from ops.getMinValue() and min from ops.getMaxValue().
        // An empty range, offset == endIndex, leaves them untouched, and setRange receives them as
        // they are.
        byte max = (byte) ops.getMinValue();
        byte min = (byte) ops.getMaxValue();

        // width gets 16 in the condition below. A span of exactly 16, such as offset 3 to endIndex
        // 19, is not greater than 16, so the tail reads all of it.
        int width = 0;
        // endIndex is exclusive. For offset 5 and endIndex 42, which is 37 values, 37 % 16 is 5,
        // so the unrolled loop covers 5..36 and the tail covers 37..41.
        if (endIndex - offset > (width = 16))
        {
            int alignedLength = endIndex - (endIndex - offset) % width;
            // end is the first index the tail handles. The do-while stops exactly on it because
            // offset moves by 16 per pass, starting a multiple of 16 below end.
            int end = alignedLength;

            do
            {
                byte v = input[offset];
                // These are two separate tests, not else-if, so the first value sets both min and
                // max.
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
            }
            while (offset != end);
        }

        while (offset != endIndex)
        {
            // A single value such as {-4} leaves min and max both at -4.
            byte v = input[offset];

            if (v < min) { min = v; }
            if (v > max) { max = v; }

            offset++;
        }

        // min is passed first, then max.
        output.setRange(min, max);
    }

    /**
     * Returns the largest value in input[0, len). NaN never satisfies >, so NaN entries are
     * skipped. With len 0, or with only NaNs, the seed from ops.getMinValue() is returned.
     */
    @Override
    public final double maxDouble(double[] input, int len) {
        ValueOperations ops = OperationsRegistry.forClass(Double.class);

        double maxValue = (double) ops.getMinValue();
        int offset = 0;
        int width = 0;
        // This is the same 16-way unroll as maxByte: for len 40 the block covers 0 to 31 and the
        // tail covers 32 to 39.
        if (len > (width = 16))
        {
            int alignedLength = len + offset - len % width;

            do
            {
                // The test is strict, and 0.0 and -0.0 compare equal under >, so whichever becomes
                // the running maximum first is kept.
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
            }
            while (offset != alignedLength);
        }
        int endIndex = len + 0;

        while (offset != endIndex)
        {
            // Positive infinity beats any finite value, while negative infinity never satisfies >
            // and is never taken.
            if (input[offset] > maxValue) { maxValue = input[offset]; }
            offset++;
        }

        return maxValue;
    }

    /**
     * Returns the smallest value in input[0, len). NaN never satisfies <, so NaN entries are
     * skipped. With len 0, or with only NaNs, the seed from ops.getMaxValue() is returned.
     */
    @Override
    public final double minDouble(double[] input, int len) {
        ValueOperations ops = OperationsRegistry.forClass(Double.class);

        double minValue = (double) ops.getMaxValue();
        int offset = 0;
        int width = 0;
        if (len > (width = 16))
        {
            int alignedLength = len + offset - len % width;

            do
            {
                // The test is strict, so a -0.0 after a running 0.0 does not replace it, and {0.0,
                // -0.0} yields 0.0.
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
            }
            while (offset != alignedLength);
        }
        int endIndex = len + 0;

        while (offset != endIndex)
        {
            // Negative infinity beats any finite value, while positive infinity never satisfies <
            // and is never taken.
            if (input[offset] < minValue) { minValue = input[offset]; }
            offset++;
        }

        return minValue;
    }

    /**
     * Same contract as evenStepByte. A NaN step makes the > eps test false, so NaN never produces the
     * negative result.
     */
    @Override
    public final double evenStepDouble(double[] input, int offset, int len, double eps) {
        if (len <= 1)
        {
            return 1.0d;
        }

        if (len == 2)
        {
            // 0.1 and 0.3 give 0.19999999999999998 through binary rounding, not exactly 0.2.
            return Math.abs(input[offset] - input[offset + 1]);
        }

        int endIndex = len + offset;
        int index = offset + 2;
        double lastVal = input[offset + 1];
        // For 1.0, 2.0, 4.0 with eps 0.5, the steps are 1.0 and 2.0, which differ by 1.0, so -1.0
        // is returned.
        double step = lastVal - input[offset];

        while (index != endIndex)
        {
            double v = input[index];
            double nextStep = v - lastVal;
            // For 0, 1, 2.1, 3.3 with eps 0.15 the steps are 1, 1.1 and 1.2; neighbouring steps
            // differ by about 0.1, so about 1.2 is returned.
            if (Math.abs(step - nextStep) > eps)
            {
                return -Math.abs(step); // fail fast
            }

            index++;
            step = nextStep;
            lastVal = v;
        }

        return Math.abs(step);
    }

    /**
     * Same as minMaxByte over input[offset, endIndex). NaN fails both < and >, so NaN entries
     * never affect the range.
     */
    @Override
    public final void minMaxDouble(double[] input, int offset, int endIndex, Range output) {
        ValueOperations ops = OperationsRegistry.forClass(Double.class);

        double max = (double) ops.getMinValue();
        double min = (double) ops.getMaxValue();

        int width = 0;
        // For offset 0 and endIndex 20, the unrolled block covers 0 to 15 and the tail covers 16
        // to 19.
        if (endIndex - offset > (width = 16))
        {
            int alignedLength = endIndex - (endIndex - offset) % width;
            int end = alignedLength;

            do
            {
                double v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
            }
            while (offset != end);
        }

        while (offset != endIndex)
        {
            double v = input[offset];

            // For {2.0, NaN, 5.0}, the range passed on is 2.0 to 5.0, because the NaN fails both
            // tests.
            if (v < min) { min = v; }
            if (v > max) { max = v; }

            offset++;
        }

        output.setRange(min, max);
    }

    /**
     * Returns the largest value in input[0, len). NaN entries are skipped, and len 0 returns the
     * seed from ops.getMinValue().
     */
    @Override
    public final float maxFloat(float[] input, int len) {
        ValueOperations ops = OperationsRegistry.forClass(Float.class);

        // The seed is narrowed by a (float) cast, and it is also the result when every entry is
        // NaN.
        float maxValue = (float) ops.getMinValue();
        int offset = 0;
        int width = 0;
        if (len > (width = 16))
        {
            int alignedLength = len + offset - len % width;

            do
            {
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
            }
            while (offset != alignedLength);
        }
        int endIndex = len + 0;

        while (offset != endIndex)
        {
            // Positive infinity beats any finite float, while negative infinity never satisfies >
            // and is never taken.
            if (input[offset] > maxValue) { maxValue = input[offset]; }
            offset++;
        }

        return maxValue;
    }

    /**
     * Returns the smallest value in input[0, len). NaN entries are skipped, and len 0 returns the
     * seed from ops.getMaxValue().
     */
    @Override
    public final float minFloat(float[] input, int len) {
        ValueOperations ops = OperationsRegistry.forClass(Float.class);

        // The seed is narrowed by a (float) cast. It is returned for len 0, and also when every
        // entry is NaN.
        float minValue = (float) ops.getMaxValue();
        int offset = 0;
        int width = 0;
        if (len > (width = 16))
        {
            int alignedLength = len + offset - len % width;

            do
            {
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
            }
            while (offset != alignedLength);
        }
        int endIndex = len + 0;

        while (offset != endIndex)
        {
            // Negative infinity beats any finite float, while positive infinity never satisfies <
            // and is never taken.
            if (input[offset] < minValue) { minValue = input[offset]; }
            offset++;
        }

        return minValue;
    }

    /**
     * Same contract as evenStepByte. The two-value case subtracts in float, while longer runs widen to
     * double before subtracting.
     */
    @Override
    public final double evenStepFloat(float[] input, int offset, int len, double eps) {
        if (len <= 1)
        {
            return 1.0d;
        }

        if (len == 2)
        {
            // This subtracts in float before widening: 1.5f and 4f give exactly 2.5.
            return Math.abs(input[offset] - input[offset + 1]);
        }

        int endIndex = len + offset;
        int index = offset + 2;
        // From here values widen to double as they are loaded, so each step is the double
        // difference of two float values.
        double lastVal = input[offset + 1];
        double step = lastVal - input[offset];

        while (index != endIndex)
        {
            double v = input[index];
            double nextStep = v - lastVal;
            // For 0f, 1f, 2f, 5f with eps 0.5, the steps 1, 1 and 3 fail on the last, and -1.0 is
            // returned.
            if (Math.abs(step - nextStep) > eps)
            {
                return -Math.abs(step); // fail fast
            }

            index++;
            step = nextStep;
            lastVal = v;
        }

        return Math.abs(step);
    }

    /**
     * Same as minMaxByte over input[offset, endIndex). NaN fails both < and >, so NaN entries
     * never affect the range.
     */
    @Override
    public final void minMaxFloat(float[] input, int offset, int endIndex, Range output) {
        ValueOperations ops = OperationsRegistry.forClass(Float.class);

        float max = (float) ops.getMinValue();
        float min = (float) ops.getMaxValue();

        int width = 0;
        // A span of 17, such as offset 0 to endIndex 17, runs one unrolled pass over 0 to 15 and
        // leaves index 16 to the tail.
        if (endIndex - offset > (width = 16))
        {
            int alignedLength = endIndex - (endIndex - offset) % width;
            int end = alignedLength;

            do
            {
                float v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
            }
            while (offset != end);
        }

        while (offset != endIndex)
        {
            float v = input[offset];

            // -0.0f and 0.0f compare equal under < and >, so once either one holds min or max the
            // other does not replace it.
            if (v < min) { min = v; }
            if (v > max) { max = v; }

            offset++;
        }

        output.setRange(min, max);
    }

    /**
     * Returns the largest value in input[0, len); len 0 returns ops.getMinValue() cast to long.
     */
    @Override
    public final long maxLong(long[] input, int len) {
        ValueOperations ops = OperationsRegistry.forClass(Long.class);

        long maxValue = (long) ops.getMinValue();
        int offset = 0;
        int width = 0;
        // As in maxByte, len must lie in [0, input.length]. Len 17 reads indices 0 to 15 in one
        // pass and index 16 in the tail.
        if (len > (width = 16))
        {
            int alignedLength = len + offset - len % width;

            do
            {
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
            }
            while (offset != alignedLength);
        }
        int endIndex = len + 0;

        while (offset != endIndex)
        {
            // Comparisons stay in long with no widening to double, so values beyond 2^53 keep full
            // precision here.
            if (input[offset] > maxValue) { maxValue = input[offset]; }
            offset++;
        }

        return maxValue;
    }

    /**
     * Returns the smallest value in input[0, len); len 0 returns ops.getMaxValue() cast to long.
     */
    @Override
    public final long minLong(long[] input, int len) {
        ValueOperations ops = OperationsRegistry.forClass(Long.class);

        long minValue = (long) ops.getMaxValue();
        int offset = 0;
        int width = 0;
        if (len > (width = 16))
        {
            int alignedLength = len + offset - len % width;

            do
            {
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
            }
            while (offset != alignedLength);
        }
        int endIndex = len + 0;

        while (offset != endIndex)
        {
            // Because the comparison is exact, 9007199254740993 and 9007199254740992 stay
            // distinct, and the smaller one wins.
            if (input[offset] < minValue) { minValue = input[offset]; }
            offset++;
        }

        return minValue;
    }

    /**
     * Same contract as evenStepByte. The two-value case subtracts in long before widening to double.
     * Longer runs widen first, so values beyond 2^53 in magnitude round.
     */
    @Override
    public final double evenStepLong(long[] input, int offset, int len, double eps) {
        if (len <= 1)
        {
            return 1.0d;
        }

        if (len == 2)
        {
            // Math.abs runs on the long difference before widening, so 10 and 3 give 7.0.
            return Math.abs(input[offset] - input[offset + 1]);
        }

        int endIndex = len + offset;
        int index = offset + 2;
        // Each value is widened to double as it is loaded, so steps between values beyond 2^53 use
        // the rounded values.
        double lastVal = input[offset + 1];
        double step = lastVal - input[offset];

        while (index != endIndex)
        {
            double v = input[index];
            double nextStep = v - lastVal;
            // For 0, 5, 10, 15 with eps 0, every step equals 5 and no difference exceeds 0, so 5.0
            // is returned.
            if (Math.abs(step - nextStep) > eps)
            {
                return -Math.abs(step); // fail fast
            }

            index++;
            step = nextStep;
            lastVal = v;
        }

        return Math.abs(step);
    }

    /**
     * Same as minMaxByte over input[offset, endIndex), with seeds cast to long.
     */
    @Override
    public final void minMaxLong(long[] input, int offset, int endIndex, Range output) {
        ValueOperations ops = OperationsRegistry.forClass(Long.class);

        long max = (long) ops.getMinValue();
        long min = (long) ops.getMaxValue();

        int width = 0;
        // Comparisons stay in long, unlike gatherLong, so min and max keep full precision for
        // large values.
        if (endIndex - offset > (width = 16))
        {
            int alignedLength = endIndex - (endIndex - offset) % width;
            int end = alignedLength;

            do
            {
                long v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
            }
            while (offset != end);
        }

        while (offset != endIndex)
        {
            long v = input[offset];

            if (v < min) { min = v; }
            if (v > max) { max = v; }

            offset++;
        }

        output.setRange(min, max);
    }

    /**
     * Returns true when input[offset, offset + size) is non-decreasing. input[offset] is read
     * before the loop, so offset must be a valid index even when size is 0 or 1, and those sizes
     * then return true.
     */
    @Override
    public final boolean isSortedByte(byte[] input, int offset, int size) {
        int endIndex = size + offset;
        int currentIndex = offset + 1;
        // For [1, 3, 2] the loop compares 3 with 1, then 2 with 3, and returns false at index 2.
        byte current = input[offset];

        while (currentIndex < endIndex)
        {
            byte next = input[currentIndex];

            // Only a strict descent fails, so [3, 3, 4] counts as sorted.
            if (next < current)
            {
                return false;
            }

            currentIndex++;
            current = next;
        }

        // Reached with no descent found. For size 0 or 1, nothing past input[offset] is read.
        return true;
    }

    /**
     * Same check as isSortedByte, for shorts.
     */
    @Override
    public final boolean isSortedShort(short[] input, int offset, int size) {
        int endIndex = size + offset;
        int currentIndex = offset + 1;
        // With offset 1 and size 3 over [9, 2, 2, 5], this reads 2, 2 and 5 and returns true,
        // ignoring the 9 before offset.
        short current = input[offset];

        while (currentIndex < endIndex)
        {
            short next = input[currentIndex];

            if (next < current)
            {
                return false;
            }

            currentIndex++;
            current = next;
        }

        return true;
    }

    /**
     * Same check as isSortedByte, for ints.
     */
    @Override
    public final boolean isSortedInt(int[] input, int offset, int size) {
        int endIndex = size + offset;
        int currentIndex = offset + 1;
        int current = input[offset];

        // Only neighbours are compared, so one pass of at most size - 1 comparisons settles the
        // answer.
        while (currentIndex < endIndex)
        {
            int next = input[currentIndex];

            if (next < current)
            {
                return false;
            }

            currentIndex++;
            current = next;
        }

        return true;
    }

    /**
     * This uses <, not Float.compare, so NaN never fails the check and -0.0 after 0.0 passes.
     * Float.compare, which the sorted path of searchFloat relies on, puts -0.0 before 0.0 and NaN
     * last.
     */
    @Override
    public final boolean isSortedFloat(float[] input, int offset, int size) {
        int endIndex = size + offset;
        int currentIndex = offset + 1;
        float current = input[offset];

        while (currentIndex < endIndex)
        {
            float next = input[currentIndex];

            // For {1f, NaN, 0f}, neither comparison is true, so the drop from 1f to 0f goes
            // unnoticed and true is returned.
            if (next < current)
            {
                return false;
            }

            currentIndex++;
            current = next;
        }

        return true;
    }

    /**
     * Same check as isSortedByte, for longs.
     */
    @Override
    public final boolean isSortedLong(long[] input, int offset, int size) {
        int endIndex = size + offset;
        int currentIndex = offset + 1;
        // < on longs needs no subtraction, so [Long.MIN_VALUE, 0, Long.MAX_VALUE] is correctly
        // reported as sorted.
        long current = input[offset];

        while (currentIndex < endIndex)
        {
            long next = input[currentIndex];

            if (next < current)
            {
                return false;
            }

            currentIndex++;
            current = next;
        }

        return true;
    }

    /**
     * This uses <, not Double.compare, so NaN never fails the check and -0.0 after 0.0 passes.
     * Double.compare, which the sorted path of searchDouble relies on, puts -0.0 before 0.0 and
     * NaN last.
     */
    @Override
    public final boolean isSortedDouble(double[] input, int offset, int size) {
        int endIndex = size + offset;
        int currentIndex = offset + 1;
        double current = input[offset];

        while (currentIndex < endIndex)
        {
            double next = input[currentIndex];

            // A -Infinity after a finite value fails, so {0.0, -Infinity} returns false, while
            // {-0.0, 0.0} and {0.0, -0.0} both return true.
            if (next < current)
            {
                return false;
            }

            currentIndex++;
            current = next;
        }

        return true;
    }

    /**
     * Returns the largest value in input[0, len); len 0 returns ops.getMinValue() cast to short.
     */
    @Override
    public final short maxShort(short[] input, int len) {
        ValueOperations ops = OperationsRegistry.forClass(Short.class);

        short maxValue = (short) ops.getMinValue();
        int offset = 0;
        int width = 0;
        // For len 18 one unrolled pass covers 0 to 15 and the tail covers 16 and 17.
        if (len > (width = 16))
        {
            int alignedLength = len + offset - len % width;

            do
            {
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
            }
            while (offset != alignedLength);
        }
        int endIndex = len + 0;

        while (offset != endIndex)
        {
            if (input[offset] > maxValue) { maxValue = input[offset]; }
            offset++;
        }

        return maxValue;
    }

    /**
     * Returns the smallest value in input[0, len); len 0 returns ops.getMaxValue() cast to short.
     */
    @Override
    public final short minShort(short[] input, int len) {
        ValueOperations ops = OperationsRegistry.forClass(Short.class);

        short minValue = (short) ops.getMaxValue();
        int offset = 0;
        int width = 0;
        if (len > (width = 16))
        {
            int alignedLength = len + offset - len % width;

            do
            {
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
            }
            while (offset != alignedLength);
        }
        int endIndex = len + 0;

        while (offset != endIndex)
        {
            // For {300, -7, 12} and len 3 only the tail runs, and it returns -7.
            if (input[offset] < minValue) { minValue = input[offset]; }
            offset++;
        }

        return minValue;
    }

    /**
     * Same contract as evenStepByte. The two-value case widens both shorts to int before subtracting.
     */
    @Override
    public final double evenStepShort(short[] input, int offset, int len, double eps) {
        if (len <= 1)
        {
            return 1.0d;
        }

        if (len == 2)
        {
            // Widening to int first means 32767 and -32768 give 65535.0.
            return Math.abs(input[offset] - input[offset + 1]);
        }

        int endIndex = len + offset;
        int index = offset + 2;
        double lastVal = input[offset + 1];
        double step = lastVal - input[offset];

        while (index != endIndex)
        {
            double v = input[index];
            double nextStep = v - lastVal;
            // For 100, 90, 80, 71 with eps 0.5, the steps -10, -10 and -9 fail on the last, and
            // -10.0 is returned.
            if (Math.abs(step - nextStep) > eps)
            {
                return -Math.abs(step); // fail fast
            }

            index++;
            step = nextStep;
            lastVal = v;
        }

        return Math.abs(step);
    }

    /**
     * Same as minMaxByte over input[offset, endIndex), with seeds cast to short.
     */
    @Override
    public final void minMaxShort(short[] input, int offset, int endIndex, Range output) {
        ValueOperations ops = OperationsRegistry.forClass(Short.class);

        short max = (short) ops.getMinValue();
        short min = (short) ops.getMaxValue();

        int width = 0;
        // For offset 2 and endIndex 40, that is 38 values, and 38 % 16 is 6. So the unrolled block
        // covers 2 to 33 and the tail covers 34 to 39.
        if (endIndex - offset > (width = 16))
        {
            int alignedLength = endIndex - (endIndex - offset) % width;
            int end = alignedLength;

            do
            {
                short v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
            }
            while (offset != end);
        }

        while (offset != endIndex)
        {
            short v = input[offset];

            if (v < min) { min = v; }
            if (v > max) { max = v; }

            offset++;
        }

        output.setRange(min, max);
    }

    /**
     * Returns the largest value in input[0, len); len 0 returns ops.getMinValue() cast to int.
     */
    @Override
    public final int maxInt(int[] input, int len) {
        ValueOperations ops = OperationsRegistry.forClass(Integer.class);

        int maxValue = (int) ops.getMinValue();
        int offset = 0;
        int width = 0;
        // Len 16 skips the unrolled block, while len 48 runs it three times and leaves the tail
        // empty.
        if (len > (width = 16))
        {
            int alignedLength = len + offset - len % width;

            do
            {
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
                if (input[offset] > maxValue) { maxValue = input[offset]; }
                offset++;
            }
            while (offset != alignedLength);
        }
        int endIndex = len + 0;

        while (offset != endIndex)
        {
            if (input[offset] > maxValue) { maxValue = input[offset]; }
            offset++;
        }

        return maxValue;
    }

    /**
     * Returns the smallest value in input[0, len); len 0 returns ops.getMaxValue() cast to int.
     */
    @Override
    public final int minInt(int[] input, int len) {
        ValueOperations ops = OperationsRegistry.forClass(Integer.class);

        int minValue = (int) ops.getMaxValue();
        int offset = 0;
        int width = 0;
        if (len > (width = 16))
        {
            int alignedLength = len + offset - len % width;

            do
            {
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
                if (input[offset] < minValue) { minValue = input[offset]; }
                offset++;
            }
            while (offset != alignedLength);
        }
        int endIndex = len + 0;

        while (offset != endIndex)
        {
            // Comparisons stay in int with no widening, so Integer.MIN_VALUE and Integer.MAX_VALUE
            // compare by value.
            if (input[offset] < minValue) { minValue = input[offset]; }
            offset++;
        }

        return minValue;
    }

    /**
     * Same contract as evenStepByte. The two-value case subtracts in int; longer runs widen to double
     * first.
     */
    @Override
    public final double evenStepInt(int[] input, int offset, int len, double eps) {
        if (len <= 1)
        {
            return 1.0d;
        }

        if (len == 2)
        {
            // This subtracts in int and then takes Math.abs, so 5 and -5 give 10.0.
            return Math.abs(input[offset] - input[offset + 1]);
        }

        int endIndex = len + offset;
        int index = offset + 2;
        double lastVal = input[offset + 1];
        // Each later value is widened to double on load, so steps from here on are double
        // differences.
        double step = lastVal - input[offset];

        while (index != endIndex)
        {
            double v = input[index];
            double nextStep = v - lastVal;
            // For 2, 4, 6, 9 with eps 0.5, the steps 2, 2 and 3 fail at the last, and -2.0 is
            // returned.
            if (Math.abs(step - nextStep) > eps)
            {
                return -Math.abs(step); // fail fast
            }

            index++;
            step = nextStep;
            lastVal = v;
        }

        return Math.abs(step);
    }

    /**
     * Same as minMaxByte over input[offset, endIndex), with seeds cast to int.
     */
    @Override
    public final void minMaxInt(int[] input, int offset, int endIndex, Range output) {
        ValueOperations ops = OperationsRegistry.forClass(Integer.class);

        int max = (int) ops.getMinValue();
        int min = (int) ops.getMaxValue();

        int width = 0;
        // For offset 10 and endIndex 26, exactly 16 values, the tail alone reads them. endIndex 27
        // would run one pass over 10 to 25 and leave 26 for the tail.
        if (endIndex - offset > (width = 16))
        {
            int alignedLength = endIndex - (endIndex - offset) % width;
            int end = alignedLength;

            do
            {
                int v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
                v = input[offset];
                if (v < min) { min = v; }
                if (v > max) { max = v; }
                offset++;
            }
            while (offset != end);
        }

        while (offset != endIndex)
        {
            int v = input[offset];

            if (v < min) { min = v; }
            if (v > max) { max = v; }

            offset++;
        }

        output.setRange(min, max);
    }

    /**
     * Returns the signing certificates of the named package. The signatures field is filled only
     * because GET_SIGNATURES is requested. Throws NameNotFoundException when no package by that
     * name is found.
     */
    public Signature[] getSignatures(PackageManager pm, String packageName) throws PackageManager.NameNotFoundException {
        // Each call queries the package manager again, and the method keeps nothing between calls.
        return pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
    }
}
