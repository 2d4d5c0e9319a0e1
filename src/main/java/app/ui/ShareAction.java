/*
 * Click handler shared by two QuoteVNFragment buttons, told apart by $id. Id 0 adds the current
 * quote's normalized code to the owner's symbol list and saves that list, or shows a notice when
 * the code is already there or the list is full. Any other id switches the owner to layout state
 * 4.
 */
package app.ui;

import android.view.View;

import app.config2.DialogHelper;
import app.model2.MarketCode;
import app.quote3.Quote2;
import app.util.AppHelper;

public final class ShareAction implements View.OnClickListener {
   public final int $id;
   public final QuoteVNFragment owner;

   @Override
   public final void onClick(View view) {
      switch($id) {
      case 0:
         // Does nothing when there is no symbol list or no quote.
         if (this.owner.symbolList != null) {
            Quote2 quote = this.owner.quote;
            if (quote != null) {
               MarketCode market = MarketCode.None;
               String key = AppHelper.normalizeCode(quote.ric, market, 2);
               // The duplicate check runs before the fullness check, so a code that is already
               // listed reports as existing even when the list is full.
               if (this.owner.symbolList.containsSymbol(key)) {
                  DialogHelper.showQuoteExists(key);
               } else if (this.owner.symbolList.isFull()) {
                  DialogHelper.showQuoteFullNotice();
               } else {
                  this.owner.symbolList.addSymbol(key);
                  this.owner.saveWatchlist(this.owner.symbolList);
               }
            }
         }
         break;
      default:
         this.owner.layoutState = 4;
         this.owner.updateLayoutMode();
      }

   }

   public ShareAction(QuoteVNFragment owner, int id) {
      super();
      $id = id;
      this.owner = owner;
   }
}
