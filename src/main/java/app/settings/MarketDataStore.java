/*
 * Keeps one shared store of market data: search and stock-list results, an order list, and keyed
 * caches of symbols, quotes, watchlists, news items and news feeds. Get methods look up an entry
 * and, always or when asked, create and insert one; they use putIfAbsent or a lock on the map, so
 * callers that race end up with the same object. Clear methods empty lists or caches and publish
 * OrderField keys through ObserverRegistry, mostly only when something changed. The maps are
 * ConcurrentHashMaps, yet compound steps also lock the map object, and each ArrayList is guarded
 * by locking the list itself.
 */
package app.settings;


import android.text.TextUtils;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import app.base.ObserverRegistry;

import app.keys.StockKey;

import app.message2.Contract;

import app.model2.FinancialStatementType;
import app.model2.NewsSource;
import app.model2.OrderField;

import app.quote3.NewsFeed;
import app.quote3.NewsItem;
import app.quote3.Quote2;
import app.quote3.Symbol;
import app.quote3.Watchlist;

public final class MarketDataStore extends ObserverRegistry
{
  public static MarketDataStore instance;

  public String searchWords;
  public int searchTotal;
  public final ArrayList searchResults;
  public final ArrayList stocklistResults;
  public final ConcurrentHashMap<Integer, Symbol> greyMarkets;
  public final ConcurrentHashMap<String, Quote2> stockSearchCache;
  public final ConcurrentHashMap<StockKey, Watchlist> stockCache;
  public final ConcurrentHashMap<String, NewsItem> stockSearchByKey;
  public final ConcurrentHashMap<String, NewsFeed> stockInfoCache;

  public final ArrayList<Contract> orderList;
  // IPO codes the grey market list shows as placeholder rows
  public final ArrayList ipoCodes;

  // cleared on logout (clearUserSession) and set again by startLogin
  public boolean enabled = true;

  public MarketDataStore()
  {
    searchWords = null;
    searchTotal = 0;
    searchResults = new ArrayList<>();
    stocklistResults = new ArrayList<>();
    greyMarkets = new ConcurrentHashMap<>();
    stockSearchCache = new ConcurrentHashMap<>();
    stockCache = new ConcurrentHashMap<>();
    stockSearchByKey = new ConcurrentHashMap<>();
    stockInfoCache = new ConcurrentHashMap<>();
    orderList = new ArrayList<>();
    ipoCodes = new ArrayList<>();
  }

  public final void setEnabled(boolean value)
  {
    enabled = value;
  }

  public final static synchronized MarketDataStore getInstance()
  {
    if (instance == null)
      instance = new MarketDataStore();
    return instance;
  }

  public final void clearSearchResults()
  {
    boolean publish = false;

    synchronized (searchResults) {
      if (searchResults.size() > 0) {
        searchResults.clear();
        publish = true;
      }
    }

    // The notification is sent after the list lock is released, and only if entries were removed;
    // searchWords, by contrast, is reset and announced on every call.
    if (publish) {
      notifyObservers(OrderField.StockSearchResults);
    }

    if (searchTotal != 0) {
      searchTotal = 0;
      notifyObservers(OrderField.StockSearchTotal);
    }

    searchWords = null;
    notifyObservers(OrderField.StockSearchWords);
  }

  public final Contract createOrder(String stockKey, FinancialStatementType orderType, String emailAddr)
  {
    final Contract order = new Contract(stockKey, orderType, emailAddr);
    // An order without a key or label, or of type None, is rejected with null and never stored.
    if (TextUtils.isEmpty(order.key) || order.type == FinancialStatementType.None || TextUtils.isEmpty(order.label))
      return null;

    synchronized (orderList) {
      // indexOf finds duplicates through Contract.equals. An equal order already in the list is
      // returned instead of the new one, so callers share one instance per distinct order.
      final int index = orderList.indexOf(order);
      if (index > -1 && index < orderList.size())
        return orderList.get(index);
      orderList.add(order);
    }

    return order;
  }

  public final void removeInvalidOrders()
  {
    synchronized (orderList) {

      if (orderList.size() > 0) {
        // With stockKey null, TextUtils.isEmpty holds, and the whole list is emptied whenever it
        // has entries.
        final String stockKey = null;

        if (TextUtils.isEmpty(stockKey)) {
          orderList.clear();
        } else {

          final ArrayList<Contract> orders = new ArrayList<>();

          for (int i = 0, roCount = orderList.size(); i < roCount; ++i) {
            final Contract roUpOrder = orderList.get(i);
            if (roUpOrder != null && roUpOrder.key.equals(stockKey)) {
              orders.add(roUpOrder);
            }
          }

          for (int i = 0, roUpCount = orders.size(); i < roUpCount; ++i) {
            orderList.remove(orders.get(i));
          }
        }
      }
    }
  }

  public final void clearStockCache()
  {
    synchronized (stockSearchByKey) {
      stockSearchByKey.clear();
    }
    synchronized (stockCache) {
      // Each Watchlist is cleared before the map drops it, so watchlists still referenced
      // elsewhere are emptied too. The two locks are taken one after the other, not nested.
      for (Iterator iterator = stockCache.keySet().iterator(); iterator.hasNext();) {
        final StockKey key = (StockKey)iterator.next();
        stockCache.get(key).clearAll();
      }
      stockCache.clear();
    }
  }

  public final void removeUnusedSearches()
  {
    final ArrayList<String> keys = new ArrayList<>();
    // A news item is kept only if its key appears in some Watchlist's items, so the scan costs
    // items times watchlists. Keys are gathered first and removed after the scan. The stockCache
    // lock is taken while the stockSearchByKey lock is held.
    synchronized (stockSearchByKey) {
      boolean hasValue;
      String key;
      for (NewsItem item : stockSearchByKey.values()) {
        hasValue = false;
        key = item.key;
        synchronized (stockCache) {
          for (Watchlist stock : stockCache.values()) {
            if (stock.items.contains(key)) {
              hasValue = true;
              break;
            }
          }
        }
        if (!hasValue)
          keys.add(key);
      }
      for (int index = 0, count = keys.size(); index < count; ++index) {
        stockSearchByKey.remove(keys.get(index));
      }
    }
  }

  public final void refreshStockData(boolean removeAll)
  {
    synchronized (stockSearchCache) {
      // removeAll calls resetEntries(true), resetEntries(false) and clearTradeLogs; otherwise each
      // Quote2 gets a single clear(). Either way the items stay in the cache.
      for (Quote2 item : stockSearchCache.values()) {
        if (removeAll) {
          item.resetEntries(true);
          item.resetEntries(false);
          item.clearTradeLogs();
        } else {
          item.clear();
        }
      }
    }
  }

  public final void clearStocklistResults()
  {
    boolean publish = false;

    synchronized (stocklistResults) {
      if (stocklistResults.size() > 0) {
        stocklistResults.clear();
        publish = true;
      }
    }

    if (publish) {
      notifyObservers(OrderField.StocklistCAS);
    }
  }

  public final Symbol getGreyMarket(int key)
  {
    boolean isCreated = false;

    // A hit returns without notifying. On a miss, putIfAbsent settles any race: a caller that
    // finds another thread's Symbol returns it silently, and only the call that inserted notifies
    // GreyMarkets.
    if (greyMarkets.containsKey(key)) {
      return greyMarkets.get(key);
    }

    final Symbol result = new Symbol(key);
    final Symbol existing = greyMarkets.putIfAbsent(key, result);
    if (existing != null)
      return existing;
    isCreated = true;

    if (isCreated)
      notifyObservers(OrderField.GreyMarkets);
    return result;
  }

  public final Watchlist getStock(NewsSource source, String key)
  {
    if (source == NewsSource.None)
      return null;

    synchronized (stockCache) {
      // The lookup uses a StockKey built from source and key, but the new watchlist is stored
      // under its own symbol field, so later lookups hit only when those two keys are equal.
      final StockKey stockKey = new StockKey(source, key);

      Watchlist stock = stockCache.get(stockKey);
      if (stock == null) {
        stock = new Watchlist(source, key);
        stockCache.put(stock.symbol, stock);
      }
      return stock;
    }
  }

  public final NewsItem getNews(String key, boolean forceCreate)
  {
    if (TextUtils.isEmpty(key))
      return null;

    // Without forceCreate, a miss returns null. With it, putIfAbsent under the new item's key
    // makes racing callers share whichever item got in first.
    NewsItem result = stockSearchByKey.get(key);

    if (result == null && forceCreate) {
      result = new NewsItem(key);
      final NewsItem existing = stockSearchByKey.putIfAbsent(result.key, result);
      if (existing != null)
        result = existing;
    }
    return result;
  }

  public final NewsFeed getStockInfo(String key)
  {
    if (TextUtils.isEmpty(key))
      return null;

    // This only reads: a miss returns null and nothing is created.
    synchronized (stockInfoCache) {
      return stockInfoCache.get(key);
    }
  }

  public final Quote2 getStockList(String symbol, boolean forceCreate)
  {
    if (TextUtils.isEmpty(symbol))
      return null;

    // Lookup and insertion share the map lock, so two creating callers cannot both insert a Quote2
    // for the same symbol.
    synchronized (stockSearchCache) {
      Quote2 stockList = stockSearchCache.get(symbol);

      if (stockList == null && forceCreate) {
        stockList = new Quote2(symbol);
        stockSearchCache.put(symbol, stockList);
      }
      return stockList;
    }
  }

  public final Quote2 getQuote(String symbol, boolean forceCreate)
  {
    return getStockList(symbol, forceCreate);
  }
}
