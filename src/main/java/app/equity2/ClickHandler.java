/*
 * Routes a click to one of several screens, chosen by the integer case id fixed at construction.
 * onClick casts the stored observer to the type that branch expects, so the observer and id given
 * to the constructor must match, or the click throws ClassCastException. Cases 0 and 1 are the
 * price and other buttons that QuoteListAdapter wires on a RowViewHolder. Cases 2 to 5 each drive
 * one fragment, and every other id goes to the system info branch.
 */
package app.equity2;

import android.view.View;
import android.view.ViewGroup;


import app.action.BaseRecord;
import app.auth.DerivativesLoginFragment;
import app.base.DataObserver;
import app.cell.ChannelHolder;
import app.cell.ItemAddTask;
import app.model2.OrderField;
import app.orderdetail.OrderDetailFragment;
import app.galratix.GalraTixFragment;
import app.settings2.SystemInfoFragment;
import app.splash.ViewUpdateTask;
import app.table.TableCellView;
import app.ticket2.EquityTicketFragment;
import app.ui5.MenuAction;
import app.util.AppHelper;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;

/**
 *  On click handler
 */

public final class ClickHandler implements View.OnClickListener
{
	/**
	 * Any value other than 0 to 5, negative ones included, takes the default branch.
	 */
	public final int caseId;
	public final DataObserver target;
//##############################################################################
	public ClickHandler(DataObserver observer, int requestId) {
		caseId = requestId;
		target = observer;
	}
//##############################################################################
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener
	 */
	@Override public final void onClick(View view)
	{
		switch (caseId)
		{
			case 0:
				// The price button passes Nominal as the clicked field.
				RowViewHolder rowHolder = (RowViewHolder)target;
				rowHolder.onClick(view, OrderField.Nominal);
				break;
			case 1:
				RowViewHolder equityPanel = (RowViewHolder)target;
				ArrayList items = equityPanel.visibleColumns;
				// The field that TableCellView.nextOption returns for the current sort field and
				// visible columns is stored on the holder first, then passed to onClick, so the
				// next click starts from the new field.
				equityPanel.onClick(view, equityPanel.sortField = TableCellView.nextOption(equityPanel.sortField, items));
				break;
			case 2: // ###### Open account selector panel ######
				DerivativesLoginFragment loginFragment = (DerivativesLoginFragment)target;
				if (loginFragment.accountSelector != null)
				{
					// The selector is refreshed before the overlay opens, so it shows current
					// content. The row update is posted to the entry view, so it runs on a later
					// UI pass, after the overlay is open.
					loginFragment.accountSelector.onPopoverData(null); // Refresh view content
					loginFragment.openOverlay(loginFragment.accountSelector);
					// Update view selector row data
					((ViewGroup)loginFragment.entryCache.target).post(new ViewUpdateTask(2, loginFragment));
				}
				break;
			case 3: // ###### Store new quota usage type ######
				GalraTixFragment usageSelector = (GalraTixFragment)target;
				// Nothing happens without a selected usage record. The record is added in the
				// background only when a cache exists, but the dialog is dismissed in both cases.
				if (usageSelector.usageInfo != null)
				{
					ChannelHolder iCache = usageSelector.cache;
					if (iCache != null)
					{
						BaseRecord usageInfo = usageSelector.usageInfo; 
						AppHelper.runInBackground(new ItemAddTask(iCache, true, usageInfo));
					}
					usageSelector.postDismiss();
				}
				break;
			case 4: // ###### Navigate back to order detail item list
				OrderDetailFragment orderDetailFragment = (OrderDetailFragment)target;
				// Returns the pager to its first page and scrolls the table back to its first row.
				// Each step is skipped when its view is absent.
				if (orderDetailFragment.views.pager != null) {
					orderDetailFragment.views.pager.setCurrentItem(0);
				}
				if (orderDetailFragment.tableHelper != null) {
					((TCTableBaseView)orderDetailFragment.tableHelper.tableHolder.table).scrollToPosition(0, false);
				}
				break;
			case 5: // ###### Switch to the second tab page
				EquityTicketFragment equityTicketFragment = (EquityTicketFragment)target;
				// Page index 1 is the second tab. The positions table header is hidden along with
				// the switch.
				if (equityTicketFragment.views.viewPager != null) {
					equityTicketFragment.views.viewPager.setCurrentItem(1);
				}
				if (equityTicketFragment.positionsTable != null) {
					equityTicketFragment.positionsTable.setHeaderVisible(false);
				}
				break;
			default:
				// Reached for every unmatched id. It sends the Diagnostic action only when a menu
				// listener is set.
				SystemInfoFragment statusRowPanel = (SystemInfoFragment)target;
				int position = SystemInfoFragment.DEFAULT_INDEX;
				if (statusRowPanel.menuListener != null) {
					statusRowPanel.menuListener.onMenuAction(MenuAction.Diagnostic);
				}
		}
	}
//##############################################################################
}
