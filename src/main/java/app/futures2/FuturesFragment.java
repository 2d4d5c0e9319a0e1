/*
 * Drives a workspace page that lists futures or options contracts for one chosen contract code.
 * Contract labels come from connectionModel.futuresCfgs. Picking one stores its key in searchText
 * and subtitle and requests that item with type 2. onQuoteUpdated matches the reply by symbol and
 * makes it the current quote through setQuote. The fragment then observes only the quote's RicList
 * field, so each change reaches updateField, which diffs the code list, subscribes or releases
 * codes, keeps quoteCache in step, ranks the contracts by name and posts the sorted list to
 * QuoteListAdapter on the UI thread.
 */
package app.futures2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.cell.ContentLoadAction;

import app.base.AnchoredDialog;
import app.base.ObserverRegistry;

import app.lang.Language;

import app.model.Label;

import app.model2.OrderField;
import app.model2.PageId;
import app.model2.SortOrder;
import app.model2.ThemeColor;

import app.quote3.Quote2;

import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;

import app.table2.CellGrid;
import app.table2.TableEventListener;

import app.tasks.FlagTask;

import app.ticket.UiUpdater;

import app.ticket2.HeaderViews;

import app.ui5.WorkspaceFragment;

import app.util.AppHelper;

import model.BaseRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Set as tableView's listener in onCreateView; the cell-state, cell-action, refresh, load-more and
 * scroll callbacks in this class have empty bodies.
 */
public class FuturesFragment extends WorkspaceFragment implements TableEventListener {

	/**
	 * Its slots are reused for this page: separatorH1 holds the options container, separatorH2 the
	 * SelectionListAdapter and imageSeparator the AnchoredDialog. All are filled in onCreateView
	 * and are null before it runs, which is why callers cast and null-check them.
	 */
	public final HeaderViews viewRefs = new HeaderViews(null);
	/**
	 * Fields observed on the current quote: setQuote registers exactly these and replays them, and
	 * the constructor leaves only OrderField.RicList here.
	 */
	public final ArrayList fieldList = new ArrayList();
	/**
	 * Quotes for the listed codes, keyed by each quote's ric; every access in this class
	 * synchronizes on the map itself.
	 */
	public final HashMap quoteCache = new HashMap();
	/**
	 * Copy of connectionModel.futuresCfgs that reloadContracts refills and onResumeUI searches by
	 * key.
	 */
	public final ArrayList contracts = new ArrayList();
	public TableBaseView tableView = null;
	public QuoteListAdapter adapter = null;
	/**
	 * Contract whose key was last requested; its alias chooses the pending quote and its rank sets
	 * the list's scroll offset.
	 */
	public Label selectedContract = null;
	/**
	 * Main quote, requested with type 2 and released with sendSingle type 2 when replaced.
	 */
	public Quote2 quote = null;
	/**
	 * Secondary quote taken from the contract alias, requested and released with type 6.
	 */
	public Quote2 selectedQuote = null;
	/**
	 * Code of the type-6 request awaiting its reply, cleared when onQuoteUpdated sees a matching
	 * record in its case 5.
	 */
	public String pendingCode = "";
	/**
	 * Shared by all instances; the first constructed fragment builds both lists and onCreateView
	 * hands one of them to the adapter.
	 */
	public static ArrayList futuresColumns;
	public static ArrayList optionColumns;

	public FuturesFragment() {
		mainType = PageId.Futures;
		// Each CellGrid is one table page, and every setter takes one entry per column, so each
		// call must pass exactly columnCount values (9, 17, 17 and 10 here) and entries at the
		// same position describe the same column. OrderField.None cells holding "(" and ")" frame
		// the quantity beside each price.
		if (futuresColumns == null) {
			futuresColumns = new ArrayList();
			CellGrid column1 = new CellGrid();
			column1.columnCount = 9;
			column1.rowCount = 1;
			column1.cellCount = 9;
			column1.setWeights(94, 180, 180, 180, 180, 180, 180, 180, 180);
			column1.setVisibles(false, false, false, false, false, false, false, false, false);
			column1.setAlignments(OrderField.LongName, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg, OrderField.PrevClose, OrderField.Open, OrderField.High, OrderField.Low, OrderField.Value);
			column1.setSpans(2, 3, 3, 3, 3, 3, 3, 3, 3);
			column1.setValues("", StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PREV_CLS, StringRes.LBL_OPEN_S, StringRes.LBL_HIGHEST, StringRes.LBL_LOWEST, StringRes.LBL_TOVER);
			column1.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5);
			CellGrid column2 = new CellGrid();
			column2.columnCount = 17;
			column2.rowCount = 1;
			column2.cellCount = 17;
			column2.setWeights(90, 147, 27, 64, 27, 147, 27, 64, 27, 147, 27, 64, 27, 147, 147, 147, 147);
			column2.setVisibles(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
			column2.setAlignments(OrderField.LongName, OrderField.BidPrice, OrderField.None, OrderField.BidQty, OrderField.None, OrderField.AskPrice, OrderField.None, OrderField.AskQty, OrderField.None, OrderField.LastPrice0, OrderField.None, OrderField.LastQty0, OrderField.None, OrderField.NetChg, OrderField.PctChg, OrderField.Premium, OrderField.Volume);
			column2.setSpans(2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3, 3, 3, 3);
			column2.setValues("", StringRes.LBL_BID, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_ASK, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_LAST, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PREMIUM, StringRes.LBL_VOLUME);
			column2.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			CellGrid column3 = new CellGrid();
			column3.columnCount = 17;
			column3.rowCount = 1;
			column3.cellCount = 17;
			column3.setWeights(90, 147, 27, 64, 27, 147, 27, 64, 27, 147, 27, 64, 27, 147, 147, 147, 147);
			column3.setVisibles(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
			column3.setAlignments(OrderField.LongName, OrderField.LastPrice1, OrderField.None, OrderField.LastQty1, OrderField.None, OrderField.LastPrice2, OrderField.None, OrderField.LastQty2, OrderField.None, OrderField.LastPrice3, OrderField.None, OrderField.LastQty3, OrderField.None, OrderField.PrevClose, OrderField.Open, OrderField.High, OrderField.Low);
			column3.setSpans(2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
			column3.setValues("", StringRes.LBL_LAST_1, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_LAST_2, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_LAST_3, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_PREV_CLS, StringRes.LBL_OPEN_S, StringRes.LBL_HIGHEST, StringRes.LBL_LOWEST);
			column3.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			CellGrid column4 = new CellGrid();
			column4.columnCount = 10;
			column4.rowCount = 1;
			column4.cellCount = 10;
			column4.setWeights(94, 160, 160, 160, 160, 160, 160, 160, 160, 160);
			column4.setVisibles(false, false, false, false, false, false, false, false, false, false);
			column4.setAlignments(OrderField.LongName, OrderField.LifeHigh, OrderField.LifeLow, OrderField.PrevVol, OrderField.VolNetChg, OrderField.OpenInterest, OrderField.OIChg, OrderField.ExpiryDate, OrderField.NumOfTrade, OrderField.VolPerTrade);
			column4.setSpans(2, 3, 3, 3, 3, 3, 3, 3, 3, 3);
			column4.setValues("", StringRes.LBL_LIFE_HI, StringRes.LBL_LIFE_LO, StringRes.LBL_PREV_VOL, StringRes.LBL_VOL_CHG, StringRes.LBL_OI, StringRes.LBL_OI_NETCHG, StringRes.LBL_EXPIRY, StringRes.LBL_NUM_OF_TRADE, StringRes.LBL_VOL_PER_TR);
			column4.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			futuresColumns.add(column1);
			futuresColumns.add(column2);
			futuresColumns.add(column3);
			futuresColumns.add(column4);
		}

		// The option pages bind the same fields as the futures pages but add a trailing
		// OrderField.None column of weight 5 and set cellCount below columnCount, e.g. 5 of 10 on
		// the first page.
		if (optionColumns == null) {
			optionColumns = new ArrayList();
			CellGrid column1 = new CellGrid();
			column1.columnCount = 10;
			column1.rowCount = 1;
			column1.cellCount = 5;
			column1.setWeights(50, 100, 100, 100, 100, 100, 100, 100, 95, 5);
			column1.setVisibles(false, false, false, false, false, false, false, false, false, false);
			column1.setAlignments(OrderField.LongName, OrderField.Nominal, OrderField.NetChg, OrderField.PctChg, OrderField.PrevClose, OrderField.Open, OrderField.High, OrderField.Low, OrderField.Value, OrderField.None);
			column1.setSpans(2, 3, 3, 3, 3, 3, 3, 3, 3, 3);
			column1.setValues("", StringRes.LBL_LAST, StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PREV_CLS, StringRes.LBL_OPEN_S, StringRes.LBL_HIGHEST, StringRes.LBL_LOWEST, StringRes.LBL_TOVER, "");
			column1.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			CellGrid column2 = new CellGrid();
			column2.columnCount = 18;
			column2.rowCount = 1;
			column2.cellCount = 9;
			column2.setWeights(50, 90, 20, 70, 20, 90, 20, 70, 20, 65, 15, 45, 15, 65, 65, 65, 60, 5);
			column2.setVisibles(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
			column2.setAlignments(OrderField.LongName, OrderField.BidPrice, OrderField.None, OrderField.BidQty, OrderField.None, OrderField.AskPrice, OrderField.None, OrderField.AskQty, OrderField.None, OrderField.LastPrice0, OrderField.None, OrderField.LastQty0, OrderField.None, OrderField.NetChg, OrderField.PctChg, OrderField.Premium, OrderField.Volume, OrderField.None);
			column2.setSpans(2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
			column2.setValues("", StringRes.LBL_BID, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_ASK, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_LAST, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_NETCHG, StringRes.LBL_PCTCHG, StringRes.LBL_PREMIUM, StringRes.LBL_VOLUME, "");
			column2.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			CellGrid column3 = new CellGrid();
			column3.columnCount = 18;
			column3.rowCount = 1;
			column3.cellCount = 9;
			column3.setWeights(50, 90, 20, 70, 20, 90, 20, 70, 20, 65, 15, 45, 15, 65, 65, 65, 60, 5);
			column3.setVisibles(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
			column3.setAlignments(OrderField.LongName, OrderField.LastPrice1, OrderField.None, OrderField.LastQty1, OrderField.None, OrderField.LastPrice2, OrderField.None, OrderField.LastQty2, OrderField.None, OrderField.LastPrice3, OrderField.None, OrderField.LastQty3, OrderField.None, OrderField.PrevClose, OrderField.Open, OrderField.High, OrderField.Low, OrderField.None);
			column3.setSpans(2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
			column3.setValues("", StringRes.LBL_LAST_1, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_LAST_2, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_LAST_3, "(", StringRes.LBL_NUM_OF_CONTRACT, ")", StringRes.LBL_PREV_CLS, StringRes.LBL_OPEN_S, StringRes.LBL_HIGHEST, StringRes.LBL_LOWEST, "");
			column3.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			CellGrid column4 = new CellGrid();
			column4.columnCount = 11;
			column4.rowCount = 1;
			column4.cellCount = 5;
			column4.setWeights(50, 100, 100, 100, 100, 80, 80, 80, 80, 75, 5);
			column4.setVisibles(false, false, false, false, false, false, false, false, false, false, false);
			column4.setAlignments(OrderField.LongName, OrderField.LifeHigh, OrderField.LifeLow, OrderField.PrevVol, OrderField.VolNetChg, OrderField.OpenInterest, OrderField.OIChg, OrderField.ExpiryDate, OrderField.NumOfTrade, OrderField.VolPerTrade, OrderField.None);
			column4.setSpans(2, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3);
			column4.setValues("", StringRes.LBL_LIFE_HI, StringRes.LBL_LIFE_LO, StringRes.LBL_PREV_VOL, StringRes.LBL_VOL_CHG, StringRes.LBL_OI, StringRes.LBL_OI_NETCHG, StringRes.LBL_EXPIRY, StringRes.LBL_NUM_OF_TRADE, StringRes.LBL_VOL_PER_TR, "");
			column4.setGravities(1, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5);
			optionColumns.add(column1);
			optionColumns.add(column2);
			optionColumns.add(column3);
			optionColumns.add(column4);
		}

		// Cleared first so the list holds the single RicList entry.
		this.fieldList.clear();
		this.fieldList.add(OrderField.RicList);
	}

	/**
	 * Re-syncs the page on becoming visible. It reloads contracts, redraws the table, restores the
	 * refresh time and shows the loading state, then decides which contract to request.
	 */
	@Override
	public final void onResumeUI() {
		isVisibleToUser = true;
		reloadContracts();
		TableBaseView view = tableView;
		if (view != null) {
			view.refresh();
		}
		Date date = lastRefreshDate;
		// The stored time is passed on only when it is positive and a quote is already loaded.
		if (date != null && date.getTime() > 0L && quote != null) {
			setLastRefresh(date);
		}
		refreshView(true);
		String code = searchText;
		// searchText and subtitle fill each other: an empty subtitle takes searchText, and an
		// empty searchText takes subtitle as the code. When both are empty, the first contract is
		// chosen.
		if (TextUtils.isEmpty(subtitle)) {
			subtitle = code;
		} else if (TextUtils.isEmpty(code)) {
			code = subtitle;
		}
		// pick the contract matching the code, or the first one when there is no code
		Label found = null;
		// Keys are compared with exact equals, so a code matching no contract leaves
		// selectedContract null and nothing is requested.
		if (!TextUtils.isEmpty(code)) {
			for (Object item : contracts) {
				Label contract = (Label) item;
				if (code.equals(contract.key)) {
					found = contract;
					break;
				}
			}
		} else if (contracts.size() > 0) {
			found = (Label) contracts.get(0);
		}
		selectedContract = found;
		if (found != null) {
			// Both fields take the contract key so onAfterLayout and onQuoteUpdated work from the
			// same code; the type-2 reply is handled in onQuoteUpdated's case 1.
			subtitle = searchText = found.key;
			updateTitle3();
			requestItemWithType(searchText, 2);
		}
	}

	/**
	 * The dropdown dialog is closed whenever it shows. Quotes are released only when the app is
	 * not ready or the toolbar was used. A toolbar click also forgets subtitle and the refresh
	 * date, so the next onResumeUI falls back to searchText or the first contract.
	 */
	@Override
	public final void onHide(boolean toolBarItemClick) {
		super.onHide(toolBarItemClick);
		Dialog dialog = (AnchoredDialog) viewRefs.imageSeparator;
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}

		if (!isAppReady() || toolBarItemClick) {
			// The pending quote is released with its type-6 send before the main quote; releasing
			// the main quote also empties the listed items and the cache.
			setQuote(null, true);
			setQuote(null, false);

			if (toolBarItemClick) {
				subtitle = null;
				android.support.v4.media.CompatUtils.clearDate(lastRefreshDate);
			}
		}

		if (tableView != null) tableView.reset();
	}

	/**
	 * Change this fragment's language.
	 */
	@Override
	public final void onLanguageChanged(Language toLanguage) {
		updateTitle();
		setTextResource(viewRefs.unit, StringRes.LBL_FUTURES_REMARK);
		// The selector exists only after onCreateView, hence the null check.
		SelectionListAdapter selector = (SelectionListAdapter) viewRefs.separatorH2;
		if (selector != null)
			selector.refresh();
		if (tableView != null) tableView.applyLanguage(toLanguage);
		// The title comes from the contract's language-dependent extras, so it is posted again.
		updateTitle3();
	}

	/**
	 * Change this fragment's look and feel.
	 */
	@Override
	public final void onLayoutModeChanged(ThemeColor toColorSet) {
		super.onLayoutModeChanged(toColorSet);
		setTextColorKey(viewRefs.unit, ColorRes2.FGCOLOR_TABLE_REMARK);
		setViewBackgroundColorKey(viewRefs.unit, ColorRes2.BGCOLOR_TABLE_REMARK);
		setViewBackgroundRes((RelativeLayout) viewRefs.separatorH1, ColorRes2.DRAW_BTN_DEFAULT_BG);
		SelectionListAdapter selector = (SelectionListAdapter) viewRefs.separatorH2;
		if (selector != null)
			selector.applyPanelStyle(toColorSet);
		if (tableView != null) tableView.applyTheme(toColorSet);
	}

	@Override
	public final void onCellStateChanged(OrderField field, SortOrder sortOrder) {

	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle saved) {
		super.onCreate(saved);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {

		View view = inflater.inflate(LayoutRes.futures_view_ctrl, container, false);

		viewRefs.title = (TextView) view.findViewById(IdRes.lblCap_WSTitle);
		viewRefs.value = (TextView) view.findViewById(IdRes.textView_FuturesOption);
		tableView = (TableBaseView) view.findViewById(IdRes.view_TableContent);

		viewRefs.separatorH1 = (RelativeLayout) view.findViewById(IdRes.view_FuturesOptionsContainer);
		// Taps on the options container go to a ClickDispatcher2 bound to this fragment with code
		// 29.
		viewRefs.separatorH1.setOnClickListener(new ClickDispatcher2(29, this));
		viewRefs.unit = (TextView) view.findViewById(IdRes.view_TableRemark);

		if (tableView != null) {
			adapter = new QuoteListAdapter(activity, (CustListView) tableView.views.a);
			// Presentation ordinals 1, 3, 4 and 7 get the futures layouts, 8 gets none and any
			// other ordinal gets the option layouts; the adapter receives the shared static list
			// itself.
			switch (this.presentation.ordinal()) {
				case 1:
				case 3:
				case 4:
				case 7:
					adapter.rows = futuresColumns;
					break;
				case 8:
					adapter.rows = null;
					break;
				default:
					adapter.rows = optionColumns;
					break;
			}
			tableView.setAdapter(adapter);
			tableView.listener = this;
		}

		// The selector and the dialog showing it are both sized 440 by 350, and the dialog is
		// anchored to the options container that onHide's dismissal relies on.
		SelectionListAdapter selector = new SelectionListAdapter(activity);
		viewRefs.separatorH2 = selector;
		selector.setPanelSizes(440, 350);
		selector.fragment = this;
		AnchoredDialog dialog = new AnchoredDialog(activity);
		viewRefs.imageSeparator = dialog;
		dialog.anchorView = (RelativeLayout) viewRefs.separatorH1;
		dialog.gravity = 2;
		dialog.setSize(440, 350);
		dialog.setContentView((SelectionListAdapter) viewRefs.separatorH2);

		return view;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Contracts are reloaded before the title update so the selector matches the current
		// configuration.
		reloadContracts();
		updateTitle3();
	}

	@Override
	public final void onCellAction(View view, int cellNumber, OrderField previousState) {

	}

	/**
	 * Called when one of the observed data objects changes.
	 */
	@Override
	public final void onDataChanged(ObserverRegistry dataObject, OrderField field) {
		super.onDataChanged(dataObject, field);
		// Only changes on the current main quote are applied, with update true so updateField also
		// sends the batch releases and requests.
		if (dataObject instanceof Quote2 && dataObject.equals(quote)) {
			updateField(field, quote, true);
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		isFinished = true;
	}

	@Override
	public final void onDestroyView() {
		// The adapter is detached before super.onDestroyView tears the view down.
		if (tableView != null)
			tableView.setAdapter(null);
		isFinished = true;
		super.onDestroyView();
	}

	@Override
	public final void onRefresh() {

	}

	@Override
	public final void onLoadMore() {

	}

	@Override
	public final void onSettingsChanged() {
		// Needs both the table and its adapter. Cell size comes from the table's measured width
		// and height, which stay 0 before the first layout pass.
		if (tableView == null || adapter == null) return;
		int w = tableView.getMeasuredWidth();
		int h = tableView.getMeasuredHeight();
		adapter.setCellSize(w, h);
		tableView.refreshLayout();
	}

	@Override
	public final void onAfterLayout() {
		// Loading is shown first. A non-empty subtitle becomes searchText and is requested with
		// type 2; otherwise loading is cleared at once, since no reply will arrive.
		refreshView(true);
		if (!TextUtils.isEmpty(subtitle)) {
			requestItemWithType(searchText = subtitle, 2);
		} else {
			refreshView(false);
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onSaveState() {
		super.onSaveState();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/**
	 * Update the last-refresh timestamp.
	 */
	@Override
	public final void setLastRefresh(Date date) {
		super.setLastRefresh(date);
		// When CompatUtils.isNullOrEpoch accepts the date, as with the null passed from
		// onQuoteUpdated, lastRefreshDate takes the info server's current time.
		if (android.support.v4.media.CompatUtils.isNullOrEpoch(date)) {
			lastRefreshDate.setTime(connectionModel.getInfoServerTime().getTime());
		}
		requestRefresh(AppHelper.isLocalPath(subtitle));
	}

	/**
	 * Branches on the ordinal of the record's quantity: case 1 completes the request for
	 * searchText, case 5 clears pendingCode, and other values are ignored.
	 */
	@Override
	public final void onQuoteUpdated(BaseRecord tester, Quote2 quote) {
		switch (EnumInts.ordinal(tester.quantity)) {
			case 1:
				if (AppHelper.isSameSymbol(tester.symbol, this.searchText)) {
					// setQuote runs first because it may set selectedQuote from the contract
					// alias, which the type-6 request below depends on.
					setQuote(quote, false);
					subtitle = (this.quote == null) ? "" : this.quote.ric;
					setLastRefresh(null);
					if (this.selectedQuote != null && !TextUtils.isEmpty(this.selectedQuote.ric)) {
						requestItemWithType(this.pendingCode = this.selectedQuote.ric, 6);
					}
					// After clearing, later case-1 records are compared against null instead of
					// the code just loaded.
					this.searchText = null;
				}
				// Loading is cleared on every case-1 record, matched or not.
				refreshView(false);
				break;
			case 5:
				if (AppHelper.isSameSymbol(tester.symbol, this.pendingCode)) {
					this.pendingCode = null;
				}
				break;
		}
	}

	@Override
	public final void onScrolled(View scrollView, int left, int top) {

	}

	public final void reloadContracts() {
		contracts.clear();
		contracts.addAll(connectionModel.futuresCfgs);
		if (viewRefs != null) {
			SelectionListAdapter selector = (SelectionListAdapter) viewRefs.separatorH2;
			if (selector != null)
				selector.setItems(contracts);
		}
	}

	/**
	 * With pendingOnly true, only selectedQuote changes: the old one is released with type 6, and
	 * a non-null argument replaces it, so a null argument just releases. With false, the old main
	 * quote is unregistered, its listed items are released as a batch and it is released with type
	 * 2. Items, cache and pending quote are then emptied. A new quote is registered for fieldList,
	 * and the selected contract's alias, when set, becomes the pending quote.
	 */
	public final void setQuote(Quote2 quote, boolean pendingOnly) {
		if (pendingOnly) {
			if (this.selectedQuote != null) {
				sendSingle(this.selectedQuote.ric, 6);
				this.selectedQuote = null;
			}
			if (quote != null) {
				this.selectedQuote = quote;
			}
		} else {
			if (this.quote != null) {
				this.quote.unregister(this);
				sendBatch(getItems(), 5);
				sendSingle(this.quote.ric, 2);
				this.quote = null;
				clearItemsIfAny();
				setQuote(null, true);
				synchronized (this.quoteCache) {
					this.quoteCache.clear();
				}
			}

			if (quote != null) {
				this.quote = quote;
				quote.addObservers(this, this.fieldList);
				String alias = null;
				if (this.selectedContract != null && !TextUtils.isEmpty(this.selectedContract.alias)) {
					alias = this.selectedContract.alias;
				}
				if (alias != null) {
					setQuote(settingsModel.getStockList(alias, true), true);
				}
			}
			// Fields are replayed even without a quote, against an empty Quote2. Animations are
			// off and update is false during the replay, so no batch sends happen.
			Quote2 current = this.quote;
			if (current == null) {
				current = new Quote2("");
			}
			this.animationsEnabled = false;
			for (final Object o : this.fieldList)
				updateField((OrderField) o, current, false);
			this.animationsEnabled = true;
		}
	}

	/**
	 * Does nothing without a selected contract. Otherwise it posts the contract's extras text in
	 * the current language to the UI thread through ContentLoadAction.
	 */
	public final void updateTitle3() {
		Label contract = selectedContract;
		if (contract == null)
			return;
		String title = contract.extras.getText(appModel.language);
		activity.runOnUiThread(new ContentLoadAction(this, title, 6));
	}

	public final void subscribeAll(ArrayList symbols) {
		// An empty list adds nothing and leaves the cache untouched.
		if (symbols.size() == 0) return;
		addItems(symbols, false);
		synchronized (this.quoteCache) {
			for (Object symbol : symbols) {
				Quote2 item = settingsModel.getStockList((String) symbol, true);
				if (item != null) {
					// Cache keys are each quote's ric rather than the code passed in. Once the app
					// is ready a clone is stored; before that, the instance from settingsModel is
					// stored.
					this.quoteCache.put(item.ric, isAppReady() ? (Quote2) item.clone() : item);
				}
			}
		}
	}

	public final void refreshView(boolean loading) {
		// The loading flag is true only when the app is ready and loading was asked for; nothing
		// is posted without a table or an activity.
		boolean showLoading = isAppReady() && loading;
		if (tableView != null) {
			Activity activity = this.activity;
			if (activity != null) {
				activity.runOnUiThread(new FlagTask(this, showLoading, 3));
			}
		}
	}

	/**
	 * Does nothing for a null quote or OrderField.None, and handles only the field with ordinal
	 * 119. It splits the quote's code list with excludeExisting into additions and with
	 * excludeMatches into removals, then updates the listed items and quoteCache. When update is
	 * true, it also sends removals through sendBatch and additions through sendBatchRequest, both
	 * with type 5.
	 */
	public final void updateField(OrderField field, Quote2 quote, boolean update) {
		if (quote == null || field == OrderField.None) return;

		if (field.ordinal() == 119) {
			ArrayList quoteRccList = quote.ricList;
			ArrayList updates = excludeExisting(quoteRccList);
			ArrayList removals = excludeMatches(quoteRccList);
			if (removals.size() != 0) {
				removeItems(removals);
				synchronized (this.quoteCache) {
					for (Object o : removals) {
						String symbol = (String) o;
						Quote2 thisQuote = settingsModel.getStockList(symbol, false);
						if (thisQuote != null) {
							this.quoteCache.remove(thisQuote.ric);
						}
					}
				}
			}
			// Additions are cached before resolveQuotes runs, so new codes resolve to cached
			// quotes.
			subscribeAll(updates);
			if (update) {
				sendBatch(removals, 5);
				sendBatchRequest(updates, 5);
			}
			QuoteListAdapter listAdapter = this.adapter;
			if (listAdapter != null) {
				Label contract = this.selectedContract;
				if (contract != null) {
					listAdapter.scrollOffset = contract.rank;
					Quote2 selected = this.selectedQuote;
					ArrayList contracts = resolveQuotes(quoteRccList);
					int rank10 = 0;
					ArrayList values = new ArrayList();
					int i = 0;
					while (i < contracts.size()) {
						// Ranking always reads the English name, whatever the current language.
						String name = ((Quote2) contracts.get(i)).localizedStrings.getText(Language.English);
						String orderString2;
						// rank: the name after its three-letter prefix, followed by the prefix's two-digit index
						if (name.length() >= 5) {
							// For example, a five-character name with remainder "25" whose prefix
							// sits at index 4 of QuoteListAdapter.EMPTY_HOLDER gives "2504", rank
							// 2504; index 12 gives "2512" with no padding.
							final String optionNamePrefix = name.substring(0, 3);
							int optionNameIndex = QuoteListAdapter.EMPTY_HOLDER.indexOf(optionNamePrefix);
							// A prefix that is not found yields -1 and is padded to "0-1", so "25"
							// becomes "250-1", fails parsing and ranks 9999; remainders too long
							// for an int fail the same way.
							if (optionNameIndex < 10) {
								orderString2 = name.substring(3) + "0" + optionNameIndex;
							} else {
								orderString2 = name.substring(3) + optionNameIndex;
							}
							try {
								rank10 = Integer.parseInt(orderString2);
							} catch (NumberFormatException e) {
								// Unknown prefixes or non-numeric remainders sort last with the fixed rank 9999.
								rank10 = 9999;
							}
						} else {
							// Names shorter than five characters also rank 9999.
							rank10 = 9999;
						}
						values.add(rank10);
						i++;
					}

					// insertion sort of the contracts by rank
					int pivotRank = 0;
					ArrayList orderedRanks = new ArrayList();
					ArrayList orderedContracts = new ArrayList();
					for (i = 0; i < values.size(); i++) {
						pivotRank = ((Integer) values.get(i));
						Quote2 contractQuote = (Quote2) contracts.get(i);
						boolean inserted = false;
						if (orderedRanks.size() != 0) {
							for (int j = 0; j < orderedRanks.size(); j++) {
								// Each contract goes before the first strictly greater rank, so
								// equal ranks keep their input order and both lists stay parallel;
								// e.g. ranks 2504, 9999, 2403 come out as 2403, 2504, 9999.
								if (pivotRank < ((Integer) orderedRanks.get(j))) {
									inserted = true;
									orderedRanks.add(j, pivotRank);
									orderedContracts.add(j, contractQuote);
									break;
								}
							}
							if (!inserted) {
								orderedRanks.add(pivotRank);
								orderedContracts.add(contractQuote);
							}
						} else {
							orderedRanks.add(pivotRank);
							orderedContracts.add(contractQuote);
						}
					}

					// The sorted contracts and the pending quote reach the adapter on the UI
					// thread through UiUpdater.
					listAdapter.activity.runOnUiThread(new UiUpdater(listAdapter, selected, orderedContracts, 1));
				}
			}
		}
	}

	/**
	 * Returns, for each code in the list, the cached quote, or else a new or looked-up one.
	 */
	public final ArrayList resolveQuotes(ArrayList newList) {
		ArrayList updatedList = new ArrayList();
		if (newList == null) return updatedList;
		// The input list stays locked for the whole pass, and the cache is locked once per code
		// while all its values are scanned for a ric matching that code.
		synchronized (newList) {
			if (newList.size() > 0) {
				final Iterator<String> i = newList.iterator();
				while (i.hasNext()) {
					String item = i.next();
					Quote2 next = null;
					synchronized (this.quoteCache) {
						for (Object value : quoteCache.values()) {
							Quote2 entry = (Quote2) value;
							if (AppHelper.isSameSymbol(entry.ric, item)) {
								next = entry;
								break;
							}
						}
					}
					// An uncached code gets a fresh Quote2 once the app is ready, and the
					// settingsModel lookup before that. The result keeps the input's order and
					// length.
					if (next == null) {
						if (isAppReady()) {
							next = new Quote2(item);
						} else {
							next = settingsModel.getStockList(item, true);
						}
					}
					updatedList.add(next);
				}
			}
		}
		return updatedList;
	}
}
