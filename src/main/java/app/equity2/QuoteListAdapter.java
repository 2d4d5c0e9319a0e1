package app.equity2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.base.ObserverRegistry;
import app.equity.view.ViewClickListener;
import app.model2.OrderField;
import app.quote3.Quote2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.table.SectionListAdapter;
import app.trade.FeatureConfig;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import java.util.ArrayList;

/**
 * Equity quote list adapter
 */

public final class QuoteListAdapter extends SectionListAdapter
{
	public OrderField sortField;
	public final ArrayList keys;
//##############################################################################
	public QuoteListAdapter(Activity aContext, TCCustListView listView) {
		super(aContext, listView);
		new ArrayList();
		keys = new ArrayList();
		new ArrayList();
	}
//##############################################################################

	@Override public final int getSectionCount() { return 1; }
	/**
	 * There is one section, and its rows are the quote keys.
	 */
	@Override public final int getRowCount(int nSection) { return keys.size(); }
	/**
	 * One extra position for the single section header, so 3 keys give a count of 4.
	 */
	@Override public final int getCount() { return keys.size() + 1; }
	@Override public final Object getItem(int position) { return position == 0 ? null : keys.get(position - 1); }
	@Override public final int getViewTypeCount() { return 2; }
	/**
	 * Position 0 is the header (type 0) and every other position is a row (type 1), matching the
	 * two view types declared above.
	 */
	@Override public final int getItemViewType(int position) { return position == 0 ? 0 : 1; }
	@Override public final View getSectionHeaderView(int sectionIndex, View convertView, ViewGroup parent)
	{
		// A recycled header view carries its holder as its tag; a new view, or one without a tag,
		// gets a fresh holder and layout.
		HeaderViewHolder holder = convertView != null ? (HeaderViewHolder)convertView.getTag(): null;
		if (holder == null)
		{
			holder = new HeaderViewHolder(activity, parent);
			ViewGroup cellView = (ViewGroup)holder.activity.getLayoutInflater().inflate(LayoutRes.equity_hk_header_ctrl, holder.cellView, false);
			// Attach custom ViewHolder
			holder.cellHolder.view = cellView;
			// Tagging the view hands this holder back when the view is recycled into a later call.
			cellView.setTag(holder);
			// Link the custom table cells with corresponding views
			holder.cells.nameText = (TextView)cellView.findViewById(IdRes.txt_Name);
			holder.cells.priceText = (TextView)cellView.findViewById(IdRes.txt_Price);
			holder.cells.otherText = (TextView)cellView.findViewById(IdRes.txt_Other);
			holder.cells.separator = cellView.findViewById(IdRes.viewSep);
			// Apply custom table to table view
			convertView = holder.getCellView();
		}
		// Update view with data
		holder.sortField = this.sortField;
		holder.lastRow = sectionIndex;
		// onMeasured reads sortField to label the third header column, so sortField must be
		// assigned before this call.
		holder.onMeasured(this.appState.language);
		holder.onDataChanged(this.appState.theme);
		return convertView;
	}
//@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@
	@Override public final View getRowView(ViewGroup parent, View convertView, int columnIndex, int rowIndex)
	{
		// A recycled row view returns its existing holder, listeners and cell bindings, so only
		// the data below is refreshed.
		RowViewHolder holder = convertView != null ? (RowViewHolder)convertView.getTag(): null;
		if (holder == null)
		{
			// Create a new cell view, with a custom view holder
			holder = new RowViewHolder(activity, parent);
			ViewGroup cellView = (ViewGroup)holder.context.getLayoutInflater().inflate(LayoutRes.equity_hk_row_ctrl, holder.parentView, false);
			// Tie ViewHolder and view to each other
			holder.cellHolder.view = cellView;
			cellView.setTag(holder);
			// Link the custom table cells with corresponding views
			holder.cellViews.a = (Button)cellView.findViewById(IdRes.btn_Price);
			holder.cellViews.b = (CustButton)cellView.findViewById(IdRes.btn_Other);
			holder.cellViews.c = (TextView)cellView.findViewById(IdRes.txt_Exchg);
			holder.cellViews.d = (TextView)cellView.findViewById(IdRes.txt_Name);
			holder.cellViews.e = (TextView)cellView.findViewById(IdRes.txt_Symbol);
			holder.cellViews.f = (TextView)cellView.findViewById(IdRes.txt_Other);
			holder.cellViews.g = (TextView)cellView.findViewById(IdRes.txt_Price);
			holder.cellViews.h = cellView.findViewById(IdRes.viewSep);
			// Check whether action buttons are available
			if (holder.cellViews.a != null)
			{
				// Set action listener on the price button
				if (FeatureConfig.isStandardTrade()) {
					((Button)holder.cellViews.a).setOnClickListener(new ClickHandler(holder, 0));
				}
				// Disable the price button otherwise
				else {
					((Button)holder.cellViews.a).setClickable(false);
				}
			}
			// The second button reports its clicks through a TableClickListener with request id 1.
			if (holder.cellViews.b != null) {
				((CustButton)holder.cellViews.b).setOnClickListener(new ClickHandler(holder, 1));
			}
			// Make row view as clickable element, set a row click handler
			cellView.setOnClickListener(new ViewClickListener(1, holder));
			// Apply custom table to table view
			convertView = holder.getCellView();
		}
		// Update view with data
		holder.sortField = this.sortField;
		holder.columnIndex = columnIndex;
		holder.rowIndex = rowIndex;
		// This repaints with whatever quote the holder still has, or with empty values when it has
		// none; the row's own quote is bound below.
		holder.refreshCells();
		holder.applyHighlight(this.appState.theme);
		// Update cell data
		if (keys != null && keys.size() > 0)
		{
			// keys holds RIC strings, and rowIndex must be within its bounds.
			String ric = (String)keys.get(rowIndex);
			Quote2 quote = this.settings.getQuote(ric, true);
			// A recycled holder is still registered on its previous quote, so it unregisters
			// before rebinding and stops getting that quote's notifications.
			if (holder.quote != null) {
				holder.quote.unregister(holder);
				holder.quote = null;
			}
			// When no quote is found, the holder stays unbound and the second refresh falls back
			// to an empty Quote2. Otherwise the column list is reset before being passed to
			// addObservers as the fields to observe.
			if (quote != null)
			{
				// Hold on to underlying quote instance
				holder.quote = quote;
				// Reset cell holder state
				holder.initColumns();
				// Tie cell holder to underlying quote instance
				((ObserverRegistry)holder.quote).addObservers(holder, holder.columns);
			}
			// Update static cell data
			holder.refreshCells();
		}
		return convertView;
	}
}
