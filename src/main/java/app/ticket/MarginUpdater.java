/*
 * A Runnable whose kind picks one of three UI updates driven by a single int value. Kind 0
 * switches a derivatives ticket to page 0 or 1 and reloads its lists. Kind 1 sets a portfolio
 * view's bottom margin. Any other kind sizes a separator and sets a row container's bottom margin
 * and visibility. The target is cast to the type its kind expects, so a mismatched pair throws
 * ClassCastException.
 */
package app.ticket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.milavan.MilaVanFragment;
import app.gateway.UiTask;
import app.model2.DisplayMode;
import app.model2.OrderField;
import app.portfolio2.OrderBookView;
import app.portfolio2.PositionListView;
import app.stocktable.AutoPortfolioView;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

public final class MarginUpdater
        implements Runnable {
  public final int value;
  public final Object target;
  public final int kind;

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        PostingListener listener = (PostingListener) this.target;
        DerivativesTicketFragment fragment = listener.owner;
        // Only pages 0 and 1 are handled, and other values leave the ticket untouched. Page 1
        // collects FuturesOrders codes and page 0 collects StockHoldings.
        if (this.value == 0 || this.value == 1) {
          fragment.currentPage = this.value;
          OrderField orderField = this.value != 1 ? OrderField.StockHoldings : OrderField.FuturesOrders;
          AppHelper.runOnUiThread(new UiTask(11, fragment));
          // Either list helper may be null, and each one that exists is hidden and refreshed on
          // its own.
          OrderBookView orderBookView = fragment.historyHelper;
          if (orderBookView != null) {
            orderBookView.setHeaderVisible(false);
            fragment.historyHelper.refreshContent();
          }
          PositionListView positionListView = fragment.orderBookHelper;
          if (positionListView != null) {
            positionListView.setViewVisible(false);
            fragment.orderBookHelper.refreshContent();
          }
          fragment.collectCodes(orderField, fragment.userModel);
        }
        return;
      }
      case 1: {
        AutoPortfolioView portfolioView = (AutoPortfolioView) this.target;
        DisplayMode presentation = portfolioView.presentation;
        // The margin is skipped in Popover and Full presentation, and also when the bottom panel
        // or its params are missing.
        if (presentation != DisplayMode.Popover && presentation != DisplayMode.Full) {
          View bottomBar = portfolioView.views.bottomPanel;
          if (bottomBar != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
            if (layoutParams != null) {
              layoutParams.bottomMargin = this.value;
              portfolioView.views.bottomPanel.setLayoutParams(layoutParams);
            }
          }
        }
        return;
      }
      default: {
        MilaVanFragment fragment = (MilaVanFragment) this.target;
        if (fragment.views.separatorView != null) {
          AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) fragment.views.separatorView.getLayoutParams();
          // Here value is a height in pixels for the separator and a bottom margin for the row
          // container.
          layoutParams.height = this.value;
          fragment.views.separatorView.setLayoutParams(layoutParams);
        }
        View rowContainer = fragment.views.rowContainer;
        if (rowContainer != null) {
          // The row is hidden only when the Vietnam flag is set and tradeMode is 3. Visibility is
          // applied before the params type check below.
          rowContainer.setVisibility(WorkspaceFragment.isVietnam && fragment.appModel.tradeMode == 3 ? View.GONE : View.VISIBLE);
          ViewGroup.LayoutParams layoutParams = fragment.views.rowContainer.getLayoutParams();
          ViewGroup.MarginLayoutParams params;
          if (layoutParams instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) layoutParams;
            params = relativeParams;
            relativeParams.bottomMargin = this.value;
          } else {
            // Only RelativeLayout and LinearLayout params get the margin; any other params type
            // returns here without calling setLayoutParams.
            if (!(layoutParams instanceof LinearLayout.LayoutParams)) {
              return;
            }
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) layoutParams;
            params = linearParams;
            linearParams.bottomMargin = this.value;
          }
          fragment.views.rowContainer.setLayoutParams(params);
        }
        return;
      }
    }
  }

  public MarginUpdater(int value, int kind, Object target) {
    this.kind = kind;
    this.target = target;
    this.value = value;
  }
}
