/*
 * One Runnable carries several UI updates. action picks the branch, target is cast to the type
 * that branch expects, and flag is the only other input. Action 0 applies a ChartFragment's
 * pending chart and action 1 shows or hides its settings panel. Action 2 relabels an order
 * ticket's quantity inputs, action 3 enables an order row's amend button, and any other value
 * toggles a rights-subscription form's inputs. A target of the wrong type for its action throws
 * ClassCastException when run.
 */
package app.chart.ui;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.order.ui.OrderItemView;
import app.rightsub.RightSubTicketFormFragment;
import app.rightsub.RightSubTicketViews;
import app.order.confirm.OrderTicketFragment;
import app.order.confirm.OrderTicketViews;
import app.res.StringRes;
import app.ui5.BottomAreaViews;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

public final class ChartUpdateTask implements Runnable {
   public final int action;
   public final Object target;
   public final boolean flag;

   @Override
   public final void run() {
      switch(this.action) {
         case 0:
            // onPopoverData posts flag false, so only onDataLoaded(data, true) reaches
            // applyPendingChart, and only while the fragment is resumed.
            if (this.flag) {
               ChartFragment chartFragment = (ChartFragment) this.target;
               if (chartFragment.isResumed()) {
                  chartFragment.applyPendingChart();
               }
            }
            return;
         case 1: {
            // Detaches the overlay view, then re-attaches it in front of its anchor when requested
            ChartFragment fragment = (ChartFragment) this.target;
            BottomAreaViews views = fragment.toolbarViews;
            ViewGroup container = views.bodyLayout;
            // The panel goes into bodyLayout, or into the fragment's root layout when bodyLayout
            // is null.
            if (container == null) {
               container = (ViewGroup) views.leftButton;
            }
            View overlay = fragment.settingsPanel;
            if (overlay == null || container == null) {
               return;
            }

            // Removes the panel when hiding it, or when showing it while it sits in another
            // parent, so the next step can add it to container.
            if (!this.flag || overlay.getParent() != null && fragment.settingsPanel.getParent() != container) {
               fragment.settingsPanel.getClass();
               ViewGroup parent = (ViewGroup) fragment.settingsPanel.getParent();
               if (parent != null) {
                  parent.removeView(fragment.settingsPanel);
               }
            }

            if (this.flag && fragment.settingsPanel.getParent() == null) {
               ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
               // Inserting at the setting button's index puts the panel just behind the button, so
               // the button stays visible and tappable above it; if the button is not in
               // container, the index is -1 and addView appends the panel on top.
               int index = container.indexOfChild(fragment.viewHolder.settingButton);
               container.addView(fragment.settingsPanel, index, params);
               fragment.settingsPanel.getClass();
            }
            return;
         }
         // flag true labels quantity in contracts and clears the placeholder; false labels it in
         // shares with the quantity placeholder.
         case 2: {
            OrderTicketFragment order = (OrderTicketFragment) this.target;
            order.setPadMode(order.padMode);
            order.updateSideButtons();
            order.updateQtyHint(true);
            order.setupQtyPad();
            OrderTicketViews orderViews = order.views;
            CustEditText quantityField = orderViews.inputU;

            if (quantityField != null) {
              quantityField.setCapText(this.flag ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE);
              orderViews.inputU.setPlaceHolder(this.flag ? "" : AppHelper.getStringRes(StringRes.LBL_QTY));
            }

            // The lot label is used outside Vietnam; only then does flag choose
            // contracts or shares.
            order.setTextResource(orderViews.btnW, WorkspaceFragment.isVietnam ? (this.flag ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE) : StringRes.BTN_TAB_LOT);
            return;
         }
         // flag alone decides whether the row's amend button is enabled.
         case 3: {
            View submitButton = ((OrderItemView) this.target).cells.amendButton;
            if (submitButton != null) {
               submitButton.setEnabled(this.flag);
            }
            return;
         }
         // Each input is enabled only when flag is true and the form's allowRightSub is set; a
         // missing input is skipped.
         default: {
            RightSubTicketFormFragment entry = (RightSubTicketFormFragment) this.target;
            CustEditText inputField = entry.views.priceInput;

            if (inputField != null) {
               inputField.setEnabled(this.flag && entry.allowRightSub);
            }

            RightSubTicketViews entryViews = entry.views;
            View actionView = entryViews.backButton;

            if (actionView != null) {
               actionView.setEnabled(this.flag && entry.allowRightSub);
            }

            View leftButton = entryViews.priceContainer;
            if (leftButton != null) {
               leftButton.setEnabled(this.flag && entry.allowRightSub);
            }

            View rightButton = entryViews.divider;
            if (rightButton != null) {
               rightButton.setEnabled(this.flag && entry.allowRightSub);
            }
            return;
         }
      }

   }

   public ChartUpdateTask(Object target, boolean flag, int action) {
      this.action = action;
      this.target = target;
      this.flag = flag;
   }
}
