/*
 * Keeps one shared in-memory store of trading data: clients, customers, auth persons, three order
 * lists, stock holdings, auto portfolios, bank accounts, statements, pending transactions, trade
 * books, right subscriptions, plus two maps of account groups and symbol info. Incoming records go
 * through upsert and replace methods, which look up an existing entry with indexOf, so matching
 * rests on each element type's equals; they then either merge into that entry or add the new
 * object. Getters copy matching entries into new lists under the same lock, so callers can iterate
 * the result without holding it. Each collection is locked by synchronizing on itself, and
 * observers are told which OrderField changed only after that lock is released. clearAll resets
 * every collection in one pass.
 */
package app.settings;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import app.base.ObserverRegistry;

import app.model2.Exchange;
import app.model2.OrderField;

import app.cache.key.OptionalKey;

import app.order.AccountSummary;
import app.order.Account;
import app.order.Balance;
import app.order.BankAccount;
import app.order.ClientProfile;
import app.order.CurrencyBalance;
import app.order.Entitlement;
import app.order.JointHolder;
import app.order.Order3;
import app.order.Position;
import app.order.StockPosition;
import app.order.TradeRecord;
import app.order.TradingAccount;
import app.order.Transaction;

/**
 * notifyObservers, inherited from ObserverRegistry, is called with the OrderField that names the
 * collection whose contents changed; merges into existing entries usually change no membership and
 * send nothing.
 */
public final class TradingDataCache extends ObserverRegistry {
    /**
     * Every list and map here is also its own lock: methods synchronize on the collection they
     * touch rather than on the cache, so two different collections can be updated at the same time
     * without blocking each other.
     */
    public final ArrayList clients = new ArrayList();
    public final ArrayList customers = new ArrayList();
    public final ArrayList authPersons = new ArrayList();
    /**
     * Plain orders live here; futuresOrders and stockOptionsOrders hold the other two kinds, and
     * the futureFlag and warrentsFlag parameters pick between the three lists.
     */
    public final ArrayList orders = new ArrayList();
    public final ArrayList stockHoldings = new ArrayList();
    public final ArrayList autoPortfolios = new ArrayList();
    public final ArrayList bankAccounts = new ArrayList();
    public final ArrayList stockStatements = new ArrayList();
    public final ArrayList cashStatements = new ArrayList();
    public final ArrayList pendingTransactions = new ArrayList();
    public final ArrayList futuresOrders = new ArrayList();
    public final ArrayList stockOptionsOrders = new ArrayList();
    public final ArrayList tradeBooks = new ArrayList();
    public final ArrayList rightSubscriptions = new ArrayList();
    /**
     * The field is final, so setLastQueryDate changes this Date object in place with setTime, and
     * any caller that holds this reference sees the new time.
     */
    public final Date lastQueryDate = CompatUtils.epochDate();
    public int revision = 0;
    /**
     * Maps a marketNo string to its Account; entries are created on demand by getAccountGroup and
     * getAccountSubGroup when their create flag is true.
     */
    public final HashMap accountGroups = new HashMap();
    /**
     * Maps a stock code to its AccountSummary; putSymbolInfo merges into an existing entry instead
     * of replacing it.
     */
    public final HashMap symbolInfos = new HashMap();
    /**
     * Filled lazily by getInstance; the field is public, so code that reads it directly may see
     * null before the first getInstance call.
     */
    public static TradingDataCache instance = null;

    /**
     * With cleanup set, first drops stored persons that share the incoming person's label, then
     * adds or merges the incoming person. One AuthPersons notification is sent if anything was
     * removed or added; a pure merge sends none.
     */
    public final void upsertAuthPerson(ClientProfile person, boolean cleanup) {
        boolean changed = false;
        synchronized (this.authPersons) {
            if (cleanup) {
                if (this.authPersons.size() > 0) {
                    // An empty or null label widens the cleanup to every stored person, so a
                    // labelless person with cleanup set empties the whole list before being
                    // considered.
                    if (TextUtils.isEmpty(person.label)) {
                        this.authPersons.clear();
                        changed = true;
                    } else {
                        // Matches are collected first and removed afterwards, because removing
                        // from authPersons while the for-each loop runs over it would throw
                        // ConcurrentModificationException.
                        ArrayList removeList = new ArrayList();
                        for (ClientProfile q : (ArrayList<ClientProfile>) this.authPersons) {
                            if (q.label.equals(person.label)) {
                                removeList.add(q);
                            }
                        }
                        if (removeList.size() > 0) {
                            this.authPersons.removeAll(removeList);
                            changed = true;
                        }
                    }
                }
            }
            // only persons with both key parts set are stored
            if (person.key != null && (!TextUtils.isEmpty(person.key.first) && !TextUtils.isEmpty(person.key.second))) {
                // An equal person already stored absorbs the new data through mergeFrom and keeps
                // its list position; only a new person is appended and marks the list changed.
                int idx = this.authPersons.indexOf(person);
                if (idx <= -1 || idx >= this.authPersons.size()) {
                    this.authPersons.add(person);
                    changed = true;
                } else {
                    ((ClientProfile) this.authPersons.get(idx)).mergeFrom(person);
                }
            }
        }
        // The notification is sent after the synchronized block ends, so observers that read
        // authPersons again do not run while this thread still holds its lock.
        if (changed) {
            notifyObservers(OrderField.AuthPersons);
        }
    }

    /**
     * Ignores the call when stockCode or info.code is empty. When stockCode is empty the check
     * stops early and info is never read; otherwise info must be non-null. No observer is notified
     * either way.
     */
    public final void putSymbolInfo(String stockCode, AccountSummary info) {
        synchronized (this.symbolInfos) {
            if (!(TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(info.code))) {
                if (this.symbolInfos.containsKey(stockCode)) {
                    ((AccountSummary) this.symbolInfos.get(stockCode)).mergeFrom(info);
                } else {
                    this.symbolInfos.put(stockCode, info);
                }
            }
        }
    }

    /**
     * Optionally removes a set of existing holdings, then adds or merges each fresh holding. For
     * example, with marketNo "X", marketReset true and futureFlag false, only non-futures holdings
     * whose accountId is "X" are removed; futures holdings of "X" and all holdings of other
     * accounts stay. An empty marketNo widens the reset to every account with the matching futures
     * status.
     */
    public final void replaceStockHoldings(ArrayList<StockPosition> freshHoldingList, String marketNo, boolean marketReset, boolean futureFlag) {
        boolean changed = false;
        synchronized (this.stockHoldings) {
            if (marketReset) {
                if (this.stockHoldings.size() > 0) {
                    ArrayList removeList = new ArrayList();
                    Iterator iterator = this.stockHoldings.iterator();
                    while (iterator.hasNext()) {
                        StockPosition p = (StockPosition) iterator.next();
                        // A holding counts as futures when its exchange equals the FUTURES
                        // exchange code cast to short; the reset removes only holdings whose
                        // futures status equals futureFlag.
                        boolean fut = p.exchange == ((short) Exchange.FUTURES.code);
                        boolean valid = true;
                        if (TextUtils.isEmpty(marketNo) || marketNo.equals(p.accountId)) {
                            if (futureFlag != fut) {
                                valid = false;
                            }
                            if (valid) {
                                removeList.add(p);
                            }
                        }
                    }
                    if (removeList.size() > 0) {
                        // Each removal goes through remove(Object), which drops the first element
                        // equal to the collected one.
                        Iterator removeIterator = removeList.iterator();
                        while (removeIterator.hasNext()) {
                            this.stockHoldings.remove((StockPosition) removeIterator.next());
                        }
                        changed = true;
                    }
                }
            }
            if (freshHoldingList.size() > 0) {
                Iterator freshIterator = freshHoldingList.iterator();
                while (freshIterator.hasNext()) {
                    StockPosition freshHolding = (StockPosition) freshIterator.next();
                    // Null holdings and those without a valid positionKey are skipped, the same
                    // rule upsertStockHolding applies, so every stored holding keeps a valid key.
                    if (!(freshHolding == null || freshHolding.positionKey == null || !freshHolding.positionKey.isValid())) {
                        int idx = this.stockHoldings.indexOf(freshHolding);
                        if (idx < 0 || idx >= this.stockHoldings.size()) {
                            this.stockHoldings.add(freshHolding);
                            changed = true;
                        } else {
                            ((StockPosition) this.stockHoldings.get(idx)).applyChanges(freshHolding);
                        }
                    }
                }
            }
        }
        if (changed) {
            notifyObservers(OrderField.StockHoldings);
        }
    }

    /**
     * Empties every list and both maps, and each clear method notifies its own OrderField only if
     * that collection held something. Clients and right subscriptions are cleared inline, and
     * revision is not touched.
     */
    public final void clearAll() {
        boolean changed = false;
        synchronized (this.clients) {
            if (this.clients.size() > 0) {
                this.clients.clear();
                changed = true;
            }
        }
        if (changed) {
            notifyObservers(OrderField.Clients);
        }
        // The three clearOrders calls select orders, futuresOrders and stockOptionsOrders in turn,
        // because each call clears exactly one list.
        clearCustomers();
        clearAuthPersons();
        clearOrders(false, false);
        clearOrders(true, false);
        clearOrders(false, true);
        // Despite the narrow name, this call clears all stock holdings, and removeNullAccountGroup
        // clears all account groups without any notification.
        removeUnnamedHoldings();
        removeNullAccountGroup();
        clearPendingTransactions();
        // removeSymbolInfo touches auto portfolios only when symbolInfos is non-empty, so the
        // separate removeAutoPortfolios call clears them even when no symbol info was stored.
        removeSymbolInfo(null);
        removeAutoPortfolios(null);
        removeBankAccounts(null);
        clearStockStatements();
        clearCashStatements();
        clearTradeBooks();
        // Right subscriptions have no clear method of their own; they are emptied here and
        // reported under the EvnoTra field.
        ArrayList arrayList = this.rightSubscriptions;
        boolean flag = false;
        synchronized (arrayList) {
            if (arrayList.size() > 0) {
                this.rightSubscriptions.clear();
                flag = true;
            }
        }
        if (flag) {
            notifyObservers(OrderField.EvnoTra);
        }
        // null resets the date to the CompatUtils.epochDate() value.
        setLastQueryDate(null);
    }

    /**
     * An empty code removes all symbol info and all auto portfolios; otherwise only the given
     * code's entry and its portfolios go. Nothing happens when the map is empty or lacks the code.
     * removeAutoPortfolios is called while symbolInfos is locked, so the locks are taken in the
     * order symbolInfos, then autoPortfolios.
     */
    public final void removeSymbolInfo(String stockCode) {
        synchronized (this.symbolInfos) {
            if (this.symbolInfos.size() > 0) {
                // auto portfolios are dropped together with their symbol info
                if (TextUtils.isEmpty(stockCode)) {
                    removeAutoPortfolios(null);
                    this.symbolInfos.clear();
                } else if (this.symbolInfos.containsKey(stockCode)) {
                    removeAutoPortfolios(stockCode);
                    this.symbolInfos.remove(stockCode);
                }
            }
        }
    }

    /**
     * Creates the single instance on first use under the class lock, so concurrent first callers
     * still share one object.
     */
    public static synchronized TradingDataCache getInstance() {
        TradingDataCache tradingDataCache;
        synchronized (TradingDataCache.class) {
            if (instance == null) {
                instance = new TradingDataCache();
            }
            tradingDataCache = instance;
        }
        return tradingDataCache;
    }

    /**
     * futureFlag takes precedence: with both flags true, the futures list is cleared and stock
     * options orders stay. With both false, the plain orders list is used.
     */
    public final void clearOrders(boolean futureFlag, boolean warrentsFlag) {
        // futures and stock options orders are kept in their own lists
        ArrayList list = this.orders;
        if (futureFlag) {
            list = this.futuresOrders;
        } else if (warrentsFlag) {
            list = this.stockOptionsOrders;
        }
        boolean changed = false;
        synchronized (list) {
            if (list.size() > 0) {
                list.clear();
                changed = true;
            }
        }
        if (changed) {
            // The notified field follows the same precedence as the list choice, so observers hear
            // about exactly the list that was emptied.
            OrderField f = OrderField.Orders;
            if (futureFlag) {
                f = OrderField.FuturesOrders;
            } else if (warrentsFlag) {
                f = OrderField.StockOptionsOrders;
            }
            notifyObservers(f);
        }
    }

    /**
     * Removes every pending transaction for all clients; use replacePendingTransactions with a
     * clientId to clear just one client's entries.
     */
    public final void clearPendingTransactions() {
        boolean changed = false;
        synchronized (this.pendingTransactions) {
            if (this.pendingTransactions.size() > 0) {
                this.pendingTransactions.clear();
                changed = true;
            }
        }
        if (changed) {
            notifyObservers(OrderField.PendingTransactions);
        }
    }

    /**
     * Because TextUtils.isEmpty(null) is true, any non-empty holdings list is cleared in full and
     * StockHoldings is notified.
     */
    public final void removeUnnamedHoldings() {
        boolean changed = false;
        synchronized (this.stockHoldings) {
            if (this.stockHoldings.size() > 0) {
                if (TextUtils.isEmpty(null)) {
                    this.stockHoldings.clear();
                    changed = true;
                } else {
                    ArrayList removeList = new ArrayList();
                    Iterator iterator = this.stockHoldings.iterator();
                    while (iterator.hasNext()) {
                        StockPosition holding = (StockPosition) iterator.next();
                        if (holding.accountId.equals(null)) {
                            removeList.add(holding);
                        }
                    }
                    if (removeList.size() > 0) {
                        Iterator removeIterator = removeList.iterator();
                        while (removeIterator.hasNext()) {
                            this.stockHoldings.remove((StockPosition) removeIterator.next());
                        }
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            notifyObservers(OrderField.StockHoldings);
        }
    }

    /**
     * Empties the stock statement list and notifies StockStatements only when it held entries.
     */
    public final void clearStockStatements() {
        boolean changed = false;
        synchronized (this.stockStatements) {
            if (this.stockStatements.size() > 0) {
                this.stockStatements.clear();
                changed = true;
            }
        }
        if (changed) {
            notifyObservers(OrderField.StockStatements);
        }
    }

    /**
     * Empties every trade book; getOrCreateTradeBook will then return null for each lookup unless
     * asked to create.
     */
    public final void clearTradeBooks() {
        boolean changed = false;
        synchronized (this.tradeBooks) {
            if (this.tradeBooks.size() > 0) {
                this.tradeBooks.clear();
                changed = true;
            }
        }
        if (changed) {
            notifyObservers(OrderField.TradeBooks);
        }
    }

    /**
     * Returns null for an empty type, otherwise a new list, possibly empty, of portfolios whose
     * key is valid and whose code equals type. This filter checks key validity, while
     * removeAutoPortfolios selects by hasPosition.
     */
    public final ArrayList getAutoPortfolios(String type) {
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        ArrayList list = new ArrayList();
        synchronized (this.autoPortfolios) {
            Iterator iterator = this.autoPortfolios.iterator();
            while (iterator.hasNext()) {
                Position p = (Position) iterator.next();
                if (!(p.key == null || !p.key.isValid() || !type.equals(p.code))) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /**
     * Never returns null: an empty custId gives an empty list. Bank accounts flagged as temporary
     * records are left out even when their code matches.
     */
    public final ArrayList getActiveBankAccounts(String custId) {
        ArrayList list = new ArrayList();
        if (!TextUtils.isEmpty(custId)) {
            synchronized (this.bankAccounts) {
                Iterator iterator = this.bankAccounts.iterator();
                while (iterator.hasNext()) {
                    BankAccount b = (BankAccount) iterator.next();
                    if (custId.equals(b.code) && !b.isTempRecord) {
                        list.add(b);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns the Account stored for marketNo. When none exists and aptype is true, a new Account
     * is created and stored first; otherwise the result is null. No observer is notified when a
     * group is created.
     */
    public final Account getAccountGroup(String marketNo, boolean aptype) {
        if (TextUtils.isEmpty(marketNo)) {
            return null;
        }
        synchronized (this.accountGroups) {
            if (!this.accountGroups.containsKey(marketNo) && aptype) {
                this.accountGroups.put(marketNo, new Account(marketNo));
            }
            Account account = null;
            if (this.accountGroups.containsKey(marketNo)) {
                account = (Account) this.accountGroups.get(marketNo);
            }
            return account;
        }
    }

    /**
     * Finds or, when aptype allows, creates the account group for marketNo, then passes rctp and
     * aptype on to that Account's getBalance. Either id empty, or a missing group with aptype
     * false, returns null.
     */
    public final CurrencyBalance getAccountSubGroup(String marketNo, String rctp, boolean aptype) {
        if (TextUtils.isEmpty(marketNo) || TextUtils.isEmpty(rctp)) {
            return null;
        }
        synchronized (this.accountGroups) {
            if (!this.accountGroups.containsKey(marketNo) && aptype) {
                this.accountGroups.put(marketNo, new Account(marketNo));
            }
            if (this.accountGroups.containsKey(marketNo)) {
                return ((Account) this.accountGroups.get(marketNo)).getBalance(rctp, aptype);
            }
            return null;
        }
    }

    /**
     * Returns the stored client equal to a fresh TradingAccount(clientId). If none exists, that
     * fresh object is stored and returned only when createFlag is set, with a Clients
     * notification; otherwise the result is null.
     */
    public final TradingAccount getOrCreateClient(String clientId, boolean createFlag) {
        TradingAccount account = null;
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }
        // This new object serves as the lookup probe and, when created, becomes the stored entry
        // itself, so a later lookup returns this same instance.
        TradingAccount c = new TradingAccount(clientId);
        boolean changed = false;
        synchronized (this.clients) {
            int pos = this.clients.indexOf(c);
            if (pos <= -1 || pos >= this.clients.size()) {
                if (createFlag) {
                    this.clients.add(c);
                    account = c;
                    changed = true;
                }
            } else {
                account = (TradingAccount) this.clients.get(pos);
            }
        }
        if (changed) {
            notifyObservers(OrderField.Clients);
        }
        return account;
    }

    /**
     * Unlike getOrCreateClient there is no create flag: any non-empty cid yields a stored
     * JointHolder, newly added with a Customers notification when it was missing.
     */
    public final JointHolder getOrCreateCustomer(String cid) {
        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        JointHolder jointHolder = new JointHolder(cid);
        boolean changed = false;
        synchronized (this.customers) {
            int pos = this.customers.indexOf(jointHolder);
            if (pos <= -1 || pos >= this.customers.size()) {
                this.customers.add(jointHolder);
                changed = true;
            } else {
                jointHolder = (JointHolder) this.customers.get(pos);
            }
        }
        if (changed) {
            notifyObservers(OrderField.Customers);
        }
        return jointHolder;
    }

    /**
     * Looks up an order by id in the list the flags select, with futureFlag taking precedence. A
     * missing order is appended at the end only when createFlag is set, unlike upsertOrder, which
     * inserts at the front. An empty ordId, or a miss without createFlag, returns null.
     */
    public final Order3 getOrCreateOrder(String ordId, boolean createFlag, boolean futureFlag, boolean warrentsFlag) {
        Order3 order = null;
        if (!TextUtils.isEmpty(ordId)) {
            Order3 q = new Order3(ordId);
            boolean changed = false;
            ArrayList targetList = this.orders;
            if (futureFlag) {
                targetList = this.futuresOrders;
            } else if (warrentsFlag) {
                targetList = this.stockOptionsOrders;
            }
            synchronized (targetList) {
                int pos = targetList.indexOf(q);
                if (pos <= -1 || pos >= targetList.size()) {
                    if (createFlag) {
                        targetList.add(q);
                        changed = true;
                        order = q;
                    }
                } else {
                    order = (Order3) targetList.get(pos);
                }
            }
            if (changed) {
                OrderField f = OrderField.Orders;
                if (futureFlag) {
                    f = OrderField.FuturesOrders;
                } else if (warrentsFlag) {
                    f = OrderField.StockOptionsOrders;
                }
                notifyObservers(f);
            }
        }
        return order;
    }

    /**
     * Copies each order's code in stored list order into a new list; the list is empty, never
     * null, when no orders exist.
     */
    public final ArrayList getOrderRefNums(boolean futureFlag, boolean warrentsFlag) {
        ArrayList list = new ArrayList();
        ArrayList targetList = this.orders;
        if (futureFlag) {
            targetList = this.futuresOrders;
        } else if (warrentsFlag) {
            targetList = this.stockOptionsOrders;
        }
        synchronized (targetList) {
            Iterator iterator = targetList.iterator();
            while (iterator.hasNext()) {
                list.add(((Order3) iterator.next()).code);
            }
        }
        return list;
    }

    /**
     * Returns null for an empty clientId; otherwise a new list of this client's transactions,
     * keeping only those that report isComplete at the time of the call.
     */
    public final ArrayList getPendingTransactions(String clientId) {
        if (TextUtils.isEmpty(clientId)) {
            return null;
        }
        ArrayList result = new ArrayList();
        synchronized (this.pendingTransactions) {
            Iterator iterator = this.pendingTransactions.iterator();
            while (iterator.hasNext()) {
                Transaction t = (Transaction) iterator.next();
                if (t.isComplete() && !TextUtils.isEmpty(t.clientId) && clientId.equals(t.clientId)) {
                    result.add(t);
                }
            }
        }
        return result;
    }

    /**
     * Collects distinct stock codes of entitlements whose code equals accountId, in first-seen
     * order. For example, entries (A,S1), (A,S2), (A,S1), (B,S3) with accountId A give [S1, S2].
     * An empty accountId gives an empty list, never null.
     */
    public final ArrayList getSubscriptionCodes(String accountId) {
        ArrayList list = new ArrayList();
        synchronized (this.rightSubscriptions) {
            Iterator iterator = this.rightSubscriptions.iterator();
            while (iterator.hasNext()) {
                Entitlement e = (Entitlement) iterator.next();
                if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(e.code) && e.code.equals(accountId) && !TextUtils.isEmpty(e.stockCode) && !list.contains(e.stockCode)) {
                    list.add(e.stockCode);
                }
            }
        }
        return list;
    }

    /**
     * Returns null both for an empty accountId and when no entitlement matches, so callers must
     * null-check even a valid id; otherwise returns the matching entitlements in stored order.
     */
    public final ArrayList getRightSubscriptions(String accountId) {
        if (TextUtils.isEmpty(accountId)) {
            return null;
        }
        ArrayList list = null;
        synchronized (this.rightSubscriptions) {
            Iterator iterator = this.rightSubscriptions.iterator();
            while (iterator.hasNext()) {
                Entitlement e = (Entitlement) iterator.next();
                if (e.code.equals(accountId)) {
                    if (list == null) {
                        list = new ArrayList();
                    }
                    list.add(e);
                }
            }
        }
        return list;
    }

    /**
     * Looks up a holding by account, stock code and market. A missing one is appended only when
     * create is set, with a StockHoldings notification.
     */
    public final StockPosition getOrCreateStockHolding(String accountId, String stockCode, String marketNo, boolean create) {
        // marketNo may be null but not an empty string. For example, ("A", "S", null) is looked up
        // normally, while ("A", "S", "") returns null at once.
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(stockCode) || (marketNo != null && marketNo.length() == 0)) {
            return null;
        }
        StockPosition stockHolding = null;
        StockPosition holding = new StockPosition(accountId, stockCode, marketNo);
        boolean changed = false;
        synchronized (this.stockHoldings) {
            int pos = this.stockHoldings.indexOf(holding);
            if (pos <= -1 || pos >= this.stockHoldings.size()) {
                if (create) {
                    this.stockHoldings.add(holding);
                    changed = true;
                    stockHolding = holding;
                }
            } else {
                stockHolding = (StockPosition) this.stockHoldings.get(pos);
            }
        }
        if (changed) {
            notifyObservers(OrderField.StockHoldings);
        }
        return stockHolding;
    }

    /**
     * The key's first, second and third parts become accountId, stockCode and marketNo, so a key
     * with a null third part still reaches a lookup.
     */
    public final StockPosition getStockHoldingFor(OptionalKey key, boolean create) {
        if (key == null) {
            return null;
        }
        return getOrCreateStockHolding(key.first, key.second, key.third, create);
    }

    /**
     * Returns the positionKey of each holding owned by holderId, not the holdings themselves.
     * Holdings without a valid key are skipped, the result is empty when nothing matches, and it
     * is null for an empty holderId.
     */
    public final ArrayList getHoldingInfos(String holderId) {
        if (holderId == null || holderId.length() == 0) {
            return null;
        }
        ArrayList list = new ArrayList();
        synchronized (this.stockHoldings) {
            Iterator iterator = this.stockHoldings.iterator();
            while (iterator.hasNext()) {
                StockPosition holding = (StockPosition) iterator.next();
                if (!(holding.positionKey == null || !holding.positionKey.isValid() || !holding.accountId.equals(holderId))) {
                    list.add(holding.positionKey);
                }
            }
        }
        return list;
    }

    /**
     * Returns null when code is empty and also when no holding has that accountId, so an empty
     * result is never returned as an empty list.
     */
    public final ArrayList getStockHoldings(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        ArrayList result = null;
        synchronized (this.stockHoldings) {
            Iterator iterator = this.stockHoldings.iterator();
            while (iterator.hasNext()) {
                StockPosition p = (StockPosition) iterator.next();
                if (p.accountId.equals(code)) {
                    if (result == null) {
                        result = new ArrayList();
                    }
                    result.add(p);
                }
            }
        }
        return result;
    }

    /**
     * An empty custId matches every statement, so the result then holds the distinct stock codes
     * across all customers; empty stock codes are always skipped.
     */
    public final ArrayList getStatementSymbols(String custId) {
        ArrayList list = new ArrayList();
        synchronized (this.stockStatements) {
            Iterator iterator = this.stockStatements.iterator();
            while (iterator.hasNext()) {
                TradeRecord r = (TradeRecord) iterator.next();
                if ((TextUtils.isEmpty(custId) || custId.equals(r.clientId)) && !(TextUtils.isEmpty(r.stockCode) || list.contains(r.stockCode))) {
                    list.add(r.stockCode);
                }
            }
        }
        return list;
    }

    /**
     * Looks up or creates a trade book keyed by account, market and owner flag. Unlike the other
     * get-or-create methods, adding here sends no notification.
     */
    public final Balance getOrCreateTradeBook(String accountId, String marketNo, boolean ownerFlag, boolean create) {
        if (TextUtils.isEmpty(accountId) || TextUtils.isEmpty(marketNo)) {
            return null;
        }
        Balance tradeBook = null;
        Balance t = new Balance(accountId, marketNo, ownerFlag);
        synchronized (this.tradeBooks) {
            int pos = this.tradeBooks.indexOf(t);
            if (pos <= -1 || pos >= this.tradeBooks.size()) {
                if (create) {
                    this.tradeBooks.add(t);
                    tradeBook = t;
                }
            } else {
                tradeBook = (Balance) this.tradeBooks.get(pos);
            }
        }
        return tradeBook;
    }

    /**
     * Returns the keys of trade books owned by accountId whose key isComplete; null for an empty
     * accountId, otherwise a possibly empty list.
     */
    public final ArrayList getTradeBookInfos(String accountId) {
        if (accountId == null || accountId.length() == 0) {
            return null;
        }
        ArrayList list = new ArrayList();
        synchronized (this.tradeBooks) {
            Iterator iterator = this.tradeBooks.iterator();
            while (iterator.hasNext()) {
                Balance t = (Balance) iterator.next();
                if (!(t.key == null || !t.key.isComplete() || !t.code.equals(accountId))) {
                    list.add(t.key);
                }
            }
        }
        return list;
    }

    /**
     * Builds a probe Order3 from the id and tests contains, so the answer depends on Order3
     * equality and the list the flags select; an empty id is always false.
     */
    public final boolean hasOrder(String ordId, boolean futureFlag, boolean warrentsFlag) {
        boolean result = false;
        if (!TextUtils.isEmpty(ordId)) {
            Order3 q = new Order3(ordId);
            ArrayList targetList = this.orders;
            if (futureFlag) {
                targetList = this.futuresOrders;
            } else if (warrentsFlag) {
                targetList = this.stockOptionsOrders;
            }
            synchronized (targetList) {
                result = targetList.contains(q);
            }
        }
        return result;
    }

    /**
     * Null stands for the epoch date from CompatUtils.epochDate. Observers get
     * LastQueryAutoPortfolio only when the stored time actually changes, so setting the same date
     * twice notifies once.
     */
    public final void setLastQueryDate(Date value) {
        value = value == null ? CompatUtils.epochDate() : value;
        if (!this.lastQueryDate.equals(value)) {
            // Copying the milliseconds keeps the field's Date object and avoids storing the
            // caller's Date, so later changes to the argument do not leak into the cache.
            this.lastQueryDate.setTime(value.getTime());
            notifyObservers(OrderField.LastQueryAutoPortfolio);
        }
    }

    /**
     * Skips null or invalid entries, merges those already stored and appends new ones; only an
     * append triggers the BankAccounts notification. An empty input changes nothing.
     */
    public final void updateBankAccounts(ArrayList<BankAccount> input) {
        boolean changed = false;
        synchronized (this.bankAccounts) {
            if (input.size() > 0) {
                Iterator iterator = input.iterator();
                while (iterator.hasNext()) {
                    BankAccount q = (BankAccount) iterator.next();
                    if (!(q == null || !q.isValid())) {
                        int pos = this.bankAccounts.indexOf(q);
                        if (pos <= -1 || pos >= this.bankAccounts.size()) {
                            this.bankAccounts.add(q);
                            changed = true;
                        } else {
                            ((BankAccount) this.bankAccounts.get(pos)).mergeFrom(q);
                        }
                    }
                }
            }
        }
        if (changed) {
            notifyObservers(OrderField.BankAccounts);
        }
    }

    /**
     * Finds the order in the list the flags select. A known order is merged without notification;
     * a new one is inserted at index 0, so the most recently added order comes first.
     */
    public final void upsertOrder(Order3 order, boolean futureFlag, boolean warrentsFlag) {
        boolean changed = false;
        ArrayList targetList = this.orders;
        if (futureFlag) {
            targetList = this.futuresOrders;
        } else if (warrentsFlag) {
            targetList = this.stockOptionsOrders;
        }
        synchronized (targetList) {
            int pos = targetList.indexOf(order);
            if (pos <= -1 || pos >= targetList.size()) {
                targetList.add(0, order);
                changed = true;
            } else {
                ((Order3) targetList.get(pos)).merge(order);
            }
        }
        if (changed) {
            OrderField f = OrderField.Orders;
            if (futureFlag) {
                f = OrderField.FuturesOrders;
            } else if (warrentsFlag) {
                f = OrderField.StockOptionsOrders;
            }
            notifyObservers(f);
        }
    }

    /**
     * With resetFlag, the selected list is emptied first; then each non-null fresh order is merged
     * or inserted at index 0. Inserting one by one reverses new orders: fresh [A, B, C] into an
     * empty list ends as [C, B, A]. One notification covers both the reset and the additions.
     */
    public final void replaceOrders(ArrayList<Order3> freshOrderList, boolean resetFlag, boolean futureFlag, boolean warrentsFlag) {
        boolean changed = false;
        ArrayList targetList = this.orders;
        if (futureFlag) {
            targetList = this.futuresOrders;
        } else if (warrentsFlag) {
            targetList = this.stockOptionsOrders;
        }
        synchronized (targetList) {
            // Clearing inside the same lock as the refill means readers never see the list half
            // replaced.
            if (resetFlag && targetList.size() > 0) {
                targetList.clear();
                changed = true;
            }
            if (freshOrderList.size() > 0) {
                Iterator iterator = freshOrderList.iterator();
                while (iterator.hasNext()) {
                    Order3 q = (Order3) iterator.next();
                    if (q != null) {
                        int pos = targetList.indexOf(q);
                        if (pos <= -1 || pos >= targetList.size()) {
                            targetList.add(0, q);
                            changed = true;
                        } else {
                            ((Order3) targetList.get(pos)).merge(q);
                        }
                    }
                }
            }
        }
        if (changed) {
            OrderField f = OrderField.Orders;
            if (futureFlag) {
                f = OrderField.FuturesOrders;
            } else if (warrentsFlag) {
                f = OrderField.StockOptionsOrders;
            }
            notifyObservers(f);
        }
    }

    /**
     * Transactions that are not complete are ignored, so only complete ones are ever added here; a
     * stored equal transaction absorbs the update through merge without notification. trans must
     * be non-null.
     */
    public final void upsertPendingTransaction(Transaction trans) {
        boolean changed = false;
        synchronized (this.pendingTransactions) {
            if (trans.isComplete()) {
                int pos = this.pendingTransactions.indexOf(trans);
                if (pos <= -1 || pos >= this.pendingTransactions.size()) {
                    this.pendingTransactions.add(trans);
                    changed = true;
                } else {
                    ((Transaction) this.pendingTransactions.get(pos)).merge(trans);
                }
            }
        }
        if (changed) {
            notifyObservers(OrderField.PendingTransactions);
        }
    }

    /**
     * Replaces one client's pending transactions, or all of them when clientId is empty, then adds
     * or merges each complete fresh one. For example, with entries for clients 1 and 2, clientId 1
     * and a fresh list holding one new complete transaction for client 1, the old client 1 entries
     * are removed, the new one is appended, client 2 is kept, and one notification follows.
     */
    public final void replacePendingTransactions(String clientId, ArrayList<Transaction> freshList) {
        boolean changed = false;
        synchronized (this.pendingTransactions) {
            if (this.pendingTransactions.size() > 0) {
                if (TextUtils.isEmpty(clientId)) {
                    this.pendingTransactions.clear();
                    changed = true;
                } else {
                    ArrayList removeList = new ArrayList();
                    Iterator iterator = this.pendingTransactions.iterator();
                    while (iterator.hasNext()) {
                        Transaction t = (Transaction) iterator.next();
                        if (!TextUtils.isEmpty(t.clientId) && clientId.equals(t.clientId)) {
                            removeList.add(t);
                        }
                    }
                    if (removeList.size() > 0) {
                        Iterator removeIterator = removeList.iterator();
                        while (removeIterator.hasNext()) {
                            this.pendingTransactions.remove((Transaction) removeIterator.next());
                            changed = true;
                        }
                    }
                }
            }
            // Null and incomplete fresh transactions are dropped, the same rule
            // upsertPendingTransaction applies.
            if (freshList.size() > 0) {
                Iterator freshIterator = freshList.iterator();
                while (freshIterator.hasNext()) {
                    Transaction freshTransaction = (Transaction) freshIterator.next();
                    if (!(freshTransaction == null || !freshTransaction.isComplete())) {
                        int pos = this.pendingTransactions.indexOf(freshTransaction);
                        if (pos <= -1 || pos >= this.pendingTransactions.size()) {
                            this.pendingTransactions.add(freshTransaction);
                            changed = true;
                        } else {
                            ((Transaction) this.pendingTransactions.get(pos)).merge(freshTransaction);
                        }
                    }
                }
            }
        }
        if (changed) {
            notifyObservers(OrderField.PendingTransactions);
        }
    }

    /**
     * Single-item form of the merge step in replaceStockHoldings: holdings without a valid
     * positionKey are ignored, a stored equal holding gets applyChanges, and a new one is appended
     * with a notification.
     */
    public final void upsertStockHolding(StockPosition holding) {
        boolean changed = false;
        synchronized (this.stockHoldings) {
            if (!(holding.positionKey == null || !holding.positionKey.isValid())) {
                int pos = this.stockHoldings.indexOf(holding);
                if (pos < 0 || pos >= this.stockHoldings.size()) {
                    this.stockHoldings.add(holding);
                    changed = true;
                } else {
                    ((StockPosition) this.stockHoldings.get(pos)).applyChanges(holding);
                }
            }
        }
        if (changed) {
            notifyObservers(OrderField.StockHoldings);
        }
    }

    /**
     * Empties every auth person; upsertAuthPerson with cleanup and an empty label has the same
     * effect before it adds its person.
     */
    public final void clearAuthPersons() {
        boolean changed = false;
        synchronized (this.authPersons) {
            if (this.authPersons.size() > 0) {
                this.authPersons.clear();
                changed = true;
            }
        }
        if (changed) {
            notifyObservers(OrderField.AuthPersons);
        }
    }

    /**
     * An empty code clears all auto portfolios. Otherwise only non-null entries that report
     * hasPosition and whose code equals the given code are removed, so entries without a position
     * survive a targeted removal.
     */
    public final void removeAutoPortfolios(String code) {
        boolean changed = false;
        synchronized (this.autoPortfolios) {
            if (this.autoPortfolios.size() > 0) {
                if (TextUtils.isEmpty(code)) {
                    this.autoPortfolios.clear();
                    changed = true;
                } else {
                    ArrayList removeList = new ArrayList();
                    Iterator iterator = this.autoPortfolios.iterator();
                    while (iterator.hasNext()) {
                        Position p = (Position) iterator.next();
                        if (!(p == null || !p.hasPosition() || !p.code.equals(code))) {
                            removeList.add(p);
                        }
                    }
                    if (removeList.size() > 0) {
                        this.autoPortfolios.removeAll(removeList);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            notifyObservers(OrderField.AutoPortfolios);
        }
    }

    /**
     * An empty custId clears every bank account, temporary records included; otherwise only
     * accounts whose code equals custId are removed. The boxed Boolean flag behaves exactly like a
     * primitive here.
     */
    public final void removeBankAccounts(String custId) {
        Boolean changed = Boolean.FALSE;
        synchronized (this.bankAccounts) {
            if (this.bankAccounts.size() > 0) {
                if (TextUtils.isEmpty(custId)) {
                    this.bankAccounts.clear();
                    changed = Boolean.TRUE;
                } else {
                    ArrayList removeList = new ArrayList();
                    Iterator iterator = this.bankAccounts.iterator();
                    while (iterator.hasNext()) {
                        BankAccount b = (BankAccount) iterator.next();
                        if (b.code.equals(custId)) {
                            removeList.add(b);
                        }
                    }
                    if (removeList.size() > 0) {
                        Iterator removeIterator = removeList.iterator();
                        while (removeIterator.hasNext()) {
                            this.bankAccounts.remove((BankAccount) removeIterator.next());
                        }
                        changed = Boolean.TRUE;
                    }
                }
            }
        }
        if (changed.booleanValue()) {
            notifyObservers(OrderField.BankAccounts);
        }
    }

    /**
     * Since TextUtils.isEmpty(null) is true, any non-empty map of account groups is cleared in
     * full, and no observer is notified.
     */
    public final void removeNullAccountGroup() {
        synchronized (this.accountGroups) {
            if (this.accountGroups.size() > 0) {
                if (TextUtils.isEmpty(null)) {
                    this.accountGroups.clear();
                } else if (this.accountGroups.containsKey(null)) {
                    this.accountGroups.remove(null);
                }
            }
        }
    }

    /**
     * Empties the cash statement list and notifies CashStatements only when it held entries.
     */
    public final void clearCashStatements() {
        boolean changed = false;
        synchronized (this.cashStatements) {
            if (this.cashStatements.size() > 0) {
                this.cashStatements.clear();
                changed = true;
            }
        }
        if (changed) {
            notifyObservers(OrderField.CashStatements);
        }
    }

    /**
     * Empties the customer list; getOrCreateCustomer will then recreate each customer on its next
     * lookup.
     */
    public final void clearCustomers() {
        boolean changed = false;
        synchronized (this.customers) {
            if (this.customers.size() > 0) {
                this.customers.clear();
                changed = true;
            }
        }
        if (changed) {
            notifyObservers(OrderField.Customers);
        }
    }
}
