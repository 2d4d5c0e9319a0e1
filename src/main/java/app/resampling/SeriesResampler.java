/*
 * Hands one window of a chart series' points to native resampling routines, choosing the routine
 * by the x-value container type and the resampling mode. The `kind` field is set by a constructor
 * and read on every render call. It decides which container `pointXValues` is cast to;
 * `pointYValues` is always read through `LongArrayProvider`. `render` reads the start and end
 * indices from `range`, then asks `ResampleSupport.needsResampling` whether resampling applies. If
 * it does not, the window goes straight to the plain routine. If it does, `resolveMode` turns
 * `Auto` into a concrete mode, and the mode's ordinal picks one of six native calls, each given
 * the target series first.
 */
package app.resampling;

import com.scichart.data.model.Point2DSeries;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.chart.data.ByteList;
import app.chart.data.ComparableSciList;
import app.chart.data.DoubleArrayProvider;
import app.chart.data.IntList;
import app.chart.data.IntegerRange;
import app.chart.data.LongArrayProvider;
import app.chart.data.LongList;
import app.chart.data.NumericList;
import app.chart.data.ShortArraySource;
import app.chart.data.FloatList;
import app.chart.numerics.ResamplingMode;

/**
 * The class is final and `kind` is a public, non-final field, so code that reassigns `kind`
 * between calls changes which container cast and native routine the next `render` uses.
 */
public final class SeriesResampler extends ResampleSupport {

    /* Selects which kind of x values this resampler handles. */
    public int kind = 0;

    /**
     * Stores `i` without checking it. Values 0 to 5 select their own branch in `render`, and every
     * other value, such as 6, -1 or 9, falls to the `ShortArraySource` branch.
     */
    public SeriesResampler(int i) {
        this.kind = i;
    }

    /**
     * The two casts in each branch throw `ClassCastException` before any native call when the
     * containers do not match `kind`. For example, `kind` 2 with a `FloatList` for x fails at the
     * `DoubleArrayProvider` cast. `range.min` and `range.max` must hold `Integer` values, because
     * any other boxed type fails its cast and a null fails on unboxing.
     */
    @Override
    public final void render(Point2DSeries series, ComparableSciList pointXValues, NumericList pointYValues, ResamplingMode mode, IntegerRange range, boolean categoryAxis, boolean sorted, boolean evenlySpaced, int viewportWidth, double viewportStartX, double viewportEndX) {
        // Dispatch is done on the resolved mode's declaration order.
        switch (this.kind) {
            // Branch for `kind` 0: x values come from `ByteList.getItems()`.
            case 0: {
                ByteList byteList = (ByteList) pointXValues;
                LongArrayProvider longArrayProvider = (LongArrayProvider) pointYValues;
                // The bounds are passed to the native call unchanged, so whether `endIndex` is
                // inclusive is decided there, not here.
                int startIndex = ((Integer) range.min).intValue();
                int endIndex = ((Integer) range.max).intValue();
                // When resampling is not needed, `resolveMode` is skipped entirely and no viewport
                // width is passed. The call is the same one that ordinal 0 makes below, so both
                // paths produce the same output.
                if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
                    NativePointResamplerFactory.L1(series, byteList.getItems(), longArrayProvider.getValues(), startIndex, endIndex, categoryAxis);
                    return;
                }
                // `Auto` is resolved only on this path, after `needsResampling` has returned true,
                // using the axis, sorted and spacing flags.
                ResamplingMode resamplingMode2 = resolveMode(mode, categoryAxis, sorted, evenlySpaced);
                // Only ordinals 0 to 4 and 7 have routines here. Any other ordinal, including one
                // that `resolveMode` passes through unchanged from an explicit mode, reaches the
                // default case and throws.
                switch (resamplingMode2.ordinal()) {
                    case 0:
                        NativePointResamplerFactory.L1(series, byteList.getItems(), longArrayProvider.getValues(), startIndex, endIndex, categoryAxis);
                        return;
                    case 1:
                        NativePointResamplerFactory.M1(series, byteList.getItems(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 2:
                        NativePointResamplerFactory.Q1(series, byteList.getItems(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 3:
                        NativePointResamplerFactory.O1(series, byteList.getItems(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 4:
                        NativePointResamplerFactory.P1(series, byteList.getItems(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    // Ordinal 7 is the only case that also receives the visible x range, with
                    // `viewportStartX` and `viewportEndX` placed before `viewportWidth` in the
                    // argument list.
                    case 7:
                        NativePointResamplerFactory.N1(series, byteList.getItems(), longArrayProvider.getValues(), startIndex, endIndex, viewportStartX, viewportEndX, viewportWidth, categoryAxis);
                        return;
                    default:
                        // `sneakyThrow` never returns, so `throw` here only lets the compiler see
                        // that the branch ends. What escapes `render` is a plain checked
                        // `Exception` that the method does not declare, so a caller catching only
                        // `RuntimeException` will not catch it.
                        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resamplingMode2})));
                }
            }
            // Branch for `kind` 1: x and y values are both read through
            // `LongArrayProvider.getValues()` and go to the same `H` to `J` routine family that
            // `kind` 5 uses.
            case 1: {
                LongArrayProvider longArrayProvider10 = (LongArrayProvider) pointXValues;
                LongArrayProvider longArrayProvider11 = (LongArrayProvider) pointYValues;
                int startIndex = ((Integer) range.min).intValue();
                int endIndex = ((Integer) range.max).intValue();
                if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
                    NativePointResamplerFactory.H(series, longArrayProvider10.getValues(), longArrayProvider11.getValues(), startIndex, endIndex, categoryAxis);
                    return;
                }
                ResamplingMode resamplingMode2 = resolveMode(mode, categoryAxis, sorted, evenlySpaced);
                switch (resamplingMode2.ordinal()) {
                    case 0:
                        NativePointResamplerFactory.H(series, longArrayProvider10.getValues(), longArrayProvider11.getValues(), startIndex, endIndex, categoryAxis);
                        return;
                    case 1:
                        NativePointResamplerFactory.I(series, longArrayProvider10.getValues(), longArrayProvider11.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 2:
                        NativePointResamplerFactory.M(series, longArrayProvider10.getValues(), longArrayProvider11.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 3:
                        NativePointResamplerFactory.K(series, longArrayProvider10.getValues(), longArrayProvider11.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 4:
                        NativePointResamplerFactory.L(series, longArrayProvider10.getValues(), longArrayProvider11.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 7:
                        NativePointResamplerFactory.J(series, longArrayProvider10.getValues(), longArrayProvider11.getValues(), startIndex, endIndex, viewportStartX, viewportEndX, viewportWidth, categoryAxis);
                        return;
                    default:
                        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resamplingMode2})));
                }
            }
            // Branch for `kind` 2: x values come from `DoubleArrayProvider.getValues()`, with the
            // `v2` to `A2` routine family.
            case 2: {
                DoubleArrayProvider doubleArrayProvider = (DoubleArrayProvider) pointXValues;
                LongArrayProvider longArrayProvider = (LongArrayProvider) pointYValues;
                int startIndex = ((Integer) range.min).intValue();
                int endIndex = ((Integer) range.max).intValue();
                if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
                    NativePointResamplerFactory.v2(series, doubleArrayProvider.getValues(), longArrayProvider.getValues(), startIndex, endIndex, categoryAxis);
                    return;
                }
                ResamplingMode resamplingMode2 = resolveMode(mode, categoryAxis, sorted, evenlySpaced);
                switch (resamplingMode2.ordinal()) {
                    case 0:
                        NativePointResamplerFactory.v2(series, doubleArrayProvider.getValues(), longArrayProvider.getValues(), startIndex, endIndex, categoryAxis);
                        return;
                    case 1:
                        NativePointResamplerFactory.w2(series, doubleArrayProvider.getValues(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 2:
                        NativePointResamplerFactory.A2(series, doubleArrayProvider.getValues(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 3:
                        NativePointResamplerFactory.y2(series, doubleArrayProvider.getValues(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 4:
                        NativePointResamplerFactory.z2(series, doubleArrayProvider.getValues(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 7:
                        NativePointResamplerFactory.x2(series, doubleArrayProvider.getValues(), longArrayProvider.getValues(), startIndex, endIndex, viewportStartX, viewportEndX, viewportWidth, categoryAxis);
                        return;
                    default:
                        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resamplingMode2})));
                }
            }
            // Branch for `kind` 3: x values come from `FloatList.asArray()`, read afresh for each
            // call, and the routines of this family are not named uniformly (`f3`, `g3`, `h3`,
            // `a`, `b`, `c`).
            case 3: {
                FloatList tableHolder = (FloatList) pointXValues;
                LongArrayProvider longArrayProvider = (LongArrayProvider) pointYValues;
                int startIndex = ((Integer) range.min).intValue();
                int endIndex = ((Integer) range.max).intValue();
                if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
                    NativePointResamplerFactory.f3(series, tableHolder.asArray(), longArrayProvider.getValues(), startIndex, endIndex, categoryAxis);
                    return;
                }
                ResamplingMode resamplingMode2 = resolveMode(mode, categoryAxis, sorted, evenlySpaced);
                switch (resamplingMode2.ordinal()) {
                    case 0:
                        NativePointResamplerFactory.f3(series, tableHolder.asArray(), longArrayProvider.getValues(), startIndex, endIndex, categoryAxis);
                        return;
                    case 1:
                        NativePointResamplerFactory.g3(series, tableHolder.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 2:
                        NativePointResamplerFactory.c(series, tableHolder.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 3:
                        NativePointResamplerFactory.a(series, tableHolder.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 4:
                        NativePointResamplerFactory.b(series, tableHolder.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 7:
                        NativePointResamplerFactory.h3(series, tableHolder.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportStartX, viewportEndX, viewportWidth, categoryAxis);
                        return;
                    default:
                        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resamplingMode2})));
                }
            }
            // Branch for `kind` 4: x values come from `IntList.asArray()`, with the `r0` to `w0`
            // routine family.
            case 4: {
                IntList intList = (IntList) pointXValues;
                LongArrayProvider longArrayProvider = (LongArrayProvider) pointYValues;
                int startIndex = ((Integer) range.min).intValue();
                int endIndex = ((Integer) range.max).intValue();
                if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
                    NativePointResamplerFactory.r0(series, intList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, categoryAxis);
                    return;
                }
                ResamplingMode resamplingMode2 = resolveMode(mode, categoryAxis, sorted, evenlySpaced);
                switch (resamplingMode2.ordinal()) {
                    case 0:
                        NativePointResamplerFactory.r0(series, intList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, categoryAxis);
                        return;
                    case 1:
                        NativePointResamplerFactory.s0(series, intList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 2:
                        NativePointResamplerFactory.w0(series, intList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 3:
                        NativePointResamplerFactory.u0(series, intList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 4:
                        NativePointResamplerFactory.v0(series, intList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 7:
                        NativePointResamplerFactory.t0(series, intList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportStartX, viewportEndX, viewportWidth, categoryAxis);
                        return;
                    default:
                        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resamplingMode2})));
                }
            }
            // Branch for `kind` 5: it calls the same `H`, `I`, `M`, `K`, `L` and `J` routines as
            // `kind` 1 with the same ordinal mapping, so the two branches differ only in how the x
            // array is obtained (`LongList.asArray()` here). An edit to one mapping needs the same
            // edit in the other.
            case 5: {
                LongList longList = (LongList) pointXValues;
                LongArrayProvider longArrayProvider = (LongArrayProvider) pointYValues;
                int startIndex = ((Integer) range.min).intValue();
                int endIndex = ((Integer) range.max).intValue();
                if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
                    NativePointResamplerFactory.H(series, longList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, categoryAxis);
                    return;
                }
                ResamplingMode resamplingMode2 = resolveMode(mode, categoryAxis, sorted, evenlySpaced);
                switch (resamplingMode2.ordinal()) {
                    case 0:
                        NativePointResamplerFactory.H(series, longList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, categoryAxis);
                        return;
                    case 1:
                        NativePointResamplerFactory.I(series, longList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 2:
                        NativePointResamplerFactory.M(series, longList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 3:
                        NativePointResamplerFactory.K(series, longList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 4:
                        NativePointResamplerFactory.L(series, longList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    case 7:
                        NativePointResamplerFactory.J(series, longList.asArray(), longArrayProvider.getValues(), startIndex, endIndex, viewportStartX, viewportEndX, viewportWidth, categoryAxis);
                        return;
                    default:
                        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resamplingMode2})));
                }
            }
            // Branch for every `kind` outside 0 to 5: it reaches `kind` 6 from the two-argument
            // constructor, and any other value stored through the one-argument constructor or by
            // assigning the field.
            default: {
                ShortArraySource shortArraySource = (ShortArraySource) pointXValues;
                LongArrayProvider longArrayProvider = (LongArrayProvider) pointYValues;
                int startIndex = ((Integer) range.min).intValue();
                int endIndex = ((Integer) range.max).intValue();
                if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
                    // Unlike every other branch, the y array comes before the x array in this
                    // call, with the `short` items second and third in the arguments. That order
                    // needs keeping when these calls are edited.
                    short[] shortItems = shortArraySource.getShortItems();
                    NativePointResamplerFactory.b1(series, longArrayProvider.getValues(), shortItems, startIndex, endIndex, categoryAxis);
                    return;
                }
                ResamplingMode resamplingMode2 = resolveMode(mode, categoryAxis, sorted, evenlySpaced);
                // The mapping matches the other branches (ordinals 0 to 4 and 7, with the viewport
                // bounds only at 7). Each case reads `getShortItems()` just before its own call,
                // so no array is fetched on the throwing path.
                switch (resamplingMode2.ordinal()) {
                    case 0: {
                        short[] shortItems = shortArraySource.getShortItems();
                        NativePointResamplerFactory.b1(series, longArrayProvider.getValues(), shortItems, startIndex, endIndex, categoryAxis);
                        return;
                    }
                    case 1: {
                        short[] shortItems = shortArraySource.getShortItems();
                        NativePointResamplerFactory.c1(series, longArrayProvider.getValues(), shortItems, startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    }
                    case 2: {
                        short[] shortItems = shortArraySource.getShortItems();
                        NativePointResamplerFactory.g1(series, longArrayProvider.getValues(), shortItems, startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    }
                    case 3: {
                        short[] shortItems = shortArraySource.getShortItems();
                        NativePointResamplerFactory.e1(series, longArrayProvider.getValues(), shortItems, startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    }
                    case 4: {
                        short[] shortItems = shortArraySource.getShortItems();
                        NativePointResamplerFactory.f1(series, longArrayProvider.getValues(), shortItems, startIndex, endIndex, viewportWidth, categoryAxis);
                        return;
                    }
                    case 7: {
                        short[] shortItems = shortArraySource.getShortItems();
                        NativePointResamplerFactory.d1(series, longArrayProvider.getValues(), shortItems, startIndex, endIndex, viewportStartX, viewportEndX, viewportWidth, categoryAxis);
                        return;
                    }
                    default:
                        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resamplingMode2})));
                }
            }
        }
    }

    /* Auto picks MinMax when categoryAxis or evenlySpaced is set, otherwise None or MinMaxWithUnevenSpacing. */
    private static ResamplingMode resolveMode(ResamplingMode resamplingMode, boolean categoryAxis, boolean sorted, boolean evenlySpaced) {
        // An explicit mode is returned unchanged, even when categoryAxis or evenlySpaced is set.
        if (resamplingMode != ResamplingMode.Auto) {
            return resamplingMode;
        }
        // Either of those forces MinMax whatever sorted is. For example, categoryAxis=false,
        // evenlySpaced=true, sorted=true gives MinMax.
        if (evenlySpaced || categoryAxis) {
            return ResamplingMode.MinMax;
        }
        // sorted only matters when both flags are false. true gives MinMaxWithUnevenSpacing
        // and false gives None.
        return sorted ? ResamplingMode.MinMaxWithUnevenSpacing : ResamplingMode.None;
    }

    /* Throws a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to `T` is unchecked and erased at run time, so the original `Throwable` is
        // rethrown with its real class. At the call site `T` is inferred as `RuntimeException`,
        // which is why the compiler accepts throwing a checked exception from a method that
        // declares none.
        throw (T) thrown;
    }

    /**
     * Clamps the kind before delegating: 1 to 6 are kept, and anything else becomes 0. For
     * example, `(3, x)` gives the `FloatList` branch, `(7, x)` and `(-2, x)` give the `ByteList`
     * branch, and `(6, x)` gives the `ShortArraySource` branch. The second argument does not
     * affect the result.
     */
    public SeriesResampler(int i, int i2) {
        this((i < 1 || i > 6) ? 0 : i);
    }
}
