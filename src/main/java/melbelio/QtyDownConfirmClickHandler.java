/*
 * Routes a click to onQtyStep for action 0, or to onConfirmClick for any other action code,
 * passing the screen and clicked view.
 */
package melbelio;

import android.view.View;

/**
 * Dispatches a click to one of MelbeLioFragment2's handlers, selected by action.
 */
public final class QtyDownConfirmClickHandler implements View.OnClickListener {
     public final int action;
     public final MelbeLioFragment2 screen;

     public QtyDownConfirmClickHandler(final MelbeLioFragment2 screen, final int action) {
          this.action = action;
          this.screen = screen;
     }

     @Override
     public void onClick(final View view) {
          switch (this.action) {
               case 0:
                    MelbeLioFragment2.onQtyStep(this.screen, view);
                    break;
               // Any non-zero action, not just 1, confirms.
               default:
                    MelbeLioFragment2.onConfirmClick(this.screen, view);
                    break;
          }
     }
}
