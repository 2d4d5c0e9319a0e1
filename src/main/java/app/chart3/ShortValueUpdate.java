/*
 * Stores a short code and, when run, copies it into a UCPriceChgViewV2 and restyles the view, but
 * only if the code differs from the view's current one.
 */
package app.chart3;

import app.util.CellStyle;
import app.util.ColorStyler;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class ShortValueUpdate implements Runnable {
  public final UCPriceChgViewV2 view;
  public final short value;
  public ShortValueUpdate(UCPriceChgViewV2 view, short value) {
    this.view = view;
    this.value = value;
  }
  @Override
  public void run() {
    final UCPriceChgViewV2 view2 = view;
    if (view2.views == null) return;
    // The view's code field holds the last applied value, so the same code arriving again causes
    // no restyle.
    if (view2.code != value) {
      view2.code = value;
      ColorStyler.applyStyle(view2, CellStyle.CE_FL, value, false);
    }
  }
}
