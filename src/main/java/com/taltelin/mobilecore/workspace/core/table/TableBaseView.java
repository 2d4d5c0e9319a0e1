package com.taltelin.mobilecore.workspace.core.table;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.HeldViews;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.events.RowEventListener;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.settings.AppSettings;
import app.table2.AbstractTableAdapter;
import app.table2.AbstractTableLayout;
import app.table2.RecycleListener;
import app.table2.TableHeaderRow;
import app.table2.TableLayoutListener;
import app.table2.TableRefreshTask;
import app.table2.TableScrollListener;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;

import java.util.ArrayList;

/**
 * Table of sectioned rows from an AbstractTableAdapter, with the current section's header row
 * pinned on top. views: a list, b pull-to-refresh layout, c scroll-to-top button, d pinned header
 * container, e the header row in it, f total row, g load-more footer, h loading layout.
 */
public class TableBaseView extends FrameLayout implements View.OnClickListener, RowEventListener {
	public final HeldViews views = new HeldViews();
	public AbstractTableAdapter adapter;
	public TableHeaderRow headerRow;
	/** the TableEventListener that gets sort, cell, load-more and refresh events */
	public Object listener;
	/** gets the row taps; by default this table, which hands them to listener */
	public RowEventListener rowEventListener = this;
	public Activity activity;

	public final TableScrollListener scrollListener;
	public final ArrayList<View> footerViews = new ArrayList<View>();
	public int lastFirstVisibleItem = -1;
	public int totalItemCount;
	public int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	/** 1 footer shown, 2 loading more, 3 footer hidden */
	public int footerState = 3;
	public boolean loadMoreEnabled = false;
	public boolean loadingMore = false;
	public boolean hideScrollButton = false;
	/** false hides the pinned header and stops binding it */
	public boolean headerEnabled = true;
	/** the sort the owner applies to its rows; None while unsorted */
	public OrderField sortField = OrderField.None;
	public SortOrder sortOrder = SortOrder.None;
	/** compact tables (phone layouts) show their rows without the indicator strip */
	public boolean compactMode = false;

	public TableBaseView(Context context) {
		this(context, null);
	}

	public TableBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity)
			activity = (Activity) context;
		scrollListener = new TableScrollListener(this);

		CustSwipeRefreshLayout refreshLayout = new CustSwipeRefreshLayout(context);
		// Pull-to-refresh stays off; TableRefreshTask hands the layout to the adapter only once enabled.
		refreshLayout.setEnabled(false);
		final CustListView listView = new CustListView(context);
		refreshLayout.addView(listView);
		addView(refreshLayout);

		RelativeLayout header = new RelativeLayout(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Button scrollButton = new Button(context);
		scrollButton.setOnClickListener(this);
		scrollButton.setAlpha(0.0F);
		addView(scrollButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0x55));

		LinearLayout totalRow = new LinearLayout(context);
		totalRow.setVisibility(View.GONE);
		addView(totalRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0x50));

		LinearLayout footer = new LinearLayout(context);
		footer.addView(new ProgressBar(context));
		footer.setVisibility(View.INVISIBLE);

		RelativeLayout loading = new RelativeLayout(context);
		loading.addView(new ProgressBar(context));
		loading.setVisibility(View.GONE);
		addView(loading);

		views.a = listView;
		views.b = refreshLayout;
		views.c = scrollButton;
		views.d = header;
		views.f = totalRow;
		views.g = footer;
		views.h = loading;

		refreshLayout.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (listener != null)
					((app.table2.TableEventListener) listener).onRefresh();
			}
		});
		listView.setRecyclerListener(new RecycleListener());
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollListener.onScrollStateChanged(state);
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// y is the list's scroll position: rows above the first visible one plus how far
				// that one is scrolled out.
				View top = view.getChildAt(0);
				int y = top == null ? 0 : first * top.getHeight() - top.getTop();
				scrollListener.onScroll(view, first, visible, total, y);
			}
		});
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
				// position counts each section's header row; the tap is reported as section and row in it
				int section = adapter == null ? -1 : adapter.sectionOf(position);
				int row = position;
				for (int i = 0; i < section; i++)
					row -= adapter.itemCountInSection(i) + 1;
				if (section >= 0 && row > 0 && rowEventListener != null)
					rowEventListener.onRowClick(view, section, row - 1);
			}
		});
	}

	/**
	 * Links the adapter to this table; the list takes it on the next UI pass (TableRefreshTask 0),
	 * and the pinned header is bound once the list has laid out.
	 */
	public void setAdapter(AbstractTableAdapter adapter) {
		this.adapter = adapter;
		headerRow = null;
		views.e = null;
		((RelativeLayout) views.d).removeAllViews();
		if (adapter != null)
			adapter.tableView = this;
		post(new TableRefreshTask(this, 0));
		((CustListView) views.a).getViewTreeObserver().addOnGlobalLayoutListener(new TableLayoutListener(this));
	}

	public AbstractTableAdapter getAdapter() {
		return adapter;
	}

	public void setHeaderEnabled(boolean enabled) {
		headerEnabled = enabled;
		views.d.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void onLayoutCompleted() {
		if (adapter == null)
			return;
		int section = adapter.sectionOf(((CustListView) views.a).getFirstVisiblePosition());
		if (section >= 0)
			refreshSection(this, adapter, section);
	}

	/**
	 * Binds the pinned header for a section, reusing the current header view. A new view replaces
	 * the old one in the container, and its TableHeaderRow becomes the table's and the adapter's
	 * header row.
	 */
	public static void refreshSection(TableBaseView view, AbstractTableAdapter adapter, int section) {
		if (view == null || adapter == null || !view.headerEnabled)
			return;
		View convertView = view.views.e;
		View row = adapter.createSectionView(section, convertView, (CustListView) view.views.a);
		if (row == null)
			return;
		if (row != convertView) {
			((RelativeLayout) view.views.d).removeAllViews();
			if (row.getParent() != null)
				((ViewGroup) row.getParent()).removeView(row);
			((RelativeLayout) view.views.d).addView(row);
			view.views.e = row;
		}
		if (row.getTag() instanceof TableHeaderRow) {
			TableHeaderRow tag = (TableHeaderRow) row.getTag();
			tag.adapter = adapter;
			view.headerRow = tag;
			adapter.headerRow = tag;
		}
	}

	/** the last visible row after which the total row shows: 10 rows on phones, 12 on tablets */
	public static int getTotalRowIndex(TableBaseView view) {
		return AppSettings.getInstance().deviceType != 3 ? 10 : 12;
	}

	public void addFooter(View footer) {
		((CustListView) views.a).addFooterView(footer);
		footerViews.add(footer);
	}

	public int getFooterViewsCount() {
		return ((CustListView) views.a).getFooterViewsCount();
	}

	/** 1 shows the footer, 2 shows it loading, anything else hides it */
	public void setFooterState(int state) {
		footerState = state;
		ViewGroup footer = (ViewGroup) views.g;
		footer.setVisibility(state == 1 || state == 2 ? View.VISIBLE : View.INVISIBLE);
		footer.getChildAt(0).setVisibility(state == 2 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows or hides the loading layout. The end of loading also ends a load-more cycle and stops
	 * the pull-to-refresh spinner.
	 */
	public void setLoading(boolean loading) {
		views.h.setVisibility(loading ? View.VISIBLE : View.GONE);
		if (!loading) {
			loadingMore = false;
			setFooterState(3);
			post(new TableRefreshTask(this, 1));
		}
	}

	/** pull-to-refresh on or off; the spinner stops */
	public void setPullToRefresh(boolean enable) {
		((CustSwipeRefreshLayout) views.b).setRefreshing(false);
		((CustSwipeRefreshLayout) views.b).setEnabled(enable);
	}

	public void setCompactMode(boolean compact) {
		compactMode = compact;
	}

	public void showTotalRow(ViewGroup totalRow) {
		if (totalRow != null)
			totalRow.setVisibility(View.VISIBLE);
	}

	public void hideTotalRow(ViewGroup totalRow) {
		if (totalRow != null)
			totalRow.setVisibility(View.GONE);
	}

	/** puts the scroll-to-top button back at its resting place, faded in */
	public void resetScrollButton() {
		views.c.setY(app.util.AppHelper.getResourceValue(20));
		views.c.setAlpha(0.8F);
	}

	/**
	 * Back to a fresh table when its page is hidden: top row, no pinned header, no load-more or
	 * loading in progress, no total row.
	 */
	public void reset() {
		views.e = null;
		((RelativeLayout) views.d).removeAllViews();
		((RelativeLayout) views.d).setY(0.0F);
		((CustListView) views.a).setSelection(0);
		lastFirstVisibleItem = -1;
		loadingMore = false;
		setFooterState(3);
		hideTotalRow((ViewGroup) views.f);
		resetScrollButton();
	}

	/** rows redraw their content from their data */
	public void refresh() {
		for (AbstractTableLayout row : visibleRows())
			row.refresh();
	}

	/**
	 * After a cell size change: the rows are laid out again and the pinned header is bound anew.
	 */
	public void refreshLayout() {
		views.e = null;
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void applyTheme(ThemeColor theme) {
		if (headerRow != null)
			headerRow.refreshColors();
		for (AbstractTableLayout row : visibleRows())
			row.applyTheme(theme);
	}

	public void applyLanguage(Language language) {
		if (headerRow != null)
			headerRow.refreshTexts();
		for (AbstractTableLayout row : visibleRows())
			row.onUpdate(language);
	}

	private ArrayList<AbstractTableLayout> visibleRows() {
		ArrayList<AbstractTableLayout> rows = new ArrayList<AbstractTableLayout>();
		CustListView listView = (CustListView) views.a;
		for (int i = 0; i < listView.getChildCount(); i++) {
			Object tag = listView.getChildAt(i).getTag();
			if (tag instanceof AbstractTableLayout)
				rows.add((AbstractTableLayout) tag);
		}
		return rows;
	}

	/**
	 * A row tap, as the rows report it (section, row in the section): the owner's
	 * TableEventListener gets it as onScrolled(view, section, row).
	 */
	@Override
	public void onRowClick(View view, int section, int row) {
		if (listener != null)
			((app.table2.TableEventListener) listener).onScrolled(view, section, row);
	}

	@Override
	public void onClick(View v) {
		((CustListView) views.a).setSelection(0);
	}
}
