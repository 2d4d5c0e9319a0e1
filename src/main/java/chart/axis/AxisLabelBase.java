/*
 * Base class for a single axis label. layout reads the text and style from the AxisContext and
 * decides visibility; subclasses then set width and height in measureText. measure places a box of
 * that size inside the given area, and render draws through a bitmap target cached under the cache
 * key. Both measure and render do nothing while visible is false, so a hidden label keeps its last
 * bounds.
 */
package chart.axis;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import app.render.BitmapTarget;
import app.render.RenderStyleProvider;
import app.render.StyleCanvas;
import app.render.TextStyle;
import app.callback.RenderCallback;
import util.Counter;

public abstract class AxisLabelBase extends AxisLayoutBase {
   public final Rect bounds = new Rect();
   public CharSequence text;
   public final Counter cache = new Counter(0);
   public final RenderCallback drawer = new RenderCallback(2, this);
   public boolean visible;

   @Override
   public final void measure(Rect area, AxisContext axis) {
      if (this.visible) {
         // The value from getLabelCount is used as the Gravity flags that position the
         // width-by-height box within area, and the result is written into bounds.
         Gravity.apply(axis.getLabelCount(), this.width, this.height, area, this.bounds);
      }
   }

   @Override
   public final void layout(AxisContext axis) {
      TextStyle style = axis.getTextStyle();
      CharSequence label = axis.getText();
      boolean hasLabel;
      if (label != null && style.isVisible()) {
         hasLabel = true;
      } else {
         hasLabel = false;
      }

      this.visible = hasLabel;
      // A label is shown only when the axis gives non-null text and its style is visible;
      // otherwise the text is dropped and the size is zeroed.
      if (hasLabel) {
         this.text = label;
         // Subclasses must set width and height here, because measure reads them afterwards.
         this.measureText(label, style);
      } else {
         this.text = null;
         this.width = 0;
         this.height = 0;
      }

   }

   public abstract void measureText(CharSequence label, TextStyle style);

   @Override
   public final void reset() {
      this.text = null;
   }

   public abstract void drawText(Canvas canvas, CharSequence label);

   @Override
   public final void render(StyleCanvas canvas, RenderStyleProvider provider) {
      if (this.visible) {
         int width = this.bounds.width();
         int height = this.bounds.height();
         Counter key = this.cache;
         // The target is looked up using the cache key and the bounds' size. On a miss, a target
         // of that size is created and stored under the same key, so later renders can find it.
         BitmapTarget target = (BitmapTarget)app.render.StyleCache.getCachedPaint(provider, key, width, height, BitmapTarget.class);
         if (target == null) {
            target = provider.createBitmapTarget(width, height);
            provider.putSeriesPaint(key, target);
         }

         canvas.clipTo(target, this.drawer);
         canvas.drawRoundRect(target, this.bounds.left, this.bounds.top, this.bounds.right, this.bounds.bottom);
      }
   }
}
