/*
 * Runs the symbol search screen in one of three modes picked by subType: equities, derivatives or
 * stock options. onResume fetches the mode's watchlist profile, observes it and the connection
 * model, rebuilds the results and shows the number pad; onStop reverses these steps. updateResults
 * fills filteredList with recent codes for an empty keyword or the mode's full list otherwise, and
 * refreshResults filters it into searchResults for the adapter. Chosen or typed codes pass through
 * searchSymbol, which hands them to a linked page or dispatches a request, while onItemAction adds
 * a row to the watchlist.
 */
package app.symbolsearch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.ListRefillTask;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.ui3.InputPadType;
import app.ui3.OrderFieldType;
import app.ui3.NumPadListener;

import java.util.ArrayList;

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ColorRes2;

import app.resources.ClickDispatcher;

import app.table.TableListener;

import app.base.EditTextCallback;
import app.base.TableViewState;
import app.base.ObserverRegistry;

import app.message2.Symbol;

import app.quote3.Watchlist2;

import app.ui5.WorkspaceFragment;

import app.style.ChartStyle;

import app.lang.Language;

import app.model2.PageMode;
import app.model2.OrderField;
import app.model2.ModuleId;
import app.model2.MarketCode;
import app.model2.ThemeColor;
import app.model2.ConnectionState;

import app.action.BaseRecord;
import app.settings.MarketState;
import app.config2.DialogHelper;
import app.util.AppHelper;
import app.util2.DataUtils;
import app.cache.ClickRouter;
import app.cell.VisibilityUpdateRunnable;

import app.hint.HintUpdateRunnable;

public class SymbolSearchFragment extends WorkspaceFragment implements TableListener, EditTextCallback, NumPadListener {
	
	public static final int defaultFlag = 0;
	
	/**
	 * View references found in onCreateView; each may be null if the layout lacks its id, so later
	 * uses check them.
	 */
	public final TableViewState header = new TableViewState(null);
	
	/**
	 * Candidate symbols before keyword filtering, guarded by its own monitor and rebuilt only in
	 * updateResults.
	 */
	public final ArrayList filteredList = new ArrayList();
	/**
	 * Filtered symbols in display order; onRowChanged and onItemAction index it by row and treat
	 * an index past its end as no item.
	 */
	public final ArrayList searchResults = new ArrayList();
	public SymbolSearchAdapter adapter = null;
	public Watchlist2 profile = null;
	public String keyword = null;
	
	/**
	 * Created once in onViewCreated; this fragment is its listener only while the pad is shown.
	 */
	public TCUCNumPadView numPad = null;
	/**
	 * Set by onDataLoaded when the data is a WorkspaceFragment and cleared in onStop; while set,
	 * searchSymbol hands codes to it instead of dispatching a request.
	 */
	public WorkspaceFragment linkedSearch = null;
	
	/**
	 * The inverse of linkedSearch.doPendingUpdate; in onViewTextChanged it makes the first result
	 * replace the keyword.
	 */
	public boolean readOnly = false;
	
	public SymbolSearchFragment() { 
		super();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		ViewGroup view = (ViewGroup) inflater.inflate(LayoutRes.symbol_search_view_ctrl, container, false);
		// root view
		this.toolbarViews.contentView = view;
		// header items
		header.titleLabel = (TextView) view.findViewById(IdRes.lbl_Title);
		header.titleTopImage = (ImageView) view.findViewById(IdRes.imgTitleTop);
		header.titleView = (RelativeLayout) view.findViewById(IdRes.viewTitle);
		header.backButton = (CustImageButton) view.findViewById(IdRes.btn_Back);
		// body items
		header.tableView = (TCTableBaseView) view.findViewById(IdRes.viewTable);
		header.keywordLabel = (TextView) view.findViewById(IdRes.lbl_Keyword);
		header.searchView = (RelativeLayout) view.findViewById(IdRes.viewSearch);
		header.progressBar = (ProgressBar) view.findViewById(IdRes.progressBar);
		return view;
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public final void onDestroyView() {
		// The pad comes from appContext.displayHelper. Clearing its listener stops it calling back into
		// this fragment after the view is gone.
		if (numPad != null) {
			numPad.listener = null;
			numPad = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public final void onLowMemory() {
		super.onLowMemory();
	}
	
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// The profile is fetched once per resume and released in onStop; its key follows the mode,
		// and observing SymbolList lets onDataChanged refresh rows when the watchlist changes.
		if (profile == null) {
			String key = isDerivatives() ? "LocalFuturesProfileID" : isStockOptions() ? "LocalStockOptsProfileID" : "LocalProfileID";
			profile = appContext.promoHelper.getProfile(key, 4, true);
			profile.addObserver(this, OrderField.SymbolList);
		}
		// The adapter exists only if a table view was found; getRowView reads profile to mark rows
		// already in the watchlist.
		if (adapter != null) {
			adapter.profile = profile;
		}
		// Add controls are hidden unless slStatusAll is Connected; onDataChanged repeats this
		// check when CfgSLStatusAll changes.
		boolean hideAdd = connectionModel.slStatusAll != ConnectionState.Connected;
		AppHelper.runOnUiThread(new VisibilityUpdateRunnable(this, hideAdd, 1));
		connectionModel.addObserver(this, OrderField.CfgSLStatusAll);
		String keyword = this.keyword;
		updateHint(keyword);
		// A clearing refresh with the stored keyword; on the first resume that keyword is null,
		// which updateResults stores as an empty string and answers with the recent symbols.
		updateResults(keyword, true);
		setNumPadVisible(true);
	}
	
	@Override
	public final void onStop() {
		// Reverses onResume: the pad stops calling back, the keyword is reset to empty with the
		// recents list, and a null profile goes to the adapter so rows stop being matched.
		setNumPadVisible(false);
		updateResults(null, true);
		if (profile != null) {
			profile.removeObserver(this);
			profile = null;
		}
		if (adapter != null) {
			adapter.profile = profile;
		}
		connectionModel.removeObserver(this, OrderField.CfgSLStatusAll);
		linkedSearch = null;
		super.onStop();
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (header.backButton != null) {
			((CustImageButton) header.backButton).setOnClickListener(new ClickRouter(9, this));
		}
		// The fragment becomes the table's refresh listener, and the adapter wraps the table's
		// list view.
		if (header.tableView != null) {
			TCTableBaseView tableView = (TCTableBaseView) header.tableView;
			tableView.refreshListener = this;
			adapter = new SymbolSearchAdapter(activity, (TCCustListView) tableView.viewHolder.listView);
			tableView.setAdapter(adapter);
		}
		if (header.searchView != null) {
			((RelativeLayout) header.searchView).setOnClickListener(new ClickDispatcher(9, this));
		}
		if (numPad == null) {
			numPad = appContext.displayHelper.createNumPadView();
			numPad.setVisibility(View.INVISIBLE);
		}
	}
	
// component override
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onResumeUI() {
		super.onResumeUI();
	}
	
// model override
	
	@Override
	public final void onDataChanged(ObserverRegistry d, OrderField ordKey) {
		super.onDataChanged(d, ordKey);
		if (d instanceof Watchlist2) {
			// A watchlist change asks the table to update; getRowView then recomputes each row's
			// matched flag from the profile.
			if (ordKey.equals(OrderField.SymbolList)) {
				((TCTableBaseView) header.tableView).postAdapterUpdate();
			}
		}
		else if (d instanceof MarketState) {
			if (ordKey.equals(OrderField.CfgSLStatusAll)) {
				boolean hideAdd = connectionModel.slStatusAll != ConnectionState.Connected;
				AppHelper.runOnUiThread(new VisibilityUpdateRunnable(this, hideAdd, 1));
			}
		}
	}
	
	@Override
	public final void onRefresh() { }
	
	@Override
	public final void onRowChanged(TCTableBaseView sender, int section, int row) {
		// A row past searchResults gives a null code. searchSymbol and the recents update both
		// skip codes for which TextUtils.isEmpty is true.
		Symbol item = row < searchResults.size() ? (Symbol) searchResults.get(row) : null;
		String code = item != null ? item.symbol : null;
		// The tapped code is searched before it is recorded as recent.
		searchSymbol(code);
		if (!TextUtils.isEmpty(code)) {
			if (isDerivatives()) {
				MarketState marketState = connectionModel;
				// Derivatives recents are updated inline under the list's own lock, moving the
				// code to the front without duplicates: [A, B, C] with B tapped becomes [B, A, C].
				synchronized (marketState.recentFuturesClients) {
					if (!TextUtils.isEmpty(code)) {
						if (marketState.recentFuturesClients.contains(code)) {
							marketState.recentFuturesClients.remove(code);
						}
						marketState.recentFuturesClients.add(0, code);
					}
					// keep at most 10 entries, dropping the oldest
					if (marketState.recentFuturesClients.size() > 10) {
						// Each call adds at most one code, so one removal is enough: 10 entries
						// plus a new code make 11, and dropping index 10 leaves 10.
						ArrayList list = marketState.recentFuturesClients;
						list.remove(list.size() - 1);
					}
				}
			}
			else if (isStockOptions()) {
				connectionModel.addRecentFuturesClient(code);
			}
			else {
				connectionModel.addRecentClient(code);
			}
		}
	}
	
	@Override
	public final void onComplete() { }
	
	@Override
	public final void onLayoutModeChanged(ThemeColor newTheme) {
		super.onLayoutModeChanged(newTheme);
		if (this.toolbarViews.contentView != null) {
			((ViewGroup) this.toolbarViews.contentView).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
		}
		if (header.titleView != null) {
			((RelativeLayout) header.titleView).setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
		}
		if (header.titleTopImage != null) {
			((ImageView) header.titleTopImage).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
		}
		if (header.backButton != null) {
			((CustImageButton) header.backButton).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
		}
		if (header.titleLabel != null) {
			((TextView) header.titleLabel).setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
		}
	}
	
	@Override
	public final void onLanguageChanged(Language language) {
		// update views content based on language change
		updateTitle();
		if (header.titleLabel != null) {
			((TextView) header.titleLabel).setText(AppHelper.getStringRes(StringRes.LBL_PROFILE));
		}
	}

// event override
	
	@Override
	public final void onEditTextFocus(CustEditText sender) {
		// The soft keyboard is hidden when a field gains focus or hides; onEditTextShown instead
		// records the field and shows the number pad.
		if (sender == null) {
			return;
		}
		hideKeyboard(sender);
	}
	
	@Override
	public final void onEditTextHidden(CustEditText sender) {
		hideKeyboard(sender);
	}
	
	@Override
	public final void onEditTextShown(CustEditText sender) {
		setFocusedEditText(sender);
		setNumPadVisible(true);
	}
	
	@Override
	public final void onViewText(View sender, String newText) { }
	
	@Override
	public final void onTextSet(CustEditText sender, String text) { }
	
	@Override
	public final void onTextCleared(CustEditText sender) { }
	
	@Override
	public final void onViewTextChanged(View sender, String newText) {
		// The query comes from the stored keyword or the first result, not from newText, which
		// only has to be non-empty.
		if (TextUtils.isEmpty(newText)) {
			return;
		}
		String query = keyword;
		// In derivatives, stock options or read-only mode the first result wins; with no results,
		// derivatives and stock options drop the query so searchSymbol does nothing, while
		// read-only equities keep the keyword.
		if (isDerivatives() || isStockOptions() || readOnly) {
			if (searchResults.size() > 0) {
				query = ((Symbol) searchResults.get(0)).symbol;
			}
			else if (isDerivatives() || isStockOptions()) {
				query = null;
			}
		}
		// An alias replaces the query only for non-derivative codes that the connection model
		// knows.
		if (!AppHelper.isDerivative(query) && connectionModel.containsAlias(query)) {
			query = connectionModel.getAliasValue(query);
		}
		searchSymbol(query);
		if (!TextUtils.isEmpty(query)) {
			if (numPad != null) {
				numPad.hidePad();
			}
		}
	}
	
	@Override
	public final void onQueryResult(String symbol, MarketCode market) {
		// The pad closes first; the code is normalized with the market the pad reported and mapped
		// through any alias before the search.
		setNumPadVisible(false);
		symbol = AppHelper.normalizeCode(symbol, market, 4);
		if (connectionModel.containsAlias(symbol)) {
			symbol = connectionModel.getAliasValue(symbol);
		}
		searchSymbol(symbol);
	}
	
	@Override
	public final void onNumPadInput(TCUCNumPadView sender, String keyValue) { }
	
	@Override
	public final void onCancel() { }
	
	@Override
	public final void onMessage(String keyword) {
		// Not a clearing refresh: the filtered list is rebuilt only if TextUtils.isEmpty differs between the
		// old and new keyword.
		updateResults(keyword, false);
		updateHint(keyword);
	}
	
	@Override
	public final void onItemAction(int position, OrderField ordKey) {
		// Only one OrderField ordinal is handled; any other key is ignored.
		switch (ordKey.ordinal()) {
		case 567:
			Symbol item = position < searchResults.size() ? (Symbol) searchResults.get(position) : null;
			if (item == null) {
				break;
			}
			String code = item.symbol;
			// Equity codes are normalized as the adapter does before its profile check, so both
			// look for the same form of the code.
			if (!isDerivatives() && !isStockOptions()) {
				code = AppHelper.normalizeCode(code, MarketCode.None, 4);
			}
			// Equities need AppHelper.isMarketOpen for the code or a no-permission message
			// appears; derivatives and stock options skip this check.
			if (!isDerivatives() && !isStockOptions() && !AppHelper.isMarketOpen(code)) {
				DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.MSG_NO_PERMISSION), null, null, true);
			}
			else if (profile != null && !TextUtils.isEmpty(code)) {
				// A full profile gets a mode-specific message and stays unchanged; otherwise the
				// code is added and the profile saved.
				if (profile.isFull()) {
					int msgRes = isDerivatives() ? StringRes.MSG_WL_DERIVATIVES_FULL : isStockOptions() ? StringRes.MSG_WL_STOCKOPTIONS_FULL : StringRes.MSG_WL_EQUITY_FULL;
					DialogHelper.showMessage(null, AppHelper.getStringRes(msgRes));
				}
				else {
					profile.addSymbol(code);
					saveWatchlist(profile);
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public final void onPositionChanged(int indexFrom, int indexTo) { }
	
	@Override
	public final void onPopoverData(Object dataObject) {
		onDataLoaded(dataObject, false);
	}
	
	@Override
	public final void onDataLoaded(Object dataObject, boolean actionValue) {
		// Any value that is not a WorkspaceFragment, including null, clears linkedSearch; readOnly
		// changes only when a link is set and otherwise keeps its earlier value.
		linkedSearch = dataObject != null && dataObject instanceof WorkspaceFragment ? (WorkspaceFragment) dataObject : null;
		if (linkedSearch != null) {
			readOnly = !linkedSearch.doPendingUpdate;
		}
	}
	
	@Override
	public final void onFrameAttached(FrameLayout frame, int layoutMode) { }
	
// actions
	
	public final Boolean isDerivatives() {
		return subType.equals(PageMode.Derivatives);
	}
	
	public final Boolean isStockOptions() {
		return subType.equals(PageMode.StockOpts);
	}
	
	public final void updateHint(String keyword) {
		// An empty keyword shows the hint text in gray; otherwise the keyword itself is shown in
		// black, posted to the UI thread.
		boolean hasNumber = !TextUtils.isEmpty(keyword);
		String hint = !hasNumber ? AppHelper.getStringRes(StringRes.LBL_STOCK_SEARCH_INPUT_HINT) : keyword;
		int fgcolor = hasNumber ? ColorRes2.FGCOLOR_TEXT_BLACK : ColorRes2.FGCOLOR_TEXT_GRAY;
		AppHelper.runOnUiThread(new HintUpdateRunnable(this, hint, fgcolor));
	}
	
	public final void updateResults(String keyword, Boolean clear) {
		// Both flags are true when their keyword is empty: going from "" to "7" loads the full
		// list, while going from "7" to "70" keeps it and refreshResults only narrows it.
		Boolean hadKeyword = TextUtils.isEmpty(this.keyword);
		Boolean hasKeyword = TextUtils.isEmpty(keyword);
		// A null keyword is stored as an empty string, so this.keyword is non-null after the first
		// call.
		this.keyword = keyword != null ? keyword : "";
		// A full rebuild happens on clear or an TextUtils.isEmpty change. Otherwise only the existing filtered
		// list is filtered again.
		if (clear || hadKeyword != hasKeyword) {
			synchronized (filteredList) {
				if (filteredList.size() > 0) {
					filteredList.clear();
				}
				if (hasKeyword) {
					// empty keyword: show the recent symbols
					ArrayList list = connectionModel.recentClients;
					if (isDerivatives()) {
						list = connectionModel.recentFuturesClients;
					}
					else if (isStockOptions()) {
						list = connectionModel.recentStockOpts;
					}
					// Recent codes are resolved to Symbols through the mode's lookup; codes that
					// resolve to null are skipped, so the list can be shorter than the recents.
					for (String code : (ArrayList<String>) list) {
						Symbol item = null;
						if (isDerivatives()) {
							item = connectionModel.findIndexInfoByCode(code);
						}
						else if (isStockOptions()) {
							item = null;
						}
						else {
							item = connectionModel.findIndexInfo(code);
						}
						if (item != null) {
							filteredList.add(item);
						}
					}
				}
				else {
					// With a keyword, derivatives load indexInfoList and equities indexInfos for
					// refreshResults to narrow.
					if (isDerivatives()) {
						filteredList.addAll(connectionModel.indexInfoList);
					}
					else if (!isStockOptions()) {
						filteredList.addAll(connectionModel.indexInfos); // the stock list (loadStockList), where the recents above are found
					}
				}
			}
		}
		// Filtering and the adapter handoff run on every call, whether or not the list was
		// rebuilt.
		refreshResults();
		adapter.derivativesMode = isDerivatives();
		adapter.keyword = this.keyword;
		// The adapter receives the mode and keyword before the refill task is posted with
		// searchResults on the adapter's activity.
		AppHelper.runOnUiThread(new ListRefillTask(adapter, searchResults, 5), adapter.activity);
	}
	
	public final void refreshResults() {
		// The filter result is computed under the filteredList lock and copied under the
		// searchResults lock; the locks are taken one after the other, never together.
		String keyword = DataUtils.trimStart(this.keyword, "0");
		ArrayList list = null;
		synchronized (filteredList) {
			list = AppHelper.filterList(filteredList, new ChartStyle(this, keyword));
		}
		synchronized (searchResults) {
			if (searchResults.size() > 0) {
				searchResults.clear();
			}
			if (list != null && list.size() > 0) {
				searchResults.addAll(list);
			}
		}
	}
	
	public final void setNumPadVisible(boolean value) {
		// A no-op before onViewCreated creates the pad and after onDestroyView releases it.
		if (numPad == null) {
			return;
		}
		if (value) {
			ArrayList list = new ArrayList();
			// Equities offer the StockHKSESZ pad mode ahead of Default; derivatives and stock
			// options offer only Default.
			if (!isDerivatives() && !isStockOptions()) {
				list.add(InputPadType.StockHKSESZ);
			}
			list.add(InputPadType.Default);
			numPad.setAvailableModes(list);
			numPad.setMode(OrderFieldType.MKT);
			numPad.setInputText(keyword);
			// The listener is set before showing and cleared after hiding, so the fragment listens
			// only while the pad is shown.
			numPad.listener = this;
			numPad.showPad();
		}
		else {
			numPad.hidePad();
			numPad.listener = null;
		}
	}
	
	public final void searchSymbol(String searchCode) {
		// Null or empty codes return at once, so callers can pass a missing row's null code.
		if (TextUtils.isEmpty(searchCode)) {
			return;
		}
		// The code is trimmed and upper-cased, so " abc " becomes "ABC"; equity-mode codes that
		// are not derivatives are then normalized.
		String searchName = searchCode.trim().toUpperCase();
		if (!isDerivatives() && !isStockOptions() && !AppHelper.isDerivative(searchName)) {
			searchName = AppHelper.normalizeCode(searchName, MarketCode.None, 4);
		}
		// A linked page receives the name with a true action value instead of a dispatched
		// request.
		if (linkedSearch != null) {
			linkedSearch.onDataLoaded(searchName, true);
			attachListener();
		}
		else if (!TextUtils.isEmpty(searchName)) {
			BaseRecord filter = new BaseRecord(mainType); // from the stock search page: the shell closes its overlay (onModuleSelected)
			filter.extra = searchName;
			// The module depends on the mode: DerivativesTicket, StockOptionsTicket,
			// PriraLorDetail for a derivative code in equity mode, otherwise QuoteL1; this
			// derivative check reads searchCode as passed in.
			ModuleId moduleId = ModuleId.QuoteL1;
			if (isDerivatives()) {
				moduleId = ModuleId.DerivativesTicket;
			}
			else if (isStockOptions()) {
				moduleId = ModuleId.StockOptionsTicket;
			}
			else if (AppHelper.isDerivative(searchCode)) {
				moduleId = ModuleId.PriraLorDetail;
			}
			dispatchRequest(moduleId, filter);
		}
		else {
			// Reached when normalization leaves an empty name.
			attachListener();
		}
		// The pad input is cleared after every non-empty code, ready for the next entry.
		if (numPad != null) {
			numPad.setInputText("");
		}
	}
}
