/*
 * Runnable that applies one of three UI updates, chosen by kind, to a target passed as
 * EmptyFragment and cast per case. Kind 0 recolors the stock search filter buttons, kind 1 shows a
 * login popover, and any other value sets a ticket confirm button's background and text. The two
 * int fields are used as colors only in case 0; in the other cases they are passed as popover
 * arguments or resource ids.
 */
package app.stocksearch;

import android.widget.Button;

import app.base.EmptyFragment;
import app.order.confirm.TicketConfirmFragment;
import app.popover.Gravity2;
import app.ui5.BaseLoginScreen;

// updates view state of the target screen; kind selects which screen it is
public final class ViewStateUpdater implements Runnable {
  public final EmptyFragment target;
  public final int activeColor, inactiveColor;
  public final int kind;

  public ViewStateUpdater(EmptyFragment target, int activeColor, int inactiveColor, int kind) {
    this.kind = kind;
    this.target = target;
    this.activeColor = activeColor;
    this.inactiveColor = inactiveColor;
  }

  @Override
  public void run() {
    switch (kind) {
      // Only one of the three buttons is active: the one whose index matches filterMode 0, 1 or 2.
      // With filterMode 1, only pairHost gets activeColor.
      case 0: {
        StockSearchFragment fragment = (StockSearchFragment) this.target;

        // update button state
        if (fragment.views.actionButton != null) {
          fragment.views.actionButton.setTextColor((fragment.filterMode == 0) ? activeColor : inactiveColor);
          fragment.views.actionButton.setActivated(fragment.filterMode == 0);
        }
        if (fragment.views.pairHost != null) {
          ((Button) fragment.views.pairHost).setTextColor((fragment.filterMode == 1) ? activeColor : inactiveColor);
          ((Button) fragment.views.pairHost).setActivated(fragment.filterMode == 1);
        }
        if (fragment.views.tlogHost != null) {
          ((Button) fragment.views.tlogHost).setTextColor((fragment.filterMode == 2) ? activeColor : inactiveColor);
          ((Button) fragment.views.tlogHost).setActivated(fragment.filterMode == 2);
        }
      }
        break;
      case 1: {
        BaseLoginScreen activity = (BaseLoginScreen) this.target;

        // Set up and shown only when popover and hostView exist and both isRemoving() and isAdded() return
        // false.
        if (activity.popover != null && !activity.popover.isRemoving() && !activity.popover.isAdded() && activity.hostView != null) {
          activity.popover.setCancelable(false);
          activity.popover.showAnchored(activeColor, inactiveColor, null, activity.loginFragment, Gravity2.None, true);
          activity.popover.show(activity.hostView, "otpVC");
        }
      }
        break;
      default: {
        TicketConfirmFragment fragment = (TicketConfirmFragment) this.target;
        // update button state
        if (fragment.viewHolder.button != null) {
          ((Button) fragment.viewHolder.button).setBackgroundResource(activeColor);
          ((Button) fragment.viewHolder.button).setText(inactiveColor);
        }

      }
        break;
    }
  }
}
