package app.order.confirm;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;
import java.util.Iterator;

import model.ChartSeries;
import model.PriceQuote;
import app.model2.OrderField;
import app.order.TradingAccount;
import app.table2.AbstractTableAdapter;
import app.util.AppHelper;

/**
 * Sectioned adapter over {@link ArrayList} groups of {@link ListItem}: the first item of a
 * group is the section header, the rest are its rows. Rows are drawn by {@link TicketConfirmRow}.
 *
 * <p>Each row's value object is chosen from this adapter's own source fields
 * ({@link #quote} / {@link #account} / {@link #position} / {@link #extraRows}) via
 * {@link #resolveItem(int,int)}.
 */
public final class OrderListAdapter extends AbstractTableAdapter {

	/** The groups of rows shown by the table. */
	public final ArrayList groups = new ArrayList();

	/** Per-row objects for rows of section type 4, by item index. */
	public final ArrayList extraRows = new ArrayList();

	// Objects feeding the rows, chosen per row by resolveItem().
	public ChartSeries quote = null;
	/**
	 * Despite the names, section type 2 resolves to account (a PriceQuote) and section type 3
	 * resolves to position (a TradingAccount).
	 */
	public TradingAccount position = null;
	public PriceQuote account = null;

	/**
	 * This is the sum of all group sizes, header rows included. Only setGroups recomputes it, so
	 * editing groups directly leaves it stale.
	 */
	public int count = 0;


	public OrderListAdapter(Activity activity, CustListView tableView) {
		super(activity, tableView);
	}

	/** Flat row count over the groups. */
	@Override
	public final int getCount() {
		return count;
	}

	@Override
	public final Object getItem(int iPos) {

		// Flat index -> the ListItem across the groups.
		Object oItem = null;

		synchronized (groups) {
			// Walks the groups, subtracting each size. With groups of 3 and 4 items, index 5 gives
			// the third item of the second group. Past the end, the result is null.
			for (Iterator ir = groups.iterator(); ir.hasNext(); ) {
				ArrayList alGroup = (ArrayList) ir.next();
				if (iPos < alGroup.size()) {
					oItem = (ListItem) alGroup.get(iPos);
					break;
				}
				iPos -= alGroup.size();
			}
		}
		return oItem;
	}

	/**
	 * View type for the flat index: 0 for the first position, 1 for a non-Price row,
	 * -1 otherwise (a Price row, or past the last group).
	 */
	@Override
	public final int getItemViewType(int iPos) {

		synchronized (groups) {
			Iterator ir = groups.iterator();
			label:
			while (true) {
				int iType = -1;
				while (ir.hasNext()) {
					ArrayList alGroup = (ArrayList) ir.next();
					if (iPos == 0) {
						iType = 0;
						continue;
					}
					if (iPos < alGroup.size()) {
						ListItem item = (ListItem) alGroup.get(iPos);
						if (item.type == OrderField.Price) {
							return -1;
						}
						iType = 1;
						return iType;
					}
					iPos -= alGroup.size();
				}
				return iType;
			}
		}
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	// ---- bind the caption + the row's value object ----

	@Override
	public final View createSectionView(int iSection, View vRow, ViewGroup vpParent) {
		ListItem item;
		synchronized (groups) {
			item = ((iSection < groups.size())
					&& (new ArrayList((ArrayList) groups.get(iSection)).size() > 0)
					? (ListItem) new ArrayList((ArrayList) groups.get(iSection)).get(0) : null);
		}
		String s = item != null ? item.text : "";
		OrderField type = item != null ? item.type : OrderField.None;
		int sec = item != null ? item.sectionType : 0;
		TicketConfirmRow row = createRow(vRow, vpParent, true);
		// A header resolves with item index 0, so a type-4 header shares extraRows entry 0 with
		// the first row of its section.
		row.bind(resolveItem(sec, 0), s, type, true);
		if (row.currency != dimens.language) {
			row.currency = dimens.language;
		}
		// Styling comes first, then a fixed header height of getResourceValue(38). Item rows keep
		// their inflated height.
		row.applyStyle(dimens.theme);
		row.views.c.getLayoutParams().height = AppHelper.getResourceValue(38);
		return row.views.c;
	}

	@Override
	public final View createItemView(ViewGroup vpParent, View vRow, int iSection, int iItem) {
		ListItem item;
		synchronized (groups) {
			// iItem counts rows after the header, so it maps to group position iItem + 1. Out of
			// range gives an empty caption, OrderField.None and no value object.
			item = ((iSection < groups.size())
					&& (iItem + 1 < new ArrayList((ArrayList) groups.get(iSection)).size())
					? (ListItem) new ArrayList((ArrayList) groups.get(iSection)).get(iItem + 1) : null);
		}
		String s = item != null ? item.text : "";
		OrderField type = item != null ? item.type : OrderField.None;
		int sec = item != null ? item.sectionType : 0;
		TicketConfirmRow row = createRow(vRow, vpParent, false);
		// resolveItem gets iItem, not iItem + 1, so extraRows index 0 belongs to the first row
		// after the header.
		row.bind(resolveItem(sec, iItem), s, type, true);
		if (row.currency != dimens.language) {
			row.currency = dimens.language;
		}
		row.applyStyle(dimens.theme);
		return row.views.c;
	}

	/** Reuse the row tagged on a recycled view, else inflate a new one. */
	private TicketConfirmRow createRow(View vRow, ViewGroup vpParent, boolean highlighted) {
		// The row is recovered from the tag its constructor sets on the root. A recycled row keeps
		// the highlighted flag it was inflated with, whatever this call asks for.
		TicketConfirmRow row = vRow != null ? (TicketConfirmRow) vRow.getTag() : null;
		if (row == null) {
			row = new TicketConfirmRow(activity, vpParent, highlighted);
		}
		return row;
	}

	/**
	 * Binding with bBound false marks the row unbound, so applyStyle and setValueText do nothing
	 * until the next bound bind. The earlier value objects stay in its fields.
	 */
	@Override
	public final void bindItem(Object oTag) {

		// Clear a recycled row and stop it from updating its views.
		if (oTag instanceof TicketConfirmRow) {
			((TicketConfirmRow) oTag).bind(null, "", OrderField.None, false);
		}
	}

	// ---- section/item counts ----

	@Override
	public final int sectionCount() {
		return this.groups.size();
	}

	@Override
	public final int itemCountInSection(int iSection) {
		int count = 0;
		synchronized (this.groups) {
			if (iSection < this.groups.size()) {
				// The header row is not counted, so an empty group gives 0 rather than -1.
				count = ((ArrayList) this.groups.get(iSection)).size() - 1;
			}
			return count > 0 ? count : 0;
		}
	}

	/** Resolve a row's value object from its section type and item index. */
	public final Object resolveItem(int iSectionType, int iItemIndex) {
		Object o = null;
		// Section type 0 and any unknown type give null. Type 4 also gives null past the end of
		// extraRows.
		switch (iSectionType) {
			case 0:
				o = null;
				break;
			case 1:
				o = this.quote;
				break;
			case 2:
				o = this.account;
				break;
			case 3:
				o = this.position;
				break;
			case 4:
				synchronized (this.extraRows) {
					if (iItemIndex < this.extraRows.size()) {
						o = this.extraRows.get(iItemIndex);
					}
				}
				break;
		}
		return o;
	}

	/** Replace the groups the table renders and recount the rows. */
	public final void setGroups(ArrayList alGroups) {
		synchronized (this.groups) {
			this.groups.clear();
			// Null or empty input leaves no groups and a count of 0.
			if ((alGroups != null) && (alGroups.size() > 0)) {
				this.groups.addAll(alGroups);
			}
		}
		this.count = 0;
		synchronized (this.groups) {
			for (Iterator ir = this.groups.iterator(); ir.hasNext(); ) {
				ArrayList alGroup = (ArrayList) ir.next();
				this.count += alGroup.size();
			}
		}
		runOnActivity();
	}
}
