/*
 * Shows one quote's header (symbol, market, long name and an underlying button), a choice menu and
 * a ViewPager2 of child pages, and drives the requests behind them. onResume or loadSymbol puts a
 * symbol in searchText and sends a type-2 request. When onQuoteUpdated gets the matching type-1
 * reply, setCurrentQuote installs the record, observes its header fields, resets every child page
 * and rebuilds the menu and pager. It then starts updateChartRange, which pages time-and-sales
 * data through type-13 replies, while chart replies (type 15) are retried up to five times.
 * currentQuote, pendingQuote (the underlying), searchText and subtitle (the open request tag) are
 * shared across these paths, and the page list is guarded by synchronized blocks.
 */
package app.quote4;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.EnumInts;
import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.action.OrderDetail;
import app.base.FragmentListStateAdapter;
import app.base.ObserverRegistry;
import app.base.ViewActionTask;
import app.cell.ActionDispatcher;
import app.config2.DialogHelper;
import app.config2.UrlBuilder;
import app.gateway.UiTask;
import app.lang.Language;
import app.model2.ChartPeriod;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.quote3.Watchlist2;
import app.res.ClickDispatcher;
import app.res.ClickDispatcher2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewUpdateTask;
import app.resources.NotifyAdapterTask;
import app.trade.FeatureConfig;
import app.ui3.PeriodicTask;
import app.ui3.StatusCallback;
import app.ui3.ViewClickDispatcher;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.chart.ui.ChartFragment;

import model.BaseRecord;
import model.SortedGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * onStatus receives the choice-menu selections, and the ScreenCallback methods below receive data,
 * layout and connection events from the workspace.
 */
public class QuotePageFragment extends WorkspaceFragment implements StatusCallback, ScreenCallback {
	
	public static final int INIT_VALUE = 0;
	
	/**
	 * The field initializers run before this body, so both field lists already exist and hold
	 * their defaults before any view or quote is created.
	 */
	public QuotePageFragment() {
		mainType = PageId.Quote;
		isVisibleToUser = true;
		initHeaderFields();
		initRequestFields();
	}

	/**
	 * Only drops references. Clearing chartFragment.callback breaks the chart page's link back to
	 * this fragment before the field itself is nulled.
	 */
	@Override
	public final void finalize() throws Throwable {
	    super.finalize();
		
		// Release Chart view
		if (chartFragment != null) {
			chartFragment.callback = null;
			chartFragment = null;
		}
		
		// Release child pages
		synchronized (fragments) {
			if (fragments.size() > 0) {
				fragments.clear();
			}
		}
		if (detailFragment != null) {
			detailFragment = null;
		}
		
		if (newsFragment != null) {
			newsFragment = null;
		}
		
		if (optionsFragment != null) {
			optionsFragment = null;
		}
	}
	
	/* View Components */
	
	public ChartFragment chartFragment;					// Chart view
	/**
	 * detailFragment is pager page 0 and newsFragment is page 1. optionsFragment is a third page
	 * that refreshFragments adds only when the quote's market category is enabled.
	 */
	public QuoteChartFragment detailFragment;
	public QuoteDetailFragment newsFragment;
	public QuoteTLogFragment optionsFragment;
	
	/* Data variables */
	
	public final QuoteViewHolder viewHolder = new QuoteViewHolder(0);
	public FragmentListStateAdapter pagerAdapter = null;
	/**
	 * Ordered page list backing the pager adapter; a page's index equals its tab position. Writers
	 * lock on the list, while getFragmentAt reads it without the lock.
	 */
	public final ArrayList<Fragment> fragments = new ArrayList<>();
	
	/**
	 * Fields observed on currentQuote and re-applied by reloadAllFields.
	 */
	public final ArrayList<OrderField> headerFields = new ArrayList<>();
	/**
	 * Fields observed on pendingQuote.
	 */
	public final ArrayList<OrderField> requestFields = new ArrayList<>();
	public Watchlist2 watchList = null;
	/**
	 * currentQuote is the quote on display. pendingQuote is the record for
	 * currentQuote.udrlySymbol, installed from type-4 replies.
	 */
	public Quote2 currentQuote = null;
	public Quote2 pendingQuote = null;
	
	/**
	 * Set from currentQuote.firstIndex in updateChartRange and used to size each time-and-sales
	 * page.
	 */
	public int totalRecords = 1;
	/**
	 * Integer.MIN_VALUE means no time-and-sales page is outstanding. Otherwise it holds the start
	 * index of the last page sent, and a new page goes out only when its start is lower than this.
	 */
	public int lastRequestStart = Integer.MIN_VALUE;
	public int currentTab = 0;
	/**
	 * Counts chart re-requests after timed-out replies. It is capped at 5 and reset when a new
	 * period is requested or a quote loads.
	 */
	public int retryCount = 0;
	/**
	 * Non-null only between onResumeUI and onPauseUI.
	 */
	public Timer refreshTimer = null;
	
	/* Override Methods */
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// The Activity is kept only when the context really is one; otherwise the previous value
		// stays.
		if (context instanceof Activity)
			activity = (Activity) context;
	}
	
	/**
	 * The null check stops a second call from starting another timer. PeriodicTask then runs with
	 * no initial delay and every 100 ms after that.
	 */
	@Override
	public final void onResumeUI() {
		
		// Refresh data
		reloadAllFields();
		
		// Refresh views
		refreshMenu();
		refreshFragments();
		
		// Start timer
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			refreshTimer.scheduleAtFixedRate(new PeriodicTask(this, 2), 0L, 100L);
		}
	}

	@Override
	public final void onPauseUI() {
		
		// Stop timer
		if (refreshTimer != null) {
			// A cancelled Timer cannot schedule new tasks, so the field is nulled to let the next
			// onResumeUI build a fresh one. purge drops the cancelled tasks from its queue.
			refreshTimer.cancel();
			refreshTimer.purge();
			refreshTimer = null;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
	    // attachToRoot is false, so the container adds the view itself. The root is kept in
	    // toolbarViews.leftButton, and later post() calls use it to queue work. A missing id
	    // leaves its viewHolder slot null, and onViewCreated checks for that.
	    View rootView = inflater.inflate(LayoutRes.quote_root_view_ctrl, container, false);
	    
	    // Initialize views
	    toolbarViews.leftButton = (ViewGroup) rootView;
	    viewHolder.orderQueueHost = (ImageView)rootView.findViewById(IdRes.imgTitleTop);
	    viewHolder.topRow = (RelativeLayout) rootView.findViewById(IdRes.viewTitle);
	    viewHolder.expandButton = (CustImageButton) rootView.findViewById(IdRes.btnBack);
	    viewHolder.brokerHost = (CustImageButton) rootView.findViewById(IdRes.btnSearch);
	    viewHolder.actionButton = (Button)rootView.findViewById(IdRes.btnUdrly);
	    viewHolder.wntHost = (TextView) rootView.findViewById(IdRes.lbl_Exchg);
	    viewHolder.captionText = (TextView) rootView.findViewById(IdRes.lbl_Name);
	    viewHolder.priceText = (TextView) rootView.findViewById(IdRes.lbl_Symbol);
	    viewHolder.pairHost = (ViewPager2) rootView.findViewById(IdRes.view_CompContent);
        viewHolder.tlogHost = (ProgressBar) rootView.findViewById(IdRes.progressBar);
        viewHolder.rootContainer = (UCMenuView) rootView.findViewById(IdRes.choiceView);

	    return rootView;
	}
	
	@Override
	public final void onDismiss() {
	}
	
	/**
	 * The adapter gets a null page list before it is dropped, and the page fields are cleared so
	 * onViewCreated builds new child pages for the next view.
	 */
	@Override
	public final void onDestroyView() {
		
		// Release adapter
		if (pagerAdapter != null) {
			pagerAdapter.setFragments(null);
			pagerAdapter = null;
		}

		// Clear pages
		fragments.clear();
		if (newsFragment != null)
			newsFragment = null;
		if (detailFragment != null)
			detailFragment = null;
		if (optionsFragment != null)
			optionsFragment = null;
		
		// Remove paging listener
		ViewPager2 pager = (ViewPager2) viewHolder.pairHost;
		if (pager != null) {
			// Unregisters the exact callback instance that onViewCreated stored in tagData.
			ViewPager2.OnPageChangeCallback listener = (ViewPager2.OnPageChangeCallback) viewHolder.tagData;
			pager.unregisterOnPageChangeCallback(listener);
			viewHolder.tagData = null;
			((ViewPager2) viewHolder.pairHost).removeAllViews();
		}
		
		super.onDestroyView();
	}

	@Override
	public final void onStatus(ModuleId item) {
		boolean hasSymbol = !TextUtils.isEmpty(currentQuote != null ? currentQuote.ric : null);
		boolean handled = true;
		switch (item.ordinal()) {
		case 1:
			dispatchRequest(item, null);
			break;
		case 25:
			AppHelper.runOnUiThread(new PageSwitcher(0, this, true));
			break;
		case 27:
			AppHelper.runOnUiThread(new PageSwitcher(2, this, true));
			break;
		case 42:
			requestEquityTicket(currentQuote != null ? currentQuote.ric : null, Double.NaN);
			break;
		case 43:
			// Add to watchlist
			if (hasSymbol) {
				if (watchList != null && currentQuote != null) {
					String symbol = currentQuote.ric;
					if (!TextUtils.isEmpty(symbol)) {
						int count = watchList.symbols.size();
						// For marketType ordinal 1 the limit is 40. Otherwise it is 100 when
						// userLevel is 2 and 20 for any other level. For example, with userLevel 0
						// and 20 saved symbols, 20 >= 20 and the full dialog appears instead.
						int limit = FeatureConfig.state.marketType.ordinal() != 1 ?
								(FeatureConfig.state.userLevel == 2 ? 100 : 20) : 40;
						if (count >= limit) {
							DialogHelper.showOkDialog(null, AppHelper.getStringRes(StringRes.MSG_WL_EQUITY_FULL), null);
						}
						else {
							// Normalizing with mode 4 matches refreshMenu's containsSymbol lookup
							// and the removal in case 44, so adding, finding and removing all use
							// the same code.
							watchList.addSymbol(AppHelper.normalizeCode(symbol, MarketCode.None, 4));
							saveWatchlist(watchList);
						}
					}
				}
				// Rebuilds the menu so that WLAdd and WLRemove swap to match the new membership.
				refreshMenu();
			}
			handled = hasSymbol;
			break;
		case 44:
			// Remove from watchlist
			if (hasSymbol) {
				if (watchList != null && currentQuote != null) {
					watchList.removeSymbol(AppHelper.normalizeCode(currentQuote.ric, MarketCode.None, 4), false);
					saveWatchlist(watchList);
				}
				refreshMenu();
			}
			handled = hasSymbol;
			break;
		default:
			handled = hasSymbol;
			break;
		}
		if (!handled)
			DialogHelper.showNonEmptyMessage(AppHelper.getStringRes(StringRes.MSG_MISSING_SYMBOL));
	}

	@Override
	public final void onResume() {
		super.onResume();
		
		// Initialize tab position
		int ordinal = subType.ordinal();
		// subType ordinal 20 gives tab 1, ordinal 22 gives tab 2, and any other gives tab 0. The
		// task is posted to the root view, so it runs on a later pass of the UI thread.
		int initIndex = ordinal != 20 ? ordinal != 22 ? 0 : 2 : 1;
		
		// Set initial tab
		((ViewGroup) toolbarViews.leftButton).post(new MarginUpdateTask(this, initIndex, 0));
		
		// Check request mode
		if (!TextUtils.isEmpty(searchText))
			setCurrentQuote(null);
		
		// Load watchlist
		if (watchList == null) {
			// The watchlist is fetched once per resume cycle; onPause unregisters it and nulls the
			// field so that this fetch runs again.
			watchList = appContext.promoHelper.getProfile("LocalProfileID", 4, true);
			watchList.addObserver(this, OrderField.SymbolList);
		}
		
		// Observe orientation change
		appModel.addObserver(this, OrderField.CurrOrientation);
		
		// Pick symbol to load
		String symbol = null;
		if (!TextUtils.isEmpty(searchText))
			symbol = searchText;
		else if (currentQuote != null)
			symbol = currentQuote.ric;
		
		// Load quote record
		Date fetchTime = currentQuote != null ? currentQuote.queryTime : null;
		connectionModel.setLastQueryTime(fetchTime);
		// setCurrentQuote releases and clears any existing subtitle, so the tag must be assigned
		// after it. Installing a clone re-subscribes the header fields and resets every child
		// page.
		if (isAppReady() && currentQuote != null) {
			Quote2 currentCopy = (Quote2) currentQuote.clone();
			setCurrentQuote(currentCopy);
			this.subtitle = currentQuote.ric;
		}
		
		// Try to load quote in any mode
		else {
			((ViewGroup) toolbarViews.leftButton).post(new ActionDispatcher(this, symbol, 3));
		}
	}
	
	@Override
	public final void onPause() {
		// Index -1 means no page is resumed: only the visible child is given null data and paused.
		switchFragment(currentTab, -1);
		if (watchList != null) {
			watchList.unregister(this);
			watchList = null;
		}

		// Detach observer
		appModel.removeObserver(this, OrderField.CurrOrientation);
		
		// Reset quote flag
		if (!isAppReady()) {
			if (!TextUtils.isEmpty(subtitle)) {
				sendSingle(subtitle, 2);
				subtitle = null;
			}
			setPendingQuote(null);
		}
		super.onPause();
	}

	/**
	 * The new page receives currentQuote and resumes before the old page receives null and pauses.
	 * An index of -1, or one past the list, skips that side because getFragmentAt returns null.
	 */
	public final void switchFragment(int oldIndex, int newIndex) {
		if (newIndex > -1) {
			WorkspaceFragment newPage = getFragmentAt(newIndex);
			if (newPage != null) {
				newPage.onPopoverData(currentQuote);
				newPage.onResumeUI();
			}
		}
		if (oldIndex > -1) {
			WorkspaceFragment oldPage = getFragmentAt(oldIndex);
			if (oldPage != null) {
				oldPage.onPopoverData(null);
				oldPage.onPauseUI();
			}
		}
	}
	
	@Override
	public final void onRefresh() {
	}
	
	@Override
	public final void onCancel() {
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
	    super.onViewCreated(view, savedInstanceState);
	    
	    // Back button
	    if (viewHolder.expandButton != null)
	    	viewHolder.expandButton.setOnClickListener(new ClickDispatcher(10, this));

	    // Search button
	    View searchButton = (CustImageButton) viewHolder.brokerHost;
	    if (searchButton != null)
	    	searchButton.setOnClickListener(new ViewClickDispatcher(9, this));
	    
	    // Underlying button
	    if (viewHolder.actionButton != null)
	    	viewHolder.actionButton.setOnClickListener(new ClickDispatcher2(7, this));
	    
	    // Initialize chart fragment
	    if (chartFragment == null) {
	    	// The chart page is made through displayHelper and never enters the pager list. Its
	    	// callback and host both point here, and setWorkspace reacts when it reports back.
	    	chartFragment = (ChartFragment) appContext.displayHelper.createPage(PageId.Chart, PageMode.None, false);
	    	chartFragment.callback = this;
	    	chartFragment.host = this;
	    }
	    
	    // Initialize child pages
	    if (detailFragment == null) {
	    	detailFragment = new QuoteChartFragment();
        	detailFragment.skipRegistration = true;
	    	detailFragment.callback = this;
	    	detailFragment.presenter = this;
        	addFragment(detailFragment, Boolean.FALSE);
	    }
	    if (newsFragment == null) {
	    	newsFragment = new QuoteDetailFragment();
	    	newsFragment.skipRegistration = true;
	    	newsFragment.callback = this;
        	addFragment(newsFragment, Boolean.FALSE);
	    }
	    if (optionsFragment == null) {
	    	optionsFragment = new QuoteTLogFragment();
	    	optionsFragment.skipRegistration = true;
	    	optionsFragment.callback = this;
        	addFragment(optionsFragment, Boolean.FALSE);
	    }
	    
	    // Initialize pager
	    ViewPager2 pager = (ViewPager2) viewHolder.pairHost;
	    if (pager != null) {
	    	// setSaveEnabled(false) stops ViewPager2 from saving and restoring its own state, so
	    	// the tab always comes from onResume's initial index.
	    	pager.setSaveEnabled(false);
	    	viewHolder.tagData = new PagePositionListener(this, 0);
            ViewPager2.OnPageChangeCallback listener = (ViewPager2.OnPageChangeCallback) viewHolder.tagData;
	    	((ViewPager2) viewHolder.pairHost).registerOnPageChangeCallback(listener);
            // Although addFragment appended all three pages, the list is rebuilt here with only
            // detailFragment and newsFragment. optionsFragment returns only through
            // refreshFragments when the market allows it.
            synchronized (fragments) {
            	if (fragments.size() > 0) fragments.clear();
            	fragments.add(detailFragment);
            	fragments.add(newsFragment);
            	pagerAdapter = new FragmentListStateAdapter(getChildFragmentManager(), fragments, getLifecycle());
            }
            
        	// Run pager update task on UI thread
        	AppHelper.runOnUiThread(new PagerUpdateTask(this, 0));
	    }
	    
	    // Menu listener
	    UCMenuView menuView = (UCMenuView) viewHolder.rootContainer;
	    if (menuView != null)
	    	menuView.listener = this;
	    
	    // Update status
	    setProgress(0);
	}
	
	//-------------------------------------------------------------------------
	// Request Methods
	//-------------------------------------------------------------------------
	
	public final void loadSymbol(String symbol, boolean forceRefresh) {
		// Nothing happens for an empty symbol or while isTradeConnected() is false. Mode 4
		// normalization is used for local-market symbols while snap pack is active; mode 2 is used
		// otherwise.
		if (!TextUtils.isEmpty(symbol) && isTradeConnected()) {
			
			// Normalize request code
			boolean localRequest = AppHelper.getMarket(symbol) == MarketCode.Local &&
					FeatureConfig.isSnapPackActive();
			String code = AppHelper.normalizeCode(symbol, MarketCode.None, localRequest ? 4 : 2);
			
			// Check if the same as before
			if (!forceRefresh && currentQuote != null && 
					AppHelper.isSameSymbol(currentQuote.ric, code))
				return;

			// searchText must hold the normalized code, because the type-1 reply in onQuoteUpdated
			// is matched against it. A closed market or a derivative shows the invalid-symbol
			// dialog and clears the pending lookup instead.
			if (AppHelper.isMarketOpen(code) && !AppHelper.isDerivative(symbol)) {
				searchText = code;
				setLoading(true);
				requestItemWithType(searchText, 2);
			}
			else {
				DialogHelper.showInvalidSymbol(symbol);
				searchText = null;
			}
		}
	}
	
	/**
	 * Only Day, Week and Month are requested. canRequestChart ends up true only when a request was
	 * tried and not sent, and in that case the 50% progress set just before is cleared again.
	 */
	public final void requestChartPeriod(ChartPeriod period) {
		if (period.equals(ChartPeriod.None))
			return;
	    
	    boolean licensedPeriod = period.equals(ChartPeriod.Day) || period.equals(ChartPeriod.Week) ||
	        period.equals(ChartPeriod.Month);
	    boolean canRequestChart = false;
		if (licensedPeriod && currentQuote != null
				&& isTradeConnected()) {
            setProgress(50);
			retryCount = 0;
			canRequestChart = !requestChart(period);
		}
		if (canRequestChart)
            setProgress(0);
	}
	
	/**
	 * Returns true only when a request went out. If the host, the session id or the symbol is
	 * empty, the buffer stays empty and nothing is sent.
	 */
	public final boolean requestChart(ChartPeriod period) {
		boolean requestSent = false;
		if (currentQuote != null && !TextUtils.isEmpty(currentQuote.ric)) {
			final UrlBuilder urlAdapter = appContext.urlBuilder;
			String symbol = currentQuote.ric;
			
			// Build request URL
			StringBuilder urlBuffer = new StringBuilder(); 
			String serverAddress = urlAdapter.mainHost;
			String securityKey = UrlBuilder.preferences.getInfoSessionId();
			if (!TextUtils.isEmpty(serverAddress) && !TextUtils.isEmpty(securityKey)
					&& !TextUtils.isEmpty(symbol)) {
				Locale locale = Locale.US;
				urlBuffer.append(String.format(locale, "%s%s/%s?", "http://", serverAddress, "mobile/ssTS1Proxy.aspx"));
				urlBuffer.append(String.format(locale, "SecKey=%s", securityKey));
				urlBuffer.append(String.format(locale, "&item=%s", app.util2.DataUtils.urlEncode(symbol)));
				int ordinal = period.ordinal();
				// Period ordinal 5 maps to "W", ordinal 6 to "M", and any other ordinal to "D".
				// Locale.US keeps the formatting independent of the device locale.
				String periodCode = ordinal != 5 ? ordinal != 6 ? "D" : "M" : "W";
				urlBuffer.append(String.format(locale, "&period=%s", periodCode));
				urlBuffer.append(String.format(locale, "&from=%s", ""));
				urlBuffer.append(String.format(locale, "&to=%s", ""));
			}
			String requestUrl = urlBuffer.toString();
			
			// Add fields to request
			if (!TextUtils.isEmpty(requestUrl)) {
				// The record carries the period in extra, which the type-15 reply handler reads
				// back through SortedGroup.period when it retries.
				app.action.BaseRecord ctx = new app.action.BaseRecord();
				ctx.symbol = requestUrl;
				ctx.priority = 16;
				ctx.setSingleItem(currentQuote.ric);
				ctx.extra = period;
				sendRequestForSymbol(ctx.symbol, ctx);
				requestSent = true;
			}
		}
		return requestSent;
	}
	
	/**
	 * An empty symbol dispatches the ticket with a null context. Otherwise an OrderDetail holding
	 * the symbol (in comment) and the price travels in the context's extra.
	 */
	public final void requestEquityTicket(String symbol, double price) {
		app.action.BaseRecord context;
		if (!TextUtils.isEmpty(symbol)) {
			OrderDetail order = new OrderDetail();
			order.comment = symbol;
			order.price = price;
			order.isOpen = true;
			context = new app.action.BaseRecord();
			context.extra = order;
		}
		else {
			context = null;
		}
		dispatchRequest(ModuleId.EquityTicket, context);
	}
	
    /**
     * Requests the newest time-and-sales page for markets whose category is enabled, except SSE
     * and SZSE symbols on HK pro accounts. It requires latestIndex > 0. The start is 1 under 5000
     * records, otherwise totalRecords - 5000. For firstIndex 12000 this gives start 7000 and count
     * 5000; for firstIndex 3000 it gives start 1 and count 3000.
     */
    public final void updateChartRange() {
        MarketCode marketCode = AppHelper.getMarket(currentQuote != null ?
            currentQuote.ric : null);
        boolean hkProUser = FeatureConfig.isHkProAccount() &&
            (marketCode == MarketCode.SSE || marketCode == MarketCode.SZSE);
        boolean isTlogDisabled = true;
        
        // Request only in supported market
        if (
                FeatureConfig.isCategoryEnabled(marketCode) &&
                currentQuote.latestIndex > 0 && !hkProUser) {
            totalRecords = currentQuote.firstIndex;
            int startIndex = totalRecords < 5000 ?
                1 : totalRecords - 5000;
            int firstIndex = currentQuote.firstIndex;
            // A page is sent only when firstIndex > 1 and either nothing is outstanding or the
            // computed start lies below the last one sent. A type-13 reply calls back here, so
            // paging continues only when the quote's firstIndex has moved.
            if (firstIndex > 1 && (lastRequestStart == Integer.MIN_VALUE || startIndex < lastRequestStart)) {
                
                // Update loaded share of the records
                int latestIndex = currentQuote.latestIndex;
                // The share already loaded is shown as progress, with 30% as the floor. With
                // latestIndex 20000 and firstIndex 12000, 8000/20000*100 gives 40; a result of 5
                // is raised to 30.
                float modPercent = (int) ((float) (latestIndex - firstIndex) /
                    (float) latestIndex * 100.0f);
                modPercent = modPercent < 30.0f ? 30.0f : modPercent;
                setProgress((int) modPercent);
                
                // Send T&S request to server
                boolean requestSent = false;
                int pageSize = 5000;
                if (currentQuote != null &&
                    !TextUtils.isEmpty(currentQuote.ric)) {
                    int recordCount = Math.min(totalRecords, pageSize);
                    startIndex = totalRecords < pageSize ? 1 : totalRecords - pageSize;
                    lastRequestStart = startIndex;
                    String urlAddr = appContext.urlBuilder.buildTimeAndSalesUrl(startIndex, recordCount,
                        currentQuote.ric);
                    if (!TextUtils.isEmpty(urlAddr)) {
                        app.action.BaseRecord item = new app.action.BaseRecord();
                        item.symbol = urlAddr;
                        item.priority = 14;
                        item.setSingleItem(currentQuote.ric);
                        sendRequestForSymbol(item.symbol, item);
                        requestSent = true;
                    }
                }
                isTlogDisabled = !requestSent;
            }
        }
        // When no request went out, the paging state resets to no page outstanding and progress is
        // hidden.
        if (isTlogDisabled) {
            lastRequestStart = Integer.MIN_VALUE;
            setProgress(0);
        }
    }

    public final void setProgress(int percentage) {
        // Both 0 and any value >= 100 mark the work as finished. The view update is posted to the
        // UI thread.
        final boolean finished = (percentage >= 100 || percentage == 0.0);
        AppHelper.runOnUiThread(new ViewActionTask(percentage, this, finished));
    }
	
	/* Implement Interfaces */
	
	@Override
	public final void onPopoverData(Object data) {
		// resetState is false, so a String is only stored in searchText and not loaded.
		onDataLoaded(data, false);
	}
	
	@Override
	public final void onDataLoaded(Object data, boolean resetState) {
		if (data == null)
			return;
		
		// Update ric code
		if (data instanceof String) {
			searchText = (String) data;
			if (resetState)
				loadSymbol(searchText, false);
		}
	}
	
	@Override
	public final void onLanguageChanged(Language language) {
		updateTitle();
	}
	
	@Override
	public final void setBusy(boolean visible) {
		// The visible flag is ignored; the call only re-runs the pending-request check in
		// onAfterLayout.
		onAfterLayout();
	}
	
	@Override
	public final void setWorkspace(WorkspaceFragment fragment) {
		if (fragment == chartFragment)
			appModel.setOrientation(1);
	}
	
	@Override
	public final void onPageOpened(PageId menu, PageMode viewType, String modePermalink) {
	}
	
	@Override
	public final void onLayoutModeChanged(ThemeColor newValue) {
		super.onLayoutModeChanged(newValue);
	}

	@Override
	public final void onDateChanged(Date timeStamp, boolean wrapped) {
	}
	
	@Override
	public final void onQuoteUpdated(BaseRecord data, Quote2 quote) {
		
		// Filter data records
		int recordType = EnumInts.ordinal(data.quantity);
		switch (recordType) {
		
		case 13:
			if (currentQuote != null &&
				AppHelper.isSameSymbol(data.symbol, currentQuote.ric)) {
				
				boolean updateStatus = true;
				// Both success and timeout continue paging. A timeout first sets lastRequestStart
				// to firstIndex, so the recomputed start falls below it and the same page is sent
				// again; for firstIndex 12000, 7000 < 12000. A plain failure only clears progress.
				if (data.success || data.timedOut) {
					if (data.timedOut)
						lastRequestStart = currentQuote.firstIndex;
					updateChartRange();
					updateStatus = false;
				}
				if (updateStatus) {
					setProgress(0);
				}
			}
			break;
			
		case 15:
			if (currentQuote != null && AppHelper.isSameSymbol(
					data.symbol, currentQuote.ric)) {
				
				boolean updateStatus = true;
				if (data.success) {
					// Chart reply. A successful but timed-out reply is re-requested while
					// retryCount is 0 to 4, which allows 5 retries, and progress stays up only
					// when the new request is sent. Any other success hands the data to
					// DispatchTask on the UI thread. A failed reply clears progress.
					if (data.timedOut && retryCount < 5) {
						retryCount++;
						if (isTradeConnected()) {
							SortedGroup context = (SortedGroup) data;
							updateStatus = !requestChart(context.period);	
						}
					}
					else {
						AppHelper.runOnUiThread(new DispatchTask(this, data, 0));
					}
				}
				if (updateStatus)
					setProgress(0);
			}
			break;
			
		case 1:
			// Reply to loadSymbol or onAfterLayout, matched against searchText.
			if (AppHelper.isSameSymbol(data.symbol, searchText)) {
				if (data.success) {
					retryCount = 0;
					Quote2 sdUnit = settingsModel.getStockList(data.symbol, true);
					
					// Apply values to UI
					if (isAppReady()) sdUnit = (Quote2)sdUnit.clone();
					sdUnit.setQueryTime(data.time);
					setCurrentQuote(sdUnit);
					
					// Update request tag
					this.subtitle = currentQuote != null ? data.symbol : null;
					
					// Start next part of request
					updateChartRange();
				}
				else {
					// The invalid-symbol dialog appears only for the last reply. The shown quote
					// is dropped only when no request tag is open.
					if (data.lastReply)
						DialogHelper.showInvalidSymbol(data.symbol);
					if (TextUtils.isEmpty(subtitle))
						setCurrentQuote(null);
				}
				// Whatever the outcome, the pending lookup ends and the loading state is cleared.
				searchText = null;
				setLoading(false);
				if (data.time != null)
					connectionModel.setLastQueryTime(data.time);
			}
			break;
		case 4:
			// Reply for the underlying of the shown quote. It is installed as pendingQuote without
			// cloning.
			if (currentQuote != null && AppHelper.isSameSymbol(
					data.symbol, currentQuote.udrlySymbol)) {
				Quote2 record = settingsModel.getStockList(data.symbol, false);
				setPendingQuote(record);
			}
			break;
		}
	}
	
	@Override
	public final void onTradeConnected() {
		this.subtitle = null;
	}
	
	@Override
	public final void onTradeDisconnected() {
		// With snap pack active, the ric is kept in subtitle so that onAfterLayout can request it
		// again. Otherwise a forced reload is attempted, which loadSymbol skips while
		// isTradeConnected() is false.
		if (FeatureConfig.isSnapPackActive() && currentQuote != null)
			this.subtitle = currentQuote.ric;
		else loadSymbol(currentQuote != null ? currentQuote.ric : null, true);
		if (detailFragment != null) detailFragment.updateAvailablePeriods();
		if (chartFragment != null) chartFragment.refreshIntervals();
		refreshMenu(); refreshFragments();
	}
	
	@Override
	public final void onAfterLayout() {
		if (!isTradeConnected())
			return;
		
		// Apply pending quote
		if (FeatureConfig.isSnapPackActive() && !TextUtils.isEmpty(subtitle)) {
			searchText = subtitle;
			requestItemWithType(searchText, 2);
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
	
	@Override
	public final void onDataChanged(ObserverRegistry source, OrderField prop) {
		super.onDataChanged(source, prop);
		// Quote field changes go to applyField, watchlist symbol-list changes rebuild the menu,
		// and orientation changes drive onPageChanged.
		if (source instanceof Quote2)
			applyField(prop, (Quote2)source);
		else if (source instanceof Watchlist2 && prop.equals(OrderField.SymbolList))
			refreshMenu();
		else if (source == appModel && prop.equals(OrderField.CurrOrientation))
			// The observed orientation (2 landscape: the chart page, 1 portrait: back to the quote).
			onPageChanged(appModel.orientation);
	}

	public final void applyField(OrderField field, Quote2 record) {
        // OrderField.None and a null record are ignored. Field ordinals 181, 185 and 333 are
        // handled, and every other field does nothing. Texts are posted to the views instead of
        // being set directly.
        if (field.equals(OrderField.None) || record == null) return;
        switch (field.ordinal()) {
        case 181: {
            String headerText = connectionModel.getAliasValue(record.ric);
            headerText = ValueFormatter.formatExtraField(QuoteField.FormatSymbol, headerText);
            postTextLater(viewHolder.priceText, headerText);

            // Update market name
            MarketCode marketCode = AppHelper.getMarket(record.ric);
            String captionName = ValueFormatter.getMarketName(marketCode, false);
            postTextWithFormat(
                (TextView) viewHolder.wntHost,
                captionName, CellStyle.Exchange, marketCode);
            break;
        }
        case 185: {
            String label = record.getLongName(appModel.language);
            // When the record has no long name for the app language, connectionModel formats a
            // fallback label.
            if (TextUtils.isEmpty(label))
                label = connectionModel.formatQuoteValue(record.ric,
                    appModel.language, true);
            postTextLater(viewHolder.captionText, label);
            break;
        }
	    case 333: {

	        // Update symbol
	        String udrlyCode = AppHelper.normalizeCode(record.udrlySymbol, MarketCode.None, 2);
	        // An underlying counts only with snap pack active and a non-empty normalized code.
	        // When AppHelper.enabled is set, the code must also not start with "." and must map to
	        // a known market.
	        boolean hasUnderlying = FeatureConfig.isSnapPackActive() && !TextUtils.isEmpty(udrlyCode)
	            && (!AppHelper.enabled || (!udrlyCode.startsWith(".")
	                && !AppHelper.getMarket(udrlyCode).equals(MarketCode.None)));
            // A pendingQuote that already matches the underlying is kept. Otherwise it is
            // released, and a type-5 request is sent when an underlying exists.
            boolean isCurrentQuote = hasUnderlying && pendingQuote != null &&
	        	AppHelper.isSameSymbol(udrlyCode, pendingQuote.ric);
            if (!isCurrentQuote)
	            setPendingQuote(null);
            if (hasUnderlying && !isCurrentQuote)
	            requestItemWithType(record.udrlySymbol, 5);
	        // The visibility follows hasUnderlying and is changed on the UI thread.
	        AppHelper.runOnUiThread(new VisibilityUpdater(this, hasUnderlying, 1));
	        break;
	    }
        default:
            break;
        }
	}
	
	/**
	 * Replacing the quote always releases the old observer and any open request tag. Callers that
	 * need a tag set it afterwards. A null record leaves no quote, and the pages and header are
	 * then reset from empty data.
	 */
	public final void setCurrentQuote(Quote2 record) {
		
		// Release current record
		if (currentQuote != null) {
			currentQuote.unregister(this);
			currentQuote = null;
			if (!TextUtils.isEmpty(subtitle)) {
				sendSingle(subtitle, 2);
				subtitle = null;
			}
		}
		
		// Switch to subcribed record
		if (record != null) {
			currentQuote = record;
			initHeaderFields();
			// The header list is reset before observing, so the new record gets exactly Symbol,
			// LongName and UdrlySymbol.
			currentQuote.addObservers(this, headerFields);
		}
		
		// Reset data on all tabs
		if (chartFragment != null)
			chartFragment.onDataLoaded(currentQuote, true);
		if (optionsFragment != null)
			optionsFragment.onDataLoaded(currentQuote, true);
		if (newsFragment != null)
			newsFragment.onDataLoaded(currentQuote, true);
		if (detailFragment != null)
			detailFragment.onDataLoaded(currentQuote, true);
		
		//-----------------------------------------------------------
		
		// Load view data
		reloadAllFields();
		
		// Update display
		refreshMenu();
		refreshFragments();
	}
	
	public final void setPendingQuote(Quote2 record) {
		
		// Reset internal data
		if (pendingQuote != null) {
			pendingQuote.unregister(this);
			// The old underlying's subscription is released with code 5 before it is replaced.
			sendSingle(pendingQuote.ric, 5);
			pendingQuote = null;
		}
		
		// Add record to subscription
		if (record != null) {
			pendingQuote = record;
			initRequestFields();
			pendingQuote.addObservers(this, requestFields);
		}
		
		// Load data from object instance
		animationsEnabled = false;
		Quote2 targetRecord = pendingQuote;
		if (targetRecord == null)
			targetRecord = new Quote2(null);
		
		// Display property values
		synchronized (requestFields) {
			for (OrderField prop : requestFields) {
				if (prop.equals(OrderField.None)) continue;
				switch (prop) {
				default:
					break;
				}
			}
		}
		
		// Update display state
		AppHelper.runOnUiThread(new ViewUpdateTask(8, this));
	}
	
	public final WorkspaceFragment getFragmentAt(Integer index) {
		// -1 or an index at or past the list end gives null.
		return index != -1 && index.intValue() < fragments.size() ?
	    	(WorkspaceFragment) fragments.get(index) : null;
	}
	
	public final void reloadAllFields() {

		// Disable animation
		animationsEnabled = false;
		
		// Fall back to an empty record
		Quote2 targetRecord = currentQuote;
		if (targetRecord == null)
			targetRecord = new Quote2(null);
		
		// Update fields
		synchronized (headerFields) {
			for (OrderField prop : headerFields)
				applyField(prop, targetRecord);
		}
		
		// Update display state
		AppHelper.runOnUiThread(new UiTask(6, this));
	}
	
	public final void initRequestFields() {
		synchronized (requestFields) {
			// Resets to the single Symbol field that pendingQuote is observed on.
			if (requestFields.size() > 0) requestFields.clear();
			requestFields.add(OrderField.Symbol);
		}
	}
	
	public final void initHeaderFields() {
		synchronized (headerFields) {
			// Clearing first means that repeated calls never duplicate fields.
			if (headerFields.size() > 0) headerFields.clear();
			headerFields.add(OrderField.Symbol);
			headerFields.add(OrderField.LongName);
			headerFields.add(OrderField.UdrlySymbol);
		}
	}

	public final void addFragment(Fragment fragment, Boolean flush) {
		synchronized (fragments) {
			// flush is unboxed here, so it must not be null. FALSE appends to the current list.
			if (flush && fragments.size() > 0)
				fragments.clear();
			fragments.add(fragment);
		}
	}

	/**
	 * Rebuilds the pages in tab order. optionsFragment is added only when the quote's market
	 * category is enabled; with no quote, MarketCode.None is checked. The pager update is posted
	 * while the lock is still held.
	 */
	public final void refreshFragments() {
		synchronized (fragments) {
			if (fragments.size() > 0)
				fragments.clear();

			// General tabs
			fragments.add(detailFragment);
			fragments.add(newsFragment);

			// Market-specific tab
			final MarketCode marketCode = currentQuote != null ?
				AppHelper.getMarket(currentQuote.ric) : MarketCode.None;
			if (FeatureConfig.isCategoryEnabled(marketCode))
				fragments.add(optionsFragment);
			
			// Update pager
			AppHelper.runOnUiThread(new PagerUpdateTask(this, 1));
		}
		
		// Go back to the first page when the current one is gone
		Integer tabIndex =
				currentTab >= fragments.size() ? Integer.valueOf(0) : currentTab;
		// When the selected tab no longer exists, for example currentTab 2 after optionsFragment
		// was dropped and two pages remain, the pager goes back to tab 0.
		if (currentTab >= fragments.size()) {
			int tabPos = tabIndex;
			AppHelper.runOnUiThread(new PageSwitcher(tabPos, this, false));
		}
    }
	
	public final void refreshMenu() {
		final String codeName = currentQuote != null ? AppHelper.normalizeCode(
				currentQuote.ric, MarketCode.None, 4) : null;
		// The symbol uses the same mode-4 normalization as the watchlist add and remove paths.
		Boolean inX = watchList != null && watchList.containsSymbol(codeName);
		
		// Build selection menu
		ArrayList<ModuleId> queueItems = new ArrayList<>();
		queueItems.add(ModuleId.Main);
		// Order: Main, the watchlist toggle, Trade for standard trade accounts, QuoteL1, then
		// QuoteTlog when the market category is enabled.
		queueItems.add(inX.booleanValue() ? ModuleId.WLRemove : ModuleId.WLAdd);

		// Build options menu
		if (FeatureConfig.isStandardTrade())
			queueItems.add(ModuleId.Trade);
		queueItems.add(ModuleId.QuoteL1);
		
		// Build activity menu
		MarketCode marketCode = currentQuote != null ?
				AppHelper.getMarket(currentQuote.ric) : MarketCode.None;
		if (FeatureConfig.isCategoryEnabled(marketCode))
			queueItems.add(ModuleId.QuoteTlog);
		
		// Update view
        ModuleId selection = currentTab == 2 ?
        	ModuleId.QuoteTlog : ModuleId.QuoteL1;
        UCMenuView menuView = (UCMenuView) viewHolder.rootContainer;
        if (menuView != null)
        	menuView.setItems(queueItems, selection);
    }
    
	@Override
	public final void onModuleSelected(ModuleId targetModule, app.action.BaseRecord context) {
		 // Ordinal 31 opens a ticket for the shown quote at the price of an OrderDetail context.
		 // Ordinal 2 sets orientation 2. Ordinal 25 loads a String carried in extra. Every other
		 // ordinal is ignored.
		 switch (targetModule.ordinal()) {
		 
		 case 31:
			 // Forward the order price to the equity ticket
			 if (context instanceof OrderDetail) {
				 OrderDetail order = (OrderDetail) context;
				 String commentText = currentQuote != null ? currentQuote.ric : null;
				 requestEquityTicket(commentText, order.price);
			 }
			 break;
		case 2:
			appModel.setOrientation(2);
			break;
		case 25: {
			Object extra = context.extra;
			if (extra != null && extra instanceof String)
				loadSymbol((String) extra, false);
			break;
		}
		default:
			break;
		}
	}
	
	public final void onPageChanged(int position) {
		// Position 1 restores orientation 1, closes the overlay and shows the chart on the detail
		// page. Position 2 acts only on tab 0: it sets orientation 0, hides that chart and posts
		// an adapter notification. Other positions do nothing.
		switch (position) {
		
		case 1:

			// Update page state
			appContext.setOrientation(1);
			closeOverlay();
			detailFragment.setChartHidden(false);
			break;

		case 2:

			// Update page state
			if (currentTab == 0) {
				appContext.setOrientation(0);
				detailFragment.setChartHidden(true);
				((ViewGroup)toolbarViews.leftButton).post(new NotifyAdapterTask(13, this));
			}
			break;
		}
	}
}
