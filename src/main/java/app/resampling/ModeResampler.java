/*
 * Picks a native resampling routine for a chart series whose y values are bytes and writes the
 * resulting points into the destination series. The choice depends on the x storage type selected
 * by mode and on the requested resampling mode. render casts both coordinate lists to the types
 * that mode implies and reads the index range. It then asks the inherited needsResampling check
 * whether the range holds more than four points per pixel. If it does, render turns Auto into a
 * concrete mode from the spacing, NaN and sort flags, then dispatches on that mode's ordinal. The
 * public mode field is the only state and is read once per render call, and every throwable leaves
 * render unchanged through sneakyThrow.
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

/**
 * Holds no state besides mode, so one instance can serve repeated render calls as long as mode
 * keeps matching the list types the caller passes in.
 */
public final class ModeResampler extends ResampleSupport {

    /**
     * Selects how xCoordinates is cast: 0 short source, 1 long provider, 2 double provider, 3
     * float list, 4 int list, 5 long list, and any other value byte list. It is public and
     * mutable, so a change takes effect on the next render call. A value that does not match the
     * real list type makes the cast throw ClassCastException.
     */
    public int mode;

    /**
     * Stores the value without any range check, so values such as 6, 7 or -1 are kept and later
     * reach the default branch of render, where x is treated as a byte list.
     */
    public ModeResampler(int mode) {
        this.mode = mode;
    }

    /**
     * The second argument is never read. The two constructors differ on out-of-range values:
     * ModeResampler(7, 0) ends with mode 0 and short x values, while ModeResampler(7) keeps 7 and
     * treats x as bytes. A value of 6 passes the check here and still lands in the byte-list
     * branch.
     */
    public ModeResampler(int mode, int ignored) {
        // modes outside 1..6 fall back to 0
        this(mode >= 1 && mode <= 6 ? mode : 0);
    }

    /**
     * Every branch requires yCoordinates to be a ByteList and range.min and range.max to hold
     * Integer start and end indices. Nothing is returned, because all output goes into
     * destination. viewportWidth reaches every resampling routine but not the plain copy call, and
     * min and max are forwarded only for ordinal 7.
     */
    @Override
    public final void render(Point2DSeries destination, ComparableSciList xCoordinates, NumericList yCoordinates,
                             ResamplingMode resamplingMode, IntegerRange range, boolean containsNaN,
                             boolean isSortedAscending, boolean hasEvenlySpacedPoints, int viewportWidth,
                             double min, double max) {
        // The try spans the whole body, including the casts, the unboxing and the Exception thrown
        // for an unhandled mode, so any failure reaches the caller as the original throwable
        // rather than a wrapper.
        try {
            // This starting value matters because one Auto case never assigns effectiveMode. When
            // points are unevenly spaced, contain no NaN and are sorted ascending, the inner if
            // skips and this value is the one dispatched on.
            ResamplingMode effectiveMode = ResamplingMode.MinMaxWithUnevenSpacing;
            // Each case has the same shape and differs only in the x list cast, in how its backing
            // array is read and in which factory overloads receive it.
            switch (mode) {
                case 0: {
                    // The casts run before the needsResampling check, so a mismatched list fails
                    // even when no resampling would happen.
                    ShortArraySource xValues = (ShortArraySource) xCoordinates;
                    ByteList yValues = (ByteList) yCoordinates;
                    // The Integer cast and unboxing throw if the range holds another Number type
                    // or null; the catch below rethrows that unchanged.
                    int startIndex = (Integer) range.min;
                    int endIndex = (Integer) range.max;
                    // For example, indices 0 to 999 with viewportWidth 250 give 1000 points, which
                    // is not above 1000, so the data is copied without resampling. With width 200
                    // the limit is 800 and resampling runs. A None mode always takes this first
                    // path.
                    if (!needsResampling(resamplingMode, range, viewportWidth)) {
                        NativePointResamplerFactory.X1(destination, xValues.getShortItems(), yValues.getItems(), startIndex,
                                endIndex, containsNaN);
                    } else {
                        // Auto is resolved from the flags in this way. Evenly spaced points or any
                        // NaN give MinMax. Uneven points without NaN that are not sorted give
                        // None. Uneven, sorted points without NaN keep the initial
                        // MinMaxWithUnevenSpacing.
                        if (resamplingMode == ResamplingMode.Auto) {
                            if (!hasEvenlySpacedPoints && !containsNaN) {
                                if (!isSortedAscending) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            // An explicit mode is used exactly as given, so a mode whose ordinal
                            // has no case below reaches default and throws.
                            effectiveMode = resamplingMode;
                        }
                        // Dispatch uses the ordinal, so the case numbers depend on the declaration
                        // order of ResamplingMode, and reordering that enum would change which
                        // routine runs. Ordinals 5, 6 and anything above 7 have no case.
                        switch (effectiveMode.ordinal()) {
                            case 0:
                                // Ordinal 0 calls the same routine as the no-resampling path,
                                // without viewportWidth. An Auto resolution to None therefore
                                // copies the range as if resampling were off.
                                NativePointResamplerFactory.X1(destination, xValues.getShortItems(), yValues.getItems(),
                                        startIndex, endIndex, containsNaN);
                                break;
                            case 1:
                                NativePointResamplerFactory.Y1(destination, xValues.getShortItems(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 2:
                                NativePointResamplerFactory.c2(destination, xValues.getShortItems(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 3:
                                NativePointResamplerFactory.a2(destination, xValues.getShortItems(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 4:
                                NativePointResamplerFactory.b2(destination, xValues.getShortItems(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            // Ordinal 7 is the only routine that also receives the min and max
                            // arguments, placed before viewportWidth.
                            case 7:
                                NativePointResamplerFactory.Z1(destination, xValues.getShortItems(), yValues.getItems(),
                                        startIndex, endIndex, min, max, viewportWidth, containsNaN);
                                break;
                            default:
                                // This is thrown as a checked Exception, caught by the outer catch
                                // and rethrown as is. Callers receive it even though render
                                // declares no throws clause.
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    // Returning here stops Java's switch fall-through. Without it, control would
                    // run into case 1 and cast the same lists to the long provider type.
                    return;
                }
                // Long x values are read through getValues. The factory overloads are the same T,
                // U, Y, W, X and V used by case 5 with a LongList, so both long storages share
                // routines.
                case 1: {
                    LongArrayProvider xValues = (LongArrayProvider) xCoordinates;
                    ByteList yValues = (ByteList) yCoordinates;
                    int startIndex = (Integer) range.min;
                    int endIndex = (Integer) range.max;
                    if (!needsResampling(resamplingMode, range, viewportWidth)) {
                        NativePointResamplerFactory.T(destination, xValues.getValues(), yValues.getItems(), startIndex,
                                endIndex, containsNaN);
                    } else {
                        // The resolution repeats case 0 exactly. A change to the Auto rules must
                        // be made in all six branches to keep them consistent.
                        if (resamplingMode == ResamplingMode.Auto) {
                            if (!hasEvenlySpacedPoints && !containsNaN) {
                                if (!isSortedAscending) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            effectiveMode = resamplingMode;
                        }
                        // Same ordinal layout as case 0: ordinal 0 without width, ordinals 1 to 4
                        // with viewportWidth, and ordinal 7 with min and max as well.
                        switch (effectiveMode.ordinal()) {
                            case 0:
                                NativePointResamplerFactory.T(destination, xValues.getValues(), yValues.getItems(),
                                        startIndex, endIndex, containsNaN);
                                break;
                            case 1:
                                NativePointResamplerFactory.U(destination, xValues.getValues(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 2:
                                NativePointResamplerFactory.Y(destination, xValues.getValues(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 3:
                                NativePointResamplerFactory.W(destination, xValues.getValues(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 4:
                                NativePointResamplerFactory.X(destination, xValues.getValues(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 7:
                                NativePointResamplerFactory.V(destination, xValues.getValues(), yValues.getItems(),
                                        startIndex, endIndex, min, max, viewportWidth, containsNaN);
                                break;
                            default:
                                // Reached when an explicit mode has no listed ordinal, because
                                // Auto always resolves to a handled mode only if those modes'
                                // ordinals appear among the cases.
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    return;
                }
                // Double x values come from getValues and are paired with the same byte y array as
                // in the other branches.
                case 2: {
                    DoubleArrayProvider xValues = (DoubleArrayProvider) xCoordinates;
                    ByteList yValues = (ByteList) yCoordinates;
                    int startIndex = (Integer) range.min;
                    int endIndex = (Integer) range.max;
                    if (!needsResampling(resamplingMode, range, viewportWidth)) {
                        NativePointResamplerFactory.H2(destination, xValues.getValues(), yValues.getItems(), startIndex,
                                endIndex, containsNaN);
                    } else {
                        // Again, containsNaN alone is enough to force MinMax under Auto, whatever
                        // hasEvenlySpacedPoints and isSortedAscending say.
                        if (resamplingMode == ResamplingMode.Auto) {
                            if (!hasEvenlySpacedPoints && !containsNaN) {
                                if (!isSortedAscending) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            effectiveMode = resamplingMode;
                        }
                        switch (effectiveMode.ordinal()) {
                            case 0:
                                NativePointResamplerFactory.H2(destination, xValues.getValues(), yValues.getItems(),
                                        startIndex, endIndex, containsNaN);
                                break;
                            case 1:
                                NativePointResamplerFactory.I2(destination, xValues.getValues(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 2:
                                NativePointResamplerFactory.M2(destination, xValues.getValues(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 3:
                                NativePointResamplerFactory.K2(destination, xValues.getValues(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 4:
                                NativePointResamplerFactory.L2(destination, xValues.getValues(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            // Ordinal 7 again passes min and max straight through; render never
                            // checks or alters them.
                            case 7:
                                NativePointResamplerFactory.J2(destination, xValues.getValues(), yValues.getItems(),
                                        startIndex, endIndex, min, max, viewportWidth, containsNaN);
                                break;
                            default:
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    return;
                }
                // Float x values are read with asArray, as are the int and LongList branches,
                // while the provider types use getValues and the short source uses getShortItems.
                case 3: {
                    FloatList xValues = (FloatList) xCoordinates;
                    ByteList yValues = (ByteList) yCoordinates;
                    int startIndex = (Integer) range.min;
                    int endIndex = (Integer) range.max;
                    if (!needsResampling(resamplingMode, range, viewportWidth)) {
                        NativePointResamplerFactory.j(destination, xValues.asArray(), yValues.getItems(), startIndex,
                                endIndex, containsNaN);
                    } else {
                        if (resamplingMode == ResamplingMode.Auto) {
                            if (!hasEvenlySpacedPoints && !containsNaN) {
                                // Unsorted, unevenly spaced data falls back to None here even
                                // though needsResampling asked for resampling, so every point in
                                // the range is copied.
                                if (!isSortedAscending) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            effectiveMode = resamplingMode;
                        }
                        switch (effectiveMode.ordinal()) {
                            case 0:
                                NativePointResamplerFactory.j(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, containsNaN);
                                break;
                            case 1:
                                NativePointResamplerFactory.k(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 2:
                                NativePointResamplerFactory.o(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 3:
                                NativePointResamplerFactory.m(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 4:
                                NativePointResamplerFactory.n(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 7:
                                NativePointResamplerFactory.l(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, min, max, viewportWidth, containsNaN);
                                break;
                            default:
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    return;
                }
                // Int x values from asArray. Casting an IntList argument while mode holds any
                // other value fails with ClassCastException before anything is drawn.
                case 4: {
                    IntList xValues = (IntList) xCoordinates;
                    ByteList yValues = (ByteList) yCoordinates;
                    int startIndex = (Integer) range.min;
                    int endIndex = (Integer) range.max;
                    if (!needsResampling(resamplingMode, range, viewportWidth)) {
                        NativePointResamplerFactory.D0(destination, xValues.asArray(), yValues.getItems(), startIndex,
                                endIndex, containsNaN);
                    } else {
                        if (resamplingMode == ResamplingMode.Auto) {
                            if (!hasEvenlySpacedPoints && !containsNaN) {
                                if (!isSortedAscending) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            effectiveMode = resamplingMode;
                        }
                        // Ordinals 1 to 4 all receive viewportWidth, which they take as the pixel
                        // width the range is reduced to.
                        switch (effectiveMode.ordinal()) {
                            case 0:
                                NativePointResamplerFactory.D0(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, containsNaN);
                                break;
                            case 1:
                                NativePointResamplerFactory.E0(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 2:
                                NativePointResamplerFactory.I0(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 3:
                                NativePointResamplerFactory.G0(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 4:
                                NativePointResamplerFactory.H0(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 7:
                                NativePointResamplerFactory.F0(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, min, max, viewportWidth, containsNaN);
                                break;
                            default:
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    return;
                }
                // Mode 5 differs from mode 1 only in the cast type and asArray, and it reaches the
                // same long overloads.
                case 5: {
                    LongList xValues = (LongList) xCoordinates;
                    ByteList yValues = (ByteList) yCoordinates;
                    int startIndex = (Integer) range.min;
                    int endIndex = (Integer) range.max;
                    // needsResampling counts span plus one, so a single-index range such as 5 to 5
                    // counts as one point and never resamples unless the width is zero or
                    // negative.
                    if (!needsResampling(resamplingMode, range, viewportWidth)) {
                        NativePointResamplerFactory.T(destination, xValues.asArray(), yValues.getItems(), startIndex,
                                endIndex, containsNaN);
                    } else {
                        if (resamplingMode == ResamplingMode.Auto) {
                            if (!hasEvenlySpacedPoints && !containsNaN) {
                                if (!isSortedAscending) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            effectiveMode = resamplingMode;
                        }
                        switch (effectiveMode.ordinal()) {
                            case 0:
                                NativePointResamplerFactory.T(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, containsNaN);
                                break;
                            case 1:
                                NativePointResamplerFactory.U(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 2:
                                NativePointResamplerFactory.Y(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 3:
                                NativePointResamplerFactory.W(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 4:
                                NativePointResamplerFactory.X(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 7:
                                NativePointResamplerFactory.V(destination, xValues.asArray(), yValues.getItems(),
                                        startIndex, endIndex, min, max, viewportWidth, containsNaN);
                                break;
                            default:
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    return;
                }
                // Covers mode 6 and any value the one-argument constructor stored unchecked. Here
                // both x and y must be ByteList and both arrays come from getItems.
                default: {
                    ByteList xValues = (ByteList) xCoordinates;
                    ByteList yValues = (ByteList) yCoordinates;
                    int startIndex = (Integer) range.min;
                    int endIndex = (Integer) range.max;
                    if (!needsResampling(resamplingMode, range, viewportWidth)) {
                        NativePointResamplerFactory.n1(destination, xValues.getItems(), yValues.getItems(), startIndex,
                                endIndex, containsNaN);
                    } else {
                        if (resamplingMode == ResamplingMode.Auto) {
                            if (!hasEvenlySpacedPoints && !containsNaN) {
                                if (!isSortedAscending) {
                                    effectiveMode = ResamplingMode.None;
                                }
                            } else {
                                effectiveMode = ResamplingMode.MinMax;
                            }
                        } else {
                            effectiveMode = resamplingMode;
                        }
                        // The byte-x overloads n1 through s1 follow the same ordinal layout as the
                        // other branches.
                        switch (effectiveMode.ordinal()) {
                            case 0:
                                NativePointResamplerFactory.n1(destination, xValues.getItems(), yValues.getItems(),
                                        startIndex, endIndex, containsNaN);
                                break;
                            case 1:
                                NativePointResamplerFactory.o1(destination, xValues.getItems(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 2:
                                NativePointResamplerFactory.s1(destination, xValues.getItems(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 3:
                                NativePointResamplerFactory.q1(destination, xValues.getItems(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 4:
                                NativePointResamplerFactory.r1(destination, xValues.getItems(), yValues.getItems(),
                                        startIndex, endIndex, viewportWidth, containsNaN);
                                break;
                            case 7:
                                NativePointResamplerFactory.p1(destination, xValues.getItems(), yValues.getItems(),
                                        startIndex, endIndex, min, max, viewportWidth, containsNaN);
                                break;
                            default:
                                // As in every branch, the message includes the enum name of
                                // effectiveMode, which after Auto resolution is the resolved mode,
                                // not the Auto the caller passed.
                                throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
                        }
                    }
                    // The final return ends the last branch and keeps the layout the same as the
                    // cases above.
                    return;
                }
            }
        } catch (Throwable thrown) {
            // The throw keyword lets the compiler see that the method ends here, since sneakyThrow
            // never returns normally.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time and checks nothing, so the original throwable object
        // is thrown with its type and stack trace unchanged.
        throw (T) thrown;
    }
}
