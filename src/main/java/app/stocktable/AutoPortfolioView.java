/*
 * Shows one client's auto-portfolio as summary totals, a holdings table and a grouped summary
 * table, and keeps them current as the client, the data or the language changes. markBusy reads
 * the current client id into title and registers the observers that onHide later removes.
 * onAfterLayout sends an AutoPortfolio request unless a countdown is running or
 * AppHelper.isFutures reports true for the client id. onPriceUpdated takes the reply and binds an
 * AccountSummary through setPortfolio. onDataChanged turns the cached position list into holdings
 * and quote subscriptions, and refreshHoldings filters, sorts and hands rows with quotes to the
 * table adapter. A one-second Timer runs between onStart and onStop, and the three static CellGrid
 * specs are shared by every instance.
 */
package app.stocktable;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.action.BaseRecord;
import app.action.BaseRequest;
import app.action.TimedRecord;
import app.base.IndicatorDrawable;
import app.base.ObserverRegistry;
import app.stocktransfer.FieldLabelPair;
import app.chart3.ClickDispatcher;
import app.config2.DialogHelper;
import app.lang.Language;
import model.ProductEntry;
import app.model2.BrokerCode;
import app.model2.DisplayMode;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.order.AccountSummary;
import app.order.Position;
import app.popover.Gravity2;
import app.portfolio.DerivViewHolder;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.quote3.Quote2;
import app.quote4.DispatchTask;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.select.TextUpdateAction;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.table2.CellGrid;
import app.table2.TableEventListener;
import app.ticket.MarginUpdater;
import app.ui3.PeriodicTask;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

/**
 * Fields used here without a declaration, such as connectionModel, userModel, appModel, title,
 * presentation and isVietnam, come from the supertypes. Table callbacks arrive through
 * TableEventListener, and popover callbacks through ScreenCallback.
 */
public class AutoPortfolioView extends WorkspaceFragment implements TableEventListener, ScreenCallback {
	/**
	 * Each constructor resets and refills these three specs, so building a new instance rewrites
	 * the specs that existing instances also read. onViewCreated picks one of them for the
	 * holdings adapter.
	 */
	public static final CellGrid portfolioSpec = new CellGrid();
	public static final CellGrid detailSpec = new CellGrid();
	public static final CellGrid accountSpec = new CellGrid();

	public final DerivViewHolder views = new DerivViewHolder(1);
	/**
	 * Lists the summary fields that updateSummaryField fills and that setPortfolio observes on the
	 * bound AccountSummary. In compact mode it holds only StartingDate.
	 */
	public final ArrayList visibleColumns = new ArrayList();

	public TableBaseView portfolioTable = null;
	public PortfolioListAdapter portfolioAdapter = null;
	public View footerView = null;

	/**
	 * Created in onStart only when null, and cancelled and nulled in onStop, so at most one timer
	 * runs per start/stop cycle.
	 */
	public Timer refreshTimer = null;
	public TableBaseView groupTable = null;
	public SectionedListAdapter groupAdapter = null;
	public AutoPortfolioDetailFragment detailFragment = null;

	/**
	 * Holds every Position returned by the cache for the current client. onDataChanged rewrites it
	 * while holding its lock. clientHoldings holds the filtered and sorted rows, and the row
	 * indexes used by onCellAction and onScrolled refer to it.
	 */
	public final ArrayList holdings = new ArrayList();
	public final ArrayList clientHoldings = new ArrayList();
	/**
	 * Cached quotes keyed by the code strings passed to subscribeQuotes. Every read and write in
	 * this class holds its lock.
	 */
	public final HashMap quotesByCode = new HashMap();

	/**
	 * Each element is a list of FieldLabelPair groups built by rebuildSections for the group
	 * table.
	 */
	public final ArrayList sections = new ArrayList();
	/**
	 * The summary this view is registered on as an observer, or null when none is bound. Change it
	 * only through setPortfolio so the old summary is unregistered first.
	 */
	public AccountSummary portfolio = null;
	public final boolean compactMode;
	public boolean clientEmpty;

	/**
	 * Compact mode is fixed here from the device type (3) or a Half presentation and never changes
	 * afterwards. It picks both the layout in onCreateView and the shorter visibleColumns list.
	 */
	public AutoPortfolioView() {
		this.compactMode = (appModel.deviceType == 3)
				|| (presentation == DisplayMode.Half);
		this.clientEmpty = false;

		this.mainType = PageId.AutoPortfolio;

		// Cleared before filling, so the list holds each field at most once.
		visibleColumns.clear();
		visibleColumns.add(OrderField.StartingDate);
		if (!compactMode) {
			visibleColumns.add(OrderField.TotalUnrealizedPL);
			visibleColumns.add(OrderField.TotalRealizedPL);
			visibleColumns.add(OrderField.TotalPL);
			visibleColumns.add(OrderField.TotalPLPct);
			visibleColumns.add(OrderField.TotalAsset);
			visibleColumns.add(OrderField.TotalCashBal);
			visibleColumns.add(OrderField.TotalMarketValue);
			visibleColumns.add(OrderField.AccruedFee);
			visibleColumns.add(OrderField.AccruedCost);
		}

		// Every array passed below has 14 entries, one per cell, matching cellCount. In
		// setVisibles only the third entry, the StockCode column, is true.
		portfolioSpec.reset();
		portfolioSpec.cellCount = 14;
		portfolioSpec.rowCount = 3;
		portfolioSpec.columnCount = 14;

		portfolioSpec.setWeights(35, 15, 85, 77, 77, 77, 77, 115, 115, 77, 115, 11, 60, 60);
		portfolioSpec.setVisibles(false, false, true, false, false, false, false, false, false, false, false, false, false, false);
		portfolioSpec.setAlignments(OrderField.BtnDetail, OrderField.IndexType, OrderField.StockCode, OrderField.AvailQty, OrderField.ReceivingQty, OrderField.OnHoldQty, OrderField.MarketPrice, OrderField.UnrealizedPL, OrderField.UnrealizedPLPct, OrderField.Weight, OrderField.AvgBoughtPrice, OrderField.None, OrderField.BtnBuy, OrderField.BtnSell);
		portfolioSpec.setSpans(12, 10, 3, 3, 3, 3, 4, 4, 3, 3, 3, 4, 9, 9);
		portfolioSpec.setValues("", "", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_MARKET_PRICE, StringRes.LBL_UNREALIZED_PL, StringRes.LBL_UNREALIZED_PL_PCT, StringRes.LBL_WEIGHT, StringRes.LBL_AVG_BOUGHT_PRICE, "", "", "");
		portfolioSpec.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5, 5, 5, 3, 1, 1);

		// The same pattern with 7 cells: StockCode, MarketPrice and UnrealizedPL with their
		// labels, plus the detail, buy and sell cells.
		detailSpec.reset();
		detailSpec.cellCount = 7;
		detailSpec.rowCount = 3;
		detailSpec.columnCount = 7;

		detailSpec.setWeights(35, 15, 85, 80, 125, 60, 60);
		detailSpec.setVisibles(false, false, true, false, false, false, false);
		detailSpec.setAlignments(OrderField.BtnDetail, OrderField.IndexType, OrderField.StockCode, OrderField.MarketPrice, OrderField.UnrealizedPL, OrderField.BtnBuy, OrderField.BtnSell);
		detailSpec.setSpans(12, 10, 3, 4, 4, 9, 9);
		detailSpec.setValues("", "", StringRes.LBL_STOCK, StringRes.LBL_MARKET_PRICE, StringRes.LBL_UNREALIZED_PL, "", "");
		detailSpec.setGravities(1, 3, 3, 5, 5, 1, 1);

		// Also 7 cells, but with MarketValue in place of BtnBuy. The last cell is BtnSell, so this
		// layout has no buy button column.
		accountSpec.reset();
		accountSpec.cellCount = 7;
		accountSpec.rowCount = 3;
		accountSpec.columnCount = 7;

		accountSpec.setWeights(45, 20, 70, 70, 70, 125, 60);
		accountSpec.setVisibles(false, false, true, false, false, false, false);
		accountSpec.setAlignments(OrderField.BtnDetail, OrderField.IndexType, OrderField.StockCode, OrderField.MarketPrice, OrderField.MarketValue, OrderField.UnrealizedPL, OrderField.BtnSell);
		accountSpec.setSpans(12, 10, 3, 4, 4, 4, 9);
		accountSpec.setValues("", "", StringRes.LBL_STOCK, StringRes.LBL_MARKET_PRICE, StringRes.LBL_MARKET_VALUE, StringRes.LBL_UNREALIZED_PL, "");
		accountSpec.setGravities(1, 3, 3, 5, 5, 5, 1);
	}

	@Override
	public final void markBusy() {
		// requestRefresh posts a margin update to the UI thread. Marking busy before it runs keeps
		// the sync flag set while the update is pending.
		this.isSyncing = true;
		this.requestRefresh();

		// title and clientEmpty are set before the observers are added, so any change callback
		// that follows compares against the current client id.
		this.title = connectionModel.currClientID;
		this.clientEmpty = AppHelper.isFutures(this.title);

		if (this.portfolioTable != null) {
			this.portfolioTable.setLoading(true);
		}
		if (this.groupTable != null) {
			this.groupTable.setLoading(true);
		}

		// Rebuilding here sends the group adapter the current labels, even when no language change
		// has happened yet.
		this.rebuildSections();

		// These five registrations match the five removals in onHide, so each markBusy/onHide pair
		// leaves no observer behind.
		connectionModel.addObserver(this, OrderField.CurrClientID);
		connectionModel.addObserver(this, OrderField.ClientGroups);
		connectionModel.addObserver(this, OrderField.ClientFuturesGroups);

		userModel.addObserver(this, OrderField.AutoPortfolios);
		userModel.addObserver(this, OrderField.LastQueryAutoPortfolio);

		if (!this.listenerEnabled) {
			setListenerEnabled(true);
		}
	}

	@Override
	public final void onAfterLayout() {
		// When AppHelper.isFutures reports true for the client id, the else branch clears the
		// summary and shows the unavailable label instead of querying.
		if (!this.clientEmpty) {
			// a running countdown blocks a new query
			if (this.getRecordCount() > 0) {
				return;
			}

			if (views.unavailableLabel != null) {
				views.unavailableLabel.setVisibility(View.INVISIBLE);
			}

			this.setLoading(true);

			// Tracks whether a request went out. When none does, the loading state is cleared at
			// once, because onPriceUpdated clears it only when a reply arrives.
			boolean sent = true;
			if (!TextUtils.isEmpty(this.title)) {
				String clientId = this.title;
				Message2 message = null;
				if (!TextUtils.isEmpty(clientId)) {
					FieldMap fields = new FieldMap();
					fields.putString(FieldKey.CLIENT_ID, clientId);
					RequestGroup group = new RequestGroup(MessageType.DEFAULT);
					group.add(fields, false);
					message = new Message2(ActionType.AutoPortfolio);
					message.addGroup(group);
				}
				if (message != null) {
					// The BaseRequest carries the client id, and onPriceUpdated accepts a reply
					// only when its code equals title and its actionType is AutoPortfolio.
					this.requestInfo(message, new BaseRequest(this.title));
				} else {
					sent = false;
				}
			} else {
				sent = false;
			}
			if (!sent) {
				this.setLoading(false);
			}
		} else {
			// setPortfolio(null) fills the summary from a blank AccountSummary, and
			// refreshHoldings reruns the filter and pushes the result to the table.
			setPortfolio(null);

			if (views.unavailableLabel != null) {
				views.unavailableLabel.setVisibility(View.VISIBLE);
			}
			this.refreshHoldings();
		}
	}

	@Override
	public final void onPriceUpdated(model.BaseRecord data) {
		ProductEntry entry = (data instanceof ProductEntry) ? (ProductEntry) data : null;
		// A reply whose code no longer equals title, because the client changed while the request
		// was pending, is dropped without touching the display.
		if ((entry != null)
				&& !TextUtils.isEmpty(entry.code)
				&& entry.code.equals(this.title)
				&& (entry.actionType == ActionType.AutoPortfolio)) {
			AccountSummary portfolio = null;
			if (entry.success) {
				TradingDataCache cache = userModel;
				String clientId = this.title;
				if (!TextUtils.isEmpty(clientId)) {
					// The lookup and the put share one lock on symbolInfos, so two replies for the
					// same client end up with one shared AccountSummary instead of two.
					synchronized (cache.symbolInfos) {
						if (cache.symbolInfos.containsKey(clientId)) {
							portfolio = (AccountSummary) cache.symbolInfos.get(clientId);
						} else {
							portfolio = new AccountSummary(clientId);
							cache.symbolInfos.put(clientId, portfolio);
						}
					}
				}
			} else {
				// On failure portfolio stays null, so setPortfolio below unbinds any previous
				// summary and resets the fields after the message is shown.
				DialogHelper.showDetailedMessage(
						AppHelper.getStringRes(StringRes.TT_AUTO_PORTFOLIO),
						entry.requestCode, entry.statusText, true);
			}

			this.setPortfolio(portfolio);
			this.setLoading(false);
		}
	}

	@Override
	public final void onHide(boolean forced) {
		super.onHide(forced);

		connectionModel.removeObserver(this, OrderField.CurrClientID);
		connectionModel.removeObserver(this, OrderField.ClientGroups);
		connectionModel.removeObserver(this, OrderField.ClientFuturesGroups);

		userModel.removeObserver(this, OrderField.AutoPortfolios);
		userModel.removeObserver(this, OrderField.LastQueryAutoPortfolio);

		// A forced hide also drops the bound summary, both holding lists and the client id. The
		// next markBusy reads the id again from connectionModel.
		if (forced) {
			this.setPortfolio(null);

			this.holdings.clear();
			this.clientHoldings.clear();
			this.title = null;
		}
	}

	@Override
	public final void onLanguageChanged(Language lang) {
		this.updateTitle();

		this.setTextResource(views.disclaimerVal, StringRes.LBL_AUTO_PORTFOLIO_DISCLAIMER);
		this.setTextResource(views.unrealizedPlCap, StringRes.LBL_TOTAL_UNREALIZED_PL);
		this.setTextResource(views.realizedPlCap, StringRes.LBL_TOTAL_REALIZED_PL);
		this.setTextResource(views.plCap, StringRes.LBL_TOTAL_PL);
		this.setTextResource(views.avgPlPctCap, StringRes.LBL_AVG_PL_PCT);
		this.setTextResource(views.assetCap, StringRes.LBL_TOTAL_ASSET);
		this.setTextResource(views.cashBalCap, StringRes.LBL_TOTAL_CASH_BALANCE);
		this.setTextResource(views.marketValueCap, StringRes.LBL_TOTAL_MARKET_VALUE);
		this.setTextResource(views.accruedFeeCap, StringRes.LBL_ACCRUED_FEE);
		this.setTextResource(views.accruedCostCap, StringRes.LBL_ACCRUED_COST);
		// For the HSC broker code, Integer.MIN_VALUE is passed instead of the remark string
		// resource.
		this.setTextResource(views.remarkVal,
				(connectionModel.brokerCode == BrokerCode.HSC)
				? Integer.MIN_VALUE
				: StringRes.LBL_AUTO_PORTFOLIO_REMARK);
		this.setTextResource(views.unavailableLabel, StringRes.LBL_SERVICE_UNAVAILABLE);

		// Only StartingDate is rewritten here because its text includes the localized
		// LBL_STARTING_DATE label. The other summary fields show formatted numbers.
		this.updateSummaryField(OrderField.StartingDate, this.portfolio);
		if (this.portfolioTable != null) {
			this.portfolioTable.applyLanguage(lang);
		}

		// Rebuilding the sections gives the group table labels from the new language, and
		// updateCountLabel redraws the countdown text.
		this.rebuildSections();
		this.updateCountLabel();
	}

	@Override
	public final void onLayoutModeChanged(ThemeColor theme) {
		super.onLayoutModeChanged(theme);

		int fgColor, bgColor, sepColor;

		bgColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL);
		this.setViewBackgroundColor(views.floatView, bgColor);
		this.setViewBackgroundColor(views.plView, bgColor);
		this.setViewBackgroundColor(views.totalView, bgColor);
		this.setViewBackgroundColor(views.accView, bgColor);

		sepColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP);
		this.setViewBackgroundColor(views.floatSep, sepColor);

		fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
		this.setTextColorKey(views.startingDateVal, fgColor);
		this.setTextColorKey(views.unrealizedPlCap, fgColor);
		this.setTextColorKey(views.realizedPlCap, fgColor);
		this.setTextColorKey(views.plCap, fgColor);
		this.setTextColorKey(views.avgPlPctCap, fgColor);
		this.setTextColorKey(views.assetCap, fgColor);
		this.setTextColorKey(views.cashBalCap, fgColor);
		this.setTextColorKey(views.marketValueCap, fgColor);
		this.setTextColorKey(views.accruedFeeCap, fgColor);
		this.setTextColorKey(views.accruedCostCap, fgColor);
		this.setTextColorKey(views.unavailableLabel, fgColor);

		fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
		this.setTextColorKey(views.unrealizedPlVal, fgColor);
		this.setTextColorKey(views.realizedPlVal, fgColor);
		this.setTextColorKey(views.plVal, fgColor);
		this.setTextColorKey(views.avgPlPctVal, fgColor);
		this.setTextColorKey(views.assetVal, fgColor);
		this.setTextColorKey(views.cashBalVal, fgColor);
		this.setTextColorKey(views.marketValueVal, fgColor);
		this.setTextColorKey(views.accruedFeeVal, fgColor);
		this.setTextColorKey(views.accruedCostVal, fgColor);

		this.setTextColorKey(views.disclaimerVal, fgColor);
		this.setViewBackgroundColorKey(views.remarkVal, ColorRes2.BGCOLOR_VIEW_WS);

		sepColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_SEP);
		// The drawableR variant goes on the last caption of each group that rebuildSections
		// defines (avg PL pct, total market value, accrued cost), and drawableL goes on the rest.
		// Each drawable instance is shared by several views.
		IndicatorDrawable drawableL =
				new IndicatorDrawable(
						1, sepColor, sepColor, this.appModel.displayMetrics);
		IndicatorDrawable drawableR =
				new IndicatorDrawable(
						3, sepColor, sepColor, this.appModel.displayMetrics);

		WorkspaceFragment.setViewBackgroundDrawable(views.unrealizedPlCap, drawableL);
		WorkspaceFragment.setViewBackgroundDrawable(views.realizedPlCap, drawableL);
		WorkspaceFragment.setViewBackgroundDrawable(views.plCap, drawableL);
		WorkspaceFragment.setViewBackgroundDrawable(views.avgPlPctCap, drawableR);
		WorkspaceFragment.setViewBackgroundDrawable(views.assetCap, drawableL);
		WorkspaceFragment.setViewBackgroundDrawable(views.cashBalCap, drawableL);
		WorkspaceFragment.setViewBackgroundDrawable(views.marketValueCap, drawableR);
		WorkspaceFragment.setViewBackgroundDrawable(views.accruedFeeCap, drawableL);
		WorkspaceFragment.setViewBackgroundDrawable(views.accruedCostCap, drawableR);

		if (views.drawerButton != null) {
			// The tag holds the drawer's expanded flag, set to TRUE in onViewCreated. It picks the
			// expand-down or expand-up background.
			boolean expand = (Boolean) views.drawerButton.getTag();
			this.setViewBackgroundRes(views.drawerButton,
					expand ? ColorRes2.DRAW_BTN_EXPAND_DOWN
							: ColorRes2.DRAW_BTN_EXPAND_UP);
		}
		this.setViewBackgroundRes(views.queryButton, ColorRes2.DRAW_BTN_UDRLY);

		if (this.portfolioTable != null) {
			this.portfolioTable.applyTheme(theme);
		}

		if (this.groupTable != null) {
			this.groupTable.applyTheme(theme);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Lookups for ids absent from the inflated layout return null in Android. That is why
		// later code checks drawerButton, queryButton, unavailableLabel and the tables before
		// using them.
		View view = inflater.inflate(this.compactMode
				? LayoutRes.autoportfolio_compact_view_ctrl
				: LayoutRes.autoportfolio_view_ctrl,
				container, false);

		views.queryButton = (Button) view.findViewById(IdRes.btn_Query);
		views.queryIcon = (ImageView) view.findViewById(IdRes.img_Query_Icon);
		views.drawerButton = (CustImageButton) view.findViewById(IdRes.btn_Drawer);

		views.floatView = (RelativeLayout) view.findViewById(IdRes.view_Float);
		views.plView = (RelativeLayout) view.findViewById(IdRes.view_PL);
		views.totalView = (RelativeLayout) view.findViewById(IdRes.view_Total);
		views.accView = (RelativeLayout) view.findViewById(IdRes.view_Acc);

		views.remarkVal = (TextView) view.findViewById(IdRes.lblVal_Remark);
		views.startingDateVal = (TextView) view.findViewById(IdRes.lblVal_StartingDate);

		views.unrealizedPlCap = (TextView) view.findViewById(IdRes.lblCap_TotalUnrealizedPL);
		views.unrealizedPlVal = (TextView) view.findViewById(IdRes.lblVal_TotalUnrealizedPL);
		views.realizedPlCap = (TextView) view.findViewById(IdRes.lblCap_TotalRealizedPL);
		views.realizedPlVal = (TextView) view.findViewById(IdRes.lblVal_TotalRealizedPL);
		views.plCap = (TextView) view.findViewById(IdRes.lblCap_TotalPL);
		views.plVal = (TextView) view.findViewById(IdRes.lblVal_TotalPL);
		views.avgPlPctCap = (TextView) view.findViewById(IdRes.lblCap_AvgPLPct);
		views.avgPlPctVal = (TextView) view.findViewById(IdRes.lblVal_AvgPLPct);

		views.assetCap = (TextView) view.findViewById(IdRes.lblCap_TotalAsset);
		views.assetVal = (TextView) view.findViewById(IdRes.lblVal_TotalAsset);
		views.cashBalCap = (TextView) view.findViewById(IdRes.lblCap_TotalCashBal);
		views.cashBalVal = (TextView) view.findViewById(IdRes.lblVal_TotalCashBal);
		views.marketValueCap = (TextView) view.findViewById(IdRes.lblCap_TotalMarketValue);
		views.marketValueVal = (TextView) view.findViewById(IdRes.lblVal_TotalMarketValue);
		views.accruedFeeCap = (TextView) view.findViewById(IdRes.lblCap_AccruedFee);
		views.accruedFeeVal = (TextView) view.findViewById(IdRes.lblVal_AccruedFee);
		views.accruedCostCap = (TextView) view.findViewById(IdRes.lblCap_AccruedCost);
		views.accruedCostVal = (TextView) view.findViewById(IdRes.lblVal_AccruedCost);
		views.disclaimerVal = (TextView) view.findViewById(IdRes.lblVal_Disclaimer);

		views.floatSep = view.findViewById(IdRes.view_Float_sep);

		this.portfolioTable = (TableBaseView) view.findViewById(IdRes.view_TableContent);
		this.groupTable = (TableBaseView) view.findViewById(IdRes.view_TableContent_APGroup);

		views.unavailableLabel = (TextView) view.findViewById(IdRes.lbl_Unavailable);
		return view;
	}

	/**
	 * Gives the seconds left on the query countdown: baseRecordCount minus the seconds since
	 * userModel.lastQueryDate. It returns 0 when AppHelper.isFutures reports true for the client,
	 * when baseRecordCount is not positive, or when CompatUtils.isNullOrEpoch reports true for the
	 * date.
	 */
	public final int getRecordCount() {
		if (!this.clientEmpty) {
			MarketState model = connectionModel;
			if (model.baseRecordCount > 0) {
				TradingDataCache cache = userModel;
				if (!android.support.v4.media.CompatUtils.isNullOrEpoch(cache.lastQueryDate)) {
					// Worked example: with baseRecordCount 30 and CompatUtils.secondsSince returning 12.7, the
					// product is -12.7 and the int cast truncates it to -12, so 18 is returned.
					// Nothing here clamps the sum, so a large enough secondsSince result makes it zero or
					// negative, and callers treat that as no countdown.
					int elapsed = (int) (android.support.v4.media.CompatUtils.secondsSince(cache.lastQueryDate) * -1.0);
					return model.baseRecordCount + elapsed;
				}
			}
		}
		return 0;
	}

	/**
	 * Called with any key an observed AccountSummary reports, so keys outside the switch fall to
	 * default and change nothing. A null portfolio or OrderField.None also does nothing.
	 */
	public final void updateSummaryField(OrderField key, AccountSummary portfolio) {
		if ((key != OrderField.None) && (portfolio != null)) {
			CellStyle style = CellStyle.StyleDownOnly;
			String text;
			TextView view;
			double value;

			switch (key) {
				case StartingDate:
					// Formatted with Locale.US as "label: date" and shown in caption style. The
					// case returns early because it has no numeric value for postTextWithFormat.
					text = String.format(Locale.US, "%s: %s",
							AppHelper.getStringRes(StringRes.LBL_STARTING_DATE),
							ValueFormatter.formatDate(QuoteField.Date, portfolio.startingDate));
					this.showTextWithStyle(views.startingDateVal, text, CellStyle.StyleDefCap);
					return;
				case TotalUnrealizedPL:
					text = ValueFormatter.format(QuoteField.TotalUnrealizedPL, portfolio.totalUnrealizedPl);
					value = portfolio.totalUnrealizedPl;
					view = views.unrealizedPlVal;
					break;
				case TotalRealizedPL:
					text = ValueFormatter.format(QuoteField.TotalRealizedPL, portfolio.totalRealizedPl);
					value = portfolio.totalRealizedPl;
					view = views.realizedPlVal;
					break;
				case TotalPL:
					text = ValueFormatter.format(QuoteField.TotalPL, portfolio.totalPl);
					value = portfolio.totalPl;
					view = views.plVal;
					break;
				case TotalPLPct:
					text = ValueFormatter.format(QuoteField.TotalPLPct, portfolio.totalPlPct);
					value = portfolio.totalPlPct;
					view = views.avgPlPctVal;
					break;
				case TotalAsset:
					text = ValueFormatter.format(QuoteField.TotalAsset, portfolio.totalAsset);
					value = portfolio.totalAsset;
					view = views.assetVal;
					break;
				case TotalCashBal:
					text = ValueFormatter.format(QuoteField.TotalCashBalance, portfolio.totalCashBal);
					value = portfolio.totalCashBal;
					view = views.cashBalVal;
					break;
				case TotalMarketValue:
					text = ValueFormatter.format(QuoteField.TotalMarketValue, portfolio.totalMarketValue);
					value = portfolio.totalMarketValue;
					view = views.marketValueVal;
					break;
				case AccruedFee:
					text = ValueFormatter.format(QuoteField.TotalFee, portfolio.accruedFee);
					value = portfolio.accruedFee;
					view = views.accruedFeeVal;
					break;
				case AccruedCost:
					text = ValueFormatter.format(QuoteField.TotalCost, portfolio.accruedCost);
					value = portfolio.accruedCost;
					view = views.accruedCostVal;
					break;
				default:
					return;
			}

			// Each numeric field goes out with StyleDownOnly together with its raw value, which
			// postTextWithFormat receives alongside the formatted text.
			this.postTextWithFormat(view, text, style, value);
		}
	}

	/**
	 * Groups are filled only when isVietnam is set. Otherwise sections ends up empty and the group
	 * adapter is sent an empty list. Each filled group starts with an OrderField.None entry with
	 * an empty label.
	 */
	public final void rebuildSections() {
		this.sections.clear();

		ArrayList L1 = new ArrayList();
		ArrayList L2 = new ArrayList();
		ArrayList L3 = new ArrayList();

		if (isVietnam) {
			L1.add(new FieldLabelPair(OrderField.None, ""));
			L1.add(new FieldLabelPair(OrderField.TotalUnrealizedPL,
					AppHelper.getStringRes(StringRes.LBL_TOTAL_UNREALIZED_PL)));
			L1.add(new FieldLabelPair(OrderField.TotalRealizedPL,
					AppHelper.getStringRes(StringRes.LBL_TOTAL_REALIZED_PL)));
			L1.add(new FieldLabelPair(OrderField.TotalPL,
					AppHelper.getStringRes(StringRes.LBL_TOTAL_PL)));
			L1.add(new FieldLabelPair(OrderField.TotalPLPct,
					AppHelper.getStringRes(StringRes.LBL_AVG_PL_PCT)));

			L2.add(new FieldLabelPair(OrderField.None, ""));
			L2.add(new FieldLabelPair(OrderField.TotalAsset,
					AppHelper.getStringRes(StringRes.LBL_TOTAL_ASSET)));
			L2.add(new FieldLabelPair(OrderField.TotalCashBal,
					AppHelper.getStringRes(StringRes.LBL_TOTAL_CASH_BALANCE)));
			L2.add(new FieldLabelPair(OrderField.TotalMarketValue,
					AppHelper.getStringRes(StringRes.LBL_TOTAL_MARKET_VALUE)));

			L3.add(new FieldLabelPair(OrderField.None, ""));
			L3.add(new FieldLabelPair(OrderField.AccruedFee,
					AppHelper.getStringRes(StringRes.LBL_ACCRUED_FEE)));
			L3.add(new FieldLabelPair(OrderField.AccruedCost,
					AppHelper.getStringRes(StringRes.LBL_ACCRUED_COST)));
		}

		// In the code here the three groups are either all filled or all empty, so sections holds
		// three lists or none.
		if (L1.size() > 0) {
			this.sections.add(L1);
		}

		if (L2.size() > 0) {
			this.sections.add(L2);
		}

		if (L3.size() > 0) {
			this.sections.add(L3);
		}

		if (this.groupAdapter != null) {
			// The adapter is updated on its own activity's UI thread, because rebuildSections can
			// run from observer callbacks.
			AppHelper.runOnUiThread(
					new PortfolioRefreshTask(this.groupAdapter, this.sections),
					this.groupAdapter.activity);
		}
	}

	@Override
	public final void onDataChanged(ObserverRegistry source, OrderField key) {
		super.onDataChanged(source, key);

		// Dispatches by source type: summary fields from the bound AccountSummary, the holdings
		// list and countdown from TradingDataCache, and client changes from MarketState.
		if (source instanceof AccountSummary) {
			this.updateSummaryField(key, (AccountSummary) source);
		} else if (source instanceof TradingDataCache) {
			TradingDataCache cache = (TradingDataCache) source;
			if ((key != OrderField.None) && (cache != null)) {
				switch (key) {
					case AutoPortfolios:
						ArrayList entries = cache.getAutoPortfolios(this.title);
						synchronized (this.holdings) {
							this.holdings.clear();
							if ((entries != null) && (entries.size() > 0)) {
								// The loop adds nothing if the cache returns null or an empty
								// list, so holdings ends up empty.
								for (Position entry : (ArrayList<Position>) entries) {
									this.holdings.add(entry);
								}
							}
						}

						// Codes are normalized from accountNo and deduplicated: three positions
						// with accountNo values A, A and B give two codes.
						ArrayList items = new ArrayList();
						for (Position entry : (ArrayList<Position>) this.holdings) {
							String code = AppHelper.normalizeCode(
									entry.accountNo, MarketCode.None, 2);
							if (!items.contains(code)) {
								items.add(code);
							}
						}

						// The two lists come from the new codes through excludeExisting and
						// excludeMatches. Unsubscribing runs before subscribing, and both lists
						// are then sent in batches with the argument 5.
						ArrayList sendList = this.excludeExisting(items);
						ArrayList removeList = this.excludeMatches(items);

						this.unsubscribeQuotes(removeList);
						this.subscribeQuotes(sendList);

						this.sendBatch(removeList, 5);
						this.sendBatchRequest(sendList, 5);

						// Rows are refreshed only after the quote cache is updated, so
						// refreshHoldings finds the new codes in quotesByCode.
						this.refreshHoldings();
						break;
					case LastQueryAutoPortfolio:
						this.updateCountLabel();
						break;
					default:
						break;
				}
			}
		} else if (source instanceof MarketState) {
			MarketState model = (MarketState) source;
			if (model != null) {
				switch (key) {
					case CurrClientID:
						// Switching client updates title and clientEmpty and then reruns
						// onAfterLayout, which queries the new client unless the countdown is
						// still running.
						this.title = model.currClientID;
						this.clientEmpty = AppHelper.isFutures(this.title);

						if (!this.listenerEnabled) {
							setListenerEnabled(true);
						}

						this.onAfterLayout();
						break;
					case ClientGroups:
					case ClientFuturesGroups:
						this.requestRefresh();
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();

		this.requestRefresh();

		if (this.refreshTimer == null) {
			this.refreshTimer = new Timer("TimerEvent_Second");
			// The task first runs at once (delay 0) and then every 1000 ms on the Timer's own
			// thread, not the UI thread.
			this.refreshTimer.schedule(
					new PeriodicTask(this, 4),
					0L, 1000L);
		}
	}

	/**
	 * Unbinds the previous summary first, binds the new one for the fields in visibleColumns, and
	 * then redraws those fields. With null, the fields are redrawn from a fresh
	 * AccountSummary(null), so stale values from the previous client are replaced.
	 */
	public final void setPortfolio(AccountSummary portfolio) {
		if (this.portfolio != null) {
			this.portfolio.unregister(this);
			this.portfolio = null;
		}

		ArrayList fields = visibleColumns;
		if (portfolio != null) {
			this.portfolio = portfolio;
			this.portfolio.addObservers(this, fields);
		}

		AccountSummary dummy = (this.portfolio != null) ? this.portfolio : new AccountSummary(null);
		for (OrderField field : (ArrayList<OrderField>) fields) {
			this.updateSummaryField(field, dummy);
		}

		// The group adapter gets the same summary object, either the bound one or the blank one,
		// posted to its UI thread.
		if (this.groupAdapter != null) {
			AppHelper.runOnUiThread(
					new DispatchTask(this.groupAdapter, dummy, 5),
					this.groupAdapter.activity);
		}
	}

	@Override
	public final void onStop() {
		super.onStop();

		if (this.refreshTimer != null) {
			// Cancelling stops further ticks, and nulling the field lets the next onStart create a
			// fresh Timer.
			this.refreshTimer.cancel();
			this.refreshTimer = null;
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (views.queryButton != null) {
			views.queryButton.setOnClickListener(new ClickDispatcher(18, this));
		}

		if (views.drawerButton != null) {
			// Starts the drawer in the expanded state, which onLayoutModeChanged reads to pick its
			// background.
			views.drawerButton.setTag(Boolean.TRUE);
			views.drawerButton.setOnClickListener(new app.trade.quote.ClickDispatcher(this, 12));
		}

		TableBaseView table = this.portfolioTable;
		if (table != null) {
			table.listener = this;

			this.portfolioAdapter = new PortfolioListAdapter(this.activity,
					(CustListView) table.views.a,
					0);
			// A presentation ordinal other than 5 or 8 selects portfolioSpec. For 5 or 8, ACBS
			// selects accountSpec and any other broker selects detailSpec. For example, ordinal 8
			// with the ACBS broker code gives accountSpec.
			int ordinal = presentation.ordinal();
			this.portfolioAdapter.setTableData(
					(ordinal != 5) && (ordinal != 8)
					? portfolioSpec
							: (connectionModel.brokerCode == BrokerCode.ACBS)
					? accountSpec : detailSpec);

			table.setAdapter(this.portfolioAdapter);
			table.setHeaderEnabled(true);
		}

		// The footer count check keeps a recreated view from getting a second footer. The footer
		// itself is built in onCreate.
		if ((this.portfolioTable != null) && (this.portfolioTable.getFooterViewsCount() == 0)) {
			this.portfolioTable.addFooter(this.footerView);
		}

		if (this.groupTable != null) {
			this.groupTable.listener = this;

			this.groupAdapter = new SectionedListAdapter(this.activity,
					(CustListView) this.groupTable.views.a);

			this.groupTable.setAdapter(this.groupAdapter);
		}
	}

	/**
	 * Rows are filtered, and then sorted when the table has a sort order. The adapter receives the
	 * rows, the sort state and a quote list built by scanning quotesByCode with
	 * AppHelper.isSameSymbol for each code from getItems.
	 */
	public final void refreshHoldings() {
		filterHoldings();

		OrderField column = (this.portfolioTable != null) ? this.portfolioTable.sortField : OrderField.None;
		SortOrder order = (this.portfolioTable != null) ? this.portfolioTable.sortOrder : SortOrder.None;

		if (order != SortOrder.None) {
			Collections.sort(this.clientHoldings, new RowComparator(this, column, order, 0));
		} else {
			this.filterHoldings();
		}

		if (this.portfolioAdapter != null) {
			this.portfolioAdapter.sortOrder = order;
			this.portfolioAdapter.sortKey = column;

			ArrayList data = this.clientHoldings;
			ArrayList quotes = new ArrayList();

			ArrayList codes = this.getItems();
			// Locks are taken in this order: the getItems list, then quotesByCode.
			synchronized (codes) {
				if (codes.size() > 0) {
					for (String ric : (ArrayList<String>) codes) {
						Quote2 quote = null;
						synchronized (this.quotesByCode) {
							for (Object obj : this.quotesByCode.values()) {
								Quote2 entry = (Quote2) obj;
								if (AppHelper.isSameSymbol(entry.ric, ric)) {
									quote = entry;
									break;
								}
							}
						}

						if (quote == null) {
							quote = this.quoteStore.getQuote(ric, true);
						}

						// The quotes list follows the order of getItems(), not the order of
						// clientHoldings. A code with no cached quote falls back to
						// quoteStore.getQuote.
						quotes.add(quote);
					}
				}
			}

			this.portfolioAdapter.setData(data, quotes);
		}
	}

	public final void onRefreshRequested() {
	}

	@Override
	public final void onLoadMore() {
	}

	@Override
	public final void setWorkspace(WorkspaceFragment fragment) {
	}

	@Override
	public final void onCellAction(View view, int index, OrderField field) {
		// The index must fall inside clientHoldings, the same list the adapter was given. The Buy
		// and Sell cells open a ticket, and the Detail cell fills detailFragment and shows it as a
		// 440 by 500 popover anchored left.
		if ((index >= 0) && (index < this.clientHoldings.size()) && (field != OrderField.None)) {
			final Position entry = (Position) this.clientHoldings.get(index);
			if (entry != null) {
				switch (field) {
					case BtnBuy:
					case BtnSell:
						this.openTicket(view, entry, field == OrderField.BtnBuy);
						break;
					case BtnDetail:
						this.detailFragment.onPopoverData(entry);
						this.showPopoverAt(440, 500, view, this.detailFragment, Gravity2.Left);
						break;
					default:
						break;
				}
			}
		}
	}

	@Override
	public final void onDismiss() {
		this.postDismiss();
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void setBusy(boolean isScrolling) {
	}

	/**
	 * Measured sizes are 0 before Android's first measure pass, so calling this earlier hands the
	 * adapters zero sizes.
	 */
	@Override
	public final void onSettingsChanged() {
		if ((this.portfolioTable != null) && (this.portfolioAdapter != null)) {
			int width = this.portfolioTable.getMeasuredWidth();
			int height = this.portfolioTable.getMeasuredHeight();

			this.portfolioAdapter.setCellSize(width, height);
			this.portfolioTable.refreshLayout();
		}

		if ((this.groupTable != null) && (this.groupAdapter != null)) {
			int width = this.groupTable.getMeasuredWidth();
			int height = this.groupTable.getMeasuredHeight();

			this.groupAdapter.setCellSize(width, height);
			this.groupTable.refreshLayout();
		}
	}

	@Override
	public final void onModuleSelected(ModuleId page, BaseRecord data) {
	}

	@Override
	public final void onCellStateChanged(OrderField column, SortOrder order) {
		if (this.portfolioTable == null) {
			return;
		}

		this.portfolioTable.sortField = (order == SortOrder.None) ? OrderField.None : column;
		this.portfolioTable.sortOrder = order;

		this.refreshHoldings();
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onPageOpened(PageId page, PageMode mode, String screenID) {
	}

	@Override
	public final void onResumeUI() {
		// started is true between onResumeUI and onPauseUI.
		this.started = true;
	}

	/**
	 * Does nothing for an empty list. Otherwise it registers the codes through addItems and caches
	 * a quoteStore quote under each given code. A code already present gets its entry replaced.
	 */
	public final void subscribeQuotes(ArrayList items) {
		if (items.size() == 0) {
			return;
		}

		this.addItems(items, false);
		synchronized (this.quotesByCode) {
			for (String ric : (ArrayList<String>) items) {
				Quote2 quote = this.quoteStore.getQuote(ric, true);
				this.quotesByCode.put(ric, quote);
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	/**
	 * Rebuilds clientHoldings from scratch on every call, so earlier sorting is lost until
	 * refreshHoldings sorts again.
	 */
	public final void filterHoldings() {
		this.clientHoldings.clear();

		// Only entries with a position whose code equals the current client id are kept. If TextUtils.isEmpty
		// reports true for the client id, the list stays empty.
		if ((this.holdings.size() > 0) && !TextUtils.isEmpty(this.title)) {
			for (Position entry : (ArrayList<Position>) this.holdings) {
				if (entry.hasPosition()
						&& !TextUtils.isEmpty(entry.code)
						&& entry.code.equals(this.title)) {
					this.clientHoldings.add(entry);
				}
			}
		}
	}

	@Override
	public final void onDateChanged(Date date, boolean doSync) {
	}

	@Override
	public final void onPauseUI() {
		this.started = false;
	}

	@Override
	public final void onScrolled(View view, int x, int index) {
		// Integer.MIN_VALUE and out-of-range indexes are ignored. On deviceType 3 the row opens
		// the index quote page or the plain quote page, and elsewhere it opens a buy ticket, but
		// only when AppHelper.isTradableCode accepts the code.
		if ((index != Integer.MIN_VALUE) && (index >= 0) && (index < this.clientHoldings.size())) {
			Position entry = (Position) this.clientHoldings.get(index);
			if (entry != null) {
				String code = entry.accountNo;

				boolean isIndex = AppHelper.isIndexCode(code);
				if (appModel.deviceType == 3) {
					this.forwardRequest(
							new BaseRecord((isIndex ? PageId.QuoteIndex : PageId.Quote), code));
				} else if (AppHelper.isTradableCode(code)) {
					this.openTicket(view, entry, true);
				}
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The ticket code is normalized the same way as the subscription codes in onDataChanged. The
	 * request carries the client code, the account number as symbol, the buy flag in isValid, and
	 * zero amount and timestamp.
	 */
	public final void openTicket(View view, Position data, boolean isBuy) {
		String ric = AppHelper.normalizeCode(data.accountNo, MarketCode.None, 2);
		TimedRecord baseRequest = new TimedRecord(data.code);
		baseRequest.symbol = data.accountNo;
		baseRequest.isValid = isBuy;
		baseRequest.amount = 0.0;
		baseRequest.timestamp = 0L;

		this.showPopoverFor(view, PageId.Ticket, ric, baseRequest);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Does nothing for an empty list. For each code it finds a cached quote through
	 * AppHelper.isSameSymbol and removes the entry stored under that quote's ric. Codes with no
	 * match are skipped.
	 */
	public final void unsubscribeQuotes(ArrayList items) {
		if (items.size() == 0) {
			return;
		}

		this.removeItems(items);
		synchronized (this.quotesByCode) {
			for (String ric : (ArrayList<String>) items) {
				Quote2 data = null;
				for (Object obj : this.quotesByCode.values()) {
					Quote2 entry = (Quote2) obj;
					if (AppHelper.isSameSymbol(entry.ric, ric)) {
						data = entry;
						break;
					}
				}

				if (data != null) {
					this.quotesByCode.remove(data.ric);
				}
			}
		}
	}

	public final void requestRefresh() {
		// The bottom padding for the current presentation applies only when hasPresentation
		// reports true, and otherwise the margin is 0. The MarginUpdater then applies it on the UI
		// thread.
		int margin = this.hasPresentation() ? AppHelper.getBottomPadding(presentation) : 0;
		AppHelper.runOnUiThread(
				new MarginUpdater(margin, 1, this),
				this.activity);
	}

	@Override
	public final void onRefresh() {
	}

	public final void updateCountLabel() {
		int total = this.getRecordCount();
		// A positive total becomes text such as "18s" for 18. Zero or a negative total gives null
		// text, and the raw total is passed along with it.
		String text = (total > 0) ? String.format(Locale.US, "%ds", total) : null;
		AppHelper.runOnUiThread(new TextUpdateAction(this, text, total, 1));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The detail popover page is created only once per instance, shown as an overlay, and
		// reports back through this view's ScreenCallback methods.
		if (this.detailFragment == null) {
			this.detailFragment = (AutoPortfolioDetailFragment)
					appContext.displayHelper.createPage(PageId.AutoPortfolioDetail, PageMode.None, false);

			this.detailFragment.presentation = DisplayMode.Overlay;
			this.detailFragment.groupType = -1;
			this.detailFragment.callback = this;
		}

		// The 30-unit transparent footer is built only when an activity is present. Otherwise
		// footerView stays null until a later onCreate.
		if ((this.activity != null) && (this.footerView == null)) {
			this.footerView = new View(this.activity);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AppHelper.getResourceValue(30));
			this.footerView.setLayoutParams(params);
			this.footerView.setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
