/*
 * Click listener shared by several screens, where kind sets how target is cast and which action
 * runs. Kind 0 calls attachListener on a BrowserFragment, 1 moves a row to its next sort column, 2
 * refreshes an EquityUsFragment, and 3 selects the local index category. Kind 4 starts a password
 * reset, 5 turns an order detail pager to its second page, and 6 resets an equity ticket before
 * attaching its listener. Any other kind sends a Report action to a SystemInfoFragment's menu
 * listener. If target does not match the kind, onClick throws ClassCastException.
 */
package app.table;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

import app.auth.DerivativesLoginFragment;
import app.base.DataObserver;
import app.equity.us.EquityUsFragment;
import app.equity2.RowViewHolder;
import app.index.IndexMode;
import app.index.IndexFragment;
import app.model2.OrderField;
import app.orderdetail.OrderDetailFragment;
import app.settings2.SystemInfoFragment;
import app.ticket2.EquityTicketFragment;
import app.ui5.MenuAction;
import app.ui5.MenuActionListener;
import app.ui5.WorkspaceFragment;

public final class ClickHandler implements View.OnClickListener {
	public final int kind;
	public final DataObserver target;
	
    public ClickHandler(DataObserver target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    // The kind selects which target type the click is dispatched to.
    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                WorkspaceFragment frag1 = (BrowserFragment) target;
                int clickDebounceMs = BrowserFragment.DEFAULT_MODE;
                frag1.attachListener();
                return;
            case 1:
                RowViewHolder holder1 = (RowViewHolder) target;
                ArrayList columnDescriptors = holder1.visibleColumns;
                // nextOption works out the next sort column from the current one and the visible
                // columns. The result is stored on the holder before onClick, so the holder
                // already has the new column when the listener is told.
                OrderField nextColumnId = TableCellView.nextOption(holder1.sortField, columnDescriptors);
                holder1.sortField = nextColumnId;
                holder1.onClick(view, nextColumnId); // the row hands the sort column to its table listener
                return;
            case 2:
                EquityUsFragment view2 = (EquityUsFragment) target;
                int retryDelayMs = WorkspaceFragment.s_bInitData;
                view2.onRefresh();
                return;
            case 3:
                IndexFragment frag3 = (IndexFragment) target;
                Object maxRetries = IndexFragment.indexListColumns; // class-init read
                frag3.selectCategory(IndexMode.LOCAL_INDEX);
                return;
            case 4:
                DerivativesLoginFragment frag4 = (DerivativesLoginFragment) target;
                int delta = DerivativesLoginFragment.STATE_NONE;
                frag4.onResetPasswordClick(view);
                return;
            case 5:
                OrderDetailFragment frag5 = (OrderDetailFragment) target;
                ViewPager2 pager = frag5.views.pager;
                if (pager != null) {
                    // Index 1 is the pager's second page. A null pager makes the click do nothing.
                    pager.setCurrentItem(1);
                }
                return;
            case 6:
                EquityTicketFragment frag6 = (EquityTicketFragment) target;
                int limit = EquityTicketFragment.DEFAULT_TAB_INDEX;
                // The finished flag, the confirmed symbol and the quote are all cleared before
                // attachListener runs, so it sees the reset state.
                frag6.isFinished = false;
                frag6.confirmedSymbol = null;
                frag6.setQuote(null);
                frag6.attachListener();
                return;
            default:
                SystemInfoFragment frag7 = (SystemInfoFragment) target;
                int filter = SystemInfoFragment.DEFAULT_INDEX;
                MenuActionListener listener = frag7.menuListener;
                // With no menu listener set, the click is ignored.
                if (listener != null) {
                    listener.onMenuAction(MenuAction.Report);
                }
                return;
        }
    }
}
