/*
 * Tracks whether an int list is sorted and evenly spaced as it changes, checking only the block
 * each mutation touched plus its neighbours against the current step. Every mutator runs the
 * IntArrayList operation first and then updates the flags. Deletions drop the spacing flag but
 * keep sorted. The flags never turn true again until clear, and binarySearch hands the sorted flag
 * to PrimitiveArrays.
 */
package app.chart.data;

import android.os.Parcelable;

import android.support.v4.media.session2.PrimitiveArrays;

import search.SearchMode;

public final class IntSeriesTracker extends IntArrayList implements ComparableSciList<Integer> {
   /**
    * Parcelable factory looked up by Android under the name CREATOR.
    */
   public static final Parcelable.Creator CREATOR = new android.support.v4.media.session.IntListCreator(6);
   public boolean sorted = true;
   public boolean linear = true;
   /**
    * Gap expected between neighbours while linear holds.
    */
   public double step = 1.0D;
   public double lastStep;

   /** Updates the sorted and evenly spaced flags after the given number of values was appended. */
   public final void checkAppendedSorted(int appended) {
      if(!this.sorted) {
         return;
      }
      int total = this.count;
      int offset = total - appended;
      int[] data = this.buffer;
      // A single appended value needs no scan; order can break only at the join with the previous
      // last value.
      boolean rangeSorted = appended == 1 || PrimitiveArrays.instance.isSortedInt(data, offset, appended);
      boolean joinSorted = total <= 1 || offset <= 0 || data[offset] >= data[offset - 1];
      this.sorted = rangeSorted && joinSorted;
      if(!this.linear) {
         return;
      }
      this.lastStep = 1.0D;
      // For step 1 the tolerance is 0.000125, so integer gaps must match step exactly.
      double tolerance = this.step * 1.25E-4D;
      if(appended != 1) {
         // A non-positive or NaN spacing marks the block as not evenly increasing.
         this.lastStep = PrimitiveArrays.instance.evenStepInt(this.buffer, offset, appended, tolerance);
         if(!(this.lastStep > 0.0D)) {
            this.linear = false;
            return;
         }
      }
      if(total > appended && appended >= 2 && Math.abs(this.step - this.lastStep) > tolerance) {
         this.linear = false;
         return;
      }
      if(offset > 0) {
         // previous is a double, so the gap is computed in double and cannot overflow int.
         double previous = data[offset - 1];
         double delta = data[offset] - previous;
         // Two or fewer values give no established step, so only a zero gap fails, and the gap
         // becomes step.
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
      // Reached only when the list was empty before, so step takes the appended block's spacing.
      this.step = this.lastStep;
   }

   /** Updates the sorted and evenly spaced flags after count values were inserted at offset. */
   public final void checkRangeSorted(int offset,int count) {
      if(!this.sorted) {
         return;
      }
      int[] data = this.buffer;
      // Besides being sorted inside, the block must not fall below its left neighbour or exceed
      // its right one.
      boolean rangeSorted = count == 1 || PrimitiveArrays.instance.isSortedInt(data, offset, count);
      int last = offset + count - 1;
      int total = this.count;
      this.sorted = rangeSorted && (offset == 0 || data[offset] >= data[offset - 1]) && (last >= total - 1 || data[last] <= data[last + 1]);
      if(!this.linear) {
         return;
      }
      this.lastStep = 1.0D;
      double tolerance = this.step * 1.25E-4D;
      if(count != 1) {
         this.lastStep = PrimitiveArrays.instance.evenStepInt(this.buffer, offset, count, tolerance);
         if(!(this.lastStep > 0.0D)) {
            this.linear = false;
            return;
         }
      }
      // A block of two or more values must match the spacing already in the list.
      if(total > count && count >= 2 && Math.abs(this.step - this.lastStep) > tolerance) {
         this.linear = false;
         return;
      }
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
      }
      // When a right neighbour exists, its gap is checked against step, which may just have been
      // set from the left gap, and step then takes it.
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
      // Reached only when the block ends the list. Without a left neighbour, step takes the block's spacing.
      if(offset == 0) {
         this.step = this.lastStep;
      }
   }
    @Override
    public final int binarySearch(Comparable comparable, SearchMode searchMode) {
        // Throws ClassCastException for a non-Integer comparable.
        int offset=PrimitiveArrays.instance.searchInt(this.buffer, this.count, this.sorted,(Integer) comparable,searchMode);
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
   public final void append(int value) {
      super.append(value);
      this.checkAppendedSorted(1);
   }

    @Override
    public final void appendArray(int[] array, int offset) {
        super.appendArray(array,offset);
        // The second argument is used as the count of appended values.
        this.checkAppendedSorted(offset);
    }

   @Override
   public final int replaceAt(int index, int value) {
        int replaced = super.replaceAt(index,value);
        this.checkRangeSorted(index, 1);
        return replaced;
   }

   @Override
   public final boolean insertAt(int index, int value) {
    super.insertAt(index, value);
    this.checkRangeSorted(index, 1);
    return true;
   }

   @Override
   public final boolean insertArray(int[] array, int offset, int count) {
    super.insertArray(array, offset,count);
    this.checkRangeSorted(offset, count);

    return true;
   }

   @Override
   public final void deleteRange(int offset,int count) {
    super.deleteRange(offset, count);
    // Order survives a deletion, but spacing is not rechecked, so linear drops.
    this.linear = false;

   }

   @Override
   public final void clear() {
      super.clear();
      // An empty list is sorted and evenly spaced by definition; step returns to its initial 1.
      this.sorted = this.linear = true;
      this.step = 1.0D;
   }
}
