/*
 * Shows a watchlist as a table of symbols and keeps price subscriptions, selection and navigation
 * in step with it. A Watchlist2 profile is chosen by page mode (futures, stock options or
 * default), fetched when the UI resumes, and observed. Its notifications reach refreshList, which
 * copies symbols into cachedSymbols; rebuildDisplayList then copies those into displayedSymbols,
 * capped at four in Compact mode, and the adapter is refilled on the UI thread. Row taps and item
 * actions read displayedSymbols by position to open an order ticket or a level-one quote, or to
 * toggle a selection. Edit mode lets rows be swapped and writes the new order back to the profile
 * when it ends, while connection events clear or rebuild the held items.
 */
package watchlist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.emoji2.text.OwnerActionTask;
import androidx.fragment.app.EnumInts;
import androidx.fragment.app.ListRefillTask;

import app.action.BaseRequest;
import app.action.OrderDetail;
import app.base.ObserverRegistry;
import app.cache.ClickRouter;
import app.cache.DeferredTask;
import app.equity.view.UiUpdateTask;
import app.lang.Language;
import app.message.InfoMessage;
import app.model2.MarketCode;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.quote3.Watchlist2;
import model.BaseRecord;
import app.res.ClickDispatcher2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.ClickDispatcher;
import app.resources.RefreshTask;

import app.table.TableListener;
import app.util.AppHelper;
import app.util.DemoModeContent;
import app.ui5.WorkspaceFragment;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * onViewCreated registers this as the table view's refresh listener, so table callbacks arrive
 * here only once the view exists.
 */
public class WatchlistFragment extends WorkspaceFragment implements TableListener {

    public static final int NO_INDEX = 0;
    /**
     * Holds the views found in onCreateView; any of them may be null if the layout lacks that id,
     * so later uses check them first.
     */
    public final ButtonPanel views;
    /**
     * setEditMode forces this false in Compact mode.
     */
    public boolean editMode;
    /**
     * Created in onViewCreated and null before that; refreshList and sorting check for null before
     * touching it.
     */
    public WatchlistAdapter adapter;
    /**
     * Symbols last copied from the profile, or from its editing copy while editing; guarded by its
     * own lock and read by rebuildDisplayList.
     */
    public final ArrayList cachedSymbols;
    /**
     * Rows in display order; table positions index into it, and rebuildDisplayList refills it from
     * cachedSymbols.
     */
    public final ArrayList displayedSymbols;
    /**
     * Observed profile list; it is null after onPauseUI or onDestroyView, and refreshList then
     * reloads from an empty list.
     */
    public Watchlist2 quoteList;
    /**
     * Passed to the adapter when it is created, so a sort chosen before the view exists still
     * applies.
     */
    public OrderField sortColumn;
    /**
     * Given to the adapter as watchedSymbols, so toggles made here change what the adapter marks;
     * cleared whenever edit mode switches.
     */
    public final ArrayList<String> selectedSymbols;

    public WatchlistFragment()
    {
        views = new ButtonPanel();
        adapter = null;
        cachedSymbols = new ArrayList<>();
        displayedSymbols = new ArrayList<>();
        selectedSymbols = new ArrayList<>();
        new HashMap<>();
        editMode = false;
        sortColumn = OrderField.PctChg;
        this.mainType = PageId.Watchlist;
    }

    @Override
    public final void onRowChanged(TCTableBaseView tableview, int col, int row)
    {
        // A row past the end leaves the symbol null; the ticket path then returns early, while the
        // quote path still dispatches with a null extra.
        String s = null;
        if(row < displayedSymbols.size())
            s = (String)displayedSymbols.get(row);
        // Derivative modes go straight to an order ticket with no price; the default mode opens
        // the level-one quote module.
        if(isFuturesMode() || isStockOptsMode())
            openOrderTicket(s, Double.NaN);
        else {
            app.action.BaseRecord request = new app.action.BaseRecord();
            request.extra = s;
            dispatchRequest(ModuleId.QuoteL1, request);
        }
    }
    
    @Override
    public final void onQuoteUpdated(BaseRecord baserecord, Quote2 quote)
    {
    	// Only records whose quantity enum has ordinal 4 are handled; any other record is ignored
    	// and leaves the loading state as it was.
    	if(EnumInts.ordinal(baserecord.quantity) != 4)
    		return;

        setLoading(false);
        AppHelper.runOnUiThread(new OwnerActionTask(4, views.baseView));
        // Keeps the previous refresh time when the record carries none.
        if(baserecord.time != null)
            setLastRefresh(baserecord.time);
    }

    @Override
    public final void onItemAction(int position, OrderField action)
    {
        String s;
        // Dispatches on the action's ordinal, so the case labels must stay in step with
        // OrderField's declaration order; every other action is taken as a sort column.
        switch(action.ordinal()) {

            case 220: // open an order ticket for the symbol at this position
                s = null;
                if(position < displayedSymbols.size())
                    s = (String)displayedSymbols.get(position);
                // Normalized with mode 2 before the cached quote lookup; a missing quote gives a
                // NaN price, and an empty symbol makes openOrderTicket do nothing.
                s = AppHelper.normalizeCode(s, MarketCode.None, 2);
                Quote2 quote = quoteStore.getQuote(s, false);
                openOrderTicket(s, quote != null ? quote.nominal : Double.NaN);
                break;
            case 567: // toggle the selection of the symbol at this position
                s = null;
                if(position > -1 && position < displayedSymbols.size())
                    s = (String)displayedSymbols.get(position);
                // Normalized with mode 4 here, unlike the ticket case; the contains check before
                // add keeps at most one copy of each normalized symbol.
                s = AppHelper.normalizeCode(s, MarketCode.None, 4);
                if(!TextUtils.isEmpty(s)) {
                	if(selectedSymbols.contains(s))
                        selectedSymbols.remove(s);
                    else
                        selectedSymbols.add(s);
                    // Redraws the adapter on the UI thread so the row's selection mark follows the
                    // list.
                    AppHelper.runOnUiThread(new DeferredTask(8, adapter), adapter.activity);
                }
                break;
            default:
                // Remembered even without an adapter so onViewCreated can apply it later.
                sortColumn = action;
                if(adapter != null) {
                    adapter.sortField = action;
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public final void onLayoutModeChanged(ThemeColor layout)
    {
        super.onLayoutModeChanged(layout);
        views.baseView.applyUpdate(layout);
    }

    @Override
    public final void onResumeUI()
    {
        // Posts the info-connection state to the UI before the list is reloaded.
        syncLoginState();
        // The profile is fetched once per resume cycle; onPauseUI and onDestroyView drop it, so
        // the next resume registers the observers again instead of twice.
        if(quoteList == null) {
            // The key depends on page mode, so futures, stock options and the default page each
            // keep their own list.
            String profile = (isFuturesMode() ? "LocalFuturesProfileID" : (isStockOptsMode() ? "LocalStockOptsProfileID" : "LocalProfileID"));
            quoteList = appContext.promoHelper.getProfile(profile, 4, true);
            quoteList.addObserver(this, OrderField.SymbolList);
            quoteList.addObserver(this, OrderField.EditingList);
        }
        // Forced, so the table is refilled even when the profile did not change since the last
        // pause.
        refreshList(OrderField.SymbolList, quoteList, true);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container)
    {
        // Inflated without attaching; the view becomes the toolbar content view and its children
        // are looked up once here.
        View view = inflater.inflate(LayoutRes.tc_watchlist_view_ctrl, container, false);
        toolbarViews.contentView = (ViewGroup)view;
        views.checkBox = view.findViewById(IdRes.btn_Expand);
        views.baseView = (TCTableBaseView)view.findViewById(IdRes.view_TableContent);
        views.container = (RelativeLayout)view.findViewById(IdRes.view_EditMode);
        views.priceButton = view.findViewById(IdRes.btn_SelectAll);
        views.otherButton = view.findViewById(IdRes.btn_Delete);
        return view;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Unregisters first, then reloads with a null list, so the cache is emptied outside edit
        // mode and the table is refilled from what remains.
        if(quoteList != null) {
            quoteList.unregister(this);
            quoteList = null;
        }
        refreshList(OrderField.SymbolList, quoteList, true);
    }

    public final void setEditMode(boolean enable)
    {
    	// Compact mode vetoes edit mode, so the change is measured against the effective value;
    	// e.g. Compact with editMode false and enable true gives modeChanged false and nothing
    	// happens.
    	boolean modeChanged = (editMode != (enable && subType != PageMode.Compact));
    	editMode = (subType != PageMode.Compact && enable);

        if (modeChanged) {
            if(adapter != null)
                adapter.showChange = editMode;
            if(views.baseView != null)
                views.baseView.setSwapAble(editMode);

            // Entering edit mode resets the profile's editing copy; leaving it writes the current
            // row order from displayedSymbols back, ends editing and saves, so swaps made in
            // onPositionChanged persist only on exit.
            if (quoteList != null)
                if (editMode) {
                    quoteList.resetEditing();
                } else {
                    quoteList.replaceSymbols(displayedSymbols, true);
                    quoteList.syncEditing(false);
                    saveWatchlist(quoteList);
                }
            // Selections never survive a mode switch.
            synchronized (selectedSymbols) {
                if (selectedSymbols.size() > 0) {
                    selectedSymbols.clear();
                }
            }

            AppHelper.runOnUiThread(new RefreshTask(12, this));
            // Reloads from the editing list while editing and from the symbol list otherwise,
            // forcing a redraw either way.
            refreshList((editMode ? OrderField.EditingList : OrderField.SymbolList), quoteList, true);
        }
    }

    @Override
    public final void onPositionChanged(int position, int lastPosition)
    {
    	// Both positions must fall below the list size; the swap reorders displayedSymbols itself,
    	// which setEditMode later writes back to the profile.
    	if(position < displayedSymbols.size() && lastPosition < displayedSymbols.size()){
			Collections.swap(displayedSymbols, lastPosition, position);
			AppHelper.runOnUiThread(new ListRefillTask(adapter, displayedSymbols, 4), adapter.activity);
		}
    }

    /**
     * Reloads the cache for a watchlist message, adjusts subscriptions to the new symbol set, and
     * redraws when forced or when the cache changed. The switch keys on ordinals, so any other
     * message only redraws if forced.
     */
    public final void refreshList(OrderField messageId, Watchlist2 list, boolean forceRefresh)
    {
 	   // None returns at once, so it never redraws, even with forceRefresh.
 	   if(messageId == OrderField.None)
           return;

    	ArrayList<String> list1;
        boolean status;

        switch(messageId.ordinal()) {
            default:
                status = false;
                break;

            case 135: // reloads the cached symbols from the watchlist's symbol list
                if(list != null)
                    list1 = list.symbols;
                else
                    list1 = null;
                // While editing, this message leaves the cache alone so the edited order is kept,
                // but the subscription steps below still follow the profile.
                if(!editMode)
                    synchronized(cachedSymbols) {
                        // status becomes true if the cache had entries or receives any; an
                        // empty-to-empty reload stays false.
                        status = false;
                        if(cachedSymbols.size() > 0) {
                            cachedSymbols.clear();
                            status = true;
                        }
                        if(list1 != null && list1.size() > 0) {
                            cachedSymbols.addAll(list1);
                            status = true;
                        }
                    }
                else
                    status = false;
                // Compact mode subscribes only the first four symbols, matching the four rows
                // rebuildDisplayList shows; the copy leaves the profile's list untouched.
                if(list1 != null && list1.size() > 0 && subType == PageMode.Compact)
                {
                	ArrayList<String> list2 = new ArrayList<>(list1.subList(0,Math.min(4, list1.size())));
                	list1 = list2;
                }

                
                // Read before subscribing: in the default mode the full price request below is
                // sent only when the info feed is down, while onAfterLayout sends one only when it
                // is up.
                boolean needAdapt = !isInfoConnected();
                if(list1 != null) {
                    // The default mode keeps only symbols whose market is open and that are not
                    // derivatives, each normalized with mode 2; e.g. five symbols with one
                    // derivative and one closed market leave three. A compact list is filtered
                    // after truncation, so it can end up with fewer than four.
                    if(!(isFuturesMode() || isStockOptsMode())) {
                        ArrayList<String> list2 = new ArrayList<>();
                        if(list1.size() > 0) {

                            Iterator<String> iterator = list1.iterator();
                            for(;iterator.hasNext(); ){
                            	String s = iterator.next();
                            	if(AppHelper.isMarketOpen(s) && !AppHelper.isDerivative(s))
                            		list2.add(AppHelper.normalizeCode(s, MarketCode.None, 2));
                            }
                        }
                        list1 = list2;
                    }
                } else {
                    // A null list is diffed as an empty one.
                    list1 = new ArrayList<>();
                }

                // Both lists are computed before clearItemsIfAny and addItems run; removes feeds
                // the price requests and removes2 the unsubscribe requests below.
                ArrayList<String> removes = excludeExisting(list1);
                ArrayList<String> removes2 = excludeMatches(list1);
                clearItemsIfAny();

                if(isFuturesMode() || isStockOptsMode()) {
                    // Derivative modes need the primary or the secondary connection; with neither,
                    // items are cleared but not re-added.
                    if(isPrimaryConnected() || isSecondaryConnected()) {
                        if(removes2.size() != 0){
                            int j = 0;
                            // Sends in chunks of at most 30: j advances by each chunk's size, so
                            // 65 symbols go out as 30, 30 and 5, and a chunk is never empty while
                            // j is below the size.
                            for (int remaining = removes2.size(); j < remaining;) {
                                ArrayList<String> symbols = new ArrayList<>();

                                int batchSize = 30;
                                int start = removes2.size();
                                for (int i = j; i < start && symbols.size() < batchSize; i++) {
                                    symbols.add(removes2.get(i));
                                }
                                j += symbols.size();

                                if (symbols.size() > 0) {
                                    InfoMessage m0 = DemoModeContent.buildUnsubscribePriceRequest(symbols);
                                    if (m0 != null) {
                                        BaseRequest req0 = new BaseRequest(title);
                                        req0.setItems(removes2);
                                        requestTrade(m0,req0);
                                    }
                                }
                            }
                        }

                        // Items are added after the unsubscribe sends and before the price sends.
                        addItems(list1, true);

                        // Same 30-symbol chunking, but building market price requests.
                        if(removes.size() != 0) {
                            int j = 0;
                            for (int remaining = removes.size(); j < remaining;) {
                                ArrayList<String> symbols = new ArrayList<>();
                                int batchSize = 30;
                                int start = removes.size();
                                for (int i = j; i < start && symbols.size() < batchSize; i++) {
                                    symbols.add(removes.get(i));
                                }
                                j += symbols.size();

                                if (symbols.size() > 0) {
                                    InfoMessage m1 = DemoModeContent.buildMarketPriceRequest(symbols);
                                    if (m1 != null) {

                                        BaseRequest req1 = new BaseRequest(title);
                                        req1.setItems(removes);
                                        requestTrade(m1, req1);
                                    }
                                }
                            }
                        }
                    }
                } else
                    if(isTradeConnected()){
                        this.sendBatch(removes2, 5);
                        this.addItems(list1, true);
                        if(needAdapt) {
                            this.sendBatchRequest(removes, 5);
                        }
                    }
                break;

            case 136: // reloads the cached symbols from the editing list while editing
                // Honoured only in edit mode; outside it status stays false, so nothing redraws
                // unless forced.
                if(editMode)
                    synchronized(cachedSymbols) {
                        status = false;
                        if(cachedSymbols.size() > 0) {
                            cachedSymbols.clear();
                            status = true;
                        }
                        // Refilled from the profile's editing copy, which setEditMode resets on
                        // entry.
                        if(list != null && list.editingSymbols.size() > 0) {
                            status = true;
                            cachedSymbols.addAll(list.editingSymbols);
                        }
                    }
                else
                    status = false;
                break;
        }
        // The adapter gets the source list, or null, even when nothing is redrawn.
        if(adapter != null)
            adapter.nameLookup = list;
        if(forceRefresh || status) {
            rebuildDisplayList();
            if(adapter != null) {
                list1 = displayedSymbols;
                adapter.symbolIndex.clear();
                // Index 0 is kept for the empty symbol and each row is stored at position plus
                // one; e.g. rows [A, B] give "" to 0, A to 1, B to 2.
                adapter.symbolIndex.put("", 0);
                for(int j = 0; j < list1.size(); j++)
                    adapter.symbolIndex.put((String)list1.get(j), j + 1);

                // The refill runs on the UI thread and is given displayedSymbols itself.
                AppHelper.runOnUiThread(new ListRefillTask(adapter, list1, 4), adapter.activity);
            }
        }
    }

    /**
     * Copies cachedSymbols into displayedSymbols in order, stopping at four in Compact mode. It
     * locks displayedSymbols, then cachedSymbols; other code taking both locks must use the same
     * order to avoid deadlock.
     */
    public final void rebuildDisplayList(){
        synchronized(displayedSymbols)
        {
            if(displayedSymbols.size() > 0)
                displayedSymbols.clear();
            // 2147483647 is Integer.MAX_VALUE, so outside Compact mode every cached symbol is
            // copied.
            int limit = subType == PageMode.Compact ? 4 : 2147483647;

            synchronized(cachedSymbols) {
                if(cachedSymbols != null && cachedSymbols.size() > 0) {
                    for(Object p : cachedSymbols) {
                        if(displayedSymbols.size() >= limit)
                            break;
                        displayedSymbols.add((String)p);
                    }
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }
    
    @Override
    public final void onPause() {
        super.onPause();
    }
    
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
    	super.onViewCreated(view, bundle);
    
        // Listeners are attached only to the views the layout provided.
        if(views.checkBox != null)
            views.checkBox.setOnClickListener(new ClickDispatcher2(9, this));
        if(views.priceButton != null)
            views.priceButton.setOnClickListener(new ClickRouter(5, this));
        if(views.otherButton != null)
            views.otherButton.setOnClickListener(new ClickDispatcher(5, this));
        // The adapter is built here, after onCreateView found the table, and takes the mode flags,
        // the shared selection list and any sort chosen earlier; until then refreshList cannot
        // push rows.
        if(views.baseView != null) {
            views.baseView.refreshListener = this;
            adapter = new WatchlistAdapter(activity, (TCCustListView)views.baseView.viewHolder.listView);
            adapter.compact = isFuturesMode();
            adapter.sorted = isStockOptsMode();
            adapter.watchedSymbols = selectedSymbols;
            adapter.sortField = sortColumn;
            adapter.notifyDataSetChanged();
            views.baseView.setAdapter(adapter);
        }
        // Compact mode turns off touch interception in the list and shows the expand control;
        // other modes hide it.
        boolean flag = subType == PageMode.Compact;
        
        if(views.baseView != null)
            ((TCCustListView)views.baseView.viewHolder.listView).interceptEnabled = !flag;
        if(views.checkBox != null)
            views.checkBox.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onLanguageChanged(Language language)
    {
    	this.updateTitle();
	}

    @Override
    public final void onRefresh()
    {
        // A refresh from the table reruns onAfterLayout's price request.
        onAfterLayout();
    }

    @Override
    public final void onComplete()
    {
    }

    @Override
    public final void onCancel()
    {
    }

    @Override
    public final void onAttach(Context context)
    {
        super.onAttach(context);
        // activity is set only when the context is an Activity; otherwise it keeps its prior
        // value.
        if(context instanceof Activity)
            activity = (Activity)context;
    }

    @Override
    public final void onCreate(Bundle bundlestate)
    {
        super.onCreate(bundlestate);
    }
    
    @Override
    public final void onPrepareState()
    {
        super.onPrepareState();
    }

    @Override
    public final void onPauseUI()
    {
        // Same teardown as onDestroyView: observers are dropped and the list is reloaded from
        // null, so onResumeUI registers afresh.
        if(quoteList != null) {
            quoteList.unregister(this);
            quoteList = null;
        }
        refreshList(OrderField.SymbolList, quoteList, true);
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

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }
    
    @Override
    public final void onAfterLayout()
    {
    	// Only the default mode requests prices here, and only with the info feed up and items
    	// held; loading stays on until onQuoteUpdated gets a matching record.
    	boolean needSend = !isFuturesMode() && !this.isStockOptsMode();
    	if(!needSend)
    		return;

        if(!isInfoConnected())
            return;

        if(!hasItems())
            return;
        setLoading(true);

        sendBatchRequest(this.getItems(), 5);
    }

    @Override
    public final void onTradeConnected()
    {
        // Each connect callback clears items only for its own mode: trade for the default mode,
        // free for stock options, info for futures.
        if(isFuturesMode() || isStockOptsMode())
            return;
        clearItemsIfAny();
    }

    @Override
    public final void onFreeConnected()
    {
        if(!isStockOptsMode())
            return;
        clearItemsIfAny();
    }

    @Override
    public final void onInfoConnected()
    {
        if(!isFuturesMode())
            return;
        clearItemsIfAny();
    }

    @Override
    public final void onTradeDisconnected()
    {
        // Disconnect callbacks split by mode in the same way and rebuild the list; the futures one
        // on info loss skips syncLoginState.
        if(isFuturesMode() || isStockOptsMode()) {
            return;
        } else {
            syncLoginState();
            refreshList(OrderField.SymbolList, quoteList, true);
            return;
        }
    }

    @Override
    public final void onFreeDisconnected()
    {
        if(!isStockOptsMode()) {
            return;
        } else {
            syncLoginState();
            refreshList(OrderField.SymbolList, quoteList, true);
            return;
        }
    }

    @Override
    public final void onInfoDisconnected()
    {
        if(!isFuturesMode()) {
            return;
        } else {
            refreshList(OrderField.SymbolList, quoteList, true);
            return;
        }
    }

    public final void syncLoginState()
    {
           boolean flag = isInfoConnected();
           AppHelper.runOnUiThread(new UiUpdateTask(this, flag, 2));
    }

    @Override
    public final void onDataChanged(ObserverRegistry subject, OrderField messageId)
    {
    	super.onDataChanged(subject, messageId);
        // Only watchlist notifications are handled, and without forcing, so a reload that leaves
        // the cache unchanged does not redraw.
        if(!(subject instanceof Watchlist2))
            return;
        refreshList(messageId, (Watchlist2)subject, false);
    }

    @Override
    public final void onFrameAttached(FrameLayout frame, int workspaceId)
    {
    }
    
    public final boolean isFuturesMode()
    {
        // Throws if subType is null, since equals is called on it.
        return subType.equals(PageMode.Futures);
    }

    public final boolean isStockOptsMode()
    {
        return subType.equals(PageMode.StockOpts);
    }

    public final void openOrderTicket(String symbol, double price)
    {
    	// A null or empty symbol opens nothing.
    	if(TextUtils.isEmpty(symbol))
    		return;
        OrderDetail ord = new OrderDetail(null);
        ord.symbol = symbol;
        ord.price = price;
        ord.isOpen = true;
        app.action.BaseRecord request = new app.action.BaseRecord();
        request.extra = ord;
                
        // The ticket module follows the page mode; the order is marked open with the given price,
        // which is NaN when no quote is known.
        ModuleId type = ModuleId.EquityTicket;
        if(isFuturesMode())
            type = ModuleId.DerivativesTicket;
        else if(isStockOptsMode())
            type = ModuleId.StockOptionsTicket;
        dispatchRequest(type, request);
    }

}
