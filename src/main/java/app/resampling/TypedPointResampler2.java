/*
 * Turns one typed data source into resampled chart points by choosing a native routine from
 * NativePointResamplerFactory. The render method branches twice. First it branches on kind, which
 * fixes how source is cast and how its primitive array is read. Then it branches on the resolved
 * mode, which picks the routine for that storage type. Each branch first asks
 * ResampleSupport.needsResampling whether to skip mode resolution and call the routine that takes
 * neither a stride nor a mode. A mode ordinal with no matching case ends in a checked Exception
 * raised through sneakyThrow.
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
 * Resamples a point series with the native resamplers; {@code kind} selects the
 * storage type of the source values.
 */
public final class TypedPointResampler2 extends ResampleSupport {

  /**
   * render reads this afresh on every call, so changing it between calls changes the storage type
   * that render expects. The values map as 0 ByteList, 1 LongArrayProvider, 2 DoubleArrayProvider,
   * 3 FloatList, 4 IntList and 5 LongList. Any other value, including 6, negatives and larger
   * numbers, lands in the default branch and treats source as a ShortArraySource.
   */
  public int kind;

  /**
   * Stores kind without any range check, so any int is accepted, and a value outside 0..5 selects
   * the short branch.
   */
  public TypedPointResampler2(final int kind) {
    super();
    this.kind = kind;
  }

  // The second argument is not used; kinds outside 1..6 fall back to 0.
  public TypedPointResampler2(final int kind, int bit) {
    // Worked values: kind 3 stays 3, and kind 6 stays 6 and so reaches the short branch. Kind 0, 7
    // or -1 becomes 0 and reaches the byte branch. The one-arg constructor given 7 would instead
    // leave 7 and reach the short branch.
    this(kind >= 1 && kind <= 6 ? kind : 0);
  }

  /**
   * Writes resampled points into series. categoryAxis reaches every native routine, while
   * inputStride reaches only those taking a resampling mode. sorted and evenlySpaced matter only
   * when mode is Auto.
   */
  @Override
  public final void render(Point2DSeries series, ComparableSciList source, NumericList target, ResamplingMode mode, IntegerRange sourceRange, boolean categoryAxis, boolean sorted, boolean evenlySpaced, final int inputStride, final double xMingsource, final double xMaxgsource) {
    // second and third hold the range bounds as Object, and every native call casts them back to
    // Integer. fourth keeps the short branch's target for reuse across its cases.
    Object second;
    Object third;
    DoubleArrayProvider fourth;
    ResamplingMode resolvedMode = ResamplingMode.MinMaxWithUnevenSpacing;
    ResamplingMode none = ResamplingMode.None;
    ResamplingMode minMax = ResamplingMode.MinMax;
    ResamplingMode auto = ResamplingMode.Auto;
    // No case ends with break, so each one must leave through a return or a throw. The cases are
    // laid out as default, 4, 5, 2, 1, 3, 0, and the throw lines stop control from falling into
    // the next case's code.
    switch (this.kind) {
      default: 
        // Both casts run before any range check. A source that is not a ShortArraySource, or a
        // target that is not a DoubleArrayProvider, throws ClassCastException even when no
        // resampling is needed.
        ShortArraySource shortArraySourceImpl = (ShortArraySource)source;
        ShortArraySource shortArraySourceImpl2 = shortArraySourceImpl;
        DoubleArrayProvider doubleArrayProviderImpl = (DoubleArrayProvider)target;
        fourth = doubleArrayProviderImpl;
        // The bounds are read once here and reused by the direct call and by every mode case
        // below.
        second = sourceRange.min;
        third = sourceRange.max;
        // When needsResampling returns false, neither mode nor inputStride reaches native code.
        // The branch calls the routine that takes only the range bounds and categoryAxis, which is
        // the same routine the ordinal 0 case uses below.
        if (!ResampleSupport.needsResampling(mode, sourceRange, inputStride)) {
          short[] shorts = shortArraySourceImpl2.getShortItems();
          // sourceRange.min and sourceRange.max are unboxed as Integer. A null bound throws
          // NullPointerException, and a bound of another type throws ClassCastException.
          NativePointResamplerFactory.P0(series, fourth.getValues(), shorts, ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
          return;
        }
        // With Auto, the mode resolves to MinMax whenever the points are evenly spaced or the axis
        // is a category axis. Otherwise it resolves to MinMaxWithUnevenSpacing if sorted is set, and
        // to None if not. An explicit mode passes through unchanged. Every kind branch repeats this
        // rule, and the copies must stay in step.
        resolvedMode = mode == auto ? (evenlySpaced || categoryAxis ? minMax : (sorted ? ResamplingMode.MinMaxWithUnevenSpacing : none)) : mode;
        // Dispatch uses the enum's ordinal, so the case labels depend on the declaration order of
        // ResamplingMode. Reordering its constants would send modes to different native routines.
        // Any ordinal other than 0, 1, 2, 3, 4 and 7 has no case and reaches the throw after the
        // switch.
        switch (resolvedMode.ordinal()) {
          // The array is fetched inside each case, so an unhandled mode throws before
          // getShortItems is ever called.
          case 1: {
            short[] shorts = shortArraySourceImpl2.getShortItems();
            // Ordinals 1, 2, 3 and 4 share one argument shape: the range bounds, then inputStride,
            // then categoryAxis.
            NativePointResamplerFactory.Q0(series, fourth.getValues(), shorts, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 2: {
            short[] shorts = shortArraySourceImpl2.getShortItems();
            NativePointResamplerFactory.U0(series, fourth.getValues(), shorts, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 3: {
            short[] shorts = shortArraySourceImpl2.getShortItems();
            NativePointResamplerFactory.S0(series, fourth.getValues(), shorts, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          // Only ordinal 7 also forwards xMingsource and xMaxgsource. For every other mode those
          // two arguments are not passed on.
          case 7: {
            short[] shorts = shortArraySourceImpl2.getShortItems();
            NativePointResamplerFactory.R0(series, fourth.getValues(), shorts, ((Integer)second).intValue(), ((Integer)third).intValue(), xMingsource, xMaxgsource, inputStride, categoryAxis);
            return;
          }
          case 4: {
            short[] shorts = shortArraySourceImpl2.getShortItems();
            NativePointResamplerFactory.T0(series, fourth.getValues(), shorts, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          // Ordinal 0 reuses the routine from the no-resampling path and, unlike the other cases,
          // drops inputStride.
          case 0: {
            short[] shorts = shortArraySourceImpl2.getShortItems();
            NativePointResamplerFactory.P0(series, fourth.getValues(), shorts, ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
            return;
          }
        }
        // sneakyThrow throws before returning, so the outer throw never receives a value. It
        // exists so the compiler treats this branch as ending here instead of falling into the int
        // case. The message names resolvedMode, so for Auto it shows what Auto resolved to rather
        // than Auto itself.
        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resolvedMode})));
      // int kind: source must be an IntList, and its array is read through asArray inside each
      // call.
      case 4: 
        IntList intListImpl = (IntList)source;
        IntList intListImpl2 = intListImpl;
        DoubleArrayProvider doubleArrayProviderImpl2 = (DoubleArrayProvider)target;
        DoubleArrayProvider intTarget = doubleArrayProviderImpl2;
        Object intStart = sourceRange.min;
        second = intStart;
        third = sourceRange.max;
        // Same shortcut as the short branch: a false result sends the int array straight to f0
        // with no stride.
        if (!ResampleSupport.needsResampling(mode, sourceRange, inputStride)) {
          int[] ints = intListImpl2.asArray();
          NativePointResamplerFactory.f0(series, intTarget.getValues(), ints, ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
          return;
        }
        // Worked cases: Auto with evenlySpaced false and categoryAxis true gives MinMax. Auto with
        // all three flags false gives None. An explicit MinMax stays MinMax whatever the flags.
        resolvedMode = mode == auto ? (evenlySpaced || categoryAxis ? minMax : (sorted ? ResamplingMode.MinMaxWithUnevenSpacing : none)) : mode;
        switch (resolvedMode.ordinal()) {
          case 1: {
            int[] ints = intListImpl2.asArray();
            NativePointResamplerFactory.g0(series, intTarget.getValues(), ints, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 2: {
            int[] ints = intListImpl2.asArray();
            NativePointResamplerFactory.k0(series, intTarget.getValues(), ints, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 3: {
            int[] ints = intListImpl2.asArray();
            NativePointResamplerFactory.i0(series, intTarget.getValues(), ints, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          // As in every kind, the ordinal 7 case is the only one that passes the x-range
          // arguments.
          case 7: {
            int[] ints = intListImpl2.asArray();
            NativePointResamplerFactory.h0(series, intTarget.getValues(), ints, ((Integer)second).intValue(), ((Integer)third).intValue(), xMingsource, xMaxgsource, inputStride, categoryAxis);
            return;
          }
          case 4: {
            int[] ints = intListImpl2.asArray();
            NativePointResamplerFactory.j0(series, intTarget.getValues(), ints, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 0: {
            int[] ints = intListImpl2.asArray();
            NativePointResamplerFactory.f0(series, intTarget.getValues(), ints, ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
            return;
          }
        }
        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resolvedMode})));
      // The LongList kind calls the same native long routines as kind 1: v, w, A, y, x and z,
      // matched to the same ordinals. Only the array access differs, asArray here and getValues
      // there, so keeping the two branches alike means mirroring any edit.
      case 5: 
        LongList longListImpl = (LongList)source;
        LongList longListImpl2 = longListImpl;
        DoubleArrayProvider doubleArrayProviderImpl3 = (DoubleArrayProvider)target;
        DoubleArrayProvider longTarget = doubleArrayProviderImpl3;
        second = sourceRange.min;
        third = sourceRange.max;
        if (!ResampleSupport.needsResampling(mode, sourceRange, inputStride)) {
          long[] longs = longListImpl2.asArray();
          // In the short, int, long and float branches, the target values come before the source
          // array. The double and byte branches pass the source first. Each call's order must
          // match its own native routine, so copy it within a branch, never across branches.
          NativePointResamplerFactory.v(series, longTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
          return;
        }
        resolvedMode = mode == auto ? (evenlySpaced || categoryAxis ? minMax : (sorted ? ResamplingMode.MinMaxWithUnevenSpacing : none)) : mode;
        switch (resolvedMode.ordinal()) {
          case 1: {
            long[] longs = longListImpl2.asArray();
            NativePointResamplerFactory.w(series, longTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 2: {
            long[] longs = longListImpl2.asArray();
            NativePointResamplerFactory.A(series, longTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 3: {
            long[] longs = longListImpl2.asArray();
            NativePointResamplerFactory.y(series, longTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          // The long ordinal 7 routine x receives the range bounds, then xMingsource and
          // xMaxgsource, then inputStride.
          case 7: {
            long[] longs = longListImpl2.asArray();
            NativePointResamplerFactory.x(series, longTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), xMingsource, xMaxgsource, inputStride, categoryAxis);
            return;
          }
          case 4: {
            long[] longs = longListImpl2.asArray();
            NativePointResamplerFactory.z(series, longTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 0: {
            long[] longs = longListImpl2.asArray();
            NativePointResamplerFactory.v(series, longTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
            return;
          }
        }
        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resolvedMode})));
      // double kind: source is itself a DoubleArrayProvider, and its values come before the
      // target's, the reverse of the int, long, short and float calls.
      case 2: 
        DoubleArrayProvider xDoubleArrayProviderImpl = (DoubleArrayProvider)source;
        DoubleArrayProvider xDoubleArrayProviderImpl2 = xDoubleArrayProviderImpl;
        DoubleArrayProvider doubleArrayProviderImpl4 = (DoubleArrayProvider)target;
        DoubleArrayProvider doubleTarget = doubleArrayProviderImpl4;
        second = sourceRange.min;
        third = sourceRange.max;
        // A false result here calls j2, the same routine as ordinal 0 of this branch.
        if (!ResampleSupport.needsResampling(mode, sourceRange, inputStride)) {
          NativePointResamplerFactory.j2(series, xDoubleArrayProviderImpl2.getValues(), doubleTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
          return;
        }
        resolvedMode = mode == auto ? (evenlySpaced || categoryAxis ? minMax : (sorted ? ResamplingMode.MinMaxWithUnevenSpacing : none)) : mode;
        switch (resolvedMode.ordinal()) {
          case 1: {
            NativePointResamplerFactory.k2(series, xDoubleArrayProviderImpl2.getValues(), doubleTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 2: {
            NativePointResamplerFactory.o2(series, xDoubleArrayProviderImpl2.getValues(), doubleTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 3: {
            NativePointResamplerFactory.m2(series, xDoubleArrayProviderImpl2.getValues(), doubleTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          // The x-range is forwarded here, in the same position as in every other ordinal 7 call.
          case 7: {
            NativePointResamplerFactory.l2(series, xDoubleArrayProviderImpl2.getValues(), doubleTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), xMingsource, xMaxgsource, inputStride, categoryAxis);
            return;
          }
          case 4: {
            NativePointResamplerFactory.n2(series, xDoubleArrayProviderImpl2.getValues(), doubleTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 0: {
            NativePointResamplerFactory.j2(series, xDoubleArrayProviderImpl2.getValues(), doubleTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
            return;
          }
        }
        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resolvedMode})));
      // Kind 1 reads a LongArrayProvider through getValues, then calls the same long routines as
      // the LongList kind.
      case 1: 
        LongArrayProvider longArrayProviderImpl = (LongArrayProvider)source;
        LongArrayProvider longArrayProviderImpl2 = longArrayProviderImpl;
        DoubleArrayProvider doubleArrayProviderImpl5 = (DoubleArrayProvider)target;
        DoubleArrayProvider longArrayTarget = doubleArrayProviderImpl5;
        second = sourceRange.min;
        third = sourceRange.max;
        if (!ResampleSupport.needsResampling(mode, sourceRange, inputStride)) {
          long[] longs = longArrayProviderImpl2.getValues();
          // Not resampled: this is the same v call as the direct path of the LongList branch.
          NativePointResamplerFactory.v(series, longArrayTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
          return;
        }
        resolvedMode = mode == auto ? (evenlySpaced || categoryAxis ? minMax : (sorted ? ResamplingMode.MinMaxWithUnevenSpacing : none)) : mode;
        switch (resolvedMode.ordinal()) {
          case 1: {
            long[] longs = longArrayProviderImpl2.getValues();
            NativePointResamplerFactory.w(series, longArrayTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 2: {
            long[] longs = longArrayProviderImpl2.getValues();
            NativePointResamplerFactory.A(series, longArrayTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 3: {
            long[] longs = longArrayProviderImpl2.getValues();
            NativePointResamplerFactory.y(series, longArrayTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 7: {
            long[] longs = longArrayProviderImpl2.getValues();
            NativePointResamplerFactory.x(series, longArrayTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), xMingsource, xMaxgsource, inputStride, categoryAxis);
            return;
          }
          case 4: {
            long[] longs = longArrayProviderImpl2.getValues();
            NativePointResamplerFactory.z(series, longArrayTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 0: {
            long[] longs = longArrayProviderImpl2.getValues();
            NativePointResamplerFactory.v(series, longArrayTarget.getValues(), longs, ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
            return;
          }
        }
        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resolvedMode})));
      // float kind: a FloatList read through asArray. Its routines T2 to Y2 map to ordinals in the
      // same pattern as the other kinds' routines.
      case 3: 
        FloatList floatListImpl = (FloatList)source;
        FloatList floatListImpl2 = floatListImpl;
        DoubleArrayProvider doubleArrayProviderImpl6 = (DoubleArrayProvider)target;
        DoubleArrayProvider floatTarget = doubleArrayProviderImpl6;
        Object floatStart = sourceRange.min;
        second = floatStart;
        third = sourceRange.max;
        // A false result sends the float array to T2 without resolving the mode.
        if (!ResampleSupport.needsResampling(mode, sourceRange, inputStride)) {
          float[] floats = floatListImpl2.asArray();
          NativePointResamplerFactory.T2(series, floatTarget.getValues(), floats, ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
          return;
        }
        resolvedMode = mode == auto ? (evenlySpaced || categoryAxis ? minMax : (sorted ? ResamplingMode.MinMaxWithUnevenSpacing : none)) : mode;
        switch (resolvedMode.ordinal()) {
          case 1: {
            float[] floats = floatListImpl2.asArray();
            NativePointResamplerFactory.U2(series, floatTarget.getValues(), floats, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 2: {
            float[] floats = floatListImpl2.asArray();
            NativePointResamplerFactory.Y2(series, floatTarget.getValues(), floats, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 3: {
            float[] floats = floatListImpl2.asArray();
            NativePointResamplerFactory.W2(series, floatTarget.getValues(), floats, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 7: {
            float[] floats = floatListImpl2.asArray();
            NativePointResamplerFactory.V2(series, floatTarget.getValues(), floats, ((Integer)second).intValue(), ((Integer)third).intValue(), xMingsource, xMaxgsource, inputStride, categoryAxis);
            return;
          }
          case 4: {
            float[] floats = floatListImpl2.asArray();
            NativePointResamplerFactory.X2(series, floatTarget.getValues(), floats, ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 0: {
            float[] floats = floatListImpl2.asArray();
            NativePointResamplerFactory.T2(series, floatTarget.getValues(), floats, ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
            return;
          }
        }
        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resolvedMode})));
      // byte kind, which is also where the two-arg constructor's fallback leads. source must be a
      // ByteList, and its getItems array goes before the target values in every call.
      case 0: 
        ByteList byteList = (ByteList)source;
        DoubleArrayProvider byteTarget = (DoubleArrayProvider)target;
        second = sourceRange.min;
        third = sourceRange.max;
        // Even the unresampled byte path casts the range bounds to Integer, so a non-Integer bound
        // fails here too.
        if (!ResampleSupport.needsResampling(mode, sourceRange, inputStride)) {
          NativePointResamplerFactory.z1(series, byteList.getItems(), byteTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
          return;
        }
        resolvedMode = mode == auto ? (evenlySpaced || categoryAxis ? minMax : (sorted ? ResamplingMode.MinMaxWithUnevenSpacing : none)) : mode;
        switch (resolvedMode.ordinal()) {
          case 1: {
            NativePointResamplerFactory.A1(series, byteList.getItems(), byteTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 2: {
            NativePointResamplerFactory.E1(series, byteList.getItems(), byteTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 3: {
            NativePointResamplerFactory.C1(series, byteList.getItems(), byteTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 7: {
            // The ordinal 7 byte routine B1 is the only byte call that receives xMingsource and
            // xMaxgsource.
            NativePointResamplerFactory.B1(series, byteList.getItems(), byteTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), xMingsource, xMaxgsource, inputStride, categoryAxis);
            return;
          }
          case 4: {
            NativePointResamplerFactory.D1(series, byteList.getItems(), byteTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), inputStride, categoryAxis);
            return;
          }
          case 0: {
            NativePointResamplerFactory.z1(series, byteList.getItems(), byteTarget.getValues(), ((Integer)second).intValue(), ((Integer)third).intValue(), categoryAxis);
            return;
          }
        }
        // Reached with any ordinal outside 0, 1, 2, 3, 4 and 7. After this line the switch on kind
        // ends, so every normal return from render follows a native call.
        throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", new Object[]{resolvedMode})));
    }
  }

  // Throws a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at each call site, so the compiler asks for no throws
    // clause. The unchecked cast is erased at run time, letting the original Exception propagate
    // unchanged. The declared RuntimeException return type only lets callers write throw
    // sneakyThrow(...) so that flow analysis sees the branch end.
    throw (T) thrown;
  }
}
