/*
 * Base list adapter for a sectioned table: the flat ListView position space is split into
 * sections, each taking one header slot followed by its items, and getView maps a position to the
 * subclass's createSectionView or createItemView. Each produced view carries a TableHeaderRow or
 * AbstractTableLayout as its tag, which getView wires back to this adapter and which syncScroll
 * moves to one shared horizontal offset. notifyDataSetChanged also clears the table view's
 * empty-state view and resets the header's scroll offset before the standard refresh.
 */
package app.table2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.model2.OrderField;
import app.model2.SortOrder;
import app.resources.UiTaskRunner;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.TradingDataCache;
import app.ui2.UiUpdateTask;
import app.util.AppHelper;

abstract public class AbstractTableAdapter extends BaseAdapter {	
	public final ListView listView;
	public final Activity activity;
	public final MarketDataStore styleCache = MarketDataStore.getInstance();
	public final TradingDataCache fontCache = TradingDataCache.getInstance();
	public final AppSettings dimens = AppSettings.getInstance();	

	/**
	 * Last synced horizontal offset, never negative once set; -1 until syncScroll first runs.
	 */
	public int scrollX = -1;
	public CellGrid tableData = null;
	public TableBaseView tableView;
	public TableHeaderRow headerRow;

	public int cellWidth;
	public int cellHeight;

	public SortOrder sortOrder = SortOrder.None;
	public OrderField sortKey = OrderField.None;

	public int lastWidth = Integer.MIN_VALUE;
	public int layoutWidth = Integer.MIN_VALUE;
	/**
	 * Cleared by LayoutFlagResetListener on the list view's next layout change.
	 */
	public boolean layoutPending = false;
		
	/**
	 * Copied into each row layout's enabled field by getView.
	 */
	public boolean rowFlag = false;

	public CustSwipeRefreshLayout refreshLayout = null;


	abstract public int sectionCount();
	abstract public int itemCountInSection(int section);
	abstract public void bindItem(Object row);
	abstract public View createItemView(ViewGroup parent, View recycledView, int section, int position);
	abstract public View createSectionView(int section, View recycledView, ViewGroup parent);
	
	public AbstractTableAdapter(Activity activity, ListView listView){
		this.activity = activity;
		this.listView = listView;	
	}


	/**
	 * Forwards the row id and column to the table view's listener, which must be a
	 * TableEventListener; nothing happens when the table view or its listener is null.
	 */
	public final void notifyCellSelected(View clickedView, int position, int rowId, OrderField colId, int flag) {
		if (tableView != null && tableView.listener!=null) {
		 ((TableEventListener)tableView.listener).onCellAction(clickedView, rowId, colId);
		}
	}
	
	public final void syncScroll(CustHorizontalScrollView scrollView) {
		if (scrollView != null) {
			int x = scrollView.getScrollX();
			// Negative offsets are clamped to 0 before being stored and pushed to the header and
			// rows.
			if (x < 0) {
				x = 0;
			}
			scrollX = x;
			if (headerRow != null) {
				headerRow.setScrollPos(scrollX);
			}
			// Only children currently attached to the list are updated, each matched by its tag
			// type.
			for (int i = 0; i < this.listView.getChildCount(); i++) {
				View v = listView.getChildAt(i);
				if (v != null) {
					Object viewTag = v.getTag();
					if (viewTag != null) {
						if (viewTag instanceof TableHeaderRow) {
							((TableHeaderRow) viewTag).setScrollPos(scrollX);
						} else if (viewTag instanceof AbstractTableLayout) {
							((AbstractTableLayout) viewTag).scrollTo(scrollX);
						}
					}
				}
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	/**
	 * Walks the sections, each holding one header slot plus its items, and returns the section
	 * holding the position or -1 past the end; with sections of 3 and 2 items, positions 0-3 give
	 * 0, 4-6 give 1, and 7 gives -1.
	 */
	public final int sectionOf(int position) {
		int viewCounter = 0;
		for (int sectionIndex = 0; sectionIndex < sectionCount(); sectionIndex++) {
			if (position < (itemCountInSection(sectionIndex) + 1)) {
				return viewCounter;
			} else {
				position -= (itemCountInSection(sectionIndex) + 1);
			}
			viewCounter++;
		}
		return -1;

	}
	
	@Override
	public int getItemViewType(int view) {
		return 0;
	}

	@Override
	public long getItemId(int position) {
		// Ids are the positions themselves, so an id does not follow its item when rows shift.
		return position;
	}

	@Override
	public final void notifyDataSetChanged() {
		if (tableView != null) {
			android.support.v4.media.HeldViews cache = tableView.views;
			// The held views keep an empty-state view in e inside container d; clearing both here
			// drops that view before the list redraws.
			View currentEmptyView = cache.e;
			if (currentEmptyView != null) {
				((RelativeLayout) cache.d).removeAllViews();
				cache.e = null;
			}
			final TableHeaderRow headRow = tableView.headerRow;
			if (headRow != null) {
				// Returns the header's offset to its initial MIN_VALUE.
				headRow.scrollOffset = Integer.MIN_VALUE;
			}
		}
		super.notifyDataSetChanged();
		if (this.refreshLayout != null){			
			// The delayed task is posted 50 ms after the refresh, and only when at least one row
			// exists.
			if (getCount() > 0) {
				UiUpdateTask refreshTask = new UiUpdateTask(23, this);
				this.refreshLayout.postDelayed(refreshTask, 50);
			}
		}
	}

	@Override
	public final View getView(int position, View recycledView, ViewGroup parent) {
		View view = null;

		// Without sections the position is used directly as an item index in section 0.
		if (sectionCount() == 0) {
			view = createItemView(parent, recycledView, 0, position);
		} else // find correct item from position
		{
			int pos = position;
			// Same walk as sectionOf: with sections of 3 and 2 items, position 5 leaves pos 1
			// after section 0, giving item 0 of section 1; a position past the end leaves view
			// null, and null is returned.
			for (int i = 0; i < sectionCount(); i++) {
				if (pos == 0) {
					view = createSectionView(i, recycledView, parent);
					break;
				} else if (pos < (itemCountInSection(i) + 1)) {
					// real data
					pos--;
					view = createItemView(parent, recycledView, i, pos);
					break;
				} else {
					pos -= (itemCountInSection(i) + 1);
				}
			}
		}

		if (view != null) {
			Object viewTag = view.getTag();
			boolean compact = tableView != null && tableView.compactMode;
			// Header rows get a back-reference to this adapter so their sort clicks reach the
			// table listener; in compact mode headers and rows are hidden through setHeaderHidden.
			if (viewTag instanceof TableHeaderRow) {
				((TableHeaderRow) viewTag).adapter = this;
				if (compact) ((TableHeaderRow) viewTag).setHeaderHidden(true);
			} else if (viewTag instanceof AbstractTableLayout) {
				final AbstractTableLayout row = (AbstractTableLayout) viewTag;
				row.enabled = rowFlag;
				row.listener = this;
				if (compact) row.setHeaderHidden(true);
			}			
		}
		return view;
	}
		
	public final void setTableData(CellGrid data) {
		tableData = data;
		if (headerRow != null) {
			// New data resets the header's scroll offset to its initial value.
			headerRow.scrollOffset = Integer.MIN_VALUE;
		}
	}

	public final void setCellSize(int width, int height) {
		if (width > 0 && height > 0) {
			cellWidth = width;
			cellHeight = height;
		} else {
			// Non-positive sizes fall back to 1280 by 50, the same fallback TableHeaderRow.setSize
			// uses.
			cellWidth = 1280;
			cellHeight = 50;
		}
	}


	public final void runOnActivity() {		
		// Posts a UiTaskRunner for this adapter onto the activity's UI thread.
		AppHelper.runOnUiThread(new UiTaskRunner(25, this), activity);

	}	
}
