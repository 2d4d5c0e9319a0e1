/*
 * Runs an options-chain page: a header shows the underlying's quote, and three aligned lists show
 * the bid-side options, the strikes and the ask-side options of one chain. onCreateView binds
 * every control into the shared views holder. onViewCreated wires adapters, listeners, the product
 * list, the picker panel and its dialog. onResume rebuilds seriesList for the first product and
 * calls loadChain, which rebinds the header quote, rebuilds strikes, starts a background fetch of
 * the chain's option symbols and refreshes the lists. The shared lists are each guarded by
 * synchronizing on themselves, and refreshDepth counts outstanding loads so the lists recenter
 * only once all loads finish.
 */
package app.options;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustHorizontalScrollView;
import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import app.action.BaseRecord;
import app.action.BaseRequest;
import app.action.OrderDetail;
import app.base.ActionClickListener;
import app.base.AnchoredDialog;
import app.base.ObserverRegistry;
import app.base.ViewUpdateTask;
import app.cache.ActionRunnable;
import app.futures.ColumnComparator;
import app.lang.Language;
import app.message.InfoMessage;
import app.model.Range;
import app.model.Route;
import app.model.Sample;
import app.model.Series;
import app.model.Spot;
import app.model.Timeline;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.picker.DoublePickerAdapter;
import app.portfolio.SortComparator;
import app.quote3.Quote2;
import app.quote4.DispatchTask;
import app.res.ClickDispatcher;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.AdapterTask;
import app.resources.PostTask;
import app.table.SectionListAdapter;
import app.table.TableListener;
import app.tasks.LayoutTask;
import app.ui3.TextSelectListener;
import app.ui3.ViewClickDispatcher;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.CellStyle;
import app.util.QuoteField;
import app.util.DemoModeContent;
import app.util.ValueFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import model.ProductEntry;

/**
 * Receives selection changes from both select views and row, refresh and scroll callbacks from the
 * three tables and the two horizontal scroll views.
 */
public class OptionsFragment extends WorkspaceFragment implements TextSelectListener, TableListener {
	public static final int		DEFAULT_FLAG = 0;
	
	/**
	 * Holds every control looked up in onCreateView; later methods reach the page only through it,
	 * so most of them assume onCreateView has run.
	 */
	public final ConnectionListener views = new ConnectionListener();
	public OptionsListAdapter		udrlyAdapter = null;
	public OrderBookAdapter		askAdapter = null;
	public OrderBookAdapter 		bidAdapter = null;
	public DoublePickerAdapter		optionsPanel;
	public AnchoredDialog			dropDialog;
	
	/**
	 * Quote fields the header registers for on the underlying quote; rebuilt by initFields and
	 * walked by bindQuote to fill every label.
	 */
	public final ArrayList	columnFields = new ArrayList();
	/**
	 * Keys of the chains that match selectedProduct, sorted; loadChain reads the first entry as a
	 * Range, and the picker panel shows this list on its left side.
	 */
	public final ArrayList	seriesList = new ArrayList();
	/**
	 * Sorted strike keys of currentChain; a row index in any of the three tables indexes this
	 * list, and onRowChanged reads its entries as Double.
	 */
	public final ArrayList	strikes = new ArrayList();
	public final ArrayList	productList = new ArrayList();
	/**
	 * Set by onSettingsChanged to twice the segment width; scrollOthers subtracts half of it when
	 * mirroring a scroll.
	 */
	public int				columnOffset = 0;
	
	public Series 			currentChain = null;
	public Spot			selectedProduct = null;
	public Quote2			quote = null;
	/**
	 * Count of loads still in progress; setLoading raises it on true, lowers it on false, and the
	 * page shows loading while it is not zero.
	 */
	public int				refreshDepth = 0;

	public OptionsFragment() {
		super();
		mainType = PageId.Options;
		// Filling columnFields here means it is never empty when bindQuote walks it, even before
		// any quote is registered.
		initFields();
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity) {
			// The adapters and the dialog built in onViewCreated use this activity, so it must be
			// set before the view is created.
			activity = (Activity) context;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container) {
		View		ctrlView;
		
		//--- inflate top control area view
		ctrlView = inflater.inflate(LayoutRes.options_view_ctrl, container, false);
		// The inflated root is kept so later steps can remove the drawer from it, post delayed
		// tasks on it and measure its width.
		toolbarViews.contentView = (ViewGroup) ctrlView;
		
		views.selectView = (UCTextSelectView) ctrlView.findViewById(IdRes.viewSelect);
		views.selectOptionsButton = (Button) ctrlView.findViewById(IdRes.btn_selectOptions);
		views.udrlyButton = (Button) ctrlView.findViewById(IdRes.btn_Udrly);
		CustImageButton searchButton = (CustImageButton) ctrlView.findViewById(IdRes.btn_Search);
		views.menuButton = (CustImageButton) ctrlView.findViewById(IdRes.btn_Menu);
		TextView buyCaption = (TextView) ctrlView.findViewById(IdRes.lblCap_BuyOptions);
		TextView sellCaption = (TextView) ctrlView.findViewById(IdRes.lblCap_SellOptions);
		
		views.productLabel = (TextView) ctrlView.findViewById(IdRes.lbl_SelProduct);
		views.dateLabel = (TextView) ctrlView.findViewById(IdRes.lbl_SelDate);
		
		ctrlView.findViewById(IdRes.viewSepH1);
		ctrlView.findViewById(IdRes.viewSepH2);
		views.separator = ctrlView.findViewById(IdRes.viewSepH3);
		ctrlView.findViewById(IdRes.viewSepH4);
		ctrlView.findViewById(IdRes.viewSepV1);
		ctrlView.findViewById(IdRes.viewSepV2);
		ctrlView.findViewById(IdRes.viewSepV3);
		ctrlView.findViewById(IdRes.viewSepV4);
		
		views.openLabel = (TextView) ctrlView.findViewById(IdRes.lblVal_Open);
		views.highLabel = (TextView) ctrlView.findViewById(IdRes.lblVal_High);
		views.lowLabel = (TextView) ctrlView.findViewById(IdRes.lblVal_Low);
		views.closeLabel = (TextView) ctrlView.findViewById(IdRes.lblVal_Close);
		views.lastLabel = (TextView) ctrlView.findViewById(IdRes.lbl_UdrlyLast);
		views.lastQtyLabel = (TextView) ctrlView.findViewById(IdRes.lbl_UdrlyLastQty);
		views.pctChgLabel = (TextView) ctrlView.findViewById(IdRes.lbl_UdrlyPctChg);
		views.netChgLabel = (TextView) ctrlView.findViewById(IdRes.lbl_UdrlyNetChg);
		views.bidPriceLabel = (TextView) ctrlView.findViewById(IdRes.lbl_BidPrice);
		views.bidQtyLabel = (TextView) ctrlView.findViewById(IdRes.lbl_BidQty);
		views.askPriceLabel = (TextView) ctrlView.findViewById(IdRes.lbl_AskPrice);
		views.askQtyLabel = (TextView) ctrlView.findViewById(IdRes.lbl_AskQty);
		views.udrlyView = (RelativeLayout) ctrlView.findViewById(IdRes.viewUdrly);
		views.dropDownView = (RelativeLayout) ctrlView.findViewById(IdRes.viewDropDown);
		views.panelView = (RelativeLayout) ctrlView.findViewById(IdRes.viewPanel);
		
		views.leftScroll = (TCCustHorizontalScrollView) ctrlView.findViewById(IdRes.scrollView_Left);
		views.bidTable = (TCTableBaseView) ctrlView.findViewById(IdRes.viewTableBid);
		views.rightScroll = (TCCustHorizontalScrollView) ctrlView.findViewById(IdRes.scrollView_Right);
		views.askTable = (TCTableBaseView) ctrlView.findViewById(IdRes.viewTableAsk);
		views.udrlyTable = (TCTableBaseView) ctrlView.findViewById(IdRes.viewTableUdrly);
		
		views.drawerView = (RelativeLayout) ctrlView.findViewById(IdRes.viewDrawer);
		TextView drawerTitle = (TextView) ctrlView.findViewById(IdRes.lbl_DrawerTitle);
		// The drawer title follows the page mode: stock options or plain options.
		drawerTitle.setText(isStockOptions() ? StringRes.TT_MENU_STOCKOPTIONS : StringRes.TT_MENU_OPTIONS);
		views.drawerSelectView = (UCTextSelectView) ctrlView.findViewById(IdRes.viewDrawerSelect);
		
		return ctrlView;
	}

	@Override
	public final void onDestroy() {
		// Detaching this fragment as listener and clearing the selections stops callbacks reaching
		// it once it is destroyed.
		if (views.selectView != null) {
			views.selectView.listener = null;
			views.selectView.setSelections(null);
			views.selectView.setSelected(Integer.MAX_VALUE);
		}
		if (views.drawerSelectView != null) {
			views.drawerSelectView.listener = null;
			views.drawerSelectView.setSelections(null);
			views.drawerSelectView.setSelected(Integer.MAX_VALUE);
		}
		if (optionsPanel != null) {
			optionsPanel = null;
		}
		if (dropDialog != null) {
			dropDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		// Sends unsubscribe requests for the symbols excludeMatches returns, rebuilds the item
		// list from symbols, then subscribes restoreList again; both kinds of request go out in
		// chunks of at most 30.
		ArrayList symbols = new ArrayList();
		ArrayList restoreList = excludeExisting(symbols);
		requestQuotes(excludeMatches(symbols));
		clearItemsIfAny(); addItems(symbols, true);
		subscribeSymbols(restoreList);
		//--- unsubscribe existing quote if necessary
		if (!TextUtils.isEmpty(subtitle)) {
			String symbol = subtitle;
			if (!TextUtils.isEmpty(symbol)) {
				ArrayList list = new ArrayList();
				list.add(symbol);
				requestQuotes(list);
			}
			subtitle = null;
		}
		Dialog dialog = dropDialog;
		// A dialog that is still showing is dismissed so it does not stay on screen after the view
		// it is anchored to is gone.
		if ((dialog != null) && dialog.isShowing()) {
			dropDialog.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		if (views.menuButton != null) {
			// The menu, options and underlying buttons each route their clicks back to this
			// fragment through a wrapper with its own code.
			views.menuButton.setOnClickListener(new ActionClickListener(21, this));
		}
		if (views.selectOptionsButton != null) {
			views.selectOptionsButton.setOnClickListener(new ClickDispatcher(20, this));
		}
		if (views.bidTable != null) {
			views.bidTable.refreshListener = this;
			// The bid and ask lists share one adapter type and differ by the side flag passed in;
			// each list view gets its own tag so the three lists can be told apart.
			bidAdapter = new OrderBookAdapter(activity, (TCCustListView)views.bidTable.viewHolder.listView, 1);
			views.bidTable.setAdapter(bidAdapter);
			views.bidTable.setListViewTag(111);
		}
		if (views.askTable != null) {
			views.askTable.refreshListener = this;
			askAdapter = new OrderBookAdapter(activity, (TCCustListView)views.askTable.viewHolder.listView, 0);
			views.askTable.setAdapter(askAdapter);
			views.askTable.setListViewTag(222);
		}
		if (views.udrlyTable != null) {
			views.udrlyTable.refreshListener = this;
			udrlyAdapter = new OptionsListAdapter(activity, (TCCustListView)views.udrlyTable.viewHolder.listView);
			views.udrlyTable.setAdapter(udrlyAdapter);
			views.udrlyTable.setListViewTag(333);
		}
		if (views.udrlyButton != null) {
			views.udrlyButton.setOnClickListener(new ViewClickDispatcher(21, this));
		}
		
		//--- load available products
		synchronized (productList) {
			// productList is rebuilt under its own lock from the "HK" stock or futures products,
			// depending on the mode; a null or empty source leaves it empty.
			if (productList.size() > 0) {
				productList.clear();
			}
			ArrayList products = isStockOptions() ? connectionModel.getStockProducts("HK") : connectionModel.getFuturesProducts("HK");
			if (products != null && products.size() > 0) {
				for (int i = 0; i < products.size(); i++) {
					productList.add((Spot)products.get(i));
				}
			}
		}
		// Called after productList is filled, because the selected index comes from
		// productList.indexOf.
		populateProductSelectors();
		
		// The drawer is taken out of the page layout, but its views stay reachable through views.
		if (views.drawerView != null) {
			((ViewGroup) toolbarViews.contentView).removeView(views.drawerView);
		}
		if (views.selectView != null) {
			views.selectView.mode = 3;
			views.selectView.listener = this;
		}
		if (views.drawerSelectView != null) {
			views.drawerSelectView.dirty = true;
			views.drawerSelectView.mode = 2;
			views.drawerSelectView.listener = this;
		}
		
		// The picker panel and its dialog are built only once and reused across later view
		// creations; yearMode is fixed from the mode at creation, and panel = this lets the picker
		// call back into the fragment.
		if (optionsPanel == null) {
			optionsPanel = new DoublePickerAdapter(activity);
			optionsPanel.yearMode = isStockOptions();
			optionsPanel.panel = this;
		}
		if (dropDialog == null) {
			dropDialog = new AnchoredDialog(activity);
			dropDialog.setContentView(optionsPanel);
		}
		// Both horizontal scroll views report to this fragment, which mirrors each scroll onto the
		// other one through scrollOthers.
		if (views.leftScroll != null) {
			views.leftScroll.scrollListener = this;
		}
		if (views.rightScroll != null) {
			views.rightScroll.scrollListener = this;
		}
		// the list widths follow the page's width once it is measured (onSettingsChanged)
		view.getViewTreeObserver().addOnGlobalLayoutListener(new app.ui5.MeasureLayoutListener(this, view));
	}
	
	/**
	 * Shows one entry, the product found for "HK"/"HKEX" in the current language, or a fixed
	 * fallback string when none is found; the selected index is that product's position in
	 * productList, or 0 when indexOf returns -1.
	 */
	public final void populateProductSelectors() {
		ArrayList textList = new ArrayList();
		Spot product = connectionModel.findProduct("HK", "HKEX", isStockOptions());
		
		textList.add(product != null ? product.extras.getText(appModel.language) : AppHelper.getStringRes(StringRes.TT_DERIVATIVES_HKEX));
		int selected = productList.indexOf(product);
		if (selected == -1) {
			selected = 0;
		}
		
		if (views.selectView != null) {
			views.selectView.setSelections(textList);
			views.selectView.setSelected(selected);
		}
		if (views.drawerSelectView != null) {
			views.drawerSelectView.setSelections(textList);
			views.drawerSelectView.setSelected(selected);
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// This first pass filters with whatever selectedProduct was before; with a null product it
		// leaves seriesList empty.
		refreshSeries();
		populateProductSelectors();
		updateChainTitle();
		
		selectedProduct = null;
		// The page always resumes on the first product, or on none when productList is empty; the
		// second refreshSeries then keeps only that product's chains before loadChain runs.
		selectedProduct = productList.size() > 0 ? (Spot)productList.get(0) : null;
		refreshSeries();
		loadChain(currentChain);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}
	
	public final boolean isStockOptions() {
		// subType must be set before any caller runs, because equals is called on it.
		return subType.equals(PageMode.StockOpts);
	}

	@Override
	public final void onItemAction(int requestCode, OrderField field) {
	}

	@Override
	public final void onCancel() {
	}

	@Override
	public final void onComplete() {

	}
	
	/**
	 * A null series falls back to the first non-expired slot of the first range in seriesList; if
	 * every slot is expired or seriesList is empty, currentChain stays null and the page shows
	 * empty values.
	 */
	public final void loadChain(Series series) {
		currentChain = series;
		Timeline chain;
		//--- without a given series, take the first visible one of the first range
		if ((series == null) && (seriesList.size() > 0)) {
			Range range = (Range)seriesList.get(0);
			chain = isStockOptions() ? connectionModel.findSymbolCfg(range, false) : connectionModel.findTradeAccount(range, false);
			if ((chain != null) && (chain.slots.size() > 0)) {
				Iterator list = chain.slots.iterator();
				Series code = null;
				while (list.hasNext()) {
					code = (Series)list.next();
					if (code.expired) {
						continue;
					}
					currentChain = code;
					break;
				}
			}
		}
		//--- update options header view
		chain = (currentChain != null) ? connectionModel.findSymbolCfg(currentChain.key, false) : null;
		AppHelper.runOnUiThread(
				new ViewUpdateTask(
						this,
						isStockOptions() && (chain != null) && !TextUtils.isEmpty(chain.agentID),
						8));
		//--- pick the underlying item with the lowest sort key
		Route	route = currentChain != null ? connectionModel.findExchangeCfg(currentChain.key, false) : null;
		Quote2 udrlyData = null;
		if (route != null) {
			Sample	udrlyItem = null;
			Iterator o = route.entries.iterator();
			while (o.hasNext()) {
				Sample item = (Sample)o.next();
				if ((udrlyItem == null) || (udrlyItem.date.compareTo(item.date) == 1)) {
					udrlyItem = item;
				}
			}
			udrlyData = settingsModel.getQuote(udrlyItem != null ? udrlyItem.tag : null, true);
		}
		bindQuote(udrlyData);
		
		//--- reset page view
		synchronized (strikes) {
			// currentChain.keys is sorted in place, so the chain's own key list keeps the strike
			// order after this.
			strikes.clear();
			if ((currentChain != null) && (currentChain.keys.size() > 0)) {
				//--- order strike prices
				Collections.sort(currentChain.keys, new ColumnComparator(this, 1));
				strikes.addAll(currentChain.keys);
			}
		}
		
		//--- collect the option symbols of both sides
		ArrayList shortlist = new ArrayList();
		if (currentChain != null) {
			Collection list = currentChain.primary.values();
			String code;
			// Each value collection is locked while iterated, since other threads may change it
			// meanwhile.
			synchronized (list) {
				Iterator o = list.iterator();
				while (o.hasNext()) {
					Sample item = (Sample)o.next();
					code = item.tag;
					if (!TextUtils.isEmpty(code) && !shortlist.contains(code)) {
						shortlist.add(code);
					}
				}
			}
			list = currentChain.secondary.values();
			synchronized (list) {
				Iterator o = list.iterator();
				while (o.hasNext()) {
					Sample item = (Sample)o.next();
					code = item.tag;
					if (!TextUtils.isEmpty(code) && !shortlist.contains(code)) {
						shortlist.add(code);
					}
				}
			}
		}
		// refreshDepth is raised before the symbols go to the background task; a later
		// setLoading(false), for example from onPriceUpdated, lowers it again.
		setLoading(true);
		AppHelper.runInBackground(new DispatchTask(this, shortlist, 1));
		updateChainTitle();
		
		SectionListAdapter adapter = udrlyAdapter;
		// The underlying list is refreshed through a task run on the UI thread, while the ask and
		// bid adapters get the same strikes and chain directly.
		AppHelper.runOnUiThread(new AdapterTask(adapter, strikes, 7), adapter.activity);
		askAdapter.updateData(strikes, currentChain);
		bidAdapter.updateData(strikes, currentChain);
		((ViewGroup) toolbarViews.contentView).postDelayed(new LayoutTask(14, this), 500L);
	}

	/**
	 * Unregisters from the old quote and unsubscribes the searched symbol, then registers with the
	 * new quote for columnFields; every field is then pushed to the labels, taken from a blank
	 * Quote2 when there is no quote, so the header is cleared.
	 */
	public final void bindQuote(Quote2 instance) {
		if (quote != null) {
			quote.unregister(this);
			quote = null;
			//--- unsubscribe existing quote if necessary
			if (!TextUtils.isEmpty(subtitle)) {
				ArrayList symbols = new ArrayList();
				if (!TextUtils.isEmpty(subtitle)) {
					symbols.add(subtitle);
					requestQuotes(symbols);
				}
				subtitle = null;
			}
		}
		if (instance != null) {
			quote = instance;
			initFields();
			quote.register(this, columnFields);
		}
		Quote2 obj = quote;
		if (obj == null) {
			obj = new Quote2("");
		}
		
		//--- apply all update to UI controls
		synchronized (columnFields) {
			Iterator o = columnFields.iterator();
			while (o.hasNext()) {
				Object item = o.next();
				OrderField field = (OrderField)item;
				updateField(field, obj);
			}
		}
	}
	
	/**
	 * Cases that return post their own text; the others set a label, format and value and fall
	 * through to one shared format-and-post step at the end.
	 */
	public final void updateField(OrderField field, Quote2 instance) {
		if ((field == OrderField.None) || (instance == null)) {
			return;
		}
		TextView ctrl = null;
		Number value = null;
		QuoteField fmtType = null;
		String str = null;
		
		//--- fields are matched by their ordinal
		switch (field.ordinal()) {
		case 233:
		{
			postTextWithFormat(views.openLabel, ValueFormatter.format(QuoteField.Open, instance.open), CellStyle.FlagOpen, instance.flagOpen);
			return;
		}
		case 234:
		{
			postTextWithFormat(views.highLabel, ValueFormatter.format(QuoteField.High, instance.high), CellStyle.FlagHigh, instance.flagHigh);
			return;
		}
		case 238:
		{
			postTextWithFormat(views.lowLabel, ValueFormatter.format(QuoteField.Low, instance.low), CellStyle.FlagLow, instance.flagLow);
			return;
		}
		// The previous-close case also posts open, high and low again by calling this method for
		// each of them, so one close update refreshes all four labels.
		case 221: {
			updateField(OrderField.Open, instance);
			updateField(OrderField.High, instance);
			updateField(OrderField.Low, instance);
			ctrl = views.closeLabel;
			fmtType = QuoteField.PrevClose;
			value = instance.prevClose;
			break;
		}
		case 220: {
			ctrl = views.lastLabel;
			fmtType = QuoteField.Nominal;
			value = instance.nominal;
			break;
		}
		case 251: {
			ctrl = views.bidPriceLabel;
			fmtType = QuoteField.FormatFuturesNominal;
			value = instance.bidPrice;
			break;
		}
		case 252: {
			ctrl = views.askPriceLabel;
			fmtType = QuoteField.FormatFuturesNominal;
			value = instance.askPrice;
			break;
		}
		case 253: {
			ctrl = views.bidQtyLabel;
			fmtType = QuoteField.FuturesQty;
			value = instance.bidQty;
			break;
		}
		case 254: {
			ctrl = views.askQtyLabel;
			fmtType = QuoteField.FuturesQty;
			value = instance.askQty;
			break;
		}
		// Net change posts its text directly and also queues a UI-thread dispatch with code 4
		// carrying the same quote.
		case 223: {
			str = ValueFormatter.format(QuoteField.NetChg, instance.netChg);
			postTextLater(views.netChgLabel, str);
			AppHelper.runOnUiThread(new app.cell.ActionDispatcher(this, instance, 4));
			return;
		}
		case 224: {
			// The formatted percentage is wrapped in parentheses, so a formatted value X is shown
			// as "(X)"; Locale.US fixes how String.format builds the text.
			String fmtValue = ValueFormatter.format(QuoteField.PctChg, Double.valueOf(instance.pctChg));
			str = String.format(Locale.US, "(%s)", fmtValue);
			ctrl = views.pctChgLabel;
			break;
		}
		case 354: {
			ctrl = views.lastQtyLabel;
			fmtType = QuoteField.FuturesQty;
			value = instance.lastQty0;
			break;
		}
		default:
			return;
		}
		// str is already set only by the percent-change case; every other case that reaches here
		// is formatted from fmtType and value.
		if (str == null) {
			str = ValueFormatter.format(fmtType, value);
		}
		postTextLater(ctrl, str);
	}

	@Override
	public final void onDataChanged(ObserverRegistry instance, OrderField field) {
		super.onDataChanged(instance, field);
		if (instance instanceof Quote2) {
			updateField(field, (Quote2) instance);
		}
	}
	
	/**
	 * Clearing first keeps repeated calls, one per bindQuote of a new quote, from adding the 14
	 * fields again.
	 */
	public final void initFields() {
		//--- quote fields shown in the header
		synchronized (columnFields) {
			if (columnFields.size() > 0) {
				columnFields.clear();
			}
			columnFields.add(OrderField.Symbol);
			columnFields.add(OrderField.LongName);
			columnFields.add(OrderField.Nominal);
			columnFields.add(OrderField.Open);
			columnFields.add(OrderField.High);
			columnFields.add(OrderField.Low);
			columnFields.add(OrderField.PrevClose);
			columnFields.add(OrderField.LastQty0);
			columnFields.add(OrderField.BidQty);
			columnFields.add(OrderField.BidPrice);
			columnFields.add(OrderField.AskQty);
			columnFields.add(OrderField.AskPrice);
			columnFields.add(OrderField.PctChg);
			columnFields.add(OrderField.NetChg);
		}
	}

	/**
	 * Sends subscribe requests in chunks of at most 30: 65 symbols go out as 30, 30 and 5. Each
	 * chunk sent raises refreshDepth once, and the result is false when the list is empty or any
	 * chunk's message could not be built.
	 */
	public final boolean subscribeSymbols(ArrayList symbols) {
		boolean result = symbols.size() != 0;
		if (!result) {
			return false;
		}
		
		InfoMessage message;
		ArrayList shortlist;
		//--- request in chunks of at most 30 symbols
		for (int i = 0; i < symbols.size(); ) {
			shortlist = new ArrayList();
			// The chunk starts at i and stops at 30 symbols or at the end of the list; i then
			// moves past the chunk, so the loop always ends.
			for (int j = i; (j < symbols.size()) && (shortlist.size() < 30); j++) {
				shortlist.add((String)symbols.get(j));
			}
			i += shortlist.size();
			if (shortlist.size() > 0) {
				message = DemoModeContent.buildMarketPriceRequest(shortlist);
				result &= (message != null);
				if (message != null) {
					BaseRequest request = new BaseRequest(title);
					request.setItems(shortlist);
					setLoading(true);
					requestTrade(message, request);
				}
			}
		}
		return result;
	}

	/**
	 * Uses the same chunking of 30 as subscribeSymbols but builds unsubscribe messages and leaves
	 * refreshDepth untouched; an empty list returns false without sending anything.
	 */
	public final boolean requestQuotes(ArrayList symbols) {
		if (symbols.size() == 0) {
			return false;
		}
		boolean result = true;
		InfoMessage message;
		ArrayList shortlist;

		for (int i = 0; i < symbols.size(); ) {
			shortlist = new ArrayList();
			for (int j = i; (j < symbols.size()) && (shortlist.size() < 30); j++) {
				shortlist.add((String)symbols.get(j));
			}
			i += shortlist.size();
			if (shortlist.size() > 0) {
				message = DemoModeContent.buildUnsubscribePriceRequest(shortlist);
				result &= (message != null);
				if (message != null) {
					BaseRequest request = new BaseRequest(title);
					request.setItems(shortlist);
					requestTrade(message, request);
				}
			}
		}
		return result;
	}
	
	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onPriceUpdated(model.BaseRecord data) {
		// Only records whose actionType ordinal is 30 are handled; when the record's symbol
		// matches searchText, subtitle keeps that symbol on success or is cleared on failure.
		// Every such record lowers refreshDepth, whether or not it matches.
		ProductEntry record = (ProductEntry)data;
		if (record.actionType.ordinal() == 30) {
			if (AppHelper.isSameSymbol(record.symbol, searchText)) {
				subtitle = record.success ? record.symbol : null;
				searchText = null;
			}
			setLoading(false);
		}
	}

	public final void updateChainTitle() {
		// "--" stays in both texts when there is no chain or no config for its key; otherwise the
		// title is the config's text in the current language and the subtitle is the chain date
		// formatted as year and month.
		String title = "--"; 
		String subTitle = "--";
		
		if (currentChain != null) {
			final Timeline chain = isStockOptions() ? connectionModel.findSymbolCfg(currentChain.key, false) : connectionModel.findTradeAccount(currentChain.key, false);
			title = (chain != null) ? chain.extras.getText(appModel.language) : "--";
			subTitle = ValueFormatter.formatDate(QuoteField.YearMth, currentChain.date);
		}
		AppHelper.runOnUiThread(new DeferredUpdate(this, title, subTitle, 0));
	}

	@Override
	public final void onInfoConnected() {
		// A new connection starts from an empty item list and no searched symbol.
		clearItemsIfAny();
		subtitle = null;
	}

	@Override
	public final void onInfoDisconnected() {
		// The current chain, if any, is loaded again so the page refetches its symbols.
		if (currentChain != null) {
			loadChain(currentChain);
		}
	}

	@Override
	public final void onSelectChanged(UCTextSelectView ctrl, int index) {
		// Any selection change only clears the drawer content; the index is not used.
		RootBaseActivity rootActivity = appContext.rootActivity;
		if (rootActivity != null) {
			rootActivity.setDrawerContent(null, false);
		}
	}
	
	/**
	 * Keeps the key of each chain that has slots and whose left and right match selectedProduct,
	 * without duplicates, sorts the keys and hands them to the picker; with no selected product
	 * the list ends up empty.
	 */
	public final void refreshSeries() {
		synchronized (seriesList) {
			Collection chains = isStockOptions() ? connectionModel.symbolCfgsCAS : connectionModel.symbolCfgs;
			if (seriesList.size() > 0) {
				seriesList.clear();
			}
			Timeline chain;
			Iterator o = chains.iterator();
			while (o.hasNext()) {
				Object item = o.next();
				chain = (Timeline)item;
				if ((chain != null) && 
					(chain.slots.size() > 0) &&
					//--- data is valid for selected product
					(selectedProduct != null) &&
					(chain.left == selectedProduct.left) &&
					(chain.right == selectedProduct.right)) {
					if (!seriesList.contains(chain.key)) {
						seriesList.add(chain.key);
					}
				}
			}
			//--- order chain items
			Collections.sort(seriesList, new SortComparator(1, this));
		}
		if (optionsPanel != null) {
			optionsPanel.setLeftItems(seriesList);
		}
	}

	@Override
	public final void onLanguageChanged(Language instance) {
		// The picker panel reloads so its items are shown in the new language.
		updateTitle();
		if (optionsPanel != null) {
			optionsPanel.reload();
		}
	}

	@Override
	public final void onLayoutModeChanged(ThemeColor colorCfg) {
		super.onLayoutModeChanged(colorCfg);
		
		if (optionsPanel != null) {
			optionsPanel.applyPanelStyle(colorCfg);
		}
		// All three lists redraw with the new theme; this assumes the tables were found in
		// onCreateView.
		views.udrlyTable.postAdapterUpdate();
		views.bidTable.postAdapterUpdate();
		views.askTable.postAdapterUpdate();
	}

	@Override
	public final void onPositionChanged(int offset, int firstIndex) {
	}

	@Override
	public final void onRowChanged(TCTableBaseView instance, int section, int row) {
		// A row beyond the strikes gives NaN. The bid list maps to the chain's primary side and
		// the ask list to its secondary side; the underlying list finds no record and opens
		// nothing.
		double strike = (row < strikes.size()) ? ((Double)strikes.get(row)).doubleValue() : Double.NaN;
		Sample record = null;
		
		//--- create place holder model according to instance, navigate to options ticket
		if (instance.equals(views.bidTable)) {
			record = (currentChain != null) ? currentChain.primary.get(strike) : null;
		}
		else if (instance.equals(views.askTable)) {
			record = (currentChain != null) ? currentChain.secondary.get(strike) : null;
		}
		if (record != null) {
			String symbol = record.tag;
			if (!TextUtils.isEmpty(symbol)) {
				// The ticket is opened locked to this option symbol, with no price filled in, for
				// stock options or derivatives depending on the mode.
				OrderDetail placeholder = new OrderDetail();
				
				placeholder.symbol = symbol;
				placeholder.price = Double.NaN;
				placeholder.locked = true;
				BaseRecord holder = new BaseRecord();
				holder.extra = placeholder;
				dispatchRequest(isStockOptions() ? ModuleId.StockOptionsTicket : ModuleId.DerivativesTicket, holder);
			}
		}
	}
	
	@Override
	public final void setLoading(boolean processing) {
		// When the count returns to zero with at least three strikes, all lists scroll to the
		// middle strike: 7 strikes give row (7-1)/2 = 3, 4 strikes give row 1.
		refreshDepth = (processing ? refreshDepth + 1 : refreshDepth - 1);
		if (refreshDepth == 0) {
			//--- move all tables to the middle strike
			if (strikes.size() >= 3) {
				int middle = (strikes.size() - 1) / 2;
				if (views.udrlyTable != null) {
					views.udrlyTable.scrollToPosition(middle, false);
				}
				if (views.bidTable != null) {
					views.bidTable.scrollToPosition(middle, false);
				}
				if (views.askTable != null) {
					views.askTable.scrollToPosition(middle, false);
				}
			}
		}
		super.setLoading((refreshDepth != 0));
	}
	
	public final void scrollOthers(TCCustHorizontalScrollView instance, int offset) {
		// The target offset is the bid list width minus half of columnOffset minus the source
		// offset: width 900, columnOffset 600 and offset 100 give 500. The scroll view that
		// reported is not moved again.
		int scrollX = (((TCCustListView)views.bidTable.viewHolder.listView).getWidth() - (columnOffset / 2) - offset) ;
		if (instance != views.leftScroll) {
			views.leftScroll.smoothScrollTo(scrollX, 0);
		}
		if (instance != views.rightScroll) {
			views.rightScroll.smoothScrollTo(scrollX, 0);
		}
	}

	@Override
	public final void onFrameAttached(FrameLayout view, int offset) {
		// Every table except the one that reported moves to the same row, so the three lists stay
		// aligned.
		if (view != views.bidTable) {
			views.bidTable.scrollToRow(offset);
		}
		if (view != views.udrlyTable) {
			views.udrlyTable.scrollToRow(offset);
		}
		if (view != views.askTable) {
			views.askTable.scrollToRow(offset);
		}
	}

	@Override
	public final void onSettingsChanged() {
		if (views.panelView != null) {
			// The panel is hidden on the stock options page and shown on the other page.
			views.panelView.setVisibility(isStockOptions() ? View.GONE : View.VISIBLE);
		}
		if (views.separator != null) {
			int anchor = 0;
			int panelId = 0;
			RelativeLayout.LayoutParams sep = (RelativeLayout.LayoutParams) views.separator.getLayoutParams();
			// A BELOW anchor of 0 removes any earlier rule. The separator then goes below the
			// drop-down in stock mode or below the panel otherwise, and gets no BELOW rule when
			// the chosen id is 0.
			sep.addRule(RelativeLayout.BELOW, 0);
			if (views.dropDownView != null) {
				anchor = views.dropDownView.getId();
			}
			if (views.panelView != null) {
				panelId = views.panelView.getId();
			}
			if (!isStockOptions()) {
				anchor = panelId;
			}
			if (anchor != 0) {
				//--- place separator below the anchor view
				sep.addRule(RelativeLayout.BELOW, anchor);
			}
			views.separator.setLayoutParams(sep);
		}
		
		// The page width minus this base width, halved, gives one segment. For example, width 1080
		// and base 120 give a segment of 480, a list width of 1440 and a columnOffset of 960.
		int cellWidth = AppHelper.getResourceValue(100);
		int segmentWidth = (((ViewGroup) toolbarViews.contentView).getWidth() - cellWidth) / 2;
		cellWidth = 3 * segmentWidth;
		ViewGroup.LayoutParams params;
		
		//--- adjust list width (the list fills its refresh layout)
		if (views.bidTable != null) {
			params = views.bidTable.viewHolder.footerView.getLayoutParams();
			params.width = cellWidth; 
			views.bidTable.viewHolder.footerView.setLayoutParams(params);
		}
		if (views.askTable != null) {
			params = views.askTable.viewHolder.footerView.getLayoutParams();
			params.width = cellWidth; 
			views.askTable.viewHolder.footerView.setLayoutParams(params);
		}
		columnOffset = 2 * segmentWidth;
		((ViewGroup) toolbarViews.contentView).post(new PostTask(15, this));
	}
}
