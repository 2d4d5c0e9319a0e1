/*
 * Applies two captured flags and three values to the free-amount fields of a UCGalraTixView when
 * run, and skips all of it while the view's holder is null.
 */
package app.chart3;

import android.view.View;

import com.taltelin.mobilecore.uicomponent.wsview.UCGalraTixView;

public final class MeterVisibilityUpdate implements Runnable {
  public final UCGalraTixView view;
  public final boolean flag1;
  public final int value1;
  public final boolean flag2;
  public final int value2;
  public final int value3;

  @Override
  public void run() {
    final UCGalraTixView view2 = view;
    final GalraTixViews views = view2.views;
    if (views == null) return;
    // flag1 swaps the free caption and value for freeNote: the note is visible exactly when those
    // two are hidden.
    views.freeCaption.setVisibility(flag1 ? View.INVISIBLE : View.VISIBLE);
    views.freeValue.setVisibility(flag1 ? View.INVISIBLE : View.VISIBLE);
    UCGalraTixView.setValueText(view2, views.freeCaption, value1);

    // The sub-value group shows only when both flags are false; for example, flag1 true with flag2
    // false still hides it.
    final int visibilityFlag = flag1 || flag2 ? View.INVISIBLE : View.VISIBLE;
    views.freeOpenBracket.setVisibility(visibilityFlag);
    views.freeSub.setVisibility(visibilityFlag);
    views.freeCloseBracket.setVisibility(visibilityFlag);
    views.freeSubValue.setVisibility(visibilityFlag);
    UCGalraTixView.setValueText(view2, views.freeSub, value2);

    views.freeNote.setVisibility(flag1 ? View.VISIBLE : View.INVISIBLE);
    // All three values are written whether or not their fields are visible.
    UCGalraTixView.setValueText(view2, views.freeNote, value3);
  }

  public MeterVisibilityUpdate(UCGalraTixView view, boolean flag1, int value1, boolean flag2,
                        int value2, int value3) {
    this.view = view;
    this.flag1 = flag1;
    this.value1 = value1;
    this.flag2 = flag2;
    this.value2 = value2;
    this.value3 = value3;
  }
}
