/*
 * Lists the current client's rights-subscription entitlements in a table and opens detail or
 * ticket popovers from its cells. markBusy binds title to the connection's client ID, registers
 * observers and loads entitlements through loadSubscriptions. onAfterLayout sends a QueryRightSub
 * request for that client, and onPriceUpdated ends the loading state when a matching ProductEntry
 * arrives. Changes from TradingDataCache, MarketState and each Entitlement flow into
 * loadSubscriptions, reload or refreshTable. refreshTable filters, sorts, pairs entitlements with
 * quotes and hands both to the adapter. onHide undoes the registrations made in markBusy and
 * loadSubscriptions.
 */
package app.evnotra;

import android.support.v4.media.CompatUtils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;


import app.action.BaseRecord;
import app.action.BaseRequest;
import app.action.SubTicketWithAccount;
import app.base.ObserverRegistry;
import app.cache.ProxyTarget;
import app.chart3.ClickDispatcher;
import app.cache.key.SimplePairKey;
import app.lang.Language;
import app.model2.CountryCode;
import app.model2.DisplayMode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SortOrder;
import app.model2.ThemeColor;
import app.news2.UiUpdater;
import app.order.Entitlement;
import app.order.TradingAccount;
import app.popover.Gravity2;
import app.portfolio2.PositionComparator;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.quote3.Quote2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.stocktable.PortfolioListAdapter;
import app.table2.CellGrid;
import app.table2.TableEventListener;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;
import model.ProductEntry;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class EvnoTraFragment extends WorkspaceFragment implements ScreenCallback, TableEventListener {
	/**
	 * Both layouts are static, yet every constructor call resets and refills them. All instances
	 * therefore share one configuration.
	 */
	public static final CellGrid mainColumns;
	public static final CellGrid detailColumns;

	static {
		mainColumns = new CellGrid();
		detailColumns = new CellGrid();
	}

	/**
	 * All entitlements loaded for title. Each one has this fragment registered for IsValid until
	 * loadSubscriptions replaces the list or onHide unregisters it.
	 */
	public final ArrayList subscriptions;
	/**
	 * The subset of subscriptions shown in the table, rebuilt by filterSubscriptions. Cell and
	 * scroll indices are positions in this list.
	 */
	public final ArrayList filteredSubscriptions;
	/**
	 * Holds the refresh ImageButton found in onCreateView.
	 */
	public final ProxyTarget viewHolder;
	/**
	 * The client account observed for IsAllowRightSub. onAfterLayout replaces it whenever title is
	 * non-empty.
	 */
	public TradingAccount subscriptionState;
	/**
	 * Quotes keyed by subscribed code. removeCachedEntries and refreshTable access it under the
	 * map's own lock.
	 */
	public final HashMap subscriptionCache;
	public TextView titleView;
	public TableBaseView tableView;
	public PortfolioListAdapter adapter;
	public View footerView;

	public EvnoTraFragment() {
		subscriptions = new ArrayList();
		filteredSubscriptions = new ArrayList();
		viewHolder = new ProxyTarget(0);
		subscriptionCache = new HashMap();
		super.mainType = PageId.EvnoTra;

		{
			// Each setter takes one value per cell, in the same order, 11 values to match
			// cellCount. Only the first two cells are flagged visible.
			CellGrid it = mainColumns;

			it.reset();
			it.cellCount = 11;
			it.rowCount = 2;
			it.columnCount = 11;
			it.setWeights(70, 70, 75, 40, 135, 50, 60, 80, 80, 75, 75);
			it.setVisibles(true, true, false, false, false, false, false, false, false, false, false);

			it.setAlignments(OrderField.DateFrom, OrderField.DateTo, OrderField.EntID, OrderField.BtnExec,
					OrderField.Description, OrderField.Exchange, OrderField.StockCode, OrderField.Rate,
					OrderField.Price, OrderField.ExercisedQty, OrderField.ExercisableQty);

			it.setSpans(3, 3, 3, 12, 3, 3, 3, 3, 3, 3, 3);

			it.setValues(StringRes.LBL_FROM, StringRes.LBL_TO, StringRes.LBL_ENTITLEMENT_ID_S, "",
					StringRes.LBL_DESCRIPTION, StringRes.LBL_MARKET, StringRes.LBL_STOCK, StringRes.LBL_SUB_RATE,
					StringRes.LBL_SUB_PRICE, StringRes.LBL_EXERCISED_QTY, StringRes.LBL_EXERCISABLE_QTY);

			it.setGravities(1, 1, 3, 1, 3, 3, 3, 5, 5, 5, 5);
		}

		{
			// The compact grid used for presentation ordinals 5, 6 and 8. It has six cells, none
			// flagged visible, and its BtnDetail and BtnExec cells get span 12.
			CellGrid it = detailColumns;

			it.reset();
			it.cellCount = 6;
			it.rowCount = 2;
			it.columnCount = 6;
			it.setWeights(35, 75, 35, 50, 80, 85);
			it.setVisibles(false, false, false, false, false, false);

			it.setAlignments(OrderField.BtnDetail, OrderField.EntID, OrderField.BtnExec, OrderField.StockCode,
					OrderField.Rate, OrderField.ExercisableQty);

			it.setSpans(12, 3, 12, 3, 3, 3);

			it.setValues("", StringRes.LBL_ENTITLEMENT_ID_S, "", StringRes.LBL_STOCK, StringRes.LBL_SUB_RATE,
					StringRes.LBL_EXERCISABLE_QTY);

			it.setGravities(1, 3, 1, 3, 3, 3);
		}
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

   	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
    	View view = inflater.inflate(LayoutRes.evnotra_view_ctrl, container, false);
    	viewHolder.target = (ImageButton) view.findViewById(IdRes.btn_Query_Icon);
    	titleView = (TextView) view.findViewById(IdRes.tv_Title);
    	tableView = (TableBaseView) view.findViewById(IdRes.view_TableContent);
    	if (tableView != null) {
    		tableView.listener = this;
            adapter = new PortfolioListAdapter(activity, (CustListView) tableView.views.a, 2);
            int ordinal = presentation.ordinal();
        	// Presentation ordinals 5, 6 and 8 use detailColumns and every other mode uses
        	// mainColumns. refreshTable repeats this choice, so a mode change shows on the next
        	// refresh.
        	adapter.setTableData(ordinal != 5 && ordinal != 6 && ordinal != 8 ? mainColumns : detailColumns);
    		tableView.setAdapter(adapter);
    		tableView.setHeaderEnabled(true);
    		// The footer is inflated without attaching it. onViewCreated adds it only when the
    		// table has no footer yet, so no duplicate footer is added.
    		footerView = inflater.inflate(LayoutRes.ws_snap_footer, tableView, false);
    	}
		return view;
    }
   	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ImageButton refresh = (ImageButton) viewHolder.target;
		if (refresh != null)
			refresh.setOnClickListener(new ClickDispatcher(25, this));
		if (tableView != null && tableView.getFooterViewsCount() == 0)
			tableView.addFooter(footerView);
	}

	@Override
	public final void onActivityCreated() {
		super.onActivityCreated();
	}
	
    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onAfterLayout() {
		// The old account's observer is removed before the new account is looked up, so only one
		// account at a time is observed from here.
		if (!TextUtils.isEmpty(title)) {
			if (subscriptionState != null)
				subscriptionState.removeObserver(this, OrderField.IsAllowRightSub);
			subscriptionState = userModel.getOrCreateClient(title, false);
			if (subscriptionState != null)
				subscriptionState.addObserver(this, OrderField.IsAllowRightSub);
		}
		// result records whether a request went out. With an empty title none is sent, and loading
		// is cleared again at the end.
		setLoading(true);
		boolean result = false;
		if (!TextUtils.isEmpty(title)) {
			String clientId = title;
			CountryCode market = OrderRequests.currentMarket;
			Message2 message;
			if (TextUtils.isEmpty(clientId)) {
				message = null;
			} else {
				// The query carries only CLIENT_ID, in one DEFAULT group, and the BaseRequest is
				// tagged with the same client ID.
				FieldMap fields = new FieldMap();
				fields.putString(FieldKey.CLIENT_ID, clientId);
				RequestGroup group = new RequestGroup(MessageType.DEFAULT);
				group.add(fields, false);
				message = new Message2(ActionType.QueryRightSub);
				message.addGroup(group);
			}
			if (message != null) {
				result = true;
				BaseRequest req;
				req = new BaseRequest(title);
				requestInfo(message, req);
			}
		}
		if (!result)
			setLoading(false);
    }

    @Override
	public final void onDestroyView() {
        if (tableView != null) {
            // The adapter is detached before the base class tears down the view.
            tableView.setAdapter(null);
        }
		super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
	
	@Override
    public final void onResumeUI() {
        super.onResumeUI();
    }

    @Override
    public final void onPauseUI() {
    	super.onPauseUI();
    }

    @Override
	public final void markBusy() {
		isLoading = true;
		if (tableView != null)
			tableView.setLoading(true);
		int bottomPadding = AppHelper.getBottomPadding(presentation);
		AppHelper.runOnUiThread(new UiUpdater(this, bottomPadding, 5), activity);
		// title follows the connection's current client, and all filtering and requests use it.
		title = connectionModel.currClientID;
		userModel.addObserver(this, OrderField.EvnoTra);
		connectionModel.addObserver(this, OrderField.CurrClientID);
		if (subscriptionState != null)
			subscriptionState.addObserver(this, OrderField.IsAllowRightSub);
		// loadSubscriptions does work only when the column's ordinal is 850.
		loadSubscriptions(OrderField.EvnoTra, userModel, true);
    	Object refresh = viewHolder.target;
		// reload runs only before data has been loaded. Later client switches reload from
		// onDataChanged.
		if (!dataLoaded)
			reload(true);
	}
    
   	@Override
	public final void onHide(boolean terminated) {
   		super.onHide(terminated);
		// Removes the observers markBusy added, plus each entitlement's registration from
		// loadSubscriptions.
		userModel.removeObserver(this, OrderField.EvnoTra);
		connectionModel.removeObserver(this, OrderField.CurrClientID);
		if (subscriptionState != null)
			subscriptionState.removeObserver(this, OrderField.IsAllowRightSub);
		for (Entitlement data : (ArrayList<Entitlement>) subscriptions)
			data.unregister(this);
		// The item codes are sent in a batch and dropped only when the app is not ready or the
		// page is terminated. A plain hide with the app ready keeps them.
		if (!isAppReady() || terminated) {
			if (hasItems()) {
				sendBatch(getItems(), 5);
				clearItemsIfAny();
				if (adapter != null)
					adapter.setData(null, null);
			}
			// Termination also clears title and the last refresh date, so the next markBusy starts
			// from the connection's client.
			if (terminated) {
				title = "";
				CompatUtils.clearDate(lastRefreshDate);
			}
		}
		if (tableView != null)
			tableView.reset();
	}
    
	@Override
	public final void onLanguageChanged(Language language) {
		updateTitle();
		setTextResource(titleView, StringRes.TT_RIGHT_SUBSCRIPTION);
		if (tableView != null)
			tableView.applyLanguage(language);
	}

   	@Override
	public final void onLayoutModeChanged(ThemeColor color) {
		super.onLayoutModeChanged(color);
		setTextColorKey(titleView, ColorRes2.FGCOLOR_TEXT_TITLE);
		if (tableView != null)
			tableView.applyTheme(color);
		ImageButton refresh = (ImageButton) viewHolder.target;
		if (refresh != null)
			refresh.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.DRAW_BTN_UDRLY));
	}

	@Override
	public final void onCellAction(View view, int index, OrderField field) {
		// Rejects rows outside filteredSubscriptions and the None field.
		if (index == Integer.MIN_VALUE || index < 0 || index >= filteredSubscriptions.size()
				|| field == OrderField.None)
			return;
		Entitlement data = (Entitlement) filteredSubscriptions.get(index);
		if (data == null)
			return;
		int ordinal = field.ordinal();
		PageMode mode = PageMode.None;
		// Ordinal 562 opens the details popover, but only when deviceType is 3. The fragment gets
		// the entitlement before it is shown and applies it once its view exists.
		if (ordinal == 562) {
			if (appModel.deviceType == 3) {
				PageId pageId = PageId.EvnoTraDetails;
				EvnoTraDetailsFragment fragment = (EvnoTraDetailsFragment) appContext.displayHelper
						.createPage(pageId, mode, false);
				fragment.presentation = DisplayMode.Popover;
				fragment.onPopoverData(data);
				showPopoverAt(400, 500, view, fragment, Gravity2.Left);
			}
		} else if (ordinal == 853) {
			PageId pageId = PageId.RightSubTicket;
			SubTicketWithAccount content = new SubTicketWithAccount();
			content.subTicket = data;
			showPopoverFor(view, pageId, null, content);
		}
	}

	@Override
	public final void onRefresh() {
	}
	
	@Override
	public final void onSettingsChanged() {
		if (tableView != null && adapter != null) {
			int cellHeight;
			// Passes the table's measured size to the adapter before relayout.
			int cellWidth = tableView.getMeasuredWidth();
	        cellHeight = tableView.getMeasuredHeight();
	        adapter.setCellSize(cellWidth, cellHeight);
			tableView.refreshLayout();
		}
	}
	
	@Override
	public final void setBusy(boolean showing) {
	}

	@Override
	public final void setWorkspace(WorkspaceFragment fragment) {
	}
	
	@Override
	public final void onPageOpened(PageId pageId, PageMode mode, String code) {
	}
	
	public final void onPullRefresh() {
		requestRefresh();
	}
	
	@Override
	public final void onCancel() {
	}
	
	@Override
	public final void onModuleSelected(ModuleId moduleId, BaseRecord object) {
	}

	@Override
	public final void onCellStateChanged(OrderField column, SortOrder sortOrder) {
		if (tableView == null)
			return;
		// Clearing the sort also clears the field, so refreshTable skips sorting.
		tableView.sortField = (sortOrder == SortOrder.None) ? OrderField.None : column;
		tableView.sortOrder = sortOrder;
	}

	@Override
	public final void onDateChanged(Date date, boolean confirmed) {
	}

	@Override
	public final void onScrolled(View view, int offset, int index) {
		// The row must be in filteredSubscriptions. The code comes separately from getItems() at
		// the same index and is null when that list is shorter.
		if (index == Integer.MIN_VALUE || index < 0 || index >= filteredSubscriptions.size())
			return;
		Entitlement data = (Entitlement) filteredSubscriptions.get(index);
		ArrayList<String> codes = getItems();
		String code = (index > -1 && index < codes.size()) ? codes.get(index) : null;
		if (data != null) {
			// deviceType 3 forwards a Quote page request, and other devices dispatch the code to
			// the QuoteL1 module.
			if (appModel.deviceType == 3) {
				PageId pageId = PageId.Quote;
				forwardRequest(new BaseRecord(pageId, code));
			} else {
				BaseRecord record = new BaseRecord();
				record.extra = code;
				dispatchRequest(ModuleId.QuoteL1, record);
			}
		}
	}
	
	@Override
	public final void onLoadMore() {
	}

	@Override
	public final void onDismiss() {
	}

	@Override
	public final void onDataChanged(ObserverRegistry observable, OrderField column) {
		super.onDataChanged(observable, column);
		if (observable instanceof TradingDataCache) {
			TradingDataCache model = (TradingDataCache) observable;
			loadSubscriptions(column, model, true);
		} else if (observable instanceof MarketState) {
			MarketState model = (MarketState) observable;
			// Column ordinal 8 copies the client ID into title. It reloads only when a non-null
			// previous value changes: A to B reloads, A to A does not, and null to B just sets
			// title.
			if (column.ordinal() == 8) {
				String prevClientId = title;
				title = model.currClientID;
				if (prevClientId != null) {
					if (!prevClientId.equals(title)) {
						Object refresh = viewHolder.target;
						reload(true);
					}
				}
			}
		} else if (observable instanceof Entitlement) {
			// An entitlement's IsValid change refilters and redraws the table.
			if (column == OrderField.IsValid)
				refreshTable();
		} else if (observable instanceof TradingAccount) {
			TradingAccount data = (TradingAccount) observable;
			OrderField field = OrderField.None;
		}
	}
	
	@Override
	public final void onPriceUpdated(model.BaseRecord quote) {
		ProductEntry entry = (ProductEntry) quote;
		// Entries without ref1, or arriving while no client is set, are ignored.
		if (TextUtils.isEmpty(entry.ref1) || TextUtils.isEmpty(title))
			return;
		int ordinal = entry.actionType.ordinal();
		// Action type ordinals 46 and 47 end the loading state. The server date becomes the last
		// refresh time only on success.
		if (ordinal == 46 || ordinal == 47) {
			if (entry.success)
				setLastRefresh(entry.serverDate);
			setLoading(false);
		}
	}

	public final void removeCachedEntries(ArrayList unused) {
		// Returns early on empty input. Codes leave the item list first, then the cache under its
		// lock, and a code mapped to null stays in the map.
		if (unused.size() == 0)
			return;
		removeItems(unused);
		synchronized (subscriptionCache) {
			for (final String code : (ArrayList<String>) unused) {
				if (!subscriptionCache.containsKey(code))
					continue;
				Quote2 data = (Quote2) subscriptionCache.get(code);
				if (data != null)
					subscriptionCache.remove(code);
			}
		}
	}

	public final void filterSubscriptions() {
		filteredSubscriptions.clear();
		// Keeps an entitlement only if both key parts are non-empty and its code equals title.
		// Example: with title C1, code C1 with key (X, Y) is kept, while key (X, empty) or code C2
		// is dropped. An empty title yields an empty list.
		if (subscriptions.size() > 0 && !TextUtils.isEmpty(title)) {
			for (Entitlement data : (ArrayList<Entitlement>) subscriptions) {
				boolean valid = false;
				if (data.key != null) {
					SimplePairKey pair = data.key;
					valid = ((!TextUtils.isEmpty(pair.first) && !TextUtils.isEmpty(pair.second)));
				}
				if (valid) {
					String clientId = data.code;
					if (!TextUtils.isEmpty(clientId) && clientId.equals(title))
						filteredSubscriptions.add(data);
				}
			}
		}
	}

	public final void refreshTable() {
		filterSubscriptions();
		if (tableView != null) {
			OrderField column = tableView.sortField;
			SortOrder order = tableView.sortOrder;
			// Sorts with the table's current field and order, and the adapter gets the same sort
			// settings afterwards.
			if (order != SortOrder.None) {
				Collections.sort(filteredSubscriptions, new PositionComparator(this, column, order, 4));
			} else {
				filterSubscriptions();
			}
		}
		if (adapter != null) {
			if (tableView != null) {
				OrderField field = tableView.sortField;
				adapter.sortOrder = tableView.sortOrder;
				adapter.sortKey = field;
			}
			int ordinal = presentation.ordinal();
        	adapter.setTableData(ordinal != 5 && ordinal != 6 && ordinal != 8 ? mainColumns : detailColumns);
			// One quote is built per code in getItems(), in the same order. A code with no cached
			// quote gets a new Quote2 when the app is ready, otherwise one from quoteStore.
			ArrayList codes = getItems();
			ArrayList quotes = new ArrayList();
			synchronized (codes) {
				if (codes.size() > 0) {
					for (String code : (ArrayList<String>) codes) {
						Quote2 quote;
						// first cached quote with a matching code, if any
						synchronized (subscriptionCache) {
							// Matching compares each cached quote's ric through
							// AppHelper.isSameCode, not the map key. The loop ends with null when
							// nothing matches, including when the cache is empty.
							Iterator iterator = subscriptionCache.values().iterator();
							do {
								if (!iterator.hasNext()) {
									quote = null;
									break;
								}
								quote = (Quote2) iterator.next();
							} while (!AppHelper.isSameCode(quote.ric, code));
						}
						if (quote == null) {
							if (isAppReady()) {
								quote = new Quote2(code);
							} else {
								quote = quoteStore.getQuote(code, true);
							}
						}
						quotes.add(quote);
					}
				}
			}
			// The two lists are independent: entitlements follow the filter, quotes follow
			// getItems(), and their lengths can differ.
			adapter.setData(filteredSubscriptions, quotes);
		}
	}

	public final void loadSubscriptions(OrderField column, TradingDataCache model, boolean isForward) {
		if (model == null || column == OrderField.None)
			return;
		// Any other column, a null model or None does nothing.
		if (column.ordinal() == 850) {
			ArrayList data = model.getRightSubscriptions(title);
			if (data == null)
				data = null;
			// A null result becomes an empty list, so old entitlements are still unregistered and
			// cleared.
			if (data == null)
				data = new ArrayList();
			// Under the list's lock, each old entitlement is unregistered before replacement, and
			// each new one registers for IsValid so onDataChanged refreshes the table.
			synchronized (subscriptions) {
				for (final Entitlement value : (ArrayList<Entitlement>) subscriptions)
					value.unregister(this);
				subscriptions.clear();
				for (final Entitlement value : (ArrayList<Entitlement>) data) {
					subscriptions.add(value);
					value.addObserver(this, OrderField.IsValid);
				}
			}
			ArrayList currentSubs = userModel.getSubscriptionCodes(title);
			ArrayList newSubs = excludeExisting(currentSubs);
			ArrayList expiredSubs = excludeMatches(currentSubs);
			// Expired codes leave the items and the cache before new codes are added and cached.
			removeCachedEntries(expiredSubs);
			if (newSubs.size() != 0) {
				addItems(newSubs, false);
				for (final String code : (ArrayList<String>) newSubs) {
					// The same rule refreshTable uses on a cache miss: a new Quote2 when the app
					// is ready, otherwise the quote from quoteStore.
					Quote2 entry = isAppReady() ? new Quote2(code) : quoteStore.getQuote(code,
							true);
					subscriptionCache.put(code, entry);
				}
			}
			// Expired codes go to sendBatch and new codes to sendBatchRequest. refreshTable runs
			// last so it sees the updated items and cache.
			sendBatch(expiredSubs, 5);
			sendBatchRequest(newSubs, 5);
			refreshTable();
		}
	}
}
