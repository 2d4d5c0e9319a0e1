/*
 * Holds a minimum and maximum Date with the date value operations, and widens or narrows the span
 * by factors applied to epoch milliseconds.
 */
package app.chart.data;

import java.util.Date;

import valueops.OperationsRegistry;

public final class DateRange extends Range2 {
   public DateRange(Range2 other) {
      super(other.min, other.max, OperationsRegistry.DATE_OPERATIONS);
   }

    public DateRange(Date min, Date max) {
        super(min, max, OperationsRegistry.DATE_OPERATIONS);
    }

   @Override
   public final Range copy() {
      return new DateRange(this);
   }

   @Override
   public final void scaleRange(double lowerDelta,double upperDelta) {
      // Nothing changes unless both bounds are set dates.
      if(android.support.v4.media.ValueUtils.isSetDate((Date)this.min) && android.support.v4.media.ValueUtils.isSetDate((Date)this.max)) {
         long time = ((Date)this.getMin()).getTime();
         boolean finite = this.isFinite();
         double maxTime = ((Date)this.max).getTime();
         // Lower always scales by the minimum's milliseconds; upper scales by the maximum's when
         // isFinite holds, else by the minimum's. For min 1000, max 2000 and factors 0.1 on a
         // finite range, upper is 2200 and lower 900.
         long upper = (long)(upperDelta * (finite? ((Date)this.max).getTime():time) + maxTime);
         long lower = (long)(((Date)this.min).getTime() - lowerDelta * (finite? ((Date)this.min).getTime():time));
         // A result above the fixed ceiling or below zero is dropped, and the range stays as it
         // was.
         if(upper <= 315555177599999L && lower >= 0L) {
            // Together with the argument order of setRange below, the smaller value always becomes
            // the minimum, so 900 and 2200 are set as 900 to 2200.
            if(lower < upper) {
               long swap = lower;
               lower = upper;
               upper = swap;
            }
            this.setRange(new Date(upper), new Date(lower));
         }
      }
   }

   @Override
   public final double getMaxDouble() {
      return (double)((Date)this.max).getTime();
   }

   @Override
   public final double getMinDouble() {
      return (double)((Date)this.min).getTime();
   }

   @Override
   public final Object clone() {
      return new DateRange(this);
   }
}
