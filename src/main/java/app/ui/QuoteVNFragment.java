/*
 * Shows a live quote page for a single symbol: a symbol box, price and change, bid/offer with a
 * ratio bar, order queues, trade log, charts, index breadth counts and foreign buy/sell figures. A
 * symbol typed or picked from search goes through searchSymbol or onTextChanged, which sets
 * searchText and calls requestItemWithType. The reply reaches onQuoteUpdated, which passes an
 * orderable quote to setQuote. setQuote registers this page as an observer of the quote and its
 * market group, then binds every child view. Later changes come back through onDataChanged and are
 * sent to updateField by field ordinal. onHide unregisters everything and can keep the last symbol
 * in subtitle, so that markBusy can ask for it again when the page returns.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.EnumInts;

import app.action.TimedRecord;
import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.base.ProgressDrawable;
import app.cache.ActionRunnable;
import app.cache.ClickRouter;
import app.chart3.LayoutHeightUpdate;
import app.chart3.TradeLogMode;
import app.chart3.HeatmapUpdate;
import app.chart3.OrderQueueListener;
import app.chart3.PriceChgArrowUpdate;
import app.chart3.PriceChgTextUpdate;
import app.chart3.ShortValueUpdate;
import app.chart3.TLogListAdapter;
import app.base.EditTextCallback;
import app.config2.DialogHelper;
import app.config2.ProfileManager;
import app.lang.Language;
import app.message2.MarketData;
import app.action.BaseRecord;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote3.Watchlist2;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ViewStateTask;
import app.resources.ClickDispatcher;
import app.resources.ColumnUpdateTask;
import app.resources.NotifyAdapterTask;
import app.resources.RefreshTask;
import app.settings.MarketState;
import app.stocksearch.SearchListener;
import app.stocksearch.StockSearchFragment;
import app.table2.TableEventListener;
import app.task.DataContext;
import app.trade.FeatureConfig;
import app.trade.quote.ActionClickListener;
import app.ui.pairdata.PairDataView;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;
import watchlist.VisibilityTask;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMthView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Display realtime stock quote for Vietnam
 */
public class QuoteVNFragment extends WorkspaceFragment implements OrderQueueListener, TableEventListener, DataObserver, EditTextCallback, SearchListener {

	public static final int DEFAULT_FLAG = 0;

	/**
	 * Holds every child view found in onCreateView; a member stays null when the inflated layout
	 * has no such id, which is why the code null-checks before each use.
	 */
	public final QuoteViewHolder views = new QuoteViewHolder();

	/**
	 * The fields this page observes on a quote (passed to addObservers in setQuote) and the order
	 * in which refreshAllFields redraws them.
	 */
	public final ArrayList<OrderField> displayFields = new ArrayList<>();

	// data source
	public Watchlist2 symbolList = null;

	// current quote
	public Quote2 quote = null;
	
	// current market group
	public MarketData market = null;

	// layout preference
	public final boolean compactLayout = (appModel.deviceType == 3);
	/**
	 * Layout mode read by updateLayoutMode: 1 means "choose the default", 2 to 6 pick which panels
	 * show; setQuote resets it to 1 for each new quote.
	 */
	public int layoutState = 1;
	/**
	 * Set in setQuote from the ric; it switches the page type to QuoteIndex, the stock-data layout
	 * specs and the trade log binding.
	 */
	public boolean isIndex = false;
	/**
	 * Set from Quote2.isWarrant() in setQuote; selects the warrant layout specs and marks the left
	 * stock-data view as embedded.
	 */
	public boolean hasTradeData = false;
	/**
	 * Set from AppHelper.isSpecialSymbol; in auction sessions it makes the price line show the
	 * projected price with a trailing "*".
	 */
	public boolean isFutures = false;

	public StockSearchFragment callback2 = null;

	/**
	 * Marks the fragment visible and fills displayFields; adding a field here both subscribes to
	 * it and includes it in every full refresh.
	 */
	public QuoteVNFragment(){
		super();
		isVisibleToUser = true;

		// Clears first so the list holds each field once even if the constructor body runs against
		// a list that is already filled.
		displayFields.clear();
		displayFields.add(OrderField.IndexType);
		displayFields.add(OrderField.Symbol);
		displayFields.add(OrderField.LongName);
		displayFields.add(OrderField.BidPrice);
		displayFields.add(OrderField.AskPrice);
		displayFields.add(OrderField.ATFlagBid);
		displayFields.add(OrderField.ATFlagAsk);
		displayFields.add(OrderField.Nominal);
		displayFields.add(OrderField.ProjectedPrice);
		displayFields.add(OrderField.Floor);
		displayFields.add(OrderField.Ceiling);
		displayFields.add(OrderField.NetChg);
		displayFields.add(OrderField.PctChg);
		displayFields.add(OrderField.PrevClose);
		displayFields.add(OrderField.IndexNumCE);
		displayFields.add(OrderField.IndexNumFL);
		displayFields.add(OrderField.IndexNumUp);
		displayFields.add(OrderField.IndexNumDn);
		displayFields.add(OrderField.IndexNumNC);
		displayFields.add(OrderField.Exchange);
		displayFields.add(OrderField.MktFlag);
		displayFields.add(OrderField.StateFlag);
		displayFields.add(OrderField.FBuyVol);
		displayFields.add(OrderField.FBuyPrice);
		displayFields.add(OrderField.FSellVol);
		displayFields.add(OrderField.FSellPrice);
		displayFields.add(OrderField.UdrlySymbolRaw);
		displayFields.add(OrderField.BidRatio);
	}

	/**
	 * Handles the event of clicking on the side image (Bid/Offer)
	 */
	public static void onSideClick(final QuoteVNFragment me, View v) {

		// No quote, or a quote without a ric, leaves nothing to build an order ticket from.
		if (me.quote == null || TextUtils.isEmpty(me.quote.ric)) {
			return;
		}

		// Tickets open only for deviceType 3 (the same check that makes the order queues clickable
		// in onViewCreated) and only for tradable codes.
		if (me.appModel.deviceType != 3 || !AppHelper.isTradableCode(me.quote.ric)) {
			return;
		}

		// The tag comes from onViewCreated: "B" on the bid background, "S" on the offer
		// background; a view without a tag is ignored.
		final String tag = (String) v.getTag();
		if (TextUtils.isEmpty(tag)) {
			return;
		}

		// B or S
		boolean isBid = tag.startsWith("B");

		// When the chosen side shows an ATO/ATC flag instead of a price, the session decides the
		// date code below; the price is still taken from the quote.
		final boolean isATC = isBid ? me.quote.atFlagBid : me.quote.atFlagAsk;
		final double price = isBid ? me.quote.bidPrice : me.quote.askPrice;

		// The date code defaults to "04"; for an auction-flagged side, market status ordinal 3
		// gives "01" and 4 gives "06", and any other status keeps "04".
		String dateCode = "04";
		if (isATC && me.market != null) {
			// get session type
			int sessionType = EnumInts.ordinal(me.market.mktStatus);
			switch (sessionType) {
			case 3:
				dateCode = "01";
				break;
			case 4:
				dateCode = "06";
				break;
			}
		}

		// Ticket prefill for the current client: the ric, the side (isValid is true for the "S"
		// tag here), the side's price, a zero timestamp and the date code.
		final TimedRecord timedRecord = new TimedRecord(me.connectionModel.currClientID);
		timedRecord.code = me.quote.ric;
		timedRecord.isValid = !isBid;
		timedRecord.amount = price;
		timedRecord.timestamp = 0L;
		timedRecord.dateCode = dateCode;

		// show ticket view
		me.showPopoverFor(me.views.orderBidQueue, PageId.Ticket, me.quote.ric, timedRecord);
	}

	/**
	 * Runs when the page becomes active: it refreshes layout padding, restores the refresh time,
	 * re-requests the pending or last symbol and re-subscribes to the watchlist and client group
	 * changes.
	 */
	@Override
	public final void markBusy() {
		isSyncing = true;
		scheduleRefresh();
		// The last refresh time is pushed to the base class only if it was set (not null or epoch)
		// and a quote is already bound.
		Date refreshDate = this.lastRefreshDate;
		if (!CompatUtils.isNullOrEpoch(refreshDate) && quote != null) {
			super.setLastRefresh(refreshDate);
		}
		// Reconciles the two symbol slots: an empty subtitle takes searchText, and an empty
		// searchText falls back to subtitle. For example, after onHide saved "VNM" in subtitle,
		// text becomes "VNM" and it is requested again.
		String text = this.searchText;
		if (TextUtils.isEmpty(subtitle)) {
			subtitle = text;
		} else if (TextUtils.isEmpty(text)) {
			text = subtitle;
		}
		if (!TextUtils.isEmpty(text)) {
			this.searchText = text;
			requestItemWithType(text, 2);
		}
		// With no watchlist yet, the default profile is loaded so updateWatchState has a list to
		// check.
		if (symbolList == null) {
			symbolList = ProfileManager.getInstance().loadDefaultProfile();
		}
		if (symbolList != null) {
			symbolList.addObserver(this, OrderField.SymbolList);
		}
		// Client group changes reach onDataChanged as MarketState updates, which call
		// scheduleRefresh.
		connectionModel.addObserver(this, OrderField.ClientGroups);
		connectionModel.addObserver(this, OrderField.ClientFuturesGroups);
		// Runs last so the watch icon reflects both the watchlist just attached and the quote, if
		// any.
		updateWatchState();
	}

	/*** notify when a requested quote arrives */
	@Override
	public final void onQuoteUpdated(model.BaseRecord record, Quote2 out) {
		// Only replies of type ordinal 1 for the symbol now being searched are handled; replies
		// for any other symbol are ignored.
		final int type = EnumInts.ordinal(record.quantity);
		boolean valid = true;
		// Three outcomes: success with an orderable quote binds it; success with a non-orderable
		// quote clears the request and warns; failure warns and may roll back to the last good
		// symbol.
		if (type == 1 && AppHelper.isSameSymbol(searchText, record.symbol)) {
			if (record.success) {
				// check if it's a tradable ticket
				if (isOrderable(out)) {
					// setQuote fills the views before the posted ActionRunnable runs on the UI
					// thread.
					setQuote(out);
					AppHelper.runOnUiThread(new ActionRunnable(19, this), activity);
				} else {
					// tell the user this is not a valid ticket
					sendSingle(searchText, 2);
					DialogHelper.showInvalidSymbol(searchText);
				}
			} else if (!TextUtils.isEmpty(subtitle)) {
				// A failed lookup of the symbol already shown (subtitle) is not reported again.
				if (!AppHelper.isSameSymbol(subtitle, searchText)) {
					DialogHelper.showInvalidSymbol(searchText);
					// Only when nothing is bound does the page fall back: searchText returns to
					// subtitle, that symbol is requested again, and valid=false keeps searchText
					// so the retry's reply still matches.
					if (this.quote == null) {
						// restore the previous good request
						searchText = subtitle;
						requestItemWithType(searchText, 2);
						valid = false;
					}
				}
			} else {
				DialogHelper.showInvalidSymbol(searchText);
			}

			// clear last search text
			if (valid) {
				// subtitle now records the symbol actually shown, or null; searchText is cleared
				// so later replies for it are ignored.
				subtitle = quote != null ? quote.ric : null;
				// reset search text input
				updateSymbolField();
				searchText = null;
			}
		}
	}

	@Override
	public final void onHide(boolean saveState) {
		// The base class hides the page first; the subscriptions made in markBusy and setQuote are
		// then undone.
		super.onHide(saveState);

		// unregister data source
		if (symbolList != null){
			symbolList.unregister(this);
			symbolList = null;
		}
		connectionModel.removeObserver(this, OrderField.ClientGroups);
		connectionModel.removeObserver(this, OrderField.ClientFuturesGroups);

		// The ric is read before setQuote(null), which clears this.quote.
		String lastRic = this.quote != null ? quote.ric : null;
		setQuote(null); 

		// Saving keeps the symbol in subtitle for markBusy to request again and clears the stored
		// refresh date so it is not reused.
		if(saveState){
			subtitle = lastRic;
			CompatUtils.clearDate(this.lastRefreshDate);
		}
	}

	@Override
	public final void onOrderQueueUpdated(UCOrderQueueView view, int row) {
		// Tapping a queue row opens a ticket prefilled from that row; like onSideClick, this needs
		// a quote with a ric, deviceType 3 and a tradable code.
		final Quote2 q = this.quote;

		if (q != null && !TextUtils.isEmpty(q.ric) && appModel.deviceType == 3){
			final boolean isTradable = AppHelper.isTradableCode(this.quote.ric);
			if (isTradable){

				// Which queue was tapped decides both the side and the list that row indexes into;
				// row must be within that list.
				final boolean isBid = (view == views.orderBidQueue);
				final Quote quote = (Quote) (isBid ? this.quote.bidEntries : this.quote.askEntries).get(row);
				final double price = quote.price;

				String dateCode = "04";
				// An auction row takes the same session mapping as onSideClick: market status
				// ordinal 3 gives "01", 4 gives "06", otherwise "04".
				if (quote.isAuction){
					final MarketData group = this.market;
					if (group != null) {
						// get session type
						int sessionType = EnumInts.ordinal(group.mktStatus);
						switch (sessionType) {
						case 3:
							dateCode = "01";
							break;

						case 4:
							dateCode = "06";
							break;
						}
					}
				}

				final TimedRecord timedRecord = new TimedRecord(connectionModel.currClientID);
				timedRecord.code = this.quote.ric;
				// Here isValid is true for the bid queue; amount is the row's own price, not the
				// best bid or ask.
				timedRecord.isValid = isBid;
				timedRecord.amount = price;
				timedRecord.timestamp = 0L;
				timedRecord.dateCode = dateCode;

				showPopoverFor(views.orderBidQueue, PageId.Ticket, this.quote.ric, timedRecord);
			}
		}
	}

	@Override
	public final void onLanguageChanged(Language lang) {
		// Relabels the static captions, re-runs each stock-data view with the new language, and
		// redraws the fields whose text depends on language.
		updateTitle();

		// update button label on language changed
		setTextResource(views.bidCaption, StringRes.LBL_BID);
		setTextResource(views.offerCaption, StringRes.LBL_ASK);
		setTextResource(views.orderBidCaption, StringRes.LBL_BID);
		setTextResource(views.orderOfferCaption, StringRes.LBL_ASK);
		setTextResource(views.orderBidVolCaption, StringRes.LBL_BID_QTY);
		setTextResource(views.orderOfferVolCaption, StringRes.LBL_ASK_QTY);
		setTextResource(views.fBuyCaption, StringRes.LBL_FBUY);
		setTextResource(views.fSellCaption, StringRes.LBL_FSELL);
		setTextResource(views.wntLinkCaption, StringRes.LBL_TITLE_WNTLINK);
		setTextResource(views.udrlyStockButton, StringRes.BTN_UNDRLY_STOCK);

		// setDisplayMode gets the language, then onRowsChanged re-lays out the rows with the new
		// labels.
		final PairDataView stockDataView = views.stockDataView;
		if (stockDataView != null) {
			stockDataView.setDisplayMode(lang);
			views.stockDataView.onRowsChanged();
		}

		final PairDataView stockDataViewRight = views.stockDataViewRight;
		if (stockDataViewRight != null) {
			stockDataViewRight.setDisplayMode(lang);
			views.stockDataViewRight.onRowsChanged();
		}

		// update view on language changed
		final Quote2 q = this.quote != null ? this.quote : new Quote2(null);
		updateField(OrderField.LongName, q);
		updateField(OrderField.Exchange, q);
	}

	@Override
	public final void onAfterLayout() {
		if (views.tLogView != null) {
			// The trade log is refreshed 100 ms after layout, through a posted ViewRefresh in mode
			// 1.
			views.tLogView.postDelayed(new ViewRefresh(this, 1), 100L);
		}
		if (views.orderBidQueue != null) {
			// Measured sizes are only valid once layout has run, so the queues get their drawing
			// size here and not in onCreateView.
			int measuredWidth = views.orderBidQueue.getMeasuredWidth();
			int measuredHeight = views.orderBidQueue.getMeasuredHeight();
			views.orderBidQueue.setLayoutSize(measuredWidth, measuredHeight);
		}
		if (views.orderOfferQueue != null) {
			int measuredWidth = views.orderOfferQueue.getMeasuredWidth();
			int measuredHeight = views.orderOfferQueue.getMeasuredHeight();
			views.orderOfferQueue.setLayoutSize(measuredWidth, measuredHeight);
		}
	}

	@Override
	public final void onThemeChanged(ThemeColor theme) {
		// The base class applies its theme first; each view below then gets colors from the theme
		// keys.
		super.onThemeChanged(theme);
		final int whiteText = ColorRes2.FGCOLOR_TEXT_DEF_WHITE;
		setTextColorKey(views.companyNameLabel, whiteText);
		setTextColorKey(views.wntLinkCaption, whiteText);
		setViewBackgroundColorKey(views.orderBidView, ColorRes2.BGCOLOR_ROW_BID_HEAD);
		setViewBackgroundColorKey(views.orderOfferView, ColorRes2.BGCOLOR_ROW_ASK_HEAD);
		setTextColorKey(views.bidCaption, ColorRes2.FGCOLOR_TEXT_BID);
		setTextColorKey(views.offerCaption, ColorRes2.FGCOLOR_TEXT_ASK);

		// applyColor has two overloads, chosen by the declared type: TextView members get a text
		// color, plain View members (the separators) get a background color.
		final int captionColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP);
		applyColor(views.fBuyCaption, captionColor);
		applyColor(views.fSellCaption, captionColor);
		applyColor(views.fBuyLeftBracket, captionColor);
		applyColor(views.fBuyRightBracket, captionColor);
		applyColor(views.fSellLeftBracket, captionColor);
		applyColor(views.fSellRightBracket, captionColor);

		final int valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
		applyColor(views.orderBidCaption, valueColor);
		applyColor(views.orderBidVolCaption, valueColor);
		applyColor(views.orderOfferCaption, valueColor);
		applyColor(views.orderOfferVolCaption, valueColor);
		applyColor(views.ceValue, valueColor);
		applyColor(views.flValue, valueColor);
		applyColor(views.upValue, valueColor);
		applyColor(views.dnValue, valueColor);
		applyColor(views.ncValue, valueColor);
		applyColor(views.fBuyVolValue, valueColor);
		applyColor(views.fBuyPriceValue, valueColor);
		applyColor(views.fSellVolValue, valueColor);
		applyColor(views.fSellPriceValue, valueColor);

		final int separatorColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF);
		applyColor(views.separator1, separatorColor);
		applyColor(views.separator2, separatorColor);
		applyColor(views.separator3, separatorColor);
		applyColor(views.separator4, separatorColor);
		applyColor(views.separator5, separatorColor);
		applyColor(views.separator6, separatorColor);
		applyColor(views.separator7, separatorColor);
		applyColor(views.separator8, separatorColor);
		applyColor(views.separator9, separatorColor);
		applyColor(views.separator10, separatorColor);
		applyColor(views.separator11, separatorColor);
		applyColor(views.tLogSeparator, separatorColor);

		final int tabColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_VIEW_TAB);
		setViewBackgroundColor(views.tabSeparator1, tabColor);
		setViewBackgroundColor(views.tabSeparator2, tabColor);

		setViewBackgroundColorKey(views.wntLinkCaption, ColorRes2.BGCOLOR_QUOTE_STATUS);
		setImageResourceKey(views.stockSearchButton, ColorRes2.DRAW_BTN_SEARCH_TITLE);
		setViewBackgroundRes(views.bidOfferImage, ColorRes2.DRAW_BG_BIDASK);
		final int tabDrawable = ColorRes2.DRAW_BTN_TAB;
		setViewBackgroundRes(views.tLogButton, tabDrawable);
		setViewBackgroundRes(views.mtcButton, tabDrawable);
		setViewBackgroundRes(views.mthButton, tabDrawable);
		setViewBackgroundRes(views.wntButton, tabDrawable);
		setViewBackgroundRes(views.futButton, tabDrawable);
		setViewBackgroundRes(views.udrlyStockButton, ColorRes2.DRAW_BTN_UDRLY);

		// The bid and offer backgrounds take a transparent fill (0) and the theme highlight
		// border.
		final CustLinearLayout bidBackground = views.bidBackground;
		if (bidBackground != null) {
			bidBackground.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
		}
		final CustLinearLayout offerBackground = views.offerBackground;
		if (offerBackground != null) {
			offerBackground.setColors(0, AppHelper.getThemeColor(ColorRes2.BDCOLOR_ROW_HIGHLIGHT));
		}

		final QuoteVNStockDataView stockDataView = views.stockDataView;
		if (stockDataView != null) {
			stockDataView.applyTheme(theme);
		}
		final QuoteVNStockDataView stockDataViewRight = views.stockDataViewRight;
		if (stockDataViewRight != null) {
			stockDataViewRight.applyTheme(theme);
		}
		if (views.orderOfferQueue != null) {
			views.orderOfferQueue.applyTheme(theme);
		}
		if (views.orderBidQueue != null) {
			views.orderBidQueue.applyTheme(theme);
		}
		final TableBaseView tLogView = views.tLogView;
		if (tLogView != null) {
			tLogView.applyTheme(theme);
		}

		// The charts keep colors in public fields, so every color is assigned and postInvalidate
		// then redraws with them.
		final UCChartMTCView mtcChart = views.mtcChart;
		if (mtcChart != null) {
			mtcChart.priceColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_MTC_PRICE);
			views.mtcChart.prevCloseColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_MTC_PCLOSE);
			views.mtcChart.volumeColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_MTC_VOL);
			views.mtcChart.labelColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_CHART_LABEL);
			views.mtcChart.gridColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_CHART_GRID);
			views.mtcChart.gridDotColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_CHART_GRID_DOT);
			views.mtcChart.touchColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_CHART_TOUCH);
			views.mtcChart.valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_CHART_VALUE);
			views.mtcChart.upColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_MTC_UP);
			views.mtcChart.downColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_MTC_DOWN);
			views.mtcChart.noChangeColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_MTC_NOCHG);
			views.mtcChart.postInvalidate();
		}

		final UCChartMthView mthChart = views.mthChart;
		if (mthChart != null) {
			mthChart.upColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_30D_UP);
			views.mthChart.downColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_30D_DOWN);
			views.mthChart.noChangeColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_30D_NOCHG);
			views.mthChart.labelColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_CHART_LABEL);
			views.mthChart.gridColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_CHART_GRID);
			views.mthChart.gridDotColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_CHART_GRID_DOT);
			views.mthChart.touchColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_CHART_TOUCH);
			views.mthChart.valueColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_CHART_VALUE);
			views.mthChart.panelColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_CHART_PANEL);
			views.mthChart.postInvalidate();
		}

		if (views.wntLinkView != null) {
			views.wntLinkView.refreshButtons();
		}
		// Redraws every displayed field so that colored values (price flags, bar colors) pick up
		// the new theme.
		refreshAllFields();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container){
		// The compact layout (deviceType 3) and the full layout can hold different sets of views;
		// findViewById returns null for ids a layout lacks.
		View rootView = inflater.inflate(compactLayout ? LayoutRes.quote_compact_vn_view_ctrl : LayoutRes.quote_vn_view_ctrl, container, false);
		views.indexTypeImage = (ImageView)rootView.findViewById(IdRes.img_IndexType);
		views.stockSearchButton = (ImageButton)rootView.findViewById(IdRes.btn_StockSearch);
		views.bidOfferContainer = (ViewGroup)rootView.findViewById(IdRes.container_BidOffer);
		ViewGroup indexChartContainer = (ViewGroup)rootView.findViewById(IdRes.container_IndexChart);
		views.indexDataContainer = (ViewGroup)rootView.findViewById(IdRes.container_IndexData);
		views.wntLinkContainer = (ViewGroup)rootView.findViewById(IdRes.container_WntLink);
		views.rightContainer = (ViewGroup)rootView.findViewById(IdRes.container_right);
		views.bidOfferImage = (ViewGroup)rootView.findViewById(IdRes.img_BidOffer);
		views.orderBidView = (ViewGroup)rootView.findViewById(IdRes.view_OrderBid);
		views.orderOfferView = (ViewGroup)rootView.findViewById(IdRes.view_OrderOffer);
		views.addToQuoteButton = (ImageButton)rootView.findViewById(IdRes.btn_AddToMyQuote);
		views.myQuoteImage = (ImageView)rootView.findViewById(IdRes.img_myquote);
		views.scrollView = (VScrollView)rootView.findViewById(IdRes.viewScroll);
		views.bidBackground = (CustLinearLayout)rootView.findViewById(IdRes.view_bg_Bid);
		views.offerBackground = (CustLinearLayout)rootView.findViewById(IdRes.view_bg_Offer);

		views.symbolText = (CustEditText)rootView.findViewById(IdRes.txt_Symbol);
		views.companyNameLabel = (TextView)rootView.findViewById(IdRes.lbl_CompanyName);
		views.bidValue = (TextView)rootView.findViewById(IdRes.lblVal_Bid);
		views.offerValue = (TextView)rootView.findViewById(IdRes.lblVal_Offer);

		views.ceValue = (TextView)rootView.findViewById(IdRes.lblVal_CE);
		views.flValue = (TextView)rootView.findViewById(IdRes.lblVal_FL);
		views.upValue = (TextView)rootView.findViewById(IdRes.lblVal_Up);
		views.dnValue = (TextView)rootView.findViewById(IdRes.lblVal_Dn);
		views.ncValue = (TextView)rootView.findViewById(IdRes.lblVal_NC);
		views.fBuyVolValue = (TextView)rootView.findViewById(IdRes.lblVal_FBuyVol);
		views.fSellVolValue = (TextView)rootView.findViewById(IdRes.lblVal_FSellVol);
		views.fBuyPriceValue = (TextView)rootView.findViewById(IdRes.lblVal_FBuyPrice);
		views.fSellPriceValue = (TextView)rootView.findViewById(IdRes.lblVal_FSellPrice);

		views.separator1 = rootView.findViewById(IdRes.view_sep1);
		views.separator2 = rootView.findViewById(IdRes.view_sep2);
		views.separator3 = rootView.findViewById(IdRes.view_sep3);
		views.separator4 = rootView.findViewById(IdRes.view_sep4);
		views.separator5 = rootView.findViewById(IdRes.view_sep5);
		views.separator6 = rootView.findViewById(IdRes.view_sep6);
		views.separator7 = rootView.findViewById(IdRes.view_sep7);
		views.separator8 = rootView.findViewById(IdRes.view_sep8);
		views.separator9 = rootView.findViewById(IdRes.view_sep9);
		views.separator10 = rootView.findViewById(IdRes.view_sep10);
		views.separator11 = rootView.findViewById(IdRes.view_sep11);
		views.tLogSeparator = rootView.findViewById(IdRes.view_sep_view_TLog);
		views.tabSeparator1 = rootView.findViewById(IdRes.view_sep1_Tab);
		views.tabSeparator2 = rootView.findViewById(IdRes.view_sep1_Tab2);

		views.bidOfferBar = rootView.findViewById(IdRes.view_BidOfferBar);
		views.bidCaption = (TextView)rootView.findViewById(IdRes.lblCap_Bid);
		views.offerCaption = (TextView)rootView.findViewById(IdRes.lblCap_Offer);
		views.orderBidCaption = (TextView)rootView.findViewById(IdRes.lblCap_OrderBid);
		views.orderOfferCaption = (TextView)rootView.findViewById(IdRes.lblCap_OrderOffer);
		views.orderBidVolCaption = (TextView)rootView.findViewById(IdRes.lblCap_OrderBVol);
		views.orderOfferVolCaption = (TextView)rootView.findViewById(IdRes.lblCap_OrderOVol);
		views.fBuyCaption = (TextView)rootView.findViewById(IdRes.lblCap_FBuy);
		views.fSellCaption = (TextView)rootView.findViewById(IdRes.lblCap_FSell);
		views.fBuyLeftBracket = (TextView)rootView.findViewById(IdRes.lblCap_FBuyLBracket);
		views.fBuyRightBracket = (TextView)rootView.findViewById(IdRes.lblCap_FBuyRBracket);
		views.fSellLeftBracket = (TextView)rootView.findViewById(IdRes.lblCap_FSellLBracket);
		views.fSellRightBracket = (TextView)rootView.findViewById(IdRes.lblCap_FSellRBracket);

		views.tLogButton = (Button)rootView.findViewById(IdRes.btn_TLog);
		views.mtcButton = (Button)rootView.findViewById(IdRes.btn_MTC);
		views.mthButton = (Button)rootView.findViewById(IdRes.btn_MTH);
		views.wntButton = (Button)rootView.findViewById(IdRes.btn_Wnt);
		views.futButton = (Button)rootView.findViewById(IdRes.btn_Fut);

		views.tLogView = (UCTLogTableView)rootView.findViewById(IdRes.view_TLog);
		views.mtcChart = (UCChartMTCView)rootView.findViewById(IdRes.view_ChartMTC);
		views.mthChart = (UCChartMthView)rootView.findViewById(IdRes.view_ChartMth);
		views.priceChgView = (UCPriceChgViewV2)rootView.findViewById(IdRes.view_PriceChg);
		views.stockDataView = (QuoteVNStockDataView)rootView.findViewById(IdRes.pairView_StockData);
		views.stockDataViewRight =  (QuoteVNStockDataView) rootView.findViewById(IdRes.pairView_StockData_R);
		views.orderBidQueue = (UCOrderQueueView) rootView.findViewById(IdRes.wsview_OrderBidQ);
		views.orderOfferQueue = (UCOrderQueueView) rootView.findViewById(IdRes.wsview_OrderOfferQ);

		views.wntLinkCaption = (TextView) rootView.findViewById(IdRes.lblCap_WntLink);
		views.wntLinkView = (UCWntLinkView) rootView.findViewById(IdRes.wsview_WntLink);
		views.udrlyStockButton = (Button) rootView.findViewById(IdRes.btn_UdrlyStock);
		views.footerView = rootView.findViewById(IdRes.view_Footer);
		return rootView;
	}

	/**
	 * Check if a quote is orderable
	 */
	public final boolean isOrderable(Quote2 q){
		// A quote is orderable when it exists, has a non-empty ric, and, for record type 8, the
		// login config allows futures or has ticketsDirty set.
		boolean isTradeTypeValid;
		if (q != null){
			final short quoteType = q.recType;
			// Only record type 8 counts as a derivative here; every other type passes the
			// trade-type check.
			final boolean isDerivative = (quoteType >= 0 && quoteType == 8);
			if (isDerivative) {
				final FeatureConfig config = appContext.loginHelper;
				isTradeTypeValid = config.allowFutures || config.ticketsDirty;
			} else {
				isTradeTypeValid = true;
			}
		} else {
			isTradeTypeValid = false;
		}
		// A null quote, or one whose ric satisfies TextUtils.isEmpty, is never orderable.
		return (q != null && !TextUtils.isEmpty(q.ric)) && isTradeTypeValid;
	}

	public final void updateField(OrderField field, Quote2 q) {
		// A null quote or OrderField.None does nothing; any ordinal not listed below also falls to
		// default and does nothing.
		if (q == null || field == OrderField.None) {
			return;
		}
		// fields are dispatched by their ordinal
		final int ordinal = field.ordinal();
		// Ordinals are matched as plain numbers; some cases call updateField again with other
		// fields, so a single change can redraw several views.
		switch (ordinal) {

		case 181:
			// Besides the symbol text, the watch icon is refreshed because it depends on the ric
			// shown.
			showText(views.symbolText, q.ric);
			updateWatchState();
			return;

		case 185:
			showText(views.companyNameLabel, q.localizedStrings.getText(appModel.language));
			return;

		case 367:
			showViewWithFormat(views.indexTypeImage, CellStyle.IndexType, q.indexType, false);
			return;

		case 379: {
			// The bar splits at the bid ratio; NaN means no data. For example, 0.3 draws 30% in
			// the bid color and the rest in the ask color, while NaN draws a 50/50 bar in the
			// default color on both sides.
			final double ratio = q.bidRatio;
			final boolean isEmpty = Double.isNaN(ratio);
			final int bidColor = AppHelper.getThemeColor(isEmpty ? ColorRes2.BGCOLOR_BAR_DEF : ColorRes2.BGCOLOR_BAR_BID);
			final int offerColor = AppHelper.getThemeColor(isEmpty ? ColorRes2.BGCOLOR_BAR_DEF : ColorRes2.BGCOLOR_BAR_ASK);
			final double percent = (isEmpty ? 0.5d : ratio);
			setViewBackgroundDrawable(views.bidOfferBar, new ProgressDrawable(bidColor, offerColor, (float) percent));
			return;
		}

		case 421: {
			final UCPriceChgViewV2 priceChgView = views.priceChgView;
			if (priceChgView != null) {
				// The ceiling/floor flag goes to the price-change view through a ShortValueUpdate
				// posted on the UI thread.
				final short limitState = q.flagCeFl;
				AppHelper.runOnUiThread(new ShortValueUpdate(priceChgView, limitState), priceChgView.activity);
			}
			return;
		}

		case 221:
			// This case redraws the three price-related fields together.
			updateField(OrderField.Nominal, q);
			updateField(OrderField.BidPrice, q);
			updateField(OrderField.AskPrice, q);
			return;

		case 223: {
			final UCPriceChgViewV2 priceChgView2 = views.priceChgView;
			if (priceChgView2 != null){
				final double value = q.netChg;
				final boolean updateAnimation = animationsEnabled;
				// Index quotes format the net change with the index format; the arrow update is
				// posted to the UI thread and animates only when animationsEnabled is set.
				final String netChange = ValueFormatter.format(priceChgView2.isIndex ? QuoteField.FormatIndexNChg : QuoteField.NetChg, value);
				AppHelper.runOnUiThread(new PriceChgArrowUpdate(priceChgView2, netChange, value, updateAnimation), priceChgView2.activity);
			}
			return;
		}

		case 224: {
			final UCPriceChgViewV2 priceChgView3 = views.priceChgView;
			if (priceChgView3 != null){
				final double value3 = q.pctChg;
				final String pctValue = ValueFormatter.format(QuoteField.PctChg, value3);
				AppHelper.runOnUiThread(new HeatmapUpdate(priceChgView3, pctValue, value3), priceChgView3.activity);
			}
			return;
		}

		case 251:
		case 252:
		case 392:
		case 393: {
			// Ordinals 251 and 392 drive the bid label, 252 and 393 the offer label.
			final boolean isBid = (ordinal == 251 || ordinal == 392);
			final TextView textView = isBid ? views.bidValue : views.offerValue;

			final boolean flag = isBid ? q.atFlagBid : q.atFlagAsk;
			// A side under an ATO/ATC flag shows the session label for the quote's market code
			// instead of a price.
			if (flag){
				showTextWithStyle(textView, ValueFormatter.getAtoAtcLabel(q.marketCode), CellStyle.StyleVal);
			}else{
				// The price carries its up/down flag style in the Vietnam build; it animates only
				// for the BidPrice or AskPrice field itself, and not while refreshAllFields has
				// animations off.
				postText(textView, ValueFormatter.format(QuoteField.BidAskPrice, isBid ? q.bidPrice : q.askPrice),
						isVietnam ? CellStyle.FlagUpDownNoChg : CellStyle.StyleVal,
						isBid ? q.flagBidPrice : q.flagAskPrice,
						(isBid ? field == OrderField.BidPrice : field == OrderField.AskPrice) && animationsEnabled);
			}
			return;
		}

		case 265:
		case 266:
		case 267:
		case 268:
		case 361:
		case 362:
		case 363:
		case 364:
		case 365: {
			TextView textView;
			QuoteField qf;
			Number value;
			// Picks the label, the format and the quote value for each breadth count or foreign
			// buy/sell figure; default covers 365, the no-change count.
			switch (ordinal) {
			case 265:
				textView = views.fBuyVolValue;
				qf = QuoteField.IndexFBuyVol;
				value = q.fBuyVol;
				break;
			case 266:
				textView = views.fBuyPriceValue;
				qf = QuoteField.IndexFBuyPrice;
				value = q.fBuyPrice;
				break;
			case 267:
				textView = views.fSellVolValue;
				qf = QuoteField.IndexFSellVol;
				value = q.fSellVol;
				break;
			case 268:
				textView = views.fSellPriceValue;
				qf = QuoteField.IndexFSellPrice;
				value = q.fSellPrice;
				break;
			case 361:
				textView = views.ceValue;
				qf = QuoteField.NumCE;
				value = q.indexNumCe;
				break;
			case 362:
				textView = views.flValue;
				qf = QuoteField.NumFL;
				value = q.indexNumFl;
				break;
			case 363:
				textView = views.upValue;
				qf = QuoteField.NumUp;
				value = q.indexNumUp;
				break;
			case 364:
				textView = views.dnValue;
				qf = QuoteField.NumDown;
				value = q.indexNumDn;
				break;
			default:
				textView = views.ncValue;
				qf = QuoteField.NumNoChg;
				value = q.indexNumNc;
				break;
			}
			// updateTextOptional writes the formatted value using the same plain value style for
			// all nine labels.
			updateTextOptional(textView, ValueFormatter.format(qf, value), CellStyle.StyleVal, animationsEnabled);
			return;
		}

		case 334: {
			final boolean isWarrant = q.isWarrant();
			final boolean hasUnderlying = AppHelper.isValidCode(q.udrlySymbol);
			// The underlying-stock button is shown only for a warrant whose underlying symbol is a
			// valid code; the change is posted to the UI thread.
			final int visState = (isWarrant && hasUnderlying) ? View.VISIBLE : View.GONE;
			AppHelper.runOnUiThread(new DataContext(visState, 5, this), activity);
			return;
		}

		case 220:
		case 279:
		case 280:
		case 358: {
			boolean isATO_ATC = false;
			// For futures, market status 4 or 5 counts as an auction session.
			if (isFutures && market != null){
				isATO_ATC = market.mktStatus == 4 || market.mktStatus == 5;
			}

			final UCPriceChgViewV2 priceChgView = views.priceChgView;
			if (priceChgView != null){

				// During such a session the projected price is shown instead of the nominal.
				final double value = isATO_ATC ? q.projectedPrice : q.nominal;
				final double prevClose = q.prevClose;
				final short limitState = q.flagCeFl;
				final boolean isIndexView = priceChgView.isIndex;
				final boolean updateAnimation = animationsEnabled;
				final String nominal = ValueFormatter.format(isIndexView ? QuoteField.FormatIndexNominal : QuoteField.Nominal, value);
				// A "*" marks a positive projected price in an auction session; NaN or zero gets
				// no mark.
				final String AT = (!Double.isNaN(value) && value > 0d && isATO_ATC) ? "*" : "";
				// Non-index quotes with a ceiling/floor flag other than 0 or the -32768 sentinel
				// get a prefix: positive picks the ceiling label, negative the floor label.
				String limitText = !isIndexView && limitState != -32768 && limitState != 0
						? String.format(Locale.US, "%s ", AppHelper.getStringRes(limitState > 0 ? StringRes.LBL_CEILING_S : StringRes.LBL_FLOOR_S))
						: "";

				// The three parts join as prefix, price, marker, for example ceiling label + " " +
				// formatted price + "*" for a futures quote at its ceiling during ATO.
				final String value2 = String.format(Locale.US, "%s%s%s", limitText, nominal, AT);

				AppHelper.runOnUiThread(new PriceChgTextUpdate(priceChgView, value2, isIndexView ? CellStyle.StylePrevUpDown : CellStyle.None, prevClose, updateAnimation), priceChgView.activity);
			}
			// The ceiling/floor flag on the price view is redrawn after every price change.
			updateField(OrderField.FlagCE_FL, q);
			return;
		}

		case 202: {
			// Posts a refresh, then shows a view only for quotes whose market code is neither 2
			// nor 3; there is no return, so the caption below is redrawn too.
			AppHelper.runOnUiThread(new RefreshTask(26, this), activity);
			final Quote2 current = this.quote;
			if (current != null) {
				final short marketType = current.marketCode;
				final boolean flag = (marketType != 2 && marketType != 3);
				AppHelper.runOnUiThread(new VisibilityTask(this, flag, 1), activity);
			}
			// continues with the market state caption
		}
		case 212:
		case 213: {
			final MarketData mg = this.market;
			// With no market group the status defaults to 1, which reaches the last/suspend/close
			// branch below.
			final int mktStatus = (mg != null ? mg.mktStatus : 1);

			final String tradingStatus = q.mktFlag;
			final short statusFlag = q.stateFlag;

			final UCPriceChgViewV2 priceChgView = views.priceChgView;

			if (priceChgView != null){
				final boolean isIndex = this.isIndex;
				final boolean isFutures = this.isFutures;
				final boolean advancedMode = ValueFormatter.advancedMode;
				int textRes;
				// Order of checks: a non-index, non-futures quote in status 4 or 5 gets the
				// estimated ATO/ATC caption; outside status 7 and 8, an open or flagged quote
				// shows "last", or "suspend" when state flag 1 or trading flag "S" applies;
				// everything else shows "close".
				if (!isIndex && !isFutures && mktStatus == 4) {
					textRes = StringRes.LBL_EST_ATO;
				} else if (!isIndex && !isFutures && mktStatus == 5) {
					textRes = StringRes.LBL_EST_ATC;
				} else if (mktStatus != 8 && mktStatus != 7 && (!tradingStatus.equals("C") || statusFlag != 0)) {
					if (!isIndex && (statusFlag == 1 || tradingStatus.equals("S"))) {
						textRes = StringRes.LBL_SUSPEND;
					} else {
						textRes = StringRes.LBL_LAST;
					}
				} else {
					textRes = StringRes.LBL_CLOSE;
				}
				// A null string resource becomes an empty caption; the caption goes to column 9 of
				// the price view on the UI thread.
				final String stringRes = (textRes == Integer.MIN_VALUE) ? "" : AppHelper.getStringRes(textRes);
				String caption = stringRes != null ? stringRes : "";

				AppHelper.runOnUiThread(new ColumnUpdateTask(priceChgView, caption, 9), priceChgView.activity);
			}
			return;
		}

		default:
			return;
		}
	}

	/**
	 * Swaps the bound quote: the old one is unsubscribed and cleared on the server, the new one
	 * subscribed, and all views rebound. Passing null leaves every view bound to no data.
	 */
	public final void setQuote(Quote2 quote) {
		// unregister previous quote
		if (this.quote != null) {
			// Unregistering before anything else stops callbacks for the old quote while the new
			// one is bound.
			this.quote.unregister(this);
			// clear quote data
			sendSingle(this.quote.ric, 2);
			this.quote = null;

			if (market != null) {
				market.unregister(this);
				market = null;
			}
		}

		// The connection model supplies the market group for a quote's market code, both here and
		// for the order queues below.
		final MarketState key = this.connectionModel;

		if (quote != null) {
			this.quote = quote;
			// Subscribes to exactly the fields in displayFields; onDataChanged then redraws only
			// those.
			quote.addObservers(this, displayFields);
			market = key.findStockGroupByType(this.quote.marketCode);
			if (market != null)
				market.addObserver(this, OrderField.MktStatus);

			// The kind flags come from the ric: index code, warrant (hasTradeData) and special
			// symbol (isFutures); every layout choice below depends on them.
			isIndex = AppHelper.isIndexCode(this.quote.ric);
			hasTradeData = this.quote.isWarrant();
			isFutures = AppHelper.isSpecialSymbol(this.quote.ric);

			PageId type = isIndex ? PageId.QuoteIndex : PageId.Quote;
			if(this.mainType != type){
				this.mainType = type;
				updateTitle();
			}

			// Reset to 1 so updateLayoutMode picks the default mode for this quote type.
			layoutState = 1;
			updateLayoutMode();

			final UCPriceChgViewV2 priceChgView = views.priceChgView;
			if (priceChgView != null) {
				priceChgView.isIndex = isIndex;
				// Index and futures quotes share one view state on the price view, set through a
				// posted ViewStateTask.
				final boolean isFuture = priceChgView.isIndex || isFutures;
				AppHelper.runOnUiThread(new ViewStateTask(priceChgView, !isFuture, 2), priceChgView.activity);
			}

			final QuoteVNStockDataView stockDataView = views.stockDataView;
			if (stockDataView != null) {
				stockDataView.embedded = hasTradeData;
			}
			// Adapter notification and a ViewRefresh in mode 0 are posted to run after the
			// synchronous rebinding below.
			AppHelper.runOnUiThread(new NotifyAdapterTask(27, this), activity);
			AppHelper.runOnUiThread(new ViewRefresh(this, 0), activity);
		}

		// update the UI views
		refreshAllFields();

		// update order bid/offer queue
		final Quote2 q = this.quote;
		// Both queues get the quote's entry lists and market group, or null for both when no quote
		// is bound.
		final MarketData mg = q != null ? key.findStockGroupByType(q.marketCode) : null;
		final ArrayList bidQueue = q != null ? q.bidEntries : null;
		final ArrayList offerQueue = q != null ? q.askEntries : null;
		if (views.orderBidQueue != null) {
			views.orderBidQueue.setData(bidQueue, mg);
		}
		if (views.orderOfferQueue != null) {
			views.orderOfferQueue.setData(offerQueue, mg);
		}

		if (views.tLogView != null) {
			// Index quotes have no trade log, so the log gets null and reloads from page 0.
			views.tLogView.setDataContext(!isIndex ? this.quote : null);
			views.tLogView.reloadPage(0, false, false);
		}

		// update the stock data
		Quote2 data = this.quote;
		final boolean compact = compactLayout;
		final QuoteVNStockDataView stockDataView = views.stockDataView;
		if (stockDataView != null) {
			// Left view spec: an index gets 4 (2 when compact); a warrant 8 (6 compact); a futures
			// symbol 12 (10 compact); any other quote 5.
			int spec = 2;
			if (isIndex) {
				if (!compact) {
					spec = 4;
				}
			} else {
				spec = hasTradeData ? (compact ? 6 : 8) : (isFutures ? (compact ? 10 : 12) : 5);
			}
			stockDataView.bindData(data, spec, this.market);
		}

		final QuoteVNStockDataView stockDataViewRight = views.stockDataViewRight;
		if (stockDataViewRight != null) {
			// Right view spec: an index gets 3; a warrant 9 (7 compact); a futures symbol 13 (11
			// compact); any other quote 5.
			int spec = 5;
			if (isIndex) {
				spec = 3;
			} else if (hasTradeData) {
				spec = compact ? 7 : 9;
			} else if (isFutures) {
				spec = compact ? 11 : 13;
			}
			stockDataViewRight.bindData(data, spec, this.market);
		}

		// update MTC charts
		Quote2 update = this.quote;
		// Both charts follow the bound quote, including null.
		if (views.mtcChart != null) {
			views.mtcChart.setDataContext(update);
		}

		if (views.mthChart != null) {
			views.mthChart.setDataContext(update);
		}
	}

	@Override
	public final void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);

		// Connects listeners after the base class set-up; each action is chosen by its handler
		// class and index, and views missing from the layout are skipped.
		if (views.stockSearchButton != null) {
			views.stockSearchButton.setVisibility(View.VISIBLE);
			views.stockSearchButton.setOnClickListener(new ShowDialogAction(this, 0));
		}

		if (views.addToQuoteButton != null) {
			views.addToQuoteButton.setOnClickListener(new ShareAction(this, 0));
		}

		if (views.symbolText != null) {
			if (isVietnam) {
				// Symbols typed in the Vietnam build are capped at 20 characters.
				views.symbolText.setMaxChar(20);
			}
			views.symbolText.callback = this;
		}

		if (views.bidBackground != null) {
			// The "B" and "S" tags are what onSideClick reads to choose the side.
			views.bidBackground.setTag("B");
			views.bidBackground.setOnClickListener(new app.chart3.ClickDispatcher(7, this));
		}

		if (views.offerBackground != null) {
			views.offerBackground.setTag("S");
			views.offerBackground.setOnClickListener(new ClickAction(this, 1));
		}

		if (views.tLogButton != null) {
			views.tLogButton.setOnClickListener(new ClickRouter(28, this));
		}

		if (views.wntButton != null) {
			views.wntButton.setOnClickListener(new ClickDispatcher(29, this));
		}
		if (views.futButton != null) {
			views.futButton.setOnClickListener(new ShowDialogAction(this, 1));
		}
		if (views.mtcButton != null) {
			views.mtcButton.setOnClickListener(new ActionClickListener(this, 1));
		}

		if (views.mthButton != null) {
			views.mthButton.setOnClickListener(new ShareAction(this, 1));
		}
		// Queue rows are clickable only for deviceType 3, matching the check in
		// onOrderQueueUpdated.
		boolean isPro = appModel.deviceType == 3;
		if (views.orderBidQueue != null) {
			views.orderBidQueue.listener = this;
			views.orderBidQueue.setClickable(isPro);
		}

		if (views.orderOfferQueue != null) {
			views.orderOfferQueue.listener = this;
			views.orderOfferQueue.setClickable(isPro);
		}

		// init T Log
		if (views.tLogView != null) {

			// The trade log adapter wraps the table's inner list view; the compact layout uses the
			// trade-log mode without the change column.
			TLogListAdapter customAdapter = new TLogListAdapter(activity, (CustListView) views.tLogView.views.a);
			views.tLogView.setAdapter(customAdapter);

			views.tLogView.setMode(compactLayout ? TradeLogMode.VNNoChg : TradeLogMode.VN);
			views.tLogView.flagEnabled = false;

			views.tLogView.refreshAdapter();

			final TableBaseView tableView = views.tLogView;
			tableView.listener = this;
			// The table passes its own row events on to the listener set above, which is this
			// fragment.
			tableView.rowEventListener = tableView; // row taps reach the listener
		}

		// The monthly chart is forced to style 2, and redrawn only when the style actually
		// changes.
		if (views.mthChart != null && views.mthChart.chartStyle != 2) {
			views.mthChart.chartStyle = 2;
			views.mthChart.invalidate();
		}

		if (views.wntLinkView != null) {
			views.wntLinkView.adapter = this;
		}

		if (views.udrlyStockButton != null) {
			views.udrlyStockButton.setOnClickListener(new ClickAction(this, 0));
		}

		// set mintag view font size
		if (views.priceChgView != null && views.priceChgView.views.title != null){

			// Float.MIN_VALUE acts as "no size" when there is no activity, so the title keeps its
			// size from the layout.
			final Context context = activity;
			float textSize;
			if (context != null) {
				// The compact layout uses the smaller title font.
				textSize = context.getResources().getDimension(compactLayout ? DimenRes.fontsize_x_large : DimenRes.fontsize_xxx_large);
			} else {
				textSize = Float.MIN_VALUE;
			}

			if (textSize != Float.MIN_VALUE){
				views.priceChgView.views.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
		}
	}

	@Override
	public final void onEditTextShown(CustEditText view){
		WorkspaceFragment.setFocusedEditText(view);
		final CustEditText symbolText = views.symbolText;
		// The symbol box is emptied when its editor opens, so the user types a fresh symbol.
		if(view == symbolText){
			symbolText.setText("");
		}
	}

	@Override
	public final void onEditTextHidden(CustEditText view){
		handleEditorClick(view, false);
		// Closing the editor with no search pending puts the bound symbol back in the box.
		if(view == views.symbolText && TextUtils.isEmpty(searchText)){
			updateSymbolField();
		}
	}

	@Override
	public final void onLoadMore() {
	}

	public final void onShown() {
	}

	@Override
	public final void onCellAction(View view, int row, OrderField field) {
	}

	public final void setRefreshDate(Date date) {
		throw null;
	}

	@Override
	public final void onEditTextFocus(final CustEditText view) {
		if (view == null)
			return;

		// Submitting the editor treats its text as a search.
		searchSymbol(view.getText().toString());
		handleEditorClick(view, false);
	}

	@Override
	public final void onCellStateChanged(OrderField field, SortOrder order) {
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Normalizes the text and requests it only if it is valid, orderable and different from the
	 * shown symbol; otherwise it warns (for invalid input) and restores the box.
	 */
	public final void searchSymbol(String text) {
		// cut off space, convert to uppercase
		String symbol = DataUtils.trimEnd(text.toUpperCase(Locale.US), " ");
		// For example " hpg  " becomes "HPG" after upper-casing with Locale.US and trimming
		// trailing spaces, then is checked as a code and against isOrderable on a bare Quote2 for
		// that symbol.
		boolean valid = AppHelper.isValidCode(symbol) && isOrderable(new Quote2(symbol));

		// same as the current symbol
		boolean isSameSymbol = AppHelper.isSameSymbol(symbol, subtitle);

		// got a valid and new symbol
		if (valid && !isSameSymbol) {
			// update last text
			searchText = symbol;
			// searchText is set first, so onQuoteUpdated can match the reply to this request.
			requestItemWithType(symbol, 2);
		} else {
			
			// Re-entering the shown symbol is not an error: the box is only reset.
			if(!valid){
				DialogHelper.showInvalidSymbol(symbol);
			}
			// reset search text input
			updateSymbolField();
		}
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onScrolled(View view, int x, int y) {
	}

	@Override
	public final void onTextCleared(CustEditText view) {
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	public final void refreshAllFields() {
		// refresh data from quote
		final Quote2 q = this.quote != null ? this.quote : new Quote2("");

		// Animations are off during the bulk redraw so values appear without flashing, and are
		// turned back on afterwards.
		animationsEnabled = false;
		
		// Fields are redrawn in displayFields order; with no quote, a Quote2 with an empty ric
		// supplies blank values.
		for (OrderField field : displayFields) {
			updateField(field, q);
		}
		animationsEnabled = true;
	}

	@Override
	public final void onDismiss() {
		// Closing the search panel is all that happens here.
		dismissSearch();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onDataChanged(ObserverRegistry data, OrderField field) {  
		// The base class sees every change first; this page then filters by source.
		super.onDataChanged(data, field);

		if (data instanceof Quote2){
			// quote data updated, only notify for the current quote
			final Quote2 q = (Quote2) data;
			// Updates for any quote other than the bound one are ignored.
			if (q.equals(this.quote)){
				updateField(field, q);
			}
		}else if (data instanceof Watchlist2) {

			final Watchlist2 wl = (Watchlist2) data;

			if (wl.equals(this.symbolList)) {
				// A change in the observed watchlist only affects the watch icon.
				updateWatchState();
			} 
		}else if (data instanceof MarketData) {

			final MarketData mg = (MarketData) data;
			// On a status change of the bound market group (ordinal 188), the price, trading flag
			// and both sides are redrawn, since auction display and captions depend on the
			// session.
			if (mg.equals(this.market) && field.ordinal() == 188) {
				updateField(OrderField.Nominal, quote);
				updateField(OrderField.MktFlag, quote);
				updateField(OrderField.BidPrice, quote);
				updateField(OrderField.AskPrice, quote);
			}
		}else if (data instanceof MarketState){
			final MarketState store = (MarketState) data;
			final int ordinal = field.ordinal();
			// Changes of ordinal 143 or 144 on the connection model only re-run the layout
			// padding.
			if (ordinal == 143 || ordinal == 144) {
				scheduleRefresh();
			}
		}
	}

	public final void scheduleRefresh(){
		// Bottom padding comes from the presentation when there is one, else 0; the height update
		// is posted to the UI thread.
		final int paddingBottom = hasPresentation() ? AppHelper.getBottomPadding(presentation) : 0;
		AppHelper.runOnUiThread(new LayoutHeightUpdate(this, paddingBottom, 3), activity);
	}

	@Override
	public final void onStart() {
		super.onStart();
		scheduleRefresh();
	}

	public final void updateSymbolField(){
		// A Quote2(null) stands in when nothing is bound, so the symbol box is still redrawn.
		final Quote2 q = this.quote != null ? this.quote : new Quote2(null);
		updateField(OrderField.Symbol, q);
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	/***
	 * Show the change quote switch layout button
	 */
	public final void updateLayoutMode(){
		final boolean isIndex = this.isIndex;
		
		// The default mode depends on the kind: compact layouts and indices use 3, others use 2.
		if(layoutState == 1){
			layoutState = (compactLayout || isIndex) ? 3 : 2;
		}
		
		final int state = layoutState;

		// Compact layouts always show the up/down and depth panels, plus L2 for non-index quotes;
		// full layouts show only the panel matching the state. For example, state 2 on a full
		// layout shows L2 alone.
		final boolean showL2 = state == 2 || (compactLayout && !isIndex);
		final boolean showUD = state == 3 || compactLayout;
		final boolean showDepth = state == 4 || compactLayout;
		final boolean showProjectPx = state == 5;
		final boolean showTotalVal = state == 6;

		// All five flags go to the UI thread together in one VisibilityUpdate.
		AppHelper.runOnUiThread(new VisibilityUpdate(this, showL2, showUD, showDepth, showProjectPx, showTotalVal), activity);
	}

	@Override
	public final void onRefresh() {
	}

	/**
	 * Request when a quote is submitted from the search panel
	 */
	@Override
	public final void onQuerySubmitted(String query) {
		// The panel is closed before the search so the result is not shown under it; the query is
		// upper-cased and trimmed here as well.
		dismissSearch();
		searchSymbol(DataUtils.trimEnd(query.toUpperCase(Locale.US), " "));
	}

	/**
	 * Updates the Watch/UnWatch state of the current quote
	 */
	public final void updateWatchState() {
		String watchCode = null;
		if (this.quote != null) {
			// The ric is normalized to the form the watchlist stores before lookup; with no quote
			// the code stays null.
			watchCode = AppHelper.normalizeCode(quote.ric, MarketCode.None, 4);
		}
		// With no watchlist the icon shows "not watched"; the state is posted through a
		// ViewStateTask.
		final boolean contains = (this.symbolList != null) && symbolList.containsSymbol(watchCode);
		AppHelper.runOnUiThread(new ViewStateTask(this, contains, 6), activity);
	}

	@Override
	public final void onTextSet(CustEditText view, String s) {
	}

	public final void onTextChanged(final String text) {

		// no valid data
		if (TextUtils.isEmpty(text)) {
			return;
		}

		// Typed text is normalized as a local-market code; text that normalizes to empty sends no
		// request.
		String symbol = AppHelper.normalizeCode(text, MarketCode.Local, 2);
		if (!TextUtils.isEmpty(symbol)) {
			// update last text
			searchText = symbol;

			// send request to server
			requestItemWithType(symbol, 2);
		}
	}

	/** Closes the search panel, which this page shows as its popover. */
	public final void dismissSearch() {
		// Only a popover that is still attached is dismissed.
		if (popoverFragment != null && popoverFragment.isAdded()) popoverFragment.dismiss();
	}

	/** A resolved colour on a label's text, or on another view's background (theme refresh). */
	private void applyColor(TextView view, int color) {
		// A null label is skipped; the color is an already resolved value, not a theme key.
		if (view != null) view.setTextColor(color);
	}

	/**
	 * Non-label views take the color as their background through the base class helper.
	 */
	private void applyColor(View view, int color) {
		setViewBackgroundColor(view, color);
	}
}
