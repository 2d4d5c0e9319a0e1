/*
 * Sets the visibility and enabled state of the quote screen's tab buttons and their panels in one
 * pass. It works from five flags captured at construction plus the owner's compactLayout, isIndex,
 * isFutures and hasTradeData. Each flag marks one tab as the current one: its button is disabled
 * and, for the table and the two charts, its panel is shown. Every view is null-checked, so views
 * absent from the layout are skipped.
 */
package app.ui;

import android.view.View;
import android.widget.RelativeLayout;

import app.res.IdRes;

public final class VisibilityUpdate implements Runnable {
   public final QuoteVNFragment owner;
   public final boolean leftEnabled;
   public final boolean rightEnabled;
   public final boolean showFlag;
   public final boolean hiddenFlag;
   public final boolean lastEnabled;

   @Override
   public final void run() {
      QuoteVNFragment owner = this.owner;
      View tableTab = owner.views.tLogButton;
      if (tableTab != null) {
         // A true flag disables its own tab, so the tab of the panel already on screen takes no
         // clicks.
         tableTab.setEnabled(!this.leftEnabled);
         owner.views.tLogButton.setVisibility(owner.isIndex ? View.GONE : View.VISIBLE);
      }

      View chartTab = owner.views.mtcButton;
      if (chartTab != null) {
         chartTab.setEnabled(!this.rightEnabled);
      }

      View monthChartTab = owner.views.mthButton;
      if (monthChartTab != null) {
         monthChartTab.setEnabled(!this.showFlag);
      }

      View tradeTab = owner.views.wntButton;
      if (tradeTab != null) {
         tradeTab.setEnabled(!this.hiddenFlag);
      }

      View futuresTab = owner.views.futButton;
      if (futuresTab != null) {
         futuresTab.setEnabled(!this.lastEnabled);
      }

      View tableView = owner.views.tLogView;
      if (tableView != null) {
         tableView.setVisibility(this.leftEnabled ? View.VISIBLE : View.GONE);
      }

      View chartView = owner.views.mtcChart;
      if (chartView != null) {
         // The chart becomes INVISIBLE rather than GONE, so it keeps its space in the layout.
         chartView.setVisibility(this.rightEnabled ? View.VISIBLE : View.INVISIBLE);
      }

      View monthChartTabAgain = owner.views.mthButton;
      if (monthChartTabAgain != null) {
         // Futures hide the month chart tab regardless of showFlag.
         monthChartTabAgain.setVisibility(!owner.isFutures ? View.VISIBLE : View.GONE);
      }

      // The content panel's anchor is updated only when the month chart view exists.
      View monthChartView = owner.views.mthChart;
      if (monthChartView != null) {
         boolean showMonthChart = this.showFlag && !owner.isFutures;
         monthChartView.setVisibility(showMonthChart ? View.VISIBLE : View.GONE);
         View contentPanel;
         // Place the content panel below whichever chart is shown
         if (showMonthChart && (contentPanel = owner.views.contentPanel) != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentPanel.getLayoutParams();
            // The cast requires the content panel to carry RelativeLayout parameters.
            layoutParams.addRule(RelativeLayout.BELOW, IdRes.view_ChartMth);
         } else {
            View panel = owner.views.contentPanel;
            if (panel != null) {
               RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel.getLayoutParams();
               layoutParams.addRule(RelativeLayout.BELOW, IdRes.view_ChartMTC);
            }
         }
      }

      View monthChartLegend = owner.views.monthChartLegend;
      if (monthChartLegend != null) {
         monthChartLegend.setVisibility(this.showFlag && !owner.isFutures ? View.VISIBLE : View.GONE);
      }

      View tradeTabAgain = owner.views.wntButton;
      if (tradeTabAgain != null) {
         // The trade and futures tabs appear only outside the compact layout, and only when the
         // quote has trade data or is futures, respectively.
         tradeTabAgain.setVisibility(!owner.compactLayout && owner.hasTradeData ? View.VISIBLE : View.GONE);
      }

      View futuresTabAgain = owner.views.futButton;
      if (futuresTabAgain != null) {
         futuresTabAgain.setVisibility(!owner.compactLayout && owner.isFutures ? View.VISIBLE : View.GONE);
      }

      View tabFooter = owner.views.tabFooter;
      if (tabFooter != null) {
         // 4 is INVISIBLE and 0 is VISIBLE. In the full layout the footer is hidden unless the
         // trade tab is current with trade data, or the futures tab is current on a futures quote;
         // in the compact layout it always shows.
         tabFooter.setVisibility(!owner.compactLayout && (!this.hiddenFlag || !owner.hasTradeData) && (!this.lastEnabled || !owner.isFutures) ? 4 : 0);
      }

   }

   public VisibilityUpdate(QuoteVNFragment owner, boolean leftEnabled, boolean rightEnabled, boolean showFlag, boolean hiddenFlag, boolean lastEnabled) {
      super();
      this.owner = owner;
      this.leftEnabled = leftEnabled;
      this.rightEnabled = rightEnabled;
      this.showFlag = showFlag;
      this.hiddenFlag = hiddenFlag;
      this.lastEnabled = lastEnabled;
   }
}
