/*
 * Accepts a new min and max for a ChartBase axis. If the axis' zoomRange can be applied and its
 * min is not below minimalZoom, the pair is stored in defaultRange, the axis calculator is rebuilt
 * and a redraw is forced. After that, if a mini chart view is listening and has no update pending,
 * its date axes get a limit and padding derived from its item count, and its price annotations
 * move to the item at the range's max index.
 */
package chart.axis;

import app.cache.MultiListener;
import app.chart.data.DoubleRange;
import app.chart.data.Range;
import app.chart.data.RangeConsumer;
import app.chart2.ChartSurface;
import app.model2.ChartPeriod;
import app.quote3.PriceBar;
import app.quote3.Quote3;
import app.util.QuoteField;
import app.util.ValueFormatter;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.util.Objects;

public final class AxisRangeListener implements RangeConsumer {
   public final ChartBase axis;

   public AxisRangeListener(ChartBase axis) {
      this.axis = axis;
   }

   @Override
   public final void accept(Comparable min, Comparable max) {
      ChartBase axis = this.axis;
      Range range = axis.zoomRange;
      boolean valid = axis.canApplyRange(range);
      boolean inRange = false;
      if (valid && axis.minimalZoom != null && !(android.support.v4.media.ValueUtils.toDouble(range.getMin()) >= android.support.v4.media.ValueUtils.toDouble(axis.minimalZoom))) {
      }

      // The range passes only if canApplyRange accepts it and, when minimalZoom is set, its min
      // compared as a double is at least that value; for example, a min of 0.5 with a minimalZoom
      // of 1 goes to the else branch.
      if (axis.canApplyRange(range) && (axis.minimalZoom == null || android.support.v4.media.ValueUtils.toDouble(range.getMin()) >= android.support.v4.media.ValueUtils.toDouble(axis.minimalZoom))) {
         inRange = true;
      }

      if (inRange) {
         axis.defaultRange.setRange(min, max);
         boolean animating = axis.rangeAnimator.enabled;
         // This cast means the accepted path works only for axes that are ChartAxisBase.
         ChartAxisBase axisBase = (ChartAxisBase)axis;
         axisBase.updateRenderState();
         axisBase.redraw(true);
         MultiListener listener = axisBase.labelListener;
         if (listener != null) {
            UCChartMiniView view = (UCChartMiniView)listener.target;
            if (!view.updatePending) {
               ChartPeriod period = view.chartType;
               ChartPeriod tick = ChartPeriod.Tick;
               int count;
               double margin;
               // The margin is half of one item's share of 1. With 8 bars it is 1 / 8 / 2 =
               // 0.0625; tick charts and a single bar start at 0. Any margin below 0.01 is raised
               // to 0.01, so 100 bars give 0.005, which becomes 0.01.
               if (period == tick) {
                  count = view.tickItems.size();
                  margin = 0.0D;
               } else {
                  count = view.barItems.size();
                  if (count > 1) {
                     margin = 1.0D / count / 2.0D;
                  } else {
                     margin = 0.0D;
                  }
               }

               if (margin < 0.01D) {
                  margin = 0.01D;
               }

               ((UCChartMiniView)listener.target).dateAxis.setRangeLimit(new DoubleRange(Double.valueOf(margin), Double.valueOf(count - margin)));
               ((UCChartMiniView)listener.target).dateAxis.setRangePadding(new DoubleRange(Double.valueOf(margin), Double.valueOf(margin)));
               ((UCChartMiniView)listener.target).hiddenDateAxis.setRangePadding(new DoubleRange(Double.valueOf(margin), Double.valueOf(margin)));
               // The range max is truncated to an item index, so a max of 41.7 selects item 41. An
               // index at or beyond count leaves the price at 0.
               int index = (int)range.getMaxDouble();
               double price;
               if (index < count) {
                  UCChartMiniView target = (UCChartMiniView)listener.target;
                  if (target.chartType == tick) {
                     Quote3 quote = target.tickItems.get(index);
                     price = quote.price;
                     ((UCChartMiniView)listener.target).showTickDetail(quote);
                  } else {
                     PriceBar bar = target.barItems.get(index);
                     price = bar.close;
                     ((UCChartMiniView)listener.target).showBarDetail(bar);
                  }
               } else {
                  // A price that is not above 0 sets both annotations' Y1 to -1 below, while the
                  // y-axis annotation text is still formatted from this price.
                  price = 0.0D;
               }

               ((UCChartMiniView)listener.target).lastPriceAnnotation.setY1(price > 0.0D ? price : -1.0D);
               ((UCChartMiniView)listener.target).yAxisAnnotation.setY1(price > 0.0D ? price : -1.0D);
               ((UCChartMiniView)listener.target).yAxisAnnotation.setFormattedValue(ValueFormatter.format(QuoteField.Nominal, price));
            }
         }

         ChartSurface surface = axisBase.chartSurface;
         if (surface != null) {
            surface.getViewportManager().getClass();
         }

      } else {
         // On the rejected path the pair is written into zoomRange itself rather than
         // defaultRange, with this consumer passed to forEachValue before the write and to
         // forEachBound after it.
         range.forEachValue(this);
         range.setRange(min, max);
         range.forEachBound(this);
         Objects.toString(range);
      }
   }
}
