/*
 * Applies one of three UI changes, chosen by mode, when posted to the UI thread. Mode 0 shows or
 * hides a derivatives ticket's detail rows, stacks the visible ones under each other and sends
 * their summed height to the parent ticket's frame. Mode 1 sets a fundamentals label's text and
 * visibility. Any other mode sets an image's activated state and starts its animation.
 */
package app.ticket;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.base.EmptyFragment;
import app.fundamental.FundamentalFragment;
import app.util.AppHelper;
import android.view.View;

public final class LayoutUpdater
        implements Runnable {
  public final EmptyFragment owner;
  public final boolean flag;
  public final Object data;
  /**
   * owner, flag and data mean different things in each mode, and the constructor fixes all four.
   */
  public final int mode;

  @Override
  public final void run() {
    // Only modes other than 0 and 1 reach default; case 1 is empty and falls through to the label
    // code after the switch.
    switch (this.mode) {
      default: {
        ImageView imageView = (ImageView) this.data;
        if (imageView != null) {
          imageView.setActivated(this.flag);
          // The cast expects the image's drawable to be a StateListDrawable. getCurrent returns
          // the drawable for the state set just above, so the animation started is the one for the
          // new activated state.
          StateListDrawable stateListDrawable = (StateListDrawable) imageView.getDrawable();
          Drawable drawable = stateListDrawable.getCurrent();
          if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
          }
        }
        return;
      }
      case 0: {
        TicketDerivativesFragment fragment = (TicketDerivativesFragment) this.owner;
        boolean hideDetails = this.flag;
        // Stacks the visible panels below each other and sums up their heights.
        int belowId = 0;
        int totalHeight = 0;
        if (fragment.views.extraContainer != null) {
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.views.extraContainer.getLayoutParams();
          totalHeight += fragment.views.extraContainer.getHeight() + layoutParams.topMargin;
          // belowId holds the id of the last view counted, so each caption shown further down is
          // placed directly under the one before it.
          belowId = fragment.views.extraContainer.getId();
        }
        if (fragment.views.qtyPanel != null) {
          RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.views.qtyPanel.getLayoutParams();
          totalHeight += fragment.views.qtyPanel.getHeight() + layoutParams.topMargin;
          belowId = fragment.views.qtyPanel.getId();
        }
        // Captions add height only while they are shown. For example, with details hidden and no
        // price, extra 100 plus margin 10 and quantity 60 plus margin 5 total 175.
        if (fragment.views.avgPriceCaption != null) {
          fragment.views.avgPriceCaption.setVisibility(hideDetails ? View.GONE : View.VISIBLE);
          if (!hideDetails) {
            ((RelativeLayout.LayoutParams) fragment.views.avgPriceCaption.getLayoutParams()).addRule(RelativeLayout.BELOW, belowId);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.views.avgPriceCaption.getLayoutParams();
            totalHeight += fragment.views.avgPriceCaption.getHeight() + layoutParams.topMargin;
            belowId = fragment.views.avgPriceCaption.getId();
          }
        }
        if (fragment.views.balancePanel != null) {
          fragment.views.balancePanel.setVisibility(hideDetails ? View.GONE : View.VISIBLE);
        }
        if (fragment.views.profitCaption != null) {
          fragment.views.profitCaption.setVisibility(hideDetails ? View.GONE : View.VISIBLE);
          if (!hideDetails) {
            ((RelativeLayout.LayoutParams) fragment.views.profitCaption.getLayoutParams()).addRule(RelativeLayout.BELOW, belowId);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.views.profitCaption.getLayoutParams();
            totalHeight += fragment.views.profitCaption.getHeight() + layoutParams.topMargin;
            belowId = fragment.views.profitCaption.getId();
          }
        }
        if (fragment.views.invertPanel != null) {
          fragment.views.invertPanel.setVisibility(hideDetails ? View.GONE : View.VISIBLE);
        }
        // Multiplier visibility follows priceAvailable, which updatePositionPrice sets, not
        // hideDetails, so this row can appear while the detail rows are hidden.
        if (fragment.views.multiplierContainer != null) {
          fragment.views.multiplierContainer.setVisibility(fragment.priceAvailable != false ? View.VISIBLE : View.GONE);
          if (fragment.priceAvailable != false) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment.views.multiplierContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.BELOW, belowId);
            fragment.views.multiplierContainer.setLayoutParams(layoutParams);
            int height = fragment.views.multiplierContainer.getHeight();
            totalHeight += layoutParams.topMargin + height;
          }
        }
        DerivativesTicketFragment parent = fragment.parentFragment;
        if (parent != null) {
          TicketDerivativesFragment simpleFragment = parent.simpleFragment;
          if (simpleFragment != null) {
            // This needs a parent with a simple fragment. The frame never drops below 280, so the
            // 175 above becomes 280, while 400 stays 400.
            parent.rowViews.compositeCtrl.setFrameHeight(simpleFragment, Math.max(280, totalHeight));
          }
        }
        return;
      }
      case 1:
    }
    // Mode 1: data must be the label String, and flag chooses VISIBLE or GONE.
    FundamentalFragment fragment = (FundamentalFragment) this.owner;
    boolean visible = this.flag;
    String string = (String) this.data;
    if (fragment.views.labelText != null) {
      fragment.views.labelText.setText(string);
      fragment.views.labelText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public LayoutUpdater(EmptyFragment emptyFragment, Object data, boolean flag, int mode) {
    this.mode = mode;
    this.owner = emptyFragment;
    this.data = data;
    this.flag = flag;
  }

  /**
   * updateLayout uses this constructor; it fixes mode 0, whose branch never reads data.
   */
  public LayoutUpdater(TicketDerivativesFragment ticketDerivativesFragment, boolean flag, Fragment fragment) {
    this.mode = 0;
    this.owner = ticketDerivativesFragment;
    this.flag = flag;
    this.data = fragment;
  }
}
