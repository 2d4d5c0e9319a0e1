/*
 * Turns JSON messages from a trading gateway session into updates of the app's shared stores, and
 * into result records for the pages that sent requests. dispatch is the single entry point: it
 * finds the pending request by the message's requestIndex, picks a handler by the ordinal of the
 * message type, then logs latency and releases the request slot. Handlers read the body and write
 * orders, trades, positions, cash, clients, products and session settings into orderStore,
 * quoteStore, accountStore and stateStore; direct field writes notify observers only when the
 * value actually changes. Most request replies are echoed to core.displayHelper with the request's
 * flags, ids and getServerTime. The static apply* helpers each map one body key onto one object,
 * so callers loop over every key of a body, and sofMode fixes which of the two sessions an
 * instance serves.
 */
package app.trade;

import androidx.fragment.app.EnumInts;

import android.support.v4.media.JsonUtils;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import app.base.ObserverRegistry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.order.StockPosition;
import app.order.Balance;
import app.order.BankAccount;
import app.order.Account;
import app.order.CurrencyBalance;
import app.order.Client;
import app.order.JointHolder;
import app.order.Order;
import app.order.OrderInstruction;
import app.order.Order3;
import app.order.TradingAccount;
import app.order.Transaction;

import app.model2.PageId;
import app.model2.PageMode;
import app.model2.OrderField;
import app.model2.MarketCode;
import app.model2.CountryCode;
import app.model2.Exchange;
import app.model2.OrderSide;
import app.model2.OrderStatus;

import app.res.BaseApplication;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.settings.AppSettings;
import app.util.AppHelper;
import app.util.ValueFormatter;
import app.util.QuoteField;
import app.util2.DataUtils;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.config2.LoginPrefs;
import app.model.Route;
import app.model.Timeline;
import app.model.Series;
import app.model.Spot;
import app.model.Sample;
import app.model.Range;
import app.message.OrderAction;
import app.message.MessageType;
import app.message.RawOrderStatus;
import app.message.InfoMessage;
import app.message2.Symbol;
import app.message2.MarketData;
import app.message2.Vector3;
import app.quote3.Quote2;
import app.quote3.Quote3;
import app.action.BaseRequest;
import app.action.OrderDetail;
import app.action.SimpleRecord;
import app.action.TransferInfo;
import model.ProductEntry;
import model.AlertRecord;
import model.ExchangeQuote;

/**
 * Dispatches G2FF/G2SOF messages.
 */
public final class MessageDispatcher extends TradeSession {

    /**
     * The application object, cast from BaseApplication.appContext. Its displayHelper receives
     * every request result this class publishes, and its pageHelper holds the price ladders
     * registered by registerPriceLadder and by the order-type setup in dispatch.
     */
    public final BaseApplication core = ((BaseApplication) BaseApplication.appContext);
    /**
     * Chooses which of the two sessions this instance serves. It decides the group id ("SI_G2SOF"
     * or "SI_G2FF"), the suffix added by applyAccountSuffix, which password, token and product
     * maps are written, and the pair of mode flags (!sofMode, sofMode) passed to quoteStore. It is
     * a boxed Boolean that conditions unbox, so a null value would throw on first use.
     */
    public final Boolean sofMode;

    /**
     * Creates a dispatcher for one session and makes sure a queue thread is running to feed it.
     */
    public MessageDispatcher(Boolean sofMode) {
        // the worker thread is named before the mode is assigned; the thread reads the mode, so it is set first
        this.sofMode = sofMode;
        Boolean initialMode = sofMode;

        // workerThread is an inherited field. A new QueueProcessThread is built only when none
        // exists or the previous one has reached TERMINATED, so a live thread is reused rather
        // than started twice.
        if (this.workerThread == null
                || this.workerThread.getState() == Thread.State.TERMINATED) {
            // The thread name depends only on the mode: "G2SOF" when sofMode is true, otherwise
            // "G2FFProcessThread".
            this.workerThread = new QueueProcessThread(this, initialMode ? "G2SOF" : "G2FFProcessThread");
            this.workerThread.start();
        }
    }

    /**
     * Applies one key of a product price body to a quote. An empty key or a null quote makes the
     * call a no-op, and keys without a case are ignored, so callers can pass every key of a body.
     * Fields assigned directly notify observers only when the stored value changes; the remaining
     * keys go through the quote's own setters, which decide their notifications.
     */
    public static void applyProductField(JSONObject body, String key, Quote2 dh) {
        if (TextUtils.isEmpty(key) || dh == null)
            return;

        switch (key) {
            // The raw floor is stored next to the value produced by dh.scale. TradeFloor is
            // announced only when the scaled value moves, so a raw change that scales to the same
            // number updates rawTradeFloor silently.
            case "priceFloor": {
                double rs = JsonUtils.getDouble(body, key);
                if (dh.rawTradeFloor != rs) {
                    dh.rawTradeFloor = rs;
                    double s = dh.scale(rs);

                    if (dh.tradeFloor != s) {
                        dh.tradeFloor = s;

                        dh.notifyChanged(OrderField.TradeFloor);
                    }
                }

                break;
            }
            // Same two-stage update as the floor: the raw value first, then the scaled value and
            // the TradeCeiling notification only when the scaled result differs from the stored
            // one.
            case "priceCeiling": {
                double rb = JsonUtils.getDouble(body, key);
                if (dh.rawTradeCeiling != rb) {
                    dh.rawTradeCeiling = rb;
                    double b = dh.scale(rb);

                    if (dh.tradeCeiling != b) {
                        dh.tradeCeiling = b;

                        dh.notifyChanged(OrderField.TradeCeiling);
                    }
                }

                break;
            }
            // openBalance is stored as the quote's open interest and announced as OpenInterest.
            case "openBalance": {
                long oi = JsonUtils.getLong(body, key);
                if (dh.openInterest != oi) {
                    dh.openInterest = oi;

                    dh.notifyChanged(OrderField.OpenInterest);
                }

                break;
            }
            // lastQty is kept in lastQty0 and announced with OrderField.LastQty0, only on change.
            case "lastQty": {
                long lastQty = JsonUtils.getLong(body, key);
                if (dh.lastQty0 != lastQty) {
                    dh.lastQty0 = lastQty;

                    dh.notifyChanged(OrderField.LastQty0);
                }

                break;
            }
            // low, high, last and open each go to one setter; last is passed to setNominal.
            case "low":
                dh.setLow(JsonUtils.getDouble(body, key));

                break;
            case "high":
                dh.setHigh(JsonUtils.getDouble(body, key));

                break;
            case "last":
                dh.setNominal(JsonUtils.getDouble(body, key));

                break;
            case "open":
                dh.setOpen(JsonUtils.getDouble(body, key));

                break;
            // The close key is passed to setPremium, not to a close setter; keep that mapping when
            // adding keys.
            case "close":
                dh.setPremium(JsonUtils.getDouble(body, key));

                break;
            // turnover is passed to setVolume.
            case "turnover":
                dh.setVolume(JsonUtils.getDouble(body, key));

                break;
        }
    }

    /**
     * Handles the reply to a request whose key is a SimpleRecord holding a user id in key and a
     * new value in value. On success for this session's user it stores the value as the session
     * password, raises the password-set flag once, mirrors it to the linked login when loginMode
     * is 2 and the linked id matches, and persists session prefs. A result entry is published
     * whether or not the request succeeded.
     */
    public final void handleCashTransferResult(InfoMessage msg, BaseRequest key) {
        if (msg == null)
            return;

        // Requests of any other type produce no stored change and no published result.
        if (!(key instanceof SimpleRecord))
            return;

        SimpleRecord data = (SimpleRecord) key;

        if (msg.isSuccess() && !TextUtils.isEmpty(data.key)) {
            // update secondary pwd
            MarketState mkt = orderStore;
            // Only a record whose key equals this session's user id updates the stored password; a
            // reply for any other id still reaches the publish step below.
            if (data.key.equals(sofMode ? mkt.g2sofUserId : mkt.g2ffUserId)) {
                if (sofMode) {
                    mkt.g2sofPassword = data.value;

                    // The flag goes from false to true once and is notified once; later successful
                    // changes leave it true without another notification.
                    if (!mkt.stockOptsPasswordSet) {
                        mkt.stockOptsPasswordSet = true;
                        mkt.notifyChanged(OrderField.IsSetStockOptsPassword);
                    }
                }
                else {
                    mkt.g2ffPassword = data.value;

                    if (!mkt.futuresPasswordSet) {
                        mkt.futuresPasswordSet = true;
                        mkt.notifyChanged(OrderField.IsSetFuturesPassword);
                    }
                }

                // In loginMode 2 each session also keeps a linked id and password; the linked
                // password is replaced only when the record's key equals that linked id.
                if (accountStore.loginMode == 2) {
                    if (sofMode) {
                        if (data.key.equals(mkt.linkStockOptsId))
                            mkt.linkStockOptsPw = data.value;
                    }
                    else if (data.key.equals(mkt.linkFuturesId))
                        mkt.linkFuturesPw = data.value;
                }

                // Persisting happens once, after all fields are written, so the saved prefs hold
                // the new password and its linked copy together.
                LoginPrefs.saveSessionPrefs();
            }
        }

        // The result carries the request's flags, the message type and the success state; ref1 to
        // ref3 echo clientId, comment and sessionId so the page can match the reply to its
        // request.
        ProductEntry value = new ProductEntry(data.flags, msg.type, msg.isSuccess());
        value.ref1 = data.clientId;
        value.ref2 = data.comment;
        value.ref3 = data.sessionId;
        // msg.code is published as text; code 0 becomes "0".
        value.requestCode = String.valueOf(msg.code);
        value.statusText = msg.detail.toString();
        value.serverDate = getServerTime();
        core.displayHelper.publish(value);
    }

    /**
     * Publishes the result of a product-list request as a ProductEntry which, besides the usual
     * echoed ids, carries the request's code and its name as label.
     */
    public final void handleProductListSnapshot(InfoMessage msg, BaseRequest key) {
        if (msg == null)
            return;

        if (msg.body != null && JsonUtils.hasEntries(msg.body)) {
            JSONArray clients = JsonUtils.getArray(msg.body, "productList");

            if (clients != null && clients.length() > 0) {
                JSONObject client;
                for (int i = 0; i < clients.length(); i++) {
                    try {
                        client = clients.getJSONObject(i);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        client = null;
                    }

                    if (client == null || !JsonUtils.hasEntries(client))
                        continue;

                    JsonUtils.getString(client, "productID");
                }
            }
        }

        // key is declared as BaseRequest, so this check only filters out a null key; without a
        // request nothing is published.
        if (key instanceof BaseRequest) {
            BaseRequest bcr = key;
            ProductEntry value = new ProductEntry(bcr.flags, msg.type, msg.isSuccess());
            value.code = bcr.code;
            value.ref1 = bcr.clientId;
            value.ref2 = bcr.comment;
            value.ref3 = bcr.sessionId;
            // The code is formatted with Locale.US so its digits stay ASCII whatever the device
            // locale; it gives the same text as String.valueOf used elsewhere.
            value.requestCode = String.format(Locale.US, "%d", msg.code);
            value.statusText = msg.detail.toString();
            value.label = bcr.name;
            value.serverDate = getServerTime();
            core.displayHelper.publish(value);
        }
    }

    /**
     * Applies a single transfer push to the pending-transaction cache. The body's transID becomes
     * the transaction number, every key is applied through applyTransferField to a new
     * Transaction, and upsertPendingTransaction stores the result.
     */
    public final void handleTransferList(InfoMessage msg) {
        if (msg == null)
            return;

        JSONObject body = msg.body;
        if (body == null || !JsonUtils.hasEntries(body))
            return;

        // transID is formatted as decimal text, so 1024 becomes "1024".
        String transNo = String.format("%d", JsonUtils.getInt(body, "transID"));
        if (TextUtils.isEmpty(transNo))
            return;

        TradingDataCache cache = quoteStore;

        if (!TextUtils.isEmpty(transNo)) {
            Transaction probe = new Transaction(transNo);
            synchronized (cache.pendingTransactions) {
                int index = cache.pendingTransactions.indexOf(probe);
                if (index > -1 && index < cache.pendingTransactions.size())
                    cache.pendingTransactions.get(index);
            }
        }

        // The record passed on is built from this message alone, not from the cached entry with
        // the same number.
        Transaction dh = new Transaction(transNo);
        Iterator<String> keys = body.keys();
        while (keys.hasNext())
            applyTransferField(body, keys.next(), dh);
        quoteStore.upsertPendingTransaction(dh);
    }

    /**
     * Handles a bank-list reply for the account named by the request. On success the cached bank
     * accounts for that account are removed and rebuilt from the bank array; the result is
     * published in every case.
     */
    public final void handleBankList(InfoMessage msg, BaseRequest key) {
        if (!(key instanceof BaseRequest))
            return;

        BaseRequest bcr = key;
        ProductEntry value = new ProductEntry(bcr.flags, msg.type, msg.isSuccess());
        value.label = bcr.name;
        value.ref1 = bcr.clientId;
        value.ref2 = bcr.comment;
        value.ref3 = bcr.sessionId;
        value.requestCode = String.valueOf(msg.code);
        value.statusText = msg.detail.toString();
        value.serverDate = getServerTime();
        if (msg.isSuccess() && msg.body != null && JsonUtils.hasEntries(msg.body)) {
            BankAccount ai;

            // The account id comes from the request's name, not from the body, so a request
            // without a name leaves the bank cache untouched.
            String accountID = value.label;
            int count1 = JsonUtils.getInt(msg.body, "count");
            JSONArray items1 = JsonUtils.getArray(msg.body, "bank");
            JSONObject item1;
            String bankId;
            ArrayList<BankAccount> bank1;
            TradingDataCache dataCache1 = quoteStore;
            Iterator<String> keys1;
            String key1;

            if (!TextUtils.isEmpty(accountID)) {
                // Removal happens before parsing, so the account loses its old banks even when the
                // array below is rejected.
                dataCache1.removeBankAccounts(accountID);
                bank1 = new ArrayList<>();
                // The array is used only when its length equals the count field; on a mismatch
                // bank1 stays empty and updateBankAccounts receives an empty list. Example: count
                // 3 with two entries leaves the account with no banks.
                if (items1 != null && items1.length() == count1) {
                    for (int i = 0; i < items1.length(); i++) {
                        try {
                            item1 = items1.getJSONObject(i);
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                            item1 = null;
                        }

                        if (item1 == null || !JsonUtils.hasEntries(item1))
                            continue;

                        bankId = JsonUtils.getString(item1, "bankID");

                        // Entries without bankID are skipped, since each BankAccount is keyed by
                        // the account id plus the bank id.
                        if (!TextUtils.isEmpty(bankId)) {
                            ai = new BankAccount(accountID, bankId);

                            keys1 = item1.keys();
                            while (keys1.hasNext()) {
                                key1 = keys1.next();

                                if (TextUtils.isEmpty(key1))
                                    continue;

                                switch (key1) {
                                    // The untrimmed name is kept in bankNameRaw and the trimmed
                                    // one goes through setBankName. The BankNameRaw notification
                                    // also fires when either value is null, so a missing name is
                                    // still announced.
                                    case "bankName": {
                                        String oldVal1 = JsonUtils.getString(item1, key1);
                                        if (ai.bankNameRaw == null || oldVal1 == null || !ai.bankNameRaw.equals(oldVal1)) {
                                            ai.bankNameRaw = oldVal1;
                                            ai.notifyChanged(OrderField.BankNameRaw);
                                        }
                                        ai.setBankName(JsonUtils.getTrimmedString(item1, key1));
                                        break;
                                    }
                                    case "bankAccNo": {
                                        ai.setAccountNo(JsonUtils.getString(item1, key1));
                                        break;
                                    }
                                    case "bankAccName": {
                                        ai.setAccountName(JsonUtils.getTrimmedString(item1, key1));
                                        break;
                                    }
                                    case "bankAddress": {
                                        ai.setAddress1(JsonUtils.getTrimmedString(item1, key1));
                                        break;
                                    }
                                }
                            }
                            bank1.add(ai);
                        }
                    }
                }
                // Called once with the whole list, so the cache receives all banks of the account
                // together.
                dataCache1.updateBankAccounts(bank1);
            }
        }
        // Published after the cache update, so a page reacting to the result already sees the new
        // bank list.
        core.displayHelper.publish(value);
    }

    /**
     * Publishes a product-list update result with exactly the same ProductEntry contents as
     * handleProductListSnapshot, including the request's code and name.
     */
    public final void handleProductListUpdate(InfoMessage msg, BaseRequest key) {
        if (msg == null)
            return;

        if (msg.body != null && JsonUtils.hasEntries(msg.body)) {
            JSONArray clients = JsonUtils.getArray(msg.body, "productList");

            if (clients != null && clients.length() > 0) {
                JSONObject client;
                for (int i = 0; i < clients.length(); i++) {
                    try {
                        client = clients.getJSONObject(i);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        client = null;
                    }

                    if (client == null || !JsonUtils.hasEntries(client))
                        continue;

                    JsonUtils.getString(client, "productID");
                }
            }
        }

        // key is typed BaseRequest, so only a null key stops publishing.
        if (key instanceof BaseRequest) {
            BaseRequest bcr = key;
            ProductEntry value = new ProductEntry(bcr.flags, msg.type, msg.isSuccess());
            value.code = bcr.code;
            value.ref1 = bcr.clientId;
            value.ref2 = bcr.comment;
            value.ref3 = bcr.sessionId;
            value.requestCode = String.format(Locale.US, "%d", msg.code);
            value.statusText = msg.detail.toString();
            value.label = bcr.name;
            value.serverDate = getServerTime();
            core.displayHelper.publish(value);
        }
    }

    /**
     * Appends one trade tick to a product's trade log. productID names the quote, seq gives the
     * tick's sequence number, and dealPrice, timeStamp and dealQty fill a Quote3 that is passed to
     * setTradeLogs.
     */
    public final void handleProductInfo(InfoMessage msg) {
        if (msg == null)
            return;

        if (msg.body == null || !JsonUtils.hasEntries(msg.body))
            return;

        String symbol = JsonUtils.getString(msg.body, "productID");

        int index = JsonUtils.getInt(msg.body, "seq");

        ArrayList<Quote3> quotes = new ArrayList<>();

        // A tick needs a product id and a positive seq; seq 0 or a missing product leaves the log
        // unchanged.
        if (!TextUtils.isEmpty(symbol) && index > 0) {
            // getSymbolInfo returns the quote and stamps it as a futures product if needed, so a
            // tick for a product seen for the first time still has a target.
            Quote2 h = getSymbolInfo(symbol);
            int firstIndex = h.firstIndex;
            // syncList asks setTradeLogs to resynchronise when the new seq does not directly
            // follow firstIndex. Example: with firstIndex 10 it is false for seq 11, true for seq
            // 12 (gap 2) and true for seq 9; with firstIndex 0 it is always false.
            boolean syncList = firstIndex > 0 && (index < firstIndex || index - firstIndex > 1);

            Quote3 dh = new Quote3(index);

            Iterator<String> keys = msg.body.keys();
            String key;

            while (keys.hasNext()) {
                key = keys.next();

                if (TextUtils.isEmpty(key))
                    continue;

                switch (key) {
                    // The raw price is stored and updatePrice derives the displayed price only
                    // when the raw value changes.
                    case "dealPrice": {
                        double price = JsonUtils.getDouble(msg.body, key);
                        if (dh.rawPrice != price) {
                            dh.rawPrice = price;

                            dh.updatePrice();
                        }
                        break;
                    }
                    case "timeStamp": {
                        // Unlike the other date fields, this one passes a fixed 8 where the others
                        // pass orderStore.timeZoneOffset.
                        dh.setTradeTime(JsonUtils.getDate(msg.body, key, 8, "yyyyMMdd-HHmmss"));
                        break;
                    }
                    // dealQty becomes the tick volume, notified only on change.
                    case "dealQty": {
                        long volume = JsonUtils.getLong(msg.body, key);
                        if (dh.volume != volume) {
                            dh.volume = volume;

                            dh.notifyChanged(OrderField.Volume);
                        }
                        break;
                    }
                }
            }

            // A one-element list: each tick reaches setTradeLogs on its own, with false as the
            // last argument.
            quotes.add(dh);
            h.setTradeLogs(quotes, syncList, false);
        }
    }

    /**
     * Builds the product catalog for the HK market from a product list. Each product's type
     * letter, through EnumInts.ordinal, chooses one of three paths: a strike slot in a timeline
     * series, an entry on an exchange route, or a spread tag or reset on a route and its timeline.
     * Route entries and strike slots also gain an indexed Symbol and an entry in productAliases.
     */
    public final void handleProductCatalog(InfoMessage msg) {
        if (msg == null)
            return;

        if (!msg.isSuccess())
            return;

        JSONObject body = msg.body;
        if (body == null || !JsonUtils.hasEntries(body))
            return;

        // The account number gets the session suffix; an empty account or a missing product array
        // ends processing with nothing changed.
        String accNo = applyAccountSuffix(JsonUtils.getString(body, "accNo"));
        JSONArray list = JsonUtils.getArray(body, "product");
        if (TextUtils.isEmpty(accNo) || list == null)
            return;

        JSONObject jObj;
        for (int i = 0; i < list.length(); i++) {
            try {
                jObj = list.getJSONObject(i);
            }
            catch (JSONException e) {
                e.printStackTrace();
                jObj = null;
            }

            if (jObj == null || !JsonUtils.hasEntries(jObj))
                continue;

            String productId = JsonUtils.getString(jObj, "productID");
            short commodityCode = JsonUtils.getShort(jObj, "commodityCode");
            short marketCode = JsonUtils.getShort(jObj, "marketCode");
            short countryCode = JsonUtils.getShort(jObj, "countryCode");
            short exchangeCode = JsonUtils.getShort(jObj, "exchangeCode");
            // Strike defaults to NaN so products without one can be told apart; the strike path
            // below ignores them.
            double strike = JsonUtils.getDouble(jObj, "strike", Double.NaN);
            Date date = JsonUtils.getDate(jObj, "lastTradingDate", 0);
            String productType = JsonUtils.getString(jObj, "productType");
            // Letter to type code: "S" gives 4, "F" 5, "C" 2, "P" 3 and anything else 1; code 1
            // products are skipped a few lines down.
            int typeCode;
            if (productType.equals("S"))
                typeCode = 4;
            else if (productType.equals("F"))
                typeCode = 5;
            else if (productType.equals("C"))
                typeCode = 2;
            else if (productType.equals("P"))
                typeCode = 3;
            else
                typeCode = 1;

            // The yyyyMM month of the last trading date, appended to labels; a route titled "ABC"
            // gives "ABC " followed by the six-digit year and month.
            String month = DataUtils.formatDate(orderStore.timeZoneOffset, "yyyyMM", date);
            Sample product = new Sample(productId, countryCode, exchangeCode, marketCode, commodityCode);
            product.date = date;

            // A product is kept only when its key is complete and its type letter was recognised.
            if (!product.key.isComplete() || typeCode == 1)
                continue;

            int family = EnumInts.ordinal(typeCode);
            if (family != 1 && family != 2) {
                if (family != 3) {
                    if (family == 4) {
                        // The product joins its route's entries and productAliases only when a
                        // route is found; the Symbol below is added to the index either way.
                        Route route = orderStore.findExchangeCfg(product.key, true);
                        if (route != null) {
                            // The English label is "<route title> <yyyyMM>", set only when the
                            // route has a title and the date is neither null nor the epoch.
                            if (!TextUtils.isEmpty(route.title) && !CompatUtils.isNullOrEpoch(product.date))
                                product.extras.setText(Language.English, String.format(Locale.US, "%s %s", route.title, month));
                            route.addEntry(product);
                            orderStore.productAliases.put(productId, product);
                        }
                        Symbol symbol = new Symbol(product.tag);
                        symbol.longNames.copyFrom(product.extras);
                        // Symbol code 8 is also used by handleCommodityDefinition for its futures;
                        // the strike path below uses 10.
                        symbol.code = 8;
                        orderStore.addIndexInfo(symbol);
                    }
                }
                else {
                    // spread products contain a slash
                    boolean isSpread = productId.contains("/");
                    // The route is looked up with isSpread as its flag. A spread id is added as a
                    // tag and becomes the route's spreadCode only if none is set yet, so the first
                    // spread seen wins.
                    Route route = orderStore.findExchangeCfg(product.key, isSpread);
                    Timeline timeline = orderStore.findTradeAccount(product.key, false);
                    if (isSpread) {
                        route.addTag(productId);
                        if (!TextUtils.isEmpty(productId) && TextUtils.isEmpty(route.spreadCode))
                            route.spreadCode = productId;
                    }
                    else {
                        // A plain product clears the route's spreadCode and entries and resets the
                        // timeline, each only when found; the entries list is cleared under its
                        // own lock.
                        if (route != null) {
                            route.spreadCode = null;
                            ArrayList entries = route.entries;
                            synchronized (entries) {
                                if (route.entries.size() > 0)
                                    route.entries.clear();
                            }
                        }
                        if (timeline != null)
                            timeline.reset();
                    }
                }
            }
            else if (!Double.isNaN(strike)) {
                // Only products with a strike reach here; letter "C" (code 2) is stored as a call,
                // any other letter on this path as a put.
                boolean isCall = typeCode == 2;
                Timeline timeline = orderStore.findTradeAccount(product.key, true);
                if (timeline != null) {
                    // Label "<timeline lastKey> <yyyyMM>", under the same title and date rules as
                    // the route label above.
                    if (!TextUtils.isEmpty(timeline.lastKey) && !CompatUtils.isNullOrEpoch(product.date))
                        product.extras.setText(Language.English, String.format(Locale.US, "%s %s", timeline.lastKey, month));

                    // The series slot is chosen by last trading date; calls go to the primary side
                    // and puts to the secondary side, keyed by strike.
                    Series series = timeline.slotFor(date);
                    if (isCall)
                        series.putPrimary(strike, product);
                    else
                        series.putSecondary(strike, product);

                    orderStore.productAliases.put(productId, product);
                    Symbol symbol = new Symbol(product.tag);
                    symbol.longNames.copyFrom(product.extras);
                    // Strike products are indexed with symbol code 10.
                    symbol.code = 10;
                    orderStore.addIndexInfo(symbol);
                }
            }
        }
    }

    /**
     * Loads reference definitions. defType 1 to 5 become 2 to 6 and anything else becomes 1; type
     * 6 registers a country code with its exchanges, while other types read the definition array
     * as stock group codes, futures exchanges or commodity routes and contracts, depending on the
     * family.
     */
    public final void handleDefinitions(InfoMessage msg) {
        if (msg == null)
            return;

        if (!msg.isSuccess())
            return;

        if (msg.body == null || !JsonUtils.hasEntries(msg.body))
            return;

        JSONObject body = msg.body;
        int type = JsonUtils.getInt(body, "defType");
        int defType;

        // Example: defType 3 becomes 4; a missing or unknown defType becomes 1.
        switch (type) {
            case 1:
                defType = 2;

                break;
            case 2:
                defType = 3;

                break;
            case 3:
                defType = 4;

                break;
            case 4:
                defType = 5;

                break;
            case 5:
                defType = 6;

                break;
            default:
                defType = 1;
        }

        String defId;
        short countryCode;
        short marketCode;
        short exchangeCode;
        short commodityCode;
        Spot spot;
        JSONObject item;

        // For type 6 the country code comes from the body once and applies to every exchange in
        // the list.
        if (EnumInts.same(defType, 6)) {
            defId = JsonUtils.getString(body, "defID");
            countryCode = JsonUtils.getShort(body, "countryCode");

            // The country is added to the session's stock group only when count is positive; the
            // exchanges are still processed when count is 0.
            if (JsonUtils.getInt(body, "count") > 0)
                orderStore.findStockGroup(sofMode ? "SI_G2SOF" : "SI_G2FF").putCode(defId, countryCode);

            JSONArray exchanges = JsonUtils.getArray(body, "exchanges");
            if (exchanges != null && exchanges.length() > 0) {
                for (int i = 0; i < exchanges.length(); i++) {
                    try {
                        item = exchanges.getJSONObject(i);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        item = null;
                    }

                    // An exchange needs a defID and an exchangeCode; Short.MIN_VALUE is treated
                    // here as a missing code.
                    String itemDefId = JsonUtils.getString(item, "defID");
                    exchangeCode = JsonUtils.getShort(item, "exchangeCode");

                    if (TextUtils.isEmpty(itemDefId) || exchangeCode == Short.MIN_VALUE)
                        continue;

                    // A Spot ties the exchange definition to the body's country; invalid spots are
                    // dropped before their names are read.
                    spot = new Spot(itemDefId, countryCode, exchangeCode);

                    if (!spot.isValid())
                        continue;

                    Iterator<String> keys2 = item.keys();
                    // Names in English, Simplified Chinese and Traditional Chinese come from the
                    // NameEN, NameSC and NameTC keys.
                    while (keys2.hasNext())
                        applyExchangeName(item, keys2.next(), spot);

                    // In SOF mode spots are grouped in stockProducts by spot.left; the list is
                    // created on first use and guarded by its own lock so the same spot is added
                    // once. Otherwise addFuturesProduct stores the spot.
                    if (sofMode) {
                        MarketState mkt = orderStore;

                        if (spot.isValid()) {
                            Short groupKey = spot.left;
                            ArrayList<Spot> spots = mkt.stockProducts.get(groupKey);

                            if (spots == null) {
                                spots = new ArrayList<>();
                                mkt.stockProducts.put(groupKey, spots);
                            }

                            synchronized (spots) {
                                if (!spots.contains(spot))
                                    spots.add(spot);
                            }
                        }
                    }
                    else
                        orderStore.addFuturesProduct(spot);
                }
            }
        }
        else {
            JSONArray definition = JsonUtils.getArray(body, "definition");

            if (definition == null)
                return;

            // Family 1 adds defID and country pairs to the session stock group, family 2 adds
            // futures exchanges, family 4 builds commodity routes and contracts; any other family
            // changes nothing.
            int family = EnumInts.ordinal(defType);
            if (family == 1) {
                MarketData group = orderStore.findStockGroup(sofMode ? "SI_G2SOF" : "SI_G2FF");
                for (int i = 0; i < definition.length(); i++) {
                    try {
                        item = definition.getJSONObject(i);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        item = null;
                    }

                    if (item == null || !JsonUtils.hasEntries(item))
                        continue;

                    group.putCode(JsonUtils.getString(item, "defID"), JsonUtils.getShort(item, "countryCode"));
                }
            }
            else if (family == 2) {
                for (int i = 0; i < definition.length(); i++) {
                    try {
                        item = definition.getJSONObject(i);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        item = null;
                    }

                    if (item == null || !JsonUtils.hasEntries(item))
                        continue;

                    defId = JsonUtils.getString(item, "defID");
                    countryCode = JsonUtils.getShort(item, "countryCode");
                    exchangeCode = JsonUtils.getShort(item, "exchangeCode");

                    spot = new Spot(defId, countryCode, exchangeCode);

                    if (!spot.isValid())
                        continue;

                    Iterator<String> keys2 = item.keys();
                    while (keys2.hasNext())
                        applyExchangeName(item, keys2.next(), spot);

                    orderStore.addFuturesProduct(spot);
                }
            }
            else if (family == 4) {
                for (int i = 0; i < definition.length(); i++) {
                    try {
                        item = definition.getJSONObject(i);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        item = null;
                    }

                    if (item == null || !JsonUtils.hasEntries(item))
                        continue;

                    countryCode = JsonUtils.getShort(item, "countryCode");
                    marketCode = JsonUtils.getShort(item, "marketCode");
                    exchangeCode = JsonUtils.getShort(item, "exchangeCode");
                    commodityCode = JsonUtils.getShort(item, "commodityCode");

                    // Range takes its codes as (country, exchange, market, commodity), a different
                    // order from the reads above; incomplete ranges are skipped.
                    Range commodityInfo = new Range(countryCode, exchangeCode, marketCode, commodityCode);

                    if (!commodityInfo.isComplete())
                        continue;

                    Route info = orderStore.findExchangeCfg(commodityInfo, true);
                    // title is set from defID before the keys are applied because
                    // applyCommodityField prefixes each name with the title: defID "ABC" with
                    // NameEN "Alpha" gives "ABC - Alpha" whatever order the keys arrive in.
                    info.title = JsonUtils.getString(item, "defID");

                    Iterator<String> keys = item.keys();
                    while (keys.hasNext())
                        applyCommodityField(item, keys.next(), info);

                    // The contract timeline for the same range takes defID as lastKey and the
                    // plain, unprefixed names through applyContractField.
                    Timeline serie = orderStore.findTradeAccount(commodityInfo, true);
                    Iterator<String> keys1 = item.keys();
                    while (keys1.hasNext())
                        applyContractField(item, keys1.next(), serie);
                }
            }
        }
    }

    /**
     * Loads one commodity with its futures and spreads; dispatch calls it only when sofMode is
     * false. The route for the commodity's range gets its title and names, its entries are
     * replaced by the listed futures, which also go into productAliases and the symbol index, and
     * each spread id is added as a route tag.
     */
    public final void handleCommodityDefinition(InfoMessage msg) {
        if (msg == null)
            return;

        if (!msg.isSuccess())
            return;

        if (msg.body == null || !JsonUtils.hasEntries(msg.body))
            return;

        JSONObject body = msg.body;
        short commodityCode = JsonUtils.getShort(body, "commodityCode");
        short marketCode = JsonUtils.getShort(body, "marketCode");
        short countryCode = JsonUtils.getShort(body, "countryCode");
        short exchangeCode = JsonUtils.getShort(body, "exchangeCode");

        Route info = orderStore.findExchangeCfg(new Range(countryCode, exchangeCode, marketCode, commodityCode), true);
        // commodityID is applied first so the title exists before the NameEN, NameSC and NameTC
        // keys build their "title - name" texts; the loop then applies it again with the same
        // value.
        applyCommodityField(body, "commodityID", info);

        Iterator<String> keys = body.keys();
        while (keys.hasNext())
            applyCommodityField(body, keys.next(), info);

        JSONArray futures = JsonUtils.getArray(body, "futures");

        if (futures != null && futures.length() > 0) {
            JSONObject future;
            HashMap<String, Sample> listIs = new HashMap<>();
            HashMap<String, Symbol> indexInstrs = new HashMap<>();

            for (int i = 0; i < futures.length(); i++) {
                try {
                    future = futures.getJSONObject(i);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    future = null;
                }

                if (future == null || !JsonUtils.hasEntries(future))
                    continue;

                // A future needs a product id and a real last trading date; entries missing either
                // are skipped.
                String productId = JsonUtils.getString(future, "productID");
                Date date = JsonUtils.getDate(future, "lastTradingDate", 0);
                boolean isExpired = JsonUtils.getBoolean(future, "expiredFlag");
                // Defaults when absent: tick size 1.0 and 0 decimal places.
                double tickSize = JsonUtils.getDouble(future, "tickSize", 1.0);
                int decPlace = JsonUtils.getInt(future, "decInPrice", 0);

                if (TextUtils.isEmpty(productId) || CompatUtils.isNullOrEpoch(date))
                    continue;

                Sample indexInstr = new Sample(productId, countryCode, exchangeCode, marketCode, commodityCode);
                indexInstr.date = date;
                // Label from buildProductLabel without a strike; title "ABC" gives "ABC " plus the
                // yyyyMM month.
                indexInstr.extras.setText(Language.English, buildProductLabel(info.title, date, Double.NaN));
                // Sample fields hold the expiry flag (flag), the tick size (low) and the decimal
                // places (count); handleProductPrice later reads low and count to set the quote's
                // spread code.
                indexInstr.flag = isExpired;
                indexInstr.low = tickSize;
                indexInstr.count = decPlace;

                // Each decimals and tick pair gets a ladder entry; 2 and 0.05 register key
                // "F2_0.05".
                registerPriceLadder(decPlace, tickSize);

                // Keyed by product id, so a product listed twice keeps its last entry.
                listIs.put(productId, indexInstr);

                LocalizedStrings names = indexInstr.extras;
                Symbol itemI;
                // Symbol code 8, as in handleProductCatalog; when the id or the names are missing,
                // a null is stored for that id.
                if (!TextUtils.isEmpty(productId) && names != null) {
                    itemI = new Symbol(productId);
                    itemI.longNames.copyFrom(names);
                    itemI.code = 8;
                }
                else
                    itemI = null;

                indexInstrs.put(productId, itemI);
            }

            // The route's entries are replaced, not merged: cleared and refilled under the entries
            // lock, so readers holding the same lock see either the whole old list or the whole
            // new one.
            if (listIs.size() > 0) {
                ArrayList<Sample> instrs = new ArrayList<>(listIs.values());
                synchronized (info.entries) {
                    if (info.entries.size() > 0)
                        info.entries.clear();

                    if (instrs.size() > 0) {
                        for (Sample instr : instrs) {
                            if (instr != null && !info.entries.contains(instr))
                                info.entries.add(instr);
                        }
                    }
                }

                // Every listed future overwrites any alias already stored under the same id.
                orderStore.productAliases.putAll(listIs);
            }

            if (indexInstrs.size() > 0) {
                ArrayList<Symbol> itemIs = new ArrayList<>(indexInstrs.values());
                // All index symbols are added in one call rather than one by one.
                orderStore.addIndexInfos(itemIs);
            }
        }

        JSONArray spreads = JsonUtils.getArray(body, "spreads");

        if (spreads != null && spreads.length() > 0) {
            JSONObject spread;

            for (int i = 0; i < spreads.length(); i++) {
                try {
                    spread = spreads.getJSONObject(i);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    spread = null;
                }

                if (spread == null || !JsonUtils.hasEntries(spread))
                    continue;

                String productId = JsonUtils.getString(spread, "productID");

                // Spread ids only tag the route; no Sample is created for them.
                if (!TextUtils.isEmpty(productId))
                    info.addTag(productId);
            }
        }
    }

    /**
     * Loads one option series: the contract for the commodity range, its expiry slot and each
     * strike's put and call. In SOF mode contracts come from findSymbolCfg and samples go into
     * productCfgMap, with the underlying normalised; in futures mode findTradeAccount and
     * productAliases are used.
     */
    public final void handleOptionSeries(InfoMessage msg) {
        if (msg == null)
            return;

        if (!msg.isSuccess())
            return;

        if (msg.body == null || !JsonUtils.hasEntries(msg.body))
            return;

        JSONObject body = msg.body;
        short commodityCode = JsonUtils.getShort(body, "commodityCode");
        short marketCode = JsonUtils.getShort(body, "marketCode");
        short countryCode = JsonUtils.getShort(body, "countryCode");
        short exchangeCode = JsonUtils.getShort(body, "exchangeCode");
        Date date = JsonUtils.getDate(body, "lastTradingDate", 0);
        boolean isExpired = JsonUtils.getBoolean(body, "expiredFlag");
        String commodityID = JsonUtils.getString(body, "commodityID");

        // A series without a real last trading date is dropped entirely.
        if (CompatUtils.isNullOrEpoch(date))
            return;

        Range commodityInfo = new Range(countryCode, exchangeCode, marketCode, commodityCode);
        commodityInfo.note = commodityID;

        Boolean isSof = sofMode;
        MarketState mkt = orderStore;
        Timeline contract;

        if (isSof) {
            contract = mkt.findSymbolCfg(commodityInfo, true);

            String underlying = JsonUtils.getString(body, "underlying");
            // The underlying is normalised with AppHelper.normalizeCode for the local market; an
            // empty underlying sets agentID to null.
            contract.agentID = !TextUtils.isEmpty(underlying) ? AppHelper.normalizeCode(underlying, MarketCode.Local, 4) : null;
        }
        else
            contract = mkt.findTradeAccount(commodityInfo, true);

        // Contract fields are applied before the options are read, so contract.lastKey, from defID
        // or commodityID, is ready for the labels built below.
        Iterator<String> keys = body.keys();
        while (keys.hasNext())
            applyContractField(body, keys.next(), contract);

        // One slot per last trading date; its expired flag follows the body's expiredFlag.
        Series head = contract.slotFor(date);
        head.expired = isExpired;

        JSONArray items = JsonUtils.getArray(body, "options");

        if (items != null && items.length() > 0) {
            JSONObject item;

            for (int i = 0; i < items.length(); i++) {
                try {
                    item = items.getJSONObject(i);
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    item = null;
                }

                if (item == null || !JsonUtils.hasEntries(item))
                    continue;

                String putID = JsonUtils.getString(item, "putID");
                String callID = JsonUtils.getString(item, "callID");
                // Defaults when absent: strike NaN, tick size 1.0, both multipliers NaN and 0
                // decimals.
                double strike = JsonUtils.getDouble(item, "strike", Double.NaN);
                double tickSize = JsonUtils.getDouble(item, "tickSize", 1.0);
                double callRatio = JsonUtils.getDouble(item, "callMultiplier", Double.NaN);
                double putRatio = JsonUtils.getDouble(item, "putMultiplier", Double.NaN);
                int decPlace = JsonUtils.getInt(item, "decInPrice", 0);

                // A put is stored on the slot's secondary side and a call on the primary side,
                // each keyed by strike, with its multiplier in high. Label example: lastKey "ABC"
                // and strike 25 give "ABC(" plus the formatted 25, ") " and the month.
                if (!TextUtils.isEmpty(putID)) {
                    Sample indexInstr = new Sample(putID, countryCode, exchangeCode, marketCode, commodityCode);
                    indexInstr.date = date;
                    indexInstr.flag = isExpired;
                    indexInstr.low = tickSize;
                    indexInstr.count = decPlace;
                    indexInstr.high = putRatio;
                    indexInstr.extras.setText(Language.English, buildProductLabel(contract.lastKey, date, strike));

                    registerPriceLadder(decPlace, tickSize);
                    head.putSecondary(strike, indexInstr);
                    (isSof ? mkt.productCfgMap : mkt.productAliases).put(putID, indexInstr);
                }

                // The call side mirrors the put side, using callMultiplier and putPrimary.
                if (!TextUtils.isEmpty(callID)) {
                    Sample indexInstr = new Sample(callID, countryCode, exchangeCode, marketCode, commodityCode);
                    indexInstr.date = date;
                    indexInstr.flag = isExpired;
                    indexInstr.low = tickSize;
                    indexInstr.count = decPlace;
                    indexInstr.high = callRatio;
                    indexInstr.extras.setText(Language.English, buildProductLabel(contract.lastKey, date, strike));

                    registerPriceLadder(decPlace, tickSize);
                    head.putPrimary(strike, indexInstr);
                    (isSof ? mkt.productCfgMap : mkt.productAliases).put(callID, indexInstr);
                }
            }
        }
    }

    /**
     * Handles a trade-list snapshot for one account: it rebuilds the account's trade book, links
     * each trade to its order as an execution, and publishes the result for the request.
     */
    public final void handleTradeList(InfoMessage msg, BaseRequest key) {
        if (msg == null)
            return;

        if (msg.isSuccess() && msg.body != null && JsonUtils.hasEntries(msg.body)) {
            String accNo = applyAccountSuffix(JsonUtils.getString(msg.body, "accNo"));
            int count = JsonUtils.getInt(msg.body, "count");
            JSONArray list = JsonUtils.getArray(msg.body, "trade");
            JSONObject jObj;
            String key1;

            // The list is used only when its length equals count and the account is present;
            // otherwise the caches stay as they were but the result is still published.
            if (list != null && list.length() == count && !TextUtils.isEmpty(accNo)) {
                ArrayList<String> orders = new ArrayList<>();
                ArrayList<Balance> tradeBooks = new ArrayList<>();
                int isDataUpdated = 0;
                for (int i = 0; i < list.length(); i++) {
                    try {
                        jObj = list.getJSONObject(i);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        jObj = null;
                    }

                    if (jObj == null || !JsonUtils.hasEntries(jObj))
                        continue;

                    String tradeID = JsonUtils.getString(jObj, "tradeID");
                    // Order reference from combineOrderId, so orderID "123" with subOrderID "2"
                    // gives "123-2".
                    String orderRefNum = combineOrderId(JsonUtils.getString(jObj, "orderID"), JsonUtils.getString(jObj, "subOrderID"));

                    if (TextUtils.isEmpty(tradeID))
                        continue;

                    // Each trade goes into the new book list even when it has no order reference.
                    Balance instr = new Balance(accNo, tradeID, false);
                    Iterator<String> keys1 = jObj.keys();
                    while (keys1.hasNext())
                        applyTradeBookField(jObj, keys1.next(), instr);

                    tradeBooks.add(instr);

                    if (TextUtils.isEmpty(orderRefNum))
                        continue;

                    // The order is looked up with mode flags (!sofMode, sofMode); a null result
                    // skips linking this trade.
                    Order3 group = quoteStore.getOrCreateOrder(orderRefNum, false, !sofMode, sofMode);
                    if (group == null)
                        continue;

                    // An order's executions are cleared the first time it appears in this message,
                    // so executions from earlier messages are dropped and only this snapshot's
                    // trades are added; later trades of the same order are added without clearing.
                    if (!orders.contains(orderRefNum)) {
                        orders.add(orderRefNum);

                        group.clearExecs();
                    }

                    // The execution is keyed by the same tradeID checked above.
                    String execId = JsonUtils.getString(jObj, "tradeID");

                    if (TextUtils.isEmpty(execId))
                        continue;

                    Order dt = group.getOrAddExec(execId);
                    keys1 = jObj.keys();
                    while (keys1.hasNext()) {
                        key1 = keys1.next();
                        applyTradeField(jObj, key1, dt);
                    }
                    group.addExec(dt);
                }

                TradingDataCache dataCache = quoteStore;
                Boolean isSofModeOpt = Boolean.FALSE;

                // Removal and merge both run under the tradeBooks lock.
                synchronized (dataCache.tradeBooks) {
                    if (dataCache.tradeBooks.size() > 0) {
                        if (TextUtils.isEmpty(accNo) && isSofModeOpt == null) {
                            dataCache.tradeBooks.clear();

                            isDataUpdated = 1;
                        }
                        else {
                            // With isSofModeOpt non-null, a stored book is removed when its code
                            // equals accNo and it is not primary; books of other accounts and
                            // primary books are kept.
                            ArrayList<Balance> removeBooks = new ArrayList<>();
                            for (Balance h : (ArrayList<Balance>) dataCache.tradeBooks) {
                                if (!TextUtils.isEmpty(accNo) && !h.code.equals(accNo) || isSofModeOpt != null && h.primary)
                                    continue;

                                removeBooks.add(h);
                            }

                            if (removeBooks.size() > 0) {
                                for (Balance removeBook : removeBooks)
                                    dataCache.tradeBooks.remove(removeBook);

                                isDataUpdated = 1;
                            }
                        }
                    }

                    // New books are merged into equal stored entries found by indexOf, or
                    // appended; the loop walks backwards, so books appended from trades T1, T2, T3
                    // end up in the order T3, T2, T1.
                    if (tradeBooks.size() > 0) {
                        for (int c = tradeBooks.size() - 1; c >= 0; c--) {
                            int index = dataCache.tradeBooks.indexOf(tradeBooks.get(c));

                            if (index > -1 && index < dataCache.tradeBooks.size())
                                ((Balance) dataCache.tradeBooks.get(index)).merge(tradeBooks.get(c));
                            else
                                dataCache.tradeBooks.add(tradeBooks.get(c));

                            isDataUpdated = 1;
                        }
                    }
                }

                // One TradeBooks notification, after the lock is released, covers all removals and
                // merges.
                if (isDataUpdated != 0)
                    dataCache.notifyChanged(OrderField.TradeBooks);
            }
        }

        if (key instanceof BaseRequest) {
            BaseRequest bcr = key;
            ProductEntry value = new ProductEntry(bcr.flags, msg.type, msg.isSuccess());
            value.label = bcr.name;
            value.ref1 = bcr.clientId;
            value.ref2 = bcr.comment;
            value.ref3 = bcr.sessionId;
            value.requestCode = String.valueOf(msg.code);
            value.statusText = msg.detail.toString();
            value.serverDate = getServerTime();
            core.displayHelper.publish(value);
        }
    }

    /**
     * Applies one trade push. A trade already in the book is updated in place; a new one is built,
     * added, or merged if an equal entry appeared meanwhile, and announced. The trade is then
     * applied as an execution of its order when an order reference is present.
     */
    public final void handleTradeUpdate(InfoMessage msg) {
        if (msg == null)
            return;

        JSONObject body = msg.body;

        if (body == null || !JsonUtils.hasEntries(body))
            return;

        String tradeId  = JsonUtils.getString(body, "tradeID"),
               orderRefNum = combineOrderId(JsonUtils.getString(body, "orderID"), JsonUtils.getString(body, "subOrderID")),
               accNo = applyAccountSuffix(JsonUtils.getString(body, "accNo"));

        // Both trade id and account are required; the suffixed account must match the one used by
        // snapshots for equality to find existing books.
        if (TextUtils.isEmpty(tradeId) ||
            TextUtils.isEmpty(accNo))
            return;

        TradingDataCache dataCache = quoteStore;
        boolean containsTrade;
        if (!TextUtils.isEmpty(accNo) && !TextUtils.isEmpty(tradeId))
            containsTrade = dataCache.tradeBooks.contains(new Balance(accNo, tradeId, false));
        else
            containsTrade = false;

        boolean isNewTrade;
        Balance instr;

        // containsTrade came from a check made without the lock, so the new-trade path checks
        // again under it.
        if (containsTrade) {
            // getOrCreateTradeBook returns the stored object, so the fields applied below change
            // the cached trade directly and notify through its own fields.
            instr = quoteStore.getOrCreateTradeBook(accNo, tradeId, false, true);
            isNewTrade = false;
        }
        else {
            instr = new Balance(accNo, tradeId, false);
            isNewTrade = true;
        }

        Iterator<String> keys = body.keys();
        while (keys.hasNext())
            applyTradeBookField(body, keys.next(), instr);

        if (isNewTrade) {
            TradingDataCache cache = quoteStore;
            boolean added;
            // Insertion repeats indexOf under the tradeBooks lock; an entry added between the two
            // checks is merged into instead of duplicated.
            synchronized (cache.tradeBooks) {
                if (instr != null) {
                    int index = cache.tradeBooks.indexOf(instr);
                    if (index <= -1 || index >= cache.tradeBooks.size()) {
                        cache.tradeBooks.add(instr);
                        added = true;
                    }
                    else {
                        ((Balance) cache.tradeBooks.get(index)).merge(instr);
                        added = false;
                    }
                }
                else
                    added = false;
            }
            // TradeBooks is announced only when an entry was appended; a merge into an existing
            // entry does not raise it.
            if (added)
                cache.notifyChanged(OrderField.TradeBooks);
        }

        // The execution is found or created on the order by trade id and filled with quantity,
        // time, price and trader.
        if (!TextUtils.isEmpty(orderRefNum)) {
            Order3 group = quoteStore.getOrCreateOrder(orderRefNum, false, !sofMode, sofMode);
            if (group != null) {
                String tradeID = JsonUtils.getString(body, "tradeID");

                if (!TextUtils.isEmpty(tradeID)) {
                    Order dh = group.getOrAddExec(tradeID);
                    keys = body.keys();
                    while (keys.hasNext())
                        applyTradeField(body, keys.next(), dh);
                }
            }
        }
    }

    /**
     * Returns the quote for a symbol and, when the symbol was not cached before this call or has
     * no trade exchange yet, stamps it as a futures product: exchange 8, raw exchange "FUTURES"
     * for VN accounts or "F-12" otherwise, a trade exchange code, and a spread code naming its
     * price ladder.
     */
    @Override
    public final Quote2 getSymbolInfo(String symbol) {
        // Checked before super.getSymbolInfo, which may add the symbol to stockSearchCache; old is
        // true only for symbols cached earlier.
        boolean old = false;
        if (!TextUtils.isEmpty(symbol))
            old = symbolStore.stockSearchCache.containsKey(symbol);

        Quote2 h = super.getSymbolInfo(symbol);
        // A symbol cached earlier with trade exchange 0 is stamped again, so stamping repeats
        // until an exchange is set.
        if (!old || h.tradeExchange == 0) {
            h.setExchange((short) 8);

            CountryCode country = accountStore.marketType;
            String paramsRaw = "FUTURES";
            h.setTradeExchangeRaw(country == CountryCode.VN ? "FUTURES" : "F-12");

            // With isVietnam the trade exchange is Exchange.FUTURES.code and the spread code stays
            // "FUTURES", the ladder key dispatch fills with step 0.1 for VN. Otherwise trade
            // exchange 12 and spread code buildDecimalPattern(0, 1d), which is "F0_1", the key
            // registerPriceLadder(0, 1d) creates.
            if (isVietnam) {
                int code = Exchange.FUTURES.code;
                h.setTradeExchange((short) code);
                short exchange = (short) code;
                if (h.tradeExchange != exchange) {
                    h.tradeExchange = exchange;
                    h.notifyChanged(OrderField.TradeExchange);
                }
            }
            else {
                int index = 12;
                if (h.tradeExchange != index) {
                    h.tradeExchange = (short) index;
                    h.notifyChanged(OrderField.TradeExchange);
                }

                paramsRaw = buildDecimalPattern(0, 1d);
            }

            h.setTradeSpreadCode(paramsRaw);
        }

        return h;
    }

    /**
     * Interrupts and drops the queue thread when this object is finalised, then defers to the
     * superclass.
     */
    @Override
    public final void finalize() throws Throwable {
        if (this.workerThread != null) {
            this.workerThread.interrupt();
            this.workerThread = null;
        }
        super.finalize();
    }

    /**
     * Applies one key of an order body to an Order3, which must be non-null. Most keys return at
     * once, and empty or unknown keys change nothing.
     */
    public final void applyOrderField(JSONObject body, String key, Order3 instr) {
        if (TextUtils.isEmpty(key))
            return;

        MarketState mkt = orderStore;

        switch (key) {
            // The raw executed price is stored, and updateExecutedPrice derives the display value
            // only on change.
            case "tradedPrice": {
                double tradedPrice = JsonUtils.getDouble(body, key);
                if (instr.rawExecutedPrice != tradedPrice) {
                    instr.rawExecutedPrice = tradedPrice;

                    instr.updateExecutedPrice();
                }
                return;
            }
            case "activate":
            case "validity":
            case "block":
            case "conditionType":
                JsonUtils.getShort(body, key);
                return;
            case "cancelledQty": {
                long cancelledQty = JsonUtils.getLong(body, key);
                if (instr.cancelledQty != cancelledQty) {
                    instr.cancelledQty = cancelledQty;

                    instr.notifyChanged(OrderField.CancelledQty);
                }
                return;
            }
            case "filledQty": {
                long newExec = JsonUtils.getLong(body, key);
                if (instr.execQty != newExec) {
                    instr.execQty = newExec;

                    instr.notifyChanged(OrderField.ExecQty);
                }
                break;
            }
            // Changing the T+1 flag recomputes whether the order may be amended or cancelled
            // before IsOrderT1 is announced.
            case "tplusFlag": {
                boolean isT1 = JsonUtils.getBoolean(body, key);
                if (instr.isOrderT1 != isT1) {
                    instr.isOrderT1 = isT1;

                    instr.updateAllowAmendOrCancel();
                    instr.notifyChanged(OrderField.IsOrderT1);
                }
                return;
            }
            case "productID": {
                // The exchange is fixed to "FUTURES" and getSymbolInfo stamps the symbol's quote
                // so later price pushes have a target.
                instr.setSymbol(JsonUtils.getString(body, key));
                instr.setExchange("FUTURES");

                getSymbolInfo(instr.symbol);
                return;
            }
            case "status": {
                // The integer becomes a RawOrderStatus and then an OrderStatus through
                // mapOrderStatus; the same mapped value is stored as both status and raw status.
                OrderStatus status = mapOrderStatus(RawOrderStatus.fromCode(JsonUtils.getInt(body, key)));
                instr.setStatus(status);
                instr.setRawStatus(status);
                return;
            }
            // The stop list is replaced only when the array has entries; an empty or missing array
            // keeps the old list. Values are cast to short, so 70000 becomes 4464, and unreadable
            // entries are skipped without error.
            case "conditionValue": {
                JSONArray stopList = JsonUtils.getArray(body, key);
                if (stopList != null && stopList.length() > 0) {
                    instr.shortList.clear();

                    for (int i = 0; i < stopList.length(); i++) {
                        try {
                            instr.shortList.add(Short.valueOf((short) stopList.getInt(i)));
                        }
                        catch (Exception e) {}
                    }
                }
                return;
            }
            // Date and time arrive separately: the date from lastUpdateDate and the seconds from
            // lastUpdateTime, added as milliseconds. Example: 34200 seconds add 34,200,000 ms,
            // nine and a half hours after the date's start.
            case "lastUpdateDate": {
                Date lastUpdateDate = JsonUtils.getDate(body, key, mkt.timeZoneOffset);
                lastUpdateDate.setTime(JsonUtils.getSeconds(body, "lastUpdateTime") * 1000L + lastUpdateDate.getTime());
                instr.setLastInstrTime(lastUpdateDate);
                return;
            }
            // "B" and "L" both map to Buy and "S" to Sell; anything else, including an empty code,
            // gives None.
            case "side": {
                String sideCode = JsonUtils.getString(body, key);
                OrderSide sideType = OrderSide.None;

                if (!TextUtils.isEmpty(sideCode)) {
                    switch (sideCode) {
                        case "B":
                        case "L":
                            sideType = OrderSide.Buy;

                            break;
                        case "S":
                            sideType = OrderSide.Sell;

                            break;
                    }
                }

                instr.setBsType(sideType);
                return;
            }
            case "type": {
                // getOrderTypeCode turns the integer into a code: 17 gives "04" and 5 gives "".
                String codeDesc = getOrderTypeCode(JsonUtils.getInt(body, key));

                instr.setOrderType(codeDesc);
                // The type group is rewritten and notified when it differs or when either side is
                // null.
                if (!(instr.orderTypeGroup != null && codeDesc != null && instr.orderTypeGroup.equals(codeDesc))) {
                    instr.orderTypeGroup = codeDesc;
                    instr.notifyChanged(OrderField.OrderTypeGrp);
                }

                // Codes "01" and "06" set amendBlocked once and refresh the amend or cancel state;
                // nothing here clears it, so a later type change keeps the order blocked.
                if (codeDesc != null && (codeDesc.equals("01") || codeDesc.equals("06")) && !instr.amendBlocked) {
                    instr.amendBlocked = true;

                    instr.updateAllowAmendOrCancel();
                    instr.notifyChanged(OrderField.IsLocked);
                }
                return;
            }
            case "accNo":
                // The account gets the session suffix, matching the ids used in the other stores.
                instr.setClientId(applyAccountSuffix(JsonUtils.getString(body, key)));
                return;
            case "price":
                instr.setRawPrice(JsonUtils.getDouble(body, key));
                return;
            case "orderSeqNo": {
                String orderSeqNum = JsonUtils.getString(body, key);

                // A null on either side counts as a change and is announced.
                if (!(instr.orderSerialNum != null && orderSeqNum != null && instr.orderSerialNum.equals(orderSeqNum))) {
                    instr.orderSerialNum = orderSeqNum;

                    instr.notifyChanged(OrderField.OSN);
                }
                return;
            }
            case "remainQty": {
                long newRemain = JsonUtils.getLong(body, key);
                if (instr.outstanding != newRemain) {
                    instr.outstanding = newRemain;

                    instr.notifyChanged(OrderField.Outstanding);
                }
                break;
            }
            // Same date-plus-seconds rule as lastUpdateDate, using createTime.
            case "createDate": {
                Date createDate = JsonUtils.getDate(body, key, mkt.timeZoneOffset);
                createDate.setTime(JsonUtils.getSeconds(body, "createTime") * 1000L + createDate.getTime());
                instr.setInputTime(createDate);
                return;
            }
            case "originalQty": {
                long newQty = JsonUtils.getLong(body, key);
                if (instr.originalQty != newQty) {
                    instr.originalQty = newQty;

                    instr.notifyChanged(OrderField.OriginalQty);
                }
                return;
            }
            default:
                return;
        }

        // only filled and remaining quantities reach this point
        updateTotalQty(instr);
    }

    /**
     * Applies one key of a trade body to an execution record; a null order or an empty key makes
     * the call a no-op.
     */
    public final void applyTradeField(JSONObject body, String key, Order order) {
        if (TextUtils.isEmpty(key) || order == null)
            return;

        switch (key) {
            case "quantity": {
                order.setExecQty(JsonUtils.getLong(body, key));
                break;
            }
            case "lastUpdateDate": {
                Date execTime = JsonUtils.getDate(body, key, orderStore.timeZoneOffset);
                execTime.setTime(JsonUtils.getSeconds(body, "lastUpdateTime") * 1000L + execTime.getTime());
                order.setExecTime(execTime);
                break;
            }
            // A price change recomputes the display price first and the executed amount after it.
            case "price": {
                double price = JsonUtils.getDouble(body, key);
                if (order.rawPrice != price) {
                    order.rawPrice = price;

                    order.updatePrice();
                    order.updateExecAmt();
                }
                break;
            }
            // traderID is stored as voidTradeUser; a null on either side counts as a change.
            case "traderID": {
                String newMaker = JsonUtils.getString(body, key);
                if (!(order.voidTradeUser != null && newMaker != null && order.voidTradeUser.equals(newMaker))) {
                    order.voidTradeUser = newMaker;

                    order.notifyChanged(OrderField.VoidTradeUser);
                }
                break;
            }
        }
    }

    /**
     * Applies one key of a transfer body to a Transaction; used both for single pushes and for
     * pending-list snapshots.
     */
    public final void applyTransferField(JSONObject body, String key, Transaction instr) {
        if (TextUtils.isEmpty(key))
            return;

        switch (key) {
            case "bankName": {
                instr.setBankName(JsonUtils.getTrimmedString(body, key));
                break;
            }
            case "transSeqNo": {
                instr.setSeqNum(JsonUtils.getString(body, key));
                break;
            }
            case "amount": {
                double amount = JsonUtils.getDouble(body, key);
                if (instr.amount != amount) {
                    instr.amount = amount;

                    instr.notifyChanged(OrderField.Amount);
                }
                break;
            }
            case "bankID": {
                int bankId = JsonUtils.getInt(body, key);
                if (instr.bankId != bankId) {
                    instr.bankId = bankId;

                    instr.notifyChanged(OrderField.BankID);
                }
                break;
            }
            // Remarks are added under English only.
            case "remark": {
                String remark = JsonUtils.getTrimmedString(body, key);
                instr.addRemark(Language.English, remark);
                break;
            }
            // fromAccNo gets the session suffix so it compares equal to account ids stored
            // elsewhere.
            case "fromAccNo": {
                String fromClientId = applyAccountSuffix(JsonUtils.getString(body, key));
                if (!(instr.clientId != null && fromClientId != null && instr.clientId.equals(fromClientId))) {
                    instr.clientId = fromClientId;

                    instr.notifyChanged(OrderField.ClientID);
                }
                break;
            }
            case "transDate": {
                instr.setTransDate(JsonUtils.getDate(body, key, 0));
                break;
            }
            // Mode codes: 1 becomes 3, 2 stays 2, anything else 1. toAccNo is read inside this
            // case, so it only takes effect when the body has transMode; with stored mode 2 it is
            // an account number, otherwise a payee.
            case "transMode": {
                int transInt = JsonUtils.getInt(body, key);
                int transType;
                switch (transInt) {
                    case 1:
                        transType = 3;
                        break;
                    case 2:
                        transType = 2;
                        break;
                    default:
                        transType = 1;
                        break;
                }
                if (instr.transMode != transType) {
                    instr.transMode = transType;

                    instr.notifyChanged(OrderField.TransMode);
                }
                String toClientId = JsonUtils.getString(body, "toAccNo");
                if (!TextUtils.isEmpty(toClientId)) {
                    if (instr.transMode == 2)
                        instr.setAccountNo(toClientId);
                    else
                        instr.setPayee(toClientId);
                }
                break;
            }
            case "transType": {
                instr.setTransCode(JsonUtils.getString(body, key));
                break;
            }
            // Status letters: "D" gives 8, "E" and "P" 2, "F" 10, "S" 9, anything else 1.
            case "transStatus": {
                int status;
                String code = JsonUtils.getString(body, key);

                switch (code) {
                    case "D":
                        status = 8;

                        break;
                    case "E":
                    case "P":
                        status = 2;

                        break;
                    case "F":
                        status = 10;

                        break;
                    case "S":
                        status = 9;

                        break;
                    default:
                        status = 1;

                        break;
                }
                if (instr.status != status) {
                    instr.status = status;

                    instr.notifyChanged(OrderField.Status);
                }
                break;
            }
        }
    }

    /**
     * Applies one key of a position body to a StockPosition; a null position or an empty key makes
     * the call a no-op.
     */
    public final void applyPositionField(JSONObject body, String key, StockPosition instr) {
        if (TextUtils.isEmpty(key) || instr == null)
            return;

        switch (key) {
            case "realizedPL": {
                instr.setRealizedPL(JsonUtils.getDouble(body, key));
                break;
            }
            // The productID value is not read: the position's own stockCode, fixed at
            // construction, goes to getSymbolInfo, and the exchange becomes Exchange.FUTURES.code.
            case "productID": {
                instr.setExchange((short) Exchange.FUTURES.code);

                getSymbolInfo(instr.stockCode);
                break;
            }
            // contractValue is compared through doubleValue(); a change is announced and then
            // updateContractValue recomputes what depends on it.
            case "contractValue": {
                double ctrVal = JsonUtils.getDouble(body, key);
                if (instr.contractValue.doubleValue() != ctrVal) {
                    instr.contractValue = ctrVal;

                    instr.notifyChanged(OrderField.ContractValue);
                    instr.updateContractValue();
                }
                break;
            }
            case "coverQty": {
                long coverQty = JsonUtils.getLong(body, key);
                if (instr.coverQty != coverQty) {
                    instr.coverQty = coverQty;

                    instr.notifyChanged(OrderField.CoverQty);
                }
                break;
            }
            case "ccy": {
                instr.setCurrency(JsonUtils.getString(body, key));
                break;
            }
            // A net quantity change also recomputes the contract value, and the validity when
            // StockPosition.realtimeUpdateEnabled is set.
            case "net": {
                long netQty = JsonUtils.getLong(body, key);
                if (instr.netQty != netQty) {
                    instr.netQty = netQty;

                    instr.notifyChanged(OrderField.NetQty);
                    instr.updateContractValue();

                    if (StockPosition.realtimeUpdateEnabled)
                        instr.updateValidity();
                }
                break;
            }
            case "long": {
                long longQty = JsonUtils.getLong(body, key);
                if (instr.longQty != longQty) {
                    instr.longQty = longQty;

                    instr.notifyChanged(OrderField.LongQty);
                }
                break;
            }
            case "short": {
                long sellQty = JsonUtils.getLong(body, key);
                if (instr.shortQty != sellQty) {
                    instr.shortQty = sellQty;

                    instr.notifyChanged(OrderField.ShortQty);
                }
                break;
            }
            case "positionBF": {
                long bfPosition = JsonUtils.getLong(body, key);
                if (instr.bfQty != bfPosition) {
                    instr.bfQty = bfPosition;

                    instr.notifyChanged(OrderField.BFQty);
                }
                break;
            }
            // avgPrice is passed to setTotalCost.
            case "avgPrice": {
                instr.setTotalCost(JsonUtils.getDouble(body, key));
                break;
            }
        }
    }

    /**
     * Applies one key of a trade body to a trade-book Balance, whose generic fields hold the
     * trade: count the quantity, title the order id, note the product, rank the exchange, mode the
     * side, ratio the price, comment the external order id, label the trader, startDate the last
     * update and endDate the creation time.
     */
    public final void applyTradeBookField(JSONObject body, String key, Balance instr) {
        if (TextUtils.isEmpty(key) || instr == null)
            return;

        MarketState mkt = orderStore;

        switch (key) {
            case "quantity": {
                long qty = JsonUtils.getLong(body, key);
                if (instr.count != qty) {
                    instr.count = qty;

                    instr.notifyChanged(OrderField.Qty);
                }
                break;
            }
            // A missing order id is stored as "" rather than null.
            case "orderID": {
                String orderID = JsonUtils.getString(body, key);
                String text = !TextUtils.isEmpty(orderID) ? orderID : "";
                if (!text.equals(instr.title)) {
                    instr.title = text;

                    instr.notifyChanged(OrderField.SysOrderID);
                }
                break;
            }
            case "productID": {
                String stockCode = JsonUtils.getString(body, key);
                // The comparison treats a missing code as "", but the raw value, possibly null, is
                // what gets stored.
                if (!(!TextUtils.isEmpty(stockCode) ? stockCode : "").equals(instr.note)) {
                    instr.note = stockCode;

                    instr.notifyChanged(OrderField.StockCode);
                }
                short exchange = (short) Exchange.FUTURES.code;
                if (instr.rank != exchange) {
                    instr.rank = exchange;

                    instr.notifyChanged(OrderField.Exchange);
                }

                // getSymbolInfo stamps the quote of the traded product.
                getSymbolInfo(instr.note);
                break;
            }
            // The stored Date is changed in place with setTime, so instr.startDate must already be
            // non-null; its value is built like applyOrderField's lastUpdateDate.
            case "lastUpdateDate": {
                Date startDate = JsonUtils.getDate(body, key, mkt.timeZoneOffset);
                startDate.setTime(JsonUtils.getSeconds(body, "lastUpdateTime") * 1000L + startDate.getTime());

                if (!(instr.startDate != null && instr.startDate.equals(startDate))) {
                    instr.startDate.setTime(startDate.getTime());

                    instr.notifyChanged(OrderField.LastInstrTime);
                }
                break;
            }
            // For trade books "B" and "L" map to Long and "S" to Short, where orders use Buy and
            // Sell.
            case "side": {
                String sideCode = JsonUtils.getString(body, key);
                OrderSide sideType = OrderSide.None;

                if (!TextUtils.isEmpty(sideCode)) {
                    switch (sideCode) {
                        case "B":
                        case "L":
                            sideType = OrderSide.Long;

                            break;
                        case "S":
                            sideType = OrderSide.Short;

                            break;
                    }
                }

                if (instr.mode != sideType) {
                    instr.mode = sideType;

                    instr.notifyChanged(OrderField.BSType);
                }
                break;
            }
            case "price": {
                double ratio = JsonUtils.getDouble(body, key);
                if (instr.ratio != ratio) {
                    instr.ratio = ratio;

                    instr.notifyChanged(OrderField.Price);
                }
                break;
            }
            case "extOrderID": {
                String ref = JsonUtils.getString(body, key);
                String text = !TextUtils.isEmpty(ref) ? ref : "";
                if (!text.equals(instr.comment)) {
                    instr.comment = text;

                    instr.notifyChanged(OrderField.ExtOrderID);
                }
                break;
            }
            case "traderID": {
                String traderID = JsonUtils.getString(body, key);
                String text = !TextUtils.isEmpty(traderID) ? traderID : "";
                if (!text.equals(instr.label)) {
                    instr.label = text;

                    instr.notifyChanged(OrderField.TraderID);
                }
                break;
            }
            // Same in-place rule for endDate, from createDate plus createTime.
            case "createDate": {
                Date endDate = JsonUtils.getDate(body, key, mkt.timeZoneOffset);
                endDate.setTime(JsonUtils.getSeconds(body, "createTime") * 1000L + endDate.getTime());

                if (!(instr.endDate != null && instr.endDate.equals(endDate))) {
                    instr.endDate.setTime(endDate.getTime());

                    instr.notifyChanged(OrderField.InputTime);
                }
                break;
            }
        }
    }

    /**
     * Applies OTP details for this session's user: wait time, request time and delivery method.
     * Bodies for any other user id are ignored; after a matching body is handled, otpSupportNum is
     * set to "--".
     */
    public final void handleTokenInfo(InfoMessage msg) {
        if (msg == null)
            return;

        Iterator<String> keys;
        String key1;
        MarketState mkt = orderStore;

        Boolean isSof = sofMode;
        String userID = isSof ? mkt.g2sofUserId : mkt.g2ffUserId;
        JSONObject body = msg.body;

        if (body == null || !JsonUtils.hasEntries(body))
            return;

        String userID1 = JsonUtils.getString(body, "userID");
        if (TextUtils.isEmpty(userID1) || !userID1.equals(userID))
            return;

        keys = body.keys();
        while (keys.hasNext()) {
            key1 = keys.next();

            if (TextUtils.isEmpty(key1))
                continue;

            switch (key1) {
                case "duration": {
                    // Integer.MIN_VALUE is passed as the default, so a missing duration is stored
                    // as that value.
                    int waitTime = JsonUtils.getInt(body, key1, Integer.MIN_VALUE);
                    if (mkt.otpWaitTime != waitTime) {
                        mkt.otpWaitTime = waitTime;
                        mkt.notifyChanged(OrderField.OTPWaitTime);
                    }
                    break;
                }
                case "createTime": {
                    mkt.setOTPReqTime(JsonUtils.getDate(body, key1, mkt.timeZoneOffset, "yyyyMMddHHmmss"));
                    break;
                }
                case "sentMethod": {
                    // The method code picks a label and a one-letter code: 1 gives SMS and "S", 2
                    // Email and "E", 4 Alert Pro and "A", 8 Soft Token and "X", anything else
                    // Unknown and "".
                    int data = JsonUtils.getInt(body, key1, Integer.MIN_VALUE);
                    String otpMethodDesc;
                    switch (data) {
                        case 1:
                            otpMethodDesc = "SMS";
                            break;
                        case 2:
                            otpMethodDesc = "Email";
                            break;
                        case 4:
                            otpMethodDesc = "Alert Pro";
                            break;
                        case 8:
                            otpMethodDesc = "Soft Token";
                            break;
                        default:
                            otpMethodDesc = "Unknown";
                            break;
                    }

                    // The label is stored in otpSmsNum and announced as SmsNum.
                    if (mkt.otpSmsNum == null || !mkt.otpSmsNum.equals(otpMethodDesc)) {
                        mkt.otpSmsNum = otpMethodDesc;
                        mkt.notifyChanged(OrderField.SmsNum);
                    }

                    String otpCode;
                    switch (data) {
                        case 1:
                            otpCode = "S";

                            break;
                        case 2:
                            otpCode = "E";

                            break;
                        case 4:
                            otpCode = "A";

                            break;
                        case 8:
                            otpCode = "X";

                            break;
                        default:
                            otpCode = "";

                            break;
                    }

                    // In loginMode 2, read from FeatureConfig.state here, the letter "X" is stored
                    // as "Z".
                    boolean tmp = FeatureConfig.state.loginMode == 2;

                    if (tmp && otpCode.equalsIgnoreCase("X"))
                        otpCode = "Z";

                    if (mkt.otpMethod == null || !mkt.otpMethod.equals(otpCode)) {
                        mkt.otpMethod = otpCode;
                        mkt.notifyChanged(OrderField.OTPMethod);
                    }
                    break;
                }
            }
        }

        // Set to "--" each time a matching body is handled and announced only when it changes.
        if (mkt.otpSupportNum == null || !mkt.otpSupportNum.equals("--")) {
            mkt.otpSupportNum = "--";
            mkt.notifyChanged(OrderField.OTPSupportNum);
        }
    }

    /**
     * Entry point for each gateway message. The pending request is looked up by requestIndex, its
     * category fills in a missing message type, and the type's ordinal chooses the handler;
     * ordinals without a case are ignored. Afterwards latency is logged when a request was found,
     * and the request slot is released in every case.
     */
    public final void dispatch(InfoMessage msg) {
        if (msg == null)
            return;

        BaseRequest key = (BaseRequest) orderStore.findTradeCode(msg.requestIndex); // the request id the page registered (requestId is the gateway slot)
        // Only a message typed MessageType.None takes the request's category2.
        if (key != null && msg.type.equals(MessageType.None))
            msg.type = key.category2;

        // Cases are enum ordinals, so reordering MessageType changes which handler runs.
        switch (msg.type.ordinal()) {
            // Sets the session group's order types: "04" and "01" always, with "MTL" after "04"
            // and "06" after "01" only for VN, then registers the price ladder that
            // getSymbolInfo's spread codes refer to.
            case 2: {
                String groupId = sofMode ? "SI_G2SOF" : "SI_G2FF";
                MarketData group = orderStore.findStockGroup(groupId);
                AppSettings appSettings = accountStore;
                if (group != null) {
                    ArrayList<String> orderTypes = new ArrayList<>();
                    orderTypes.add("04");
                    if (appSettings.marketType == CountryCode.VN)
                        orderTypes.add("MTL");
                    orderTypes.add("01");
                    if (appSettings.marketType == CountryCode.VN)
                        orderTypes.add("06");
                    group.setOrderTypes(orderTypes);
                }
                // VN replaces the "FUTURES" ladder with step 0.1. That key matches the spread code
                // getSymbolInfo assigns when isVietnam is set.
                if (appSettings.marketType == CountryCode.VN) {
                    BaseApplication app = core;
                    app.pageHelper.clearTiers("FUTURES");
                    app.pageHelper.addTierEntry("FUTURES", new Vector3(0.1d, 0d, 100000d));
                    app.pageHelper.sortTiers();
                }
                else
                    registerPriceLadder(0, 1d);

                break;
            }
            // Four message types share the product-list snapshot handler.
            case 3:
            case 8:
            case 9:
            case 30: {
                handleProductListSnapshot(msg, key);
                break;
            }
            case 5: {
                JSONObject body = msg.body;
                if (body != null && JsonUtils.hasEntries(body)) {
                    MarketState mkt = orderStore;
                    // datetime in yyyyMMddHHmmss is stored as the group's server time, which
                    // getServerTime then stamps on published results.
                    Date value = JsonUtils.getDate(body, "datetime", mkt.timeZoneOffset, "yyyyMMddHHmmss");
                    if (value != CompatUtils.epochDate())
                        mkt.findStockGroup(sofMode ? "SI_G2SOF" : "SI_G2FF").setSrvTime(value);
                }
                break;
            }
            // Session feature switches; each key updates one flag and announces it only on change.
            case 6: {
                JSONObject body = msg.body;
                if (body == null || !JsonUtils.hasEntries(body))
                    break;

                Iterator<String> keys = body.keys();
                String key1;

                while (keys.hasNext()) {
                    key1 = keys.next();

                    if (TextUtils.isEmpty(key1))
                        continue;

                    switch (key1) {
                        case "isCashTransferOTP": {
                            // True registers the cash-transfer OTP requirement; false removes the
                            // futures cash-transfer page key from FeatureConfig.otpKeys under its
                            // lock and announces NeedOTPList only if a key was removed.
                            if (JsonUtils.getBoolean(body, key1)) {
                                stateStore.addCashTransferOtp();
                                break;
                            }

                            ObserverRegistry registry = stateStore;
                            Boolean removed = Boolean.FALSE;
                            String routeKey = FeatureConfig.formatKey(PageId.CashTransfer, PageMode.Futures);
                            ArrayList otpRoutes = FeatureConfig.otpKeys;
                            synchronized (otpRoutes) {
                                if (otpRoutes.contains(routeKey)) {
                                    otpRoutes.remove(routeKey);
                                    removed = Boolean.TRUE;
                                }
                            }
                            if (removed)
                                registry.notifyChanged(OrderField.NeedOTPList);

                            break;
                        }
                        case "isCashTransferInternal": {
                            FeatureConfig config = this.stateStore;
                            boolean value = JsonUtils.getBoolean(body, key1);
                            if (config.enableG2FFCashTranInternal != value) {
                                config.enableG2FFCashTranInternal = value;
                                config.notifyChanged(OrderField.IsEnableG2FFCashTranInternal);
                            }
                            break;
                        }
                        case "isNeedTradePin": {
                            MarketState mkt = orderStore;
                            boolean value = JsonUtils.getBoolean(body, key1);
                            if (mkt.needFuturesTradePin != value) {
                                mkt.needFuturesTradePin = value;
                                mkt.notifyChanged(OrderField.IsNeedFuturesTradePIN);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            // Result of an order request that carries an OrderDetail. On success the order id is
            // combined from orderID and subOrderID; the alert text is that id, or "-- [OSN:
            // <orderSeqNo>]" without one. Example: no order id and seq "77" gives "-- [OSN: 77]",
            // and a failed reply gives "-- [OSN: ]".
            case 10: {
                if (!(key instanceof OrderDetail))
                    break;

                OrderDetail bcr = (OrderDetail) key;
                String orderId;
                String orderSeqNum;
                JSONObject body;
                if (msg.isSuccess() && (body = msg.body) != null && JsonUtils.hasEntries(body)) {
                    String mainOrderId = JsonUtils.getString(body, "orderID");
                    String subOrderID = JsonUtils.getString(body, "subOrderID");
                    applyAccountSuffix(JsonUtils.getString(body, "accNo"));
                    mapOrderStatus(RawOrderStatus.fromCode(JsonUtils.getInt(body, "orderStatus")));
                    orderId = combineOrderId(mainOrderId, subOrderID);
                    orderSeqNum = JsonUtils.getString(body, "orderSeqNo");
                }
                else {
                    orderId = null;
                    orderSeqNum = null;
                }

                AlertRecord value = new AlertRecord(bcr.flags, msg.type, orderId, msg.isSuccess());
                value.ref1 = bcr.clientId;
                value.ref2 = bcr.comment;
                value.ref3 = bcr.sessionId;
                value.requestCode = String.valueOf(msg.code);
                value.statusText = msg.detail.toString();
                value.alertText = !TextUtils.isEmpty(orderId) ? orderId : String.format("-- [OSN: %s]", TextUtils.isEmpty(orderSeqNum) ? "" : orderSeqNum);
                value.alertKey = orderId;
                value.label = bcr.name;
                value.serverDate = getServerTime();
                core.displayHelper.publish(value);
                break;
            }
            // Result of an order request that also updates the stored order's status. The id falls
            // back to the request's symbol when the body has no order id; the status is applied
            // only on success, though the body is read either way.
            case 11: {
                if (!(key instanceof OrderDetail))
                    break;

                OrderDetail bcr = (OrderDetail) key;
                JSONObject body = msg.body;
                String symbol;
                if (body != null && JsonUtils.hasEntries(body)) {
                    String orderId = JsonUtils.getString(body, "orderID");
                    String subOrderID = JsonUtils.getString(body, "subOrderID");
                    applyAccountSuffix(JsonUtils.getString(body, "accNo"));
                    OrderStatus status = mapOrderStatus(RawOrderStatus.fromCode(JsonUtils.getInt(body, "orderStatus")));
                    String orderRefNum = combineOrderId(orderId, subOrderID);
                    symbol = TextUtils.isEmpty(orderRefNum) ? bcr.symbol : orderRefNum;

                    // Order lookup uses the mode flags (!sofMode, sofMode) and the second argument
                    // false.
                    if (msg.isSuccess() && !TextUtils.isEmpty(symbol)) {
                        Boolean isSof = !sofMode;
                        Boolean isSofUser = sofMode;
                        Order3 instr = quoteStore.getOrCreateOrder(symbol, false, isSof, isSofUser);

                        if (instr != null) {
                            instr.setStatus(status);
                            instr.setRawStatus(status);
                        }
                    }
                }
                else
                    symbol = null;

                AlertRecord value = new AlertRecord(bcr.flags, msg.type, symbol, msg.isSuccess());
                value.ref1 = bcr.clientId;
                value.ref2 = bcr.comment;
                value.ref3 = bcr.sessionId;
                value.requestCode = String.valueOf(msg.code);
                value.statusText = msg.detail.toString();
                value.label = bcr.name;
                value.alertText = symbol;
                value.alertKey = symbol;
                value.serverDate = getServerTime();
                core.displayHelper.publish(value);
                break;
            }
            // Same as the previous case, except that the body is read only on success, so a failed
            // reply publishes a null symbol.
            case 12: {
                if (!(key instanceof OrderDetail))
                    break;

                OrderDetail bcr = (OrderDetail) key;
                String symbol;
                JSONObject body;
                if (msg.isSuccess() && (body = msg.body) != null && JsonUtils.hasEntries(body)) {
                    String orderId = JsonUtils.getString(body, "orderID");
                    String subOrderID = JsonUtils.getString(body, "subOrderID");
                    applyAccountSuffix(JsonUtils.getString(body, "accNo"));
                    OrderStatus status = mapOrderStatus(RawOrderStatus.fromCode(JsonUtils.getInt(body, "orderStatus")));
                    String orderRefNum = combineOrderId(orderId, subOrderID);
                    symbol = TextUtils.isEmpty(orderRefNum) ? bcr.symbol : orderRefNum;

                    if (msg.isSuccess() && !TextUtils.isEmpty(symbol)) {
                        Boolean isSof = !sofMode;
                        Boolean isSofUser = sofMode;
                        Order3 instr = quoteStore.getOrCreateOrder(symbol, false, isSof, isSofUser);

                        if (instr != null) {
                            instr.setStatus(status);
                            instr.setRawStatus(status);
                        }
                    }
                }
                else
                    symbol = null;

                AlertRecord value = new AlertRecord(bcr.flags, msg.type, symbol, msg.isSuccess());
                value.ref1 = bcr.clientId;
                value.ref2 = bcr.comment;
                value.ref3 = bcr.sessionId;
                value.requestCode = String.valueOf(msg.code);
                value.statusText = msg.detail.toString();
                value.label = bcr.name;
                value.alertText = symbol;
                value.alertKey = symbol;
                value.serverDate = getServerTime();
                core.displayHelper.publish(value);
                break;
            }
            // Order-list snapshot for one account: each order is built from its body keys, and the
            // list replaces the session's orders through replaceOrders. The published entry
            // carries no request code or status text.
            case 13: {
                if (msg.isSuccess() && msg.body != null && JsonUtils.hasEntries(msg.body)) {
                    String accNo = applyAccountSuffix(JsonUtils.getString(msg.body, "accNo"));
                    JsonUtils.getInt(msg.body, "count");
                    JSONArray list = JsonUtils.getArray(msg.body, "order");

                    if (!TextUtils.isEmpty(accNo) && list != null) {
                        ArrayList<Order3> orders = new ArrayList<>();
                        JSONObject jObj;
                        for (int i = 0; i < list.length(); i++) {
                            try {
                                jObj = list.getJSONObject(i);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                                jObj = null;
                            }

                            if (jObj == null || !JsonUtils.hasEntries(jObj))
                                continue;

                            String orderRefNum = combineOrderId(JsonUtils.getString(jObj, "orderID"), JsonUtils.getString(jObj, "subOrderID"));

                            if (TextUtils.isEmpty(orderRefNum))
                                continue;

                            // Orders are fresh objects here, so replaceOrders receives complete
                            // new records rather than updates of cached ones.
                            Order3 instr = new Order3(orderRefNum);
                            instr.setOrderRefNum(orderRefNum);
                            instr.setClientId(accNo);

                            Iterator<String> keys = jObj.keys();
                            while (keys.hasNext())
                                applyOrderField(jObj, keys.next(), instr);

                            orders.add(instr);
                        }

                        // Every quoteStore call in this class passes the mode flags as (!sofMode,
                        // sofMode). Keep that order when adding calls.
                        Boolean isSof = !sofMode;
                        Boolean isSofUser = sofMode;
                        quoteStore.replaceOrders(orders, true, isSof, isSofUser);
                    }
                }

                if (key instanceof BaseRequest) {
                    BaseRequest bcr = key;
                    ProductEntry value = new ProductEntry(bcr.flags, msg.type, msg.isSuccess());
                    value.label = bcr.name;
                    value.ref1 = bcr.clientId;
                    value.ref2 = bcr.comment;
                    value.ref3 = bcr.sessionId;
                    value.serverDate = getServerTime();
                    core.displayHelper.publish(value);
                }

                break;
            }
            // Single order push. A known order is fetched and updated in place; an unknown one is
            // created and upserted before its fields are applied, so it is already in the cache
            // while they are filled.
            case 14: {
                JSONObject body = msg.body;
                if (body == null || !JsonUtils.hasEntries(body))
                    break;

                String orderRefNum = combineOrderId(JsonUtils.getString(body, "orderID"), JsonUtils.getString(body, "subOrderID"));
                if (TextUtils.isEmpty(orderRefNum))
                    break;

                Boolean isSof = !sofMode;
                Boolean isSofUser = sofMode;
                TradingDataCache cache = quoteStore;
                Order3 instr;
                boolean isNew;
                if (cache.hasOrder(orderRefNum, isSof, isSofUser)) {
                    instr = cache.getOrCreateOrder(orderRefNum, true, !sofMode, sofMode);
                    isNew = false;
                }
                else {
                    instr = new Order3(orderRefNum);
                    isNew = true;
                }

                // The reference is set on both paths before any field is applied.
                instr.setOrderRefNum(orderRefNum);
                if (isNew)
                    cache.upsertOrder(instr, !sofMode, sofMode);

                Iterator<String> keys = body.keys();
                while (keys.hasNext()) {
                    String key1 = keys.next();
                    // last update time is applied after every other field
                    if (!key1.equals("lastUpdateDate"))
                        applyOrderField(body, key1, instr);
                }
                applyOrderField(body, "lastUpdateDate", instr);
                break;
            }
            // Instruction history of one order: each entry becomes an OrderInstruction seeded with
            // the order's type and type group, filled from its keys, and the full list replaces
            // the order's instructions.
            case 15: {
                if (msg.isSuccess() && msg.body != null && JsonUtils.hasEntries(msg.body)) {
                    String orderRefNum = combineOrderId(JsonUtils.getString(msg.body, "orderID"), JsonUtils.getString(msg.body, "subOrderID"));
                    JsonUtils.getInt(msg.body, "count");
                    JSONArray list = JsonUtils.getArray(msg.body, "orderInstr");

                    if (!TextUtils.isEmpty(orderRefNum) && list != null) {
                        Boolean isSof = !sofMode;
                        Boolean isSofUser = sofMode;
                        Order3 instr = quoteStore.getOrCreateOrder(orderRefNum, false, isSof, isSofUser);
                        if (instr != null) {
                            // dt counts array positions, skipped ones included, and adds that many
                            // seconds to each creation time. Example: three entries with the same
                            // createTime get 0, 1 and 2 extra seconds, which keeps their times
                            // distinct and in array order.
                            int dt = 0;
                            ArrayList<OrderInstruction> instrs = new ArrayList<>();
                            JSONObject jObj;
                            OrderInstruction dh;
                            for (int i = 0; i < list.length(); i++) {
                                try {
                                    jObj = list.getJSONObject(i);
                                }
                                catch (JSONException e) {
                                    e.printStackTrace();
                                    jObj = null;
                                }

                                if (jObj != null && JsonUtils.hasEntries(jObj)) {
                                    MarketState mkt = orderStore;
                                    Date instrTime = JsonUtils.getDate(jObj, "createDate", mkt.timeZoneOffset);
                                    instrTime.setTime((JsonUtils.getSeconds(jObj, "createTime") + dt) * 1000L + instrTime.getTime());

                                    dh = new OrderInstruction(instrTime);
                                    dh.setOrderType(instr.orderType);

                                    String orderTypeGrp = instr.orderTypeGroup;
                                    if (!(dh.orderTypeDetail != null && orderTypeGrp != null && dh.orderTypeDetail.equals(orderTypeGrp))) {
                                        dh.orderTypeDetail = orderTypeGrp;
                                        dh.notifyChanged(OrderField.OrderTypeGrp);
                                    }

                                    Iterator<String> keys = jObj.keys();
                                    while (keys.hasNext()) {
                                        String key1 = keys.next();

                                        if (TextUtils.isEmpty(key1))
                                            continue;

                                        switch (key1) {
                                            // Earlier reasons are cleared, then only the first
                                            // array element is read: key "0" as English and "1" as
                                            // Vietnamese, each added when non-empty.
                                            case "rejectReason": {
                                                dh.rejects.clear();
                                                dh.notifyChanged(OrderField.RejectMsg);
                                                JSONArray reasons = JsonUtils.getArray(jObj, key1);
                                                JSONObject reject = null;
                                                if (reasons != null && reasons.length() > 0) {
                                                    try {
                                                        reject = (JSONObject) reasons.get(0);
                                                    }
                                                    catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                if (reject != null) {
                                                    String enReason = JsonUtils.getTrimmedString(reject, "0");
                                                    String vnReason = JsonUtils.getTrimmedString(reject, "1");

                                                    if (!TextUtils.isEmpty(enReason))
                                                        dh.addMessage(Language.English, enReason);
                                                    if (!TextUtils.isEmpty(vnReason))
                                                        dh.addMessage(Language.Vietnam, vnReason);
                                                }
                                                break;
                                            }
                                            // A code of 0 leaves the reject code unset.
                                            case "messageCode": {
                                                String rejectCode = String.valueOf(JsonUtils.getInt(jObj, key1));
                                                if (!(TextUtils.isEmpty(rejectCode) || rejectCode.equals("0")))
                                                    dh.setRejectCode(rejectCode);

                                                break;
                                            }
                                            case "userID": {
                                                String handler = JsonUtils.getString(jObj, key1);
                                                if (!(dh.handler != null && handler != null && dh.handler.equals(handler))) {
                                                    dh.handler = handler;
                                                    dh.notifyChanged(OrderField.Handler);
                                                }
                                                break;
                                            }
                                            case "newquantity": {
                                                dh.setQty(JsonUtils.getLong(jObj, key1));
                                                break;
                                            }
                                            case "lastUpdateDate": {
                                                Date lastUpdateDate = JsonUtils.getDate(jObj, key1, mkt.timeZoneOffset);
                                                lastUpdateDate.setTime(JsonUtils.getSeconds(jObj, "lastUpdateTime") * 1000L + lastUpdateDate.getTime());
                                                dh.setSubmitTime(lastUpdateDate);
                                                break;
                                            }
                                            // The instruction's own type replaces the order type
                                            // and group copied in at creation.
                                            case "type": {
                                                String instrTypeCode = getOrderTypeCode(JsonUtils.getInt(jObj, key1));
                                                dh.setOrderType(instrTypeCode);
                                                String orderTypeGrp2 = dh.orderTypeDetail;
                                                if (!(orderTypeGrp2 != null && instrTypeCode != null && orderTypeGrp2.equals(instrTypeCode))) {
                                                    dh.orderTypeDetail = instrTypeCode;
                                                    dh.notifyChanged(OrderField.OrderTypeGrp);
                                                }
                                                break;
                                            }
                                            case "price": {
                                                double price = JsonUtils.getDouble(jObj, key1);
                                                if (dh.price != price) {
                                                    dh.price = price;
                                                    dh.updatePrice();
                                                }
                                                break;
                                            }
                                            // The action and remarks codes are matched against
                                            // OrderAction.code, each becoming null when nothing
                                            // matches. instrType comes from the action's ordinal
                                            // alone; actionReply comes from the remark's ordinal
                                            // and, for some remarks, from the action too.
                                            case "actionType": {
                                                OrderAction action = null;
                                                int code = JsonUtils.getInt(jObj, key1);

                                                for (OrderAction val : OrderAction.values())
                                                    if (val.code == code) {
                                                        action = val;
                                                        break;
                                                    }

                                                code = JsonUtils.getInt(jObj, "remarks");
                                                OrderAction remark = null;

                                                for (OrderAction val : OrderAction.values())
                                                    if (val.code == code) {
                                                        remark = val;
                                                        break;
                                                    }

                                                int instrType;
                                                // Example: action ordinal 3 gives instrType 12; a
                                                // code with no OrderAction match gives 1.
                                                switch (action == null ? -1 : action.ordinal()) {
                                                    case 0: instrType = 2; break;
                                                    case 1: instrType = 8; break;
                                                    case 2: instrType = 10; break;
                                                    case 3: instrType = 12; break;
                                                    case 4: instrType = 14; break;
                                                    case 5: instrType = 5; break;
                                                    case 6: instrType = 15; break;
                                                    case 7: instrType = 24; break;
                                                    case 8: instrType = 25; break;
                                                    case 9: instrType = 26; break;
                                                    case 10: instrType = 27; break;
                                                    case 11: instrType = 32; break;
                                                    case 12: instrType = 33; break;
                                                    case 13: instrType = 34; break;
                                                    case 14: instrType = 23; break;
                                                    case 15: instrType = 20; break;
                                                    case 16: instrType = 21; break;
                                                    case 17: instrType = 28; break;
                                                    case 18: instrType = 31; break;
                                                    case 19: instrType = 16; break;
                                                    case 20: instrType = 17; break;
                                                    case 21: instrType = 18; break;
                                                    case 22: instrType = 30; break;
                                                    case 23: instrType = 19; break;
                                                    case 24: instrType = 22; break;
                                                    case 25: instrType = 11; break;
                                                    case 26: instrType = 29; break;
                                                    case 27: instrType = 35; break;
                                                    default: instrType = 1; break;
                                                }

                                                if (dh.instrType != instrType) {
                                                    dh.instrType = instrType;
                                                    dh.notifyChanged(OrderField.InstrType);
                                                }

                                                int remarkOrdinal = remark == null ? -1 : remark.ordinal();
                                                int actionReply;

                                                // Remarks 18 and 22 decide the reply alone; remarks
                                                // 7 and 11 also look at the action, and unmatched
                                                // remarks fall back on three specific actions.
                                                // Example: remark 7 with PLACE_ORDER gives 24, with
                                                // MOD_ORDER 25, with any other action 1.
                                                if (remarkOrdinal == 18)
                                                    actionReply = 31;
                                                else if (remarkOrdinal == 22)
                                                    actionReply = 30;
                                                else {
                                                    switch (remarkOrdinal) {
                                                        case 7:
                                                            if (action == OrderAction.PLACE_ORDER)
                                                                actionReply = 24;
                                                            else if (action == OrderAction.ACT_ORDER)
                                                                actionReply = 13;
                                                            else if (action == OrderAction.MOD_ORDER)
                                                                actionReply = 25;
                                                            else
                                                                actionReply = 1;
                                                            break;
                                                        case 8:
                                                            actionReply = 25;
                                                            break;
                                                        case 9:
                                                            actionReply = 26;
                                                            break;
                                                        case 10:
                                                            actionReply = 27;
                                                            break;
                                                        case 11:
                                                            actionReply = action == OrderAction.ACT_ORDER ? 31 : 32;
                                                            break;
                                                        case 12:
                                                            actionReply = 33;
                                                            break;
                                                        case 13:
                                                            actionReply = 34;
                                                            break;
                                                        case 14:
                                                            actionReply = 23;
                                                            break;
                                                        case 15:
                                                            actionReply = 20;
                                                            break;
                                                        default:
                                                            if (action == OrderAction.REPLY_MAK_DEL_ORDER)
                                                                actionReply = 26;
                                                            else if (action == OrderAction.PLACE_STOP_ORDER)
                                                                actionReply = 30;
                                                            else if (action == OrderAction.PLACE_STOP_ORDER_FAILED)
                                                                actionReply = 35;
                                                            else
                                                                actionReply = 1;
                                                            break;
                                                    }
                                                }

                                                if (dh.actionReply != actionReply) {
                                                    dh.actionReply = actionReply;
                                                    dh.notifyChanged(OrderField.ActionRemark);
                                                }

                                                // Reply 26 also carries a new quantity, which
                                                // updates the remaining quantity when it changes.
                                                if (dh.actionReply == 26) {
                                                    long newQty = JsonUtils.getLong(jObj, "newquantity");
                                                    if (dh.newQty != newQty) {
                                                        dh.newQty = newQty;

                                                        dh.notifyChanged(OrderField.NewQty);
                                                        dh.updateRemainQty();
                                                    }
                                                }

                                                break;
                                            }
                                        }
                                    }
                                    instrs.add(dh);
                                }
                                // dt advances outside the entry check, so skipped entries still
                                // move the offset.
                                dt++;
                            }
                            // The whole list is set at once after parsing, even when it is empty.
                            instr.setInstrs(instrs);
                        }
                    }
                }

                if (key instanceof BaseRequest) {
                    BaseRequest bcr = key;
                    ProductEntry value = new ProductEntry(bcr.flags, msg.type, msg.isSuccess());
                    value.label = bcr.name;
                    value.ref1 = bcr.clientId;
                    value.ref2 = bcr.comment;
                    value.ref3 = bcr.sessionId;
                    value.requestCode = String.valueOf(msg.code);
                    value.statusText = msg.detail.toString();
                    value.serverDate = getServerTime();
                    core.displayHelper.publish(value);
                }

                break;
            }
            case 16: {
                handleTradeList(msg, key);
                break;
            }
            case 17: {
                handleTradeUpdate(msg);
                break;
            }
            // Position snapshot for one account: used only when the array length equals count, and
            // the positions replace the account's holdings. The result is published unless
            // msg.code is -1, and carries no server date.
            case 18: {
                if (msg.isSuccess() && msg.body != null && JsonUtils.hasEntries(msg.body)) {
                    String clientId = applyAccountSuffix(JsonUtils.getString(msg.body, "accNo"));
                    int count = JsonUtils.getInt(msg.body, "count");
                    JSONArray list = JsonUtils.getArray(msg.body, "position");
                    JSONObject jObj;

                    if (list != null && list.length() == count && !TextUtils.isEmpty(clientId)) {
                        ArrayList<StockPosition> holdings = new ArrayList<>();
                        for (int i = 0; i < list.length(); i++) {
                            try {
                                jObj = list.getJSONObject(i);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                                jObj = null;
                            }

                            if (jObj == null || !JsonUtils.hasEntries(jObj))
                                continue;

                            String stockCode = JsonUtils.getString(jObj, "productID");

                            if (TextUtils.isEmpty(stockCode))
                                continue;

                            // Group "FUTURES" for VN accounts and "F-12" otherwise, matching
                            // getSymbolInfo's raw exchange.
                            StockPosition instr = new StockPosition(clientId, stockCode, accountStore.marketType == CountryCode.VN ? "FUTURES" : "F-12");

                            Iterator<String> keys = jObj.keys();
                            while (keys.hasNext())
                                applyPositionField(jObj, keys.next(), instr);

                            holdings.add(instr);
                        }
                        quoteStore.replaceStockHoldings(holdings, clientId, true, true);
                    }
                }

                if (key instanceof BaseRequest && msg.code != -1) {
                    BaseRequest bcr = key;
                    ProductEntry value = new ProductEntry(bcr.flags, msg.type, msg.isSuccess());
                    value.label = bcr.name;
                    value.ref1 = bcr.clientId;
                    value.ref2 = bcr.comment;
                    value.ref3 = bcr.sessionId;
                    value.requestCode = String.valueOf(msg.code);
                    value.statusText = msg.detail.toString();
                    core.displayHelper.publish(value);
                }

                break;
            }
            // Single position push: the holding is found or created by account, product and group,
            // then updated key by key.
            case 19: {
                if (msg.body == null || !JsonUtils.hasEntries(msg.body))
                    break;

                String clientId = applyAccountSuffix(JsonUtils.getString(msg.body, "accNo"));
                String stockCode = JsonUtils.getString(msg.body, "productID");

                if (TextUtils.isEmpty(stockCode))
                    break;

                // Same group rule as the snapshot case, so pushes land on the holdings the
                // snapshot created.
                String group = accountStore.marketType == CountryCode.VN ? "FUTURES" : "F-12";
                StockPosition instr = quoteStore.getOrCreateStockHolding(clientId, stockCode, group, true);

                Iterator<String> keys = msg.body.keys();
                while (keys.hasNext())
                    applyPositionField(msg.body, keys.next(), instr);

                break;
            }
            case 20: {
                handleCashPosition(msg, key);
                break;
            }
            // Client profile for one account. The same body fills the TradingAccount and then its
            // JointHolder; the account also gets the session's custodyId, the suffixed account
            // number as customerId, and the holder link.
            case 21: {
                if (msg.isSuccess() && msg.body != null && JsonUtils.hasEntries(msg.body)) {
                    JSONObject body = msg.body;
                    String accNo = applyAccountSuffix(JsonUtils.getString(body, "accNo"));
                    if (!TextUtils.isEmpty(accNo)) {
                        TradingDataCache cache = quoteStore;
                        TradingAccount client = cache.getOrCreateClient(accNo, true);
                        MarketState mkt = orderStore;
                        Language otherLanguage = Language.Vietnam;

                        Iterator<String> keys = body.keys();
                        while (keys.hasNext()) {
                            String key1 = keys.next();

                            if (TextUtils.isEmpty(key1) || client == null)
                                continue;

                            switch (key1) {
                                // otherName is stored under Vietnamese and name under English, for
                                // both account and holder.
                                case "otherName":
                                    client.setClientName(otherLanguage, JsonUtils.getTrimmedString(body, key1));
                                    break;
                                case "aeCode": {
                                    String aeCode = JsonUtils.getString(body, key1);
                                    if (!(client.aeCode != null && aeCode != null && client.aeCode.equals(aeCode))) {
                                        client.aeCode = aeCode;
                                        client.notifyChanged(OrderField.AECode);
                                    }
                                    break;
                                }
                                // Emails are joined with " / " only when both are non-empty: "E1"
                                // and "E2" give "E1 / E2", while an empty first address gives just
                                // the second.
                                case "email1": {
                                    String email1 = JsonUtils.getString(body, key1);
                                    String email2 = JsonUtils.getString(body, "email2");
                                    client.setEmail(email1 + (!TextUtils.isEmpty(email1) && !TextUtils.isEmpty(email2) ? " / " : "") + email2);
                                    break;
                                }
                                // Phone 1 is kept as tradePhone1 and also set as the home number;
                                // phone 2 as tradePhone2 and the fax number.
                                case "phoneNo1": {
                                    String phone = JsonUtils.getString(body, key1);
                                    if (client.tradePhone1 == null || phone == null || !client.tradePhone1.equals(phone)) {
                                        client.tradePhone1 = phone;
                                        client.notifyChanged(OrderField.TradePhone1);
                                    }
                                    client.setHomeNum(phone);
                                    break;
                                }
                                case "phoneNo2": {
                                    String phone = JsonUtils.getString(body, key1);
                                    if (client.tradePhone2 == null || phone == null || !client.tradePhone2.equals(phone)) {
                                        client.tradePhone2 = phone;
                                        client.notifyChanged(OrderField.TradePhone2);
                                    }
                                    client.setFaxNum(phone);
                                    break;
                                }
                                case "gender": {
                                    int gender = parseGender(JsonUtils.getString(body, key1));
                                    if (client.gender != gender) {
                                        client.gender = gender;
                                        client.notifyChanged(OrderField.Gender);
                                    }
                                    break;
                                }
                                case "address":
                                    client.setAddress1(JsonUtils.getTrimmedString(body, key1));
                                    break;
                                case "mobileNo":
                                    client.setMobileNum(JsonUtils.getString(body, key1));
                                    break;
                                case "dob":
                                    client.setBirthDate(JsonUtils.getDate(body, key1, mkt.timeZoneOffset));
                                    break;
                                case "idNo":
                                    client.setDocumentId(JsonUtils.getString(body, key1));
                                    break;
                                case "name":
                                    client.setClientName(Language.English, JsonUtils.getTrimmedString(body, key1));
                                    break;
                                // The single allowCashTransfer flag sets both allowOcw and
                                // allowOct.
                                case "allowCashTransfer": {
                                    boolean allowOcw = JsonUtils.getBoolean(body, key1);
                                    if (client.allowOcw != allowOcw) {
                                        client.allowOcw = allowOcw;
                                        client.notifyChanged(OrderField.IsAllowOCW);
                                    }
                                    boolean allowOct = JsonUtils.getBoolean(body, key1);
                                    if (client.allowOct != allowOct) {
                                        client.allowOct = allowOct;
                                        client.notifyChanged(OrderField.IsAllowOCT);
                                    }
                                    break;
                                }
                            }
                        }

                        // The holder is fetched or created for the account and linked when it
                        // differs.
                        JointHolder holder = cache.getOrCreateCustomer(accNo);
                        String custodyId = mkt.custodyId;
                        if (client.custodyId == null || custodyId == null || !client.custodyId.equals(custodyId)) {
                            client.custodyId = custodyId;
                            client.notifyChanged(OrderField.CustodyID);
                        }
                        // customerId is the suffixed account number.
                        if (client.customerId == null || accNo == null || !client.customerId.equals(accNo)) {
                            client.customerId = accNo;
                            client.notifyChanged(OrderField.CustomerID);
                        }
                        if (client.jointHolder == null || holder == null || !client.jointHolder.equals(holder))
                            client.jointHolder = holder;

                        Iterator<String> keys1 = body.keys();
                        while (keys1.hasNext()) {
                            String key1 = keys1.next();

                            if (TextUtils.isEmpty(key1) || holder == null)
                                continue;

                            switch (key1) {
                                case "otherName":
                                    holder.setClientName(otherLanguage, JsonUtils.getTrimmedString(body, key1));
                                    break;
                                case "phoneNo1":
                                    holder.setHomeNum(JsonUtils.getString(body, key1));
                                    break;
                                case "phoneNo2":
                                    holder.setFaxNum(JsonUtils.getString(body, key1));
                                    break;
                                case "gender": {
                                    int gender = parseGender(JsonUtils.getString(body, key1));
                                    if (holder.gender != gender) {
                                        holder.gender = gender;
                                        holder.notifyChanged(OrderField.Gender);
                                    }
                                    break;
                                }
                                case "address":
                                    holder.setAddress1(JsonUtils.getTrimmedString(body, key1));
                                    break;
                                case "mobileNo":
                                    holder.setMobileNum(JsonUtils.getString(body, key1));
                                    break;
                                case "dob":
                                    holder.setBirthDate(JsonUtils.getDate(body, key1, mkt.timeZoneOffset));
                                    break;
                                case "idNo":
                                    holder.setDocumentId(JsonUtils.getString(body, key1));
                                    break;
                                case "name":
                                    holder.setClientName(Language.English, JsonUtils.getTrimmedString(body, key1));
                                    break;
                            }
                        }
                    }
                }

                if (key instanceof BaseRequest) {
                    BaseRequest bcr = key;
                    ProductEntry value = new ProductEntry(bcr.flags, msg.type, msg.isSuccess());
                    value.label = bcr.name;
                    value.ref1 = bcr.clientId;
                    value.ref2 = bcr.comment;
                    value.ref3 = bcr.sessionId;
                    value.requestCode = String.valueOf(msg.code);
                    value.statusText = msg.detail.toString();
                    value.serverDate = getServerTime();
                    core.displayHelper.publish(value);
                }

                break;
            }
            // Account list for the session. Suffixed ids are collected only when the array length
            // equals count; the list replaces the session's client groups and its first id becomes
            // this session's last client, or null when the list is empty.
            case 22: {
                if (msg.isSuccess() && msg.body != null && JsonUtils.hasEntries(msg.body)) {
                    int count = JsonUtils.getInt(msg.body, "count");
                    JSONArray list = JsonUtils.getArray(msg.body, "accNoList");
                    ArrayList<String> data = new ArrayList<>();

                    if (list != null && list.length() == count) {
                        for (int i = 0; i < list.length(); i++) {
                            String rawId;
                            try {
                                rawId = list.getString(i);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                                rawId = null;
                            }

                            String clientId = applyAccountSuffix(rawId);

                            if (!TextUtils.isEmpty(clientId))
                                data.add(clientId);
                        }
                    }

                    String clientId = data.size() > 0 ? data.get(0) : null;

                    Boolean isSof = !sofMode;
                    Boolean isSofUser = sofMode;
                    MarketState mkt = orderStore;
                    // Client groups use the same (!sofMode, sofMode) flag order as quoteStore
                    // calls.
                    mkt.setClientGroups(data, isSof, isSofUser);

                    if (sofMode)
                        mkt.setLastStockOptsClientID(clientId);
                    else
                        mkt.setLastFuturesClientID(clientId);
                }

                break;
            }
            // HK uses the catalog handler; other markets read per-product price fields instead.
            case 23: {
                if (accountStore.marketType == CountryCode.HK)
                    handleProductCatalog(msg);
                else
                    handleProductDetails(msg);
                break;
            }
            case 24: {
                handleBankList(msg, key);
                break;
            }
            case 25: {
                handleCashTransferRecord(msg, key);
                break;
            }
            case 26: {
                publishTransferDetail(msg, key);
                break;
            }
            case 27: {
                handlePendingCashTrans(msg, key);
                break;
            }
            case 28: {
                handleTransferList(msg);
                break;
            }
            case 29: {
                if (!(key instanceof BaseRequest))
                    break;

                BaseRequest bcr = key;
                ProductEntry value = new ProductEntry(bcr.flags, msg.type, msg.isSuccess());
                value.ref1 = bcr.clientId;
                value.ref2 = bcr.comment;
                value.ref3 = bcr.sessionId;
                value.requestCode = String.valueOf(msg.code);
                value.statusText = msg.detail.toString();
                value.label = bcr.name;
                value.serverDate = getServerTime();
                core.displayHelper.publish(value);
                break;
            }
            case 31: {
                handleProductPrice(msg);
                break;
            }
            case 32: {
                handleMarketDepth(msg);
                break;
            }
            case 34: {
                handleProductListUpdate(msg, key);
                break;
            }
            case 35: {
                handleProductInfo(msg);
                break;
            }
            case 36: {
                handleDefinitions(msg);
                break;
            }
            // Only the futures session handles commodity definitions.
            case 37: {
                if (!sofMode)
                    handleCommodityDefinition(msg);
                break;
            }
            case 38: {
                handleOptionSeries(msg);
                break;
            }
            case 39: {
                handleTokenInfo(msg);
                break;
            }
            case 41: {
                handleDeviceToken(msg);
                break;
            }
            case 43: {
                handleCashTransferResult(msg, key);
                break;
            }
            default:
                break;
        }

        // Latency is measured from the request's time field and logged with the gateway requestId.
        if (key != null) {
            double latency = CompatUtils.secondsSince(key.time);
            CompatUtils.logDebug("e", String.format(Locale.US, "G2FF Req Latency [senderID: %d] = %.3f (MsgType:%s)", msg.requestId, latency, msg.type.toString()));
        }

        // Runs after every message, matched or not, so a slot is freed once its reply has been
        // handled.
        orderStore.releaseTradeCode(msg.requestIndex);
    }

    /**
     * Cash positions for one account: each currency entry fills that currency's CurrencyBalance,
     * VND entries also fill account-wide fields of the account group, and on HK each currency is
     * added to the group's symbols. The result is published whatever happened.
     */
    public final void handleCashPosition(InfoMessage msg, BaseRequest key) {
        if (msg == null)
            return;

        if (msg.isSuccess() && msg.body != null && JsonUtils.hasEntries(msg.body)) {
            String clientId = applyAccountSuffix(JsonUtils.getString(msg.body, "accNo"));
            int count = JsonUtils.getInt(msg.body, "count");
            JSONArray list = JsonUtils.getArray(msg.body, "cashposition");
            JSONObject item;
            String ccy;
            String key1;
            Iterator<String> keys;

            // Used only when the array length equals count and the account is present.
            if (list != null && list.length() == count && !TextUtils.isEmpty(clientId)) {
                Account agp = quoteStore.getAccountGroup(clientId, true);
                for (int i = 0; i < list.length(); i++) {
                    try {
                        item = list.getJSONObject(i);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        item = null;
                    }

                    if (item == null || !JsonUtils.hasEntries(item))
                        continue;

                    ccy = JsonUtils.getString(item, "ccy");

                    if (TextUtils.isEmpty(ccy))
                        continue;

                    if (accountStore.marketType == CountryCode.HK)
                        agp.addSymbol(ccy);

                    // Account-level fields come only from the VND entry; other currencies leave
                    // them unchanged.
                    if (ccy.equals("VND")) {
                        keys = item.keys();
                        while (keys.hasNext()) {
                            key1 = keys.next();

                            if (TextUtils.isEmpty(key1) || agp == null)
                                continue;

                            switch (key1) {
                                // The transfer limits sit in account-group fields:
                                // minTransferAmount in taxTotal, usedTransferLimit in dividendDue,
                                // maxTransferLimit in interestAccrued.
                                case "minTransferAmount": {
                                    double tranVal = JsonUtils.getDouble(item, key1);
                                    if (agp.taxTotal != tranVal) {
                                        agp.taxTotal = tranVal;

                                        agp.notifyChanged(OrderField.MinDailyTranAmt);
                                    }
                                    break;
                                }
                                case "usedTransferLimit": {
                                    double tranVal = JsonUtils.getDouble(item, key1);
                                    if (agp.dividendDue != tranVal) {
                                        agp.dividendDue = tranVal;

                                        agp.notifyChanged(OrderField.UsedDailyTranAmt);
                                    }
                                    break;
                                }
                                case "maxTransferLimit": {
                                    double tranVal = JsonUtils.getDouble(item, key1);
                                    if (agp.interestAccrued != tranVal) {
                                        agp.interestAccrued = tranVal;

                                        agp.notifyChanged(OrderField.MaxDailyTranAmt);
                                    }
                                    break;
                                }
                                case "excessDeficit": {
                                    double exEq = JsonUtils.getDouble(item, key1);
                                    if (agp.pendingSettle != exEq) {
                                        agp.pendingSettle = exEq;

                                        agp.notifyChanged(OrderField.ExcessEquity);
                                    }
                                    break;
                                }
                                // Unrealized profit is derived as totalPL minus realizedPL, so
                                // 1500 and 400 give 1100, and NaN when either is NaN. totalPL is
                                // read inside this case, so it only updates when realizedPL is
                                // present.
                                case "realizedPL": {
                                    double realPL = JsonUtils.getDouble(item, key1);
                                    if (agp.repayAmount != realPL) {
                                        agp.repayAmount = realPL;

                                        agp.notifyChanged(OrderField.RealizedPL);
                                    }

                                    double totalPL = JsonUtils.getDouble(item, "totalPL");
                                    if (agp.loanAmount != totalPL) {
                                        agp.loanAmount = totalPL;

                                        agp.notifyChanged(OrderField.TotalPL);
                                    }

                                    double haircutValue;
                                    if (!Double.isNaN(agp.repayAmount) && !Double.isNaN(agp.loanAmount))
                                        haircutValue = agp.loanAmount - agp.repayAmount;
                                    else
                                        haircutValue = Double.NaN;

                                    if (agp.haircutValue != haircutValue) {
                                        agp.haircutValue = haircutValue;

                                        agp.notifyChanged(OrderField.UnrealizedPL);
                                    }
                                    break;
                                }
                                case "equity": {
                                    double nv = JsonUtils.getDouble(item, key1);
                                    if (agp.frozenCash != nv) {
                                        agp.frozenCash = nv;

                                        agp.notifyChanged(OrderField.Equity);
                                    }
                                    break;
                                }
                                case "availCash": {
                                    double eq = JsonUtils.getDouble(item, key1);
                                    if (agp.netValue != eq) {
                                        agp.netValue = eq;

                                        agp.notifyChanged(OrderField.AvailBalance);
                                    }
                                    break;
                                }
                                case "withdrawableCash": {
                                    double takeOut = JsonUtils.getDouble(item, key1);
                                    if (agp.buyingPower != takeOut) {
                                        agp.buyingPower = takeOut;

                                        agp.notifyChanged(OrderField.MaxWithdrawBalance);
                                    }
                                    break;
                                }
                                // marginRatio is stored twice: as a number and as the raw string
                                // in remarks.
                                case "marginRatio": {
                                    double ratio = JsonUtils.getDouble(item, key1);
                                    if (agp.withdrawAmount != ratio) {
                                        agp.withdrawAmount = ratio;

                                        agp.notifyChanged(OrderField.MarginRatio);
                                    }
                                    String remarks = JsonUtils.getString(item, key1);
                                    if (!(agp.remarks != null && remarks != null && agp.remarks.equals(remarks))) {
                                        agp.remarks = remarks;

                                        agp.notifyChanged(OrderField.MarginRatioRaw);
                                    }
                                    break;
                                }
                                case "purchasingPower": {
                                    double buyPower = JsonUtils.getDouble(item, key1);
                                    if (agp.totalEquity != buyPower) {
                                        agp.totalEquity = buyPower;

                                        agp.notifyChanged(OrderField.BuyingPower);
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // Each currency, VND included, gets a CurrencyBalance filled from the same
                    // keys.
                    CurrencyBalance instr = agp.getBalance(ccy, true);
                    keys = item.keys();
                    while (keys.hasNext()) {
                        key1 = keys.next();

                        if (TextUtils.isEmpty(key1) || instr == null)
                            continue;

                        switch (key1) {
                            case "cashIn": {
                                double cashIn = JsonUtils.getDouble(item, key1);
                                if (instr.warrantAdj != cashIn) {
                                    instr.warrantAdj = cashIn;

                                    instr.notifyChanged(OrderField.CashIn);
                                }
                                break;
                            }
                            case "excessDeficit": {
                                double exEq = JsonUtils.getDouble(item, key1);
                                if (instr.lockedFee != exEq) {
                                    instr.lockedFee = exEq;

                                    instr.notifyChanged(OrderField.ExcessEquity);
                                }
                                break;
                            }
                            // Same derivation per currency: ipoFee is futuresAdj minus ipoRate, so
                            // totalPL 200 and realizedPL 50 give 150.
                            case "realizedPL": {
                                double realPL = JsonUtils.getDouble(item, key1);
                                if (instr.ipoRate != realPL) {
                                    instr.ipoRate = realPL;

                                    instr.notifyChanged(OrderField.RealizedPL);
                                }

                                double totalPL = JsonUtils.getDouble(item, "totalPL");
                                if (instr.futuresAdj != totalPL) {
                                    instr.futuresAdj = totalPL;

                                    instr.notifyChanged(OrderField.TotalPL);
                                }

                                double upl = Double.NaN;

                                if (!Double.isNaN(instr.ipoRate) && !Double.isNaN(instr.futuresAdj))
                                    upl = instr.futuresAdj - instr.ipoRate;

                                if (instr.ipoFee != upl) {
                                    instr.ipoFee = upl;

                                    instr.notifyChanged(OrderField.UnrealizedPL);
                                }
                                break;
                            }
                            case "equity": {
                                double nv = JsonUtils.getDouble(item, key1);
                                if (instr.lockedAmount != nv) {
                                    instr.lockedAmount = nv;

                                    instr.notifyChanged(OrderField.Equity);
                                }
                                break;
                            }
                            case "availCash": {
                                double eq = JsonUtils.getDouble(item, key1);
                                if (instr.interestAmount != eq) {
                                    instr.interestAmount = eq;

                                    instr.notifyChanged(OrderField.AvailBalance);
                                }
                                break;
                            }
                            case "balance": {
                                instr.setCashBalance(JsonUtils.getDouble(item, key1));
                                break;
                            }
                            case "creditLimit": {
                                double creditLimit = JsonUtils.getDouble(item, key1);
                                if (instr.optionAdj != creditLimit) {
                                    instr.optionAdj = creditLimit;

                                    instr.notifyChanged(OrderField.CreditLimit);
                                }
                                break;
                            }
                            // Margin status codes: 0 gives 2, 1 gives 3, 2 gives 4, anything else
                            // 1.
                            case "marginStatus": {
                                int status = JsonUtils.getInt(item, key1);
                                int marginState;
                                switch (status) {
                                    case 0:
                                        marginState = 2;

                                        break;
                                    case 1:
                                        marginState = 3;

                                        break;
                                    case 2:
                                        marginState = 4;

                                        break;
                                    default:
                                        marginState = 1;

                                        break;
                                }
                                if (instr.tradeLevel != marginState) {
                                    instr.tradeLevel = marginState;

                                    instr.notifyChanged(OrderField.MarginState);
                                }
                                break;
                            }
                            case "mMargin": {
                                double mMargin = JsonUtils.getDouble(item, key1);
                                if (instr.warrantFee != mMargin) {
                                    instr.warrantFee = mMargin;

                                    instr.notifyChanged(OrderField.MaintainMargin);
                                }
                                break;
                            }
                            case "withdrawableCash": {
                                double takeOut = JsonUtils.getDouble(item, key1);
                                if (instr.discount != takeOut) {
                                    instr.discount = takeOut;

                                    instr.notifyChanged(OrderField.MaxWithdrawBalance);
                                }
                                break;
                            }
                            case "cashOut": {
                                double cashOut = JsonUtils.getDouble(item, key1);
                                if (instr.futuresValue != cashOut) {
                                    instr.futuresValue = cashOut;

                                    instr.notifyChanged(OrderField.CashOut);
                                }
                                break;
                            }
                            // The numeric ratio goes to ipoValue and the raw text to label.
                            case "marginRatio": {
                                double ratio = JsonUtils.getDouble(item, key1);
                                if (instr.ipoValue != ratio) {
                                    instr.ipoValue = ratio;

                                    instr.notifyChanged(OrderField.MarginRatio);
                                }
                                String remarks = JsonUtils.getString(item, key1);
                                if (!(instr.label != null && remarks != null && instr.label.equals(remarks))) {
                                    instr.label = remarks;

                                    instr.notifyChanged(OrderField.MarginRatioRaw);
                                }
                                break;
                            }
                            case "iMargin": {
                                double iMargin = JsonUtils.getDouble(item, key1);
                                if (instr.warrantRate != iMargin) {
                                    instr.warrantRate = iMargin;

                                    instr.notifyChanged(OrderField.InitialMargin);
                                }
                                break;
                            }
                            case "rejectRatio": {
                                double ratio = JsonUtils.getDouble(item, key1);
                                if (instr.futuresFee != ratio) {
                                    instr.futuresFee = ratio;

                                    instr.notifyChanged(OrderField.RejectRatio);
                                }
                                break;
                            }
                            case "purchasingPower": {
                                double buyPower = JsonUtils.getDouble(item, key1);
                                if (instr.lockedAdj != buyPower) {
                                    instr.lockedAdj = buyPower;

                                    instr.notifyChanged(OrderField.PurchasingPower);
                                }
                                break;
                            }
                            case "tradeLimit": {
                                double reqCash = JsonUtils.getDouble(item, key1);
                                if (instr.warrantValue != reqCash) {
                                    instr.warrantValue = reqCash;

                                    instr.notifyChanged(OrderField.TradeLimit);
                                }
                                break;
                            }
                            case "bfBalance": {
                                double bfBalance = JsonUtils.getDouble(item, key1);
                                if (instr.fundAdj != bfBalance) {
                                    instr.fundAdj = bfBalance;

                                    instr.notifyChanged(OrderField.BalanceBF);
                                }
                                break;
                            }
                            case "toleranceRatio": {
                                double ratio = JsonUtils.getDouble(item, key1);
                                if (instr.futuresRate != ratio) {
                                    instr.futuresRate = ratio;

                                    instr.notifyChanged(OrderField.ToleranceRatio);
                                }
                                break;
                            }
                        }
                    }
                }
            }
        }

        if (key instanceof BaseRequest) {
            BaseRequest bcr = key;
            ProductEntry value = new ProductEntry(bcr.flags, msg.type, msg.isSuccess());
            value.label = bcr.name;
            value.ref1 = bcr.clientId;
            value.ref2 = bcr.comment;
            value.ref3 = bcr.sessionId;
            value.requestCode = String.valueOf(msg.code);
            value.statusText = msg.detail.toString();
            value.serverDate = getServerTime();
            core.displayHelper.publish(value);
        }
    }

    /**
     * Recomputes qty as outstanding plus executed quantity, where Long.MIN_VALUE marks a missing
     * value. Example: outstanding 30 and executed 20 give 50; outstanding missing and executed 20
     * give 20; both missing leaves qty unchanged.
     */
    public static void updateTotalQty(Order3 instr) {
        long outstanding = instr.outstanding;
        if (outstanding != Long.MIN_VALUE || instr.execQty != Long.MIN_VALUE) {
            long total = 0L;
            if (outstanding != Long.MIN_VALUE)
                total = 0L + outstanding;

            long execQty = instr.execQty;
            instr.qty = execQty != Long.MIN_VALUE ? total + execQty : total;
        }
    }

    /**
     * Builds a ladder key from decimals and step by formatting the step with the pattern
     * "F<d>_%.<d>f". Example: (2, 0.05) gives "F2_0.05" and (0, 1.0) gives "F0_1"; Locale.US keeps
     * the decimal point a dot.
     */
    public static String buildDecimalPattern(int decLen, double v) {
        Locale level = Locale.US;
        // "%%" yields a literal percent sign, so for decLen 2 the pattern is "F2_%.2f".
        String formatKey = String.format(level, "F%d_%%.%df", decLen, decLen);

        return String.format(level, formatKey, v);
    }

    /**
     * Joins order id and sub-order id with "-": ("123", "2") gives "123-2", ("123", "") gives
     * "123", and an empty order id gives null whatever the sub id.
     */
    public static String combineOrderId(String orderId, String subOrderID) {
        String orderRefNum = null;

        if (TextUtils.isEmpty(orderId))
            return orderRefNum;

        orderRefNum = orderId;
        if (!TextUtils.isEmpty(subOrderID))
            orderRefNum += "-" + subOrderID;

        return orderRefNum;
    }

    /**
     * Maps a gateway status, by RawOrderStatus ordinal, to an app OrderStatus. Example: ordinal 26
     * gives OutStanding, and 28, 29 and 31 give Cancel; ordinals without a case, such as 0, 4, 6
     * and 14 to 23, give Unknown. rawStatus must not be null.
     */
    public static OrderStatus mapOrderStatus(RawOrderStatus rawStatus) {
        OrderStatus status = OrderStatus.Unknown;

        switch (rawStatus.ordinal()) {
            case 1:
                status = OrderStatus.Fail;

                break;
            case 2:
                status = OrderStatus.CancelFail;

                break;
            case 3:
                status = OrderStatus.ModifyFail;

                break;
            case 5:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
                status = OrderStatus.Processing;

                break;
            case 8:
            case 13:
                status = OrderStatus.PendingInactive;

                break;
            case 24:
                status = OrderStatus.Waiting;

                break;
            case 25:
            case 30:
                status = OrderStatus.Inactive;

                break;
            case 26:
                status = OrderStatus.OutStanding;

                break;
            case 27:
                status = OrderStatus.FF;

                break;
            case 28:
            case 29:
            case 31:
                status = OrderStatus.Cancel;

                break;
            case 32:
                status = OrderStatus.StopInMkt;

                break;
            case 33:
                status = OrderStatus.ParkingNew;

                break;
            case 34:
                status = OrderStatus.ParkingModify;

                break;
            case 35:
                status = OrderStatus.ParkingCancel;

                break;
            default:
        }

        return status;
    }

    /**
     * Integer type to code: 1 and 17 give "04", 2 and 18 "MTL", 3 "01", 4 "06"; anything else
     * returns "" rather than null.
     */
    public static String getOrderTypeCode(int type) {
        String orderTypeCode = null;

        switch (type) {
            case 1:
            case 17:
                orderTypeCode = "04";

                break;
            case 2:
            case 18:
                orderTypeCode = "MTL";

                break;
            case 3:
                orderTypeCode = "01";

                break;
            case 4:
                orderTypeCode = "06";

                break;
        }

        return TextUtils.isEmpty(orderTypeCode) ? "" : orderTypeCode;
    }

    /**
     * Copies NameEN, NameSC and NameTC into the spot's localized names; other keys are ignored.
     */
    public static void applyExchangeName(JSONObject body, String key1, Spot spot) {
        if (TextUtils.isEmpty(key1))
            return;

        switch (key1) {
            case "NameEN":
                spot.extras.setText(Language.English, JsonUtils.getTrimmedString(body, key1));
                break;
            case "NameSC":
                spot.extras.setText(Language.SimplifiedChinese, JsonUtils.getTrimmedString(body, key1));
                break;
            case "NameTC":
                spot.extras.setText(Language.TraditionalChinese, JsonUtils.getTrimmedString(body, key1));
                break;
        }
    }

    /**
     * Sets a route's title from defID or commodityID and its names as "title - name"; a name
     * applied before the title gets the old title as prefix, so callers apply the title first.
     */
    public static void applyCommodityField(JSONObject body, String key1, Route info) {
        if (TextUtils.isEmpty(key1) || info == null)
            return;

        switch (key1) {
            case "defID":
            case "commodityID":
                info.title = JsonUtils.getString(body, key1);
                break;
            case "NameEN":
                info.extras.setText(Language.English, String.format(Locale.US, "%s - %s", info.title, JsonUtils.getTrimmedString(body, key1)));
                break;
            case "NameSC":
                info.extras.setText(Language.SimplifiedChinese, String.format(Locale.US, "%s - %s", info.title, JsonUtils.getTrimmedString(body, key1)));
                break;
            case "NameTC":
                info.extras.setText(Language.TraditionalChinese, String.format(Locale.US, "%s - %s", info.title, JsonUtils.getTrimmedString(body, key1)));
                break;
        }
    }

    /**
     * Sets a contract timeline's lastKey from defID or commodityID and its localized names; unlike
     * routes, names are stored without a prefix, and lastKey later heads option labels.
     */
    public static void applyContractField(JSONObject body, String key, Timeline head) {
        if (TextUtils.isEmpty(key) || head == null)
            return;

        switch (key) {
            case "defID":
            case "commodityID":
                head.lastKey = JsonUtils.getString(body, key);
                break;
            case "NameEN":
                head.extras.setText(Language.English, JsonUtils.getTrimmedString(body, key));
                break;
            case "NameSC":
                head.extras.setText(Language.SimplifiedChinese, JsonUtils.getTrimmedString(body, key));
                break;
            case "NameTC":
                head.extras.setText(Language.TraditionalChinese, JsonUtils.getTrimmedString(body, key));
                break;
        }
    }

    /**
     * Publishes the result of a transfer request, echoing the TransferInfo's account, target,
     * amount (as a double), currency, remark and extra so the page can show what was submitted.
     * Other request types publish nothing.
     */
    public final void publishTransferDetail(InfoMessage msg, BaseRequest key) {
        if (!(key instanceof TransferInfo))
            return;

        TransferInfo bcr = (TransferInfo) key;
        ExchangeQuote value = new ExchangeQuote(bcr.flags, msg.type, msg.isSuccess());
        value.ref1 = bcr.clientId;
        value.ref2 = bcr.comment;
        value.ref3 = bcr.sessionId;
        value.requestCode = String.valueOf(msg.code);
        value.statusText = msg.detail.toString();
        value.serverDate = getServerTime();
        value.label = bcr.name;
        value.accountNo = bcr.account;
        value.targetNo = bcr.targetNo;
        value.amount = (double) bcr.amount;
        value.currency = bcr.currency;
        value.remark = bcr.remark;
        value.extra = bcr.extra;
        core.displayHelper.publish(value);
    }

    /**
     * Pending cash transactions for one account replace the cached list through
     * replacePendingTransactions; the result entry has no request code or status text.
     */
    public final void handlePendingCashTrans(InfoMessage msg, BaseRequest key) {
        if (msg == null)
            return;

        if (msg.isSuccess() && msg.body != null && JsonUtils.hasEntries(msg.body)) {
            String accNo = applyAccountSuffix(JsonUtils.getString(msg.body, "accNo"));
            JsonUtils.getInt(msg.body, "count");
            JSONArray list = JsonUtils.getArray(msg.body, "cashPendTran");

            if (!TextUtils.isEmpty(accNo) && list != null) {
                ArrayList<Transaction> transactions = new ArrayList<>();
                JSONObject jObj;
                for (int i = 0; i < list.length(); i++) {
                    try {
                        jObj = list.getJSONObject(i);
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        jObj = null;
                    }

                    if (jObj == null || !JsonUtils.hasEntries(jObj))
                        continue;

                    // transID rendered as decimal text is the transaction key.
                    String transNo = String.format("%d", JsonUtils.getInt(jObj, "transID"));
                    if (TextUtils.isEmpty(transNo))
                        continue;

                    Transaction dh = new Transaction(transNo);
                    Iterator<String> keys = jObj.keys();
                    while (keys.hasNext())
                        applyTransferField(jObj, keys.next(), dh);

                    transactions.add(dh);
                }
                quoteStore.replacePendingTransactions(accNo, transactions);
            }
        }

        if (key instanceof BaseRequest) {
            BaseRequest bcr = key;
            ProductEntry value = new ProductEntry(bcr.flags, msg.type, msg.isSuccess());
            value.label = bcr.name;
            value.ref1 = bcr.clientId;
            value.ref2 = bcr.comment;
            value.ref3 = bcr.sessionId;
            value.serverDate = getServerTime();
            core.displayHelper.publish(value);
        }
    }

    /**
     * Writes an order book push into the product's quote. Each bid and ask level is stored at its
     * index, and level 0 also sets the best bid or ask price and quantity; levels with a negative
     * index are skipped.
     */
    public final void handleMarketDepth(InfoMessage msg) {
        if (msg == null)
            return;

        JSONObject body = msg.body;

        if (body == null || !JsonUtils.hasEntries(body))
            return;

        String productId = JsonUtils.getString(body, "productID");
        if (TextUtils.isEmpty(productId))
            return;

        Quote2 dh = getSymbolInfo(productId);

        JSONArray bids = JsonUtils.getArray(body, "bid");
        for (int i = 0; bids != null && i < bids.length(); i++) {
            JSONObject level = null;
            try {
                level = bids.getJSONObject(i);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            if (level == null || !JsonUtils.hasEntries(level))
                continue;

            int index = JsonUtils.getInt(level, "index");
            // A missing price becomes NaN and a missing volume Integer.MIN_VALUE, both passed on
            // as they are.
            double price = JsonUtils.getDouble(level, "price", Double.NaN);
            int volume = JsonUtils.getInt(level, "volume", Integer.MIN_VALUE);
            if (index > -1) {
                dh.setEntryPrice(price, index, true);
                dh.setEntryTrades(true, index, 0L, volume);
                if (index == 0) {
                    dh.setBidPrice(price);
                    dh.setBidQty(volume);
                }
            }
        }

        JSONArray asks = JsonUtils.getArray(body, "ask");
        // Asks follow the same steps with false as the side flag.
        for (int i = 0; asks != null && i < asks.length(); i++) {
            JSONObject level;
            try {
                level = asks.getJSONObject(i);
            }
            catch (JSONException e) {
                e.printStackTrace();
                level = null;
            }

            if (level == null || !JsonUtils.hasEntries(level))
                continue;

            int index = JsonUtils.getInt(level, "index");
            double price = JsonUtils.getDouble(level, "price", Double.NaN);
            int volume = JsonUtils.getInt(level, "volume", Integer.MIN_VALUE);
            if (index > -1) {
                dh.setEntryPrice(price, index, false);
                dh.setEntryTrades(false, index, 0L, volume);
                if (index == 0) {
                    dh.setAskPrice(price);
                    dh.setAskQty(volume);
                }
            }
        }
    }

    /**
     * For non-HK markets, applies each product's fields to its quote through applyProductField;
     * entries without productID are skipped.
     */
    public final void handleProductDetails(InfoMessage msg) {
        if (msg == null)
            return;

        if (!msg.isSuccess())
            return;

        JSONObject body = msg.body;
        if (body == null || !JsonUtils.hasEntries(body))
            return;

        String accNo = applyAccountSuffix(JsonUtils.getString(body, "accNo"));
        JSONArray list = JsonUtils.getArray(body, "product");
        if (TextUtils.isEmpty(accNo) || list == null)
            return;

        JSONObject jObj;
        for (int i = 0; i < list.length(); i++) {
            try {
                jObj = list.getJSONObject(i);
            }
            catch (JSONException e) {
                e.printStackTrace();
                jObj = null;
            }

            if (jObj == null || !JsonUtils.hasEntries(jObj))
                continue;

            String productId = JsonUtils.getString(jObj, "productID");
            if (TextUtils.isEmpty(productId))
                continue;

            Quote2 dh = getSymbolInfo(productId);
            Iterator<String> keys = jObj.keys();
            while (keys.hasNext())
                applyProductField(jObj, keys.next(), dh);
        }
    }

    /**
     * Registers a price ladder keyed by buildDecimalPattern, with the step and fixed bounds 0 and
     * 100000. A step of zero or less, or a negative decimal count, registers nothing. Example: (2,
     * 0.05) adds key "F2_0.05" with Vector3(0.05, 0, 100000).
     */
    public final void registerPriceLadder(int decLen, double step) {
        if (!(step <= 0.0) && decLen >= 0) {
            String formatKey = buildDecimalPattern(decLen, step);
            core.pageHelper.addTierEntry(formatKey, new Vector3(step, 0.0, 100000.0));
        }
    }

    /**
     * Tags an account number with the session: "A1" becomes "A1(SO)" in SOF mode and "A1(F)"
     * otherwise, while empty or null values come back unchanged. Numbers from the accNo, fromAccNo
     * and accNoList keys pass through here, so lookups must use the suffixed form.
     */
    public final String applyAccountSuffix(String accNo) {
        return !TextUtils.isEmpty(accNo) ? accNo + (sofMode ? "(SO)" : "(F)") : accNo;
    }

    /**
     * "F" gives 3, "M" gives 2, anything else, empty included, gives 1.
     */
    public final int parseGender(String code) {
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("F"))
                return 3;
            if (code.equals("M"))
                return 2;
        }
        return 1;
    }

    /**
     * Builds "<title><strike> <yyyyMM>", with the strike in parentheses formatted as a market
     * price and left out when NaN. Returns null when the title is empty or the date is null or the
     * epoch.
     */
    public final String buildProductLabel(String title, Date date, double strike) {
        if (TextUtils.isEmpty(title) || CompatUtils.isNullOrEpoch(date))
            return null;

        String strikeText = !Double.isNaN(strike)
                ? String.format(Locale.US, "(%s)", ValueFormatter.format(QuoteField.MarketPrice, Double.valueOf(strike))) : "";
        String month = DataUtils.formatDate(orderStore.timeZoneOffset, "yyyyMM", date);
        return String.format(Locale.US, "%s%s %s", title, strikeText, month);
    }

    /**
     * Stamps serverDate on published results, using the time dispatch stores from the datetime
     * message.
     */
    public final Date getServerTime() {
        Date date = CompatUtils.epochDate();
        String groupId = sofMode ? "SI_G2SOF" : "SI_G2FF";
        MarketData group = orderStore.findStockGroup(groupId);
        // Uses the session group's server time when the group exists; otherwise it uses the value
        // from CompatUtils.epochDate().
        return group != null ? group.srvTime : date;
    }

    /**
     * Stores the device token for this session's user. When the body's userID matches, token,
     * deviceID and tokenCreateTime are stored; when it differs, the session's token and device id
     * become null and the time 0. User prefs are saved in both cases under the session's user id.
     */
    public final void handleDeviceToken(InfoMessage msg) {
        if (msg == null)
            return;

        Boolean isSof = sofMode;
        MarketState mkt = orderStore;
        String userID = isSof ? mkt.g2sofUserId : mkt.g2ffUserId;
        JSONObject body = msg.body;

        if (body == null || !JsonUtils.hasEntries(body))
            return;

        String userID1 = JsonUtils.getString(body, "userID");
        boolean matched = !TextUtils.isEmpty(userID1) && userID1.equals(userID);
        String token = matched ? JsonUtils.getString(body, "token") : null;
        String deviceId = matched ? JsonUtils.getString(body, "deviceID") : null;
        int createTime = matched ? JsonUtils.getInt(body, "tokenCreateTime") : 0;

        if (isSof) {
            mkt.sofToken = token;
            mkt.sofDeviceId = deviceId;
            mkt.sofTokenCreateTime = createTime;
        }
        else {
            mkt.ffToken = token;
            mkt.ffDeviceId = deviceId;
            mkt.ffTokenCreateTime = createTime;
        }

        LoginPrefs.saveUserPrefs(userID);
    }

    /**
     * Applies a price push to a product's quote. The tick size and decimals of the product's
     * Sample, from productCfgMap in SOF mode or productAliases otherwise, set the quote's spread
     * code; then each body key goes through applyProductField, and holdings of the same symbol
     * take the quote's localized name.
     */
    public final void handleProductPrice(InfoMessage msg) {
        if (msg == null)
            return;

        if (msg.body == null || !JsonUtils.hasEntries(msg.body))
            return;

        String productId = JsonUtils.getString(msg.body, "productID");

        if (TextUtils.isEmpty(productId))
            return;

        Quote2 dh = getSymbolInfo(productId);
        MarketState mkt = orderStore;
        Sample variant = (sofMode ? mkt.productCfgMap : mkt.productAliases).get(productId);

        if (variant != null) {
            double step = variant.low;
            dh.setTradeSpreadCode(buildDecimalPattern(variant.count, step));
        }

        Iterator<String> keys = msg.body.keys();
        while (keys.hasNext())
            applyProductField(msg.body, keys.next(), dh);

        TradingDataCache data = quoteStore;

        synchronized (data.stockHoldings) {
            // Holdings are matched with AppHelper.isSameSymbol against the quote's ric while the
            // stockHoldings lock is held.
            for (StockPosition instr : (ArrayList<StockPosition>) data.stockHoldings) {
                if (!TextUtils.isEmpty(instr.stockCode) && AppHelper.isSameSymbol(instr.stockCode, dh.ric))
                    instr.setStockName(dh.localizedStrings);
            }
        }
    }

    /**
     * Publishes a cash-transfer submission result as an AlertRecord. On success its key is the
     * transID as text, so 512 gives "512", or "-- [SEQ: <transSeqNo>]" when transID is
     * Integer.MIN_VALUE; a failed reply publishes no key.
     */
    public final void handleCashTransferRecord(InfoMessage msg, BaseRequest key) {
        if (!(key instanceof BaseRequest))
            return;

        BaseRequest bcr = key;
        AlertRecord value = new AlertRecord(bcr.flags, msg.type, msg.isSuccess());
        value.ref1 = bcr.clientId;
        value.ref2 = bcr.comment;
        value.ref3 = bcr.sessionId;
        value.requestCode = String.valueOf(msg.code);
        value.statusText = msg.detail.toString();
        value.serverDate = getServerTime();
        value.label = bcr.name;
        if (msg.isSuccess() && msg.body != null && JsonUtils.hasEntries(msg.body)) {
            int transId = JsonUtils.getInt(msg.body, "transID");
            int transSeqNo = JsonUtils.getInt(msg.body, "transSeqNo");
            Locale locale = Locale.US;
            String seqText = String.format(locale, "-- [SEQ: %d]", transSeqNo);
            value.alertKey = transId != Integer.MIN_VALUE ? String.format(locale, "%d", transId) : seqText;
        }
        core.displayHelper.publish(value);
    }
}
