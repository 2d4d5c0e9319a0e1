/*
 * Runnable that delivers one int value to a screen, where kind chooses the target's type and what
 * value means. Kind 0 uses it as a table header position, 1 as a tab index, 2 as a View visibility
 * constant, and 4 as a count of search results. Any other kind uses it as a height in pixels. The
 * constructor takes the value first and the kind second. A target of the wrong type for its kind
 * throws ClassCastException when run is called.
 */
package app.table;

import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.equity.view.PageChangeListener;
import app.accountselector.CashTransferFragment;
import app.accountselector.ConfirmViews;
import app.model2.DisplayMode;
import app.portfolio.PortfolioDerivativesFragment;
import app.settings2.SystemInfoFragment;

public final class DeferredTask implements Runnable {
	public final int kind;
	public final Object target;
	public final int value;
	
	public DeferredTask(int value, int kind,Object target) {
		this.kind = kind;
		this.target = target;
		this.value = value;
	}
	
	@Override
	public final void run() {
		switch (kind) {
		case 0:
			TableViewHolder viewHolder = (TableViewHolder) target;
			TCTableBaseView tableView = viewHolder.tableView;
			// Binds the table's header for position value, using the adapter the table holds when
			// the task runs.
			TCTableBaseView.bindHeader(tableView, tableView.adapter, value);
			return;
			
		case 1:
			PageChangeListener listener = (PageChangeListener) target;
			PortfolioDerivativesFragment fragment = (PortfolioDerivativesFragment) listener.owner;
			int defaultTabIndex = PortfolioDerivativesFragment.DEFAULT_INDEX;
			// Switches the portfolio fragment reached through the listener's owner to tab value.
			fragment.setTabIndex(value);
			return;
			
		case 2:
			SystemInfoFragment sysInfoFragment = (SystemInfoFragment) target;
			View syncOrderBookButton = sysInfoFragment.syncOrderBookButton;
			if (syncOrderBookButton != null) {
				// value must be View.VISIBLE, INVISIBLE or GONE. The button and its separator get
				// the same value, so they show or hide together.
				syncOrderBookButton.setVisibility(value);
			}
			View syncOrderBookSeparator = sysInfoFragment.syncOrderBookSeparator;
			if (syncOrderBookSeparator != null) {
				syncOrderBookSeparator.setVisibility(value);
			}
			return;
			
		case 4: {
			// The stock search's total caption, e.g. "label: 25" (value is the match count).
			app.stocksearch.StockSearchFragment search = (app.stocksearch.StockSearchFragment) target;
			search.showText(search.views.captionText, String.format(java.util.Locale.US, "%s: %d",
					app.util.AppHelper.getStringRes(app.res.StringRes.LBL_STOCK_SEARCH_RESULT), Integer.valueOf(value)));
			return;
		}

		// Other kinds need a CashTransferFragment.
		default:
			CashTransferFragment cashTransferFragment = (CashTransferFragment) target;
			int factor = CashTransferFragment.DEFAULT_MODE;
			DisplayMode displayModeCon = cashTransferFragment.presentation;
			// Only presentations other than Popover and Full get the new height. In those two
			// modes the root keeps its current height.
			if (displayModeCon != DisplayMode.Popover && displayModeCon != DisplayMode.Full) {
				ConfirmViews confirmViews = cashTransferFragment.views;
				View rootView = confirmViews.rootView;
				if (rootView != null) {
					// The cast expects rootView to sit in a RelativeLayout. The changed params are
					// set back on the view so the new height is laid out.
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
					lp.height = value;
					confirmViews.rootView.setLayoutParams(lp);
				}
			}
		}
	}
}
