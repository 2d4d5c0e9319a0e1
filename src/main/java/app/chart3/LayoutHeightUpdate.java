/*
 * Stores a target, an int and a mode. run() casts the target to the class that matches the mode
 * and uses the int as a row height, a page count, a one-time trigger, a chart height, a visibility
 * constant or a footer height. A target of the wrong type throws ClassCastException. Most branches
 * stop quietly when the view they need is null.
 */
package app.chart3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.base.DataObserver;
import app.nortarex.InfobarFragment;
import app.velnotor.VelnoTorFragment;
import app.model2.DisplayMode;
import app.order.ui.OrderBookFragment;
import app.order.ui.OrderItemView;
import app.widget.PageViewPager;
import app.ui.QuoteVNFragment;
import app.ui.QuoteViewHolder;
import app.ui3.RelativeLayoutHolder;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

/**
 * Runs one of several view updates, chosen by {@code mode}.
 */
public final class LayoutHeightUpdate implements Runnable {
  public final DataObserver target;
  /**
   * height is the only non-final field because mode 2 sets it to 1 on its first run.
   */
  public int height;
  public final int mode;

  @Override
  public void run() {
    switch (mode) {
      case 0: {
        final UCBrokerQueueView brokerQueueView = (UCBrokerQueueView) target;
        final RelativeLayoutHolder rowHolder = brokerQueueView.rowHolder;
        if (rowHolder == null) break;
        final View vg = rowHolder.root;
        if (vg == null) break;
        final ViewGroup.LayoutParams lp = vg.getLayoutParams();
        lp.height = height;
        // Writing the params back through setLayoutParams makes the new row height take effect.
        brokerQueueView.rowHolder.root.setLayoutParams(lp);
        break;
      }
      case 1: {
        final VelnoTorFragment target2 = (VelnoTorFragment) target;
        final CustPageIndicator pageIndicator = target2.views.pageIndicator;
        if (pageIndicator != null) pageIndicator.setItemCount(height);
        // With fewer than two pages, for example a count of 1 or 0, the pager is reset to the
        // first page.
        if (height < 2) {
          final PageViewPager pager = target2.views.pager;
          if (pager != null) pager.setCurrentItem(0);
        }
        break;
      }
      case 2: {
        // Only a run that finds height 0 calls onTouchState(0); setting height to 1 makes later
        // runs of the same object do nothing.
        if (height == 0) {
          height = 1;
          final InfobarFragment target2 = (InfobarFragment) target;
          target2.onTouchState(0);
        }
        break;
      }
      case 3: {
        final QuoteVNFragment target2 = (QuoteVNFragment) target;
        // Popover and Full presentations keep their chart area height; every other presentation
        // gets height applied.
        if (target2.presentation != DisplayMode.Popover
            && target2.presentation != DisplayMode.Full) {
          final QuoteViewHolder views = target2.views;
          final View chartArea = views.chartArea;
          if (chartArea != null) {
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chartArea.getLayoutParams();
            lp.height = height;
            views.chartArea.setLayoutParams(lp);
          }
        }
        break;
      }
      case 4: {
        final OrderItemView target2 = (OrderItemView) target;
        final StockNameView h = target2.cells.stockNameView;
        if (h == null) break;
        final TextView textView = h.holder.marketView;
        if (textView == null) break;
        // In this mode, height must be a View visibility constant such as View.VISIBLE or
        // View.GONE.
        textView.setVisibility(height);
        break;
      }
      default: {
        final OrderBookFragment target2 = (OrderBookFragment) target;
        final View footerView = target2.footerView;
        if (footerView == null) break;
        final ViewGroup.LayoutParams prevLp = footerView.getLayoutParams();
        // Copies the old width and height into new AbsListView params, then overrides the height
        // below.
        final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(prevLp.width, prevLp.height);
        // The footer collapses to 0 unless the fragment has a presentation; for example, a height
        // of 120 applies only in that case.
        lp.height = target2.hasPresentation() ? height : 0;
        footerView.setLayoutParams(lp);
        break;
      }
    }
  }

  /**
   * @param target  object the update applies to; its type depends on mode
   * @param height  height, item count, state or visibility, depending on mode
   * @param mode    0: {@link UCBrokerQueueView}
   *                1: {@link VelnoTorFragment}
   *                2: {@link InfobarFragment}
   *                3: {@link app.ui.QuoteVNFragment}
   *                4: {@link app.order.ui.OrderItemView}
   *                other: {@link app.order.ui.OrderBookFragment}
   */
  public LayoutHeightUpdate(DataObserver target, int height, int mode) {
    this.mode = mode;
    this.target = target;
    this.height = height;
  }
}
