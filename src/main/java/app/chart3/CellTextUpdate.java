/*
 * Captures text, widths, a pixel text size, a highlight flag and a price for up to two TextViews
 * at construction, and writes them to the views when run. Each view is skipped when null. Both get
 * the same highlight background and are colored by price through ColorStyler; the first is
 * centered and gets the text size, the second is left-aligned and keeps its own size.
 */
package app.chart3;

import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ColorRes;
import app.res.ColorRes2;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.ColorStyler;
import android.util.TypedValue;

public final class CellTextUpdate implements Runnable {
  public final int firstWidth, secondWidth;
  public final float textSize;
  public final TextView firstView, secondView;
  public final String text, secondText;
  public final boolean highlight, light;
  public final double price;

  public CellTextUpdate(TextView textView, int width, float textSize, String text, boolean highlight,
                 boolean light, double price, TextView textView2, int width2, String secondText) {
    firstView = textView;
    firstWidth = width;
    this.textSize = textSize;
    this.text = text;
    this.highlight = highlight;
    this.light = light;
    this.price = price;
    secondView = textView2;
    secondWidth = width2;
    this.secondText = secondText;
  }

  @Override
  public void run() {
    final double price = this.price;
    final CellStyle style = CellStyle.StyleBidAsk;
    final boolean highlight = this.highlight;
    final TextView firstView = this.firstView;
    if (firstView != null) {
      // The view must carry RelativeLayout params or this cast throws ClassCastException; when its
      // params are null, the width is left unchanged.
      final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) firstView.getLayoutParams();
      if (null != lp) {
        lp.width = firstWidth;
        // Passing lp back through setLayoutParams makes the new width take effect; changing the
        // field alone does not request a new layout.
        firstView.setLayoutParams(lp);
      }
      firstView.setGravity(Gravity.CENTER);
      // COMPLEX_UNIT_PX means textSize is read as raw pixels, not scaled sp.
      firstView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      firstView.setText(text);
      // The else branch resets the background, so a highlight from an earlier update does not stay
      // on a reused view; both views share one highlight flag.
      if (highlight) firstView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_BROKER_HL));
      else firstView.setBackgroundResource(ColorRes.transparent);
      // light switches only the first view to the light bid/ask style; the second view always uses
      // StyleBidAsk.
      ColorStyler.applyStyle(firstView, light ? CellStyle.StyleBidAskLight : style, price, false);
    }
    final TextView secondView = this.secondView;
    if (secondView != null) {
      final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) secondView.getLayoutParams();
      if (null != lp) {
        lp.width = secondWidth;
        secondView.setLayoutParams(lp);
      }
      secondView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
      secondView.setText(secondText);
      if (highlight) secondView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_BROKER_HL));
      else secondView.setBackgroundResource(ColorRes.transparent);
      ColorStyler.applyStyle(secondView, style, price, false);
    }
  }
}
