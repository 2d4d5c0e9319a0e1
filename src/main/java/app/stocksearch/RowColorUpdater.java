/*
 * Runnable that paints a stock row's horizontal and vertical separators with one background color,
 * and its symbol and name labels with their own text colors. StockRowHolder.applyTheme builds it
 * from theme colors and posts it to the UI thread.
 */
package app.stocksearch;

import android.view.View;
import android.widget.TextView;

// applies the theme colors to the separators and labels of a stock row
public final class RowColorUpdater implements Runnable {
  public final StockRowHolder holder;
  public final int bkgrdColor, symbolColor, nameColor;

  public RowColorUpdater(StockRowHolder holder, final int bkgrdColor, final int symbolColor, final int nameColor) {
    this.holder = holder;
    this.bkgrdColor = bkgrdColor;
    this.symbolColor = symbolColor;
    this.nameColor = nameColor;
  }

  @Override
  public void run() {
    if (holder.views == null)
      return;
    {
      // Each view is checked on its own because findViewById returns null when the inflated layout
      // lacks that id.
      if (holder.views.separatorH != null)
        holder.views.separatorH.setBackgroundColor(bkgrdColor);
      if (holder.views.separatorV != null)
        holder.views.separatorV.setBackgroundColor(bkgrdColor);
      if (holder.views.symbolView != null)
        holder.views.symbolView.setTextColor(symbolColor);
      if (holder.views.nameView != null)
        holder.views.nameView.setTextColor(nameColor);
    }
  }
}
