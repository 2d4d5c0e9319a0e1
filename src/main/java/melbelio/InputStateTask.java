/*
 * Toggles one of two screen states when run. Mode 0 turns on the loading indicator for the
 * buying-power area by colouring loadingBpView and showing loadingBpBar. Any other mode copies the
 * screen's isPriceEditable flag onto the price field and its up and down buttons.
 * QtyInputStateTask mode 0 undoes the mode-0 state here.
 */
package melbelio;

import android.view.View;

import app.res.ColorRes2;
import app.util.AppHelper;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Runnable that shows the loading state (mode 0) or applies the price
 * input enabled state (any other mode).
 */
public final class InputStateTask implements Runnable {
     public final int mode;
     public final MelbeLioFragment2 screen;

     public InputStateTask(final MelbeLioFragment2 screen, final int mode) {
          this.mode = mode;
          this.screen = screen;
     }

     @Override
     public void run() {
          switch (this.mode) {
               // Mode 0 changes only the loading views and leaves the price controls untouched.
               case 0: {
                    final View divider = this.screen.views.loadingBpView;
                    if (divider != null) {
                         // The colour comes from the current theme, so it follows a theme change
                         // the next time the task runs.
                         divider.setBackgroundColor(
                              AppHelper.getThemeColor(ColorRes2.BGCOLOR_LOADING));
                    }
                    final View progress = this.screen.views.loadingBpBar;
                    if (progress != null) {
                         progress.setVisibility(View.VISIBLE);
                    }
                    break;
               }
               default: {
                    final CustEditText priceEdit = this.screen.views.priceEdit;
                    if (priceEdit != null) {
                         // isPriceEditable is read when run, not when the task is built, so the
                         // latest value on the screen is applied. The field and both step buttons
                         // always end in the same enabled state.
                         priceEdit.setEnabled(this.screen.isPriceEditable);
                    }
                    final CustImageButton btnDefault = this.screen.views.priceUpButton;
                    if (btnDefault != null) {
                         btnDefault.setEnabled(this.screen.isPriceEditable);
                    }
                    final CustImageButton btnReset = this.screen.views.priceDownButton;
                    if (btnReset != null) {
                         btnReset.setEnabled(this.screen.isPriceEditable);
                    }
                    break;
               }
          }
     }
}
