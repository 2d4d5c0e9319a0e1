/*
 * Feeds OrderInstruction rows into a one-section table in which adapter position 0 is a header
 * drawn by TableHeaderRow and every later position is an OrderItemView. Both view builders reuse
 * the holder kept in a recycled view's tag or create a new one, then apply cell size, table data,
 * horizontal scroll offset and theme. Callers fill the public rows list; counts and items read it
 * directly, while the row builder reads it under the list's monitor.
 */
package app.order.view2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.order.OrderInstruction;
import app.settings.AppSettings;
import app.lang.Language;
import app.table2.AbstractTableAdapter;
import app.table2.TableHeaderRow;

public final class DetailListAdapter extends AbstractTableAdapter {

	/**
	 * Type 0 marks the header; getItemViewType gives 1 to every other position.
	 */
	public static final int HEADER_TYPE;

	static {
		HEADER_TYPE = 0;
	}

	public final ArrayList<OrderInstruction> rows;

	public DetailListAdapter(final Activity activity, final CustListView target) {
		super(activity, target);
		rows = new ArrayList<OrderInstruction>();
	}

	@Override
	public final View createItemView(final ViewGroup parent, View view, int group, int index) {
		OrderItemView record = null;
		if (view != null) {
			record = (OrderItemView) view.getTag();
		}
		// A null tag means the recycled view holds no OrderItemView, so a fresh holder and content
		// view replace it.
		if (record == null) {
			record = new OrderItemView(activity, parent);
			record.setSize(cellWidth, cellHeight);
			view = record.getContentView();
		}
		record.setHeaderHidden(true);
		record.setData(group, index, tableData);
		record.layoutColumns(cellWidth, cellHeight);
		record.scrollTo(scrollX);

		final AppSettings settings = this.dimens;
		final Language language = settings.language;
		record.applyTheme(settings.theme);
		final OrderInstruction item;
		// An index outside 0 to rows.size() - 1 yields null, e.g. index 3 with three rows, and the
		// view is given no order.
		synchronized (rows) {
			item = index > -1 && index < rows.size() ? (OrderInstruction) rows.get(index) : null;
		}
		record.setOrder(item, true);
		return view;
	}

	@Override
	public final View createSectionView(final int group, View view, final ViewGroup parent) {
		TableHeaderRow row = null;
		if (view != null) {
			row = (TableHeaderRow) view.getTag();
		}
		if (row == null) {
			row = new TableHeaderRow(activity, parent);
			row.setSize(cellWidth, cellHeight);
			row.setHeaderHidden(true);
			view = row.getRowView();
		}
		row.bind(group, tableData);
		row.resize(cellWidth, cellHeight);
		row.setScrollPos(scrollX);

		final AppSettings settings = this.dimens;
		final Language language = settings.language;
		row.refreshTexts();
		row.refreshColors();
		row.setSortState(sortKey, sortOrder);
		return view;
	}

	/**
	 * Hands an OrderItemView a null order with the reset flag off; any other object is left alone.
	 */
	@Override
	public final void bindItem(final Object view) {
		if (view instanceof OrderItemView) {
			((OrderItemView) view).setOrder(null, false);
		}
	}

	@Override
	public final int itemCountInSection(final int group) {
		return rows.size();
	}

	@Override
	public final int sectionCount() {
		return 1;
	}

	@Override
	public final int getCount() {
		return rows.size() + 1 /* +1 for header row */;
	}

	/**
	 * Expects 0 <= index <= rows.size(); index 1 maps to rows.get(0).
	 */
	@Override
	public final Object getItem(final int index) {
		// Position 0 is the header row, which has no order behind it.
		return index > 0 ? rows.get(index - 1) : null;
	}

	@Override
	public final int getItemViewType(final int position) {
		return position == 0 ? HEADER_TYPE : 1;
	}

	@Override
	public final int getViewTypeCount() {
		return 2 /* types*/;
	}

}
