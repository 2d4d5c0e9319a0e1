/*
 * Feeds the trade book list with one header row followed by one row per account key in rowItems.
 * Row views are recycled through the holder kept in each view's tag: a new holder inflates its
 * layout and caches its labels, while a reused one is only rebound. For content rows the adapter
 * looks up the key's Balance in the cache and moves the holder's observer registration from its
 * old Balance to the new one. It then binds every column and posts an update task to the UI
 * thread.
 */
package app.portfolio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;

import java.util.ArrayList;
import java.util.Iterator;

import app.model2.OrderField;
import app.order.AccountKey;
import app.order.Balance;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.ActionTask;
import app.table.SectionListAdapter;
import app.util.AppHelper;

/**
 * Table adapter for the trade book list.
 */
public final class TradeBookAdapter extends SectionListAdapter
{
    /**
     * Constructor.
     */
    public TradeBookAdapter(Activity a, TCCustListView list)
    {
        super(a, list);
    }

    // member variables
    public final ArrayList rowItems = new ArrayList();
    /**
     * Copied into each new row holder's useExchangeLabel, so a change affects only holders created
     * afterwards.
     */
    public boolean showHeaderRow = false;

	// override SectionListAdapter
	@Override
    public final int getSectionCount()
    {
		// single section
    	return 1;
    }
    
	@Override
	public final int getRowCount(int groupIndex)
    {
    	// group index is always 0 as we are not grouping rows
    	return rowItems.size();
    }
	
	@Override
	public final View getSectionHeaderView(int groupIndex, View convertView, ViewGroup parent)
    {
		TradeBookHeaderHolder headerView = null;
		// A recycled view carries its holder in its tag; a null tag falls through to building a
		// new holder.
		if (convertView != null)
			headerView = (TradeBookHeaderHolder)convertView.getTag();
		
		if (headerView == null)
		{
			headerView = new TradeBookHeaderHolder(activity, parent);
	        ViewGroup contentView = (ViewGroup)headerView.activity.getLayoutInflater().inflate(
	        		LayoutRes.tradebook_header, headerView.cellView, false);
	        headerView.cellHolder.view = contentView;
	        contentView.setTag(headerView);
			TextView nameLabel = (TextView)contentView.findViewById(IdRes.lbl_Name);
	        headerView.headerViews.nameLabel = nameLabel;
			TextView qtyLabel = (TextView)contentView.findViewById(IdRes.lbl_Qty);
	        headerView.headerViews.qtyLabel = qtyLabel;
			TextView priceLabel = (TextView)contentView.findViewById(IdRes.lbl_Time);
	        headerView.headerViews.timeLabel = priceLabel;
	        // convertView is replaced only in this branch; otherwise the recycled view is returned
	        // as it came in.
	        convertView = headerView.getCellView();
		}
		
		// prepare view
        headerView.lastRow = groupIndex;
        headerView.onMeasured(appState.language);
        headerView.onDataChanged(appState.theme);
		
		// bind data and return view
		return convertView;
    }
    
	@Override
	public final View getRowView(ViewGroup parent, View convertView, int groupIndex, int row)
    {
		TradeBookRowHolder cellView = null;
		if (convertView != null)
			cellView = (TradeBookRowHolder)convertView.getTag();
		
        // get data item safely
        Balance exItem = null;
        // A row index past the end of rowItems yields no key and leaves exItem null instead of
        // throwing.
        AccountKey as = row < rowItems.size() ? (AccountKey)rowItems.get(row) : null;
        if (as != null)
        	exItem = cache.getOrCreateTradeBook(as.code, as.type, as.primary, true);

		if (cellView == null)
		{
			cellView = new TradeBookRowHolder(activity, parent);
			cellView.useExchangeLabel = showHeaderRow;
	        ViewGroup contentView = (ViewGroup)cellView.context.getLayoutInflater().inflate(
	        		LayoutRes.tradebook_row, cellView.parentView, false);
	        cellView.cellHolder.view = contentView;
	        contentView.setTag(cellView);
			TextView exchgLabel = (TextView)contentView.findViewById(IdRes.lbl_Exchg);
	        cellView.cellViews.addedLabel = exchgLabel;
			TextView symbolLabel = (TextView)contentView.findViewById(IdRes.lbl_Symbol);
	        cellView.cellViews.exchangeLabel = symbolLabel;
			TextView nameLabel = (TextView)contentView.findViewById(IdRes.lbl_Name);
	        cellView.cellViews.nameLabel = nameLabel;
			TextView priceLabel = (TextView)contentView.findViewById(IdRes.lbl_Price);
	        cellView.cellViews.symbolLabel = priceLabel;
			TextView qtyLabel = (TextView)contentView.findViewById(IdRes.lbl_Qty);
	        cellView.cellViews.headerLabel = qtyLabel;
			TextView timeLabel = (TextView)contentView.findViewById(IdRes.lbl_Time);
	        cellView.cellViews.addButton = timeLabel;
	        convertView = cellView.getCellView();
		}
		
		// prepare view
        cellView.columnIndex = groupIndex;
        cellView.rowIndex = row;
        cellView.applyHighlight(appState.theme);
        
		// unregister old data
        if (cellView.rowTrade != null)
        {
        	// Each holder observes one Balance at a time. Dropping the old registration first
        	// keeps updates for the previous row from rewriting this reused view.
        	cellView.rowTrade.unregister(cellView);
        	cellView.rowTrade = null;
        }
        
        // store new data item
        if (exItem != null)
        {
        	cellView.rowTrade = exItem;
			// Column keys are rebuilt before registering, so the observer is added for the full
			// column list.
			cellView.initColumnKeys();
			cellView.rowTrade.addObservers(cellView, cellView.columnKeys);
        }
        
		// bind data and return view
        cellView.ready = false;
        // With no Balance attached, an empty Balance(0) is bound, so every cell is rewritten
        // instead of keeping the previous row's text.
        Balance tradeItem = cellView.rowTrade != null ? cellView.rowTrade : new Balance(0);
        // Locks the same list that initColumnKeys locks, so the loop cannot see a half-rebuilt key
        // list.
        synchronized(cellView.columnKeys)
        {
	        for (Iterator it = cellView.columnKeys.iterator(); it.hasNext();)
	            cellView.bindRowCells((OrderField)it.next(), tradeItem);
        }
        AppHelper.runOnUiThread(new ActionTask(10, cellView));
		return convertView;
    }
    
	/**
     * Returns data item at specified index. 
     */
	@Override
	public final Object getItem(int index) 
    {
		// position 0 is the header row and has no data item
		return index == 0 ? null : rowItems.get(index - 1);
    }

	@Override
	public final int getViewTypeCount() 
	{
		// View type 0 is the header at position 0 and type 1 is every data row, matching
		// getItemViewType.
		return 2;
	}
	
	// override BaseAdapter
    
	/**
     * Gets total row count, including the header row.
     */
	@Override
	public final int getCount() 
	{
		// The header adds one position, so an empty list still reports a count of 1.
		int count = rowItems.size();
		return 1 + count;
	}
	
    /**
     * Gets list row type.
     */
	@Override
	public final int getItemViewType(int position) 
	{
		int viewType = position == 0 ? 0 : 1;
		return viewType;
	}
	
}
