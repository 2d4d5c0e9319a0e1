/*
 * Click handler shared by QuoteVNFragment views and picked by $id: id 0 searches for the current
 * quote's underlying symbol, and every other id is passed to QuoteVNFragment.onSideClick with the
 * clicked view.
 */
package app.ui;

import android.text.TextUtils;
import android.view.View;

import app.quote3.Quote2;

public final class ClickAction implements View.OnClickListener {
   public final int $id;
   public final QuoteVNFragment owner;

   @Override
   public final void onClick(View view) {
      switch($id) {
      case 0: {
         Quote2 quote = this.owner.quote;
         String symbol;
         if (quote != null) {
            symbol = quote.udrlySymbol;
         } else {
            symbol = null;
         }

         // A missing quote or an empty underlying symbol leaves the search text unchanged and
         // sends no request.
         if (!TextUtils.isEmpty(symbol)) {
            this.owner.searchText = symbol;
            this.owner.requestItemWithType(symbol, 2);
         }
         break;
      }
      default:
         QuoteVNFragment.onSideClick(this.owner, view);
      }

   }

   public ClickAction(QuoteVNFragment owner, int id) {
      super();
      $id = id;
      this.owner = owner;
   }
}
