/*
 * Captures three texts, a change value, a flag and a heatmap value and, when run, writes them into
 * the holder of a UCPriceChgView. The texts go to the name, price and other views. The same value
 * drives an up/down arrow on the separator image and the StyleUpDown color of all three text
 * views. heatValue separately drives a heatmap style on the separator view.
 */
package app.chart3;

import android.widget.ImageView;
import android.widget.TextView;

import app.util.CellStyle;
import app.util.ColorStyler;

import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;

public final class PriceChgUpdate implements Runnable {
  public final UCPriceChgView view;
  public final String text1, text2, text3;
  public final double value;
  public final boolean flag;
  public final double heatValue;

  @Override
  public void run() {
    final UCPriceChgView view2 = view;
    view2.holder.nameView.setText(text1);
    view2.holder.priceView.setText(text2);
    view2.holder.otherView.setText(text3);
    final CellStyle name = CellStyle.UpDownArrow;
    final ImageView separatorH2 = view2.holder.separatorImage;
    final double value = this.value;
    // The arrow passes false instead of flag; only the three text stylings receive flag.
    ColorStyler.applyStyle(separatorH2, name, value, false);
    final CellStyle name2 = CellStyle.StyleUpDown;
    final TextView separatorH1 = view2.holder.nameView;
    final Double valueW = Double.valueOf(value);
    final boolean flag = this.flag;
    ColorStyler.applyStyle(separatorH1, name2, valueW, flag);
    final TextView value2 = view2.holder.priceView;
    ColorStyler.applyStyle(value2, name2, value, flag);
    final TextView unit = view2.holder.otherView;
    ColorStyler.applyStyle(unit, name2, value, flag);
    // heatValue is applied to separatorView, a different view from the separator image that shows
    // the arrow.
    ColorStyler.applyStyle(view2.holder.separatorView, CellStyle.StyleHeatmap10, heatValue, false);
  }

  public PriceChgUpdate(UCPriceChgView view, String text1, String text2, String text3, double value,
                 boolean flag, double heatValue) {
    this.view = view;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.value = value;
    this.flag = flag;
    this.heatValue = heatValue;
  }
}
