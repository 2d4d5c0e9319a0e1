/*
 * When run, writes text to the second separator of a UCPriceChgViewV2 and colors its first
 * separator with the 10-step heatmap style for value.
 */
package app.chart3;

import android.widget.TextView;

import app.ticket2.HeaderViews;
import app.util.CellStyle;
import app.util.ColorStyler;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class HeatmapUpdate implements Runnable {
  public final UCPriceChgViewV2 view;
  public final String text;
  public final double value;

  public HeatmapUpdate(UCPriceChgViewV2 view, String text, double value) {
    this.view = view;
    this.text = text;
    this.value = value;
  }
  @Override
  public void run() {
    final UCPriceChgViewV2 view2 = view;
    final HeaderViews headers = view2.views;
    // Returns without any change while the view's header views are null.
    if (headers == null) return;
    final TextView separatorH2 = (TextView) headers.separatorH2;
    if (separatorH2 != null) separatorH2.setText(text);
    ColorStyler.applyStyle(headers.separatorH1, CellStyle.StyleHeatmap10, value, false);
  }
}
