/*
 * Routes a click by action code: 0 steps the price, 1 applies a quick price and anything else
 * selects a pad, each with the screen and clicked view.
 */
package melbelio;

import android.view.View;

/**
 * Dispatches a click to one of MelbeLioFragment2's handlers, selected by action.
 */
public final class PriceUpQuickPriceClickHandler implements View.OnClickListener {
     public final int action;
     public final MelbeLioFragment2 screen;

     public PriceUpQuickPriceClickHandler(final MelbeLioFragment2 screen, final int action) {
          this.action = action;
          this.screen = screen;
     }

     @Override
     public void onClick(final View view) {
          switch (this.action) {
               case 0:
                    MelbeLioFragment2.onPriceStep(this.screen, view);
                    break;
               case 1:
                    MelbeLioFragment2.onQuickPriceClick(this.screen, view);
                    break;
               // Codes other than 0 and 1, for example 2, fall here and call onPadSelected.
               default:
                    MelbeLioFragment2.onPadSelected(this.screen, view);
                    break;
          }
     }
}
