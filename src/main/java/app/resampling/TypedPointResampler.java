/*
 * Routes one resampling request to the native point-resampler entry point that matches the element
 * types of the x and y lists. The kind fixed at construction decides how xValues is unpacked into
 * a primitive array: byte, long, double, float, int or short. yValues is read as a ByteList in
 * every branch. render first asks the inherited needsResampling check whether a reduced pass is
 * wanted; if not, it makes the plain call that takes no viewportWidth. Otherwise it resolves Auto
 * from the sorted, evenly spaced and category-axis flags, dispatches on the mode's ordinal, and
 * throws for any ordinal it has no call for.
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
 * Resamples points through the native resampler matching the element type of the source lists.
 * Kinds 1 to 5 select a specific element type; kind 0 and any other value use their own handling.
 */
public final class TypedPointResampler extends ResampleSupport {
   /**
    * Set at construction and read again on every render call, so reassigning this public field
    * between calls changes which branch unpacks xValues. Values 1 to 5 have their own cases and 0
    * reads xValues as a ByteList. Every other value, 6 included, reaches the default branch that
    * reads short items.
    */
   public int kind;

   /**
    * Clamps kind before delegating: values 1 to 6 pass through and anything else becomes 0. For
    * example, kind 3 stays 3, and kind 6 stays 6 and later lands in the short-typed default branch
    * of render. Kind 9 or kind -1 becomes 0 and uses the byte-typed branch.
    */
   public TypedPointResampler(int kind, int ignored) {
      this(kind >= 1 && kind <= 6 ? kind : 0);
   }

   /**
    * Stores kind with no range check, so any int is accepted here; any value other than 0 to 5
    * takes render's default short-typed branch.
    */
   public TypedPointResampler(int kind) {
      this.kind = kind;
   }

   /**
    * Writes the resampled points into series by handing primitive arrays and the index range to
    * exactly one native call, then returns; it yields no value of its own. The casts on xValues
    * and yValues are the type contract: the x list class must match kind and yValues must be a
    * ByteList, or a ClassCastException is raised before any native call starts. indexRange.min and
    * indexRange.max must hold Integer values, since each call casts them. rangeMin and rangeMax
    * reach the native side only for ordinal 7, and viewportWidth is left out of every ordinal-0
    * call.
    */
   @Override
   public final void render(
      Point2DSeries series,
      ComparableSciList xValues,
      NumericList yValues,
      ResamplingMode mode,
      IntegerRange indexRange,
      boolean categoryAxis,
      boolean sorted,
      boolean evenlySpaced,
      int viewportWidth,
      double rangeMin,
      double rangeMax
   ) {
      // Holds the concrete mode after Auto is resolved, so Auto itself never reaches the ordinal
      // switches, while any other mode goes through unchanged.
      ResamplingMode effectiveMode;
      // Outer cases have no break. Each one ends inside an inner switch whose every path returns
      // or throws, so control never falls into the next kind's code. An inner case that merely
      // broke out would fall through and run the following kind's branch with the wrong casts.
      switch(this.kind) {
         // Kind 0 reads both xValues and yValues as ByteList items and passes them in x, y order,
         // unlike the later kinds, which pass the y array before the x array.
         case 0:
            // When the inherited check says no reduction is needed, the result comes from the same
            // native call used for ordinal 0 below, and the Auto logic is skipped.
            if (!ResampleSupport.needsResampling(mode, indexRange, viewportWidth)) {
               NativePointResamplerFactory.d2(
                  series,
                  ((ByteList)xValues).getItems(),
                  ((ByteList)yValues).getItems(),
                  (Integer)indexRange.min,
                  (Integer)indexRange.max,
                  categoryAxis
               );
               // Returning here means mode resolution and the viewportWidth-based calls are
               // reached only when the check asks for resampling.
               return;
            }

            // Auto picks a concrete mode from the data flags
            if (mode == ResamplingMode.Auto) {
               // Order matters. Evenly spaced data or a category axis wins over sorted, so sorted
               // data on a category axis still gets MinMax. Only when all three flags
               // are false does Auto end as None.
               if (evenlySpaced || categoryAxis) {
                  effectiveMode = ResamplingMode.MinMax;
               } else if (sorted) {
                  effectiveMode = ResamplingMode.MinMaxWithUnevenSpacing;
               } else {
                  effectiveMode = ResamplingMode.None;
               }
            } else {
               // An explicit mode is kept as given. A mode whose ordinal has no case below reaches
               // the default branch and throws rather than being mapped to another mode.
               effectiveMode = mode;
            }

            // Dispatch is by ordinal, which Java assigns from declaration order in ResamplingMode,
            // so reordering or inserting enum constants would change which native call each mode
            // reaches. Ordinals 0 to 4 and 7 are handled; 5, 6 and anything above 7 throw.
            switch(effectiveMode.ordinal()) {
               // Ordinal 0 uses the same call and arguments as the early return above.
               case 0:
                  NativePointResamplerFactory.d2(
                     series,
                     ((ByteList)xValues).getItems(),
                     ((ByteList)yValues).getItems(),
                     (Integer)indexRange.min,
                     (Integer)indexRange.max,
                     categoryAxis
                  );
                  return;
               // Ordinals 1 to 4 share one argument list that adds viewportWidth after the index
               // range; only the native entry point differs between them.
               case 1:
                  NativePointResamplerFactory.e2(
                     series,
                     ((ByteList)xValues).getItems(),
                     ((ByteList)yValues).getItems(),
                     (Integer)indexRange.min,
                     (Integer)indexRange.max,
                     viewportWidth,
                     categoryAxis
                  );
                  return;
               case 2:
                  NativePointResamplerFactory.i2(
                     series,
                     ((ByteList)xValues).getItems(),
                     ((ByteList)yValues).getItems(),
                     (Integer)indexRange.min,
                     (Integer)indexRange.max,
                     viewportWidth,
                     categoryAxis
                  );
                  return;
               case 3:
                  NativePointResamplerFactory.g2(
                     series,
                     ((ByteList)xValues).getItems(),
                     ((ByteList)yValues).getItems(),
                     (Integer)indexRange.min,
                     (Integer)indexRange.max,
                     viewportWidth,
                     categoryAxis
                  );
                  return;
               case 4:
                  NativePointResamplerFactory.h2(
                     series,
                     ((ByteList)xValues).getItems(),
                     ((ByteList)yValues).getItems(),
                     (Integer)indexRange.min,
                     (Integer)indexRange.max,
                     viewportWidth,
                     categoryAxis
                  );
                  return;
               // Ordinal 7 is the only case that also forwards rangeMin and rangeMax, placed
               // between the index range and viewportWidth.
               case 7:
                  NativePointResamplerFactory.f2(
                     series,
                     ((ByteList)xValues).getItems(),
                     ((ByteList)yValues).getItems(),
                     (Integer)indexRange.min,
                     (Integer)indexRange.max,
                     rangeMin,
                     rangeMax,
                     viewportWidth,
                     categoryAxis
                  );
                  return;
               default:
                  // sneakyThrow never returns; the throw keyword only tells the compiler that this
                  // path ends. The caller receives a checked java.lang.Exception whose message
                  // holds the mode's string form, even though render declares no exceptions, so a
                  // catch for RuntimeException alone will not stop it.
                  throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
            }
         // Kind 1 takes x values from LongArrayProvider.getValues as a long array, and the native
         // calls take the y bytes first, then the longs. Kind 5 uses the same native entry points
         // but gets its long array from LongList.asArray.
         case 1:
            if (!ResampleSupport.needsResampling(mode, indexRange, viewportWidth)) {
               // The x array is fetched here only when needsResampling returns false; on the
               // resampling path each case fetches it again just before its own call.
               long[] longValues = ((LongArrayProvider)xValues).getValues();
               NativePointResamplerFactory.Z(
                  series,
                  ((ByteList)yValues).getItems(),
                  longValues,
                  (Integer)indexRange.min,
                  (Integer)indexRange.max,
                  categoryAxis
               );
               return;
            }

            // Same Auto rule as kind 0: evenly spaced or category axis first, then sorted,
            // otherwise None.
            if (mode == ResamplingMode.Auto) {
               // Example: an unevenly spaced, sorted series on a category axis has evenlySpaced
               // false and categoryAxis true, so this test succeeds and the mode becomes MinMax
               // even though sorted is also true.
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

            // The ordinal layout mirrors kind 0; only the native entry points and the y-then-x
            // argument order change.
            switch(effectiveMode.ordinal()) {
               case 0:
                  {
                     long[] longValues = ((LongArrayProvider)xValues).getValues();
                     NativePointResamplerFactory.Z(
                        series,
                        ((ByteList)yValues).getItems(),
                        longValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        categoryAxis
                     );
                     return;
                  }
               case 1:
                  {
                     long[] longValues = ((LongArrayProvider)xValues).getValues();
                     NativePointResamplerFactory.a0(
                        series,
                        ((ByteList)yValues).getItems(),
                        longValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 2:
                  {
                     long[] longValues = ((LongArrayProvider)xValues).getValues();
                     NativePointResamplerFactory.e0(
                        series,
                        ((ByteList)yValues).getItems(),
                        longValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 3:
                  {
                     long[] longValues = ((LongArrayProvider)xValues).getValues();
                     NativePointResamplerFactory.c0(
                        series,
                        ((ByteList)yValues).getItems(),
                        longValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 4:
                  {
                     long[] longValues = ((LongArrayProvider)xValues).getValues();
                     NativePointResamplerFactory.d0(
                        series,
                        ((ByteList)yValues).getItems(),
                        longValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 7:
                  {
                     long[] longValues = ((LongArrayProvider)xValues).getValues();
                     NativePointResamplerFactory.b0(
                        series,
                        ((ByteList)yValues).getItems(),
                        longValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        rangeMin,
                        rangeMax,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               default:
                  // Same failure as kind 0: a mode with no case is reported by its string form.
                  throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
            }
         // Kind 2 takes x values as a double array from DoubleArrayProvider.getValues; y is still
         // read as ByteList items and passed ahead of x.
         case 2:
            if (!ResampleSupport.needsResampling(mode, indexRange, viewportWidth)) {
               double[] doubleValues = ((DoubleArrayProvider)xValues).getValues();
               NativePointResamplerFactory.N2(
                  series,
                  ((ByteList)yValues).getItems(),
                  doubleValues,
                  (Integer)indexRange.min,
                  (Integer)indexRange.max,
                  categoryAxis
               );
               return;
            }

            // Same Auto rule as the earlier kinds. Example: evenlySpaced false, categoryAxis false
            // and sorted true give MinMaxWithUnevenSpacing; with sorted also false the mode
            // becomes None.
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

            // The same six ordinals map to this kind's double-typed native calls, with the same
            // per-ordinal argument layout as kind 1.
            switch(effectiveMode.ordinal()) {
               case 0:
                  {
                     double[] doubleValues = ((DoubleArrayProvider)xValues).getValues();
                     NativePointResamplerFactory.N2(
                        series,
                        ((ByteList)yValues).getItems(),
                        doubleValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        categoryAxis
                     );
                     return;
                  }
               case 1:
                  {
                     double[] doubleValues = ((DoubleArrayProvider)xValues).getValues();
                     NativePointResamplerFactory.O2(
                        series,
                        ((ByteList)yValues).getItems(),
                        doubleValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 2:
                  {
                     double[] doubleValues = ((DoubleArrayProvider)xValues).getValues();
                     NativePointResamplerFactory.S2(
                        series,
                        ((ByteList)yValues).getItems(),
                        doubleValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 3:
                  {
                     double[] doubleValues = ((DoubleArrayProvider)xValues).getValues();
                     NativePointResamplerFactory.Q2(
                        series,
                        ((ByteList)yValues).getItems(),
                        doubleValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 4:
                  {
                     double[] doubleValues = ((DoubleArrayProvider)xValues).getValues();
                     NativePointResamplerFactory.R2(
                        series,
                        ((ByteList)yValues).getItems(),
                        doubleValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 7:
                  {
                     double[] doubleValues = ((DoubleArrayProvider)xValues).getValues();
                     NativePointResamplerFactory.P2(
                        series,
                        ((ByteList)yValues).getItems(),
                        doubleValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        rangeMin,
                        rangeMax,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               default:
                  throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
            }
         // Kind 3 takes x values from FloatList.asArray as floats. Each case below calls asArray
         // again, because the early return is the only place that fetched it before.
         case 3:
            if (!ResampleSupport.needsResampling(mode, indexRange, viewportWidth)) {
               float[] floatValues = ((FloatList)xValues).asArray();
               NativePointResamplerFactory.p(
                  series,
                  ((ByteList)yValues).getItems(),
                  floatValues,
                  (Integer)indexRange.min,
                  (Integer)indexRange.max,
                  categoryAxis
               );
               return;
            }

            // Each kind keeps its own copy of the Auto rule, so changing the rule means changing
            // every copy to keep the kinds consistent.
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

            switch(effectiveMode.ordinal()) {
               case 0:
                  {
                     float[] floatValues = ((FloatList)xValues).asArray();
                     NativePointResamplerFactory.p(
                        series,
                        ((ByteList)yValues).getItems(),
                        floatValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        categoryAxis
                     );
                     return;
                  }
               case 1:
                  {
                     float[] floatValues = ((FloatList)xValues).asArray();
                     NativePointResamplerFactory.q(
                        series,
                        ((ByteList)yValues).getItems(),
                        floatValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 2:
                  {
                     float[] floatValues = ((FloatList)xValues).asArray();
                     NativePointResamplerFactory.u(
                        series,
                        ((ByteList)yValues).getItems(),
                        floatValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 3:
                  {
                     float[] floatValues = ((FloatList)xValues).asArray();
                     NativePointResamplerFactory.s(
                        series,
                        ((ByteList)yValues).getItems(),
                        floatValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 4:
                  {
                     float[] floatValues = ((FloatList)xValues).asArray();
                     NativePointResamplerFactory.t(
                        series,
                        ((ByteList)yValues).getItems(),
                        floatValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 7:
                  {
                     float[] floatValues = ((FloatList)xValues).asArray();
                     NativePointResamplerFactory.r(
                        series,
                        ((ByteList)yValues).getItems(),
                        floatValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        rangeMin,
                        rangeMax,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               default:
                  throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
            }
         // Kind 4 takes x values from IntList.asArray as an int array, passed after the y bytes.
         case 4:
            if (!ResampleSupport.needsResampling(mode, indexRange, viewportWidth)) {
               int[] intValues = ((IntList)xValues).asArray();
               NativePointResamplerFactory.J0(
                  series,
                  ((ByteList)yValues).getItems(),
                  intValues,
                  (Integer)indexRange.min,
                  (Integer)indexRange.max,
                  categoryAxis
               );
               return;
            }

            // Example: evenlySpaced true with sorted false still yields MinMax, because the first
            // test needs only one of evenlySpaced or categoryAxis to be true.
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

            // As in every kind, ordinals outside 0 to 4 and 7 reach the throwing default.
            switch(effectiveMode.ordinal()) {
               case 0:
                  {
                     int[] intValues = ((IntList)xValues).asArray();
                     NativePointResamplerFactory.J0(
                        series,
                        ((ByteList)yValues).getItems(),
                        intValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        categoryAxis
                     );
                     return;
                  }
               case 1:
                  {
                     int[] intValues = ((IntList)xValues).asArray();
                     NativePointResamplerFactory.K0(
                        series,
                        ((ByteList)yValues).getItems(),
                        intValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 2:
                  {
                     int[] intValues = ((IntList)xValues).asArray();
                     NativePointResamplerFactory.O0(
                        series,
                        ((ByteList)yValues).getItems(),
                        intValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 3:
                  {
                     int[] intValues = ((IntList)xValues).asArray();
                     NativePointResamplerFactory.M0(
                        series,
                        ((ByteList)yValues).getItems(),
                        intValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 4:
                  {
                     int[] intValues = ((IntList)xValues).asArray();
                     NativePointResamplerFactory.N0(
                        series,
                        ((ByteList)yValues).getItems(),
                        intValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 7:
                  {
                     int[] intValues = ((IntList)xValues).asArray();
                     NativePointResamplerFactory.L0(
                        series,
                        ((ByteList)yValues).getItems(),
                        intValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        rangeMin,
                        rangeMax,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               default:
                  throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
            }
         // Kind 5 takes x values from LongList.asArray. Its native calls and argument order match
         // kind 1 exactly, so the two kinds differ only in which list type supplies the long
         // array.
         case 5:
            if (!ResampleSupport.needsResampling(mode, indexRange, viewportWidth)) {
               // Only a LongList passes this cast; a LongArrayProvider that is not a LongList
               // fails here, though kind 1 would accept it.
               long[] longValues = ((LongList)xValues).asArray();
               NativePointResamplerFactory.Z(
                  series,
                  ((ByteList)yValues).getItems(),
                  longValues,
                  (Integer)indexRange.min,
                  (Integer)indexRange.max,
                  categoryAxis
               );
               return;
            }

            // Auto resolves exactly as for kind 1, so a long-typed series gives the same effective
            // mode whichever of the two kinds reads it.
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

            switch(effectiveMode.ordinal()) {
               case 0:
                  {
                     long[] longValues = ((LongList)xValues).asArray();
                     NativePointResamplerFactory.Z(
                        series,
                        ((ByteList)yValues).getItems(),
                        longValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        categoryAxis
                     );
                     return;
                  }
               case 1:
                  {
                     long[] longValues = ((LongList)xValues).asArray();
                     NativePointResamplerFactory.a0(
                        series,
                        ((ByteList)yValues).getItems(),
                        longValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 2:
                  {
                     long[] longValues = ((LongList)xValues).asArray();
                     NativePointResamplerFactory.e0(
                        series,
                        ((ByteList)yValues).getItems(),
                        longValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 3:
                  {
                     long[] longValues = ((LongList)xValues).asArray();
                     NativePointResamplerFactory.c0(
                        series,
                        ((ByteList)yValues).getItems(),
                        longValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 4:
                  {
                     long[] longValues = ((LongList)xValues).asArray();
                     NativePointResamplerFactory.d0(
                        series,
                        ((ByteList)yValues).getItems(),
                        longValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 7:
                  {
                     long[] longValues = ((LongList)xValues).asArray();
                     NativePointResamplerFactory.b0(
                        series,
                        ((ByteList)yValues).getItems(),
                        longValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        rangeMin,
                        rangeMax,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               default:
                  throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
            }
         // Reached by kind 6 from the clamping constructor and by any value outside 0 to 6 that
         // the single-argument constructor or a direct field write stores, such as 7 or -1.
         // xValues must be a ShortArraySource that supplies short items.
         default:
            if (!ResampleSupport.needsResampling(mode, indexRange, viewportWidth)) {
               // getShortItems supplies the short array here; the y bytes are again passed ahead
               // of it.
               short[] shortValues = ((ShortArraySource)xValues).getShortItems();
               NativePointResamplerFactory.t1(
                  series,
                  ((ByteList)yValues).getItems(),
                  shortValues,
                  (Integer)indexRange.min,
                  (Integer)indexRange.max,
                  categoryAxis
               );
               return;
            }

            // Auto resolves as above, so a short-typed series on a category axis also gets MinMax.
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

            // Dispatch mirrors the other kinds, with short-typed native calls in each case.
            switch(effectiveMode.ordinal()) {
               case 0:
                  {
                     short[] shortValues = ((ShortArraySource)xValues).getShortItems();
                     NativePointResamplerFactory.t1(
                        series,
                        ((ByteList)yValues).getItems(),
                        shortValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        categoryAxis
                     );
                     return;
                  }
               case 1:
                  {
                     short[] shortValues = ((ShortArraySource)xValues).getShortItems();
                     NativePointResamplerFactory.u1(
                        series,
                        ((ByteList)yValues).getItems(),
                        shortValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 2:
                  {
                     short[] shortValues = ((ShortArraySource)xValues).getShortItems();
                     NativePointResamplerFactory.y1(
                        series,
                        ((ByteList)yValues).getItems(),
                        shortValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 3:
                  {
                     short[] shortValues = ((ShortArraySource)xValues).getShortItems();
                     NativePointResamplerFactory.w1(
                        series,
                        ((ByteList)yValues).getItems(),
                        shortValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               case 4:
                  {
                     short[] shortValues = ((ShortArraySource)xValues).getShortItems();
                     NativePointResamplerFactory.x1(
                        series,
                        ((ByteList)yValues).getItems(),
                        shortValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               // Ordinal 7 again forwards rangeMin and rangeMax before viewportWidth.
               case 7:
                  {
                     short[] shortValues = ((ShortArraySource)xValues).getShortItems();
                     NativePointResamplerFactory.v1(
                        series,
                        ((ByteList)yValues).getItems(),
                        shortValues,
                        (Integer)indexRange.min,
                        (Integer)indexRange.max,
                        rangeMin,
                        rangeMax,
                        viewportWidth,
                        categoryAxis
                     );
                     return;
                  }
               default:
                  // This is the last throw site. Every kind has now either returned from a native
                  // call or thrown, so render never exits normally without writing into series.
                  throw sneakyThrow(new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode)));
            }
      }
   }

   // Throws a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The unchecked cast to T is erased at run time, so the Throwable is rethrown as it is,
      // without wrapping. At the call sites T is inferred as RuntimeException, which lets the
      // compiler accept a checked Exception thrown from a method that declares none. The declared
      // return type is never produced; it lets callers write throw sneakyThrow(...) so the
      // compiler treats the branch as ended.
      throw (T) thrown;
   }
}
