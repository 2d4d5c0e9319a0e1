/*
 * Routes a click to onQtyStep for action 0 and to onConfirmClick for any other action, passing the
 * screen and clicked view.
 */
package melbelio;

import android.view.View;

/**
 * Dispatches a click to one of MelbeLioFragment2's handlers, selected by action.
 */
public final class QtyUpConfirmClickHandler implements View.OnClickListener {
     public final int action;
     public final MelbeLioFragment2 screen;

     public QtyUpConfirmClickHandler(final MelbeLioFragment2 screen, final int action) {
          this.action = action;
          this.screen = screen;
     }

     @Override
     public void onClick(final View view) {
          switch (this.action) {
               case 0:
                    MelbeLioFragment2.onQtyStep(this.screen, view);
                    break;
               // Action 1 and every other non-zero code both call onConfirmClick, so the result is
               // the same for them.
               case 1:
                    MelbeLioFragment2.onConfirmClick(this.screen, view);
                    break;
               default:
                    MelbeLioFragment2.onConfirmClick(this.screen, view);
                    break;
          }
     }
}
