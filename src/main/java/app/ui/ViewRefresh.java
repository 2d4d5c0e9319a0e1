/*
 * Runnable posted for QuoteVNFragment in two modes chosen by $id. Mode 0 shows either the quote
 * header or the index header and hides the detail rows for a compact index view. It shows the full
 * panel unless the layout is compact with a plain quote, then posts mode 1 onto the trade-log
 * table 100 ms later. Mode 1 pins the table's height, passes its pixel size to the adapter and
 * sets how many rows it shows.
 */
package app.ui;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import app.table2.AbstractTableAdapter;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;

public final class ViewRefresh implements Runnable {
   public final int $id;
   public final QuoteVNFragment owner;

   @Override
   public final void run() {
      QuoteVNFragment owner = this.owner;
      switch(this.$id) {
      case 0: {
         // False only for a compact layout showing a quote that is not an index, has no trade data
         // and is not futures.
         boolean showFullPanel = !(owner.compactLayout && !owner.isIndex && !owner.hasTradeData && !owner.isFutures);
         QuoteViewHolder views = owner.views;
         View quoteHeader = views.quoteHeader;
         if (quoteHeader != null) {
            quoteHeader.setVisibility(owner.isIndex ? View.GONE : View.VISIBLE);
         }

         View indexHeader = views.indexHeader;
         if (indexHeader != null) {
            indexHeader.setVisibility(owner.isIndex ? View.VISIBLE : View.GONE);
         }

         boolean compact = owner.compactLayout;
         View headerDetail = views.headerDetail;
         if (headerDetail != null) {
            headerDetail.setVisibility(compact && owner.isIndex ? View.GONE : View.VISIBLE);
         }

         View headerStats = views.headerStats;
         if (headerStats != null) {
            headerStats.setVisibility(compact && owner.isIndex ? View.GONE : View.VISIBLE);
         }

         View headerExtra = views.headerExtra;
         if (headerExtra != null) {
            headerExtra.setVisibility(compact && owner.isIndex ? View.GONE : View.VISIBLE);
         }

         View fullLayoutPanel = views.fullLayoutPanel;
         if (fullLayoutPanel != null) {
            fullLayoutPanel.setVisibility(showFullPanel ? View.VISIBLE : View.GONE);
         }

         View tableView = views.tLogView;
         if (tableView != null) {
            // The delay lets the visibility changes above be laid out before mode 1 reads the
            // table's width and height.
            tableView.postDelayed(new ViewRefresh(owner, 1), 100L);
         }
         break;
      }
      default: {
         UCTLogTableView tableView = owner.views.tLogView;
         if (tableView != null) {
            AbstractTableAdapter adapter = tableView.getAdapter();
            QuoteViewHolder views = owner.views;
            ViewGroup.LayoutParams layoutParams = views.tLogView.getLayoutParams();
            if (layoutParams != null) {
               // Fixes the layout height at the table's current measured height.
               layoutParams.height = views.tLogView.getHeight();
            }

            if (adapter != null) {
               int width = views.tLogView.getWidth();
               int height = views.tLogView.getHeight();
               // Divides pixels by the pixel size of one dp; at 660 px and 3 px per dp this gives
               // 220 dp, which the full layout turns into 10 rows.
               int heightDp = (int) (height / TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F, owner.appModel.displayMetrics));
               // Compact layouts use fixed counts: 8 with trade data, 11 for futures without it,
               // and 15 otherwise.
               int totalRow = 8;
               if (owner.compactLayout) {
                  if (!owner.hasTradeData) {
                     if (owner.isFutures) {
                        totalRow = 11;
                     } else {
                        totalRow = 15;
                     }
                  }
               } else {
                  // One row per 22dp of table height
                  totalRow = heightDp / 22;
               }

               adapter.setCellSize(width, height);
               views.tLogView.setTotalRow(totalRow);
               views.tLogView.refresh();
            }
         }
      }
      }

   }

   public ViewRefresh(QuoteVNFragment owner, int id) {
      super();
      $id = id;
      this.owner = owner;
   }
}
