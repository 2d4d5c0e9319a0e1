/*
 * Routes a button click to one of four static handlers on MelbeLioFragment2, chosen by the action
 * code fixed at construction. The handler for action 0 gets only the screen; the others also get
 * the clicked view.
 */
package melbelio;

import android.view.View;

/**
 * Dispatches a click to one of MelbeLioFragment2's handlers, selected by action.
 */
public final class ButtonClickHandler implements View.OnClickListener {
     public final int action;
     public final MelbeLioFragment2 screen;

     public ButtonClickHandler(final MelbeLioFragment2 screen, final int action) {
          this.action = action;
          this.screen = screen;
     }

     @Override
     public void onClick(final View view) {
          switch (this.action) {
               case 0:
                    MelbeLioFragment2.resetInputs(this.screen);
                    break;
               case 1:
                    MelbeLioFragment2.onQuickPriceClick(this.screen, view);
                    break;
               case 2:
                    MelbeLioFragment2.onSubmitClick(this.screen, view);
                    break;
               // Any action other than 0, 1 or 2 lands here, so an unexpected code such as 7 still
               // calls onPadSelected with the clicked view.
               default:
                    MelbeLioFragment2.onPadSelected(this.screen, view);
                    break;
          }
     }
}
