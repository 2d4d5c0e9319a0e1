/*
 * Captures two flags and two values and, when run, shows or hides the charge fields of a
 * UCGalraTixView and writes both values through UCGalraTixView.setValueText. Nothing happens while
 * the view's holder is null.
 */
package app.chart3;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public final class MeterLayoutUpdate implements Runnable {
  public final UCGalraTixView view;
  public final boolean flag1;
  public final boolean flag2;
  public final int value1, value2;

  @Override
  public void run() {
    final UCGalraTixView view2 = view;
    final GalraTixViews views = view2.views;
    if (views == null) return;
    // flag1 hides the header value and the third separator, but the charge caption and value are
    // made visible either way.
    views.headerValue.setVisibility(flag1 ? View.INVISIBLE : View.VISIBLE);
    views.sep3.setVisibility(flag1 ? View.INVISIBLE : View.VISIBLE);
    views.chargeCaption.setVisibility(View.VISIBLE);
    views.chargeValue.setVisibility(View.VISIBLE);
    UCGalraTixView.setValueText(view2, views.chargeCaption, value1);

    // flag2 hides the bracketed sub-value group as one unit; the value2 text is still written when
    // the group is hidden.
    final int vb = flag2 ? View.INVISIBLE : View.VISIBLE;
    views.chargeOpenBracket.setVisibility(vb);
    views.chargeSub.setVisibility(vb);
    views.chargeCloseBracket.setVisibility(vb);
    views.chargeSubValue.setVisibility(vb);
    UCGalraTixView.setValueText(view2, views.chargeSub, value2);
  }

  public MeterLayoutUpdate(UCGalraTixView view, boolean flag1, int value1, boolean flag2, int value2) {
    this.view = view;
    this.flag1 = flag1;
    this.value1 = value1;
    this.flag2 = flag2;
    this.value2 = value2;
  }
}
