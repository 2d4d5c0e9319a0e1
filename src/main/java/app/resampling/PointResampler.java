/*
 * Passes a slice of x and y data to one of the native point resampler entry points on
 * NativePointResamplerFactory. The choice depends on the numeric kind held on the instance and on
 * the resampling mode in force. render casts the two input lists to the concrete types that the
 * current kind expects, then reads a start and an end index from the index range. It either passes
 * that range through without resampling or works out an effective mode and dispatches on that
 * mode's ordinal. Every native call writes into the destination series the caller passes in. The
 * only state here is kind; the x list type varies by kind, while the y list is always cast to
 * FloatList.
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
 * Inherits needsResampling from ResampleSupport and overrides its render; the class holds no
 * per-call data, so one instance can serve repeated renders as long as kind matches the lists
 * supplied.
 */
public final class PointResampler
        extends ResampleSupport {

    /**
     * Selects which x-value list type {@link #render} casts to and which
     * family of native resampler calls it uses.
     */
    public int kind;

    /**
     * Stores kind without checking it. Any value other than 0 to 5, including 6 and negatives,
     * reaches the default branch of render, which expects a ShortArraySource x list.
     */
    public PointResampler(int kind) {
        this.kind = kind;
    }

    /**
     * Kinds 1 to 6 are kept as given; any other value falls back to 0.
     */
    public PointResampler(int kind, int ignored) {
        // The second argument is never read. The clamp sends out-of-range values to 0, the
        // ByteList branch, while 6 is kept and has no case of its own. For example, new
        // PointResampler(9, 0) gets kind 0 and casts x to ByteList, but new PointResampler(9)
        // keeps 9 and casts x to ShortArraySource.
        this(kind >= 1 && kind <= 6 ? kind : 0);
    }

    /**
     * Precondition: sciList0 and sciList1 must be of the types the current kind casts to, or a
     * ClassCastException is thrown before any native call. kind is a public field read afresh on
     * every call, so changing it between calls changes the casts and the native family used.
     * sorted and evenlySpaced only matter when mode is Auto. minX and maxX reach only the ordinal
     * 7 call, and viewportWidthPixels goes to needsResampling and to every native call except the
     * ordinal 0 one.
     */
    @Override
    public final void render(
            final Point2DSeries dstSeries,
            final ComparableSciList sciList0,
            final NumericList sciList1,
            final ResamplingMode mode,
            final IntegerRange ixRange,

            final boolean categoryAxis,
            final boolean sorted,
            final boolean evenlySpaced,
            final int viewportWidthPixels,
            final double minX,
            final double maxX) {
        // The native entry point is chosen by the ordinal of the effective resampling mode.
        switch (kind) {
            // Kind 0 reads x as bytes from ByteList.getItems and y as floats. This family, like
            // kinds 2 and 3, receives x before y, while the default branch and kinds 1, 4 and 5
            // pass y first.
            case 0: {
                final ByteList s0 = (ByteList) sciList0;
                final FloatList s1 = (FloatList) sciList1;

                // Unboxing the bounds throws NullPointerException if min or max is null, and
                // ClassCastException if either is not an Integer. Both values go to the native
                // calls unchanged; this code does not adjust or validate them.
                final int start = (Integer) ixRange.min;
                final int end = (Integer) ixRange.max;
                // When needsResampling says no, the range goes to F1, the same call that ordinal 0
                // uses below. The early return skips mode resolution, so sorted and evenlySpaced
                // are not consulted on this path.
                if (!needsResampling(mode, ixRange, viewportWidthPixels)) {
                    // Arrays are fetched inside each branch just before the call that uses them,
                    // so nothing is read from the lists when the mode ends up throwing.
                    final byte[] x = s0.getItems();
                    final float[] y = s1.asArray();
                    NativePointResamplerFactory.F1(dstSeries, x, y, start, end, categoryAxis);

                    return;
                }

                // Declared final and assigned on every arm of the if chain, so the compiler
                // guarantees it is set before the switch reads it.
                final ResamplingMode effectiveMode;
                // The checks run in a fixed order. Evenly spaced data, or data on a category axis,
                // gets MinMax even when sorted is also true. Only sorted data that is neither gets
                // MinMaxWithUnevenSpacing, and anything else gets None. Reordering the checks
                // changes which mode such data uses.
                if (mode == ResamplingMode.Auto) {
                    if (evenlySpaced || categoryAxis) {
                        effectiveMode = ResamplingMode.MinMax;
                    } else if (sorted) {
                        effectiveMode = ResamplingMode.MinMaxWithUnevenSpacing;
                    } else {
                        effectiveMode = ResamplingMode.None;
                    }
                } else {
                    // A mode other than Auto is used as given, even when it does not suit the
                    // data's spacing or ordering flags.
                    effectiveMode = mode;
                }

                // Cases are keyed by ordinal rather than by constant, so reordering the constants
                // of ResamplingMode changes which native call each mode reaches. Ordinals 5 and 6,
                // and any above 7, fall to the default and throw. Auto has been replaced above and
                // so never reaches this switch.
                switch (effectiveMode.ordinal()) {
                    // Ordinal 0 makes exactly the call of the no-resampling path and is the only
                    // case here that takes no viewport width.
                    case 0: {
                        final byte[] x = s0.getItems();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.F1(dstSeries, x, y, start, end, categoryAxis);
                        break;
                    }
                    case 1: {
                        final byte[] x = s0.getItems();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.G1(dstSeries, x, y, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    // Cases appear out of ordinal order (3 and 4 before 2); source order has no
                    // effect on which case matches.
                    case 3: {
                        final byte[] x = s0.getItems();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.I1(dstSeries, x, y, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 4: {
                        final byte[] x = s0.getItems();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.J1(dstSeries, x, y, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 2: {
                        final byte[] x = s0.getItems();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.K1(dstSeries, x, y, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    // Ordinal 7 is the only mode that also receives the visible x bounds minX and
                    // maxX, passed before the viewport width.
                    case 7: {
                        final byte[] x = s0.getItems();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.H1(dstSeries, x, y, start, end, minX, maxX, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    default:
                        // The unhandled mode is wrapped in a checked Exception and thrown through
                        // rethrow, so callers receive a checked exception that render does not
                        // declare. No native call has run at that point, so this method leaves
                        // dstSeries untouched.
                        throw rethrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
                }
                // Ends case 0 of the kind switch; without it, control would fall into the default
                // block that follows in source order.
                break;
            }

            // Although it sits between cases 0 and 1 in source order, default still only matches
            // kinds with no label of their own: 6, negatives and values above 6. x is a
            // ShortArraySource read through getShortItems, and every call in this family takes y
            // before x.
            default: {
                final ShortArraySource s0 = (ShortArraySource) sciList0;
                final FloatList s1 = (FloatList) sciList1;

                final int start = (Integer) ixRange.min;
                final int end = (Integer) ixRange.max;
                // Same early exit as kind 0, here through V0 with the y array first.
                if (!needsResampling(mode, ixRange, viewportWidthPixels)) {
                    final short[] x = s0.getShortItems();
                    final float[] y = s1.asArray();
                    NativePointResamplerFactory.V0(dstSeries, y, x, start, end, categoryAxis);

                    return;
                }

                final ResamplingMode effectiveMode;
                // Auto is resolved with the same ordered checks as kind 0, giving MinMax,
                // MinMaxWithUnevenSpacing or None.
                if (mode == ResamplingMode.Auto) {
                    if (evenlySpaced || categoryAxis) {
                        effectiveMode = ResamplingMode.MinMax;
                    } else if (sorted) {
                        effectiveMode = ResamplingMode.MinMaxWithUnevenSpacing;
                    } else {
                        effectiveMode = ResamplingMode.None;
                    }
                } else {
                    effectiveMode = mode;
                }

                // Ordinal mapping for this family: 0 to V0, 1 to W0, 2 to a1, 3 to Y0, 4 to Z0, 7
                // to X0; anything else throws.
                switch (effectiveMode.ordinal()) {
                    case 0: {
                        final short[] x = s0.getShortItems();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.V0(dstSeries, y, x, start, end, categoryAxis);
                        break;
                    }
                    case 1: {
                        final short[] x = s0.getShortItems();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.W0(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 3: {
                        final short[] x = s0.getShortItems();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.Y0(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 4: {
                        final short[] x = s0.getShortItems();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.Z0(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 2: {
                        final short[] x = s0.getShortItems();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.a1(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 7: {
                        final short[] x = s0.getShortItems();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.X0(dstSeries, y, x, start, end, minX, maxX, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    default:
                        throw rethrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
                }
                // Without this break, control would fall into case 1, which follows in source
                // order, and recast sciList0 as a LongArrayProvider.
                break;
            }

            // Kind 1 takes x from LongArrayProvider.getValues. It shares the B, C, D, E, F and G
            // calls with kind 5, which reads its long array from LongList.asArray instead; y comes
            // before x in both.
            case 1: {
                final LongArrayProvider s0 = (LongArrayProvider) sciList0;
                final FloatList s1 = (FloatList) sciList1;

                final int start = (Integer) ixRange.min;
                final int end = (Integer) ixRange.max;
                // Early exit through B, the same call ordinal 0 makes below.
                if (!needsResampling(mode, ixRange, viewportWidthPixels)) {
                    final long[] x = s0.getValues();
                    final float[] y = s1.asArray();
                    NativePointResamplerFactory.B(dstSeries, y, x, start, end, categoryAxis);

                    return;
                }

                final ResamplingMode effectiveMode;
                if (mode == ResamplingMode.Auto) {
                    if (evenlySpaced || categoryAxis) {
                        effectiveMode = ResamplingMode.MinMax;
                    } else if (sorted) {
                        effectiveMode = ResamplingMode.MinMaxWithUnevenSpacing;
                    } else {
                        effectiveMode = ResamplingMode.None;
                    }
                } else {
                    effectiveMode = mode;
                }

                // Ordinal mapping for the long family: 0 to B, 1 to C, 2 to G, 3 to E, 4 to F, 7
                // to D; anything else throws.
                switch (effectiveMode.ordinal()) {
                    case 0: {
                        final long[] x = s0.getValues();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.B(dstSeries, y, x, start, end, categoryAxis);
                        break;
                    }
                    case 1: {
                        final long[] x = s0.getValues();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.C(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 3: {
                        final long[] x = s0.getValues();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.E(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 4: {
                        final long[] x = s0.getValues();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.F(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 2: {
                        final long[] x = s0.getValues();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.G(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 7: {
                        final long[] x = s0.getValues();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.D(dstSeries, y, x, start, end, minX, maxX, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    default:
                        throw rethrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
                }
                // Prevents falling into case 2 and its DoubleArrayProvider cast.
                break;
            }

            // Kind 2 reads x as doubles from DoubleArrayProvider.getValues and passes x before y.
            case 2: {
                final DoubleArrayProvider s0 = (DoubleArrayProvider) sciList0;
                final FloatList s1 = (FloatList) sciList1;

                final int start = (Integer) ixRange.min;
                final int end = (Integer) ixRange.max;
                // Early exit through p2, which ordinal 0 also uses.
                if (!needsResampling(mode, ixRange, viewportWidthPixels)) {
                    final double[] x = s0.getValues();
                    final float[] y = s1.asArray();
                    NativePointResamplerFactory.p2(dstSeries, x, y, start, end, categoryAxis);

                    return;
                }

                final ResamplingMode effectiveMode;
                if (mode == ResamplingMode.Auto) {
                    if (evenlySpaced || categoryAxis) {
                        effectiveMode = ResamplingMode.MinMax;
                    } else if (sorted) {
                        effectiveMode = ResamplingMode.MinMaxWithUnevenSpacing;
                    } else {
                        effectiveMode = ResamplingMode.None;
                    }
                } else {
                    effectiveMode = mode;
                }

                // Ordinal mapping for the double family: 0 to p2, 1 to q2, 2 to u2, 3 to s2, 4 to
                // t2, 7 to r2; anything else throws.
                switch (effectiveMode.ordinal()) {
                    case 0: {
                        final double[] x = s0.getValues();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.p2(dstSeries, x, y, start, end, categoryAxis);
                        break;
                    }
                    case 1: {
                        final double[] x = s0.getValues();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.q2(dstSeries, x, y, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 3: {
                        final double[] x = s0.getValues();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.s2(dstSeries, x, y, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 4: {
                        final double[] x = s0.getValues();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.t2(dstSeries, x, y, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 2: {
                        final double[] x = s0.getValues();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.u2(dstSeries, x, y, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 7: {
                        final double[] x = s0.getValues();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.r2(dstSeries, x, y, start, end, minX, maxX, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    default:
                        throw rethrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
                }
                // Prevents falling into case 3, which would recast sciList0 as a FloatList.
                break;
            }

            // Kind 3 casts both lists to FloatList, so x and y are both float arrays from asArray,
            // with x passed first.
            case 3: {
                final FloatList s0 = (FloatList) sciList0;
                final FloatList s1 = (FloatList) sciList1;

                final int start = (Integer) ixRange.min;
                final int end = (Integer) ixRange.max;
                if (!needsResampling(mode, ixRange, viewportWidthPixels)) {
                    final float[] x = s0.asArray();
                    final float[] y = s1.asArray();
                    NativePointResamplerFactory.Z2(dstSeries, x, y, start, end, categoryAxis);

                    return;
                }

                final ResamplingMode effectiveMode;
                if (mode == ResamplingMode.Auto) {
                    if (evenlySpaced || categoryAxis) {
                        effectiveMode = ResamplingMode.MinMax;
                    } else if (sorted) {
                        effectiveMode = ResamplingMode.MinMaxWithUnevenSpacing;
                    } else {
                        effectiveMode = ResamplingMode.None;
                    }
                } else {
                    effectiveMode = mode;
                }

                // Ordinal mapping for the float family: 0 to Z2, 1 to a3, 2 to e3, 3 to c3, 4 to
                // d3, 7 to b3; anything else throws.
                switch (effectiveMode.ordinal()) {
                    case 0: {
                        final float[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.Z2(dstSeries, x, y, start, end, categoryAxis);
                        break;
                    }
                    case 1: {
                        final float[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.a3(dstSeries, x, y, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 3: {
                        final float[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.c3(dstSeries, x, y, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 4: {
                        final float[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.d3(dstSeries, x, y, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 2: {
                        final float[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.e3(dstSeries, x, y, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 7: {
                        final float[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.b3(dstSeries, x, y, start, end, minX, maxX, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    default:
                        throw rethrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
                }
                break;
            }

            // Kind 4 reads x as ints from IntList.asArray and passes y before x to the l0 family.
            case 4: {
                final IntList s0 = (IntList) sciList0;
                final FloatList s1 = (FloatList) sciList1;

                final int start = (Integer) ixRange.min;
                final int end = (Integer) ixRange.max;
                if (!needsResampling(mode, ixRange, viewportWidthPixels)) {
                    final int[] x = s0.asArray();
                    final float[] y = s1.asArray();
                    NativePointResamplerFactory.l0(dstSeries, y, x, start, end, categoryAxis);

                    return;
                }

                final ResamplingMode effectiveMode;
                if (mode == ResamplingMode.Auto) {
                    if (evenlySpaced || categoryAxis) {
                        effectiveMode = ResamplingMode.MinMax;
                    } else if (sorted) {
                        effectiveMode = ResamplingMode.MinMaxWithUnevenSpacing;
                    } else {
                        effectiveMode = ResamplingMode.None;
                    }
                } else {
                    effectiveMode = mode;
                }

                // Ordinal mapping for the int family: 0 to l0, 1 to m0, 2 to q0, 3 to o0, 4 to p0,
                // 7 to n0; anything else throws.
                switch (effectiveMode.ordinal()) {
                    case 0: {
                        final int[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.l0(dstSeries, y, x, start, end, categoryAxis);
                        break;
                    }
                    case 1: {
                        final int[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.m0(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 3: {
                        final int[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.o0(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 4: {
                        final int[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.p0(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 2: {
                        final int[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.q0(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 7: {
                        final int[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.n0(dstSeries, y, x, start, end, minX, maxX, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    default:
                        throw rethrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
                }
                // Prevents falling into case 5 and its LongList cast.
                break;
            }

            // Kind 5 makes the same native calls as kind 1; only the source of the long array
            // differs, LongList.asArray here against LongArrayProvider.getValues there.
            case 5: {
                final LongList s0 = (LongList) sciList0;
                final FloatList s1 = (FloatList) sciList1;

                final int start = (Integer) ixRange.min;
                final int end = (Integer) ixRange.max;
                if (!needsResampling(mode, ixRange, viewportWidthPixels)) {
                    final long[] x = s0.asArray();
                    final float[] y = s1.asArray();
                    NativePointResamplerFactory.B(dstSeries, y, x, start, end, categoryAxis);

                    return;
                }

                final ResamplingMode effectiveMode;
                if (mode == ResamplingMode.Auto) {
                    if (evenlySpaced || categoryAxis) {
                        effectiveMode = ResamplingMode.MinMax;
                    } else if (sorted) {
                        effectiveMode = ResamplingMode.MinMaxWithUnevenSpacing;
                    } else {
                        effectiveMode = ResamplingMode.None;
                    }
                } else {
                    effectiveMode = mode;
                }

                // Same ordinal mapping as kind 1, so a mode change for one of these two kinds
                // means editing both blocks.
                switch (effectiveMode.ordinal()) {
                    case 0: {
                        final long[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.B(dstSeries, y, x, start, end, categoryAxis);
                        break;
                    }
                    case 1: {
                        final long[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.C(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 3: {
                        final long[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.E(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 4: {
                        final long[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.F(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 2: {
                        final long[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.G(dstSeries, y, x, start, end, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    case 7: {
                        final long[] x = s0.asArray();
                        final float[] y = s1.asArray();
                        NativePointResamplerFactory.D(dstSeries, y, x, start, end, minX, maxX, viewportWidthPixels, categoryAxis);
                        break;
                    }
                    default:
                        throw rethrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
                }
                // As the last case in source order, this break only ends the switch; removing it
                // would not change behaviour.
                break;
            }
        }
    }

    /**
     * Throws a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so javac requires no throws clause;
        // the cast to T is erased and unchecked, so the original checked Exception is thrown as
        // is. The RuntimeException return type is never produced. It only lets callers write throw
        // rethrow(...), which tells the compiler the default branch cannot complete normally.
        throw (T) thrown;
    }
}
