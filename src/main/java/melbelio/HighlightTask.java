/*
 * Sets the highlight of the screen's price, quantity and PIN fields from three flags fixed at
 * construction, in that order. Any field whose flag is false also loses input focus, so running it
 * with one true flag leaves at most that field highlighted.
 */
package melbelio;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Runnable that sets the highlight of the price, quantity and PIN fields.
 */
public final class HighlightTask implements Runnable {
     public final boolean highlightFirst;
     public final boolean highlightSecond;
     public final boolean highlightThird;
     public final MelbeLioFragment2 screen;

     public HighlightTask(final MelbeLioFragment2 screen, final boolean highlightFirst,
                          final boolean highlightSecond, final boolean highlightThird) {
          this.screen = screen;
          this.highlightFirst = highlightFirst;
          this.highlightSecond = highlightSecond;
          this.highlightThird = highlightThird;
     }

     @Override
     public void run() {
          // Each field is read at run time from screen.views rather than captured, so the task
          // acts on whatever views are bound when it finally runs, and skips any that are still
          // null.
          final CustEditText priceEdit = this.screen.views.priceEdit;
          if (priceEdit != null) {
               priceEdit.setHighlight(this.highlightFirst);
               // For example, flags (true, false, false) highlight price, then clear the highlight
               // and focus from quantity and PIN.
               if (!this.highlightFirst) {
                    this.screen.views.priceEdit.clearInputFocus();
               }
          }
          final CustEditText qtyEdit = this.screen.views.qtyEdit;
          if (qtyEdit != null) {
               qtyEdit.setHighlight(this.highlightSecond);
               if (!this.highlightSecond) {
                    this.screen.views.qtyEdit.clearInputFocus();
               }
          }
          final CustEditText pinEdit = this.screen.views.pinEdit;
          if (pinEdit != null) {
               pinEdit.setHighlight(this.highlightThird);
               if (!this.highlightThird) {
                    this.screen.views.pinEdit.clearInputFocus();
               }
          }
     }
}
