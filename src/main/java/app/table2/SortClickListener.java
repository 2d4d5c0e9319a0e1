package app.table2;

import android.view.View;
import android.widget.ImageView;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.model2.SortOrder;

/**
 * Implements a user-clickable sort cycle on each column header.
 *
 * Reads the current sort state ({@link SortOrder#Ascending} /
 * {@link SortOrder#Descending} / {@link SortOrder#None}) from the icon's
 * tag, advances to the next state, applies the matching sort drawable, and
 * passes the new order to the table's listener.
 */
public final class SortClickListener implements View.OnClickListener {

	public final TableHeaderRow header;
	public final ImageView sortIcon;
	public final CellInfo column;	

	public SortClickListener(TableHeaderRow header, ImageView sortIcon, CellInfo column,
			int columnIndex) {
		this.header = header;
		this.sortIcon = sortIcon;
		this.column = column;
	}

	@Override
	public final void onClick(View view) {
		// The tag holds the state written by TableHeaderRow.applySortIcon: 0 None, 1 Ascending, 2
		// Descending. A click cycles None, Ascending, Descending, None, and any other value goes
		// to None. A missing tag throws on unboxing.
		int currentState = (Integer) sortIcon.getTag();
		SortOrder newOrder;
		switch (currentState) {
			case 0:
				newOrder = SortOrder.Ascending;
				break;
			case 1:
				newOrder = SortOrder.Descending;
				break;
			default:
				newOrder = SortOrder.None;
				break;
		}

		SortOrder startClear = SortOrder.None;
		// Every other icon is reset to None, so at most one column shows a sort arrow.
		for (ImageView icon : header.sortIcons) {
			SortOrder state = (icon == sortIcon) ? newOrder : startClear;
			TableHeaderRow.applySortIcon(icon, state);
		}

		if (header.adapter != null) {
			TableBaseView tableView = header.adapter.tableView;
			if (tableView != null && tableView.listener != null) {
				((TableEventListener) tableView.listener).onCellStateChanged(column.alignment, newOrder);
			}
		}
	}
}
