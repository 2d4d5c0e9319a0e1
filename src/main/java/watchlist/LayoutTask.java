/*
 * Applies one layout change for one of three kinds of observer, chosen by mode, casting the target
 * to the matching class. The meaning of value depends on mode: a pixel margin, a selection index,
 * or a height. WatchlistRow.setFilters hands instances to AppHelper.runOnUiThread, so the view
 * changes run there.
 */
package watchlist;

import android.view.View;
import android.widget.RelativeLayout;

import app.base.DataObserver;

import app.orders.EquityTradeHistoryFragment;

import app.trade.quote.QuoteHKFragment;

import app.model2.DisplayMode;

import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

public final class LayoutTask implements Runnable
{
	public final int value;
	public final DataObserver target;
	public final int mode;

	public LayoutTask(DataObserver tgt, int margin, int type)
	{
		mode = type;
		target = tgt;
		value = margin;
	}

	@Override
	public void run()
	{
		switch (mode)
		{
		// Hides the exchange label when either filter flag is set, and shifts the name text by
		// value, which setFilters derives from 10 or 25 resource units.
		case 0:	// WatchlistRow
			{
				WatchlistRow cell = (WatchlistRow) target;

				int showState = cell.useVolume || cell.useOpenInterest ?
						View.GONE : View.VISIBLE;
		    	if (cell.rowViews.exchangeText != null)
		    		cell.rowViews.exchangeText.setVisibility(showState);

				if (cell.rowViews.nameText != null)
				{
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)
							cell.rowViews.nameText.getLayoutParams();
					p.leftMargin = value;
					cell.rowViews.nameText.setLayoutParams(p);
				}
			}
			break;
		case 1:	// EquityTradeHistoryFragment
			{
				EquityTradeHistoryFragment frag = (EquityTradeHistoryFragment) target;
				if (frag.views.actionViewB != null)
				{
	                ((UCTextSelectView) frag.views.actionViewB).setSelected(value);
				}
			}
			break;
		default:
			{	// QuoteHKFragment
				QuoteHKFragment frag = (QuoteHKFragment) target;
		        // Popover and full presentations move the refresh layout's bottom margin by value;
		        // any other presentation sets the content view's height instead.
		        if (frag.presentation == DisplayMode.Popover || frag.presentation == DisplayMode.Full)
		        {
		            if (frag.views.refreshLayout != null)
		            {
		                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)
		                		frag.views.refreshLayout.getLayoutParams();
		                p.bottomMargin = value;
		                frag.views.refreshLayout.setLayoutParams(p);
		            }
		        }
		        else if (frag.views.contentView != null)
		        {
		            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)
		                    frag.views.contentView.getLayoutParams();
		            p.height = value;
		            frag.views.contentView.setLayoutParams(p);
		        }
			}
			break;
		}
	}
}
