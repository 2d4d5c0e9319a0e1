/*
 * Shows or hides groups of views, or applies state tied to a single flag, for one of seven targets
 * picked by mode. The target is cast to the class that matches the mode, so mode and target must
 * agree or run throws ClassCastException. Most modes turn hidden into GONE or VISIBLE; others use
 * it as a loading, enabled or contract-count flag. WatchlistAdapter posts mode 0 through
 * AppHelper.runOnUiThread.
 */
package watchlist;

import android.view.View;

import app.order.confirm.OrderTicketFragment;
import app.order.confirm.TicketFragment;

import app.ui.QuoteViewHolder;
import app.ui.QuoteVNFragment;

import app.res.StringRes;

import app.order.ui.OrderItemView;

import app.quote.TopRankFragment;

import app.accountselector.CashTransferFormFragment;

import app.orders.OrderCellHolder;

import app.ui5.WorkspaceFragment;

import app.util.AppHelper;

public final class VisibilityTask implements Runnable
{
	public final boolean hidden;
	public final Object target;
	public final int mode;

	public VisibilityTask(Object tgt, boolean value, int type)
	{
		mode = type;
		target = tgt;
		hidden = value;
	}

	@Override
	public void run()
	{
		int showState = hidden ? View.GONE : View.VISIBLE;

		switch (mode)
		{
		case 0:	// Watchlist HeaderHolder
			{
				HeaderHolder cell = (HeaderHolder) target;
				// There are no null checks here, so the header's price and other texts must have
				// been found in the inflated layout.
				cell.headerViews.priceText.setVisibility(showState);
				cell.headerViews.otherText.setVisibility(showState);
			}
			break;
		case 1:	// QuoteVNFragment
			{
				QuoteVNFragment frag = (QuoteVNFragment) target;
				QuoteViewHolder holder = frag.views;
				if (holder.topBar != null)
					holder.topBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
				if (holder.sideBar != null)
					holder.sideBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
				if (holder.divider != null)
					holder.divider.setVisibility(hidden ? View.GONE : View.VISIBLE);
				if (holder.footer != null)
					holder.footer.setVisibility(hidden ? View.GONE : View.VISIBLE);
				if (holder.bottomBar != null)
					holder.bottomBar.setVisibility(hidden ? View.GONE : View.VISIBLE);
				if (holder.noteView != null)
					holder.noteView.setVisibility(hidden ? View.GONE : View.VISIBLE);
	        }
			break;
		case 2:	// TopRankFragment
			{
				TopRankFragment frag = (TopRankFragment) target;
				if (frag.tableView != null)
					frag.tableView.setLoading(hidden); // the table shows loading with the page, as markBusy sets it
				frag.setLoading(hidden);
			}
			break;
		case 3:	// CashTransferFormFragment
			{
				CashTransferFormFragment frag = (CashTransferFormFragment) target;
				OrderCellHolder holder = frag.viewHolder;
				// INVISIBLE rather than GONE keeps each price field's space, so the surrounding
				// layout does not shift when these toggle.
				if (holder.bidText != null)
					holder.bidText.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
				if (holder.lastText != null)
					holder.lastText.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
				if (holder.volumeText != null)
					holder.volumeText.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
				if (holder.askText != null)
					holder.askText.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
				if (holder.changeText != null)
					holder.changeText.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
				if (holder.highText != null)
					holder.highText.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
				if (holder.lowText != null)
					holder.lowText.setVisibility(hidden ? View.VISIBLE : View.INVISIBLE);
				if (holder.panelLayout != null)
					holder.panelLayout.setVisibility(
							hidden ? View.VISIBLE : View.INVISIBLE);
			}
			break;
		case 4:	// OrderItemView
			{
				OrderItemView frag = (OrderItemView) target;
				if (frag.cells.checkButton != null)
					frag.cells.checkButton.setEnabled(hidden);
			}
			break;
		case 5:	// TicketFragment
			{
				TicketFragment frag = (TicketFragment) target;
				// Runs only when the queue view exists and either the market is open or the flag
				// is set; the reverse flag and full refresh apply only when the flag is set.
				if (frag.views.queueB != null && (frag.marketOpen || hidden))
				{
					if (hidden)
					{
						frag.views.queueB.reverse = hidden;
						frag.views.queueB.refreshAll();
					}

					android.widget.RelativeLayout.LayoutParams p =
							(android.widget.RelativeLayout.LayoutParams)
							frag.views.queueB.getLayoutParams();
					if (p != null)
					{
						// The height is 240 resource units while the market is open and 150
						// otherwise, converted by getResourceValue.
						p.height = AppHelper.getResourceValue(
								frag.marketOpen ? 240 : 150);
					}
					frag.scheduleRefresh(false);
				}
			}
			break;
		default:	// OrderTicketFragment
			{
				OrderTicketFragment frag = (OrderTicketFragment) target;
				// Reapplies the current pad mode, then refreshes side buttons, quantity hint and
				// pad before the quantity field is relabelled.
				frag.setPadMode(frag.padMode);
				frag.updateSideButtons();
				frag.updateQtyHint(true);
				frag.setupQtyPad();
				if (frag.views.inputU != null)
				{
					// A true flag labels quantity in contracts with no placeholder; false labels
					// it in shares with the quantity placeholder.
					frag.views.inputU.setCapText(hidden ? StringRes.LBL_NUM_OF_CONTRACT_S
							: StringRes.LBL_SHARE);
					frag.views.inputU.setPlaceHolder(hidden ? ""
							: AppHelper.getStringRes(StringRes.LBL_QTY));
				}

				if (frag.views.btnW != null)
				{
					// The Hong Kong setting takes precedence and selects the lot label whatever
					// the flag is.
					frag.setTextResource(frag.views.btnW, WorkspaceFragment.isHongKong ? StringRes.BTN_TAB_LOT
							: hidden ? StringRes.LBL_NUM_OF_CONTRACT_S : StringRes.BTN_TAB_SHARE);
				}
			}
			break;
		}
	}
}
