/*
 * When run, sets the title text of a UCPriceChgViewV2 and styles the title with the given style,
 * value and flag; nothing happens while its header views are null.
 */
package app.chart3;

import android.widget.TextView;

import app.ticket2.HeaderViews;
import app.util.CellStyle;
import app.util.ColorStyler;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class PriceChgTextUpdate implements Runnable {
  public final UCPriceChgViewV2 view;
  public final String text;
  public final CellStyle style;
  public final double value;
  public final boolean flag;

  public PriceChgTextUpdate(UCPriceChgViewV2 view, String text, CellStyle style, double value, boolean flag) {
    this.view = view;
    this.text = text;
    this.style = style;
    this.value = value;
    this.flag = flag;
  }

  @Override
  public void run() {
    final UCPriceChgViewV2 view2 = view;
    final HeaderViews headers = view2.views;
    if (headers == null) return;
    final TextView title = headers.title;
    if (title != null) title.setText(text);

    final CellStyle style = this.style;
    // CellStyle.None means a text-only update: the title keeps the style it already had.
    if (style != CellStyle.None) {
      final double value = this.value;
      ColorStyler.applyStyle(headers.title, style, value, flag);
    }
  }
}
