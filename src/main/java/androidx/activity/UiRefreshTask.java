/*
 * Runs one UI update on target, with kind choosing both the action and the type target must have;
 * each case casts target to that type, so a mismatched pair throws ClassCastException when run.
 * The task holds only its two final fields and keeps no state between runs. Every listed case
 * returns right after its work, so exactly one branch runs. A kind with no label of its own, such
 * as 0 or 8, falls to the default branch, which treats target as an AnnotationView.
 */
package androidx.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

import annotations.AnnotationView;
import app.auth.OtpFragment;
import app.equity.view.MainFragment;
import app.model2.OrderField;
import app.news.NewsFragment;
import app.order.confirm.TicketFragment;
import app.rightsub.RightSubTicketFragment;
import app.rightsub.RightSubTicketFormFragment;
import app.rightsub.TicketConfirmRow;
import app.settings2.SelectAccountFragment;
import app.trade.ui.MelbeLioFragment;
import app.trade.view.PendingTransFragment;
import app.transactions.TransactionsFragment;
import app.ui.pairdata.PairDataView;
import pelvavio.PelvaVioFragment;

/**
 * UI task (kind, target) posted by its owner; kind picks the owner's action.
 */
public final class UiRefreshTask implements Runnable {
    /**
     * Picks the branch in run; any value other than the listed case labels reaches the default
     * branch.
     */
    public final int kind;
    /**
     * Its runtime type must match the cast of the branch that kind selects; most branches use it
     * without a null check.
     */
    public final Object target;

    public UiRefreshTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4:
                // Attached: the key area takes the height of the current pad type.
                TCUCNumPadView.updateMidLayout((TCUCNumPadView) target);
                return;
            case 5: {
                // Rebuilds the menu buttons from visibleItems, each right of the previous one.
                UCMenuView menu = (UCMenuView) target;
                // Clearing first stops buttons from an earlier pass from piling up; the divider is
                // added back ahead of the buttons because removeAllViews removed it too.
                menu.removeAllViews();
                menu.addView(menu.divider);
                // previous starts as null, so the first button is placed with no left neighbour;
                // each new button then becomes the anchor for the next. With three visible items,
                // button 1 is placed after button 0 and button 2 after button 1.
                Button previous = null;
                for (int i = 0; i < menu.visibleItems.size(); i++) {
                    previous = UCMenuView.createMenuButton(menu, menu.visibleItems.get(i), i, previous);
                    menu.addView(previous);
                }
                return;
            }
            case 6:
                // Ticks loaded: date labels on, chart redrawn, and the next pass may run.
                ((UCChartMiniView) target).updateChartModifiers();
                ((UCChartMiniView) target).updatePending = false;
                return;
            case 7:
                ((MainFragment) target).updateLayout();
                return;
            case 9: {
                // The code was accepted: the OTP page closes.
                OtpFragment page = (OtpFragment) target;
                // With no listener set, nothing is closed and the task does nothing else.
                if (page.listener != null) {
                    page.listener.closeOverlay();
                }
                return;
            }
            case 10:
                ((MelbeLioFragment) target).refreshAllFields();
                return;
            case 11: {
                StockPadView pad = (StockPadView) target;
                ((CustEditText) pad.views.b).setText(pad.code.toString());
                return;
            }
            case 12: {
                // Recycled views are hidden once back in their pools.
                PairDataView view = (PairDataView) target;
                // Each pool is handed to the helper together with its owning view; a pool added to
                // PairDataView needs its own call here.
                PairDataView.hideViews(view, view.notePool);
                PairDataView.hideViews(view, view.valuePool);
                PairDataView.hideViews(view, view.extraPool);
                PairDataView.hideViews(view, view.unitPool);
                PairDataView.hideViews(view, view.separatorPool);
                PairDataView.hideViews(view, view.containerPool);
                return;
            }
            case 14:
                // The rows are built again.
                ((UCOrderQueueView) target).removeAllViews();
                return;
            case 17:
                ((PelvaVioFragment) target).updateContentLayout();
                return;
            case 18:
                ((ViewGroup) ((NewsFragment) target).viewHolder.leftButton).removeAllViews();
                return;
            case 19: {
                // The indicator shows on the row of the current client only.
                SelectAccountFragment fragment = (SelectAccountFragment) target;
                String current = fragment.userSettings.currClientID;
                // Holding the accountNames lock keeps that list from changing between the size
                // check and get, provided the code that changes it locks the same object.
                synchronized (fragment.accountNames) {
                    // The loop stops at the shorter of the two lists. For example, 4 names and 3
                    // indicators visit only indices 0 to 2, so the fourth name gets no indicator.
                    for (int i = 0; i < fragment.accountNames.size() && i < fragment.groupNotations.size(); i++) {
                        NotationView indicator = (NotationView) fragment.groupNotations.get(i);
                        if (indicator != null) {
                            String name = (String) fragment.accountNames.get(i);
                            // A null or empty name or client ID never counts as selected, so when
                            // no client is current every indicator is hidden. A match needs exact,
                            // case-sensitive equality. INVISIBLE rather than GONE keeps each row's
                            // space.
                            boolean selected = !TextUtils.isEmpty(name) && !TextUtils.isEmpty(current) && name.equals(current);
                            indicator.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
                        }
                    }
                }
                return;
            }
            case 20: {
                PendingTransFragment fragment = (PendingTransFragment) target;
                // If tableView is not there yet, the loading flag is not applied.
                if (fragment.tableView != null) {
                    fragment.tableView.setLoading(fragment.isLoading);
                }
                return;
            }
            case 21: {
                TicketConfirmRow row = (TicketConfirmRow) target;
                ((TextView) row.viewHolder.b).setText(row.text);
                return;
            }
            case 22:
                // The security key is cleared with the page.
                ((CustEditText) ((RightSubTicketFragment) target).viewHolder.categoryView).setText("");
                return;
            case 23: {
                RightSubTicketFormFragment fragment = (RightSubTicketFormFragment) target;
                // Field values are refreshed only when a ticket exists, but buying power is
                // refreshed either way.
                if (fragment.ticket != null) {
                    for (OrderField field : fragment.subFields) {
                        fragment.updateFieldValue(field, fragment.ticket);
                    }
                }
                fragment.refreshBuyingPower();
                return;
            }
            case 24:
                ((TicketFragment) target).updateSymbolState();
                return;
            case 25:
                // A choice was made: the picker closes.
                ((TransactionsFragment) target).closeOverlay();
                return;
            default: {
                // This is the default branch for every unlisted kind. The adorner layer is cast to
                // View and repainted only if it exists.
                View layer = (View) ((AnnotationView) target).getAdornerLayer();
                if (layer != null) {
                    layer.invalidate();
                }
            }
        }
    }
}
