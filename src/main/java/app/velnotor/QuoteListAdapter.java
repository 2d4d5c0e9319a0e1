/*
 * Adapts a flat ListView to a table with one header row followed by one QuoteRowView per entry in
 * items. Position 0 is the header, with view type 0 and a null item, and position n maps to
 * items[n - 1] with view type 1. Both kinds of row are recycled through the convert view's tag:
 * the stored row object is reused, or a new one is built when the tag is absent. Each row is then
 * resized, scrolled to the shared horizontal offset, re-labelled, re-themed and bound to its
 * quote.
 */
package app.velnotor;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.quote3.Quote2;
import app.table2.AbstractTableAdapter;
import app.table2.TableHeaderRow;

/**
 * ListView adapter with one header section followed by the quote rows.
 */

public final class QuoteListAdapter extends AbstractTableAdapter
{
	/**
	 * Raw list, but createItemView casts every entry to Quote2, so only quotes may be added.
	 */
	public final ArrayList	items	= new ArrayList();

	public QuoteListAdapter(Activity context, CustListView listView)
	{
		super(context, listView);
	}

	@Override
	public final int sectionCount()
	{
		return 1;
	}

	@Override
	public final int itemCountInSection(int section)
	{
		return items.size();
	}

	@Override
	public final int getCount()
	{
		// The extra 1 is the header row at position 0.
		return 1 + items.size();
	}

	@Override
	public final Object getItem(int position)
	{
		return position == 0 ? null : items.get(position - 1);
	}

	@Override
	public final int getViewTypeCount()
	{
		return 2;
	}

	@Override
	public final int getItemViewType(int position)
	{
		return 0 == position ? 0 : 1;
	}

	@Override
	public final void bindItem(Object item)
	{
		// Unbinding detaches the row from its quote without redrawing, so a released row no longer
		// receives that quote's updates.
		if (item instanceof QuoteRowView)
		{
			((QuoteRowView) item).setQuote(null, false);
		}
	}

	@Override
	public final View createItemView(ViewGroup parent, View convertView, int sectionIndex, int itemIndex)
	{
		QuoteRowView rowView = null;
		if (null != convertView)
		{
			// A convert view whose tag is not a QuoteRowView makes this cast throw. A null tag
			// falls through to building a fresh row.
			rowView = (QuoteRowView) convertView.getTag();
		}
		if (null == rowView)
		{
			rowView = new QuoteRowView(activity, parent);
			rowView.setSize(cellWidth, cellHeight);
			convertView = rowView.getContentView();
		}
		rowView.setData(sectionIndex, itemIndex, tableData);
		rowView.layoutColumns(cellWidth, cellHeight);
		rowView.scrollTo(scrollX);
		rowView.onUpdate(dimens.language);
		rowView.applyTheme(dimens.theme);
		// itemIndex is used directly as an index into items; it is indexed within the single
		// section, not by list position.
		rowView.setQuote((Quote2) items.get(itemIndex), true);
		return convertView;
	}

	@Override
	public final View createSectionView(int sectionIndex, View convertView, ViewGroup parent)
	{
		TableHeaderRow rowView = null;
		if (null != convertView)
			rowView = (TableHeaderRow) convertView.getTag();
		if (null == rowView)
		{
			rowView = new TableHeaderRow(activity, parent);
			rowView.setSize(cellWidth, cellHeight);
			convertView = rowView.getRowView();
		}
		rowView.bind(sectionIndex, tableData);
		rowView.resize(cellWidth, cellHeight);
		rowView.setScrollPos(scrollX);
		rowView.refreshTexts();
		rowView.refreshColors();
		rowView.setSortState(sortKey, sortOrder);
		return convertView;
	}

}
