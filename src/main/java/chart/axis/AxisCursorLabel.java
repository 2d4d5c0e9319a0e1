/*
 * Shows one axis's cursor value as a padded text view. setValue pushes the value into the shared
 * CursorLabelProvider, copies the provider's formatted label into the text, and then asks for a
 * new layout and a redraw. onThemeReady takes the text size, colour and typeface from the theme.
 * The background index is held in the tooltip IntProperty, and the theme's index is applied to it
 * only while that property is dirty.
 */
package chart.axis;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import app.cache.WebViewFactoryAdapter;
import app.chart.cursor.TooltipPositioner;
import app.chart2.VisitableTextView;
import app.render.TextStyle;
import rendering.IntProperty;
import theme.Theme;

public final class AxisCursorLabel extends VisitableTextView implements AxisBuilder {
   public final CursorLabelProvider axisInfo;
   /**
    * setTooltipBackground changes this through IntProperty.set, whereas onThemeReady writes its
    * value and calls its listener directly.
    */
   public final IntProperty tooltip = new IntProperty(new WebViewFactoryAdapter(12, this));
   public boolean showFormatCursorLabel = true;

   public AxisCursorLabel(Context context, CursorLabelProvider axisInfo) {
      super(context);
      this.axisInfo = axisInfo;
      DisplayMetrics metrics = context.getResources().getDisplayMetrics();
      // The padding is 3 dp at the sides and 1 dp at the top and bottom, converted to pixels for
      // the display density and rounded; at density 2.0 that gives 6 and 2 pixels.
      int horizontalPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, metrics));
      int verticalPadding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, metrics));
      this.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
   }

   @Override
   public final void clear() {
      this.axisInfo.clear();
   }

   @Override
   public final AxisContext getAxis() {
      return this.axisInfo.axis;
   }

   public final CursorLabelProvider getAxisInfo() {
      return this.axisInfo;
   }

   @Override
   public void setShowFormatCursorLabel(boolean show) {
      this.showFormatCursorLabel = show;
   }

   @Override
   public final void setStyle(TooltipPositioner positioner) {
      positioner.onResult(this);
   }

   public final void setTooltipBackground(int backgroundId) {
      this.tooltip.set(backgroundId);
   }

   @Override
   public final void setValue(Comparable value) {
      boolean show;
      // The provider's isLabelVisible flag follows showFormatCursorLabel, and it is written before
      // the provider's setValue runs, so the flag is already in place when valueLabel is produced.
      if (this.showFormatCursorLabel) {
         show = true;
      } else {
         show = false;
      }

      CursorLabelProvider info = this.axisInfo;
      info.isLabelVisible = show;
      info.setValue(value);
      this.setText(info.valueLabel);
      // A new label can have a different length, so the view is measured again as well as redrawn.
      this.requestLayout();
      this.invalidate();
   }

   @Override
   public final void onThemeReady(Theme theme) {
      TextStyle style = theme.getAxisTooltipTextStyle();
      this.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
      this.setTextColor(style.color);
      this.setTypeface(style.typeface);
      int backgroundId = theme.getAxisTooltipBackgroundId();
      IntProperty tooltip = this.tooltip;
      // only a background that was not set explicitly follows the theme
      if (tooltip.dirty && tooltip.value != backgroundId) {
         tooltip.value = backgroundId;
         tooltip.listener.onIndexChanged(backgroundId);
      }
   }
}
