/*
 * Feeds transaction rows to a sectioned list with one section. createSectionView draws its header
 * row, and createItemView builds or reuses a TransactionItemView for each item row. Each item view
 * is bound to the TradeRecord at its row and to the first holding quote whose symbol matches the
 * record's stock code, so its index cell can follow that quote. rows and holdingRows are filled
 * from outside, for example by ListRefresher.
 */
package app.transactions;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Iterator;

import app.lang.Language;
import app.model2.MarketCode;
import app.order.TradeRecord;
import app.quote3.Quote2;
import app.table2.AbstractTableAdapter;
import app.table2.TableHeaderRow;
import app.util.AppHelper;

public final class TransactionListAdapter extends AbstractTableAdapter
{
	public final ArrayList rows = new ArrayList();
	public final ArrayList holdingRows = new ArrayList();
	
	public TransactionListAdapter(Activity activity, CustListView listView)
	{
		super(activity, listView);
	}
	
	public View createItemView(ViewGroup parent, View itemView, int section, int row)
	{
		TransactionItemView view = null;
		if (itemView != null)
		{
			// A recycled view is recovered through its tag; if there is no tag, a fresh view is
			// built.
			view = (TransactionItemView)itemView.getTag();
		}
		
		if (view == null)
		{
			view = new TransactionItemView(activity, parent);
			view.setSize(cellWidth, cellHeight);
			view.setHeaderHidden(true);
			itemView = view.getContentView();
		}
		
		view.setData(section, row, tableData);
		view.layoutColumns(cellWidth, cellHeight);
		view.scrollTo(scrollX);
		view.onUpdate(dimens.language);
		view.applyTheme(dimens.theme);
		
		TradeRecord entry = null;
		synchronized(rows)
		{
			// The bounds check under the rows lock turns an out-of-range row into an empty,
			// detached view instead of an exception.
			if (row > -1 && row < rows.size()) entry = (TradeRecord)rows.get(row);
		}
		if (entry == null)
		{
			view.setSources(null, null, false);
			return itemView;
		}
		//抓取交易记录关联标的的行情以提供给index column显示index值
		String stockCode = entry.stockCode;
		Quote2 quote = null;
		if (!TextUtils.isEmpty(stockCode))
		{
			// The code is normalized before it is compared with each holding's ric; the first
			// match wins, and no match leaves the quote null.
			stockCode = AppHelper.normalizeCode(stockCode, MarketCode.None, 2);
			for (Iterator it = holdingRows.iterator(); it.hasNext(); )
			{
				Quote2 value = (Quote2)it.next();
				if (!AppHelper.isSameSymbol(value.ric, stockCode)) continue;
				quote = value;
				break;
			}
		}
		view.setSources(entry, quote, true);
           		
		return itemView;
	}

	public void bindItem(Object object)
	{
		if (!(object instanceof TransactionItemView)) return;
		((TransactionItemView)object).setSources(null, null, false);
	}
	
	public int itemCountInSection(int section)
	{
		return rows.size();
	}
	
	public int sectionCount()
	{
		return 1;
	}
	
	public int getCount()
	{
		// One extra position holds the header: position 0 has no item and view type 0, and row n
		// of rows sits at position n+1.
		return rows.size() + 1;
	}
	
	public Object getItem(int position)
	{
		return position == 0 ? null : rows.get(position - 1);
	}
	
	public int getItemViewType(int position)
	{
		return position == 0 ? 0 : 1;
	}
	
	public int getViewTypeCount()
	{
		return 2;
	}
	
	public View createSectionView(int section, View sectionView, ViewGroup parent)
	{
		TableHeaderRow header = null;
		if (sectionView != null)
		{
			header = (TableHeaderRow)sectionView.getTag();
		}
		
		if (header == null)
		{
			header = new TableHeaderRow(activity, parent);
			header.setSize(cellWidth, cellHeight);
			header.setHeaderHidden(true);
			sectionView = header.getRowView();
		}
		
		header.bind(section, tableData);
		header.resize(cellWidth, cellHeight);
		header.setScrollPos(scrollX);
		Language language = dimens.language;
		header.refreshTexts();
		header.refreshColors();
		header.setSortState(sortKey, sortOrder);
		
		return sectionView;
	}
}
