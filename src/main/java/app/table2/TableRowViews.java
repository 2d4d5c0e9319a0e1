package app.table2;

import android.view.View;
import android.widget.RelativeLayout;

/** Bag of {@link View}s that a {@link TableHeaderRow} keeps references to. */
public final class TableRowViews {
	public RelativeLayout headerView;
	public View lockColsView;
	public RelativeLayout dynamicColsView;
	public View scrollView;
	public View indicatorView;
	public View hSeparator;
	public View vSeparator;
	public View rowView;

	public TableRowViews() {}

	/**
	 * The int argument is ignored, and this builds the same empty bag.
	 */
	public TableRowViews(int ignored) {}
}
