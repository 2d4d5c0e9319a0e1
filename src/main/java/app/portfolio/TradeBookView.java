/*
 * Shows the trade books of one client as a list. setDataContext registers the view with the shared
 * trading cache, and the cache's notifications reach updateItems. For one particular field
 * ordinal, updateItems replaces the key list with the cache's keys for the current client.
 * refreshContent then filters those keys, copies them into sortedItems, sorts them latest start
 * date first with SortComparator, and posts them to the adapter on the UI thread.
 */
package app.portfolio;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.base.ViewUpdateTask;
import app.cache.ListHolder;
import app.model2.OrderField;
import app.model2.SortOrder;
import app.order.AccountKey;
import app.order.Balance;
import app.res.IdRes;
import app.res.LayoutRes;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.table.TableListener;
import app.ui3.TextBindingLayout;
import app.util.AppHelper;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * Trade book list view class.
 */
public final class TradeBookView extends TextBindingLayout implements DataObserver, TableListener
{
	/**
	 * Constructor.
	 */
    public TradeBookView(Activity a) 
    {
    	// call superclass
    	super(a);
        this.context = a;
        
		// create content view
		LayoutInflater inflater = (LayoutInflater)a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot true, so the layout becomes a child of this view.
		View content = inflater.inflate(LayoutRes.tradebook_view, this, true);
    	TCTableBaseView tableView = (TCTableBaseView)content.findViewById(IdRes.view_TableContent);
    	// If the layout has no table view, no adapter is created, and refreshContent then skips
    	// its UI update because adapter stays null.
    	if (tableView != null)
    	{
    		tableView.refreshListener = this;
			adapter = new TradeBookAdapter(a, (TCCustListView)tableView.viewHolder.listView);
			// showAll is copied once here; the adapter keeps its own flag from then on.
			adapter.showHeaderRow = showAll;
			tableView.setAdapter(adapter);
    	}
    }

    // services
    public final MarketDataStore stockCache = MarketDataStore.getInstance();
    /**
     * A shared singleton: setDataContext registers this view with it, and SortComparator reads
     * balances from it through this field.
     */
    public final TradingDataCache tradeBookModel = TradingDataCache.getInstance();
    public final AppSettings accountInfo = AppSettings.getInstance();
    public final MarketState exchangeInfo = MarketState.getInstance();
        
    // member variables
    public final ArrayList items = new ArrayList();
    public final ArrayList sortedItems = new ArrayList();
    public TradeBookAdapter adapter = null;
    /**
     * Holds the client id used both to fetch and to filter trade book keys; it stays null until
     * setDataContext gets a non-empty id.
     */
    public String dataContext = null;
    public boolean showAll = false;
    public final OrderField defaultSort = OrderField.None;
        
    /**
     * Refreshes table content. 
     */
    @Override
	public final void refreshContent()
    {
    	// filter items
		ArrayList filteredItems;
    	synchronized(items)
    	{
    		ListHolder filters = new ListHolder(11, dataContext); // keys of this book's account
        	filteredItems = AppHelper.filterList(items, filters);
        	// If filtering returns null, a copy of the full item list is used instead.
        	if (filteredItems == null)
        		filteredItems = new ArrayList(items);
    	}
    	synchronized(sortedItems)
    	{
    		if (sortedItems.size() > 0)
    			sortedItems.clear();
			sortedItems.addAll(filteredItems != null ? filteredItems : items);
    	}
        
        // sort table
        sortItems(defaultSort, defaultOrder);
        
        // update UI view
        TradeBookAdapter adapter = this.adapter;
        if (adapter != null)
        {
	        // The task gets sortedItems and runs on the UI thread of the adapter's activity.
	        AppHelper.runOnUiThread(new ViewUpdateTask(adapter, sortedItems, 5), adapter.activity);
        }
    }

    /**
     * Sorts table items.
     */
	public final void sortItems(OrderField field, SortOrder order)
    {
        // An empty list returns before the lock is taken.
        if (sortedItems.size() == 0)
            return;
            
		// sort table items
		synchronized(sortedItems)
        {
			// Sorting always uses comparator mode 0 with this view as the target, ordering by
			// start date descending and then by type.
			Comparator comparator = new SortComparator(0, this);
            Collections.sort(sortedItems, comparator);
        }
        
    }
	
	/**
	 * Detect table data changes and update UI content.
	 */
	public final void updateItems(OrderField svcId, TradingDataCache tradeBook)
	{
		// get matching table
		if (svcId == OrderField.None || tradeBook == null)
			return;
		
		// compare contents during refresh
		if (svcId.ordinal() == 831)
		{
			// get inbound data
			ArrayList exList = tradeBook.getTradeBookInfos(dataContext);
			ArrayList insertItems = new ArrayList();
			ArrayList deleteItems = new ArrayList();
			// A null result from the cache is treated as an empty list, so the items are cleared.
			if (exList == null)
				exList = new ArrayList();
			
			// sync table order
			synchronized(items)
			{
				// sync table order data
				for (Iterator it = exList.iterator(); it.hasNext();)
				{
					AccountKey as = (AccountKey)it.next();
					// Membership is tested with indexOf, so it depends on AccountKey equality, and
					// each pass is linear in the size of the other list.
					int index = items.indexOf(as);
					if (index == -1)
						insertItems.add(as);
				}
				for (Iterator it = items.iterator(); it.hasNext();)
				{
					AccountKey as = (AccountKey)it.next();
					int index = exList.indexOf(as);
					if (index == -1)
						deleteItems.add(as);
				}
				// The item list is replaced wholesale by the cache's list, so its order follows
				// the cache.
				items.clear();
				items.addAll(exList);
			}
	        
	        // refresh contents
			refreshContent();
		}
	}
	
	// override DataObserver
	@Override
    public final void onDataChanged(ObserverRegistry registry, OrderField svcId)
	{
		// Change notices from the trading cache trigger a reload; Balance notifications arrive
		// here but are ignored.
		if (registry instanceof TradingDataCache)
		{
			TradingDataCache tradeBook = (TradingDataCache)registry;
			updateItems(svcId, tradeBook);
		}
		else if (registry instanceof Balance)
		{
		}
	}

	/**
	 * Default sort order, if applicable.
	 */
    public final SortOrder defaultOrder = SortOrder.Descending;
    
	/**
	 * Sets client context id.
	 */
	public void setDataContext(String clientId)
    {
		// update current user code
		String oldId = this.dataContext;
		TradingDataCache model = tradeBookModel;
		// Any registration made for the previous client is removed from the cache first.
		if (oldId != null)
		{
			model.unregister(this);
			this.dataContext = null;
		}
			
		// update client code and view
		if (!TextUtils.isEmpty(clientId))
		{
			// store new user id
			dataContext = clientId;
			// An empty or null id leaves the view unregistered with dataContext null, yet
			// updateItems below still runs for that null context.
			model.addObserver(this, OrderField.TradeBooks);
		}
		
		// refresh table data with filter
		updateItems(OrderField.TradeBooks, model);
    }

	// override TableListener
	@Override
	public final void onRowChanged(TCTableBaseView view, int groupIndex, int row) 
	{
	}

	@Override
	public final void onCancel() {
		// don't care
	}

	@Override
	public final void onComplete() {
		// don't care
	}

	@Override
	public final void onFrameAttached(FrameLayout view, int index) {
		// don't care
	}	
	
	@Override
	public final void onItemAction(int index, OrderField key) {
		// don't care
	}
	
	@Override
	public final void onPositionChanged(int groupIndex, int row) {
		// don't care
	}

	@Override
	public final void onRefresh() {
		// don't care
	}
	
}
