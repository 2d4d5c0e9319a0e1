package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.base.ActionClickListener;
import app.base.GroupedListAdapter;
import app.base.ScrapHeapListener;
import app.base.TableItemClickListener;
import app.base.TableLayoutListener;
import app.base.TableScrollListener;
import app.base.TableViewState;
import app.lang.Language;
import app.listadapter.AbstractTableRow;
import app.settings.AppSettings;

/**
 * Grouped list with the current group's header pinned on top, a scroll-to-top button, a load-more
 * footer and pull-to-refresh. The views are kept in viewState.
 */
public class CustTableBaseView extends FrameLayout {
	public final TableViewState viewState = new TableViewState();
	public GroupedListAdapter adapter;
	/** the owner that loads more rows (requestNews) */
	public Object listener;
	public Activity activity;

	public int lastFirstVisibleItem = -1;
	public int totalItemCount;
	public int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	/** 1 more button shown, 2 loading more, 3 footer hidden */
	public int footerMode = 3;
	public boolean isLoading = false;
	public boolean canLoadMore = true;
	public boolean moreDisabled = false;
	public boolean refreshPending = false;
	public boolean scrollButtonLocked = false;
	public boolean sectionsHidden = false;
	public boolean smoothScroll = true;

	public CustTableBaseView(Context context) {
		this(context, null);
	}

	public CustTableBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof Activity)
			activity = (Activity) context;

		CustSwipeRefreshLayout swipeLayout = new CustSwipeRefreshLayout(context);
		swipeLayout.setEnabled(false);
		final CustListView listView = new CustListView(context);
		swipeLayout.addView(listView);
		addView(swipeLayout);

		RelativeLayout headerContainer = new RelativeLayout(context);
		addView(headerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		Button scrollTopButton = new Button(context);
		scrollTopButton.setBackgroundResource(app.res.DrawableRes.ic_scroll_top);
		scrollTopButton.setAlpha(0.0F);
		scrollTopButton.setOnClickListener(new ActionClickListener(0, this));
		addView(scrollTopButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0x55));

		LinearLayout loadingView = new LinearLayout(context);
		Button moreButton = new Button(context);
		ImageView loadingIcon = new ImageView(context);
		loadingIcon.setVisibility(View.INVISIBLE);
		loadingView.addView(moreButton);
		loadingView.addView(loadingIcon);
		loadingView.setVisibility(View.INVISIBLE);

		viewState.listView = listView;
		viewState.swipeLayout = swipeLayout;
		viewState.headerContainer = headerContainer;
		viewState.scrollTopButton = scrollTopButton;
		viewState.loadingView = loadingView;
		viewState.loadingIcon = loadingIcon;
		viewState.moreButton = moreButton;
		viewState.footerView = new LinearLayout(context);

		// The load-more footer is the list's first footer; footerView comes and goes after it.
		addFooter(loadingView);
		listView.setRecyclerListener(new ScrapHeapListener(this));
		listView.setOnItemClickListener(new TableItemClickListener(this));
		listView.getViewTreeObserver().addOnGlobalLayoutListener(new TableLayoutListener(this));
		final TableScrollListener scrollListener = new TableScrollListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				scrollListener.onScrollStateChanged(state);
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// scrollY: rows above the first visible one plus how far that one is scrolled out
				View top = view.getChildAt(0);
				int scrollY = top == null ? 0 : first * top.getHeight() - top.getTop();
				scrollListener.onScroll(view, first, visible, total, scrollY);
			}
		});
	}

	public void setAdapter(GroupedListAdapter adapter) {
		this.adapter = adapter;
		viewState.sectionHeader = null;
		((RelativeLayout) viewState.headerContainer).removeAllViews();
		((CustListView) viewState.listView).setAdapter(adapter);
	}

	public GroupedListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Binds the pinned header for a group, reusing the current header view; a new view replaces
	 * the old one in the container. Nothing is pinned while the sections are hidden.
	 */
	public static void updateSectionHeader(CustTableBaseView view, GroupedListAdapter adapter, int group) {
		if (view == null || adapter == null || view.sectionsHidden)
			return;
		TableViewState state = view.viewState;
		View convertView = state.sectionHeader;
		View header = adapter.getGroupView(group, convertView, (CustListView) state.listView);
		if (header == null || header == convertView)
			return;
		((RelativeLayout) state.headerContainer).removeAllViews();
		if (header.getParent() != null)
			((ViewGroup) header.getParent()).removeView(header);
		((RelativeLayout) state.headerContainer).addView(header);
		state.sectionHeader = header;
	}

	/** the last visible row after which footerView is taken off: 10 rows on phones, 12 on tablets */
	public static int getVisibleRowLimit(CustTableBaseView view) {
		return AppSettings.getInstance().deviceType != 3 ? 10 : 12;
	}

	public void addFooter(ViewGroup footer) {
		((CustListView) viewState.listView).addFooterView(footer);
	}

	public void hideSection(ViewGroup section) {
		if (section != null)
			section.setVisibility(View.GONE);
	}

	/** 1 shows the more button, 2 the loading icon, anything else hides the footer */
	public void updateFooter(int mode) {
		footerMode = mode;
		viewState.loadingView.setVisibility(mode == 1 || mode == 2 ? View.VISIBLE : View.INVISIBLE);
		viewState.moreButton.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
		viewState.moreButton.setEnabled(!moreDisabled);
		viewState.loadingIcon.setVisibility(mode == 2 ? View.VISIBLE : View.INVISIBLE);
	}

	/** puts the scroll-to-top button back at its resting place, faded in */
	public void resetScrollButton() {
		viewState.scrollTopButton.setY(app.util.AppHelper.getResourceValue(20));
		viewState.scrollTopButton.setAlpha(0.8F);
	}

	public final void postAdapterUpdate() {
		if (adapter != null)
			post(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
				}
			});
	}

	/** the pinned header and the visible rows take the current language's texts */
	public void setLanguage(Language language) {
		for (AbstractTableRow row : visibleRows())
			row.refreshTexts();
	}

	/** the pinned header and the visible rows take the current theme's colours */
	public void applyTheme() {
		for (AbstractTableRow row : visibleRows())
			row.refreshTheme();
	}

	private java.util.ArrayList<AbstractTableRow> visibleRows() {
		java.util.ArrayList<AbstractTableRow> rows = new java.util.ArrayList<AbstractTableRow>();
		if (viewState.sectionHeader != null && viewState.sectionHeader.getTag() instanceof AbstractTableRow)
			rows.add((AbstractTableRow) viewState.sectionHeader.getTag());
		CustListView listView = (CustListView) viewState.listView;
		for (int i = 0; i < listView.getChildCount(); i++) {
			Object tag = listView.getChildAt(i).getTag();
			if (tag instanceof AbstractTableRow)
				rows.add((AbstractTableRow) tag);
		}
		return rows;
	}
}
