package app.chart.ui;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.order.ui.OrderItemView;
import app.entry.EntryFragment;
import app.entry.EntryViews;
import app.order.OrderFragment;
import app.order.OrderViews;
import app.res.StringRes;
import app.ui5.BottomAreaViews;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

/**
 * Runs one of five UI updates on the main thread, chosen by action. The target must be the
 * fragment type that action casts to, or run throws ClassCastException.
 */
public final class ChartUpdateTask implements Runnable {
   public final int action;
   public final Object target;
   public final boolean flag;

   @Override
   public final void run() {
      switch(this.action) {
         case 0:
            // With flag false nothing happens, so onDataLoaded(data, false) only stores the
            // pending data.
            if (this.flag) {
               ChartFragment chartFragment = (ChartFragment) this.target;
               if (chartFragment.isResumed()) {
                  chartFragment.applyPendingChart();
               }
            }
            return;
         case 1: {
            // Detaches the overlay view, then re-attaches it in front of its anchor when requested
            WorkspaceFragment fragment = (WorkspaceFragment) this.target;
            BottomAreaViews views = fragment.toolbarViews;
            ViewGroup container = views.bodyLayout;
            // Falls back to the fragment's root view, which ChartFragment stores in leftButton.
            if (container == null) {
               container = (ViewGroup) views.leftButton;
            }
            View overlay = fragment.overlayView;
            if (overlay == null || container == null) {
               return;
            }

            // With flag false the overlay is always detached. With flag true it is detached only
            // when it sits under some other parent, so the step below can re-add it to the
            // container.
            if (!this.flag || overlay.getParent() != null && fragment.overlayView.getParent() != container) {
               fragment.overlayView.getClass();
               ViewGroup parent = (ViewGroup) fragment.overlayView.getParent();
               if (parent != null) {
                  parent.removeView(fragment.overlayView);
               }
            }

            if (this.flag && fragment.overlayView.getParent() == null) {
               // -1 is MATCH_PARENT for both width and height.
               ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
               // If the anchor is not a child, indexOfChild returns -1 and addView appends the
               // overlay at the end.
               int index = container.indexOfChild(fragment.overlayAnchor);
               container.addView(fragment.overlayView, index, params);
               fragment.overlayView.getClass();
            }
            return;
         }
         case 2: {
            OrderFragment order = (OrderFragment) this.target;
            order.applySelection(order.selection);
            order.refreshFields();
            order.refreshButtons(true);
            order.refreshLabels();
            OrderViews orderViews = order.views;
            CustEditText quantityField = orderViews.quantityField;

            if (quantityField != null) {
              quantityField.setCapText(this.flag ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE);
              orderViews.quantityField.setPlaceHolder(this.flag ? "" : AppHelper.getStringRes(StringRes.LBL_QTY));
            }

            // The lot label is used unless shareUnitMode is on; only then does flag choose
            // contracts or shares.
            order.setLabelText(orderViews.unitLabel, WorkspaceFragment.shareUnitMode ? (this.flag ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.LBL_SHARE) : StringRes.BTN_TAB_LOT);
            return;
         }
         case 3: {
            View submitButton = ((OrderItemView) this.target).cells.amendButton;
            if (submitButton != null) {
               submitButton.setEnabled(this.flag);
            }
            return;
         }
         // Covers every action other than 0 to 3. Each control is enabled only when both flag and
         // the entry's inputEnabled are true.
         default: {
            EntryFragment entry = (EntryFragment) this.target;
            CustEditText inputField = entry.views.inputField;

            if (inputField != null) {
               inputField.setEnabled(this.flag && entry.inputEnabled);
            }

            EntryViews entryViews = entry.views;
            View actionView = entryViews.actionView;

            if (actionView != null) {
               actionView.setEnabled(this.flag && entry.inputEnabled);
            }

            View leftButton = entryViews.leftButton;
            if (leftButton != null) {
               leftButton.setEnabled(this.flag && entry.inputEnabled);
            }

            View rightButton = entryViews.rightButton;
            if (rightButton != null) {
               rightButton.setEnabled(this.flag && entry.inputEnabled);
            }
            return;
         }
      }

   }

   /**
    * Arguments come in a different order from the fields: target, flag, action.
    */
   public ChartUpdateTask(Object target, boolean flag, int action) {
      this.action = action;
      this.target = target;
      this.flag = flag;
   }
}
