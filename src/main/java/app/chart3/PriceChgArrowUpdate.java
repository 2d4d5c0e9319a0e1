/*
 * When run, writes text to the unit label of a UCPriceChgViewV2, styles its image separator as an
 * up/down arrow for value, and colors the title, unit and second separator with the
 * up/down/no-change style. All of this is skipped while the view's header views are null.
 */
package app.chart3;

import android.widget.ImageView;
import android.widget.TextView;

import app.ticket2.HeaderViews;
import app.util.CellStyle;
import app.util.ColorStyler;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class PriceChgArrowUpdate implements Runnable {
  public final UCPriceChgViewV2 view;
  public final String text;
  public final double value;
  public final boolean flag;

  public PriceChgArrowUpdate(UCPriceChgViewV2 view, String text, double value, boolean flag) {
    this.view = view;
    this.text = text;
    this.value = value;
    this.flag = flag;
  }

  @Override
  public void run() {
    final UCPriceChgViewV2 view2 = view;
    final HeaderViews headers = view2.views;
    if (headers == null) return;
    final TextView unit = headers.unit;
    if (unit != null) unit.setText(text);

    ColorStyler.applyStyle((ImageView) headers.imageSeparator, CellStyle.UpDownArrow, value, false);
    final CellStyle name2 = CellStyle.UpDownNoChg;
    // The title is recolored only when the view is not selected. flag goes to each text styling
    // call but not to the arrow.
    if (!view2.selected) ColorStyler.applyStyle(headers.title, name2, value, flag);
    ColorStyler.applyStyle(headers.unit, name2, value, flag);
    ColorStyler.applyStyle((TextView) headers.separatorH2, name2, value, flag);
  }
}
