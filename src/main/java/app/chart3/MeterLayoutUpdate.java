package app.chart3;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

/**
 * Shows meter row 4 and, unless flag2 is set, row 5; flag1 hides only label0 and separator0.
 */
public final class MeterLayoutUpdate implements Runnable {
  public final UCGalraTixView view;
  public final boolean flag1;
  public final boolean flag2;
  public final int value1, value2;

  @Override
  public void run() {
    final UCGalraTixView view2 = view;
    final MeterViewHolder views = view2.views;
    if (views == null) return;
    views.label0.setVisibility(flag1 ? View.INVISIBLE : View.VISIBLE);
    views.separator0.setVisibility(flag1 ? View.INVISIBLE : View.VISIBLE);
    // Row 4 is always made visible, whatever the flags.
    views.valueText4.setVisibility(View.VISIBLE);
    views.label4.setVisibility(View.VISIBLE);
    UCGalraTixView.setValueText(view2, views.valueText4, value1);

    // INVISIBLE keeps row 5's space, so hiding it does not move the rows around it.
    final int vb = flag2 ? View.INVISIBLE : View.VISIBLE;
    views.label5.setVisibility(vb);
    views.valueText5.setVisibility(vb);
    views.label6.setVisibility(vb);
    views.separator3.setVisibility(vb);
    // The value is set even when row 5 is hidden, so it is current when shown.
    UCGalraTixView.setValueText(view2, views.valueText5, value2);
  }

  public MeterLayoutUpdate(UCGalraTixView view, boolean flag1, int value1, boolean flag2, int value2) {
    this.view = view;
    this.flag1 = flag1;
    this.value1 = value1;
    this.flag2 = flag2;
    this.value2 = value2;
  }
}
