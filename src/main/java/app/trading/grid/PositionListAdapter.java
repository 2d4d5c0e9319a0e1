/*
 * Feeds a one-section table of stock positions to a list view and pairs each position with a
 * matching quote from the indexes list. Adapter position 0 is the section header, which is view
 * type 0 and is built by createSectionView. Later positions are rows, which are type 1 and built
 * by createItemView. That method reuses the PositionRow stored in a recycled view's tag, lays it
 * out with the shared cell size and scroll offset, and applies language and theme. It then binds
 * the position and its matched quote. Callers fill both public lists, and the adapter reads them
 * on every view request.
 */
package app.trading.grid;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.lang.Language;
import app.model2.MarketCode;
import app.order.StockPosition;
import app.quote3.Quote2;
import app.settings.AppSettings;
import app.table2.AbstractTableAdapter;
import app.table2.TableHeaderRow;
import app.util.AppHelper;

public final class PositionListAdapter extends AbstractTableAdapter
{
	/**
	 * Row data indexed by row index within the section; getCount adds one to its size for the
	 * header.
	 */
	public final ArrayList<StockPosition> positions = new ArrayList<>();
	/**
	 * Candidate quotes scanned for each row; only the first whose ric matches the row's normalized
	 * code is used.
	 */
	public final ArrayList<Quote2> indexes = new ArrayList<>();

	public PositionListAdapter(Activity act, CustListView tv)
	{
		super(act, tv);
	}

	@Override
	public void bindItem(final Object item)
	{
		// Binding nulls with update false makes the row unregister from its position and quote
		// without redrawing; other item types are ignored.
		if (item instanceof PositionRow)
		{
			final PositionRow rowItem = (PositionRow) item;
			rowItem.bindData(null, null, false);
		}
	}

	@Override
	public View createItemView(final ViewGroup parent, View rowView, final int secIx, final int rowIx)
	{
		PositionRow rowItem = null;

		// A recycled view carries its PositionRow in the tag; with no tag a fresh row and content
		// view are built.
		if (rowView != null)
		{
			rowItem = (PositionRow) rowView.getTag();
		}

		if (rowItem == null)
		{
			rowItem = new PositionRow(activity, parent);
			rowItem.setSize(cellWidth, cellHeight);

			rowView = rowItem.getContentView();
		}

		rowItem.setHeaderHidden(true);
		rowItem.setData(secIx, rowIx, tableData);
		rowItem.layoutColumns(cellWidth, cellHeight);
		rowItem.scrollTo(scrollX);

		final AppSettings settings = dimens;
		rowItem.onUpdate(settings.language);
		rowItem.applyTheme(settings.theme);

		StockPosition stockPosition = null;

		// An out-of-range index, such as -1 or positions.size(), leaves the position null so the
		// row is cleared instead of throwing.
		if ((rowIx > -1) && (rowIx < positions.size()))
		{
			stockPosition = positions.get(rowIx);
		}

		if (stockPosition == null)
		{
			rowItem.bindData(null, null, false);
			return rowView;
		}

		final String stockCode = stockPosition.stockCode;
		final MarketCode market = stockPosition.market;
		Quote2 index = null;

		// When TextUtils.isEmpty(stockCode) holds, no lookup runs and the row is bound with a null quote.
		if (!TextUtils.isEmpty(stockCode))
		{
			final String indexCode = AppHelper.normalizeCode(stockCode, market, 2);

			// Linear scan, first match wins; with no match index stays null and the quote columns
			// are blanked.
			for (Quote2 tmp : indexes)
			{
				if (AppHelper.isSameSymbol(tmp.ric, indexCode))
				{
					index = tmp;
					break;
				}
			}
		}

		rowItem.bindData(stockPosition, index, true);

		return rowView;
	}

	@Override
	public View createSectionView(final int secIx, View rowView, final ViewGroup parent)
	{
		TableHeaderRow rowItem = null;

		if (rowView != null)
		{
			rowItem = (TableHeaderRow) rowView.getTag();
		}

		if (rowItem == null)
		{
			rowItem = new TableHeaderRow(activity, parent);
			rowItem.setSize(cellWidth, cellHeight);

			rowView = rowItem.getRowView();
		}

		rowItem.setHeaderHidden(true);
		rowItem.bind(secIx, tableData);
		rowItem.resize(cellWidth, cellHeight);
		rowItem.setScrollPos(scrollX);

		final Language language = dimens.language;
		rowItem.refreshTexts();
		rowItem.refreshColors();

		rowItem.setSortState(sortKey, sortOrder);

		return rowView;
	}

	@Override
	public Object getItem(final int pos)
	{
		// Position 0 is the header; any later position n maps to positions.get(n - 1), so position
		// 3 reads element 2.
		return pos == 0 ? null : positions.get(pos - 1);
	}

	@Override
	public int getCount()
	{
		// One extra slot for the single section header.
		return positions.size() + 1;
	}

	@Override
	public int sectionCount()
	{
		return 1;
	}

	@Override
	public int itemCountInSection(final int secIx)
	{
		// Counts rows only; the header is not included here.
		return positions.size();
	}

	@Override
	public int getItemViewType(final int pos)
	{
		// Must stay below getViewTypeCount, which is 2.
		return ((pos == 0) ? 0 : 1);
	}

	@Override
	public int getViewTypeCount()
	{
		return 2;
	}
}
