package app.stocksearch;

import android.view.View;
import android.widget.TextView;

public final class RowViews {
  public TextView symbolView; // symbol label, child of rowView
  public TextView nameView; // name label, child of rowView
  public View rowView; // row view, child has lables
  public View separatorH; // horizontal line separator
  public View separatorV; // vertical line separator

  /**
   * Fields stay null until createItemView assigns them.
   */
  public RowViews() {}

  /**
   * The int argument is ignored.
   */
  public RowViews(int i) {}
}
