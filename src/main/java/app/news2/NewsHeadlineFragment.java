/*
 * Shows news headlines for a selectable news source and opens a story when a row is chosen. On
 * resume the source options are rebuilt, the selector is refreshed and applyFilter is forced.
 * applyFilter swaps the observed Watchlist through setNewsQuery and then calls onAfterLayout,
 * which requests stories only when no load is running and trading is connected. Watchlist updates
 * arrive in onDataChanged and go to applyQueryResult, which copies the item ids into storyIds,
 * sorts them into displayedStoryIds and posts the adapter refresh to the UI thread. In compact
 * page mode only the All source is offered, pull-to-refresh is off and at most 49 headlines are
 * shown.
 */
package app.news2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.BindingTask;
import androidx.fragment.app.EnumInts;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.base.ActionClickListener;
import app.base.ObserverRegistry;
import app.trade.FeatureConfig;
import app.lang.Language;
import app.action.BaseRecord;
import app.action.OrderRequest;
import app.quote3.NewsItem;
import app.quote3.Watchlist;
import app.res.R;
import app.resources.ClickDispatcher;
import app.resources.SettingsClickListener;
import app.ui3.TextSelectListener;
import app.table.TableListener;
import app.ui2.UiUpdateTask;
import app.model2.ModuleId;
import app.model2.NewsSource;
import app.model2.OrderField;
import app.model2.PageMode;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.util.AppHelper;
import app.ui5.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class NewsHeadlineFragment extends WorkspaceFragment implements TableListener, TextSelectListener
{
	// Constants
	public static final int defaultPosition = 0;
	public final RowLayout views;
	public NewsListAdapter adapter;
	public final ArrayList<OrderField> sortKeys;
	public final ArrayList<NewsSource> filterOptions;
	/**
	 * Story ids exactly as copied from the observed query's items, unsorted; loadStories reads its
	 * last element to get the date offset.
	 */
	public final ArrayList<String> storyIds;
	/**
	 * Sorted and possibly truncated copy of storyIds; the adapter shows this list, and
	 * onRowChanged maps a row index into it.
	 */
	public final ArrayList<String> displayedStoryIds;
	public Watchlist newsQuery;
	public NewsSource currentFilter;
	public final OrderField sortField = OrderField.NewsDate;
	public final SortOrder sortOrder = SortOrder.Descending;

	// region --- Construction / Load / Click ---

	public NewsHeadlineFragment()
	{
		views = new RowLayout(0);
		adapter = null;
		sortKeys = new ArrayList<>();
		filterOptions = new ArrayList<>();
		storyIds = new ArrayList<>();
		displayedStoryIds = new ArrayList<>();
		newsQuery = null;
		currentFilter = NewsSource.All;
		// Fills sortKeys with Pnacs before any query exists, so setNewsQuery always has at least
		// one key to apply.
		resetSortKeys();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.news_headline_view_ctrl, container, false);

		views.rootView = (ViewGroup) v;

		views.compactTitleView = (RelativeLayout) v.findViewById(R.id.viewTitleCompact);
		views.titleView = (RelativeLayout) v.findViewById(R.id.viewTitle);
		views.titleLabel = (TextView) v.findViewById(R.id.lbl_Title);
		views.serviceLabel = (TextView) v.findViewById(R.id.lbl_Service);
		views.expandButton = (CustImageButton) v.findViewById(R.id.btn_Expand);
		views.backButton = (CustImageButton) v.findViewById(R.id.btn_Back);
		views.searchButton = (CustImageButton) v.findViewById(R.id.btn_Search);
		views.tableView = (TCTableBaseView) v.findViewById(R.id.viewTable);
		views.selectView = (UCTextSelectView) v.findViewById(R.id.viewSelect);

		return v;
	}

	@Override
	public final void onViewCreated(View v, Bundle savedInstanceState) {
		super.onViewCreated(v, savedInstanceState);

		CustImageButton imgBtn = (CustImageButton) views.expandButton;
		// Each button passes this fragment to its listener along with its own integer code.
		if (imgBtn != null) imgBtn.setOnClickListener(new ClickDispatcher(4, this));

		imgBtn = (CustImageButton) views.backButton;
		if (imgBtn != null) imgBtn.setOnClickListener(new SettingsClickListener(6, this));

		imgBtn = (CustImageButton) views.searchButton;
		if (imgBtn != null) imgBtn.setOnClickListener(new ActionClickListener(11, this));

		// Compact mode decides which title bar and which table features are shown below.
		boolean compactLayout = subType.equals(PageMode.Compact);

		// The source selector is only hooked up outside compact mode, where rebuildFilterOptions
		// offers more than one option.
		if (!compactLayout) {
			UCTextSelectView selectView = (UCTextSelectView) views.selectView;
			if (selectView != null) {
				selectView.mode = 3;
				selectView.listener = this;
			}
		}

		RelativeLayout titleView = (RelativeLayout) views.titleView;
		if (titleView != null) {
			titleView.setVisibility(compactLayout ? View.GONE : View.VISIBLE);
		}

		imgBtn = (CustImageButton) views.expandButton;
		if (imgBtn != null) {
			imgBtn.setVisibility(compactLayout ? View.VISIBLE : View.GONE);
		}

		TCTableBaseView listView = (TCTableBaseView) views.tableView;
		if (listView != null) {
			listView.refreshListener = this;
			// The adapter is created only when the table view exists; applyQueryResult uses the
			// adapter without a null check, so it relies on this step having run.
			adapter = new NewsListAdapter(activity, (TCCustListView) ((TCTableBaseView) views.tableView).viewHolder.listView);
			((TCTableBaseView) views.tableView).setAdapter(adapter);
			((TCCustListView) ((TCTableBaseView) views.tableView).viewHolder.listView).interceptEnabled = !compactLayout;
			((TCTableBaseView) views.tableView).setPullToRefresh(!compactLayout);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	// region Life Cycle
	@Override
	public final void onLanguageChanged(Language language)
	{
		updateTitle();
	}

	@Override
	public final void onLayoutModeChanged(ThemeColor layoutMode)
	{
		super.onLayoutModeChanged(layoutMode);
	}

	@Override
	public final void setLoading(final boolean loading)
	{
		super.setLoading(loading);

		TCTableBaseView listView = (TCTableBaseView) views.tableView;
		// Only the end of a load posts the task; starting a load just updates the base state.
		if (listView != null && !loading)
		{
			AppHelper.runOnUiThread(new androidx.emoji2.text.OwnerActionTask(4, listView));
		}
	}

	@Override
	public final void onFlagChanged(Boolean enabled)
	{
		TCTableBaseView listView = (TCTableBaseView) views.tableView;
		if (listView != null)
		{
			// Unboxes the Boolean, so a null value would throw here.
			boolean value = enabled;
			((TCCustListView) listView.viewHolder.listView).interceptEnabled = value;
		}
	}
	// endregion

	@Override
	public final void onResume()
	{
		super.onResume();

		rebuildFilterOptions();
		updateFilterSelector();

		// Takes any pending search text as the subtitle and clears it, so each search is used
		// once; the subtitle then goes into getStock and the headline URL.
		subtitle = TextUtils.isEmpty(searchText) ? null : searchText;
		searchText = null;
		// Forced so the query is rebuilt even when the source has not changed.
		applyFilter(currentFilter, true);
	}

	@Override
	public final void onAttach(Context context) 
	{
		super.onAttach(context);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public final void onPause() 
	{
		// Unregisters from the current query so no updates arrive while paused; onResume registers
		// again through applyFilter.
		setNewsQuery(null);
		super.onPause();
	}

	@Override
	public final void onStart()
	{
		super.onStart();
	}

	@Override
	public final void onStop()
	{
		super.onStop();
	}

	// endregion

	// region Quote Functions

	public final boolean loadStories(boolean nextPage)
	{
		// Without a source there is nothing to request; returning false lets callers turn the
		// loading flag back off.
		if (currentFilter.equals(NewsSource.None)) {
			return false;
		}

		// Get the last story's date that will be used as the offset
		Date lastStoryDate = null;
		// The date offset is only looked up when nextPage is false (the pull-to-refresh path); the
		// onAfterLayout path sends no date.
		if (!nextPage)
		{
			synchronized (storyIds)
			{
				if (storyIds.size() > 0)
				{
					// Takes the last id in storyIds, which is in query order rather than sorted
					// order, and reads that story's date without forcing a fetch.
					String lastStoryId = (String) android.support.v4.media.ValueUtils.lastOrNull(storyIds);
					NewsItem lastStory = settingsModel.getNews(lastStoryId, false);
					if (lastStory != null)
					{
						lastStoryDate = lastStory.newsDate;
					}
				}
			}
		}
		// Build the request URL
		String url = appContext.urlBuilder.buildHeadlineUrl(50, currentFilter, lastStoryDate, subtitle);
		// An empty URL means nothing can be requested; returning false tells the caller to clear
		// the loading flag.
		if (TextUtils.isEmpty(url))
		{
			return false;
		}
		// Create the request
		OrderRequest request = new OrderRequest();
		request.symbol = url;
		request.priority = 8;
		request.isMarketOrder = nextPage;
		// Set the news source
		NewsSource mediaType = currentFilter;
		request.orderType = mediaType;
		request.setSingleItem(subtitle);

		// Request the data
		boolean success;
		// The send itself reports no result, so the method returns true once a URL has been built.
		sendRequestForSymbol(request.symbol, request);
		success = true;

		// Return success
		return success;
	}
	// endregion

	// region Newsfeed Filter

	@Override
	public final void onSelectChanged(UCTextSelectView ctrl, int index) {
		// Apply the selected filter
		applyFilter(index < filterOptions.size() ? filterOptions.get(index) : NewsSource.None, false);
	}

	public final void applyFilter(NewsSource source, boolean force)
	{
		// Reselecting the current source does nothing unless force is set. onResume and
		// onTradeDisconnected force it so the query is rebuilt.
		if (!force && source == currentFilter)
		{
			return;
		}

		currentFilter = source;

		if (currentFilter.equals(NewsSource.None)) {
			// A None selection, for example from an index past the end of the options, falls back
			// to the first option; with no options the source stays None.
			currentFilter = (filterOptions.size() > 0 ? (NewsSource) android.support.v4.media.ValueUtils.firstOrNull(filterOptions) : currentFilter);
		}

		int ordinal = currentFilter.ordinal();
		// Sources with ordinal 1 or 2 are replaced by AllSnap when the market is extended and not
		// pack-eligible, and by All otherwise; that is the same condition that drops AFEAlert in
		// rebuildFilterOptions.
		if (ordinal == 1 || ordinal == 2)
		{
			currentFilter = FeatureConfig.isExtendedMarket() && !FeatureConfig.isPackEligible() ? NewsSource.AllSnap : NewsSource.All;
		}

		// The new query is tied to both the source and the current search subtitle.
		setNewsQuery(settingsModel.getStock(currentFilter, subtitle));

		TCTableBaseView listView = (TCTableBaseView) views.tableView;
		if (listView != null)
		{
			listView.scrollToPosition(defaultPosition, false);
		}
		updateFilterSelector();
		// Requests data for the new query right away if no load is running.
		onAfterLayout();
	}

	public final void rebuildFilterOptions()
	{
		synchronized (filterOptions)
		{
			// Clear the list
			if (filterOptions.size() > 0)
			{
				filterOptions.clear();

			}
			// Add all the watch codes
			if (subType.equals(PageMode.Compact))
			{
				// Compact mode offers only All, so its selector never has a choice to make.
				filterOptions.add(NewsSource.All);
			}
			else
			{

				for (NewsSource akamaiId : (ArrayList<NewsSource>) FeatureConfig.getWatchCodes())
				{
					// Check if the item is excluded
					boolean exclude = false;

					// AFEAlert is left out under the same market condition that maps sources to
					// AllSnap in applyFilter.
					if (FeatureConfig.isExtendedMarket() && !FeatureConfig.isPackEligible() && akamaiId.equals(NewsSource.AFEAlert)) {

						exclude = true;
					}
					// Check if list already contains the item
					if (!exclude)
					{
						// Add the item to the list of watch items
						if (!filterOptions.contains(akamaiId))
						{
							filterOptions.add(akamaiId);
						}
					}
				}
			}
		}
	}

	public final void updateFilterSelector()
	{
		final ArrayList<String> labels = new ArrayList<>();
		int defaultIndex;
		synchronized (filterOptions)
		{
			// Create a list of the descriptions
			if (filterOptions.size() > 0)
			{
				for (NewsSource option : filterOptions)
				{

					Watchlist query = connectionModel.findInfoSpreadTable(option);
					// Each label comes from the matching table's title in the current language, or
					// "--" when no table is found, so labels stay index-aligned with
					// filterOptions.
					String caption = query != null ? query.title.getText(appModel.language) : "--";
					labels.add(caption);
				}
			}
			defaultIndex = filterOptions.indexOf(currentFilter);
		}

		UCTextSelectView selectView = (UCTextSelectView) views.selectView;
		if (selectView != null)
		{
			selectView.setSelections(labels);
			((UCTextSelectView) views.selectView).setSelected(defaultIndex == -1 ? 0 : defaultIndex);
		}
	}

	// endregion

	// region --- Table ---

	// region TCTableListener

	@Override
	public final void onRowChanged(TCTableBaseView sender, int prevRow, int currRow)
	{
		// Open the story
		boolean valid = currRow < displayedStoryIds.size();
		// Row indexes past the end of displayedStoryIds are ignored; a valid row sends its story
		// id to the story module.
		if (valid)
		{
			String storyId = displayedStoryIds.get(currRow);
			BaseRecord storyTemplate = new BaseRecord();
			storyTemplate.extra = storyId;
			dispatchRequest(ModuleId.NewsStory, storyTemplate);
		}
	}

	@Override
	public final void onPositionChanged(int index, int pagePosition)
	{
	}

	@Override
	public final void onItemAction(int index, OrderField field)
	{
	}

	@Override
	public final void onAfterLayout()
	// Force the table to refresh and redraw
	{
		// Check for abort condition
		if (isLoading)
		{
			return;
		}
		// Request the data
		if (isTradeConnected())
		{
			// Loading is set before the request and reset if loadStories sends nothing, so the
			// flag does not stay stuck on.
			setLoading(true);
			if (!loadStories(true))
			{
				setLoading(false);
			}
		}
	}

	@Override
	public final void onComplete()
	{
		// Each completion tries to load the next batch, still subject to the loading guard.
		onAfterLayout();
	}

	@Override
	public final void onCancel()
	{
	}

	@Override
	public final void onRefresh()
	{
		// Check for abort condition
		if (subType.equals(PageMode.Compact))
		{
			return;
		}
		// Load the next page
		if (isTradeConnected())
		{
			setLoading(true);
			if (!loadStories(false))
			{
				setLoading(false);
			}
		}
	}

	@Override
	public final void onQuoteUpdated(model.BaseRecord record, app.quote3.Quote2 quote)
	{
		// Only a record whose quantity ordinal is 7 ends the loading state.
		boolean isPositionRequest = EnumInts.ordinal(record.quantity) == 7;
		if (isPositionRequest)
		{
			setLoading(false);
		}
	}

	// endregion

	// region TCDelegate

	@Override
	public final void onTradeConnected()
	{
		setLoading(false);
	}

	@Override
	public final void onTradeDisconnected()
	{
		rebuildFilterOptions();
		// Forces the filter again so the query and selector match the rebuilt options.
		applyFilter(currentFilter, true);
	}

	@Override
	public final void onFrameAttached(FrameLayout view, int position)
	{
	}

	// endregion

	@Override
	public final void onDataChanged(ObserverRegistry subscriptable, OrderField field) {
		super.onDataChanged(subscriptable, field);

		if (subscriptable instanceof Watchlist) {
			// Only Watchlist changes feed the headline list; other observables are left to the
			// base class.
			applyQueryResult(field, (Watchlist) subscriptable);
		}
	}

	public final void setNewsQuery(Watchlist query)
	{
		// Stop listening to the subscription
		if (newsQuery != null) 
		{
			// The old query is always dropped first, so the fragment observes at most one query.
			newsQuery.unregister(this);
			newsQuery = null;
		}

		// Update the managed subscription
		if (query != null)
		{
			newsQuery = query;
			resetSortKeys();
			newsQuery.addObservers(this, sortKeys);
		}

		// Initialize the properties from the query
		Watchlist query2 = newsQuery != null ? newsQuery : new Watchlist(NewsSource.None);
		synchronized (sortKeys) {
			for (OrderField f : sortKeys) {
				applyQueryResult(f, query2);
			}
		}
	}

	public final void applyQueryResult(OrderField field, Watchlist query) {


		// None carries no data and is ignored; of the remaining fields, only Pnacs has an effect
		// here.
		if (field.equals(OrderField.None)) {
			return;
		}
		// Update the news to watch
		if (field == OrderField.Pnacs) {

			// Get the stories
			synchronized (storyIds) {
				// Clear the current list
				if (storyIds.size() > 0) {
					// Replaces the whole list, so stories from an earlier source or page do not
					// remain.
					storyIds.clear();
				}
				// Add the stories
				if (query != null && query.items.size() > 0) {


					storyIds.addAll((ArrayList) query.items);
				}
			}

			// Sort and display the stories
			sortStories(sortField, sortOrder);
			// Gives the adapter a new random viewMode from 1 to 4899 on each update: nextDouble is
			// in [0, 1), so the value before the cast is in [1, 4900).
			adapter.viewMode = (int) (new Random().nextDouble() * 4899 + 1.0);
			// Binding and the follow-up update are posted to the UI thread because data updates
			// may arrive on another thread.
			AppHelper.runOnUiThread(new BindingTask(adapter, displayedStoryIds, 3));

			AppHelper.runOnUiThread(new UiUpdateTask(11, this));
		}
	}

	public final void resetSortKeys()
	{
		synchronized (sortKeys)
		{
			if (sortKeys.size() > 0)
			{
				sortKeys.clear();
			}
			sortKeys.add(OrderField.Pnacs);
		}
	}
	// endregion

	// region --- Custom Rendering ---
	public final void sortStories(OrderField field, SortOrder order)
	{
		// Check for invalid parameters
		field = field.equals(OrderField.None) ? OrderField.NewsDate : field;
		// Normalizes the arguments: None sorts by NewsDate, and Same sorts Descending.
		order = order.equals(SortOrder.Same) ? SortOrder.Descending : order;

		List<String> sorted;
		synchronized (storyIds)
		{
			// Copies the list under its lock and sorts outside it, so NewsComparator never runs
			// while storyIds is locked.
			sorted = new ArrayList<>(storyIds);
		}
		Collections.sort(sorted, new NewsComparator(this, field, order));


		// Update the list of headlines
		synchronized (displayedStoryIds)
		{
			// Clear the existing items
			if (displayedStoryIds.size() > 0)
			{
				displayedStoryIds.clear();
			}
			// Add the sorted items
			if (sorted.size() > 0)
			{

				boolean compactLayout = subType.equals(PageMode.Compact);
				if (compactLayout)
				{
					// Compact mode keeps the first 49 sorted stories: 120 stories show 49, and 30
					// stories show all 30.
					displayedStoryIds.addAll(sorted.subList(0, Math.min(49, sorted.size())));

				}
				else
				{

					displayedStoryIds.addAll(sorted);
				}
			}
		}
	}

	// endregion
}
