/*
 * Applies one visibility value to up to two TextViews when run, skipping either one if it is null.
 */
package app.chart3;

import android.widget.TextView;

public final class VisibilityUpdate implements Runnable {
  public final TextView textView;
  /**
   * Passed straight to setVisibility, so it must be a View constant such as View.VISIBLE or
   * View.GONE.
   */
  public final int visibility;
  public final TextView textView2;

  @Override
  public void run() {
    if (textView != null) textView.setVisibility(visibility);
    if (textView2 != null) textView2.setVisibility(visibility);
  }

  public VisibilityUpdate(TextView textView, int visibility, TextView textView2) {
    this.textView = textView;
    this.visibility = visibility;
    this.textView2 = textView2;
  }
}
