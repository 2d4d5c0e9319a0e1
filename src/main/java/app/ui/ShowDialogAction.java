/*
 * Click handler for two QuoteVNFragment buttons, selected by $id. With id 0 it sizes a popover
 * from the owner's screen metrics and creates the stock-search fragment on first use, keeping it
 * in owner.callback2 for later clicks. It then clears focus from the symbol field and shows the
 * search in the popover. Any other id switches the owner to layout state 6.
 */
package app.ui;

import android.view.View;

import app.popover.Gravity2;
import app.settings.AppSettings;
import app.stocksearch.StockSearchFragment;
import app.trade.FeatureConfig;

public final class ShowDialogAction implements View.OnClickListener {
   public final int $id;
   public final QuoteVNFragment owner;

   @Override
   public final void onClick(View view) {
      switch($id) {
      case 0: {
         AppSettings deviceInfo = this.owner.appModel;
         // Device type 3 gets a width of -1 and a height of the screen height minus 115. Other
         // devices get 40% by 70% of the screen, centred; for example, 1000 × 800 gives 400 × 560.
         boolean fullScreen = deviceInfo.deviceType == 3;
         int width = fullScreen ? -1 : (int) (deviceInfo.screenWidth * 0.4);
         int height = deviceInfo.screenHeight;
         if (fullScreen) {
            height -= 115;
         } else {
            height = (int) (height * 0.7);
         }

         Gravity2 gravity = fullScreen ? Gravity2.Any : Gravity2.Center;
         // Created only once; later clicks reuse the same fragment with its listener and flags
         // already set.
         if (this.owner.callback2 == null) {
            StockSearchFragment search = new StockSearchFragment();
            this.owner.callback2 = search;
            search.listener = this.owner;
            search.showIndex = true;
            search.updateButtonVisibility();
            search.loadGroupItems();
            StockSearchFragment searchFragment = this.owner.callback2;
            FeatureConfig featureConfig = this.owner.appContext.loginHelper;
            // Futures count as tradable when allowed or when the tickets are being refreshed (as isOrderable).
            Boolean tradingEnabled = featureConfig.allowFutures || featureConfig.ticketsDirty;
            searchFragment.showFutures = tradingEnabled;
            searchFragment.updateButtonVisibility();
            searchFragment.loadGroupItems();
         }

         this.owner.views.symbolText.clearInputFocus();
         this.owner.showPopoverAt(width, height, null, this.owner.callback2, gravity);
         break;
      }
      default:
         this.owner.layoutState = 6;
         this.owner.updateLayoutMode();
      }

   }

   public ShowDialogAction(QuoteVNFragment owner, int id) {
      super();
      $id = id;
      this.owner = owner;
   }
}
