/*
 * Feeds one index range of a chart series through native point resamplers and writes the output
 * into a Point2DSeries. The int field set at construction decides how xValues is cast and turned
 * into a primitive array: byte, long, double, float, int or short. The y values are always read as
 * an int array from an IntList. Within each branch, render asks needsResampling whether to reduce
 * at all, resolves Auto into a concrete mode from the sorted, evenlySpaced and categoryAxis flags,
 * and then picks one native routine by that mode's ordinal. Any failure, including a bad cast or
 * an unhandled mode, leaves render through sneakyThrow without a checked-exception declaration.
 */
package app.resampling;

import com.scichart.data.model.Point2DSeries;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.chart.data.ByteList;
import app.chart.data.ComparableSciList;
import app.chart.data.DoubleArrayProvider;
import app.chart.data.FloatList;
import app.chart.data.IntList;
import app.chart.data.IntegerRange;
import app.chart.data.LongArrayProvider;
import app.chart.data.LongList;
import app.chart.data.NumericList;
import app.chart.data.ShortArraySource;
import app.chart.numerics.ResamplingMode;

/*
 * Resamples a point series with the native resamplers, choosing the x-value
 * list type by the mode given at construction.
 */
public final class SeriesResampler2 extends ResampleSupport {

    /**
     * Selects the list branch in render: 0 byte, 1 long through LongArrayProvider, 2 double, 3
     * float, 4 int, 5 long through LongList, and any other value the short branch. The field is
     * public and not final, so render reads whatever value it holds at each call. That value must
     * match the runtime type of the xValues passed in, or the cast at the top of the branch fails.
     */
    public int mode;

    /**
     * Stores the selector with no range check. For example 6, 9 or -1 all reach the default short
     * branch in render, unlike with the two-argument constructor.
     */
    public SeriesResampler2(int mode) {
        this.mode = mode;
    }

    /**
     * Inside this method, mode is the ResamplingMode request, while this.mode is the int that
     * picks the list types. totalWidth goes to every native routine except the ordinal 0 one.
     * width and the last double reach only the routines chosen for ordinal 7. Each branch either
     * makes exactly one native call and returns, or throws.
     */
    @Override
    public final void render(Point2DSeries series, ComparableSciList xValues, NumericList yValues, ResamplingMode mode, IntegerRange range, boolean categoryAxis, boolean sorted, boolean evenlySpaced, int totalWidth, double width, double otherDoubleTheSameForAllChecks) {
        // Catching Throwable covers casts that fail because this.mode does not fit the lists
        // passed in, and also the checked Exception raised for an unhandled mode. Both are
        // rethrown as the same object through sneakyThrow.
        try {
            // This starting value survives only under Auto with sorted true and both
            // evenlySpaced and categoryAxis false. Every other path overwrites it
            // before the dispatch.
            ResamplingMode effectiveMode = ResamplingMode.MinMaxWithUnevenSpacing;
            // Every case first casts xValues and yValues, then unboxes range.min and range.max
            // into ints. A null bound therefore throws NullPointerException on unboxing, and a
            // non-Integer bound throws ClassCastException, before any native call.
            switch (this.mode) {
                case 0: {
                    // ByteList is read with getItems rather than asArray. The byte, double, float
                    // and int branches pass the x array before the y array, while both long
                    // branches and the short branch pass y first.
                    ByteList xList = (ByteList) xValues;
                    IntList yList = (IntList) yValues;
                    int minIndex = (Integer) range.min;
                    int maxIndex = (Integer) range.max;
                    // When needsResampling returns false, the Auto flags are not consulted at all.
                    // The routine used for ordinal 0 below is called directly over minIndex to
                    // maxIndex, without totalWidth.
                    if (!needsResampling(mode, range, totalWidth)) {
                        NativePointResamplerFactory.R1(series, xList.getItems(), yList.asArray(), minIndex, maxIndex, categoryAxis);
                    } else {
                        // Auto picks MinMax, MinMaxWithUnevenSpacing or None from the flags
                        if (mode == ResamplingMode.Auto) {
                            // evenlySpaced or categoryAxis forces MinMax. For example, evenlySpaced
                            // false, categoryAxis true and sorted true still gives
                            // MinMax, so a category axis never yields None or uneven spacing
                            // under Auto.
                            if (!evenlySpaced && !categoryAxis) {
                                // Example: Auto with evenlySpaced false, categoryAxis false and
                                // sorted false takes this path and resolves to None.
                                if (!sorted) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                // Example: Auto with evenlySpaced true and categoryAxis false
                                // resolves to MinMax whether or not the data is sorted.
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            // An explicit request is used as given, so a caller can ask for a mode
                            // whose ordinal has no case and get the Exception below. Auto itself
                            // never reaches the dispatch, because every Auto path above replaces
                            // it.
                            effectiveMode = mode;
                        }
                        // dispatch on the ordinal of the effective resampling mode
                        switch (effectiveMode.ordinal()) {
                            // Ordinals 0 to 4 and 7 are handled. Ordinals 5 and 6, and any above
                            // 7, fall to the default and throw. The ordinal 0 routine is the same
                            // call made when needsResampling returns false.
                            case 0:
                                NativePointResamplerFactory.R1(series, xList.getItems(), yList.asArray(), minIndex, maxIndex, categoryAxis);
                                break;
                            // Ordinals 1 to 4 share one argument shape, adding totalWidth before
                            // categoryAxis. The byte routines are R1, S1, W1, U1, V1 and T1 for
                            // ordinals 0, 1, 2, 3, 4 and 7.
                            case 1:
                                NativePointResamplerFactory.S1(series, xList.getItems(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 2:
                                NativePointResamplerFactory.W1(series, xList.getItems(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 3:
                                NativePointResamplerFactory.U1(series, xList.getItems(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 4:
                                NativePointResamplerFactory.V1(series, xList.getItems(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            // Only the ordinal 7 routine receives width and the last double, and
                            // they come before totalWidth in its argument list.
                            case 7:
                                NativePointResamplerFactory.T1(series, xList.getItems(), yList.asArray(), minIndex, maxIndex, width, otherDoubleTheSameForAllChecks, totalWidth, categoryAxis);
                                break;
                            default:
                                // String.format renders effectiveMode through its toString. This
                                // checked Exception is caught by the outer handler and rethrown
                                // without a throws clause on render.
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    // Returning here keeps control from falling into the next case of the outer
                    // switch. Without it, the byte branch would go on to the LongArrayProvider
                    // cast and fail.
                    return;
                }
                // Follows the same flow as the byte branch, with x read as a long array from
                // LongArrayProvider.getValues. Branches 1 and 5 call the same native routines and
                // differ only in how the long array is obtained, so the two must be changed
                // together.
                case 1: {
                    LongArrayProvider xList = (LongArrayProvider) xValues;
                    IntList yList = (IntList) yValues;
                    int minIndex = (Integer) range.min;
                    int maxIndex = (Integer) range.max;
                    if (!needsResampling(mode, range, totalWidth)) {
                        long[] xArray = xList.getValues();
                        // The long routines take the y array first and the x array second, the
                        // reverse of the byte branch.
                        NativePointResamplerFactory.N(series, yList.asArray(), xArray, minIndex, maxIndex, categoryAxis);
                    } else {
                        // Same Auto resolution as the byte branch. All six copies must stay
                        // identical, or the same flags would give different modes for different x
                        // types.
                        if (mode == ResamplingMode.Auto) {
                            if (!evenlySpaced && !categoryAxis) {
                                if (!sorted) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            effectiveMode = mode;
                        }
                        // For long x, ordinals 0, 1, 2, 3, 4 and 7 map to N, O, S, Q, R and P. The
                        // letters do not follow ordinal order, so check the ordinal when editing a
                        // case.
                        switch (effectiveMode.ordinal()) {
                            case 0: {
                                long[] xArray = xList.getValues();
                                NativePointResamplerFactory.N(series, yList.asArray(), xArray, minIndex, maxIndex, categoryAxis);
                                break;
                            }
                            case 1: {
                                long[] xArray = xList.getValues();
                                NativePointResamplerFactory.O(series, yList.asArray(), xArray, minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            }
                            case 2: {
                                long[] xArray = xList.getValues();
                                NativePointResamplerFactory.S(series, yList.asArray(), xArray, minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            }
                            case 3: {
                                long[] xArray = xList.getValues();
                                NativePointResamplerFactory.Q(series, yList.asArray(), xArray, minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            }
                            case 4: {
                                long[] xArray = xList.getValues();
                                NativePointResamplerFactory.R(series, yList.asArray(), xArray, minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            }
                            case 7: {
                                long[] xArray = xList.getValues();
                                NativePointResamplerFactory.P(series, yList.asArray(), xArray, minIndex, maxIndex, width, otherDoubleTheSameForAllChecks, totalWidth, categoryAxis);
                                break;
                            }
                            default:
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    // Returns so the LongArrayProvider branch cannot fall into the double branch's
                    // cast.
                    return;
                }
                // Double x comes from DoubleArrayProvider.getValues, which is called again at each
                // call site rather than once per branch.
                case 2: {
                    DoubleArrayProvider xList = (DoubleArrayProvider) xValues;
                    IntList yList = (IntList) yValues;
                    int minIndex = (Integer) range.min;
                    int maxIndex = (Integer) range.max;
                    if (!needsResampling(mode, range, totalWidth)) {
                        // B2 is also the routine chosen for ordinal 0 when resampling is needed.
                        NativePointResamplerFactory.B2(series, xList.getValues(), yList.asArray(), minIndex, maxIndex, categoryAxis);
                    } else {
                        if (mode == ResamplingMode.Auto) {
                            if (!evenlySpaced && !categoryAxis) {
                                if (!sorted) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            effectiveMode = mode;
                        }
                        // For double x, ordinals 0, 1, 2, 3, 4 and 7 map to B2, C2, G2, E2, F2 and
                        // D2.
                        switch (effectiveMode.ordinal()) {
                            case 0:
                                NativePointResamplerFactory.B2(series, xList.getValues(), yList.asArray(), minIndex, maxIndex, categoryAxis);
                                break;
                            case 1:
                                NativePointResamplerFactory.C2(series, xList.getValues(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 2:
                                NativePointResamplerFactory.G2(series, xList.getValues(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 3:
                                NativePointResamplerFactory.E2(series, xList.getValues(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 4:
                                NativePointResamplerFactory.F2(series, xList.getValues(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 7:
                                NativePointResamplerFactory.D2(series, xList.getValues(), yList.asArray(), minIndex, maxIndex, width, otherDoubleTheSameForAllChecks, totalWidth, categoryAxis);
                                break;
                            default:
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    // Returns so the double branch cannot fall into the float branch's cast.
                    return;
                }
                // Float x is read with FloatList.asArray and passed before the y array.
                case 3: {
                    FloatList xList = (FloatList) xValues;
                    IntList yList = (IntList) yValues;
                    int minIndex = (Integer) range.min;
                    int maxIndex = (Integer) range.max;
                    if (!needsResampling(mode, range, totalWidth)) {
                        NativePointResamplerFactory.d(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, categoryAxis);
                    } else {
                        if (mode == ResamplingMode.Auto) {
                            if (!evenlySpaced && !categoryAxis) {
                                if (!sorted) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            effectiveMode = mode;
                        }
                        // For float x, ordinals 0, 1, 2, 3, 4 and 7 map to d, e, i, g, h and f.
                        switch (effectiveMode.ordinal()) {
                            case 0:
                                NativePointResamplerFactory.d(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, categoryAxis);
                                break;
                            case 1:
                                NativePointResamplerFactory.e(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 2:
                                NativePointResamplerFactory.i(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 3:
                                NativePointResamplerFactory.g(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 4:
                                NativePointResamplerFactory.h(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 7:
                                NativePointResamplerFactory.f(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, width, otherDoubleTheSameForAllChecks, totalWidth, categoryAxis);
                                break;
                            default:
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    // Returns so the float branch cannot fall into the int branch's cast.
                    return;
                }
                // Both lists are IntList here, so xValues and yValues are each turned into an int
                // array with asArray.
                case 4: {
                    IntList xList = (IntList) xValues;
                    IntList yList = (IntList) yValues;
                    int minIndex = (Integer) range.min;
                    int maxIndex = (Integer) range.max;
                    if (!needsResampling(mode, range, totalWidth)) {
                        NativePointResamplerFactory.x0(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, categoryAxis);
                    } else {
                        if (mode == ResamplingMode.Auto) {
                            if (!evenlySpaced && !categoryAxis) {
                                if (!sorted) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            effectiveMode = mode;
                        }
                        // For int x, ordinals 0, 1, 2, 3, 4 and 7 map to x0, y0, C0, A0, B0 and
                        // z0.
                        switch (effectiveMode.ordinal()) {
                            case 0:
                                NativePointResamplerFactory.x0(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, categoryAxis);
                                break;
                            case 1:
                                NativePointResamplerFactory.y0(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 2:
                                NativePointResamplerFactory.C0(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 3:
                                NativePointResamplerFactory.A0(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 4:
                                NativePointResamplerFactory.B0(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            case 7:
                                NativePointResamplerFactory.z0(series, xList.asArray(), yList.asArray(), minIndex, maxIndex, width, otherDoubleTheSameForAllChecks, totalWidth, categoryAxis);
                                break;
                            default:
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    // Returns so the int branch cannot fall into the LongList branch's cast.
                    return;
                }
                // Reads x through LongList.asArray instead of LongArrayProvider.getValues. From
                // that point on it makes the same calls as branch 1, with y before x.
                case 5: {
                    LongList xList = (LongList) xValues;
                    IntList yList = (IntList) yValues;
                    int minIndex = (Integer) range.min;
                    int maxIndex = (Integer) range.max;
                    if (!needsResampling(mode, range, totalWidth)) {
                        long[] xArray = xList.asArray();
                        NativePointResamplerFactory.N(series, yList.asArray(), xArray, minIndex, maxIndex, categoryAxis);
                    } else {
                        if (mode == ResamplingMode.Auto) {
                            if (!evenlySpaced && !categoryAxis) {
                                if (!sorted) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            effectiveMode = mode;
                        }
                        // Uses the same ordinal mapping as branch 1: N, O, S, Q, R and P for
                        // ordinals 0, 1, 2, 3, 4 and 7.
                        switch (effectiveMode.ordinal()) {
                            case 0: {
                                long[] xArray = xList.asArray();
                                NativePointResamplerFactory.N(series, yList.asArray(), xArray, minIndex, maxIndex, categoryAxis);
                                break;
                            }
                            case 1: {
                                long[] xArray = xList.asArray();
                                NativePointResamplerFactory.O(series, yList.asArray(), xArray, minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            }
                            case 2: {
                                long[] xArray = xList.asArray();
                                NativePointResamplerFactory.S(series, yList.asArray(), xArray, minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            }
                            case 3: {
                                long[] xArray = xList.asArray();
                                NativePointResamplerFactory.Q(series, yList.asArray(), xArray, minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            }
                            case 4: {
                                long[] xArray = xList.asArray();
                                NativePointResamplerFactory.R(series, yList.asArray(), xArray, minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            }
                            case 7: {
                                long[] xArray = xList.asArray();
                                NativePointResamplerFactory.P(series, yList.asArray(), xArray, minIndex, maxIndex, width, otherDoubleTheSameForAllChecks, totalWidth, categoryAxis);
                                break;
                            }
                            default:
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    // Returns so the LongList branch ends before the default short branch.
                    return;
                }
                // Receives every selector value outside 0 to 5. That includes 6 from the
                // two-argument constructor, and any negative or large value passed to the
                // one-argument constructor.
                default: {
                    ShortArraySource xList = (ShortArraySource) xValues;
                    IntList yList = (IntList) yValues;
                    int minIndex = (Integer) range.min;
                    int maxIndex = (Integer) range.max;
                    if (!needsResampling(mode, range, totalWidth)) {
                        short[] xArray = xList.getShortItems();
                        // Short x comes from ShortArraySource.getShortItems, and like the long
                        // branches these routines take the y array first.
                        NativePointResamplerFactory.h1(series, yList.asArray(), xArray, minIndex, maxIndex, categoryAxis);
                    } else {
                        if (mode == ResamplingMode.Auto) {
                            if (!evenlySpaced && !categoryAxis) {
                                if (!sorted) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            effectiveMode = mode;
                        }
                        // For short x, ordinals 0, 1, 2, 3, 4 and 7 map to h1, i1, m1, k1, l1 and
                        // j1.
                        switch (effectiveMode.ordinal()) {
                            case 0: {
                                short[] xArray = xList.getShortItems();
                                NativePointResamplerFactory.h1(series, yList.asArray(), xArray, minIndex, maxIndex, categoryAxis);
                                break;
                            }
                            case 1: {
                                short[] xArray = xList.getShortItems();
                                NativePointResamplerFactory.i1(series, yList.asArray(), xArray, minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            }
                            case 2: {
                                short[] xArray = xList.getShortItems();
                                NativePointResamplerFactory.m1(series, yList.asArray(), xArray, minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            }
                            case 3: {
                                short[] xArray = xList.getShortItems();
                                NativePointResamplerFactory.k1(series, yList.asArray(), xArray, minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            }
                            case 4: {
                                short[] xArray = xList.getShortItems();
                                NativePointResamplerFactory.l1(series, yList.asArray(), xArray, minIndex, maxIndex, totalWidth, categoryAxis);
                                break;
                            }
                            case 7: {
                                short[] xArray = xList.getShortItems();
                                NativePointResamplerFactory.j1(series, yList.asArray(), xArray, minIndex, maxIndex, width, otherDoubleTheSameForAllChecks, totalWidth, categoryAxis);
                                break;
                            }
                            default:
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    // The last return ends the outer switch. Every selector value has been routed
                    // to exactly one of the seven branches.
                    return;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally. Writing throw before it only tells the compiler
            // that render ends here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Example: (6, anything) keeps 6 and reaches the short branch. (7, anything) becomes 0 and
     * reaches the byte branch, whereas the one-argument constructor given 7 would reach the short
     * branch.
     */
    public SeriesResampler2(int mode, int ignored) {
        // modes 1..6 are kept, anything else falls back to 0
        this(mode >= 1 && mode <= 6 ? mode : 0);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and erased, so nothing is checked at runtime
        // and the original Throwable propagates as it is. At the call site T is inferred as
        // RuntimeException, so render needs no throws clause even for a checked Exception.
        throw (T) thrown;
    }
}
