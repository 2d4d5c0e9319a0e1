/*
 * A UI-thread Runnable that applies one int to views on one of four screens, chosen by kind. Kind
 * 0 sets an image resource on a ticket's zoom-out button, and kind 1 sets the visibility of a
 * system-info diagnostic button and separator. Kind 2 sets input types on three change-password
 * fields, and any other kind sets the visibility of a position row's market view.
 */
package app.ticket;

import android.view.View;
import android.widget.ImageView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.base.DataObserver;
import app.changepassword.ChangePasswordFragment;
import app.chart3.StockNameView;
import app.trading.grid.PositionRow;
import app.settings2.SystemInfoFragment;
import app.ticket2.RowViews;

public final class ViewUpdater
        implements Runnable {
  public final int value;
  public final DataObserver target;
  /**
   * The target is cast to the class its kind expects, so a mismatched pair throws
   * ClassCastException.
   */
  public final int kind;

  @Override
  public final void run() {
    switch (this.kind) {
      case 0: {
        ImageView imageView = ((DerivativesTicketFragment) this.target).rowViews.zoomOutButton;
        if (imageView == null) return;
        imageView.setImageResource(this.value);
        return;
      }
      case 1: {
        SystemInfoFragment systemInfoFragment = (SystemInfoFragment) this.target;
        View view = systemInfoFragment.diagnosticButton;
        if (view != null) {
          view.setVisibility(this.value);
        }
        if ((view = systemInfoFragment.diagnosticSeparator) == null) return;
        view.setVisibility(this.value);
        return;
      }
      case 2: {
        RowViews rowViews = ((ChangePasswordFragment) this.target).viewHolder;
        CustEditText custEditText = (CustEditText) rowViews.separator;
        if (custEditText != null) {
          // The first field always gets the fixed input type 129; only the other two take value.
          custEditText.setInputType(129);
        }
        if ((custEditText = (CustEditText) rowViews.extra) != null) {
          custEditText.setInputType(this.value);
        }
        if ((custEditText = (CustEditText) rowViews.extraSeparator) == null) return;
        custEditText.setInputType(this.value);
        return;
      }
      default: {
        // Any kind other than 0 to 2 lands here, and a missing name view or market view is
        // skipped.
        StockNameView stockName = ((PositionRow) this.target).cells.stockNameView;
        if (stockName != null) {
          View textView = stockName.holder.marketView;
          if (textView != null) {
            textView.setVisibility(this.value);
          }
        }
        return;
      }
    }
  }

  public ViewUpdater(DataObserver dataObserver, int value, int kind) {
    this.kind = kind;
    this.target = dataObserver;
    this.value = value;
  }
}
