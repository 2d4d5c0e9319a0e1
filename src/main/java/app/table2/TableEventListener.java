/*
 * Callbacks a table raises to its owner. The scroll listener calls onLoadMore when scrolling stops
 * on the last row with loading enabled.
 */
package app.table2;

import android.view.View;

import app.model2.OrderField;
import app.model2.SortOrder;

public interface TableEventListener {
	public void onLoadMore();
	public void onCellStateChanged(OrderField field, SortOrder order);
	public void onCellAction(View v, int section, OrderField field);
	public void onRefresh();
	public void onScrolled(View sections, int firstVisibleItem, int visibleItemCount);
}
