/*
 * Routes one render request to a typed static method on the native point resampler factory. The
 * choice rests on two things: the kind field, which fixes what container the x values arrive in,
 * and the resampling mode. The y values are always a LongList. A call first resolves Auto to a
 * concrete mode, then casts the sources and unboxes the range bounds. It then either skips
 * resampling or switches on the mode's ordinal. Checked and unchecked failures alike leave render
 * through the generic rethrow helper, so render declares no exceptions.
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
 * Picks the native point resampler matching the data types selected by {@code kind}.
 */
public final class PointResampleDispatcher extends ResampleSupport {
   /**
    * Read on every render call to choose the branch, and never checked there. Because the field is
    * public and mutable, changing it between calls changes which casts the next call attempts. Any
    * value other than 0 to 5 lands in the default short-array branch.
    */
   public int kind;

   /**
    * Stores kind exactly as given, with no range check, so for example kind 9 reaches the default
    * branch of render and expects a ShortArraySource.
    */
   public PointResampleDispatcher(int kind) {
      this.kind = kind;
   }

   // Kinds outside 1..6 fall back to 0; the second argument is not used.
   public PointResampleDispatcher(int kind, int ignored) {
      // Worked cases: (3, x) keeps 3; (6, x) keeps 6, which still falls to the default branch of
      // render; (7, x) and (-1, x) both become 0, the ByteList branch.
      this(kind >= 1 && kind <= 6 ? kind : 0);
   }

   /**
    * The series object and all flags are handed to the chosen native call as they are. The method
    * itself keeps no state besides reading kind, so repeated calls with the same arguments take
    * the same path.
    */
   @Override
   public final void render(Point2DSeries series, ComparableSciList xSource, NumericList ySource, ResamplingMode mode, IntegerRange range, boolean categoryAxis, boolean sorted, boolean evenlySpaced, int viewportWidth, double rangeMin, double rangeMax) {
      // Wraps the whole dispatch so the checked Exception for an unhandled mode, and any cast or
      // unboxing failure, all leave through rethrow.
      try {
         ResamplingMode effectiveMode;
         // Auto resolves in priority order. evenlySpaced or categoryAxis beats sorted, so with
         // all three set the result is MinMax, not MinMaxWithUnevenSpacing.
         if (mode == ResamplingMode.Auto) {
            if (evenlySpaced || categoryAxis) {
               effectiveMode = ResamplingMode.MinMax;
            } else if (sorted) {
               effectiveMode = ResamplingMode.MinMaxWithUnevenSpacing;
            } else {
               effectiveMode = ResamplingMode.None;
            }
         } else {
            // A mode passed explicitly is used as is, so a mode whose ordinal has no case below
            // reaches the inner default and throws.
            effectiveMode = mode;
         }

         // Each branch casts xSource to the container it expects and ySource to LongList. A source
         // of another type raises ClassCastException, which is rethrown unchanged.
         switch(this.kind) {
         case 0: {
            ByteList xValues = (ByteList)xSource;
            LongList yValues = (LongList)ySource;
            // The range bounds are cast from their stored type to Integer. A non-Integer bound
            // raises ClassCastException, and a null bound raises NullPointerException on unboxing.
            // The values are passed to the native calls without clamping.
            int start = ((Integer)range.min).intValue();
            int end = ((Integer)range.max).intValue();
            // The skip check is given the caller's original mode, not effectiveMode, so with Auto
            // it sees Auto. When it reports no resampling is needed, the branch calls the same
            // method that ordinal 0 uses, without viewportWidth.
            if (!needsResampling(mode, range, viewportWidth)) {
               NativePointResamplerFactory.L1(series, xValues.getItems(), yValues.asArray(), start, end, categoryAxis);
            } else {
               // Ordinal mapping, repeated in every branch: 0 passes no viewport width; 1 to 4 add
               // viewportWidth; 7 also passes rangeMin and rangeMax before it. Ordinals 5 and 6,
               // and any above 7, throw.
               switch(effectiveMode.ordinal()) {
               case 0:
                  NativePointResamplerFactory.L1(series, xValues.getItems(), yValues.asArray(), start, end, categoryAxis);
                  return;
               case 1:
                  NativePointResamplerFactory.M1(series, xValues.getItems(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 2:
                  NativePointResamplerFactory.Q1(series, xValues.getItems(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 3:
                  NativePointResamplerFactory.O1(series, xValues.getItems(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 4:
                  NativePointResamplerFactory.P1(series, xValues.getItems(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 7:
                  NativePointResamplerFactory.N1(series, xValues.getItems(), yValues.asArray(), start, end, rangeMin, rangeMax, viewportWidth, categoryAxis);
                  return;
               default:
                  // This is a checked Exception. It is caught by the outer catch and rethrown
                  // unchanged, not wrapped.
                  throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
               }
            }
            // Reached only after the no-resampling call, because every resampling case returns or
            // throws. The other branches end the same way.
            break;
         }
         // Kind 1 reads x through getValues() but calls the same factory method names as kind 5,
         // which reads x through asArray(). The two branches differ only in how the x array is
         // obtained.
         case 1: {
            LongArrayProvider xValues = (LongArrayProvider)xSource;
            LongList yValues = (LongList)ySource;
            int start = ((Integer)range.min).intValue();
            int end = ((Integer)range.max).intValue();
            if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
               NativePointResamplerFactory.H(series, xValues.getValues(), yValues.asArray(), start, end, categoryAxis);
            } else {
               switch(effectiveMode.ordinal()) {
               case 0:
                  NativePointResamplerFactory.H(series, xValues.getValues(), yValues.asArray(), start, end, categoryAxis);
                  return;
               case 1:
                  NativePointResamplerFactory.I(series, xValues.getValues(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 2:
                  NativePointResamplerFactory.M(series, xValues.getValues(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 3:
                  NativePointResamplerFactory.K(series, xValues.getValues(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 4:
                  NativePointResamplerFactory.L(series, xValues.getValues(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 7:
                  NativePointResamplerFactory.J(series, xValues.getValues(), yValues.asArray(), start, end, rangeMin, rangeMax, viewportWidth, categoryAxis);
                  return;
               default:
                  throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
               }
            }
            break;
         }
         case 2: {
            // Kind 2 reads x from a DoubleArrayProvider through getValues() and uses its own set
            // of factory methods.
            DoubleArrayProvider xValues = (DoubleArrayProvider)xSource;
            LongList yValues = (LongList)ySource;
            int start = ((Integer)range.min).intValue();
            int end = ((Integer)range.max).intValue();
            if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
               NativePointResamplerFactory.v2(series, xValues.getValues(), yValues.asArray(), start, end, categoryAxis);
            } else {
               switch(effectiveMode.ordinal()) {
               case 0:
                  NativePointResamplerFactory.v2(series, xValues.getValues(), yValues.asArray(), start, end, categoryAxis);
                  return;
               case 1:
                  NativePointResamplerFactory.w2(series, xValues.getValues(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 2:
                  NativePointResamplerFactory.A2(series, xValues.getValues(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 3:
                  NativePointResamplerFactory.y2(series, xValues.getValues(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 4:
                  NativePointResamplerFactory.z2(series, xValues.getValues(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 7:
                  NativePointResamplerFactory.x2(series, xValues.getValues(), yValues.asArray(), start, end, rangeMin, rangeMax, viewportWidth, categoryAxis);
                  return;
               default:
                  throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
               }
            }
            break;
         }
         case 3: {
            // Kind 3 reads x from a FloatList through asArray(). Its factory method names are not
            // a consistent family, so match them by the mode ordinal, not by name.
            FloatList xValues = (FloatList)xSource;
            LongList yValues = (LongList)ySource;
            int start = ((Integer)range.min).intValue();
            int end = ((Integer)range.max).intValue();
            if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
               NativePointResamplerFactory.f3(series, xValues.asArray(), yValues.asArray(), start, end, categoryAxis);
            } else {
               switch(effectiveMode.ordinal()) {
               case 0:
                  NativePointResamplerFactory.f3(series, xValues.asArray(), yValues.asArray(), start, end, categoryAxis);
                  return;
               case 1:
                  NativePointResamplerFactory.g3(series, xValues.asArray(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 2:
                  NativePointResamplerFactory.c(series, xValues.asArray(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 3:
                  NativePointResamplerFactory.a(series, xValues.asArray(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 4:
                  NativePointResamplerFactory.b(series, xValues.asArray(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 7:
                  NativePointResamplerFactory.h3(series, xValues.asArray(), yValues.asArray(), start, end, rangeMin, rangeMax, viewportWidth, categoryAxis);
                  return;
               default:
                  throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
               }
            }
            break;
         }
         case 4: {
            // Kind 4 reads x from an IntList through asArray(). It follows the same ordinal
            // mapping as the other branches.
            IntList xValues = (IntList)xSource;
            LongList yValues = (LongList)ySource;
            int start = ((Integer)range.min).intValue();
            int end = ((Integer)range.max).intValue();
            if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
               NativePointResamplerFactory.r0(series, xValues.asArray(), yValues.asArray(), start, end, categoryAxis);
            } else {
               switch(effectiveMode.ordinal()) {
               case 0:
                  NativePointResamplerFactory.r0(series, xValues.asArray(), yValues.asArray(), start, end, categoryAxis);
                  return;
               case 1:
                  NativePointResamplerFactory.s0(series, xValues.asArray(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 2:
                  NativePointResamplerFactory.w0(series, xValues.asArray(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 3:
                  NativePointResamplerFactory.u0(series, xValues.asArray(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 4:
                  NativePointResamplerFactory.v0(series, xValues.asArray(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 7:
                  NativePointResamplerFactory.t0(series, xValues.asArray(), yValues.asArray(), start, end, rangeMin, rangeMax, viewportWidth, categoryAxis);
                  return;
               default:
                  throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
               }
            }
            break;
         }
         case 5: {
            // Kind 5 uses a LongList for both axes, so both arrays come from asArray().
            LongList xValues = (LongList)xSource;
            LongList yValues = (LongList)ySource;
            int start = ((Integer)range.min).intValue();
            int end = ((Integer)range.max).intValue();
            if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
               NativePointResamplerFactory.H(series, xValues.asArray(), yValues.asArray(), start, end, categoryAxis);
            } else {
               switch(effectiveMode.ordinal()) {
               case 0:
                  NativePointResamplerFactory.H(series, xValues.asArray(), yValues.asArray(), start, end, categoryAxis);
                  return;
               case 1:
                  NativePointResamplerFactory.I(series, xValues.asArray(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 2:
                  NativePointResamplerFactory.M(series, xValues.asArray(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 3:
                  NativePointResamplerFactory.K(series, xValues.asArray(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 4:
                  NativePointResamplerFactory.L(series, xValues.asArray(), yValues.asArray(), start, end, viewportWidth, categoryAxis);
                  return;
               case 7:
                  NativePointResamplerFactory.J(series, xValues.asArray(), yValues.asArray(), start, end, rangeMin, rangeMax, viewportWidth, categoryAxis);
                  return;
               default:
                  throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
               }
            }
            break;
         }
         default: {
            // Taken for every kind outside 0 to 5: kind 6 from the clamping constructor, or any
            // unchecked value from the single-argument constructor.
            ShortArraySource shortSource = (ShortArraySource)xSource;
            LongList yValues = (LongList)ySource;
            int start = ((Integer)range.min).intValue();
            int end = ((Integer)range.max).intValue();
            if (!ResampleSupport.needsResampling(mode, range, viewportWidth)) {
               // Unlike the other branches, the y array is passed before the x array here. The
               // short items are also fetched inside each case, just before use, instead of once
               // for the whole branch.
               short[] items = shortSource.getShortItems();
               NativePointResamplerFactory.b1(series, yValues.asArray(), items, start, end, categoryAxis);
            } else {
               // Same ordinal mapping as above; only the factory methods and the argument order
               // differ.
               switch(effectiveMode.ordinal()) {
               case 0: {
                  short[] items = shortSource.getShortItems();
                  NativePointResamplerFactory.b1(series, yValues.asArray(), items, start, end, categoryAxis);
                  return;
               }
               case 1: {
                  short[] items = shortSource.getShortItems();
                  NativePointResamplerFactory.c1(series, yValues.asArray(), items, start, end, viewportWidth, categoryAxis);
                  return;
               }
               case 2: {
                  short[] items = shortSource.getShortItems();
                  NativePointResamplerFactory.g1(series, yValues.asArray(), items, start, end, viewportWidth, categoryAxis);
                  return;
               }
               case 3: {
                  short[] items = shortSource.getShortItems();
                  NativePointResamplerFactory.e1(series, yValues.asArray(), items, start, end, viewportWidth, categoryAxis);
                  return;
               }
               case 4: {
                  short[] items = shortSource.getShortItems();
                  NativePointResamplerFactory.f1(series, yValues.asArray(), items, start, end, viewportWidth, categoryAxis);
                  return;
               }
               case 7: {
                  short[] items = shortSource.getShortItems();
                  NativePointResamplerFactory.d1(series, yValues.asArray(), items, start, end, rangeMin, rangeMax, viewportWidth, categoryAxis);
                  return;
               }
               default:
                  throw new Exception(String.format("Resampling Mode %s has not been handled", effectiveMode));
               }
            }
         }
         }
      } catch (Throwable thrown) {
         // Writing throw here tells the compiler this path ends, even though rethrow never
         // actually returns its RuntimeException result. The original throwable, with its stack
         // trace, is what propagates.
         throw rethrow(thrown);
      }
   }

   // Rethrows any throwable, checked ones included, without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // At the call site T is inferred as RuntimeException, so the compiler requires no throws
      // clause. The cast is erased at runtime, which lets a checked exception pass through
      // unwrapped and unchanged.
      throw (T) thrown;
   }
}
