/*
 * Runs one deferred view change on the UI thread. kind decides which fragment or row type target
 * is cast to and which of its views receives arg. Kind 0 sets a news row's logo, 1 a ticket button
 * image, 2 and the default a list footer's height, and 3 and 4 set visibility. The kind passed in
 * must match target's class, or the cast throws.
 */
package app.news2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import melbelio.MelbeLioFragment2;
import app.base.DataObserver;
import app.login.TradeLoginFragment;
import app.quote.TopRankFragment;
import app.evnotra.EvnoTraFragment;
import app.ticket.TicketDerivativesFragment;

// Deferred UI update: kind selects the target type, arg carries an image id, height or visibility.
public final class UiUpdater implements Runnable {
   public final int kind;
   public final DataObserver target;
   public final int arg;

   @Override
   public final void run() {
      // Height given to a footer that is not VISIBLE.
      int zero = 0;
      switch(this.kind) {
      case 0: {
         ImageView logoImage = (ImageView)((NewsRowHolder)this.target).viewHolder.a;
         if(logoImage != null) {
            logoImage.setImageResource(this.arg);
         }

         return;
      }
      case 1: {
         ImageView statusImage = ((TicketDerivativesFragment)this.target).views.orderT1Button;
         if(statusImage != null) {
            statusImage.setImageResource(this.arg);
         }

         return;
      }
      case 2: {
         TopRankFragment fragment = (TopRankFragment)this.target;
         View footerView = fragment.footerView;
         if(footerView != null) {
            // Edits the footer's existing params in place, so they must already be
            // AbsListView.LayoutParams for the cast to succeed.
            AbsListView.LayoutParams params = (AbsListView.LayoutParams)footerView.getLayoutParams();
            // The height is arg only when isFooterVisible() returns true; otherwise it is 0.
            params.height = fragment.footerView.getVisibility() == View.VISIBLE ? this.arg : zero;
            fragment.footerView.setLayoutParams(params);
         }

         return;
      }
      case 3: {
         TradeLoginFragment fragment = (TradeLoginFragment)this.target;
         View primaryView = fragment.views.regTokenButton;
         if(primaryView != null) {
            // The token button and its separator get the same visibility, so arg must be a View
            // visibility constant.
            primaryView.setVisibility(this.arg);
         }

         View secondaryView = fragment.views.separatorToken;
         if(secondaryView != null) {
            secondaryView.setVisibility(this.arg);
         }

         return;
      }
      case 4: {
         View toggleView = ((MelbeLioFragment2)this.target).views.pinEdit;
         if(toggleView != null) {
            toggleView.setVisibility(this.arg);
         }

         return;
      }
      default: {
         EvnoTraFragment fragment = (EvnoTraFragment)this.target;
         View footerView = fragment.footerView;
         if(footerView != null) {
            ViewGroup.LayoutParams current = footerView.getLayoutParams();
            // New AbsListView params copied from the current width and height, so the footer's
            // params need not already be of that type. Example: with arg 120, a VISIBLE footer
            // becomes 120 high and a GONE one 0.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(current.width, current.height);
            params.height = fragment.footerView.getVisibility() == View.VISIBLE ? this.arg : zero;
            fragment.footerView.setLayoutParams(params);
         }

         return;
      }
      }
   }

   /**
    * Arguments come in the order target, arg, kind, unlike ViewUpdater's arg, kind, target.
    */
   public UiUpdater(DataObserver target, int arg, int kind) {
      this.kind = kind;
      this.target = target;
      this.arg = arg;
   }
}
