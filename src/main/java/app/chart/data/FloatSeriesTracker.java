/*
 * Keeps a float list's sorted and evenly spaced flags current as values are appended, inserted,
 * replaced or removed, so searches need not rescan. Each mutator runs the superclass operation
 * first and then checks only the touched block and its neighbours against the current step. Both
 * flags only go from true to false; clear is the only way back, and it also resets step to 1.
 * binarySearch hands the sorted flag to PrimitiveArrays.
 */
package app.chart.data;

import android.os.Parcelable;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

public final class FloatSeriesTracker extends FloatArrayList implements ComparableSciList {
   /**
    * Parcelable factory that Android looks up by this field name.
    */
   public static final Parcelable.Creator CREATOR = new android.support.v4.media.session.FloatListCreator(7);
   public boolean sorted = true;
   public boolean linear = true;
   /**
    * Gap expected between neighbours while linear holds; gaps count as equal within step times
    * 1.25E-4.
    */
   public double step = 1.0D;
   /**
    * Spacing of the last checked block, or 1.0 when that block had a single value.
    */
   public double lastStep;

   /** Updates the sorted and evenly spaced flags after count values were inserted at offset. */
   public final void checkRangeSorted(int offset, int count) {
      if(!this.sorted) {
         return;
      }
      float[] data = this.data;
      // A single value is sorted by itself; the block also must not drop below its left neighbour
      // or rise above its right one.
      boolean rangeSorted = count == 1 || PrimitiveArrays.instance.isSortedFloat(data, offset, count);
      int last = offset + count - 1;
      int total = this.count;
      this.sorted = rangeSorted && (offset == 0 || data[offset] >= data[offset - 1]) && (last >= total - 1 || data[last] <= data[last + 1]);
      if(!this.linear) {
         return;
      }
      this.lastStep = 1.0D;
      // With step 2 the tolerance is 0.00025, so gaps of 2 and 2.0001 still count as equal.
      double tolerance = this.step * 1.25E-4D;
      if(count != 1) {
         this.lastStep = PrimitiveArrays.instance.evenStepFloat(this.data, offset, count, tolerance);
         // A non-positive or NaN result means the block is not evenly increasing.
         if(!(this.lastStep > 0.0D)) {
            this.linear = false;
            return;
         }
      }
      // A block of two or more values must match the spacing of the values already in the list.
      if(total > count && count >= 2 && Math.abs(this.step - this.lastStep) > tolerance) {
         this.linear = false;
         return;
      }
      if(offset > 0) {
         double previous = data[offset - 1];
         double delta = data[offset] - previous;
         // With more than two values the left gap must equal step; with two or fewer there is no
         // established step, so any non-zero gap is accepted and becomes step.
         if(total > 2) {
            if(Math.abs(delta - this.step) > tolerance) {
               this.linear = false;
               return;
            }
         } else if(delta == 0.0D) {
            this.linear = false;
            return;
         }
         this.step = delta;
      }
      // The right gap is checked the same way against step, which then takes that gap.
      if(last < total - 1) {
         double current = data[last];
         double delta = data[last + 1] - current;
         if(total > 2) {
            if(Math.abs(delta - this.step) > tolerance) {
               this.linear = false;
               return;
            }
         } else if(delta == 0.0D) {
            this.linear = false;
            return;
         }
         this.step = delta;
         return;
      }
      // Reached only when the block ends the list. Without a left neighbour, step takes the
      // block's spacing.
      if(offset == 0) {
         this.step = this.lastStep;
      }
   }

   /** Updates the sorted and evenly spaced flags after the given number of values was appended. */
   public final void checkAppendedSorted(int appended) {
      if(!this.sorted) {
         return;
      }
      int total = this.count;
      // Appended values fill the end of the list from offset; offset 0 means the list was empty
      // before.
      int offset = total - appended;
      float[] data = this.data;
      boolean rangeSorted = appended == 1 || PrimitiveArrays.instance.isSortedFloat(data, offset, appended);
      // Only the join with the previous last value can break order, since nothing follows the
      // appended values.
      boolean joinSorted = total <= 1 || offset <= 0 || data[offset] >= data[offset - 1];
      this.sorted = rangeSorted && joinSorted;
      if(!this.linear) {
         return;
      }
      this.lastStep = 1.0D;
      double tolerance = this.step * 1.25E-4D;
      if(appended != 1) {
         this.lastStep = PrimitiveArrays.instance.evenStepFloat(this.data, offset, appended, tolerance);
         if(!(this.lastStep > 0.0D)) {
            this.linear = false;
            return;
         }
      }
      if(total > appended && appended >= 2 && Math.abs(this.step - this.lastStep) > tolerance) {
         this.linear = false;
         return;
      }
      // For [0, 2, 4] with step 2, appending 6 gives a left gap of 2, within tolerance, so the
      // list stays linear with step 2.
      if(offset > 0) {
         double previous = data[offset - 1];
         double delta = data[offset] - previous;
         if(total > 2) {
            if(Math.abs(delta - this.step) > tolerance) {
               this.linear = false;
               return;
            }
         } else if(delta == 0.0D) {
            this.linear = false;
            return;
         }
         this.step = delta;
         return;
      }
      // Reached only when the list was empty, so step takes the spacing of the new block.
      this.step = this.lastStep;
   }

   @Override
   public final int binarySearch(Comparable comparable, SearchMode searchMode) {
      // The comparable must be a Float or the cast fails.
      int offset=PrimitiveArrays.instance.searchFloat(this.data, this.count, this.sorted,(Float) comparable,searchMode);
      return offset;
   }

   @Override
   public final boolean isSorted() {
      return this.sorted;
   }

   @Override
   public final boolean isEvenlySpaced() {
      return this.linear;
   }

   @Override
   public final void appendValue(float value) {
      super.appendValue(value);
      this.checkAppendedSorted(1);
   }

   @Override
   public final void appendArray(float[] array,int offset) {
      super.appendArray(array,offset);
      // The second argument is passed on as the number of values appended.
      this.checkAppendedSorted(offset);
   }

   @Override
   public final float setValue(int index,float value) {
      float old = super.setValue(index, value);
      this.checkRangeSorted(index, 1);
      // Re-derives step from the first gap, so later checks compare against the data as replaced.
      if(this.linear && this.count > 1) {
         this.step = (double) this.data[1] - this.data[0];
      }
      return old;
   }

   @Override
   public final boolean insertValue(int index,float value) {
      super.insertValue(index, value);
      this.checkRangeSorted(index, 1);
      return true;
   }

   @Override
   public final boolean insertArray(float[] array, int offset, int count) {
      super.insertArray(array, offset,count);
      this.checkRangeSorted(offset, count);
      return true;
   }

   @Override
   public final void removeElements(int offset, int count) {
      super.removeElements(offset, count);
      // Removing values cannot unsort the list, so sorted is kept, but spacing is no longer
      // tracked.
      this.linear = false;
   }

   @Override
   public final void clear() {
      super.clear();
      this.sorted = this.linear = true;
      this.step = 1.0D;
   }
}
