/*
 * Applies one of three quantity-side states when run, chosen by mode. Mode 0 turns off the loading
 * indicator that InputStateTask mode 0 turns on. Mode 1 copies the screen's priceLabel onto the
 * price field caption. Any other mode copies isQtyEditable onto the quantity field and its two
 * step buttons.
 */
package melbelio;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Runnable that hides the loading state (mode 0), sets the price caption
 * (mode 1) or applies the quantity input enabled state (any other mode).
 */
public final class QtyInputStateTask implements Runnable {
     public final int mode;
     public final MelbeLioFragment2 screen;

     public QtyInputStateTask(final MelbeLioFragment2 screen, final int mode) {
          this.mode = mode;
          this.screen = screen;
     }

     @Override
     public void run() {
          switch (this.mode) {
               case 0: {
                    final View divider = this.screen.views.loadingBpView;
                    if (divider != null) {
                         // A colour of 0 is fully transparent, so the themed loading colour is
                         // removed rather than replaced.
                         divider.setBackgroundColor(0);
                    }
                    final View progress = this.screen.views.loadingBpBar;
                    if (progress != null) {
                         // GONE also drops the bar from layout, unlike the VISIBLE it gets in
                         // InputStateTask.
                         progress.setVisibility(View.GONE);
                    }
                    break;
               }
               case 1: {
                    final CustEditText priceEdit = this.screen.views.priceEdit;
                    if (priceEdit != null) {
                         // priceLabel is read when the task runs, so the caption shows the value
                         // current at that moment.
                         priceEdit.setCapText(this.screen.priceLabel);
                    }
                    break;
               }
               default: {
                    final CustEditText qtyEdit = this.screen.views.qtyEdit;
                    if (qtyEdit != null) {
                         // The field and both step buttons share one flag, so they are always
                         // enabled or disabled together; for example isQtyEditable false disables
                         // all three.
                         qtyEdit.setEnabled(this.screen.isQtyEditable);
                    }
                    final CustImageButton btnStep = this.screen.views.qtyUpButton;
                    if (btnStep != null) {
                         btnStep.setEnabled(this.screen.isQtyEditable);
                    }
                    final CustImageButton btnMax = this.screen.views.qtyDownButton;
                    if (btnMax != null) {
                         btnMax.setEnabled(this.screen.isQtyEditable);
                    }
                    break;
               }
          }
     }
}
