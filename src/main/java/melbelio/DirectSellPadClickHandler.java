/*
 * Routes a click either to onPresetPriceClick for action 0 or to onPadSelected for any other
 * action, passing both the screen and the clicked view.
 */
package melbelio;

import android.view.View;

/**
 * Dispatches a click to one of MelbeLioFragment2's handlers, selected by action.
 */
public final class DirectSellPadClickHandler implements View.OnClickListener {
     public final int action;
     public final MelbeLioFragment2 screen;

     public DirectSellPadClickHandler(final MelbeLioFragment2 screen, final int action) {
          this.action = action;
          this.screen = screen;
     }

     @Override
     public void onClick(final View view) {
          switch (this.action) {
               case 0:
                    MelbeLioFragment2.onPresetPriceClick(this.screen, view);
                    break;
               // Any non-zero action, not only 1, selects a pad through onPadSelected.
               default:
                    MelbeLioFragment2.onPadSelected(this.screen, view);
                    break;
          }
     }
}
