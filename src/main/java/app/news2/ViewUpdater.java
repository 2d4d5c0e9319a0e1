/*
 * Runs one deferred change on the UI thread for a target chosen by kind: a news story logo, a
 * stock pad button's text, one-shot calls for a table row and a chart view, a list footer's
 * height, or an order ticket's detail visibility. arg holds the image id, string resource id,
 * height or visibility, and for kinds 2 and 3 it also serves as a run-once flag.
 */
package app.news2;

import android.support.v4.media.HeldViews;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;

import app.listadapter.AbstractTableRow;
import app.order.confirm.OrderTicketFragment;
import app.trading.grid.StockHoldingFragment;

// Deferred UI update: kind selects the target type, arg carries an image id, text id, height or visibility.
public final class ViewUpdater implements Runnable {
   public final int kind;
   public final Object target;
   /**
    * Not final, because kinds 2 and 3 change it from 0 to 1 after their first run.
    */
   public int arg;

   @Override
   public final void run() {
      int zero = 0;
      switch(this.kind) {
      case 0: {
         ImageView logoImage = ((NewsContentFragment)this.target).views.logoImage;
         if(logoImage != null) {
            logoImage.setImageResource(this.arg);
         }

         return;
      }
      case 1: {
         HeldViews holder = ((StockPadView)this.target).views;
         if(holder != null) {
            TextView button = (Button)holder.c;
            if(button != null) {
               // setText(int) treats arg as a string resource id, not as a number to print.
               button.setText(this.arg);
            }
         }

         return;
      }
      case 2:
         // runs only once
         if(this.arg == 0) {
            // The flag is set before the call, so later runs of this same instance skip the event.
            this.arg = 1;
            ((AbstractTableRow)this.target).onUIEvent(0);
         }

         return;
      case 3:
         // runs only once
         if(this.arg == 0) {
            // This runnable is passed to setTouchState, and the flag keeps any later run of it
            // from repeating the call.
            this.arg = 1;
            ((UCChartMthView)this.target).setTouchState(0, this);
         }

         return;
      case 4: {
         StockHoldingFragment fragment = (StockHoldingFragment)this.target;
         View footerView = fragment.footerView;
         if(footerView != null) {
            ViewGroup.LayoutParams current = footerView.getLayoutParams();
            // New params copied from the current size, then the height is set from the footer's
            // visibility.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(current.width, current.height);
            // The height is arg only when isFooterVisible() returns true; otherwise it is 0.
            params.height = fragment.footerView.getVisibility() == View.VISIBLE ? this.arg : zero;
            fragment.footerView.setLayoutParams(params);
         }

         return;
      }
      default: {
         View detailView = ((OrderTicketFragment)this.target).views.detailView;
         if(detailView != null) {
            // arg must be a View visibility constant here.
            detailView.setVisibility(this.arg);
         }

         return;
      }
      }
   }

   /**
    * Arguments come in the order arg, kind, target.
    */
   public ViewUpdater(int arg, int kind, Object target) {
      this.kind = kind;
      this.target = target;
      this.arg = arg;
   }
}
