/*
 * Turns raw web response bodies into shared market and configuration state for the trading client.
 * dispatchResponse looks up the pending request by the response code, switches on the ordinal of
 * that request's priority, and hands the body either to a parser class or to one of the handlers
 * below. Handlers rewrite collections held by ConfigLoader.marketData, ConfigLoader.sessionData,
 * ConfigLoader.serverConfig and the MarketDataStore singleton. They usually lock a collection
 * while clearing and refilling it, then call notifyChanged with an OrderField once the lock is
 * released. Outcomes are reported either as a ConnectionState on the MarketState singleton or as a
 * result entry posted through appRoot.displayHelper.
 */
package app.trade;

import android.support.v4.media.CompatUtils;
import android.support.v4.media.ValueUtils;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.EnumInts;

import app.action.OrderRequest;
import app.action.StatusRecord;
import app.codec.Codec;
import app.config.BrokerParser;
import app.config.ContentParser;
import app.config.DisclaimerHandler;
import app.config.FunctionParser;
import app.config.HeadlineParser;
import app.config.ProductConfigHandler;
import app.config.ProfileParser;
import app.config.WatchlistProfileParser;
import app.config.ServerConfigParser;
import app.config.StockSearchParser;
import app.config.StocksParser;
import app.config.StoryParser;
import app.config2.ConfigLoader;
import app.config2.LoginPrefs;
import app.config2.PendingQueues;
import app.config2.ProfileManager;
import app.config2.UrlBuilder;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.message2.Contract;
import app.message2.Symbol;
import app.model.Group;
import app.model2.BrokerCode;
import app.model2.ChartPeriod;
import app.model2.ConnectionState;
import app.model2.CountryCode;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.order.FunctionEntry;
import app.quote3.Bar;
import app.quote3.NewsFeed;
import app.quote3.NewsItem;
import app.quote3.PriceBar;
import app.quote3.Quote2;
import app.quote3.Quote3;
import app.quote3.Watchlist;
import app.quote3.Watchlist2;
import app.reply.ErrorKind;
import app.protocol.Message2;
import app.res.BaseApplication;
import app.res.ResourceIds;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.util.AppHelper;
import app.util2.DataUtils;
import app.entry.ItemEntry;
import messaging.Response;
import model.PositionEntry;
import model.BaseEntry;
import model.BaseRecord;
import model.ItemGroup;
import model.ReplyEntry;
import model.SortedGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Handlers lock the specific collection they rewrite, such as orderCfgMap or searchResults, rather
 * than this manager, so two handlers touching different collections do not block each other.
 */
public final class WebDataManager {
	
	/**
	 * Field names do not match their types: tradeState holds the MarketState singleton and
	 * receives every ConnectionState update, while marketState holds the AppSettings singleton and
	 * is read for tradeMode, marketType, dataPath and getMarketIndex.
	 */
	public BaseApplication appRoot = null;
	public MarketState tradeState = null;
	public AppSettings marketState = null;
	public MarketDataStore dataCache = null;
	public PendingQueues appSettings = null;
	
	/**
	 * Created and started in the constructor and interrupted in finalize; the thread is handed
	 * this manager, so it can reach the handlers and fields below.
	 */
	public WebProcessThread workerThread = null;
	
	/**
	 * Initializes a new instance of the WebDataManager class
	 */
	public WebDataManager() {
		// appContext must already be set. If it is null, appRoot is null and the next line throws
		// NullPointerException before any singleton is fetched.
		this.appRoot = (BaseApplication) BaseApplication.appContext;
		this.appSettings = this.appRoot.pushHelper;
		this.tradeState = MarketState.getInstance();
		this.marketState = AppSettings.getInstance();
		this.dataCache = MarketDataStore.getInstance();
		
		// The returned instance is discarded, so only a side effect of getInstance matters here.
		ProfileManager.getInstance();
		
		// In a freshly built object workerThread is still null, so this branch always runs and
		// every WebDataManager starts its own thread.
		if (this.workerThread == null || this.workerThread.getState() == Thread.State.TERMINATED) {
			// Every field assignment above happens before start(), and Thread.start makes those
			// writes visible to the new thread, so the thread sees a fully populated manager.
			this.workerThread = new WebProcessThread(this);
			this.workerThread.start();
		}
	}
	
	/** Symbol names **/
	public final void onSymbolNames(byte[] data) {
		// Ends as 1 only when orderCfgMap is non-empty after the rebuild. A body whose lines all
		// lack a first column therefore leaves the map cleared and the status Disconnected.
		int status = 0;
		if (data != null && data.length > 0) {
			String listText = DataUtils.bytesToString(data, 0, 0);
			if (!TextUtils.isEmpty(listText)) {
				// Each line is a comma-separated record. Column 0 is the English name, columns 1
				// and 2 are the Traditional and Simplified Chinese names and fall back to column 0
				// when missing or empty, and every column from 3 on is an integer key. For
				// example, "ABC,T1,,101,102" maps both 101 and 102 to the same LocalizedStrings
				// {English ABC, Traditional T1, Simplified ABC}.
				String[] lines = listText.split("\\r?\\n");
				if (lines.length > 0) {
					// The whole map is cleared before refilling, so keys absent from this response
					// disappear rather than keeping stale names.
					ConfigLoader.marketData.clearOrderCfgMap();
					
					for (String line : lines) {
						String[] cnt = line.split(",");
						if (cnt.length > 0 && !TextUtils.isEmpty(cnt[0])) {
							String seedId = cnt[0];
							String symbolTC = (cnt.length >= 2 && !TextUtils.isEmpty(cnt[1])) ? cnt[1] : seedId;
							String symbolSC = (cnt.length >= 3 && !TextUtils.isEmpty(cnt[2])) ? cnt[2] : seedId;
							LocalizedStrings names = new LocalizedStrings();
							names.setText(Language.English, seedId);
							names.setText(Language.TraditionalChinese, symbolTC);
							names.setText(Language.SimplifiedChinese, symbolSC);
							for (int i = 3; i < cnt.length; i++) {
								// 0 is supplied as the fallback to toIntOr, so several unparseable
								// keys in one line all write to key 0, and the last write wins.
								Integer key = DataUtils.toIntOr(0, cnt[i], false);
								ConfigLoader.marketData.putOrderCfg(key, names);
							}
						}
					}
				}
				// The size is read under the map's own lock because putOrderCfg may be reached
				// from other threads.
				Integer size = 0;
				synchronized (ConfigLoader.marketData.orderCfgMap) {
					size = ConfigLoader.marketData.orderCfgMap.size();
				}
				if (size > 0) status++;
			}
		}
		
		ConnectionState brokerNameStatus =
				(status > 0) ? ConnectionState.Connected : ConnectionState.Disconnected;
		// Set on every call, whether or not the state changed. Several handlers below instead
		// compare first and notify only on a change.
		this.tradeState.setBrokerNameStatus(brokerNameStatus);
	}
	
	/** Extended trade functions **/
	public final void onTradeFuncEx(byte[] data) {
	    int status = 0;
	    
	    if (data != null && data.length > 0) {
	        
	        FunctionParser parser = new FunctionParser();
	        
	        boolean success = parser.parse(data);
	        // A parse counts only when the parser also reports itself enabled. A parsed but
	        // disabled payload is treated as a failure and leaves the existing list untouched.
	        success = success && parser.enabled;
	        
	        if (success) {
	            
	            MarketState marketData = ConfigLoader.marketData;
	            
	            ArrayList<FunctionEntry> tradeFuncs = parser.functions;
	            
	            boolean isChanged = false;
	            
	            // The list is replaced in place under its own lock. isChanged becomes true if the
	            // old list had entries or any new entry is added, so going from an empty list to
	            // an empty list sends no notification.
	            synchronized (marketData.tradeFuncExs) {
	                
	                if (marketData.tradeFuncExs.size() > 0) {
	                    marketData.tradeFuncExs.clear();
	                    isChanged = true;
	                }
	                
	                if (tradeFuncs != null && tradeFuncs.size() > 0) {
	                    for (FunctionEntry tradeFunc : tradeFuncs) {
	                        marketData.tradeFuncExs.add(tradeFunc);
	                        isChanged = true;
	                    }
	                }
	            }
	            
	            if (isChanged) {
	                // Notification is sent after the lock is released, so listeners reading
	                // tradeFuncExs do not block on this thread.
	                marketData.notifyChanged(OrderField.TradeFuncExs);
	            }
	        }
	        
	        // Status follows parse success alone; a successful parse with zero functions still
	        // reports Connected.
	        status = success ? 1 : 0;
	    }
	    
	    ConnectionState infoStatus =
	            (status > 0) ? ConnectionState.Connected : ConnectionState.Disconnected;
	    // Compare-then-notify: listeners hear about CfgTradeFuncExStatus only when the status
	    // actually flips.
	    if (this.tradeState.tradeFuncExStatus != infoStatus) {
	        this.tradeState.tradeFuncExStatus = infoStatus;
	        this.tradeState.notifyChanged(OrderField.CfgTradeFuncExStatus);
	    }
	}
	
	/** PMetrics configuration **/
	public final void onPMetricsConfig(byte[] data) {
	    int status = 0;
	    
	    if (data != null && data.length > 0) {
	        
	        ProfileParser parser = new ProfileParser();
	        
	        boolean success = parser.parse(data);
	        success = success && parser.enabled;
	        
	        if (success) {
	            
	            MarketState marketData = ConfigLoader.marketData;
	            
	            ArrayList<Group> categories = parser.categories;
	            
	            boolean isChanged = false;
	            
	            // Same replace-in-place pattern as the trade function list, guarded by the
	            // rankCfgs lock.
	            synchronized (marketData.rankCfgs) {
	                
	                if (marketData.rankCfgs.size() > 0) {
	                    marketData.rankCfgs.clear();
	                    isChanged = true;
	                }
	                
	                if (categories != null && categories.size() > 0) {
	                    for (Group category : categories) {
	                        // Duplicate categories in one payload are dropped using Group.equals,
	                        // keeping the first occurrence and its position.
	                        if (marketData.rankCfgs.contains(category)) continue;
	                        marketData.rankCfgs.add(category);
	                        isChanged = true;
	                    }
	                }
	            }
	            
	            if (isChanged) {
	                marketData.notifyChanged(OrderField.PMetricsCatCfgs);
	            }
	            
	            // Runs after the categories are written, the lock is released and the
	            // PMetricsCatCfgs notification has been sent.
	            ConfigLoader.marketData.setRankCfgs(parser.rankings);
	        }

	        status = success ? 1 : 0;
	    }

	    ConnectionState infoStatus =
	            (status > 0) ? ConnectionState.Connected : ConnectionState.Disconnected;
	    // Only a real change of pMetricsStatus triggers the CfgPMetricsStatus notification.
	    if (this.tradeState.pMetricsStatus != infoStatus) {
	        this.tradeState.pMetricsStatus = infoStatus;
	        this.tradeState.notifyChanged(OrderField.CfgPMetricsStatus);
	    }
	}

	/** Symbol aliases **/
	public final void onSymbolAliases(byte[] data) {
		int status = 0;
		if (data != null && data.length > 0) {
			String aliasText = DataUtils.bytesToString(data, 0, 0);
			// Aliases are cleared as soon as any non-empty body arrives, even if it decodes to
			// empty text. In that case the map stays empty and the status is Disconnected.
			synchronized (ConfigLoader.marketData.aliases) {
				if (ConfigLoader.marketData.aliases.size() > 0) ConfigLoader.marketData.aliases.clear();
			}
			
			if (aliasText != null && aliasText.length() > 0) {
				String[] lines = aliasText.split("\\r?\\n");
				for (String line : lines) {
					// skip if token is incomplete
					String[] items = line.split(",");
					// Only lines with exactly two comma fields count. "A,B,C" and lines without a
					// comma are skipped.
					if (items.length != 2) continue;
					
					String key = items[0],
						   value = items[1];
					// The key must be non-empty and the value at least three characters long.
					// "X,AB" is skipped, while "X,ABC" is stored.
					if (key.length() > 0 && value.length() > 2) {
						ConfigLoader.marketData.putAlias(key, value);
					}
				}
				// Status becomes Connected once the text is non-empty, even if no line produced an
				// alias.
				status++;
			}
		}
		
		ConnectionState ricMappingStatus =
				(status > 0) ? ConnectionState.Connected : ConnectionState.Disconnected;
		this.tradeState.setRicMappingStatus(ricMappingStatus);
	}
	
	public final void onHeadingList(byte[] data, app.action.BaseRecord request) {
		int status = 0;
		if (data != null && data.length > 0) {
			ContentParser parser = new ContentParser();
			boolean success = parser.parse(data);
			if (success && parser.enabled) {
				status++;
				
				ArrayList<Contract> items = parser.rows;
				// orderList is cleared first, so the indexOf lookup below can only match rows
				// added earlier from this same response. A repeated row, by Contract.equals,
				// updates the first copy instead of being added twice.
				synchronized (this.dataCache.orderList) {
					if (this.dataCache.orderList.size() > 0) this.dataCache.orderList.clear();
					if (items != null && items.size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							Contract sectorItem = items.get(i);
							int itemIndex = this.dataCache.orderList.indexOf(sectorItem);
							if (itemIndex > -1 && itemIndex < this.dataCache.orderList.size()) {
								Contract item = this.dataCache.orderList.get(itemIndex);
								if (sectorItem != null && sectorItem.equals(item)) {
									// The comment is copied only when the incoming one is non-null
									// and differs, so a Heading notification fires only on a real
									// change.
									if (sectorItem.comment != null &&
											(item.comment == null || !item.comment.equals(sectorItem.comment))) {
										item.comment = sectorItem.comment;
										item.notifyChanged(OrderField.Heading);
									}
									// A null or epoch lastQueryTime in the repeated row is
									// ignored, keeping the earlier value.
									if (!CompatUtils.isNullOrEpoch(sectorItem.lastQueryTime)) {
										item.setLastQueryTime(sectorItem.lastQueryTime);
									}
								}
							}
							else {
								this.dataCache.orderList.add(sectorItem);
							}
						}
					}
				}
			}
		}
		
		// Posted whether or not parsing succeeded; request must be non-null since its fields are
		// read here. symbol and firstItem both carry the request's first item, and quantity
		// carries the request's priority.
		BaseEntry result = new BaseEntry(request.flags, status > 0);
		result.exchange = request.exchange;
		result.category = request.category;
		result.quantity = request.priority;
		result.symbol = result.firstItem = request.getFirstItem();
		this.appRoot.displayHelper.post(result);
	}

	public final void onSymbolList(byte[] data, app.action.BaseRecord request) {
		boolean status = false;
		if (data != null && data.length > 0) {
			String listText = DataUtils.bytesToString(data, 0, 0);
			String userKey = null;
			// userKey is taken only when extra is a String; otherwise it stays null and is passed
			// as null to getProfile.
			Object param = request.extra;
			if (param != null && param instanceof String) userKey = (String)param;
			
			if (!TextUtils.isEmpty(listText)) {
				String listId = null;
				String listName = null;

				ArrayList<String> symbols = new ArrayList<String>();
				HashMap<String, String> names = new HashMap<String, String>();
				
				String[] lines = listText.split("\\r?\\n");
				for (int i = 0; i < lines.length; i++) {
					if (lines[i].length() <= 0) continue;
					
					String[] cnt = lines[i].split(Pattern.quote("^"));
					if (cnt.length != 2) continue;
					if (i == 0) {
						// first line: list id and hex encoded list name
						if (!TextUtils.isEmpty(cnt[0])) listId = cnt[0];
						if (!TextUtils.isEmpty(cnt[1])) {
							// The list name arrives hex encoded and is turned into bytes, then
							// into text with the same conversion used for the body.
							byte[] code = CompatUtils.hexToBytes(cnt[1]);
							listName = DataUtils.bytesToString(code, 0, 0);
						}
					}
					else {
						if (cnt[1].length() <= 0) continue;
						// content[0] is the symbol, normalized with MarketCode.None and 4.
						// content[1], when present and non-empty, is stored as its display name.
						// For example "0^ABC|Alpha" adds the normalized ABC with name Alpha, while
						// "0^ABC" adds the symbol with no name.
						String[] content = cnt[1].split(Pattern.quote("|"));
						
						String symbol = AppHelper.normalizeCode(content[0], MarketCode.None, 4);
						symbols.add(symbol);
						
						String name = (content.length > 1) ? content[1] : null;
						if (!TextUtils.isEmpty(name)) {
							names.put(symbol, name);
						}
					}
				}
				// The reply counts as a success only if the header gave a non-empty list id.
				// Otherwise "1" is used so that the list can still be named below.
				status = !TextUtils.isEmpty(listId);
				if (!status) listId = "1";

				// setup watchlist
				if (TextUtils.isEmpty(listName)) {
					// For example, a list id of 7 with no hex name gives the name "List+7".
					listName = String.format(Locale.US, "%s%s", "List+", listId);
				}
				Watchlist2 item = null;
				// When ConfigLoader.loaded is true the profile comes from serverConfig, keyed by
				// userKey. Otherwise a fresh Watchlist2 is built with the parsed list id and is
				// merged into serverConfig at the end.
				if (ConfigLoader.loaded) {
					item = ConfigLoader.serverConfig.getProfile(userKey, 4, true);
				}
				else {
					item = new Watchlist2(listId, 4);
				}
				
				// setup list
				if (symbols.size() > 0) {
					
					// Both the live and the editing symbol lists are swapped under the item's
					// lock, so a reader never sees one updated and the other not. When no symbols
					// were parsed, both lists keep their old contents.
					synchronized (item) {
						item.symbols.clear();
						item.editingSymbols.clear();
						if (symbols.size() > 0) {
							item.symbols.addAll(symbols);
							item.editingSymbols.addAll(symbols);
						}
					}
					// The two notifications are sent outside the lock so listeners can read the
					// item freely.
					item.notifyChanged(OrderField.SymbolList);
					item.notifyChanged(OrderField.EditingList);
				}
				
				// The name map is rebuilt from this response alone. It is cleared even when the
				// symbol lists were kept because no symbols arrived.
				if (item.symbolMap.size() > 0) item.symbolMap.clear();
				if (names.size() > 0) {
					for (String key : names.keySet()) {
						String value = names.get(key);
						if (TextUtils.isEmpty(key)) continue;
						if (TextUtils.isEmpty(value)) {
							if (TextUtils.isEmpty(key) || !item.symbolMap.containsKey(key)) continue;
							item.symbolMap.remove(key);
						}
						else {
							item.symbolMap.put(key, value);
						}
					}
				}
				
				// Only the locally built Watchlist2 gets the English list name and is merged into
				// serverConfig; a profile fetched from serverConfig is not renamed.
				if (!ConfigLoader.loaded) {
					item.extraData.setText(Language.English, listName);
					ConfigLoader.serverConfig.mergeProfile(item);
				}
			}
		}
		
		// Unlike the heading reply, this result is a plain BaseRecord and carries no first item.
		BaseRecord result = new BaseRecord(request.flags, status);
		result.exchange = request.exchange;
		result.category = request.category;
		result.quantity = request.priority;
		this.appRoot.displayHelper.post(result);
	}
	
	/**
	 * Runs only if the garbage collector finalizes this manager. The thread is interrupted and the
	 * field cleared before the superclass finalizer runs.
	 */
	@Override
	public final void finalize() throws Throwable {
		// clean up
		if (this.workerThread != null) {
			// Interrupting only requests a stop; whether the worker exits depends on how
			// WebProcessThread reacts to interruption.
			this.workerThread.interrupt();
			this.workerThread = null;
		}
		super.finalize();
	}

	/** Pnacs list **/
	public final void onPnacsList(byte[] data, app.action.BaseRecord record) {
		// The dispatcher sends ordinal 7 here. Any record that is not an OrderRequest throws
		// ClassCastException at this cast.
		OrderRequest request = (OrderRequest)record;
		boolean status = false;
		if (data != null && data.length > 0) {
			DataUtils.bytesToString(data, 0, 0);
			
			HeadlineParser parser = new HeadlineParser();
			boolean success = parser.parse(data);
			success = success && parser.enabled;
			if (success) {
				ArrayList<NewsItem> topics = parser.headlines;
				ArrayList<String> ricList = new ArrayList<String>();
				
				// prepare headline news
				for (NewsItem topic : topics) {
					// getNews is called with true here, while the story branch in dispatchResponse
					// passes false and checks for null. Each headline is merged into the cached
					// entry for its key, and the key is remembered in arrival order.
					this.dataCache.getNews(topic.key, true).mergeFrom(topic);
					ricList.add(topic.key);
				}
				
				// get stock news
				Watchlist aNews = this.dataCache.getStock(request.orderType, request.getFirstItem());
				// isMarketOrder decides replace versus append. With cached keys [a,b] and a reply
				// of [b,c], true gives [b,c] and false gives [a,b,c]; keys already present are
				// never added twice.
				boolean isNew = request.isMarketOrder;
				boolean changed = false;
				
				// assign news
				synchronized (aNews.items) {
					
					// Clearing counts as a change, so a replacing reply with no headlines still
					// notifies listeners that the list emptied.
					if (aNews.items.size() > 0 && isNew) {
						aNews.items.clear();
						changed = true;
					}
					
					if (ricList.size() > 0) {
						for (String notify : ricList) {
							if (!aNews.items.contains(notify)) {
								aNews.items.add(notify);
								if (!changed) changed = true;
							}
						}
					}
				}
				if (changed) {
					aNews.notifyChanged(OrderField.Pnacs);
				}
				
				// post process
				this.dataCache.removeUnusedSearches();
			}
			// Status is parse success, even if the reply held no headlines; removeUnusedSearches
			// has run just before whenever parsing succeeded.
			status = success;
		}
		
		BaseEntry result = new BaseEntry(request.flags, status);
		result.exchange = request.exchange;
		result.category = request.category;
		result.quantity = request.priority;
		result.firstItem = request.getFirstItem(); // stock code
		this.appRoot.displayHelper.post(result);
	}
	
	/** Index information **/
	public final void onIndexInfo(byte[] data, app.action.BaseRecord record) {
		int status = 0;
		if (data != null && data.length > 0) {

			DataUtils.bytesToString(data, 0, 0);
			// parse
			StocksParser parser = new StocksParser();
			boolean success = parser.parse(data);
			success = success && parser.enabled;
			
			// The stock info cache is rewritten only when the record's priority is 21. Other
			// callers routed here only get a result posted with the parse outcome.
			if (success && record.priority == 21) {
				ArrayList<NewsFeed> items = parser.stocks;
				synchronized (this.dataCache.stockInfoCache) {
					// The cache is emptied first, so the get below only finds entries from earlier
					// in this same response. A repeated key is merged into the first copy rather
					// than replacing it.
					if (this.dataCache.stockInfoCache.size() > 0) this.dataCache.stockInfoCache.clear();
					
					if (items != null && items.size() > 0) {
						for (int i = 0; i < items.size(); i++) {
							NewsFeed stock = items.get(i);
							// Entries with an empty key are dropped because they cannot be looked
							// up.
							if (TextUtils.isEmpty(stock.key)) continue;
							// find
							NewsFeed existed = this.dataCache.stockInfoCache.get(stock.key);
							if (existed != null) existed.mergeFrom(stock);
							else this.dataCache.stockInfoCache.put(stock.key, stock);
						}
					}
				}
			}
			status = success ? 1 : 0;
		}
		
		BaseEntry result = new BaseEntry(record.flags, status > 0);
		result.exchange = record.exchange;
		result.category = record.category;
		result.quantity = record.priority;
		result.firstItem = record.getFirstItem(); // stock code
		this.appRoot.displayHelper.post(result);
	}
	
	public final void onStockSearchResult(byte[] data, app.action.BaseRecord request) {
		// Unlike the other handlers, a null body or a request that is not a StatusRecord returns
		// here without posting any result.
		if (data == null || !(request instanceof StatusRecord)) return;
		
		StatusRecord webRequest = (StatusRecord)request;
		StockSearchParser parser = new StockSearchParser();
		boolean success = parser.parse(data);
		success = success && parser.enabled;
		
		// Check search word
		int status = 0;
		// searchWords is rewritten and notified when the stored or the new keywords are null or
		// they differ, so two null values in a row notify on each call.
		String keywords = webRequest.statusText;
		if (this.dataCache.searchWords == null || keywords == null || !this.dataCache.searchWords.equals(keywords)) {
			this.dataCache.searchWords = keywords;
			this.dataCache.notifyChanged(OrderField.StockSearchWords);
		}
		
		// check count number
		int count = success ? parser.total : 0;
		if (this.dataCache.searchTotal != count) {
			this.dataCache.searchTotal = count;
			this.dataCache.notifyChanged(OrderField.StockSearchTotal);
		}
		
		// Parse data
		ArrayList<Symbol> items = success ? parser.results : null;
		// doReset is false only for a successful parse whose request statusCode is not 1. For
		// example, statusCode 1 clears the old results before adding, statusCode 2 merges into
		// them, and any failed parse clears them.
		boolean doReset = !(success && webRequest.statusCode != 1);
		synchronized (this.dataCache.searchResults) {
			if (doReset && this.dataCache.searchResults.size() > 0) {
				this.dataCache.searchResults.clear();
				status++;
			}
			// The null check in the loop condition covers the failed-parse case, where items is
			// null.
			for (int i = 0; items != null && i < items.size(); i++) {
				Symbol item = items.get(i);
				// An equal Symbol already present is merged in place and does not count as a
				// change. Only clears and new additions raise status, so a reply that only merges
				// sends no StockSearchResults notification.
				int index = this.dataCache.searchResults.indexOf(item);
				if (index > -1 && index < dataCache.searchResults.size()) {
					Symbol existed = (Symbol) this.dataCache.searchResults.get(index);
					existed.merge(item);
				}
				else {
					this.dataCache.searchResults.add(item); status++;
				}
			}
		}
		if (status > 0) {
			this.dataCache.notifyChanged(OrderField.StockSearchResults);
		}
		
		// The posted flag is parse success, independent of whether the cached results changed.
		BaseRecord result = new BaseRecord(webRequest.flags, success);
		result.exchange = webRequest.exchange;
		result.category = webRequest.category;
		result.quantity = webRequest.priority;
		this.appRoot.displayHelper.post(result);
	}

	/** stocklistCAS **/
	public final void onStocklistCas(byte[] data) {
		int status = 0;
		if (data != null && data.length > 0) {
			String listText = DataUtils.bytesToString(data, 0, 0);
			
			// A body of exactly "-1", in any case, is treated like an empty body and reports
			// Disconnected.
			if (!TextUtils.isEmpty(listText) && !listText.equalsIgnoreCase("-1")) {
				ArrayList<String> symbols = new ArrayList<String>();
				
				String[] lines = listText.split("\\r?\\n");
				for (int i = 0; i < lines.length; i++) {
					if (lines[i].length() <= 0) continue;
					// Only lines with exactly two '^' fields and a non-empty second field count.
					// For "x^ABC", ABC is normalized with MarketCode.None and 2 and collected,
					// while a bare "ABC" line is ignored.
					String[] cnt = lines[i].split(Pattern.quote("^"));
					switch (cnt.length) {
					case 2: 
						if (cnt[1].length() <= 0) continue;
						// save none exchange symbol
						symbols.add(AppHelper.normalizeCode(cnt[1], MarketCode.None, 2));
						break;
					default:
						break;
					}
				}
				
				// Check symbols
				MarketDataStore dataCache = ConfigLoader.sessionData;
				boolean isChanged = false;
				
				// The list lives in ConfigLoader.sessionData, which the local variable above names
				// dataCache, shadowing the field of the same name. Duplicates and empty symbols
				// are skipped, and a non-empty old list always counts as a change.
				synchronized (dataCache.stocklistResults) {
					if (dataCache.stocklistResults.size() > 0) {
						dataCache.stocklistResults.clear();
						isChanged = true;
					}
					if (symbols.size() > 0) {
						for (int i = 0; i < symbols.size(); i++) {
							String symbol = symbols.get(i);
							if (TextUtils.isEmpty(symbol)) continue;
							if (dataCache.stocklistResults.contains(symbol)) continue;
							dataCache.stocklistResults.add(symbol);
							isChanged = true;
						}
					}
				}
				// Notify changed
				if (isChanged) dataCache.notifyChanged(OrderField.StocklistCAS);
				// Status is Connected once any usable text arrived, even if no line survived
				// filtering and the list ended up empty.
				status++;
			}
		}
		
		ConnectionState stocklistCasStatus =
				(status > 0) ? ConnectionState.Connected : ConnectionState.Disconnected;
		if (this.tradeState.stocklistCasStatus != stocklistCasStatus) {
			this.tradeState.stocklistCasStatus = stocklistCasStatus;
			this.tradeState.notifyChanged(OrderField.CfgStocklistCASStatus);
		}
	}
	
	public final void onIndexComponents(String indexKey, byte[] data) {
		int status = 0;
		// indexKey must be non-null even when data is empty, because the status block at the end
		// calls equals on it regardless.
		if (data != null && data.length > 0 && !TextUtils.isEmpty(indexKey)) {
			String content = DataUtils.bytesToString(data, 0, 0);
			// These three literal bodies, in any case, mean no data and leave the status
			// Disconnected without touching the cache.
			if (!content.equalsIgnoreCase("NO_PROFILE") &&
					!content.equalsIgnoreCase("INTERNAL_ERROR") &&
					!content.equalsIgnoreCase("NO_PERMISSION")) {
				ArrayList<String> symbols = null;
				if (!TextUtils.isEmpty(content)) {
					symbols = new ArrayList<String>();
					
					String[] lines = content.split("\\r?\\n");
					for (int i = 0; i < lines.length; i++) {
						if (lines[i].length() <= 0) continue;
						// Only the first comma field is used. Symbols keep their first-seen order
						// and repeats are dropped, so "A,x", "B,y", "A,z" yields [A,B].
						String[] cnt = lines[i].split(",");
						
						if (cnt == null || cnt.length <= 0) continue;
						String symbol = cnt[0];
						if (TextUtils.isEmpty(symbol)) continue;
						if (!symbols.contains(symbol)) symbols.add(symbol);
					}
				}
				// Notify data cache
				if (symbols != null && symbols.size() > 0) {
					// The index entry is created if absent because true is passed, then given the
					// full constituent list along with its count.
					Quote2 indexes = this.dataCache.getStockList(indexKey, true);
					
					indexes.setRicList(symbols, symbols.size(), 0);
					
					for (String symbol : symbols) {
						// Constituents are looked up with false, so only stocks already cached get
						// their indexType refreshed; unknown ones are skipped rather than created.
						Quote2 stock = this.dataCache.getStockList(symbol, false);
						if (stock == null) continue;
						short indexType = AppHelper.getIndexGroup(symbol);
						if (stock.indexType != indexType) {
							stock.indexType = indexType;
							stock.notifyChanged(OrderField.IndexType);
						}
					}
					status++;
				}
			}
		}
		// Handle status of index items
		ConnectionState indexStatus =
				(status > 0) ? ConnectionState.Connected : ConnectionState.Disconnected;
		// Only these two keys have a status field. Any other key updates the cache but reports no
		// status.
		if (indexKey.equals("HNX30IDX")) {
			if (this.tradeState.hnx30Status != indexStatus) {
				this.tradeState.hnx30Status = indexStatus;
				this.tradeState.notifyChanged(OrderField.CfgHNX30Status);
			}
		}
		else if (indexKey.equals("VN30IDX")) {
			if (this.tradeState.vn30Status != indexStatus) {
				this.tradeState.vn30Status = indexStatus;
				this.tradeState.notifyChanged(OrderField.CfgVN30Status);
			}
		}
	}
	
	/** Response dispatcher **/
	public final void dispatchResponse(Response response) {
		// The response's code doubles as the key of the pending request registered in tradeState.
		if (response == null) return;
		
		// An unknown code is ignored entirely: nothing is parsed, logged or released.
		app.action.BaseRecord senderInfo = this.tradeState.findTradeCode(response.code);
		if (senderInfo != null) {
			// Dispatch uses the ordinal of the request's priority, not the raw value. Ordinals
			// without a case fall to default and are still logged and released below.
			switch (EnumInts.ordinal(senderInfo.priority)) {
			case 7:
				onPnacsList(response.body, senderInfo);
				break;
			// A story body only fills in content for a headline that is already cached; an unknown
			// key is skipped silently, yet the reply still reports success.
			case 8: {
				boolean storyOk;
				if (response.body != null && response.body.length > 0) {
					// Parsing succeeds only when the parser also reports enabled, the same rule as
					// the standalone handlers.
					StoryParser parser = new StoryParser();
					storyOk = parser.parse(response.body);
					storyOk = storyOk && parser.enabled;
					if (storyOk) {
						// update content part
						NewsItem story = parser.currentHeadline;
						if (story != null) {
							String storyKey = story.key;
							if (!TextUtils.isEmpty(storyKey)) {
								NewsItem item = this.dataCache.getNews(storyKey, false);
								if (item != null) {
									item.setStoryContent(parser.currentHeadline.storyContent);
								}
							}
						}
					}
				}
				else {
					storyOk = false;
				}
				
				BaseRecord storyEntry = new BaseRecord(senderInfo.flags, storyOk);
				storyEntry.exchange = senderInfo.exchange;
				storyEntry.category = senderInfo.category;
				storyEntry.quantity = senderInfo.priority;
				this.appRoot.displayHelper.post(storyEntry);
				break;
			}
			// On success the parser's current object is cast to Bar and attached to the
			// PositionEntry; on any failure the entry carries a null bar.
			case 10: {
				Bar bar = null;
				boolean barOk;
				if (response.body != null && response.body.length > 0) {
					BrokerParser parser = new BrokerParser(0);
					barOk = parser.parse(response.body) && parser.enabled;
					if (barOk) {
						bar = (Bar)parser.current;
					}
				}
				else {
					barOk = false;
				}
				
				PositionEntry barEntry = new PositionEntry(senderInfo.flags, barOk);
				barEntry.exchange = senderInfo.exchange;
				barEntry.category = senderInfo.category;
				barEntry.quantity = senderInfo.priority;
				barEntry.firstItem = senderInfo.getFirstItem();
				barEntry.bar = bar;
				this.appRoot.displayHelper.post(barEntry);
				break;
			}
			case 11:
				onStockSearchResult(response.body, senderInfo);
				break;
			// Here the body's first line is a comma header and the rest is the stock list.
			// Outcomes are recorded in slStatusAll rather than posted as a result.
			case 12: {
				boolean okOTP = false;
				String stocklistItems = null;
				if (response.body != null) {
					String stockList = DataUtils.bytesToString(response.body, 0, 0);
					if (!TextUtils.isEmpty(stockList)) {
						// A newline at index 0 is not treated as a separator, so the whole text
						// becomes the header and no list body is taken.
						int nl = stockList.indexOf("\n");
						String header = (nl > 0) ? stockList.substring(0, nl) : stockList;
						if (nl > 0 && stockList.length() > nl) stocklistItems = stockList.substring(nl + 1 - 1);
						// The -1 limit keeps trailing empty fields. For example, "OK,,,15," gives
						// five fields and passes the size check, while dropping the trailing
						// empties would leave four and fail it.
						String[] cnt = header.split(",", -1);
						ArrayList<String> details = new ArrayList<String>(Arrays.asList(cnt));
						if (details.size() > 4) {
							boolean statusOk = details.get(0).toUpperCase(Locale.US).equals("OK");
							Date expiration = DataUtils.parseDate(8, details.get(1), "yyyyMMdd-Hms");
							int stocklistId = DataUtils.toIntOr(0, details.get(3), false);
							// Field 0 must equal "OK" ignoring case, and field 3 must parse to an
							// id above 0. Field 1 is parsed as the expiry with the pattern shown
							// and becomes slModifyDate on success.
							if (statusOk && stocklistId > 0) {
								// slModifyDate and the session prefs are only written after the
								// stock list body has loaded.
								if (ConfigLoader.loadStockList(stocklistItems)) {
									okOTP = true;
									this.tradeState.slModifyDate = expiration;
									LoginPrefs.saveSessionPrefs();
								}
							}
						}
					}
				}
				
				if (!okOTP) {
					String dataPath = ValueUtils.normalizePath(this.marketState.dataPath);
					if (dataPath != null && dataPath.length() != 0) {
						new File(dataPath).exists();
					}
				}
				
				// symbol list
				ConnectionState stocklistState = okOTP ? ConnectionState.Connected : ConnectionState.End;
				// A failure here is recorded as End instead of Disconnected, unlike the other
				// status handlers.
				if (this.tradeState.slStatusAll != stocklistState) {
					this.tradeState.slStatusAll = stocklistState;
					this.tradeState.notifyChanged(OrderField.CfgSLStatusAll);
				}
				break;
			}
			// Ordinals 13 and 14 share onTradeLogs; ordinal 14 passes true, which skips writing
			// the rows into the stock cache.
			case 13:
				onTradeLogs(response, senderInfo, false);
				break;
			case 14:
				onTradeLogs(response, senderInfo, true);
				break;
			case 15:
				onChartHistory(response, senderInfo);
				break;
			case 16:
				onIndexList(response.body);
				break;
			// Lines are "symbol,marketType". Lines with fewer than two fields, or whose market
			// type does not parse to a value above 0, are skipped.
			case 17: {
				int futureStatus = 0;
				if (response.body != null && response.body.length > 0) {
					String content = DataUtils.bytesToString(response.body, 0, 0);
					if (!content.equalsIgnoreCase("NO_PROFILE") && !content.equalsIgnoreCase("INTERNAL_ERROR")) {
						HashMap<Short, ArrayList<String>> futureMap = new HashMap<Short, ArrayList<String>>();
						if (!TextUtils.isEmpty(content)) {
							String[] lines = content.split("\\r?\\n");
							for (int i = 0; i < lines.length; i++) {
								if (lines[i].length() <= 0) continue;
								String[] cnt = lines[i].split(",");
								if (cnt == null || cnt.length <= 1) continue;
								String symbol = cnt[0];
								short marketType = DataUtils.toShortOr(cnt[1], (short)-1);
								// The -1 fallback passed to toShortOr makes an unparseable market
								// type fail this check.
								if (marketType <= 0) continue;
								ArrayList<String> symbols;
								if (futureMap.containsKey(marketType)) {
									symbols = futureMap.get(marketType);
								}
								else {
									symbols = new ArrayList<String>();
									futureMap.put(marketType, symbols);
								}
								symbols.add(symbol);
								// Each accepted symbol is created in the cache if absent and
								// stamped with rec type 8 and exchange 4. The grouping in
								// futureMap only decides the status through its size.
								Quote2 stock = this.dataCache.getStockList(symbol, true);
								stock.setRecType((short)8);
								stock.setExchange((short)4);
							}
							// An empty text, or one of the two sentinel bodies, leaves
							// futureStatus at 0 and reports Disconnected.
							futureStatus = (futureMap.size() > 0) ? 1 : 0;
						}
					}
				}
				
				ConnectionState futureState =
						(futureStatus > 0) ? ConnectionState.Connected : ConnectionState.Disconnected;
				if (this.tradeState.futureStatus != futureState) {
					this.tradeState.futureStatus = futureState;
					this.tradeState.notifyChanged(OrderField.CfgFutureStatus);
				}
				break;
			}
			case 18:
				onHeadingList(response.body, senderInfo);
				break;
			case 19:
			case 20:
				onIndexInfo(response.body, senderInfo);
				break;
			case 21: {
				boolean disclaimerOk = false;
				if (response.body != null && response.body.length > 0) {
					DisclaimerHandler parser = new DisclaimerHandler();
					disclaimerOk = parser.parse(response.body) && parser.enabled;
					if (disclaimerOk) {
						// Disclaimers are copied in only after a successful, enabled parse; a
						// failure keeps the previous set and posts false.
						ConfigLoader.marketData.disclaimers.copyFrom(parser.disclaimers);
					}
				}
				
				BaseRecord result = new BaseRecord(senderInfo.flags, disclaimerOk);
				result.exchange = senderInfo.exchange;
				result.category = senderInfo.category;
				result.quantity = senderInfo.priority;
				this.appRoot.displayHelper.post(result);
				break;
			}
			case 22: {
				boolean announceOk = false;
				if (response.body != null && response.body.length > 0) {
					String content = DataUtils.bytesToString(response.body, 0, 0);
					if (!TextUtils.isEmpty(content)) {
						String[] lines = content.split("\\r?\\n");
						MarketState marketData = ConfigLoader.marketData;
						// The announcement is cleared and the reply counts as a success as soon as
						// the text is non-empty, even when no line contains the marker.
						marketData.announcement.clear();
						announceOk = true;
						for (String line : lines) {
							if (!line.contains("#ANNOUNCEMENT=")) continue;
							Language[] languages = { Language.English, Language.TraditionalChinese,
									Language.SimplifiedChinese };
							// Up to three segments are read, for English, Traditional and
							// Simplified Chinese in that order. Each segment runs from just after
							// a '|' to the next '}', searched from the end of the previous
							// segment.
							int start = 0;
							int langIndex = 0;
							do {
								// With the line #ANNOUNCEMENT=|"Hi","all"}|"Yo"}, the first
								// segment is "Hi","all" and the second is "Yo", so English becomes
								// Hiall and Traditional Chinese becomes Yo.
								int open = line.indexOf("|", start);
								int close = line.indexOf("}", start);
								if (open == -1 || close == -1) break;
								open++;
								// keep only the quoted parts
								String[] parts = line.substring(open, close).split("\"");
								// Splitting on the double quote puts quoted text at the odd
								// indices. Joining those drops the separators between quotes:
								// "Hi","all" splits to ["", Hi, ",", all] and joins to Hiall.
								StringBuilder builder = new StringBuilder();
								for (int k = 1; k < parts.length; k += 2) {
									builder.append(parts[k]);
								}
								String text = builder.toString();
								if (!TextUtils.isEmpty(text)) {
									marketData.announcement.setText(languages[langIndex], text);
								}
								start = close + 1;
							} while (++langIndex < 3 && start < line.length());
						}
					}
				}
				
				BaseRecord result = new BaseRecord(senderInfo.flags, announceOk);
				result.exchange = senderInfo.exchange;
				result.category = senderInfo.category;
				result.quantity = senderInfo.priority;
				this.appRoot.displayHelper.post(result);
				break;
			}
			case 23: {
				// trade server information
				boolean doUpdate = (response.body != null && response.body.length > 0)
						? ConfigLoader.loadMainConfig(response.body) : false;
				
				// trade connection status
				ConnectionState tradeStatus =
						doUpdate ? ConnectionState.Connected : ConnectionState.Disconnected;
				// Whatever loadMainConfig returns maps directly to Connected or Disconnected; an
				// empty body skips the load and reports Disconnected.
				this.tradeState.setTradeStatus(tradeStatus);
				break;
			}
			case 24: {
				boolean doUpdate = (response.body != null && response.body.length > 0)
						? ConfigLoader.loadFuturesConfig(response.body) : false;
				
				ConnectionState tradeStatus =
						doUpdate ? ConnectionState.Connected : ConnectionState.Disconnected;
				this.tradeState.setG2FFStatus(tradeStatus);
				break;
			}
			case 25: {
				boolean doUpdate = (response.body != null && response.body.length > 0)
						? ConfigLoader.loadStockOptsConfig(response.body) : false;
				
				ConnectionState tradeStatus =
						doUpdate ? ConnectionState.Connected : ConnectionState.Disconnected;
				this.tradeState.setG2SOFStatus(tradeStatus);
				break;
			}
			case 26: {
				// HK's product config names no info server: the bundled server config (config_info_srv) gives it
				onServerConfig(ConfigLoader.readRawResource(ResourceIds.config_info_srv));
				// onServerConfig above has already set the info status from the bundled config.
				// This case then calls setInfoStatus again, so the final info status reflects the
				// product config reply.
				int infoStatus = 0;
				if (response.body != null && response.body.length > 0) {
				    
				    ProductConfigHandler parser = new ProductConfigHandler();
				    
				    boolean success = parser.parse(response.body);
				    success = success && parser.enabled;
				    
				    if (success) {
				        
				        MarketState marketData = ConfigLoader.marketData;
				        // omdEnabled is forced true whenever ConfigLoader.loaded is true;
				        // otherwise it follows the parser.
				        marketData.omdEnabled = ConfigLoader.loaded || parser.omdEnabled;
				        marketData.webChartEnabled = parser.webChartEnabled;
				        // This overwrites the downloadHost that onServerConfig assigned from
				        // webChartComp, so the call order in this case decides which value stays.
				        ConfigLoader.urlConfig.downloadHost = parser.webChartUrl;
				        
				        boolean isChanged = false;
				        
				        // Old trade periods are cleared and announced before the new ones are
				        // added through addTradePeriod, which runs outside this lock.
				        synchronized (marketData.tradePeriods) {
				            
				            if (marketData.tradePeriods.size() > 0) {
				                marketData.tradePeriods.clear();
				                isChanged = true;
				            }
				        }
				        
				        if (isChanged) {
				            marketData.notifyChanged(OrderField.TradePeriods);
				        }
				        
				        // add trade periods
				        String periodCfg = parser.tradeHours;
				        if (!TextUtils.isEmpty(periodCfg)) {
				            
				            // The format is "start-end" pairs separated by '|'. For example
				            // "100-200|300-400" adds (100,200) and (300,400), while a piece
				            // without exactly one '-' is skipped; unparseable numbers fall back to
				            // 0.
				            String[] periods = periodCfg.split(Pattern.quote("|"));
				            if (periods != null && periods.length > 0) {
				                String[] hourItm = null;
				                int startTime, endTime;
				                
				                for (String period : periods) {
				                    hourItm = period.split("-");
				                    if (hourItm != null && hourItm.length == 2) {
				                        startTime = DataUtils.toIntOr(0, hourItm[0], false);
				                        endTime = DataUtils.toIntOr(0, hourItm[1], false);
				                        
				                        ConfigLoader.marketData.addTradePeriod(startTime, endTime);
				                    }
				                }
				            }
				        }
				        ConfigLoader.marketData.clearTradePeriodsCAS();
				        
				        // The CAS periods are built from the same tradeHours string with the same
				        // parsing, after their list is cleared.
				        periodCfg = parser.tradeHours;
				        if (!TextUtils.isEmpty(periodCfg)) {
				            
				            String[] periods = periodCfg.split(Pattern.quote("|"));
				            if (periods != null && periods.length > 0) {
				                String[] hourItm = null;
				                int startTime, endTime;
				                
				                for (String period : periods) {
				                    hourItm = period.split("-");
				                    if (hourItm != null && hourItm.length == 2) {
				                        startTime = DataUtils.toIntOr(0, hourItm[0], false);
				                        endTime = DataUtils.toIntOr(0, hourItm[1], false);
				                        
				                        ConfigLoader.marketData.addTradePeriodCas(startTime, endTime);
				                    }
				                }
				            }
				        }
				        
				        // add day begin flags
				        ConfigLoader.marketData.clearDayBeginFlags();
				        
				        String flagCfg = parser.dayBeginFlags;
				        if (!TextUtils.isEmpty(flagCfg)) {
				            
				            // Each '|'-separated piece is added as is, so "a||b" adds a, an empty
				            // flag, then b. A leading empty piece from "|a" is also added, while
				            // trailing empties are dropped by split.
				            String[] flags = flagCfg.split(Pattern.quote("|"));
				            if (flags != null && flags.length > 0) {
				                for (String flag : flags) {
				                    ConfigLoader.marketData.addDayBeginFlag(flag);
				                }
				            }
				        }
				        ConfigLoader.marketData.clearDayBeginFlagsCAS();
				        
				        flagCfg = parser.dayBeginFlagsCas;
				        if (!TextUtils.isEmpty(flagCfg)) {
				            
				            String[] flags = flagCfg.split(Pattern.quote("|"));
				            if (flags != null && flags.length > 0) {
				                for (String flag : flags) {
				                    ConfigLoader.marketData.addDayBeginFlagCAS(flag);
				                }
				            }
				        }
				        
				        // add day close flags
				        ConfigLoader.marketData.clearDayCloseFlags();
				        
				        flagCfg = parser.dayCloseFlags;
				        if (!TextUtils.isEmpty(flagCfg)) {
				            
				            String[] flags = flagCfg.split(Pattern.quote("|"));
				            if (flags != null && flags.length > 0) {
				                for (String flag : flags) {
				                    ConfigLoader.marketData.addDayCloseFlag(flag);
				                }
				            }
				        }
				        ConfigLoader.marketData.clearDayCloseFlagsCAS();
				        
				        flagCfg = parser.dayCloseFlagsCas;
				        if (!TextUtils.isEmpty(flagCfg)) {
				            
				            String[] flags = flagCfg.split(Pattern.quote("|"));
				            if (flags != null && flags.length > 0) {
				                for (String flag : flags) {
				                    ConfigLoader.marketData.addDayCloseFlagCAS(flag);
				                }
				            }
				        }
				        
				        // set trading limits
				        MarketState limitData = ConfigLoader.marketData;
				        // The plain trade limits are handed over unchecked; only the ETF segment
				        // below is validated.
				        limitData.setTradeLimits(parser.ricSseS, parser.ricSseE, parser.ricSseDelaySeg);
				        
				        int segStart = parser.ricSseEtfS;
				        int segEnd = parser.ricSseEtfE;
				        
				        // The ETF segment is accepted only when both ends are set, at least 1, and
				        // ordered. For example, start 10 and end 20 with an existing etfDelay of 5
				        // give delayed bounds 15 and 25. Otherwise all four ETF fields keep their
				        // old values.
				        if (segStart != Integer.MIN_VALUE && segStart >= 1 &&
				                segEnd != Integer.MIN_VALUE && segEnd >= 1 && 
				                segEnd >= segStart) {
				            limitData.etfStart = segStart;
				            limitData.etfEnd = segEnd;
				            int segDelay = limitData.etfDelay;
				            limitData.etfDelayedStart = segStart + segDelay;
				            limitData.etfDelayedEnd = segEnd + segDelay;
				        }
				        
				        // set futures configs
				        limitData.setFuturesCfgs(parser.pages);
				        
				        // set fundamental profiles
				        limitData.setFundamentalCfgs(parser.selections);
				        
				        // set copyrights
				        limitData.userSettings.copyFrom(parser.copyrights);
				        
				        // set application URLs
				        UrlBuilder urlConfig = ConfigLoader.urlConfig;
				        // Replaces the URL cache that onServerConfig cleared at the start of this
				        // case.
				        urlConfig.quoteCache.copyFrom(parser.urls);
				        
				        // set application settings
				        AppSettings marketConfig = ConfigLoader.marketConfig;
				        marketConfig.appBaseVersion = parser.appBaseVersion;
				        marketConfig.appLatestVersion = parser.appLatestVersion;
				        urlConfig.chartHost = parser.appUpdateUrl;
				        limitData.dummyVoid = parser.byPassPackage;
				    }
				    
				    infoStatus = success ? 1 : 0;
				}
				
				ConnectionState tradeStatus =
						(infoStatus > 0) ? ConnectionState.Connected : ConnectionState.Disconnected;
				this.tradeState.setInfoStatus(tradeStatus);
				break;
			}
			case 27:
				onSymbolAliases(response.body);
				break;
			// Spread lines are "symbol,min,max,step" with exactly four fields. A line is used only
			// when the symbol is non-empty, step is above 0, min is at least 0 and max is above 0.
			case 28: {
				int spreadStatus = 0;
				if (response.body != null && response.body.length > 0) {

					String content = DataUtils.bytesToString(response.body, 0, 0);
					ArrayList<String> stocks = new ArrayList<String>();
					
					if (content != null && content.length() > 0) {
						
						String[] lines = content.split("\\r?\\n");
						for (String line : lines) {
							
							String[] cnt = line.split(",");
							
							if (cnt.length == 4) {
								String symbol = cnt[0].trim();
								
								double min = DataUtils.toDoubleOr(0.0, cnt[1], false);
								double max = DataUtils.toDoubleOr(0.0, cnt[2], false);
								double pricestep = DataUtils.toDoubleOr(0.0, cnt[3], false);
								
								if (!TextUtils.isEmpty(symbol) && pricestep > 0 && min >= 0 && max > 0) {
									// Tiers for a symbol are cleared only on its first valid line
									// in this reply. "ABC,0,10,0.01" followed by "ABC,10,100,0.05"
									// therefore clears ABC once and then adds two tiers. Symbols
									// missing from the reply keep their old tiers.
									if (!stocks.contains(symbol)) {
										ConfigLoader.defaultSettings.clearTiers(symbol);
										stocks.add(symbol);
									}
									
									ConfigLoader.defaultSettings.addTier(symbol, pricestep, min, max);
								}
							}
						}
						// Status is Connected for any non-empty text, even when no line passed the
						// checks.
						spreadStatus = 1;
					}
				}
				ConnectionState spreadStsState =
						(spreadStatus > 0) ? ConnectionState.Connected : ConnectionState.Disconnected;
				this.tradeState.setInfoSpreadStatus(spreadStsState);
				break;
			}
			case 29: {
				boolean icOk;
				// parse
				if (response.body != null && response.body.length > 0) {
					icOk = ConfigLoader.loadIcConfig(response.body);
				}
				else {
					icOk = false;
				}
				
				// When tradeMode is not 2, the market is HK and the body failed to load, the
				// loader is retried with null and its result becomes the status. The news and
				// trade info cases use the same fallback.
				if (this.marketState.tradeMode != 2 &&
						this.marketState.marketType == CountryCode.HK && !icOk) {
					icOk = ConfigLoader.loadIcConfig(null);
				}
				
				ConnectionState indexStatus = icOk ? ConnectionState.Connected : ConnectionState.Disconnected;
				if (this.tradeState.velnoTorStatus != indexStatus) {
					this.tradeState.velnoTorStatus = indexStatus;
					this.tradeState.notifyChanged(OrderField.CfgVelnoTorStatus);
				}
				break;
			}
			case 30: {
				boolean trOk;
				// parse
				if (response.body != null && response.body.length > 0) {
					trOk = ConfigLoader.loadTradeInfoConfig(response.body);
				}
				else {
					trOk = false;
				}
				
				if (this.marketState.tradeMode != 2 &&
						this.marketState.marketType == CountryCode.HK && !trOk) {
					trOk = ConfigLoader.loadTradeInfoConfig(null);
				}
				
				ConnectionState indexStatusTR = trOk ? ConnectionState.Connected : ConnectionState.Disconnected;
				this.tradeState.setInfoTRStatus(indexStatusTR);
				break;
			}
			case 31:
				onPMetricsConfig(response.body);
				break;
			case 32:
				onSymbolList(response.body, senderInfo);
				break;
			case 33: {
				// Success here means only that a non-empty body arrived; its content is not read.
				boolean hasBody = response.body != null && response.body.length > 0;
				BaseRecord result = new BaseRecord(senderInfo.flags, hasBody);
				result.exchange = senderInfo.exchange;
				result.category = senderInfo.category;
				result.quantity = senderInfo.priority;
				this.appRoot.displayHelper.post(result);
				break;
			}
			case 34:
				onStocklistCas(response.body);
				break;
			case 35:
				onTradeFuncEx(response.body);
				break;
			case 36: {
				String replyCode = null;
				String replyMessage;
				boolean replyOk;
				if (response.body != null && response.body.length > 0) {
					// The body is passed through Codec.decode before being logged and parsed as a
					// message.
					byte[] decoded = Codec.decode(response.body);
					if (decoded != null && decoded.length > 0) {
						String logText;
						// Decoded text of 200000 bytes or more is not prettified, which keeps the
						// log call from formatting very large bodies.
						if (decoded.length < 200000) {
							logText = Codec.prettify(DataUtils.bytesToString(decoded, 0, 0));
						}
						else {
							logText = "<Huge Content>";
						}
						CompatUtils.logInfo("G2DataCtrl", "respFix: %s >>> %s", "TradeResetPwd",
								TextUtils.isEmpty(logText) ? "-" : logText);
					}
					// With a parsed reply, the code, message and success come from the message;
					// when parsing yields null the reply fails with a null code and message.
					Message2 reply = CompatUtils.parseMessage(decoded);
					if (reply != null) {
						replyOk = reply.complete;
						replyCode = reply.remark;
						replyMessage = reply.text;
					}
					else {
						replyOk = false;
						replyMessage = null;
					}
				}
				else {
					// With no body, the numeric response code becomes the reply code as a decimal
					// string and the transport message becomes the reply message.
					replyCode = String.format(Locale.US, "%d", Integer.valueOf(response.code));
					replyMessage = response.message;
					replyOk = false;
				}
				
				ReplyEntry replyEntry = new ReplyEntry(senderInfo.flags, ErrorKind.None, replyOk);
				replyEntry.exchange = senderInfo.exchange;
				replyEntry.category = senderInfo.category;
				replyEntry.quantity = senderInfo.priority;
				// Null or empty code and message are posted as empty strings, so receivers never
				// see null.
				replyEntry.code = TextUtils.isEmpty(replyCode) ? "" : replyCode;
				replyEntry.message = TextUtils.isEmpty(replyMessage) ? "" : replyMessage;
				this.appRoot.displayHelper.post(replyEntry);
				break;
			}
			case 37:
				onSymbolNames(response.body);
				break;
			case 38: {
				boolean newsOk;
				// parse
				if (response.body != null && response.body.length > 0) {
					newsOk = ConfigLoader.loadNewsConfig(response.body);
				}
				else {
					newsOk = false;
				}
				
				if (this.marketState.tradeMode != 2 &&
						this.marketState.marketType == CountryCode.HK && !newsOk) {
					newsOk = ConfigLoader.loadNewsConfig(null);
				}
				
				ConnectionState newsStatus = newsOk ? ConnectionState.Connected : ConnectionState.Disconnected;
				this.tradeState.setNewsStatus(newsStatus);
				break;
			}
			case 39: {
				boolean advOk;
				// parse
				if (response.body != null && response.body.length > 0) {
					advOk = ConfigLoader.loadAdvertisements(response.body);
				}
				else {
					advOk = false;
				}
				
				ConnectionState advStatus = advOk ? ConnectionState.Connected : ConnectionState.Disconnected;
				if (this.tradeState.advStatus != advStatus) {
					this.tradeState.advStatus = advStatus;
					this.tradeState.notifyChanged(OrderField.CfgAdvStatus);
				}
				break;
			}
			case 40:
				onWatchlistProfiles(response.body);
				break;
			case 41:
				onServerConfig(response.body);
				break;
			case 42: {
				// The body text goes to applyTemplate; an empty body skips it and reports
				// Disconnected.
				boolean stsOk = (response.body != null && response.body.length > 0)
						? ConfigLoader.applyTemplate(DataUtils.bytesToString(response.body, 0, 0)) : false;
				ConnectionState stsState = stsOk ? ConnectionState.Connected : ConnectionState.Disconnected;
				if (this.tradeState.stsConfigStatus != stsState) {
					this.tradeState.stsConfigStatus = stsState;
					this.tradeState.notifyChanged(OrderField.CfgInfoSTSStatus);
				}
				break;
			}
			case 43:
				onSpList(response.body, Language.English);
				break;
			case 44:
				onSpList(response.body, Language.Vietnam);
				break;
			case 45:
				onIndexComponents("VN30IDX", response.body);
				break;
			case 46:
				onIndexComponents("HNX30IDX", response.body);
				break;
			default:
				break;
			}
			
			// release request
			CompatUtils.logDebug("AFE:WebDataMgr", "Web Req Latency [senderID: %d] = %.3f ([%s]Url:%s)", response.code,
					CompatUtils.secondsSince(senderInfo.time), response.success ? "Ok" : "Fail", senderInfo.symbol);
			// The trade code is released only after the handler returns, so it stays registered
			// while the handler runs. A handler that throws skips both the latency log and this
			// release.
			this.tradeState.releaseTradeCode(response.code);
		}
	}
	
	/** Server configuration **/
	public final void onServerConfig(byte[] data) {
		int status = 0;
		if (data != null && data.length > 0) {
			ServerConfigParser parser = new ServerConfigParser();
			boolean parseOk = parser.parse(data);
			parseOk = parseOk && parser.enabled;
			
			if (parseOk) {
				MarketState marketData = ConfigLoader.marketData;
				marketData.timeZoneOffset = parser.timeZone;
				
				UrlBuilder config = ConfigLoader.urlConfig;
				// Every URL field is reset and quoteCache cleared before assignment, so values the
				// new config lacks do not survive from an earlier one. port is then overwritten
				// from the parser, while sslPort stays 443 and sectorUrl stays null.
				config.host = null;
				config.port = 443;
				config.sectorUrl = null;
				config.sslPort = 443;
				config.newsBase = null;
				config.watchlistUrl = null;
				config.rssHost = null;
				config.onlineHelpUrl = null;
				config.dataSource = null;
				config.downloadHost = null;
				config.quoteCache.clear();
				
				config.host = parser.domain;
				config.port = parser.port;
				// Versions and the update URL are overwritten only when the parser supplies
				// non-empty values, unlike the host and URL fields, which are always replaced.
				if (!TextUtils.isEmpty(parser.appBaseVersion)) {
					ConfigLoader.marketConfig.appBaseVersion = parser.appBaseVersion;
				}
				if (!TextUtils.isEmpty(parser.appLatestVersion)) {
					ConfigLoader.marketConfig.appLatestVersion = parser.appLatestVersion;
				}
				if (!TextUtils.isEmpty(parser.appUpdateUrl)) {
					config.chartHost = parser.appUpdateUrl;
				}
				
				// For the HSC broker, allowFuturesInfo is forced on, with a notification only when
				// it actually changes from false.
				if (marketData.brokerCode == BrokerCode.HSC) {
				    FeatureConfig p = ConfigLoader.appConfig.loginHelper;
				    if (!p.allowFuturesInfo) {
				        p.allowFuturesInfo = true;
				        p.notifyChanged(OrderField.IsAllowFuturesInfo);
				    }
				}
				
				// set other URLs
				config.newsBase = parser.stockList;
				config.watchlistUrl = parser.indexList;
				config.rssHost = parser.tLog;
				config.onlineHelpUrl = parser.onlineHelp;
				config.dataSource = parser.webChartData;
				config.downloadHost = parser.webChartComp;

				// Create and assign watchlist
				ArrayList<String> orderedList = parser.watchlist;
				// The profile order is replaced only when the config lists at least one watchlist;
				// otherwise the previous order is kept. Duplicates are dropped and the first
				// position wins.
				if (orderedList != null && orderedList.size() > 0) {
					ProfileManager wlProfiles = ConfigLoader.serverConfig;
					
					synchronized (wlProfiles.profiles) {
						if (wlProfiles.profiles.size() > 0) wlProfiles.profiles.clear();
						if (orderedList != null && orderedList.size() > 0) {
							for (String code : orderedList) {
								if (wlProfiles.profiles.contains(code)) continue;
								wlProfiles.profiles.add(code);
							}
						}
					}
				}
				status++;
			}
		}
		
		ConnectionState serviceStatus =
				(status > 0) ? ConnectionState.Connected : ConnectionState.Disconnected;
		// The same setter is used by dispatch case 26, which calls this method first and then
		// overrides the status.
		this.tradeState.setInfoStatus(serviceStatus);
	}
	
	/** Index list **/
	public final void onIndexList(byte[] data) {
		int status = 0;
		if (data != null && data.length > 0) {
			String content = DataUtils.bytesToString(data, 0, 0);
			if (!content.equalsIgnoreCase("NO_PROFILE") &&
					!content.equalsIgnoreCase("INTERNAL_ERROR")) {
				if (!TextUtils.isEmpty(content)) {
					String key = "";
					short marketType = Short.MIN_VALUE;
					HashMap<Short, ArrayList<String>> indexMap = new HashMap<Short, ArrayList<String>>();
					
					String[] lines = content.split("\\r?\\n");
					for (int i = 0; i < lines.length; i++) {
						if (lines[i].length() <= 0) continue;
						// Lines are "key,marketType". Keys are grouped per type without
						// duplicates, so A,1 then B,1 then A,1 then C,2 give {1:[A,B], 2:[C]}.
						String[] cnt = lines[i].split(",");
						
						if (cnt.length <= 1 || TextUtils.isEmpty(cnt[0])) continue;
						// Short.MIN_VALUE is the fallback, so an unparseable type is skipped on
						// the next line.
						key = cnt[0]; marketType = DataUtils.toShortOr(cnt[1], Short.MIN_VALUE);
						if (marketType == Short.MIN_VALUE) continue;
						if (!indexMap.containsKey(marketType)) {
							indexMap.put(marketType, new ArrayList<String>());
						}
						
						if (indexMap.get(marketType).contains(key)) continue;
						indexMap.get(marketType).add(key);
					}
					if (indexMap.size() > 0) status = 1;
					
					if (status > 0) {
						// setup components
						MarketState marketData = ConfigLoader.marketData;
						// tradeAccounts is cleared only when at least one entry parsed, so a reply
						// with no valid lines keeps the old groups and reports Disconnected.
						synchronized (marketData.tradeAccounts) {
							marketData.tradeAccounts.clear();
						}
						for (Short indexKey : indexMap.keySet()) {
							ConfigLoader.marketData.putTradeAccounts(indexKey, indexMap.get(indexKey));
						}
					}
				}
			}
		}
		
		ConnectionState indexStatus =
				(status > 0) ? ConnectionState.Connected : ConnectionState.Disconnected;
		if (this.tradeState.indexStatus != indexStatus) {
			this.tradeState.indexStatus = indexStatus;
			this.tradeState.notifyChanged(OrderField.CfgIndexStatus);
		}
	}
	
	/** Product list by language **/
	public final void onSpList(byte[] data, Language language) {
		boolean listOk = false;
		if (data != null && data.length > 0) {
			String listText = DataUtils.bytesToString(data, 0, 0);
			// Language.None is rejected, and the reply then reports Disconnected even when the
			// text is usable.
			if (!TextUtils.isEmpty(listText) && language != Language.None) {
				listOk = true;
				String[] lines = listText.split("\\r?\\n");
				// the first line is skipped
				for (int i = 1; i < lines.length; i++) {
					if (lines[i].length() <= 0) continue;
					// Columns are code,type[,subType,name[,alias]]. subType and name are read only
					// with more than three columns, and alias falls back to name. "ABC,1,2,Long"
					// gives subType 2 and both names Long, while "ABC,1,2" leaves subType at
					// Short.MIN_VALUE and name null.
					String[] cnt = lines[i].split(",");
					if (cnt == null || cnt.length <= 1) continue;
					
					String code = cnt[0];
					short type = DataUtils.toShortOr(cnt[1], (short)0);
					short subType = (cnt.length > 3) ? DataUtils.toShortOr(cnt[2], (short)0) : Short.MIN_VALUE;
					String name = (cnt.length > 3) ? cnt[3] : null;
					String alias = (cnt.length > 4) ? cnt[4] : name;
					if (TextUtils.isEmpty(code)) continue;
					
					Symbol item = new Symbol(code);
					boolean found = false;
					ArrayList<Symbol> spList = ConfigLoader.marketData.spList;
					// An existing Symbol with the same code is reused, so the English and Vietnam
					// lists write their names onto one shared object instead of creating
					// duplicates. The search is linear and unsynchronized.
					for (int j = 0; j < spList.size(); j++) {
						if (item.equals(spList.get(j))) {
							found = true;
							item = spList.get(j);
							break;
						}
					}
					if (!TextUtils.isEmpty(name)) {
						item.setLongName(language, name);
					}
					if (!TextUtils.isEmpty(alias)) {
						item.setNames(name, alias, language);
					}
					if (!found) {
						spList.add(item);
					}
					// Rows of type 8 also create or update a session-cache quote, whose exchange
					// is set to the parsed subType.
					if (type == 8) {
						Quote2 stock = ConfigLoader.sessionData.getStockList(code, true);
						stock.setRecType(type);
						stock.setExchange(subType);
						Log.d(">>>>>", String.format(Locale.US, ">>> %s", code));
					}
				}
			}
		}
		
		ConnectionState listStatus = listOk ? ConnectionState.Connected : ConnectionState.Disconnected;
		// Only ordinals 0 and 4 have a status field; any other language updates spList but reports
		// nothing.
		switch (language.ordinal()) {
		case 0:
			if (this.tradeState.slStatusEn != listStatus) {
				this.tradeState.slStatusEn = listStatus;
				this.tradeState.notifyChanged(OrderField.CfgSLStatusEN);
			}
			break;
		case 4:
			if (this.tradeState.slStatusVn != listStatus) {
				this.tradeState.slStatusVn = listStatus;
				this.tradeState.notifyChanged(OrderField.CfgSLStatusVN);
			}
			break;
		default:
			break;
		}
	}
	
	/** Watchlist profiles **/
	public final void onWatchlistProfiles(byte[] data) {
		int status = 0;
		if (data != null && data.length > 0) {
			WatchlistProfileParser parser = new WatchlistProfileParser();
			if (parser.parse(data) && parser.enabled) {
				ArrayList<ItemEntry> profileEntries = new ArrayList<ItemEntry>();
				// Only profiles with a key are merged into serverConfig and collected; keyless
				// ones are skipped entirely.
				for (Watchlist2 item : (ArrayList<Watchlist2>) parser.profiles) {
					if (item.hasKey()) {
						profileEntries.add(item.key);
						ConfigLoader.serverConfig.mergeProfile(item);
					}
				}
				MarketState marketData = ConfigLoader.marketData;
				// The list is rebuilt from collected keys that are valid and not already present,
				// keeping first-seen order.
				synchronized (marketData.watchlistProfiles) {
					if (marketData.watchlistProfiles.size() > 0) marketData.watchlistProfiles.clear();
					if (profileEntries.size() > 0) {
						for (ItemEntry entry : profileEntries) {
							if (entry.isValid() && !marketData.watchlistProfiles.contains(entry)) {
								marketData.watchlistProfiles.add(entry);
							}
						}
					}
				}
			}
			// The status is read from the list after the update. A failed parse leaves the old
			// list in place, so it can still report Connected when earlier profiles exist.
			if (ConfigLoader.marketData.watchlistProfiles.size() > 0) status = 1;
		}
		
		ConnectionState profileStatus =
				(status > 0) ? ConnectionState.Connected : ConnectionState.Disconnected;
		if (this.tradeState.wlProfileStatus != profileStatus) {
			this.tradeState.wlProfileStatus = profileStatus;
			this.tradeState.notifyChanged(OrderField.CfgWLProfileStatus);
		}
	}
	
	public final void onTradeLogs(Response response, app.action.BaseRecord request, boolean isLite) {
		if (response == null) return;
		byte[] body = response.body;
		// The first item of the request is the stock whose trade logs these are. An empty one
		// makes the method skip parsing and post a failure, or a timeout when the code is -1001.
		String symbol = request.getFirstItem();
		ArrayList<Quote3> items = new ArrayList<Quote3>();
		Quote3 item = null;
		boolean success = true;
		boolean timedOut = false;
		
		if (body != null && !TextUtils.isEmpty(symbol)) {
			String itemText = DataUtils.bytesToString(body, 0, 0);
			if (!TextUtils.isEmpty(itemText)) {
				boolean doSort = false;

				// Splits on CRLF, CR or LF, so bodies from any platform give the same lines.
				String[] lines = itemText.split("(\\r\\n|\\r|\\n)");
				for (String line : lines) {
				    item = null;
					
					// omdEnabled selects between two row layouts. Both have a numeric sequence in
					// column 1 and a flag in column 2; column 0 is not read.
					if (this.tradeState.omdEnabled) {
			            if (!TextUtils.isEmpty(line)) {
			                String[] lineItems = line.split(",");
			                // An 8-column row holds hour, minute and second in columns 3 to 5, the
			                // price in column 6 and the volume in column 7. The time is formatted
			                // as HH:mm:ss before parsing.
			                if (lineItems.length == 8 && 
			                        DataUtils.isNumeric(lineItems[1])) {
			                    String timeText = String.format(Locale.US, "%02d:%02d:%02d",
			                            DataUtils.toShortOr(lineItems[3], (short)0), DataUtils.toShortOr(lineItems[4], (short)0),
			                            DataUtils.toShortOr(lineItems[5], (short)0));
			                    int seq = DataUtils.toIntOr(-1, lineItems[1], false);
			                    if (seq > -1) {
			                        item = new Quote3(seq);
			                        
			                        String flag = lineItems[2];
			                        if (item.flag == null || flag == null || !item.flag.equals(flag)) {
			                            item.flag = flag;
			                            item.updateFlagColor();
			                            item.notifyChanged(OrderField.Flag);
			                        }
			                        
			                        item.setTradeTime(DataUtils.parseDate(
			                                this.tradeState.timeZoneOffset, timeText, "HH:mm:ss"));
			                        
			                        // An unparseable price becomes NaN and an unparseable volume
			                        // becomes Long.MIN_VALUE, values the reset check below tests
			                        // for.
			                        double price = DataUtils.toDoubleOr(Double.NaN, lineItems[6], false);
			                        if (item.rawPrice != price) {
			                            item.rawPrice = price;
			                            item.updatePrice();
			                        }
			                        
			                        long volume = DataUtils.toLongOr(Long.MIN_VALUE, lineItems[7], false);
			                        if (item.volume != volume) {
			                            item.volume = volume;
			                            item.notifyChanged(OrderField.Volume);
			                        }
			                    }
			                }
			            }
					}
					else {
					if (!TextUtils.isEmpty(line)) {
						String[] lineItems = line.split(",");
						// A 7-column row has no seconds. "x,12,F,9,5,10.5,300" gives sequence 12,
						// flag F, time "09:05", price 10.5 and volume 300.
						if (lineItems.length == 7 && 
								DataUtils.isNumeric(lineItems[1])) {
							String timeText = String.format(Locale.US, "%02d:%02d",
							        DataUtils.toShortOr(lineItems[3], (short)0), DataUtils.toShortOr(lineItems[4], (short)0));
							int seq = DataUtils.toIntOr(-1, lineItems[1], false);
							if (seq > -1) {
								item = new Quote3(seq);
								
								String flag = lineItems[2];
								if (item.flag == null || flag == null || !item.flag.equals(flag)) {
									item.flag = flag;
									item.updateFlagColor();
									item.notifyChanged(OrderField.Flag);
								}
								
								item.setTradeTime(DataUtils.parseDate(
										this.tradeState.timeZoneOffset, timeText, "HH:mm"));
								
								double price = DataUtils.toDoubleOr(Double.NaN, lineItems[5], false);
								if (item.rawPrice != price) {
									item.rawPrice = price;
									item.updatePrice();
								}
								
								long volume = DataUtils.toLongOr(Long.MIN_VALUE, lineItems[6], false);
								if (item.volume != volume) {
									item.volume = volume;
									item.notifyChanged(OrderField.Volume);
								}
								
							}
						}
					}
					}
					// Rows with the wrong column count, a non-numeric sequence or a negative
					// sequence leave item null and are skipped.
					if (item == null) continue;
					int quoteId = item.quoteId;
					boolean isNewest = false;
					// A row whose quoteId is 0 or Integer.MIN_VALUE and whose volume and price are
					// both missing or not positive is a reset marker. It drops every row collected
					// so far and is not kept itself, so rows A, B, marker, C leave [C] and request
					// sorting.
					if (quoteId == Integer.MIN_VALUE || quoteId == 0) {
						long volume = item.volume;
						double price = item.price;
						isNewest = (volume == Long.MIN_VALUE || volume <= 0) &&
								(Double.isNaN(price) || price <=0);
					}
					if (isNewest) {
						if (items.size() > 0) items.clear();
						doSort = true;
					}
					else items.add(item);
				}
				// The lite variant never writes to the stock cache; both variants still post the
				// parsed rows.
				if (!isLite) {
					Quote2 stock = this.dataCache.getStockList(symbol, true);
					if (stock != null) stock.setTradeLogs(items, doSort, true);
				}
				// Success needs at least one row after the last reset marker.
				success = items.size() > 0;
			}
			else success = false;
		}
		else if (response.code == -1001) { // timeout
			timedOut = true;
		}
		else
		{
			success = false;
		}
		
		ItemGroup q3 = new ItemGroup(request.flags, success);
		q3.exchange = request.exchange;
		q3.category = request.category;
		q3.quantity = request.priority;
		q3.timedOut = timedOut;
		q3.symbol = q3.firstItem = request.getFirstItem(); // stock code
		q3.items.addAll(items); // response
		
		this.appRoot.displayHelper.post(q3);
	}
	
	public final void onChartHistory(Response response, app.action.BaseRecord request) {
		if (response == null) return;
		byte[] body = response.body;
		String symbol = request.getFirstItem();
		ArrayList<PriceBar> items = new ArrayList<PriceBar>();
		PriceBar item = null;
		boolean success = true;
		boolean timedOut = false;
		
		// The chart body is split into lines on any line ending, the same way as the trade logs.
		if (body != null && !TextUtils.isEmpty(symbol)) {
			String itemText = DataUtils.bytesToString(body, 0, 0);
			if (itemText != null && itemText.length() > 0) {
				/**
				 * Data format
				 * [0]Date, [1]Open, [2]High, [3]Low, [4]Close, [5]Volume
				 */
				String[] lines = itemText.split("(\\r\\n|\\r|\\n)");
				for (int i = 0; i < lines.length; i++) {
					String line = lines[i];
					item = null;
					if (line == null || line.length() == 0) {
						continue;
					}
					
					// Only 6-column rows whose open parses as numeric are used; the remaining
					// price and volume columns are converted without that check.
					String[] lineItems = line.split(",");
					if (lineItems.length == 6 && 
							DataUtils.isNumeric(lineItems[1])) {
						String dateText = lineItems[0];
						
						// getMarketIndex from AppSettings is passed as the time zone argument of
						// parseDate for every row.
						int timeZone = marketState.getMarketIndex();
						
						// A date that parses to null or epoch drops the row, so "13/45/2020"-style
						// or malformed dates never produce bars.
						Date barDate = DataUtils.parseDate(timeZone, dateText, "MM/dd/yyyy");
						if (!CompatUtils.isNullOrEpoch(barDate)) {
							item = new PriceBar(barDate);
							
							double open = DataUtils.toDouble(lineItems[1]);
							if (item.open != open) {
								item.open = open;
								item.notifyChanged(OrderField.Open);
							}
							
							double high = DataUtils.toDouble(lineItems[2]);
							if (item.high != high) {
								item.high = high;
								item.notifyChanged(OrderField.High);
							}
							
							double low = DataUtils.toDouble(lineItems[3]);
							if (item.low != low) {
								item.low = low;
								item.notifyChanged(OrderField.Low);
							}
							
							double close = DataUtils.toDouble(lineItems[4]);
							if (item.close != close) {
								item.close = close;
								item.notifyChanged(OrderField.Close);
							}
							
							double volume = DataUtils.toDouble(lineItems[5]);
							if (item.volume != volume) {
								item.volume = volume;
								item.notifyChanged(OrderField.Volume);
							}
						}
					}
					
					if (item == null) continue;
					items.add(item);
				}
				// Success requires at least one bar, so a body with only headers or bad rows
				// reports failure.
				success = items.size() > 0;
			}
			else success = false;
			
		}
		else if (response.code == -1001) { // timeout
			// As with the trade logs, a timeout leaves success true and sets timedOut.
			timedOut = true;
		}
		else {
			success = false;
		}
		
		SortedGroup result = new SortedGroup(request.flags, success);
		result.exchange = request.exchange;
		result.category = request.category;
		result.quantity = request.priority;
		result.timedOut = timedOut;
		result.symbol = result.firstItem = request.getFirstItem();
		// The new group's items are filled under their own lock, so a receiver that locks the list
		// sees either none or all of the bars.
		synchronized (result.items) {
			if (result.items.size() > 0) {
				result.items.clear();
			}
			if (items.size() > 0) {
				result.items.addAll(items);
			}
		}
		
		// A ChartPeriod passed in extra travels back with the result, so the receiver can tell
		// which period these bars belong to.
		Object param = request.extra;
		if (param != null && param instanceof ChartPeriod) {
			result.period = (ChartPeriod)param;
		}
		
		this.appRoot.displayHelper.post(result);
	}
}
