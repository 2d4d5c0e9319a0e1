/*
 * Central connection manager for the trading app. It owns one trade session (`g2Stream`), two
 * gateway clients (`g2ffStream` for FF, `g2sofStream` for SOF), three info streams (`infoStream`,
 * `freeInfoStream`, `ccogInfoStream`) and an HTTP sender for configuration downloads. Outgoing
 * requests get a sender id from `nextRequestId`, which also stores the request record in
 * `dataStore`'s trade-code map so replies can be matched back. Incoming replies and messages are
 * put on `PendingQueues` queues, and a field change is announced for each, so other code can
 * process them. Each link's progress is kept as a `ConnectionState` in `MarketState`: usually
 * Disconnected, then Connecting or Send, then Connected, with End for a full exit. Login outcomes
 * go to `callback`, which is cast to `LoginListener`; the constructor must run first because it
 * wires every singleton the other methods read.
 */
package app.trade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import android.support.v4.media.StringCryptoUtils;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;


import app.action.BaseRecord;
import app.action.BaseRequest;
import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.util2.DataUtils;
import app.config2.BrokerManager;
import app.config2.ConfigLoader;
import app.config2.LoginPrefs;
import app.config2.PendingQueues;
import app.config2.ProfileManager;
import app.config2.UrlBuilder;
import app.message2.IconInfo;
import app.message2.MarketData;
import app.gateway.GatewayClient;
import app.lang.Language;
import logging.LogLevel;
import logging.Loggers;
import app.message.MessageFields;
import messaging.RequestSender;
import messaging.Response;
import app.model2.BrokerCode;
import app.model2.ConnectionState;
import app.model2.CountryCode;
import app.model2.MarketCode;
import app.model2.NotificationType;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ViewCode;
import app.model2.WidgetType;
import client.LoginClient;
import app.netio.SessionManager;
import app.message.InfoMessage;
import app.protocol.ActionType;
import app.protocol.FieldKey;
import app.protocol.FieldMap;
import app.protocol.Message2;
import app.protocol.MessageType;
import app.protocol.RequestGroup;
import app.quote3.Quota;
import app.res.BaseApplication;
import app.res.ValueUiUpdateTask;
import app.res.StringRes;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.stream.GalraTixThread;
import app.stream.StreamClient;
import tasks.TaskRunner;
import app.update.UpdateChecker;
import app.update.UpdateItem;
import app.util.AppHelper;
import app.util.OrderRequests;

public final class NetworkMgr implements DataObserver {
    /**
     * Static switch. When true, `requestInfoBootstrap` asks for the "Local…" profile ids, and
     * several info-stream and trade events tear links down directly instead of only reporting.
     */
    public static boolean testMode;
    /**
     * Service id passed to `registerSymbol` when `dispatchRequest` handles a snapshot screen,
     * where only the record's first symbol is registered.
     */
    public static final Integer SNAPSHOT_SERVICE_ID = 1385;
    /**
     * Single service id that `requestInfoBootstrap` wraps in a list to build the "MAIN.HKG" stream
     * commands for pack-eligible users.
     */
    public static final Integer MAIN_SERVICE_ID = 443;
    /**
     * Receiver of every login result. Each report casts it to `LoginListener`, and a null value
     * silently drops the report.
     */
    public BaseApplication callback;
    public BaseApplication core = null;
    public FeatureConfig userConfig = null;
    public MarketState dataStore = null;
    public AppSettings settings = null;
    public TradingDataCache sessionState = null;
    public UpdateChecker brokerStore = null;
    public StreamClient infoStream = null;
    public StreamClient freeInfoStream = null;
    public StreamClient ccogInfoStream = null;
    /**
     * Trade gateway session. `connectG2` drops and rebuilds it through `initG2Client`, and
     * `sendG2Message` returns false while it is null.
     */
    public SessionManager g2Stream = null;
    /**
     * Futures gateway client, built once by `initG2FFStream` and nulled by `logoutG2FF` or
     * `disconnectG2FF`, so the next init creates a fresh one.
     */
    public GatewayClient g2ffStream = null;
    /**
     * Stock-options gateway client. `handleG2FFMessage` and `handleG2FFLoginEvent` compare the
     * caller against it by identity; any other client takes the FF branch.
     */
    public GatewayClient g2sofStream = null;
    /**
     * HTTP sender used by `sendWebMsg`, created once in `initHelpers` with this object as its
     * listener, so replies arrive in `onWebResponse`.
     */
    public RequestSender webSender = null;
    public UrlBuilder serverConfig = null;
    public PendingQueues queueMgr = null;
    public BrokerManager brokerList = null;
    /**
     * Shared counter behind `nextRequestId`. It is also the lock that makes id allocation atomic
     * across threads.
     */
    public final SequenceCounter requestIdGen;
    /**
     * Request ids held by live logins. `Integer.MIN_VALUE` means none is held; `nextRequestId`
     * skips the login ids so a new request can never reuse them.
     */
    public int g2ReqId;
    public int g2StreamReqId;
    public int infoReqId;
    public int ccogReqId;
    public int freeInfoReqId;
    public boolean isHkMarket;
    /**
     * Symbol batches waiting for the CCOG stream to log in, filled by `dispatchRequest` and
     * drained in `handleCcogInfoResult`. Every access synchronizes on the list itself, and each
     * info-stream logout clears it.
     */
    public final ArrayList pendingLogins;
    public ProfileManager userProfile;
    /**
     * True only when the market type is VN; computed once in the constructor and not updated
     * later.
     */
    public boolean vnMode;

    /**
     * Order matters here. `ConfigLoader` is initialised first, `core` must be set before
     * `queueMgr` reads its push helper, and `settings` must be loaded before the market type is
     * examined.
     */
    public NetworkMgr() {
        ConfigLoader.init();
        requestIdGen = new SequenceCounter(this);
        g2ReqId = Integer.MIN_VALUE;
        g2StreamReqId = Integer.MIN_VALUE;
        infoReqId = Integer.MIN_VALUE;
        ccogReqId = Integer.MIN_VALUE;
        freeInfoReqId = Integer.MIN_VALUE;
        boolean enabled = true;
        this.isHkMarket = true;
        pendingLogins = new ArrayList<>();
        // `core` and `userConfig` both come from the application context, which must be a
        // `BaseApplication`, otherwise the cast throws.
        userConfig = (core = (BaseApplication) BaseApplication.appContext).loginHelper;
        dataStore = MarketState.getInstance();
        settings = AppSettings.getInstance();
        userProfile = ProfileManager.getInstance();
        sessionState = TradingDataCache.getInstance();
        serverConfig = UrlBuilder.getInstance();
        brokerList = BrokerManager.getInstance();
        // `queueMgr` and `core.pushHelper` are the same object, so code below that uses either one
        // reaches the same queues.
        queueMgr = core.pushHelper;
        // `brokerStore` has just been set to null by its field initialiser, so an `UpdateChecker`
        // is always created here and `initHelpers`' own null check then finds one.
        if (brokerStore == null) {
            (brokerStore = new UpdateChecker()).listener = this;
        }
        CountryCode marketType = settings.marketType;
        this.isHkMarket = marketType == CountryCode.HK;
        // Equivalent to `marketType == VN`, since `enabled` is always true.
        vnMode = marketType != CountryCode.VN ? false : enabled;
        // Runs after the market fields are set because `initHelpers` reads `settings`.
        initHelpers();
        Loggers.addMessage(SessionManager.class.getSimpleName(), "G2F");
        Loggers.addMessage(GatewayClient.class.getSimpleName(), "G2FF");
        // Language and network-type changes reach `onDataChanged`. `finalize` removes this
        // observer again.
        settings.addObserver(this, OrderField.CurrLang);
        settings.addObserver(this, OrderField.CurrNetworkType);
    }

    /**
     * Closes the FF gateway link. With `pause` true, cached futures data stays and the status
     * becomes Disconnected, so a later reconnect can reuse it. With `pause` false, the pending
     * items, symbol configs and aliases are cleared, the "SI_G2FF" server clock is reset, and the
     * status becomes End.
     */
    public final void logoutG2FF(boolean pause) {
        // The listener is detached before `disconnect`, so this object no longer acts as the
        // client's listener while it shuts down.
        if (this.g2ffStream != null) {
            CompatUtils.logInfo("NetworkMgr", "logout G2FF(%s)...", pause ? "Pause" : "Exit");
            GatewayClient client = this.g2ffStream;
            client.listener = null;
            client.disconnect();
        }
        // Drops the reference so the next `initG2FFStream` builds a new client instead of reusing
        // a closed one.
        GatewayClient g2ffClient = this.g2ffStream;
        if (g2ffClient != null) {
            g2ffClient.listener = null;
            this.g2ffStream = null;
        }
        if (!pause) {
            MarketState marketState = dataStore;
            // Locks the list itself, matching other code that synchronizes on the same list; the
            // clear runs only when there is something to clear.
            synchronized (marketState.pendingItems) {
                if (marketState.pendingItems.size() > 0) {
                    marketState.pendingItems.clear();
                }
            }
            // Unlike the SOF logout, which clears the product config map and CAS symbol configs,
            // this path clears the symbol configs and product aliases.
            dataStore.clearSymbolCfgs();
            dataStore.productAliases.clear();
            MarketData data = dataStore.findStockGroup("SI_G2FF");
            if (data != null) {
                data.setSrvDate(CompatUtils.epochDate());
                data.setSrvTime(CompatUtils.epochDate());
            }
        }
        // Pause gives Disconnected and exit gives End; `connectG2` and `disconnectG2FF` treat the
        // two differently.
        dataStore.setG2FFConnStatus(pause ? ConnectionState.Disconnected : ConnectionState.End);
    }

    /**
     * Mirror of `logoutG2FF` for the stock-options client. It uses the "SI_G2SOF" group, and on
     * exit clears `productCfgMap` and `symbolCfgsCAS` instead of the futures caches.
     */
    public final void logoutG2SOF(boolean pause) {
        if (this.g2sofStream != null) {
            CompatUtils.logInfo("NetworkMgr", "logout G2SOF(%s)...", pause ? "Pause" : "Exit");
            GatewayClient client = this.g2sofStream;
            client.listener = null;
            client.disconnect();
        }
        GatewayClient gatewayClient = this.g2sofStream;
        if (gatewayClient != null) {
            gatewayClient.listener = null;
            this.g2sofStream = null;
        }
        // Only a full exit discards the downloaded option configs; a pause keeps them for the next
        // login.
        if (!pause) {
            dataStore.productCfgMap.clear();
            MarketState marketState = dataStore;
            // `symbolCfgsCAS` is guarded by its own monitor like the futures list, so the clear
            // cannot interleave with other holders of that lock.
            synchronized (marketState.symbolCfgsCAS) {
                if (marketState.symbolCfgsCAS.size() > 0) {
                    marketState.symbolCfgsCAS.clear();
                }
            }
            MarketData marketData = dataStore.findStockGroup("SI_G2SOF");
            if (marketData != null) {
                marketData.setSrvDate(CompatUtils.epochDate());
                marketData.setSrvTime(CompatUtils.epochDate());
            }
        }
        // Same status rule as the futures logout: Disconnected on pause, End on exit.
        dataStore.setG2SOFConnStatus(pause ? ConnectionState.Disconnected : ConnectionState.End);
    }

    /**
     * Full trade logout. It closes the session, forgets the session id, clears every
     * request-id-to-record entry (so late replies no longer match a record), empties the notice
     * queue, releases both trade login ids, and ends both trade statuses.
     */
    public final void logoutG2() {
        // Detaching the listener before `disconnect` keeps a closing session's events from calling
        // back into `onG2LoginEvent`.
        if (g2Stream != null) {
            CompatUtils.logInfo("NetworkMgr", "logout G2");
            SessionManager sessionManager = g2Stream;
            sessionManager.listener = null;
            sessionManager.disconnect();
        }
        SessionManager sessionManager2 = g2Stream;
        if (sessionManager2 != null) {
            sessionManager2.listener = null;
            g2Stream = null;
        }
        // Clearing the session id leaves `connectG2Stream` with nothing to log the stream in with
        // until a new trade login supplies one.
        dataStore.sessionId = null;
        dataStore.clearTradeCodes();
        // Observers of `G3BProcessQueue` are told only when queued notices were actually dropped.
        PendingQueues pendingQueues2 = core.pushHelper;
        LinkedBlockingQueue linkedBlockingQueue2 = pendingQueues2.pendingNotices;
        if (linkedBlockingQueue2.size() > 0) {
            linkedBlockingQueue2.clear();
            pendingQueues2.notifyObservers(OrderField.G3BProcessQueue);
        }
        // Both ids return to the "none" marker so `nextRequestId` may hand them out again.
        this.g2StreamReqId = Integer.MIN_VALUE;
        g2ReqId = Integer.MIN_VALUE;
        MarketState marketState = dataStore;
        ConnectionState end = ConnectionState.End;
        // Both the request and the stream status end as End, the state `connectG2` accepts for a
        // fresh login.
        marketState.setTradeReqStatus(end);
        dataStore.setTradeConnStatus(end);
    }

    /**
     * Logs out of the info stream but keeps the `StreamClient` object and its listener, unlike
     * `handleInfoOff`. It then resets the "SI_InfoSCS" clock and drops queued info replies and
     * outgoing quotes. If the status is already Disconnected, nothing happens.
     */
    public final void logoutInfoStream() {
        ConnectionState info = dataStore.infoConnStatus;
        ConnectionState disconnected = ConnectionState.Disconnected;
        // Guard that makes a second call a no-op, so queues are not cleared twice and observers
        // are not re-notified.
        if (info == disconnected) {
            return;
        }
        // The status is set below even when the stream is null, so callers see Disconnected either
        // way.
        if (infoStream != null) {
            CompatUtils.logInfo("NetworkMgr", "logout InfoStream");
            infoStream.logout();
        }
        dataStore.setInfoConnStatus(disconnected);
        MarketData findStockGroup = dataStore.findStockGroup("SI_InfoSCS");
        if (findStockGroup != null) {
            findStockGroup.setSrvDate(CompatUtils.epochDate());
            findStockGroup.setSrvTime(CompatUtils.epochDate());
        }
        // Each queue notifies its observers only when something was discarded, e.g. 3 queued
        // replies give one `InfoProcessQueue` notice and an empty queue gives none.
        PendingQueues pendingQueues = queueMgr;
        LinkedBlockingQueue linkedBlockingQueue = pendingQueues.pendingReplies;
        if (linkedBlockingQueue.size() > 0) {
            linkedBlockingQueue.clear();
            pendingQueues.notifyObservers(OrderField.InfoProcessQueue);
        }
        PendingQueues pendingQueues2 = queueMgr;
        LinkedBlockingQueue linkedBlockingQueue2 = pendingQueues2.pendingQuotes;
        if (linkedBlockingQueue2.size() > 0) {
            linkedBlockingQueue2.clear();
            pendingQueues2.notifyObservers(OrderField.InfoSendQueue);
        }
    }

    /**
     * Tears the info stream down completely: listener detached, logged out, reference nulled,
     * `infoReqId` released. `pause` decides between Disconnected and End. On exit, `keepPackage`
     * decides whether the package id and `dbSid` learnt at login survive for the next login.
     */
    public final void handleInfoOff(boolean pause, boolean keepPackage) {
        // Everything in this block is skipped when no stream exists, but the status change at the
        // end still runs.
        if (infoStream != null) {
            CompatUtils.logInfo("NetworkMgr", "logout InfoStream(%s)...", pause ? "Pause" : "Exit");
            StreamClient streamClient = infoStream;
            if (streamClient != null) {
                streamClient.listener = null;
                streamClient.logout();
                infoStream = null;
            }
            infoReqId = Integer.MIN_VALUE;
        }
        // The server clock and the charge flag are reset only on a full exit; a pause keeps what
        // the user last saw.
        if (!pause) {
            MarketData findStockGroup = dataStore.findStockGroup("SI_InfoSCS");
            if (findStockGroup != null) {
                findStockGroup.setSrvDate(CompatUtils.epochDate());
                findStockGroup.setSrvTime(CompatUtils.epochDate());
            }
            // Clearing the package id to `MIN_VALUE` and `dbSid` to null means `requestStockList`
            // and `requestCasStockList` build empty URLs until the next info login fills them.
            if (!keepPackage) {
                MarketState marketState = dataStore;
                marketState.infoPackageId = Integer.MIN_VALUE;
                marketState.dbSid = null;
            }
            MarketState marketState = dataStore;
            // The flag is set and announced only when it changes, so repeated exits send one
            // `IsNeedChargeQuote` notice.
            if (!marketState.needChargeQuote) {
                marketState.needChargeQuote = true;
                marketState.notifyObservers(OrderField.IsNeedChargeQuote);
            }
        }
        // Pause leaves Disconnected and exit leaves End, matching the other logout helpers.
        dataStore.setInfoConnStatus(pause ? ConnectionState.Disconnected : ConnectionState.End);
    }

    /**
     * Subscribes the infobar and market index list. The three infobar symbols are index codes when
     * `indexBroker` is set (info connected, HK market, broker AFEDEMO, TC or EMP) and listed ".HK"
     * codes otherwise. The data type is 4 when `useRealtime` is set and 5 otherwise. For example:
     * info connected, HK, broker TC, realtime on gives `indexBroker` 1, `useRealtime` 0, so ".HSI"
     * is requested with type 5.
     */
    public final void requestPushDataForHK() {
        // Collects twelve normalised codes in order: the three infobar slots first, then nine
        // fixed symbols whose data-type argument is 3 or 2 as written.
        ArrayList arrayList = new ArrayList<>();
        ConnectionState connectionState = dataStore.infoConnStatus;
        ConnectionState connected = ConnectionState.Connected;
        int useRealtime = 0;
        int infoConnected;
        // Nothing is "index broker" unless the info stream is Connected; when it is not, both
        // flags stay 0 and the listed ".HK" codes with type 5 are used.
        if (connectionState == connected) {
            infoConnected = 1;
        } else {
            infoConnected = 0;
        }
        BrokerCode emp = BrokerCode.EMP;
        BrokerCode tc = BrokerCode.TC;
        CountryCode hk = CountryCode.HK;
        BrokerCode afeDemo = BrokerCode.AFEDEMO;
        int indexBroker;
        // `eligible` repeats the market and broker test, so `indexBroker` is 1 only for HK with
        // one of the three broker codes.
        if (infoConnected != 0) {
            int eligible;
            if (FeatureConfig.state.marketType == hk) {
                BrokerCode brokerCode = FeatureConfig.settings.brokerCode;
                if (brokerCode == afeDemo || brokerCode == tc || brokerCode == emp) {
                    eligible = 1;
                } else {
                    eligible = 0;
                }
            } else {
                eligible = 0;
            }
            if (eligible != 0) {
                indexBroker = 1;
            } else {
                indexBroker = 0;
            }
        } else {
            indexBroker = 0;
        }
        // Labelled block so the AFEDEMO case can leave as soon as realtime is chosen.
        indexCheck: {
            if (infoConnected != 0) {
                if (indexBroker != 0) {
                    int eligible;
                    if (FeatureConfig.state.marketType == hk) {
                        BrokerCode brokerCode = FeatureConfig.settings.brokerCode;
                        if (brokerCode == afeDemo || brokerCode == tc || brokerCode == emp) {
                            eligible = 1;
                        } else {
                            eligible = 0;
                        }
                    } else {
                        eligible = 0;
                    }
                    // An index broker gets realtime only when it is AFEDEMO and realtime is
                    // enabled; TC and EMP skip the block below because `indexBroker` is non-zero,
                    // so they stay on type 5.
                    if (eligible != 0 && FeatureConfig.isRealtime()
                            && FeatureConfig.settings.brokerCode == afeDemo) {
                        useRealtime = 1;
                        break indexCheck;
                    }
                }
                // Any other connected broker follows the realtime setting alone, e.g. a non-HK
                // market with realtime on gives type 4.
                if (indexBroker == 0) {
                    if (FeatureConfig.isRealtime()) {
                        useRealtime = 1;
                    }
                }
            }
        }
        // The data type applies only to the three infobar slots; the remaining symbols use fixed
        // types.
        int dataType;
        if (useRealtime != 0) {
            dataType = 4;
        } else {
            dataType = 5;
        }
        MarketState marketState = dataStore;
        // The chosen codes are also stored in `infobarIndex1` to `infobarIndex3`, so other code
        // can read which symbols fill the infobar.
        String firstIndex = indexBroker != 0 ? ".HSI" : "3032.HK";
        MarketCode none = MarketCode.None;
        marketState.infobarIndex1 = AppHelper.normalizeCode(firstIndex, none, dataType);
        dataStore.infobarIndex2 = AppHelper.normalizeCode(indexBroker != 0 ? ".HSCE" : "2828.HK", none, dataType);
        dataStore.infobarIndex3 = AppHelper.normalizeCode(indexBroker != 0 ? ".HSCC" : "2800.HK", none, dataType);
        arrayList.add(dataStore.infobarIndex1);
        arrayList.add(dataStore.infobarIndex2);
        arrayList.add(dataStore.infobarIndex3);
        // These nine entries do not depend on the broker or realtime checks, so every call
        // subscribes them the same way.
        arrayList.add(AppHelper.normalizeCode("/.CSI300", none, 3));
        arrayList.add(AppHelper.normalizeCode(".SSEC", none, 3));
        arrayList.add(AppHelper.normalizeCode(".SSEA", none, 3));
        arrayList.add(AppHelper.normalizeCode(".CHINEXTP", none, 2));
        arrayList.add(AppHelper.normalizeCode(".SZS100", none, 2));
        arrayList.add(AppHelper.normalizeCode(".SZSC1", none, 2));
        arrayList.add(AppHelper.normalizeCode("SPY.N", none, 3));
        arrayList.add(AppHelper.normalizeCode("DIA.N", none, 3));
        arrayList.add(AppHelper.normalizeCode("/.IXIC", none, 3));
        // `dispatchRequest` gives this record a sender id and remembers it, so replies tagged
        // Infobar can be matched.
        BaseRecord baseRecord = new BaseRecord(PageId.IndexList, PageMode.None);
        baseRecord.flags = NotificationType.Infobar.code;
        baseRecord.setItems(arrayList);
        dispatchRequest(baseRecord);
    }

    /**
     * Fetches the disclaimer text over HTTP with request type 22, passing the current info package
     * id. The record is flagged `DataMgr`, so the reply is handled as data-manager traffic.
     */
    public final void requestDisclaimer() {
        BaseRecord baseRecord = new BaseRecord();
        baseRecord.flags = NotificationType.DataMgr.code;
        baseRecord.priority = 22;
        UrlBuilder urlBuilder = serverConfig;
        StringBuilder sb = new StringBuilder();
        // With no mapping host the URL stays empty, yet the record is still sent and still
        // consumes a sender id.
        String str = urlBuilder.mappingHost;
        if (!TextUtils.isEmpty(str)) {
            Locale locale = Locale.US;
            sb.append(String.format(locale, "%s://%s/%s?", "http", str, "iphone/disclaimer.asp"));
            sb.append(String.format(locale, "package=%d", Integer.valueOf(UrlBuilder.preferences.infoPackageId)));
        }
        // `symbol` doubles as the URL for web records; `sendWebMsg` reads it back from here.
        baseRecord.symbol = sb.toString();
        sendWebMsg(baseRecord);
    }

    /**
     * Routes a record's symbols to the right stream. Every non-null record first gets a sender id,
     * even if no symbol is then registered. Symbols of SZSE, SSE or with the "CCOG-" prefix form
     * one group, and all others form a second. Snapshot screens register only the first symbol. At
     * the end, a successful charged request adds its `sequence` to the quota's requested count.
     */
    public final void dispatchRequest(BaseRecord baseRecord) {
        if (baseRecord == null) {
            return;
        }
        // The id is reserved and the record stored before any routing, so replies can be matched
        // even if they arrive quickly.
        int senderId = nextRequestId(baseRecord);
        boolean z;
        // `z` marks a charged (pack) request: pack-eligible users, or any record with priority 3.
        // It is passed to `resolveDataType` and every register call.
        if (!FeatureConfig.isPackEligible() && baseRecord.priority != 3) {
            z = false;
        } else {
            z = true;
        }
        int freeMode;
        // `freeMode` is login mode 2. Only then may `freeInfoStream` stand in when the main info
        // stream is null.
        if (settings.loginMode == 2) {
            freeMode = 1;
        } else {
            freeMode = 0;
        }
        ArrayList arrayList = baseRecord.items;
        String first;
        if (arrayList.size() > 0) {
            first = (String) arrayList.get(0);
        } else {
            first = null;
        }
        // `str` is the first item, or "" when there are no items or the first is null; snapshot
        // screens use only this symbol.
        String str = first == null ? "" : first;
        ArrayList arrayList2 = new ArrayList<>();
        ArrayList arrayList3 = new ArrayList<>();
        // Empty strings are skipped, so the groups may be empty even when `items` is not.
        if (baseRecord.items.size() > 0) {
            for (String str3 : (ArrayList<String>) baseRecord.items) {
                if (!TextUtils.isEmpty(str3)) {
                    MarketCode marketCode = AppHelper.getMarket(str3);
                    // Mainland exchange and "CCOG-" symbols go to `arrayList2` for possible CCOG
                    // routing; everything else goes to `arrayList3`.
                    if (marketCode != MarketCode.SZSE && marketCode != MarketCode.SSE && !str3.startsWith("CCOG-")) {
                        arrayList3.add(str3);
                        continue;
                    }
                    arrayList2.add(str3);
                }
            }
        }
        boolean z3;
        // Snapshot screens register a single symbol under `SNAPSHOT_SERVICE_ID`; the grouping
        // above is not used on this path.
        if (isSnapshotScreen(baseRecord.exchange, baseRecord.priority)) {
            if (!TextUtils.isEmpty(str)) {
                // The data type is resolved from the first symbol only and applied to all symbols
                // sent in the same call.
                int dataType = resolveDataType(str, baseRecord.exchange, baseRecord.priority, z);
                StreamClient streamClient = infoStream;
                if (streamClient != null) {
                    // `z3` records whether the main info stream accepted the request; only this
                    // stream's result counts toward the quota below.
                    z3 = streamClient.registerSymbol(str, SNAPSHOT_SERVICE_ID, dataType, senderId, z);
                } else {
                    // A registration through `freeInfoStream` leaves `z3` false, so free-mode
                    // requests never add to the requested quota.
                    if (freeMode != 0) {
                        StreamClient freeClient = this.freeInfoStream;
                        if (freeClient != null) {
                            freeClient.registerSymbol(str, SNAPSHOT_SERVICE_ID, dataType, senderId, z);
                        }
                    }
                    z3 = false;
                }
            } else {
                z3 = false;
            }
        } else {
            // The non-CCOG group goes to the main info stream, with the same free-stream fallback
            // as snapshots.
            if (arrayList3.size() > 0) {
                int dataType = resolveDataType((String) arrayList3.get(0), baseRecord.exchange, baseRecord.priority, z);
                StreamClient streamClient2 = infoStream;
                if (streamClient2 != null) {
                    // The return of this call is the only one used for `z3` on the list path; the
                    // CCOG group's result does not affect it.
                    z3 = streamClient2.registerSymbols(arrayList3, dataType, senderId, z);
                } else {
                    if (freeMode != 0) {
                        StreamClient freeClient = this.freeInfoStream;
                        if (freeClient != null) {
                            freeClient.registerSymbols(arrayList3, dataType, senderId, z);
                        }
                    }
                    z3 = false;
                }
            } else {
                z3 = false;
            }
            // The CCOG group is resolved separately because its first symbol may need a different
            // data type.
            if (arrayList2.size() > 0) {
                int dataType = resolveDataType((String) arrayList2.get(0), baseRecord.exchange, baseRecord.priority, z);
                boolean queued;
                // Only HK pro accounts use the CCOG stream, and only while its status is
                // Connected; other accounts send the group to the main or free stream.
                if (FeatureConfig.isHkProAccount()) {
                    StreamClient streamClient3 = ccogInfoStream;
                    // If the CCOG link is not ready and the user is not in free mode, the batch
                    // waits in `pendingLogins` and counts as handled, so it is not also sent
                    // elsewhere.
                    if (streamClient3 != null && dataStore.ccogConnStatus == ConnectionState.Connected) {
                        queued = streamClient3.registerSymbols(arrayList2, dataType, senderId, z);
                    } else if (freeMode == 0) {
                        // held until the CCOG stream has logged in
                        synchronized (pendingLogins) {
                            pendingLogins.add(new ItemBatch(this, arrayList2, dataType, senderId, z));
                            queued = true;
                        }
                    } else {
                        queued = false;
                    }
                } else {
                    // Non-pro accounts always fall through to the info stream below.
                    queued = false;
                }
                // Reached when the batch was not sent to or queued for CCOG: free-mode pro users
                // without a ready link, and every non-pro account.
                if (!queued) {
                    StreamClient streamClient4 = infoStream;
                    if (streamClient4 == null) {
                        if (freeMode != 0) {
                            streamClient4 = this.freeInfoStream;
                            if (streamClient4 != null) {
                                streamClient4.registerSymbols(arrayList2, dataType, senderId, z);
                            }
                        }
                    } else {
                        streamClient4.registerSymbols(arrayList2, dataType, senderId, z);
                    }
                }
            }
        }
        // Quota accounting runs only for charged requests the main info stream accepted, with a
        // positive `sequence` and a first non-CCOG symbol that is not a local path.
        if (z && z3) {
            int i2 = baseRecord.sequence;
            // `i2 > 0` is tested here, so the inner repeat of the same test always holds.
            if (i2 > 0 && arrayList3.size() > 0 && !AppHelper.isLocalPath((String) arrayList3.get(0))) {
                Quota quota = dataStore.tradeLock;
                if (i2 > 0) {
                    // A negative stored count is treated as 0. For example, `spareA` 5 and
                    // `sequence` 3 give 8, while `spareA` -1 and `sequence` 3 give 3.
                    int requested = quota.spareA;
                    // Because `sequence` is positive, `total` always differs from `requested`, so
                    // the observers of `Requested` are notified each time this branch runs.
                    int total = i2 + (requested > 0 ? requested : 0);
                    if (total != requested) {
                        quota.spareA = total;
                        quota.notifyObservers(OrderField.Requested);
                    }
                }
            }
        }
    }

    /**
     * Convenience overload using request type 33, the watchlist-group case described on the
     * overload below.
     */
    public final void requestStockList(String str) {
        requestStockList(str, 33);
    }

    /** Priority 33: a watchlist group's symbols (WebDataManager case 32); 13: the whole stock list (case 12, ConfigLoader.loadStockList). */
    public final void requestStockList(String str, int priority) {
        // The URL is built only when the mapping host, DB user id, DB session id and group id are
        // all non-empty; otherwise an empty URL is still sent with the given priority.
        BaseRecord baseRecord = new BaseRecord();
        baseRecord.flags = NotificationType.DataMgr.code;
        baseRecord.priority = priority;
        baseRecord.extra = str;
        UrlBuilder urlBuilder = serverConfig;
        StringBuilder sb = new StringBuilder();
        String str2 = urlBuilder.mappingHost;
        MarketState marketState = UrlBuilder.preferences;
        String str3 = marketState.dbUid;
        String str4 = marketState.dbSid;
        // `dbUid` and `dbSid` come from the info login (`handleInfoStreamResult` copies them from
        // the stream), so stock lists cannot be fetched before the info stream logs in.
        if (!TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3) && !TextUtils.isEmpty(str4) && !TextUtils.isEmpty(str)) {
            Locale locale = Locale.US;
            sb.append(String.format(locale, "%s://%s/%s?", "http", str2, "dbasp/stock_list.asp"));
            sb.append(String.format(locale, "DBUid=%s", str3));
            sb.append(String.format(locale, "&DBSid=%s", str4));
            sb.append(String.format(locale, "&grp=%s", UrlBuilder.mapLocalProfileId(str)));
        }
        // The group id reaches the URL through `mapLocalProfileId`, so local profile names such as
        // "LocalProfileID" are mapped before the request is built.
        baseRecord.symbol = sb.toString();
        sendWebMsg(baseRecord);
    }

    /**
     * Starts every configuration download the current market needs. Each config has a status in
     * `dataStore`. With `z` true, a Connected status is first dropped to Disconnected, which
     * forces a refetch. Then any config still Disconnected moves to Connecting, its request is
     * sent, and it falls back to Disconnected if the send fails. A config already Connecting is
     * left alone, so repeated calls do not send duplicates.
     */
    public final void checkAndSendConfigRequests(boolean z) {
        CountryCode marketType = settings.marketType;
        CountryCode vn = CountryCode.VN;
        int isVn;
        if (marketType == vn) {
            isVn = 1;
        } else {
            isVn = 0;
        }
        ConnectionState connectionState3 = ConnectionState.Disconnected;
        ConnectionState connectionState2 = ConnectionState.Connected;
        // The forced reset writes the field directly without notifying observers; the setter call
        // that follows announces the Connecting state.
        if (z) {
            MarketState marketState = dataStore;
            if (marketState.infoStatus == connectionState2) {
                marketState.infoStatus = connectionState3;
            }
        }
        MarketState marketState2 = dataStore;
        ConnectionState configStatus = marketState2.infoStatus;
        ConnectionState connecting = ConnectionState.Connecting;
        // Main config: VN uses the app config URL with type 42, other markets use the main config
        // URL with type 27.
        if (configStatus == connectionState3) {
            marketState2.setInfoStatus(connecting);
            BaseRecord baseRecord = new BaseRecord();
            UrlBuilder urlBuilder = serverConfig;
            baseRecord.symbol = isVn != 0 ? urlBuilder.buildMainAppConfigUrl() : urlBuilder.buildMainConfigUrl();
            // The request type chosen here decides which reply handler processes the download.
            baseRecord.priority = isVn != 0 ? 42 : 27;
            // A failed send restores Disconnected at once, so the next call retries instead of
            // waiting on a reply that will never come.
            if (!sendWebMsg(baseRecord)) {
                dataStore.setInfoStatus(connectionState3);
            }
        }
        // Same VN test as `isVn`; the TR config uses one request type, 31, whichever URL is
        // chosen.
        int isVnApp = settings.marketType == vn ? 1 : 0;
        if (z) {
            MarketState marketState = dataStore;
            if (marketState.infoTRStatus == connectionState2) {
                marketState.infoTRStatus = connectionState3;
            }
        }
        MarketState appStore = dataStore;
        if (appStore.infoTRStatus == connectionState3) {
            appStore.setInfoTRStatus(connecting);
            BaseRecord baseRecord = new BaseRecord();
            // VN requests the mobile app config URL and other markets the general config URL.
            baseRecord.symbol = isVnApp != 0 ? serverConfig.buildMobileAppConfigUrl() : serverConfig.buildConfigUrl();
            baseRecord.priority = 31;
            if (!sendWebMsg(baseRecord)) {
                dataStore.setInfoTRStatus(connectionState3);
            }
        }
        // Market-specific configs follow. Ordinal 1 fetches the STS config (the comment further
        // down ties STS to VN); ordinal 0 runs the larger branch; any other ordinal fetches
        // nothing more.
        int ordinal = settings.marketType.ordinal();
        // Markets with an ordinal other than 0 or 1 stop after the two common configs above.
        if (ordinal != 0) {
            if (ordinal == 1) {
                // The trade profile is requested only in trade mode 3; `requestTradeProfile`
                // applies the same `z` reset rule itself.
                if (settings.tradeMode == 3) {
                    requestTradeProfile(z);
                }
                if (z) {
                    MarketState marketState = dataStore;
                    if (marketState.stsConfigStatus == connectionState2) {
                        marketState.stsConfigStatus = connectionState3;
                    }
                }
                MarketState stsStore = dataStore;
                ConnectionState stsStatus = stsStore.stsConfigStatus;
                // STS config with type 43. On a failed send the status goes back to Disconnected,
                // and observers are told.
                if (stsStatus == connectionState3) {
                    // Always true inside this branch (the status is Disconnected), so observers
                    // always hear the move to Connecting.
                    if (stsStatus != connecting) {
                        stsStore.stsConfigStatus = connecting;
                        stsStore.notifyObservers(OrderField.CfgInfoSTSStatus);
                    }
                    BaseRecord baseRecord9 = new BaseRecord();
                    UrlBuilder urlBuilder4 = serverConfig;
                    StringBuilder sb4 = new StringBuilder();
                    String str4 = urlBuilder4.getPrimaryHost();
                    if (!TextUtils.isEmpty(str4)) {
                        Locale locale4 = Locale.US;
                        sb4.append(String.format(locale4, "%s://%s/%s?", "http", str4, "MobileApp/GetConfig.aspx"));
                        sb4.append(String.format(locale4, "type=%s", "STS"));
                        sb4.append(String.format(locale4, "&mode=%s", "prod"));
                    }
                    baseRecord9.symbol = sb4.toString();
                    // Built from the primary host with fixed query values. With no primary host
                    // the URL is empty and the send outcome decides the status.
                    baseRecord9.priority = 43;
                    // Fallback to Disconnected is notified only if the status actually changed.
                    if (!sendWebMsg(baseRecord9)) {
                        MarketState failedStore = dataStore;
                        if (failedStore.stsConfigStatus != connectionState3) {
                            failedStore.stsConfigStatus = connectionState3;
                            failedStore.notifyObservers(OrderField.CfgInfoSTSStatus);
                        }
                    }
                }
            }
        } else {
            // Loads the broker list in the background when the HK feature is on and no list is
            // loaded yet; `z` also makes `loadBrokerList` wipe its cache first.
            if (FeatureConfig.isHkEnabled() && !brokerList.isLoaded()) {
                loadBrokerList(z);
            }
            // Trade mode 3 needs a broker id, plus either a quote-linked state or a loaded broker
            // list, before the trade profile can be asked for.
            if (settings.tradeMode == 3) {
                if (!TextUtils.isEmpty(dataStore.currBrokerID)) {
                    // Without either condition the profile waits; the next call after the broker
                    // list loads will request it.
                    if (FeatureConfig.state.quoteLinked || brokerList.isLoaded()) {
                        requestTradeProfile(z);
                    }
                }
                // TradeEx function config, type 36, built from the main host and the product code.
                if (z) {
                    MarketState marketState3 = dataStore;
                    if (marketState3.tradeFuncExStatus == connectionState2) {
                        marketState3.tradeFuncExStatus = connectionState3;
                    }
                }
                MarketState marketState4 = dataStore;
                ConnectionState connectionState4 = marketState4.tradeFuncExStatus;
                // The inner "not Connecting" test always holds here, so each send is preceded by a
                // Connecting notice.
                if (connectionState4 == connectionState3) {
                    if (connectionState4 != connecting) {
                        marketState4.tradeFuncExStatus = connecting;
                        marketState4.notifyObservers(OrderField.CfgTradeFuncExStatus);
                    }
                    BaseRecord baseRecord2 = new BaseRecord();
                    UrlBuilder urlBuilder = serverConfig;
                    StringBuilder sb = new StringBuilder();
                    String str = urlBuilder.mainHost;
                    if (!TextUtils.isEmpty(str)) {
                        Locale locale = Locale.US;
                        sb.append(String.format(locale, "%s://%s/%s?", "http", str, "Mobile/GetConfig.aspx"));
                        sb.append(String.format(locale, "cmd=%s", "TradeEx"));
                        Object[] args = new Object[1];
                        int tradeType = UrlBuilder.session.tradeMode;
                        args[0] = UrlBuilder.productCode();
                        sb.append(String.format(locale, "&prodid=%s", args));
                    }
                    baseRecord2.symbol = sb.toString();
                    baseRecord2.priority = 36;
                    // On failure the status returns to Disconnected with a notice, so observers
                    // see the attempt end.
                    if (!sendWebMsg(baseRecord2)) {
                        MarketState marketState5 = dataStore;
                        if (marketState5.tradeFuncExStatus != connectionState3) {
                            marketState5.tradeFuncExStatus = connectionState3;
                            marketState5.notifyObservers(OrderField.CfgTradeFuncExStatus);
                        }
                    }
                }
            }
            // nothing requests the gateway configs in HK: they are the bundled config_futures_srv / config_stockopts_srv (again after
            // requestTradeProfile's clearTradeProfile blanked the futures host)
            if (dataStore.g2ffStatus != connectionState2 || TextUtils.isEmpty(serverConfig.secureHost)) dataStore.setG2FFStatus(ConfigLoader.loadFuturesConfig(null) ? connectionState2 : connectionState3);
            if (dataStore.g2sofStatus != connectionState2) dataStore.setG2SOFStatus(ConfigLoader.loadStockOptsConfig(null) ? connectionState2 : connectionState3);
            // HK downloads no STS (VN only): its stream templates are the bundled def_template
            if (dataStore.stsConfigStatus != connectionState2 && ConfigLoader.applyTemplate(null)) {
                dataStore.stsConfigStatus = connectionState2;
                dataStore.notifyObservers(OrderField.CfgInfoSTSStatus);
            }
            // RIC mapping config, type 28; same force-reset and retry rule as the main config.
            if (z) {
                MarketState marketState6 = dataStore;
                if (marketState6.ricMappingStatus == connectionState2) {
                    marketState6.ricMappingStatus = connectionState3;
                }
            }
            MarketState marketState7 = dataStore;
            // The setter is used here, unlike the direct forced reset above, so the Connecting
            // state is announced.
            if (marketState7.ricMappingStatus == connectionState3) {
                marketState7.setRicMappingStatus(connecting);
                BaseRecord baseRecord3 = new BaseRecord();
                baseRecord3.symbol = serverConfig.buildRicMappingUrl();
                baseRecord3.priority = 28;
                if (!sendWebMsg(baseRecord3)) {
                    dataStore.setRicMappingStatus(connectionState3);
                }
            }
            // Spread table config, type 29.
            if (z) {
                MarketState marketState8 = dataStore;
                if (marketState8.infoSpreadStatus == connectionState2) {
                    marketState8.infoSpreadStatus = connectionState3;
                }
            }
            MarketState marketState9 = dataStore;
            if (marketState9.infoSpreadStatus == connectionState3) {
                marketState9.setInfoSpreadStatus(connecting);
                BaseRecord baseRecord4 = new BaseRecord();
                baseRecord4.symbol = serverConfig.buildSpdTableUrl();
                baseRecord4.priority = 29;
                if (!sendWebMsg(baseRecord4)) {
                    dataStore.setInfoSpreadStatus(connectionState3);
                }
            }
            // Price-metrics config (`pmconfig.xml`), type 32, fetched from the main host without a
            // query string.
            if (z) {
                MarketState marketState10 = dataStore;
                if (marketState10.pMetricsStatus == connectionState2) {
                    marketState10.pMetricsStatus = connectionState3;
                }
            }
            MarketState marketState11 = dataStore;
            ConnectionState connectionState6 = marketState11.pMetricsStatus;
            // As with the other direct-field statuses, the Connecting notice always fires because
            // the status was just checked to be Disconnected.
            if (connectionState6 == connectionState3) {
                if (connectionState6 != connecting) {
                    marketState11.pMetricsStatus = connecting;
                    marketState11.notifyObservers(OrderField.CfgPMetricsStatus);
                }
                BaseRecord baseRecord5 = new BaseRecord();
                UrlBuilder urlBuilder2 = serverConfig;
                StringBuilder sb2 = new StringBuilder();
                String str2 = urlBuilder2.mainHost;
                if (!TextUtils.isEmpty(str2)) {
                    sb2.append(String.format(Locale.US, "%s://%s/%s", "http", str2, "mobile/pmconfig.xml"));
                }
                baseRecord5.symbol = sb2.toString();
                baseRecord5.priority = 32;
                if (!sendWebMsg(baseRecord5)) {
                    MarketState marketState12 = dataStore;
                    if (marketState12.pMetricsStatus != connectionState3) {
                        marketState12.pMetricsStatus = connectionState3;
                        marketState12.notifyObservers(OrderField.CfgPMetricsStatus);
                    }
                }
            }
            // IC function config, type 30, from the same GetConfig page as TradeEx with `cmd=IC`.
            if (z) {
                MarketState marketState13 = dataStore;
                if (marketState13.velnoTorStatus == connectionState2) {
                    marketState13.velnoTorStatus = connectionState3;
                }
            }
            MarketState marketState14 = dataStore;
            ConnectionState connectionState8 = marketState14.velnoTorStatus;
            if (connectionState8 == connectionState3) {
                if (connectionState8 != connecting) {
                    marketState14.velnoTorStatus = connecting;
                    marketState14.notifyObservers(OrderField.CfgVelnoTorStatus);
                }
                BaseRecord baseRecord6 = new BaseRecord();
                UrlBuilder urlBuilder3 = serverConfig;
                StringBuilder sb3 = new StringBuilder();
                String str3 = urlBuilder3.mainHost;
                if (!TextUtils.isEmpty(str3)) {
                    Locale locale3 = Locale.US;
                    sb3.append(String.format(locale3, "%s://%s/%s?", "http", str3, "Mobile/GetConfig.aspx"));
                    sb3.append(String.format(locale3, "cmd=%s", "IC"));
                    Object[] args = new Object[1];
                    int tradeType = UrlBuilder.session.tradeMode;
                    args[0] = UrlBuilder.productCode();
                    sb3.append(String.format(locale3, "&prodid=%s", args));
                }
                baseRecord6.symbol = sb3.toString();
                baseRecord6.priority = 30;
                if (!sendWebMsg(baseRecord6)) {
                    MarketState marketState15 = dataStore;
                    if (marketState15.velnoTorStatus != connectionState3) {
                        marketState15.velnoTorStatus = connectionState3;
                        marketState15.notifyObservers(OrderField.CfgVelnoTorStatus);
                    }
                }
            }
            // Broker name mapping, type 38, flagged `DataMgr` so its reply goes to the data
            // manager path.
            if (z) {
                MarketState marketState16 = dataStore;
                if (marketState16.brokerNameStatus == connectionState2) {
                    marketState16.brokerNameStatus = connectionState3;
                }
            }
            MarketState marketState17 = dataStore;
            if (marketState17.brokerNameStatus == connectionState3) {
                marketState17.setBrokerNameStatus(connecting);
                BaseRecord baseRecord7 = new BaseRecord();
                baseRecord7.flags = NotificationType.DataMgr.code;
                baseRecord7.priority = 38;
                baseRecord7.symbol = serverConfig.buildMappingProxyUrl();
                if (!sendWebMsg(baseRecord7)) {
                    dataStore.setBrokerNameStatus(connectionState3);
                }
            }
            // Cached news URL, type 39. Its status on failure is handled by the queued reply path
            // described in the comment below.
            if (z) {
                MarketState marketState18 = dataStore;
                if (marketState18.newsStatus == connectionState2) {
                    marketState18.newsStatus = connectionState3;
                }
            }
            MarketState marketState19 = dataStore;
            if (marketState19.newsStatus == connectionState3) {
                marketState19.setNewsStatus(connecting);
                BaseRecord baseRecord8 = new BaseRecord();
                baseRecord8.priority = 39;
                baseRecord8.symbol = serverConfig.buildCachedNewsUrl();
                // No news URL before the trade config: the send fails and its queued SEND_FAIL reply
                // sets the status (WebDataManager case 38, HK: bundled config_info_news). Setting it
                // here too re-entered this method through the config observer without end.
                sendWebMsg(baseRecord8);
            }
        }
    }

    /**
     * Fetches the market data configs (futures, index, two watchlist items, two language news
     * lists and a watchlist profile) for market ordinal 1 only. Each is sent once while its status
     * is Disconnected. There is no force-reset flag here, so a Connected config is never refetched
     * by this method. A failed send returns that status to Disconnected with a notice.
     */
    public final void requestFuturesAndIndexConfig() {
        // Other market ordinals return without touching any status.
        if (settings.marketType.ordinal() == 1) {
            ConnectionState connectionState = ConnectionState.Disconnected;
            MarketState marketState = dataStore;
            ConnectionState connectionState3 = marketState.futureStatus;
            ConnectionState connectionState2 = ConnectionState.Connecting;
            // Always true within the branch, so the move to Connecting is always announced before
            // the send.
            if (connectionState3 == connectionState) {
                if (connectionState3 != connectionState2) {
                    marketState.futureStatus = connectionState2;
                    marketState.notifyObservers(OrderField.CfgFutureStatus);
                }
                BaseRecord baseRecord = new BaseRecord();
                UrlBuilder urlBuilder = serverConfig;
                StringBuilder sb = new StringBuilder();
                String str = urlBuilder.futuresUrl;
                if (!TextUtils.isEmpty(str)) {
                    Locale locale = Locale.US;
                    sb.append(String.format(locale, "%s?", str));
                    sb.append(String.format(locale, "cmd=%s", "FUTURES"));
                    sb.append(String.format(locale, "&type=%s", "1"));
                    sb.append(String.format(locale, "&noerr=%s", "1"));
                }
                baseRecord.symbol = sb.toString();
                baseRecord.priority = 18;
                // Futures list with type 18 and index list with type 17; both use `futuresUrl`
                // with `cmd`, `type=1` and `noerr=1`.
                if (!sendWebMsg(baseRecord)) {
                    MarketState marketState2 = dataStore;
                    if (marketState2.futureStatus != connectionState) {
                        marketState2.futureStatus = connectionState;
                        marketState2.notifyObservers(OrderField.CfgFutureStatus);
                    }
                }
            }
            MarketState marketState3 = dataStore;
            ConnectionState connectionState4 = marketState3.indexStatus;
            if (connectionState4 == connectionState) {
                if (connectionState4 != connectionState2) {
                    marketState3.indexStatus = connectionState2;
                    marketState3.notifyObservers(OrderField.CfgIndexStatus);
                }
                BaseRecord baseRecord2 = new BaseRecord();
                UrlBuilder urlBuilder2 = serverConfig;
                StringBuilder sb2 = new StringBuilder();
                String str2 = urlBuilder2.futuresUrl;
                if (!TextUtils.isEmpty(str2)) {
                    Locale locale2 = Locale.US;
                    sb2.append(String.format(locale2, "%s?", str2));
                    sb2.append(String.format(locale2, "cmd=%s", "INDEX"));
                    sb2.append(String.format(locale2, "&type=%s", "1"));
                    sb2.append(String.format(locale2, "&noerr=%s", "1"));
                }
                baseRecord2.symbol = sb2.toString();
                baseRecord2.priority = 17;
                if (!sendWebMsg(baseRecord2)) {
                    MarketState marketState4 = dataStore;
                    if (marketState4.indexStatus != connectionState) {
                        marketState4.indexStatus = connectionState;
                        marketState4.notifyObservers(OrderField.CfgIndexStatus);
                    }
                }
            }
            MarketState marketState5 = dataStore;
            ConnectionState connectionState5 = marketState5.vn30Status;
            // VN30 and HNX30 constituent lists use the watchlist item URL builder, types 46 and
            // 47.
            if (connectionState5 == connectionState) {
                if (connectionState5 != connectionState2) {
                    marketState5.vn30Status = connectionState2;
                    marketState5.notifyObservers(OrderField.CfgVN30Status);
                }
                BaseRecord baseRecord3 = new BaseRecord();
                baseRecord3.symbol = serverConfig.buildWatchlistItemUrl("VN30IDX");
                baseRecord3.priority = 46;
                if (!sendWebMsg(baseRecord3)) {
                    MarketState marketState6 = dataStore;
                    if (marketState6.vn30Status != connectionState) {
                        marketState6.vn30Status = connectionState;
                        marketState6.notifyObservers(OrderField.CfgVN30Status);
                    }
                }
            }
            MarketState marketState7 = dataStore;
            ConnectionState connectionState6 = marketState7.hnx30Status;
            if (connectionState6 == connectionState) {
                if (connectionState6 != connectionState2) {
                    marketState7.hnx30Status = connectionState2;
                    marketState7.notifyObservers(OrderField.CfgHNX30Status);
                }
                BaseRecord baseRecord4 = new BaseRecord();
                baseRecord4.symbol = serverConfig.buildWatchlistItemUrl("HNX30IDX");
                baseRecord4.priority = 47;
                if (!sendWebMsg(baseRecord4)) {
                    MarketState marketState8 = dataStore;
                    if (marketState8.hnx30Status != connectionState) {
                        marketState8.hnx30Status = connectionState;
                        marketState8.notifyObservers(OrderField.CfgHNX30Status);
                    }
                }
            }
            MarketState marketState9 = dataStore;
            ConnectionState connectionState7 = marketState9.slStatusEn;
            if (connectionState7 == connectionState) {
                if (connectionState7 != connectionState2) {
                    marketState9.slStatusEn = connectionState2;
                    marketState9.notifyObservers(OrderField.CfgSLStatusEN);
                }
                BaseRecord baseRecord5 = new BaseRecord();
                baseRecord5.symbol = serverConfig.buildNewsLangUrl(Language.English);
                baseRecord5.priority = 44;
                if (!sendWebMsg(baseRecord5)) {
                    MarketState marketState10 = dataStore;
                    if (marketState10.slStatusEn != connectionState) {
                        marketState10.slStatusEn = connectionState;
                        marketState10.notifyObservers(OrderField.CfgSLStatusEN);
                    }
                }
            }
            MarketState marketState11 = dataStore;
            ConnectionState connectionState8 = marketState11.slStatusVn;
            if (connectionState8 == connectionState) {
                if (connectionState8 != connectionState2) {
                    marketState11.slStatusVn = connectionState2;
                    marketState11.notifyObservers(OrderField.CfgSLStatusVN);
                }
                BaseRecord baseRecord6 = new BaseRecord();
                baseRecord6.symbol = serverConfig.buildNewsLangUrl(Language.Vietnam);
                baseRecord6.priority = 45;
                if (!sendWebMsg(baseRecord6)) {
                    MarketState marketState12 = dataStore;
                    if (marketState12.slStatusVn != connectionState) {
                        marketState12.slStatusVn = connectionState;
                        marketState12.notifyObservers(OrderField.CfgSLStatusVN);
                    }
                }
            }
            MarketState marketState13 = dataStore;
            ConnectionState connectionState9 = marketState13.wlProfileStatus;
            // Watchlist profile, type 41. The `NWL` command asks for profile SET1 when
            // `ticketsDirty` is set and SET2 otherwise.
            if (connectionState9 == connectionState) {
                if (connectionState9 != connectionState2) {
                    marketState13.wlProfileStatus = connectionState2;
                    marketState13.notifyObservers(OrderField.CfgWLProfileStatus);
                }
                BaseRecord baseRecord7 = new BaseRecord();
                UrlBuilder urlBuilder3 = serverConfig;
                // The flag is read once before the URL is built, so a change during the build does
                // not mix profiles.
                boolean z = userConfig.ticketsDirty;
                StringBuilder sb3 = new StringBuilder();
                String str3 = urlBuilder3.futuresUrl;
                if (!TextUtils.isEmpty(str3)) {
                    Locale locale3 = Locale.US;
                    sb3.append(String.format(locale3, "%s", str3));
                    sb3.append(String.format(locale3, "?cmd=%s", "NWL"));
                    sb3.append(String.format(locale3, "&profile=%s", z ? "SET1" : "SET2"));
                    Object[] args = new Object[1];
                    int tradeType = UrlBuilder.session.tradeMode;
                    args[0] = UrlBuilder.productCode();
                    sb3.append(String.format(locale3, "&prodid=%s", args));
                }
                baseRecord7.symbol = sb3.toString();
                baseRecord7.priority = 41;
                if (!sendWebMsg(baseRecord7)) {
                    MarketState marketState14 = dataStore;
                    if (marketState14.wlProfileStatus != connectionState) {
                        marketState14.wlProfileStatus = connectionState;
                        marketState14.notifyObservers(OrderField.CfgWLProfileStatus);
                    }
                }
            }
        }
    }

    /**
     * Asks the trade gateway for all instrument info of the current market. A single field group
     * carries the market code.
     */
    public final void requestInstrumentInfo() {
        CountryCode countryCode = settings.marketType;
        CountryCode defaultCountry = OrderRequests.currentMarket;
        FieldMap fieldMap = new FieldMap();
        // The country code comes from `OrderRequests.marketCodeOf`, so it follows
        // `settings.marketType` at the time of the call.
        fieldMap.putString(FieldKey.COUNTRY_CODE, OrderRequests.marketCodeOf(countryCode));
        MessageType messageType = MessageType.DEFAULT;
        RequestGroup group = new RequestGroup(messageType);
        group.add(fieldMap, false);
        ActionType actionType = ActionType.InstrumentInfoAll;
        Message2 message2 = new Message2(actionType);
        message2.addGroup(group);
        NotificationType notificationType = NotificationType.DataMgr;
        PageId pageId = PageId.None;
        PageMode pageMode = PageMode.None;
        int code = notificationType.code;
        // Sent through `sendG2Message`, so nothing goes out when no trade session exists, and a
        // sender id is consumed only when it does.
        sendG2Message(message2, new BaseRequest(code, pageId, pageMode));
    }

    /**
     * Refetches the CAS stock list. A Connected status is always reset first, so every call sends
     * a new request (type 35). A failed send returns the status to Disconnected.
     */
    public final void requestCasStockList() {
        ConnectionState connectionState = ConnectionState.Disconnected;
        MarketState marketState = dataStore;
        // Unlike most config requests, this reset needs no force flag.
        if (marketState.stocklistCasStatus == ConnectionState.Connected) {
            marketState.stocklistCasStatus = connectionState;
        }
        ConnectionState connectionState2 = marketState.stocklistCasStatus;
        // Also skips the send while a previous request is still Connecting.
        if (connectionState2 == connectionState) {
            ConnectionState connectionState3 = ConnectionState.Connecting;
            if (connectionState2 != connectionState3) {
                marketState.stocklistCasStatus = connectionState3;
                marketState.notifyObservers(OrderField.CfgStocklistCASStatus);
            }
            BaseRecord baseRecord = new BaseRecord();
            UrlBuilder urlBuilder = serverConfig;
            StringBuilder sb = new StringBuilder();
            String str = urlBuilder.mappingHost;
            MarketState marketState2 = UrlBuilder.preferences;
            String str2 = marketState2.dbUid;
            String str3 = marketState2.dbSid;
            // Needs the mapping host plus the DB user and session ids from the info login;
            // otherwise the URL is empty and the outcome depends on the sender.
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str2) && !TextUtils.isEmpty(str3)) {
                Locale locale = Locale.US;
                sb.append(String.format(locale, "%s://%s/%s?", "http", str, "dbasp/get_cas_stocklist.asp"));
                sb.append(String.format(locale, "DBUid=%s", str2));
                sb.append(String.format(locale, "&DBSid=%s", str3));
            }
            baseRecord.symbol = sb.toString();
            baseRecord.priority = 35;
            if (!sendWebMsg(baseRecord)) {
                MarketState marketState3 = dataStore;
                if (marketState3.stocklistCasStatus != connectionState) {
                    marketState3.stocklistCasStatus = connectionState;
                    marketState3.notifyObservers(OrderField.CfgStocklistCASStatus);
                }
            }
        }
    }

    /**
     * Requests the trade server profile (type 24) for the current broker. Nothing happens without
     * a broker id.
     */
    public final void requestTradeProfile(boolean z) {
        // Without a broker id the status is left unchanged, so a later call with one can still
        // start the request.
        if (TextUtils.isEmpty(dataStore.currBrokerID)) {
            return;
        }
        ConnectionState connectionState = ConnectionState.Disconnected;
        // A forced refresh of a Connected profile also wipes the profile URLs and revokes the
        // reset-trade-password permission, notifying only if it was granted.
        if (z) {
            MarketState marketState = dataStore;
            if (marketState.tradeStatus == ConnectionState.Connected) {
                marketState.tradeStatus = connectionState;
                serverConfig.clearTradeProfile();
                FeatureConfig featureConfig = userConfig;
                if (featureConfig.allowResetTradePwd) {
                    featureConfig.allowResetTradePwd = false;
                    featureConfig.notifyObservers(OrderField.IsAllowResetTradePWD);
                }
            }
        }
        // Reached only when the status is Disconnected; Connecting or Connected profiles are not
        // re-requested without `z`.
        MarketState marketState = dataStore;
        if (marketState.tradeStatus == connectionState) {
            marketState.setTradeStatus(ConnectionState.Connecting);
            BaseRecord baseRecord = new BaseRecord();
            baseRecord.symbol = serverConfig.buildServerConfigUrl();
            baseRecord.priority = 24;
            // A failed send returns the status to Disconnected so `checkAndSendConfigRequests` can
            // retry.
            if (!sendWebMsg(baseRecord)) {
                dataStore.setTradeStatus(connectionState);
            }
        }
    }

    /**
     * Asks the trade gateway for system parameters on non-HK markets only; for HK the list is
     * empty and nothing is sent.
     */
    public final void requestSystemParams() {
        ArrayList arrayList = new ArrayList<>();
        // The thirteenth code depends on the account: an account id of "09" gives
        // "SPEC_FUNC_DEF_IH", any other gives "SPEC_FUNC_DEF_IA".
        if (!this.isHkMarket) {
            arrayList.add("COMPANY_ID");
            arrayList.add("VERIFY_OTP");
            arrayList.add("CHECK_TRADE_PWD_CHANNEL");
            arrayList.add("ENABLE_SETTLE_TYPE_T2");
            arrayList.add("ENABLE_LOAN_MODULE");
            arrayList.add("ENABLE_FW_LOAN_MODULE");
            arrayList.add("ENABLE_CASH_TRAN_INTERNAL");
            arrayList.add("ENABLE_MWA");
            arrayList.add("ENABLE_HOSE_ODD_LOT");
            arrayList.add("HOALT_SHAREHOLDER_THRESHOLD");
            arrayList.add("HOALT_TOP_THRESHOLD");
            arrayList.add("OTP_CHECK_ORDER_CHANNEL");
            arrayList.add(!TextUtils.isEmpty(dataStore.getTradeAccountId()) && dataStore.getTradeAccountId().equals("09")
                    ? "SPEC_FUNC_DEF_IH" : "SPEC_FUNC_DEF_IA");
        }
        // Inside this branch the list is never empty, so the null `message2` path below is not
        // reached.
        if (arrayList.size() > 0) {
            CountryCode defaultCountry = OrderRequests.currentMarket;
            Message2 message2;
            if (arrayList.size() == 0) {
                message2 = null;
            } else {
                // All codes travel as one comma-joined value in the `PARA_CODE` field, e.g.
                // "COMPANY_ID,VERIFY_OTP,…".
                String join = StringCryptoUtils.joinWithCommas(arrayList);
                FieldMap fieldMap = new FieldMap();
                fieldMap.putString(FieldKey.PARA_CODE, join);
                MessageType messageType = MessageType.DEFAULT;
                RequestGroup group = new RequestGroup(messageType);
                group.add(fieldMap, false);
                ActionType actionType = ActionType.SystemParamList;
                message2 = new Message2(actionType);
                message2.addGroup(group);
            }
            if (message2 != null) {
                NotificationType notificationType = NotificationType.DataMgr;
                PageId pageId = PageId.None;
                PageMode pageMode = PageMode.None;
                int code = notificationType.code;
                // A missing trade session makes `sendG2Message` return false, and no sender id is
                // taken.
                sendG2Message(message2, new BaseRequest(code, pageId, pageMode));
            }
        }
    }

    /**
     * Follow-up requests after the info stream reports Connected. It subscribes the index infobar,
     * then, by market, the HK stock lists, disclaimer, a fixed symbol and pack extras, or the VN
     * index symbols. Login mode 2 also requests the HK push data.
     */
    public final void requestInfoBootstrap() {
        requestIndexInfobar();
        String profileId;
        // Test mode also loads the local futures and stock-options profiles and uses the local
        // profile id instead of "1".
        if (testMode) {
            requestStockList("LocalFuturesProfileID");
            requestStockList("LocalStockOptsProfileID");
            profileId = "LocalProfileID";
        } else {
            profileId = "1";
        }
        CountryCode marketType = settings.marketType;
        CountryCode hk = CountryCode.HK;
        NotificationType infobar = NotificationType.Infobar;
        // HK path: CAS list, full list (type 13), the chosen profile's list, the disclaimer, and
        // "888800.HK" on the PriraLor page with type 2.
        if (marketType == hk) {
            requestCasStockList();
            requestStockList("0", 13); // the whole list (symbol search, names): nothing asked for it
            requestStockList(profileId);
            requestDisclaimer();
            // Type 2 on this page routes through `dispatchRequest`, which registers the symbol on
            // the info stream, or on the free stream in free mode.
            BaseRecord baseRecord = new BaseRecord(PageId.PriraLor);
            baseRecord.flags = infobar.code;
            baseRecord.priority = 2;
            baseRecord.setSingleItem("888800.HK");
            dispatchRequest(baseRecord);
            // Pack-eligible users also subscribe "MAIN.HKG" directly on the stream connection and
            // fetch the snapshot dialog text.
            if (FeatureConfig.isPackEligible()) {
                StreamClient streamClient = infoStream;
                if (streamClient != null) {
                    // The field cache is updated before the raw commands are written, so replies
                    // to them find their fields.
                    ArrayList services = new ArrayList<>(Arrays.asList(new Integer[]{MAIN_SERVICE_ID}));
                    if (!TextUtils.isEmpty("MAIN.HKG") && services.size() != 0) {
                        // `buildCommands` with mode 2 produces zero or more command strings;
                        // nothing is cached or sent when it produces none.
                        ArrayList commands = StreamClient.buildCommands(2, "MAIN.HKG", services);
                        if (commands.size() > 0) {
                            streamClient.cache.addFields("MAIN.HKG", services);
                            for (String command : (ArrayList<String>) commands) {
                                // Each command is written as one CRLF-terminated line on the raw
                                // connection, bypassing `registerSymbol` and its sender ids.
                                streamClient.connection.sendText(command + "\r\n");
                            }
                        }
                    }
                }
                // Snapshot dialog text, type 23, from the mapping host; with no host an empty URL
                // is sent.
                BaseRecord snapshotRecord = new BaseRecord();
                snapshotRecord.flags = NotificationType.DataMgr.code;
                snapshotRecord.priority = 23;
                UrlBuilder urlBuilder = serverConfig;
                StringBuilder sb = new StringBuilder();
                String str = urlBuilder.mappingHost;
                if (!TextUtils.isEmpty(str)) {
                    sb.append(String.format(Locale.US, "%s://%s/%s", "http", str,
                            "mapping/config/snapshotDialogMsg.txt"));
                }
                snapshotRecord.symbol = sb.toString();
                sendWebMsg(snapshotRecord);
            }
        } else if (marketType == CountryCode.VN) {
            // VN path: four fixed index symbols on the Infobar page with type 2. The list is never
            // empty, so the size check always passes.
            ArrayList arrayList = new ArrayList<>();
            arrayList.add(".VN30c1");
            arrayList.add(".VN30c2");
            arrayList.add(".HNX30c1");
            arrayList.add(".HNX30c2");
            if (arrayList.size() != 0) {
                BaseRecord baseRecord = new BaseRecord(PageId.Infobar);
                baseRecord.flags = infobar.code;
                baseRecord.priority = 2;
                baseRecord.setItems(arrayList);
                dispatchRequest(baseRecord);
            }
        }
        // Login mode 2 also refreshes the HK infobar and index list, whatever the market branch
        // above did.
        if (settings.loginMode == 2) {
            requestPushDataForHK();
        }
    }

    /**
     * Trade-login follow-up for VN only: system parameters, spread table, instrument info and the
     * user's watchlist query. Other markets do nothing.
     */
    public final void requestWatchlistData() {
        // Called from `onG2LoginEvent` after a successful trade login, so a trade session is
        // expected to exist; each send still checks.
        if (settings.marketType == CountryCode.VN) {
            requestSystemParams();
            CountryCode defaultCountry = OrderRequests.currentMarket;
            ActionType spreadTable = ActionType.SpreadTable;
            Message2 message2 = new Message2(spreadTable);
            NotificationType notificationType = NotificationType.DataMgr;
            PageId pageId = PageId.None;
            PageMode pageMode = PageMode.None;
            int code = notificationType.code;
            sendG2Message(message2, new BaseRequest(code, pageId, pageMode));
            requestInstrumentInfo();
            String clientId = dataStore.currClientID;
            CountryCode countryCode = settings.marketType;
            Message2 query;
            // The watchlist query needs a client id; without one it is skipped while the other
            // three requests still go out.
            if (TextUtils.isEmpty(clientId)) {
                query = null;
            } else {
                FieldMap fieldMap = new FieldMap();
                fieldMap.putString(FieldKey.CLIENT_ID, clientId);
                fieldMap.putString(FieldKey.COUNTRY, OrderRequests.marketCodeOf(countryCode));
                fieldMap.putString(FieldKey.INFO_TYPE, "WATCHLIST");
                MessageType messageType = MessageType.DEFAULT;
                RequestGroup group = new RequestGroup(messageType);
                group.add(fieldMap, false);
                ActionType queryInfo = ActionType.QueryInfoReq;
                query = new Message2(queryInfo);
                query.addGroup(group);
            }
            if (query != null) {
                int code2 = notificationType.code;
                // The client id and "WATCHLIST" ride on the request record stored under the sender
                // id, so the reply handler can tell whose watchlist came back.
                BaseRequest request = new BaseRequest(code2, pageId, pageMode);
                request.comment = dataStore.currClientID;
                request.code = "WATCHLIST";
                sendG2Message(query, request);
            }
        }
    }

    /**
     * Sends an HTTP request for a record whose `symbol` is the URL and whose `priority` is the
     * request type. It returns false for a null record and otherwise whatever the sender returns.
     * Each call reserves a sender id and stores the record first, so the reply in `onWebResponse`
     * can be matched.
     */
    public final boolean sendWebMsg(BaseRecord baseRecord) {
        if (baseRecord == null) {
            return false;
        }
        int senderId = nextRequestId(baseRecord);
        // the query part may carry session ids and is kept out of the log
        String url = baseRecord.symbol;
        int queryStart = url == null ? -1 : url.indexOf('?');
        String loggedUrl = queryStart < 0 ? url : url.substring(0, queryStart);
        CompatUtils.logDebug("NetworkMgr",
                String.format(Locale.US, "sendWebMsg [senderID: %d] [ReqType=%s] url=%s", Integer.valueOf(senderId),
                        Integer.valueOf(baseRecord.priority), loggedUrl));
        // `state` doubles as a per-request timeout. A value of 0 or below sends 0 instead.
        int timeout = baseRecord.state;
        // The `webSender` created in `initHelpers` must exist, or this line throws.
        return timeout > 0 ? webSender.send(baseRecord.symbol, senderId, timeout) : webSender.send(baseRecord.symbol, senderId, 0);
    }

    /**
     * Creates the HTTP sender once, and the broker-list checker for non-free HK logins if none
     * exists. Called from the constructor, after `settings` is loaded.
     */
    public final void initHelpers() {
        if (webSender == null) {
            (webSender = new RequestSender()).listener = this;
        }
        AppSettings appSettings = settings;
        // The constructor already creates `brokerStore`, so this branch only acts if the field was
        // cleared, as `finalize` does.
        if (appSettings.loginMode != 2 && appSettings.marketType == CountryCode.HK && brokerStore == null) {
            (brokerStore = new UpdateChecker()).listener = this;
        }
    }

    /**
     * HTTP replies are not processed here; they are queued, and observers of `WebProcessQueue` are
     * told to drain the queue.
     */
    public final void onWebResponse(Response response) {
        PendingQueues pendingQueues = queueMgr;
        try {
            // `put` can block on a bounded queue; if the thread is interrupted, the response is
            // lost and only the stack trace is printed.
            pendingQueues.pendingUpdates.put(response);
            pendingQueues.notifyObservers(OrderField.WebProcessQueue);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a downloaded broker list and reports the result. On success each `UpdateItem`
     * becomes an `IconInfo`, the stored list is replaced under its lock, and observers are told if
     * anything changed. On failure, a non-null empty list with a valid date still counts as OK, as
     * nothing newer exists. The status becomes Connected or Disconnected and the callback hears OK
     * or "Brokerlist Fail".
     */
    public final void handleBrokerList(ArrayList arrayList, Date date, boolean success) {
        int ok = 0;
        LoginStatus loginStatus;
        // Only the success path rebuilds the list; the failure paths leave the current brokers in
        // place.
        if (success) {
            ArrayList arrayList3 = new ArrayList<>();
            for (UpdateItem updateItem : (ArrayList<UpdateItem>) arrayList) {
                IconInfo iconInfo = new IconInfo(updateItem.name);
                String str = updateItem.url;
                String currentUrl = iconInfo.url;
                // Each field is set and announced only when it differs or either side is null; a
                // new `IconInfo` usually starts empty, so most fields fire a notice.
                if (currentUrl == null || str == null || !currentUrl.equals(str)) {
                    iconInfo.url = str;
                    iconInfo.notifyObservers(OrderField.Url);
                }
                String str2 = updateItem.md5;
                String currentIcon = iconInfo.iconName;
                if (currentIcon == null || str2 == null || !currentIcon.equals(str2)) {
                    iconInfo.iconName = str2;
                    iconInfo.notifyObservers(OrderField.IconName);
                }
                // The item's `valid` flag is copied as it stands into `expired`.
                boolean valid = updateItem.valid;
                if (iconInfo.expired != valid) {
                    iconInfo.expired = valid;
                    iconInfo.notifyObservers(OrderField.IsExpired);
                }
                // Parameters keyed "EN", "SC" or "TC" fill the banner names per language; other
                // keys and empty values are ignored.
                Iterator iterator = updateItem.params.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String value = updateItem.params.get(key);
                    Language none = Language.None;
                    Language language;
                    switch (key) {
                        case "EN":
                            language = Language.English;
                            break;
                        case "SC":
                            language = Language.SimplifiedChinese;
                            break;
                        case "TC":
                            language = Language.TraditionalChinese;
                            break;
                        default:
                            language = none;
                            break;
                    }
                    // The repeated `language != none` and null checks add nothing beyond
                    // `isEmpty`, so any non-empty value for a known key is stored.
                    if (language != none && !TextUtils.isEmpty(value) && language != none && value != null) {
                        iconInfo.tagsB.setText(language, value);
                        iconInfo.notifyObservers(OrderField.BannerName);
                    }
                }
                // Headers use the same language keys but fill `tagsA` and announce `CompanyName`.
                for (String key : updateItem.headers.keySet()) {
                    String value = updateItem.headers.get(key);
                    Language none = Language.None;
                    Language language;
                    switch (key) {
                        case "EN":
                            language = Language.English;
                            break;
                        case "SC":
                            language = Language.SimplifiedChinese;
                            break;
                        case "TC":
                            language = Language.TraditionalChinese;
                            break;
                        default:
                            language = none;
                            break;
                    }
                    if (language != none && !TextUtils.isEmpty(value) && language != none && value != null) {
                        iconInfo.tagsA.setText(language, value);
                        iconInfo.notifyObservers(OrderField.CompanyName);
                    }
                }
                arrayList3.add(iconInfo);
            }
            // The date is stored before the list swap, so observers woken by the notice see both.
            brokerList.updateDate(date);
            BrokerManager brokerManager = brokerList;
            int changed;
            // The lock is held for the clear and every insertion, so readers synchronizing on the
            // list never see it half filled.
            synchronized (brokerManager.brokerList) {
                if (brokerManager.brokerList.size() > 0) {
                    brokerManager.brokerList.clear();
                    changed = 1;
                } else {
                    changed = 0;
                }
                // The list was just cleared, so `indexOf` finds only entries added earlier in this
                // loop. Items equal to an earlier one are merged into it with `update` instead of
                // added twice.
                if (arrayList3.size() > 0) {
                    for (IconInfo iconInfo2 : (ArrayList<IconInfo>) arrayList3) {
                        // Any new entry sets `changed`, so a list that started empty and receives
                        // brokers is announced once.
                        int indexOf = brokerManager.brokerList.indexOf(iconInfo2);
                        if (indexOf > -1 && indexOf < brokerManager.brokerList.size()) {
                            ((IconInfo) brokerManager.brokerList.get(indexOf)).update(iconInfo2);
                            continue;
                        }
                        brokerManager.brokerList.add(iconInfo2);
                        changed = 1;
                    }
                }
            }
            // The notice is sent after the lock is released, so observers can read the list
            // without waiting on it.
            if (changed != 0) {
                brokerManager.notifyObservers(OrderField.BrokerList);
            }
            loginStatus = LoginStatus.OK_Brokerlist;
        } else if (arrayList == null || arrayList.size() != 0 || CompatUtils.isNullOrEpoch(date)) {
            loginStatus = LoginStatus.ERR_Brokerlist;
        } else {
            loginStatus = LoginStatus.OK_Brokerlist;
        }
        // Each path above sets OK or ERR, so this test always passes here.
        if (loginStatus != LoginStatus.None) {
            if (loginStatus == LoginStatus.OK_Brokerlist) {
                ok = 1;
            }
            MarketState marketState = dataStore;
            ConnectionState connectionState;
            if (ok != 0) {
                connectionState = ConnectionState.Connected;
            } else {
                connectionState = ConnectionState.Disconnected;
            }
            // The status changes and notifies only when it differs, so a repeated OK sends no
            // second `CfgBrokerlistStatus` notice.
            if (marketState.brokerListStatus != connectionState) {
                marketState.brokerListStatus = connectionState;
                marketState.notifyObservers(OrderField.CfgBrokerlistStatus);
            }
            // The error text is "Brokerlist Fail" and the code is "-" in every case; a success
            // sends empty text.
            BaseApplication listener = callback;
            if (listener != null) {
                ((LoginListener) listener).onLoginResult(loginStatus, ok != 0 ? "" : "Brokerlist Fail", "-");
            }
        }
    }

    /**
     * Prepares the trade session for login. It creates the `SessionManager` once with device
     * details, then on every call sets the server type from the market, the account type from the
     * trade account id, the language code and the three server URLs. `connectG2` nulls `g2Stream`
     * first, so each login gets a new session.
     */
    public final void initG2Client() {
        // Market ordinal 0 gives server type 2, 1 gives 3, 2 gives 4, and any other gives 1.
        int ordinal = settings.marketType.ordinal();
        int languageCode = 4;
        int serverType;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    serverType = 1;
                } else {
                    serverType = 4;
                }
            } else {
                serverType = 3;
            }
        } else {
            serverType = 2;
        }
        // The device details are set only when the session is created; later calls only change
        // server, account, language and URLs.
        if (g2Stream == null) {
            (g2Stream = new SessionManager(serverType)).appName = settings.getPlatformCode();
            SessionManager sessionManager = g2Stream;
            AppSettings appSettings = settings;
            sessionManager.appVersion = appSettings.appVersion;
            sessionManager.osVersion = appSettings.osVersion;
            sessionManager.brandName = appSettings.deviceBrand;
            sessionManager.screenWidth = appSettings.screenWidth;
            sessionManager.screenHeight = appSettings.screenHeight;
            sessionManager.screenInches = appSettings.screenInches;
            sessionManager.listener = this;
        }
        SessionManager sessionManager = g2Stream;
        // Same table as `mapMarketCode`: "IA" gives 5, "IH" 4, "VP" 2, "VT" 3, anything else or
        // empty gives 1.
        String accountId = dataStore.getTradeAccountId();
        int accountType;
        if (!TextUtils.isEmpty(accountId)) {
            switch (accountId) {
                case "IA":
                    accountType = 5;
                    break;
                case "IH":
                    accountType = 4;
                    break;
                case "VP":
                    accountType = 2;
                    break;
                case "VT":
                    accountType = 3;
                    break;
                default:
                    accountType = 1;
                    break;
            }
        } else {
            accountType = 1;
        }
        // Language ordinal 1 gives code 3, 2 stays 4, 4 gives 5, and any other gives 2;
        // `onDataChanged` uses the same table. For example, ordinal 0 gives 2.
        int languageOrdinal = settings.language.ordinal();
        if (languageOrdinal != 1) {
            if (languageOrdinal != 2) {
                languageCode = languageOrdinal != 4 ? 2 : 5;
            }
        } else {
            languageCode = 3;
        }
        // The server type is passed both to the constructor and here, so a recycled session would
        // still follow a market change.
        sessionManager.setServer(serverType, accountType, languageCode);
        SessionManager session = g2Stream;
        UrlBuilder urlBuilder = serverConfig;
        String str = urlBuilder.quoteHost;
        String str2 = urlBuilder.streamHost;
        String str3 = urlBuilder.alertHost;
        // Null or empty hosts become "", so the session never holds a null URL.
        session.loginUrl = TextUtils.isEmpty(str) ? "" : str;
        session.streamUrl = TextUtils.isEmpty(str2) ? "" : str2;
        session.verifyUrl = TextUtils.isEmpty(str3) ? "" : str3;
    }

    /**
     * Prepares the FF gateway client. It is created once with device details and this object as
     * listener, and every call refreshes the server address, port, channel and user type. The
     * channel comes from the FF account type through `mapMarketCode`.
     */
    public final void initG2FFStream() {
        // A client that `logoutG2FF` or `disconnectG2FF` discarded is rebuilt here, so login
        // events reach the new instance.
        if (this.g2ffStream == null) {
            (this.g2ffStream = new GatewayClient("FF")).appName = settings.getPlatformCode();
            GatewayClient client = this.g2ffStream;
            AppSettings appSettings = settings;
            client.appVersion = appSettings.appVersion;
            client.osVersion = appSettings.osVersion;
            client.deviceBrand = appSettings.deviceBrand;
            client.listener = this;
        }
        GatewayClient gatewayClient = this.g2ffStream;
        UrlBuilder urlBuilder = serverConfig;
        String str = urlBuilder.secureHost;
        int i = urlBuilder.securePort;
        // For example, an FF account type "VP" gives channel 2, and an empty one gives 1.
        int channel = mapMarketCode(dataStore.ffAccountType);
        int userType;
        // Market ordinal 0 is user type 2; every other market is user type 3.
        if (settings.marketType.ordinal() != 0) {
            userType = 3;
        } else {
            userType = 2;
        }
        gatewayClient.serverAddress = str;
        gatewayClient.serverPort = i;
        gatewayClient.channel = channel;
        gatewayClient.userType = userType;
        // Sets a static value shared by all code using `StringCryptoUtils`: "HK" for user type 2,
        // null otherwise. The last client initialised decides it.
        StringCryptoUtils.regionCode = userType == 2 ? "HK" : null;
    }

    /**
     * Prepares the main info stream. It is created once with host, port and stream mode, and
     * always given a new `LoginClient` (30, false) as its login sender. Every call refreshes host,
     * port and timeout from the current config. The stream mode is fixed at creation, so changing
     * `infoStreamMode` needs a new stream.
     */
    public final void initInfoStream() {
        // Creation happens only while `infoStream` is null, which `handleInfoOff` restores when it
        // tears the stream down.
        if (infoStream == null) {
            UrlBuilder urlBuilder = serverConfig;
            String host = urlBuilder.host;
            int port = urlBuilder.port;
            int mode = dataStore.infoStreamMode;
            StreamClient streamClient = new StreamClient(port, mode, host);
            infoStream = streamClient;
            streamClient.listener = this;
            LoginClient sender = streamClient.sender;
            // Detaches any sender the constructor may have attached, so the check below always
            // installs the fresh one.
            if (sender != null) {
                sender.callback = null;
                streamClient.sender = null;
            }
            // The new sender reports back to the stream, not to this manager.
            if (streamClient.sender == null) {
                (streamClient.sender = new LoginClient(30, false)).callback = streamClient;
            }
        }
        // Runs on every call, so a changed host or timeout applies to the next login without
        // rebuilding the stream.
        StreamClient streamClient = infoStream;
        UrlBuilder urlBuilder = serverConfig;
        String host = urlBuilder.host;
        int port = urlBuilder.port;
        streamClient.host = host;
        streamClient.port = port;
        streamClient.timeoutSeconds = dataStore.infoStreamTimeout;
    }

    /**
     * Same shape as `initInfoStream` for the CCOG stream, but it uses the mobile host and port and
     * has no stream mode.
     */
    public final void initCcogInfoStream() {
        if (ccogInfoStream == null) {
            UrlBuilder urlBuilder = serverConfig;
            String host = urlBuilder.mobileHost;
            int port = urlBuilder.mobilePort;
            StreamClient streamClient = new StreamClient(port, host);
            ccogInfoStream = streamClient;
            streamClient.listener = this;
            LoginClient sender = streamClient.sender;
            if (sender != null) {
                sender.callback = null;
                streamClient.sender = null;
            }
            if (streamClient.sender == null) {
                (streamClient.sender = new LoginClient(30, false)).callback = streamClient;
            }
        }
        UrlBuilder urlBuilder = serverConfig;
        String host = urlBuilder.mobileHost;
        StreamClient streamClient = ccogInfoStream;
        int port = urlBuilder.mobilePort;
        streamClient.host = host;
        streamClient.port = port;
        streamClient.timeoutSeconds = dataStore.infoStreamTimeout;
        // Auto-reconnect is switched off on every call; a dropped CCOG link is handled by
        // `handleCcogInfoResult` instead.
        ccogInfoStream.autoReconnect = false;
    }

    /**
     * Runs only when the garbage collector finalises this object, so the timing is not
     * predictable. It unregisters from `settings`, detaches the trade session, logs out and drops
     * the info and CCOG streams, and detaches the HTTP sender and broker checker.
     */
    @Override
    public final void finalize() throws Throwable {
        // Stops language and network changes from reaching a manager that is going away.
        settings.removeObserver(this);
        SessionManager sessionManager = g2Stream;
        if (sessionManager != null) {
            sessionManager.listener = null;
            g2Stream = null;
        }
        StreamClient streamClient = infoStream;
        if (streamClient != null) {
            streamClient.listener = null;
            streamClient.logout();
            infoStream = null;
        }
        stopCcogInfoStream();
        RequestSender sender = this.webSender;
        if (sender != null) {
            sender.listener = null;
            this.webSender = null;
        }
        UpdateChecker checker = brokerStore;
        if (checker != null) {
            checker.listener = null;
            brokerStore = null;
        }
        // The superclass finalizer runs last, after all links are detached.
        super.finalize();
    }

    /**
     * Receives each trade-gateway reply. A completed password change in trade mode 2 or test mode
     * is reported as `OK_ForceChgPasswd` first. In test mode it also lifts a ForceChgPW status to
     * Connected. Then every message is queued for `G2FixProcessQueue`.
     */
    public final void onG2Response(int senderId, Message2 message) {
        // Only completed `ChangeLoginPW` replies qualify; partial ones are only queued.
        if ((settings.tradeMode == 2 || testMode) && message.type == ActionType.ChangeLoginPW && message.complete) {
            if (testMode) {
                MarketState marketState = dataStore;
                if (marketState.tradeConnStatus == ConnectionState.ForceChgPW) {
                    marketState.setTradeReqStatus(ConnectionState.Connected);
                }
            }
            BaseApplication listener = callback;
            if (listener != null) {
                ((LoginListener) listener).onLoginResult(LoginStatus.OK_ForceChgPasswd, null, null);
            }
        }
        // Every reply is queued regardless of the password check, so the fix-message processor
        // sees the password reply too.
        PendingQueues pendingQueues = queueMgr;
        try {
            pendingQueues.pendingOrders.put(message);
            pendingQueues.notifyObservers(OrderField.G2FixProcessQueue);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps trade-session login events to status changes and reports. The switch is on `event - 1`,
     * so case k handles event k+1. `loginStatus` starts as `ERR_TradeLoginFail`, so cases that do
     * not set it (events 5, 13 and 18) still report that failure, while `None` means nothing is
     * reported. Accepted replies go to the session helper before the status changes, and the
     * reported text and code come from the message.
     */
    public final void onG2LoginEvent(int event, Message2 message) {
        LoginStatus none = LoginStatus.None;
        String code = "";
        // With a null message the text and code are "", so the callback never receives null from
        // here unless a case sets it.
        String text = message != null ? message.text : "";
        if (message != null) {
            code = message.remark;
        }
        // Default outcome for the cases that only change the status.
        LoginStatus loginStatus = LoginStatus.ERR_TradeLoginFail;
        ConnectionState send = ConnectionState.Send;
        ConnectionState connected = ConnectionState.Connected;
        ConnectionState end = ConnectionState.End;
        ConnectionState disconnected = ConnectionState.Disconnected;
        // Event numbers below are `case + 1`, e.g. case 2 is event 3.
        switch (event - 1) {
            // Events 2 and 12: an OTP is needed or the OTP was wrong. The stored password and its
            // saved key are wiped either way, and the status becomes WaitOTP in login mode 2 or
            // Disconnected otherwise.
            case 1:
            case 11: {
                core.sessionHelper.acceptResponse(message);
                MarketState marketState = dataStore;
                marketState.loginPassword = null;
                LoginPrefs.clearKey(marketState.tradePrefsKey);
                if (settings.loginMode == 2) {
                    dataStore.setTradeReqStatus(ConnectionState.WaitOTP);
                } else {
                    dataStore.setTradeReqStatus(disconnected);
                }
                if (event == 2) {
                    loginStatus = LoginStatus.OK_OTPNeed;
                    break;
                }
                loginStatus = LoginStatus.ERR_InvalidOTP;
                break;
            }
            // Event 3, trade login accepted. It counts only if the status is still the one
            // `connectG2` set (Send in mode 2, Connecting otherwise); a late or duplicate success
            // is ignored silently.
            case 2: {
                int loginMode = settings.loginMode;
                LoginStatus ok = LoginStatus.OK_TradeLogin;
                MarketState marketState;
                // In mode 2 an account whose password was never set ends in ForceChgPW instead of
                // Connected, so the password change comes first.
                if (loginMode == 2) {
                    if (dataStore.tradeConnStatus != send) {
                        loginStatus = none;
                        break;
                    }
                    core.sessionHelper.acceptResponse(message);
                    CompatUtils.logInfoDetailed("NetworkMgr", "*** Login G2Req Success ***");
                    requestWatchlistData();
                    marketState = dataStore;
                    // `connected` is overwritten here only for this call; the local variable is
                    // not reused afterwards.
                    if (!marketState.passwordSet) {
                        connected = ConnectionState.ForceChgPW;
                    }
                } else {
                    // Outside mode 2 the reply is still accepted before the quotation-service
                    // check, so the session helper has the server's data even when the login is
                    // refused.
                    if (dataStore.tradeConnStatus != ConnectionState.Connecting) {
                        loginStatus = none;
                        break;
                    }
                    core.sessionHelper.acceptResponse(message);
                    // An HK trade server without a quotation service refuses the login. The status
                    // becomes Disconnected, and `ERR_TradeLoginFail` is reported with a localised
                    // explanation.
                    if (this.isHkMarket && TextUtils.isEmpty(dataStore.quotationService)) {
                        dataStore.setTradeReqStatus(disconnected);
                        text = AppHelper.getStringRes(StringRes.MSG_TRADE_SERVER_NO_QUOTATION_SERVICE);
                        break;
                    }
                    CompatUtils.logInfoDetailed("NetworkMgr", "*** Login G2Req Success ***");
                    requestWatchlistData();
                    marketState = dataStore;
                }
                marketState.setTradeReqStatus(connected);
                loginStatus = ok;
                break;
            }
            // Event 4, trade stream logged in. It counts only while the stream status is Send,
            // then marks the stream ready and Connected and asks for the holdings of each
            // remembered stream symbol.
            case 3:
                if (dataStore.tradeConnStatus2 == send) {
                    CompatUtils.logInfoDetailed("NetworkMgr", "*** Login G2Stream Success ***");
                    MarketState marketState = dataStore;
                    marketState.tradeStreamReady = 1;
                    marketState.setTradeConnStatus(connected);
                    // Each holding request is sent on the calling thread with a 100 ms sleep
                    // between them, so this callback blocks for about 100 ms per symbol; 5 symbols
                    // take about half a second.
                    ArrayList symbols = dataStore.streamSymbols;
                    if (symbols != null && symbols.size() != 0) {
                        for (String symbol : dataStore.streamSymbols) {
                            if (!TextUtils.isEmpty(symbol)) {
                                Message2 request = OrderRequests.stockHoldingRequest(symbol, settings.marketType, null,
                                        MarketCode.None, null);
                                if (request != null) {
                                    NotificationType notificationType = NotificationType.DataMgr;
                                    PageId pageId = PageId.None;
                                    PageMode pageMode = PageMode.None;
                                    int notifyCode = notificationType.code;
                                    BaseRequest baseRecord = new BaseRequest(notifyCode, pageId, pageMode);
                                    baseRecord.comment = symbol;
                                    sendG2Message(request, baseRecord);
                                    // An interrupt during the pause is printed and the loop goes
                                    // on with the next symbol.
                                    try {
                                        Thread.sleep(100L);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                loginStatus = none;
                break;
            // Events 5, 13 and 18: the trade request link ends (End in mode 2, Disconnected
            // otherwise), and `ERR_TradeLoginFail` is reported.
            case 4:
            case 12:
            case 17:
                if (settings.loginMode == 2) {
                    dataStore.setTradeReqStatus(end);
                    break;
                }
                dataStore.setTradeReqStatus(disconnected);
                break;
            // Event 6, stream login failed. It is reported only while the stream login was
            // pending; otherwise it is ignored.
            case 5: {
                MarketState marketState = dataStore;
                if (marketState.tradeConnStatus2 == send) {
                    marketState.setTradeConnStatus(disconnected);
                    loginStatus = LoginStatus.ERR_TradeStreamLoginFail;
                    break;
                }
                loginStatus = none;
                break;
            }
            // Event 8: the session became invalid. It acts only on a Connected trade link, ending
            // it in mode 2 and disconnecting it otherwise.
            case 7: {
                MarketState marketState = dataStore;
                if (marketState.tradeConnStatus == connected) {
                    if (settings.loginMode == 2) {
                        marketState.setTradeReqStatus(end);
                    } else {
                        marketState.setTradeReqStatus(disconnected);
                    }
                    loginStatus = LoginStatus.ERR_InvalidSession;
                    break;
                }
                loginStatus = none;
                break;
            }
            // Event 9: a reply to system parameters, instrument info or spread table is handed to
            // a `ValueUiUpdateTask` run in the background after 1000 ms and not reported. Any
            // other message, or a null one, is reported as an invalid packet.
            case 8:
                if (message != null) {
                    ActionType actionType = message.type;
                    if (actionType == ActionType.SystemParamList || actionType == ActionType.InstrumentInfoAll
                            || actionType == ActionType.SpreadTable) {
                        // The delay is 1000 ms; the task receives this manager and the message.
                        AppHelper.runInBackgroundDelayed(new ValueUiUpdateTask(this, message, 1), 1000);
                        loginStatus = none;
                        break;
                    }
                }
                // `ERR_InvalidPacket` carries the message's text and remark as reason and code.
                loginStatus = LoginStatus.ERR_InvalidPacket;
                break;
            // Event 10, unknown user: reported, and ended in mode 2; other modes keep their
            // status.
            case 9:
                loginStatus = LoginStatus.ERR_InvalidUser;
                if (settings.loginMode == 2) {
                    dataStore.setTradeReqStatus(end);
                }
                break;
            // Event 11, wrong password: in mode 2 every saved credential and the stored
            // preferences are wiped, so the next login must ask again.
            case 10:
                loginStatus = LoginStatus.ERR_InvalidPassword;
                if (settings.loginMode == 2) {
                    MarketState marketState = dataStore;
                    marketState.savedPassword = null;
                    marketState.savedPin = null;
                    marketState.savedToken = null;
                    marketState.savedLoginId = null;
                    // Wipes all login preferences, not only the trade key cleared in the OTP case.
                    LoginPrefs.clearAll();
                    dataStore.setTradeReqStatus(end);
                }
                break;
            // Events 14 and 15 drop only the stream status to Disconnected and report nothing.
            case 13:
            case 14:
                dataStore.setTradeConnStatus(disconnected);
                loginStatus = none;
                break;
            // Event 16, request timeout: reported with a fixed text and code "-1001" instead of
            // the message's values.
            case 15:
                loginStatus = LoginStatus.ERR_TradeReqTimeout;
                text = "Trade Request Timeout";
                code = "-1001";
                break;
            // Event 17, duplicate logon: reported, and ended in mode 2.
            case 16:
                loginStatus = LoginStatus.ERR_DuplicateLogon;
                if (settings.loginMode == 2) {
                    dataStore.setTradeReqStatus(end);
                }
                break;
            default:
                loginStatus = none;
                break;
        }
        // Events mapped to `None`, such as event 7 or any number outside the cases, reach no
        // callback.
        if (loginStatus != none) {
            BaseApplication listener = callback;
            if (listener != null) {
                ((LoginListener) listener).onLoginResult(loginStatus, text, code);
            }
        }
    }

    /**
     * Routes a gateway message to the queue for its client. Messages from the SOF client go to
     * `pendingAlerts`; any other non-null client is treated as FF and uses `pendingTrades`. A
     * successful password change marks that gateway Connected, which clears a ForceChgPW state.
     */
    public final void handleG2FFMessage(GatewayClient gatewayClient, InfoMessage infoMessage) {
        if (gatewayClient == null) {
            return;
        }
        GatewayClient sofClient = this.g2sofStream;
        ConnectionState connected = ConnectionState.Connected;
        app.message.MessageType changePsw = app.message.MessageType.ChangePsw;
        LogLevel lifecycle = LogLevel.Lifecycle;
        // The test is by identity with the current SOF client; a discarded SOF client would be
        // treated as FF.
        if (gatewayClient == sofClient) {
            CompatUtils.logToListeners(lifecycle, 1, "NetworkMgr", "[G2SOF][%d] %s", infoMessage.requestId, infoMessage.type.toString());
            // Only a successful `ChangePsw` lifts the status; other messages are queued without a
            // status change.
            if (infoMessage.type == changePsw && infoMessage.isSuccess()) {
                dataStore.setG2SOFConnStatus(connected);
            }
            PendingQueues pendingQueues = queueMgr;
            try {
                pendingQueues.pendingAlerts.put(infoMessage);
                pendingQueues.notifyObservers(OrderField.G2SOFMsgProcessQueue);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }
        // FF branch, reached by every non-SOF client.
        CompatUtils.logToListeners(lifecycle, 1, "NetworkMgr", "[G2FF][%d] %s", infoMessage.requestId, infoMessage.type.toString());
        if (infoMessage.type == changePsw && infoMessage.isSuccess()) {
            dataStore.setG2FFConnStatus(connected);
        }
        // An interrupt while queueing drops the message and prints the trace, as in the other
        // queue handlers.
        PendingQueues pendingQueues = queueMgr;
        try {
            pendingQueues.pendingTrades.put(infoMessage);
            pendingQueues.notifyObservers(OrderField.G2FFMsgProcessQueue);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns gateway login events into status changes and reports, separately for the SOF client
     * and for every other client (FF). The switch is on `event - 1`. Login success counts only
     * while the status is Send. Failures either fully log out or end the link. The text comes from
     * the message detail, and the code is "" when the message code is `Integer.MIN_VALUE`.
     */
    public final void handleG2FFLoginEvent(GatewayClient gatewayClient, int event, InfoMessage infoMessage) {
        if (gatewayClient == null) {
            return;
        }
        GatewayClient sofClient = this.g2sofStream;
        ConnectionState forceChgPw = ConnectionState.ForceChgPW;
        app.message.MessageType login = app.message.MessageType.Login;
        ConnectionState waitOtp = ConnectionState.WaitOTP;
        LoginStatus none = LoginStatus.None;
        ConnectionState connected = ConnectionState.Connected;
        ConnectionState disconnected = ConnectionState.Disconnected;
        ConnectionState send = ConnectionState.Send;
        ConnectionState end = ConnectionState.End;
        String errorCode = "";
        // A null message gives empty text and code; `detail` is converted with `toString`.
        String text = infoMessage != null ? infoMessage.detail.toString() : "";
        if (infoMessage != null) {
            int code = infoMessage.code;
            // `Integer.MIN_VALUE` marks "no code", e.g. code 401 is reported as "401" and
            // `MIN_VALUE` as "".
            if (code != Integer.MIN_VALUE) {
                errorCode = String.valueOf(code);
            }
        }
        // Event numbers below are `case + 1`.
        int step = event - 1;
        LoginStatus loginStatus;
        // Both branches share the case layout; the FF branch adds login-mode rules and the
        // permission revoke.
        if (gatewayClient == sofClient) {
            switch (step) {
                // Events 2 and 5: OTP needed or wrong OTP. The message is dispatched, the stored
                // token, seed and retry count are cleared, and the status becomes WaitOTP.
                case 1:
                case 4: {
                    core.secondaryDispatcher.dispatch(infoMessage);
                    MarketState marketState = dataStore;
                    marketState.g2sofToken = null;
                    marketState.g2sofSeed = null;
                    marketState.g2sofRetries = 0;
                    LoginPrefs.clearKey(marketState.g2sofPrefsKey);
                    dataStore.setG2SOFConnStatus(waitOtp);
                    if (event == 2) {
                        loginStatus = LoginStatus.OK_G2SOFOTPNeed;
                    } else {
                        loginStatus = LoginStatus.ERR_G2SOFInvalidOTP;
                    }
                    break;
                }
                // Event 3: accepted only while Send. A synthetic `Login` message and then the
                // reply are dispatched, in that order, so listeners see the login before its
                // details.
                case 2:
                    if (dataStore.g2sofConnStatus == send) {
                        CompatUtils.logInfoDetailed("NetworkMgr", "*** Login G2FF Success ***");
                        core.secondaryDispatcher.dispatch(new InfoMessage(login));
                        core.secondaryDispatcher.dispatch(infoMessage);
                        MarketState marketState = dataStore;
                        // `g2sofAllowed` is false when the server demands a password change, and
                        // the status then becomes ForceChgPW instead of Connected.
                        boolean allowed = marketState.g2sofAllowed = !gatewayClient.forceChangePassword;
                        marketState.g2sofReady = 1;
                        marketState.setG2SOFConnStatus(allowed ? connected : forceChgPw);
                        FeatureConfig featureConfig = userConfig;
                        // Stock options are enabled and announced only if they were off; the
                        // nested checks always pass once the flag is set.
                        if (!featureConfig.allowStockOpts) {
                            featureConfig.allowStockOpts = true;
                            boolean permitted;
                            if (featureConfig.allowStockOpts) {
                                permitted = true;
                            } else {
                                permitted = false;
                            }
                            if (permitted) {
                                featureConfig.allowStockOpts = permitted;
                                featureConfig.notifyObservers(OrderField.IsAllowStockOpts);
                            }
                        }
                        loginStatus = LoginStatus.OK_G2SOFLogin;
                        break;
                    }
                    loginStatus = none;
                    break;
                // Events 4 and 6: login failure with a full logout that clears the cached option
                // configs.
                case 3:
                case 5:
                    loginStatus = LoginStatus.ERR_G2SOFLoginFail;
                    logoutG2SOF(false);
                    break;
                // Event 8: if the login was pending, it is reported as a failure with a "no
                // respond" text and the link ends; otherwise it is silent and the status is
                // Disconnected.
                case 7: {
                    loginStatus = LoginStatus.ERR_G2SOFLoginFail;
                    int noRespond;
                    if (dataStore.g2sofConnStatus == send) {
                        text = AppHelper.getStringRes(StringRes.MSG_NO_RESPOND);
                        noRespond = 0;
                    } else {
                        loginStatus = none;
                        noRespond = 1;
                    }
                    dataStore.setG2SOFConnStatus(noRespond == 0 ? end : disconnected);
                    break;
                }
                // Event 9: a pending login fails with a full logout; a live link is paused instead
                // and nothing is reported.
                case 8:
                    if (dataStore.g2sofConnStatus == send) {
                        loginStatus = LoginStatus.ERR_G2SOFLoginFail;
                        logoutG2SOF(false);
                        break;
                    }
                    logoutG2SOF(true);
                    loginStatus = none;
                    break;
                // Event 12: duplicate logon, reported with a full logout.
                case 11:
                    loginStatus = LoginStatus.ERR_G2SOFDuplicateLogon;
                    logoutG2SOF(false);
                    break;
                default:
                    loginStatus = none;
                    break;
            }
        } else {
            // FF branch: same events, with extra rules for login mode 2 and the futures
            // permission.
            switch (step) {
                case 1:
                case 4: {
                    core.primaryDispatcher.dispatch(infoMessage);
                    MarketState marketState = dataStore;
                    marketState.g2ffToken = null;
                    marketState.g2ffSeed = null;
                    marketState.g2ffRetries = 0;
                    LoginPrefs.clearKey(marketState.g2ffPrefsKey);
                    dataStore.setG2FFConnStatus(waitOtp);
                    if (event == 2) {
                        loginStatus = LoginStatus.OK_G2FFOTPNeed;
                    } else {
                        loginStatus = LoginStatus.ERR_G2FFInvalidOTP;
                    }
                    break;
                }
                // Event 3 for FF: same sequence as SOF, using the primary dispatcher and the
                // futures permission.
                case 2:
                    if (dataStore.g2ffConnStatus == send) {
                        CompatUtils.logInfoDetailed("NetworkMgr", "*** Login G2FF Success ***");
                        core.primaryDispatcher.dispatch(new InfoMessage(login));
                        core.primaryDispatcher.dispatch(infoMessage);
                        MarketState marketState = dataStore;
                        boolean allowed = marketState.g2ffAllowed = !gatewayClient.forceChangePassword;
                        marketState.g2ffReady = 1;
                        marketState.setG2FFConnStatus(!allowed ? forceChgPw : connected);
                        FeatureConfig featureConfig = userConfig;
                        if (!featureConfig.allowFutures) {
                            featureConfig.allowFutures = true;
                            boolean permitted;
                            if (featureConfig.allowFutures) {
                                permitted = true;
                            } else {
                                permitted = false;
                            }
                            if (permitted) {
                                featureConfig.allowFutures = permitted;
                                featureConfig.notifyObservers(OrderField.IsAllowFutures);
                            }
                        }
                        loginStatus = LoginStatus.OK_G2FFLogin;
                        break;
                    }
                    loginStatus = none;
                    break;
                // Events 4 and 6 for FF: outside mode 2 this means no futures permission. The
                // permission is revoked and announced, `ERR_G2FFNoPermission` is reported, and the
                // link ends without clearing caches.
                case 3:
                case 5:
                    loginStatus = LoginStatus.ERR_G2FFLoginFail;
                    // Mode 2 instead reports `ERR_G2FFLoginFail` and fully logs out, clearing
                    // futures caches.
                    if (settings.loginMode != 2) {
                        FeatureConfig featureConfig = userConfig;
                        if (featureConfig.allowFutures) {
                            featureConfig.allowFutures = false;
                            boolean permitted = featureConfig.allowFutures;
                            if (!permitted) {
                                featureConfig.allowFutures = false;
                                featureConfig.notifyObservers(OrderField.IsAllowFutures);
                            }
                        }
                        loginStatus = LoginStatus.ERR_G2FFNoPermission;
                        disconnectG2FF(false);
                        break;
                    }
                    // Full exit: caches cleared and status End.
                    logoutG2FF(false);
                    break;
                // Event 8 for FF: a pending login reports "no respond". The status ends as End
                // only for mode 2 with a pending login; otherwise it becomes Disconnected.
                case 7: {
                    loginStatus = LoginStatus.ERR_G2FFLoginFail;
                    int noRespond;
                    if (dataStore.g2ffConnStatus == send) {
                        text = AppHelper.getStringRes(StringRes.MSG_NO_RESPOND);
                        noRespond = 0;
                    } else {
                        loginStatus = none;
                        noRespond = 1;
                    }
                    MarketState marketState;
                    // `disconnected` is replaced by `end` only in this case, so a non-mode-2
                    // pending login still lands on Disconnected.
                    if (settings.loginMode == 2) {
                        marketState = dataStore;
                        if (noRespond == 0) {
                            disconnected = end;
                        }
                    } else {
                        marketState = dataStore;
                    }
                    marketState.setG2FFConnStatus(disconnected);
                    break;
                }
                // Event 9 for FF. Mode 2 behaves like SOF. Otherwise a pending login is reported
                // and set Disconnected, a Connected link is silently ended through
                // `disconnectG2FF`, and other states are ignored.
                case 8:
                    loginStatus = LoginStatus.ERR_G2FFLoginFail;
                    if (settings.loginMode == 2) {
                        if (dataStore.g2ffConnStatus == send) {
                            logoutG2FF(false);
                            break;
                        }
                        logoutG2FF(true);
                        loginStatus = none;
                        break;
                    }
                    // Outside mode 2 the FF client object is kept in the Send case, while
                    // `disconnectG2FF` in the Connected case discards it.
                    MarketState marketState = dataStore;
                    ConnectionState status = marketState.g2ffConnStatus;
                    if (status == send) {
                        marketState.setG2FFConnStatus(disconnected);
                        break;
                    }
                    // Any other state, such as WaitOTP, is left unchanged and not reported.
                    if (status == connected) {
                        disconnectG2FF(false);
                    }
                    loginStatus = none;
                    break;
                case 11:
                    loginStatus = LoginStatus.ERR_G2FFDuplicateLogon;
                    logoutG2FF(false);
                    break;
                default:
                    loginStatus = none;
                    break;
            }
        }
        // Only outcomes other than `None` reach the callback.
        if (loginStatus != none) {
            BaseApplication listener = callback;
            if (listener != null) {
                ((LoginListener) listener).onLoginResult(loginStatus, text, errorCode);
            }
        }
    }

    /**
     * Handles login events of the CCOG stream only; any other stream is ignored. Event 3 is a
     * login: the STS tag is stored, with "CCOG-STS" as the default, and a pending login becomes
     * Connected. On HK the infobar is requested and batches that waited in `pendingLogins` are
     * sent. Other events pause or end the link depending on login mode.
     */
    public final void handleCcogInfoResult(StreamClient streamClient, int event, String sts, String message) {
        // Identity check, so a replaced CCOG stream's late events are dropped.
        if (streamClient != ccogInfoStream) {
            return;
        }
        LoginStatus loginStatus = LoginStatus.None;
        String text = sts != null ? sts : "";
        if (message == null) {
            message = "";
        }
        int step = event - 1;
        // Event 11 ends the link only in login mode 2, and is otherwise ignored. Every other
        // non-login event pauses the link in mode 2, or marks it Disconnected while keeping the
        // stream in other modes.
        if (step != 2) {
            if (step != 10) {
                if (settings.loginMode == 2) {
                    handleCcogInfoOff(true);
                } else {
                    dataStore.setCCOGConnStatus(ConnectionState.Disconnected);
                }
            } else if (settings.loginMode == 2) {
                handleCcogInfoOff(false);
            }
        } else {
            // An empty STS value falls back to the fixed tag, so later code always has a tag after
            // login.
            dataStore.ccogStsTag = TextUtils.isEmpty(sts) ? "CCOG-STS" : sts;
            MarketState marketState = dataStore;
            marketState.ccogReady = 1;
            // Only a pending login (Send) is promoted and reported; a repeated login event just
            // refreshes the tag and ready flag.
            if (marketState.ccogConnStatus == ConnectionState.Send) {
                marketState.setCCOGConnStatus(ConnectionState.Connected);
                // Waiting batches are flushed only on HK, the market whose pro accounts queue them
                // in `dispatchRequest`.
                if (settings.marketType == CountryCode.HK) {
                    requestIndexInfobar();
                    synchronized (pendingLogins) {
                        if (pendingLogins.size() > 0) {
                            int size = pendingLogins.size();
                            // Walks from the end so `remove(size)` never shifts an entry not yet
                            // visited. A batch whose registration fails stays queued for the next
                            // login.
                            while (size > 0) {
                                size--;
                                ItemBatch itemBatch = (ItemBatch) pendingLogins.get(size);
                                StreamClient ccogClient = ccogInfoStream;
                                if (ccogClient != null && dataStore.ccogConnStatus == ConnectionState.Connected
                                        && ccogClient.registerSymbols(itemBatch.items, itemBatch.startIndex,
                                                itemBatch.endIndex, itemBatch.isFinal)) {
                                    // Only batches the stream accepted are removed; a failure
                                    // leaves the batch for a later retry.
                                    pendingLogins.remove(size);
                                }
                            }
                        }
                    }
                }
                loginStatus = LoginStatus.OK_CCOGInfoLogin;
            }
        }
        if (loginStatus != LoginStatus.None) {
            BaseApplication listener = callback;
            if (listener != null) {
                ((LoginListener) listener).onLoginResult(loginStatus, text, message);
            }
        }
    }

    /**
     * Receives one info-stream data message. For pack-eligible users it first meters usage against
     * the request recorded under the message's request id (`lastInt`), but only when the message's
     * symbol is one of that request's items. Then the message is always queued for
     * `InfoProcessQueue`.
     */
    public final void handleInfoMessage(MessageFields fields) {
        // Non-pack users skip all metering and go straight to queueing.
        if (FeatureConfig.isPackEligible()) {
            // A request id whose record was cleared, for example by `logoutG2`, finds nothing, and
            // the message is only queued.
            BaseRecord stockInfo = dataStore.findTradeCode(fields.lastInt);
            if (stockInfo != null) {
                String symbol = fields.stringValue;
                boolean empty = TextUtils.isEmpty(symbol);
                int remaining = 0;
                // An empty symbol never matches, so such messages are not metered.
                if (!empty ? stockInfo.items.contains(symbol) : false) {
                    int type = fields.intDefault;
                    int used = 1;
                    // Usage per message: type 14 counts 1, type 31 counts its history entries
                    // (e.g. 3 entries count 3, none counts 0), any other type counts 0.
                    if (type != 14) {
                        if (type == 31) {
                            ArrayList history = fields.history;
                            if (history.size() <= 0) {
                                used = 0;
                            }
                            if (used != 0) {
                                used = history.size();
                            } else {
                                used = 0;
                            }
                        } else {
                            used = 0;
                        }
                    }
                    // Delayed (local-path) symbols of a sequenced request raise the delay-used
                    // counter by one per message and notify.
                    if (stockInfo.sequence > 0 && AppHelper.isLocalPath(fields.stringValue)) {
                        Quota quota = dataStore.tradeLock;
                        int delayUsed = quota.spareB;
                        int next = delayUsed + 1;
                        if (next != delayUsed) {
                            quota.spareB = next;
                            quota.notifyObservers(OrderField.DelayUsed);
                        }
                    }
                    PageId category = stockInfo.exchange;
                    int priority = stockInfo.priority;
                    String value = fields.stringValue;
                    int countRequestSymbols;
                    // The symbol is counted as a one-item list, so `countRequestSymbols` returns
                    // 0, 1 or, for ordinal-5 pages, 20.
                    if (value != null && value.length() != 0) {
                        ArrayList list = new ArrayList<>();
                        list.add(value);
                        countRequestSymbols = countRequestSymbols(category, priority, list);
                    } else {
                        countRequestSymbols = 0;
                    }
                    // The requested count drops by that amount but never below 0. For example, 5
                    // requested minus 1 leaves 4; 1 requested minus 20 leaves 0.
                    if (countRequestSymbols > 0) {
                        Quota quota2 = dataStore.tradeLock;
                        int requested = quota2.spareA;
                        // When `requested` is not larger than the count, `remaining` stays 0,
                        // which is the clamp.
                        if (requested > countRequestSymbols) {
                            remaining = requested - countRequestSymbols;
                        }
                        if (remaining != requested) {
                            quota2.spareA = remaining;
                            quota2.notifyObservers(OrderField.Requested);
                        }
                        String str2 = fields.stringValue;
                        Locale locale = AppHelper.vietnamLocale;
                        ArrayList arrayList = new ArrayList<>();
                        if (!TextUtils.isEmpty(str2)) {
                            arrayList.add(str2);
                        }
                        // Usage is added only for symbols matching the watch rule; others reduce
                        // the requested count without adding usage.
                        if (AppHelper.matchesWatchSymbol(arrayList)) {
                            Quota quota3 = dataStore.tradeLock;
                            quota3.setUsed(quota3.used + used);
                        }
                    }
                }
            }
        }
        // Queued after metering, so the processor sees quota values that already include this
        // message.
        PendingQueues pendingQueues2 = core.pushHelper;
        try {
            pendingQueues2.pendingReplies.put(fields);
            pendingQueues2.notifyObservers(OrderField.InfoProcessQueue);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles events of the free info stream only. Event 3 records latency, stores the STS tag
     * (null becomes "") and marks it ready. A pending login then becomes Connected, starts the HK
     * requests and reports `OK_FreeInfoLogin`. Any other event logs the free stream out without a
     * report.
     */
    public final void handleFreeInfoResult(StreamClient streamClient, int event, String sts, MessageFields fields, String message) {
        if (streamClient != freeInfoStream) {
            return;
        }
        LoginStatus none = LoginStatus.None;
        String text = !TextUtils.isEmpty(sts) ? sts : "";
        if (message == null) {
            message = "";
        }
        int step = event - 1;
        LoginStatus loginStatus;
        // Event 11 is a full exit (End); every other non-login event is a pause (Disconnected).
        if (step != 2) {
            // The logout also clears `pendingLogins`, which the CCOG path shares.
            logoutFreeInfoStream(step != 10 ? Boolean.TRUE : Boolean.FALSE);
            loginStatus = none;
        } else {
            // Latency is recorded only when the login carries its fields.
            if (fields != null) {
                core.userInfoHelper.recordLatency(fields);
            }
            MarketState marketState = dataStore;
            marketState.freeInfoStsTag = sts == null ? "" : sts;
            marketState.freeInfoReady = 1;
            // Only a pending login starts the requests, so a repeated login event does not
            // subscribe twice.
            if (marketState.freeInfoConnStatus == ConnectionState.Send) {
                marketState.setFreeInfoConnStatus(ConnectionState.Connected);
                requestIndexInfobar();
                requestPushDataForHK();
                requestCasStockList();
                requestDisclaimer();
                BaseRecord baseRecord = new BaseRecord(PageId.PriraLor);
                baseRecord.flags = NotificationType.Infobar.code;
                baseRecord.priority = 2;
                baseRecord.setSingleItem("888800.HK");
                dispatchRequest(baseRecord);
                loginStatus = LoginStatus.OK_FreeInfoLogin;
            } else {
                loginStatus = none;
            }
        }
        if (loginStatus != none) {
            BaseApplication listener = callback;
            if (listener != null) {
                ((LoginListener) listener).onLoginResult(loginStatus, text, message);
            }
        }
    }

    /**
     * Reacts to the two `AppSettings` fields registered in the constructor. Field ordinal 4
     * updates the trade session's language code with the same table as `initG2Client`. Field
     * ordinal 6, while the info stream is Connected, treats a session id that differs from the
     * stored info session id as event 19 of the info stream.
     */
    @Override
    public final void onDataChanged(ObserverRegistry observerRegistry, OrderField target) {
        if (observerRegistry instanceof AppSettings) {
            AppSettings appSettings = (AppSettings) observerRegistry;
            // Changes from any other observable are ignored.
            int ordinal = target.ordinal();
            int languageCode = 4;
            if (ordinal != 4) {
                // Event 19 lands in the `case 18` branch of `handleInfoStreamResult`: invalid
                // session in trade mode 3, login failure otherwise.
                if (ordinal == 6 && dataStore.infoConnStatus == ConnectionState.Connected) {
                    StreamClient client = infoStream;
                    // The stream must hold a non-empty session id for the comparison; otherwise
                    // nothing happens.
                    if (client != null && !TextUtils.isEmpty(client.sessionId) && !infoStream.sessionId.equals(dataStore.getInfoSessionId())) {
                        handleInfoStreamResult(infoStream, 19, null, null, null);
                    }
                }
            } else {
                // The new code is set on the live session only; nothing is resent, so it applies
                // to later requests.
                SessionManager sessionManager = g2Stream;
                if (sessionManager != null) {
                    int languageOrdinal = appSettings.language.ordinal();
                    if (languageOrdinal != 1) {
                        if (languageOrdinal != 2) {
                            languageCode = languageOrdinal != 4 ? 2 : 5;
                        }
                    } else {
                        languageCode = 3;
                    }
                    sessionManager.languageCode = languageCode;
                }
            }
        }
    }

    /**
     * Entry point for every info-stream event. CCOG and free streams are passed to their own
     * handlers, the main stream is handled here, and unknown streams are ignored. The switch on
     * `session - 1` sets a login status, a reason and a reconnect hint. After a report, any non-OK
     * outcome outside test mode leaves the info status Disconnected when trade mode is 3 or a
     * reconnect is wanted, and End otherwise.
     */
    public final void handleInfoStreamResult(StreamClient infoStreamClient, int session, String str, MessageFields extra, String message) {
        StreamClient streamClient = infoStreamClient;
        String stsText = str;
        String detail = message;
        // The parameter is already a `StreamClient`, so this is false only for null, which then
        // matches none of the streams.
        boolean isClient = infoStreamClient instanceof StreamClient;
        String reason = null;
        if (!isClient) {
            streamClient = null;
        }
        // The CCOG and free handlers get the raw texts; the null-to-"" defaults below apply only
        // to the main stream.
        if (streamClient != null && streamClient == ccogInfoStream) {
            handleCcogInfoResult(streamClient, session, str, message);
            return;
        }
        if (streamClient != null && streamClient == this.freeInfoStream) {
            handleFreeInfoResult(streamClient, session, str, extra, message);
            return;
        }
        // Compares the original argument, so a null or replaced stream ends the call here.
        StreamClient streamClient2 = infoStream;
        if (infoStreamClient != streamClient2) {
            return;
        }
        LoginStatus none = LoginStatus.None;
        String immediateString;
        // The STS text becomes "" when null and is used as the reported reason in most cases.
        if (str != null) {
            immediateString = stsText;
        } else {
            immediateString = "";
        }
        if (message == null) {
            detail = "";
        }
        int retry = 1;
        LoginStatus loginStatus;
        int reconnect;
        // Event numbers below are `case + 1`.
        switch (session - 1) {
            // Events 2, 4 and 10 are silent: no report and no status change.
            case 1:
            case 3:
            case 9:
                loginStatus = none;
                reason = immediateString;
                reconnect = 0;
                break;
            // Event 3, info login. The package id comes from the stream's session tag, or the last
            // known package id when the tag is not a number. On HK the package must be positive
            // and listed for the user's plan; other markets always pass.
            case 2: {
                // A tag that does not parse becomes `MIN_VALUE`, e.g. "12" gives 12 and "x" gives
                // `MIN_VALUE`.
                int packageId = DataUtils.toIntOr(Integer.MIN_VALUE, streamClient2.sessionTag, false);
                if (packageId == Integer.MIN_VALUE) {
                    int lastPackageId = dataStore.lastInfoPackageId;
                    if (lastPackageId != Integer.MIN_VALUE) {
                        packageId = lastPackageId;
                    }
                }
                if (extra != null) {
                    core.userInfoHelper.recordLatency(extra);
                }
                boolean permitted;
                // Non-HK markets skip the plan check completely.
                if (FeatureConfig.state.marketType != CountryCode.HK) {
                    permitted = true;
                } else if (packageId != Integer.MIN_VALUE && packageId > 0) {
                    // A plan with no package list, or a missing plan entry, refuses the login.
                    ArrayList arrayList = (ArrayList) FeatureConfig.packsByPlan.get(FeatureConfig.planName());
                    if (arrayList != null && arrayList.size() > 0) {
                        permitted = arrayList.contains(packageId);
                    } else {
                        permitted = false;
                    }
                } else {
                    permitted = false;
                }
                // On success the package id is stored and announced only if it changed, and the
                // allowed keys are rebuilt for it.
                if (permitted) {
                    MarketState marketState = dataStore;
                    if (packageId != marketState.infoPackageId) {
                        marketState.infoPackageId = packageId;
                        marketState.notifyObservers(OrderField.InfoPackageID);
                    }
                    // Runs after the package id is stored, since the keys depend on the current
                    // package.
                    userConfig.buildAllowedKeys();
                    dataStore.infoStsTag = !TextUtils.isEmpty(str) ? stsText : "UnknownSTS";
                    MarketState marketState2 = dataStore;
                    StreamClient current = infoStream;
                    // The stream's password and user become the DB session and user ids that the
                    // stock-list URLs need.
                    marketState2.dbSid = current.password;
                    marketState2.dbUid = current.user;
                    // The info login's three values (package tag, stock-list key, session id): the
                    // third is the sec key the secure content URLs send (getInfoSessionId:
                    // headlines, stories, trade log, charts, fundamentals); nothing filled the list.
                    synchronized (marketState2.infoLoginValues) {
                        marketState2.infoLoginValues.clear();
                        marketState2.infoLoginValues.addAll(Arrays.asList(current.sessionTag, current.password, current.sessionId));
                    }
                    // Pack-eligible users also start the metering worker that reports to the proxy
                    // URL on the mapping host.
                    boolean packEligible = FeatureConfig.isPackEligible();
                    int meterStarted;
                    if (packEligible) {
                        UrlBuilder urlBuilder = serverConfig;
                        StringBuilder stringBuilder = new StringBuilder();
                        String str3 = urlBuilder.mappingHost;
                        if (!TextUtils.isEmpty(str3)) {
                            stringBuilder.append(String.format(Locale.US, "%s://%s/%s", "http", str3,
                                    "ssProxy/ssGalraTixProxy3.asp"));
                        }
                        String meterUrl = stringBuilder.toString();
                        StreamClient streamClient3 = infoStream;
                        MarketState marketState3 = dataStore;
                        ArrayList arrayList2 = marketState3.tradePeriods;
                        ArrayList arrayList3 = marketState3.tradePeriodsCAS;
                        // Without a mapping host the URL is empty, the worker is not started and
                        // `meterStarted` stays 0.
                        if (!TextUtils.isEmpty(meterUrl)) {
                            streamClient3.lastError = meterUrl;
                            // `jitter` is 0 to 119, giving a retry count of 600–659 or 700–759.
                            // For example, jitter 75 gives 1 × 100 + 600 + 15 = 715, and jitter 30
                            // gives 630.
                            int jitter = (int) (Math.random() * 120.0);
                            // Integer division: values below 60 add 0 and values of 60 or more add
                            // 100 to the base.
                            int base = jitter / 60 * 100 + 600;
                            streamClient3.retryCount = jitter % 60 + base;
                            boolean z4;
                            // Each list is replaced under its own lock; `z4` tells the worker
                            // whether either list has entries.
                            synchronized (streamClient3.pendingSubscribes) {
                                streamClient3.pendingSubscribes.clear();
                                if (arrayList2 != null && arrayList2.size() > 0) {
                                    streamClient3.pendingSubscribes.addAll(arrayList2);
                                    z4 = true;
                                } else {
                                    z4 = false;
                                }
                            }
                            // A non-empty CAS period list also sets `z4`, even when the first list
                            // was empty.
                            synchronized (streamClient3.pendingUnsubscribes) {
                                streamClient3.pendingUnsubscribes.clear();
                                if (arrayList3 != null && arrayList3.size() > 0) {
                                    streamClient3.pendingUnsubscribes.addAll(arrayList3);
                                    z4 = true;
                                }
                            }
                            // A new worker starts only when none is alive, so a re-login keeps a
                            // running worker, which then reads the refreshed lists.
                            Thread worker = streamClient3.worker;
                            if (worker == null || !worker.isAlive()) {
                                Thread previous = streamClient3.worker;
                                if (previous != null && previous.isAlive()) {
                                    streamClient3.worker.interrupt();
                                }
                                streamClient3.worker = null;
                                (streamClient3.worker = new GalraTixThread(streamClient3, z4)).start();
                            }
                            meterStarted = 1;
                        } else {
                            meterStarted = 0;
                        }
                    } else {
                        meterStarted = 0;
                    }
                    // Pack-eligible users in trade mode 2 report only when metering failed to
                    // start (no permission). A started meter reports nothing here and leaves the
                    // status as it is.
                    if (packEligible && settings.tradeMode == 2) {
                        if (meterStarted == 0) {
                            loginStatus = LoginStatus.ERR_InfoNoPermisson;
                        } else {
                            loginStatus = none;
                        }
                        reason = "QM";
                    } else {
                        // Everyone else is promoted from Send to Connected, marked ready, and gets
                        // the bootstrap requests; `OK_InfoLogin` is reported even if the status
                        // was not Send.
                        MarketState marketState4 = dataStore;
                        if (marketState4.infoConnStatus == ConnectionState.Send) {
                            marketState4.setInfoConnStatus(ConnectionState.Connected);
                            dataStore.infoReady = 1;
                            requestInfoBootstrap();
                        }
                        loginStatus = LoginStatus.OK_InfoLogin;
                        reason = "";
                    }
                    reconnect = 1;
                    break;
                }
                // Package not allowed: no permission is reported, and the stream is fully torn
                // down with the package id and `dbSid` cleared.
                loginStatus = LoginStatus.ERR_InfoNoPermisson;
                handleInfoOff(false, false);
                reason = "";
                reconnect = 0;
                break;
            }
            // Events 5, 7 and 9: connection lost. If the stored info session id no longer equals
            // the stream's, the session was replaced, and invalid session is reported instead of a
            // lost connection.
            case 4:
            case 6:
            case 8: {
                AppSettings appSettings = settings;
                String currentSession = dataStore.getInfoSessionId(); // the session the info login was given (its third value), which a reconnect logs in to again
                int sessionChanged;
                // A null stored session id counts as changed.
                if (currentSession != null && currentSession.equals(infoStreamClient.sessionId)) {
                    sessionChanged = 0;
                } else {
                    sessionChanged = 1;
                }
                // `sessionChanged` picks the report: 1 gives `ERR_InvalidSession`, 0 gives
                // `ERR_InfoConnectionLost`.
                loginStatus = sessionChanged != 0 ? LoginStatus.ERR_InvalidSession : LoginStatus.ERR_InfoConnectionLost;
                // Test mode pauses the stream and keeps the package. Trade mode 3 with an
                // unchanged session asks for a reconnect; every other case does not.
                if (testMode) {
                    handleInfoOff(true, true);
                    reconnect = 0;
                } else if (appSettings.tradeMode == 3 && sessionChanged == 0) {
                    reconnect = 1;
                } else {
                    reconnect = 0;
                }
                reason = immediateString;
                break;
            }
            // Events 11 and 19: invalid session in trade mode 3, otherwise login failure. Test
            // mode also logs out the trade session (mode 3) or tears down the info stream.
            case 10:
            case 18:
                if (testMode) {
                    loginStatus = LoginStatus.ERR_InvalidSession;
                    if (settings.tradeMode == 3) {
                        logoutG2();
                        reason = immediateString;
                        reconnect = 0;
                        break;
                    }
                    handleInfoOff(false, false);
                    reason = immediateString;
                    reconnect = 0;
                    break;
                }
                // Outside test mode no reason text is set, so `reason` stays null for these
                // reports.
                if (settings.tradeMode == 3) {
                    loginStatus = LoginStatus.ERR_InvalidSession;
                    reconnect = 0;
                    break;
                }
                loginStatus = LoginStatus.ERR_InfoLoginFail;
                reconnect = 0;
                break;
            // Events 14 and 18: login agent failure. The reported detail becomes "reason, detail",
            // e.g. "E1" and "timeout" give "E1, timeout".
            case 13:
            case 17: {
                if (testMode) {
                    handleInfoOff(false, false);
                    dataStore.setFreeInfoConnStatus(ConnectionState.Disconnected);
                }
                loginStatus = LoginStatus.ERR_InfoLoginAgentFail;
                // Starts from the STS text; the detail is appended only when non-empty.
                StringBuilder stringBuilder2 = new StringBuilder(immediateString);
                if (!TextUtils.isEmpty(detail)) {
                    stringBuilder2.append(String.format(Locale.US, ", %s", detail));
                }
                detail = stringBuilder2.toString();
                reason = immediateString;
                reconnect = 0;
                break;
            }
            // Event 15: invalid user, reported as invalid session in trade mode 3.
            case 14:
                if (settings.tradeMode == 3) {
                    loginStatus = LoginStatus.ERR_InvalidSession;
                    reconnect = 0;
                    break;
                }
                loginStatus = LoginStatus.ERR_InfoInvalidUser;
                reconnect = 0;
                break;
            // Event 17: duplicate logon; test mode also logs out the trade session.
            case 16:
                loginStatus = LoginStatus.ERR_DuplicateLogon;
                if (testMode) {
                    logoutG2();
                    reason = immediateString;
                    reconnect = 0;
                    break;
                }
                reason = immediateString;
                reconnect = 0;
                break;
            // Any other event: the status becomes Disconnected. Trade mode 3 reports a failed
            // reconnect and wants a retry, other modes report a login failure.
            default:
                if (settings.tradeMode == 3) {
                    loginStatus = LoginStatus.ERR_InfoReconnFail;
                    reconnect = 1;
                } else {
                    loginStatus = LoginStatus.ERR_InfoLoginFail;
                    reconnect = 0;
                }
                dataStore.setInfoConnStatus(ConnectionState.Disconnected);
                reason = immediateString;
                break;
        }
        // The status rule below runs only after a report; silent cases keep their status.
        if (loginStatus != none) {
            BaseApplication listener = callback;
            if (listener != null) {
                ((LoginListener) listener).onLoginResult(loginStatus, reason, detail == null ? "" : detail);
            }
            // Test mode keeps whatever status the case set, and a successful login keeps
            // Connected.
            if (!testMode && loginStatus != LoginStatus.OK_InfoLogin) {
                // Trade mode 3 always gives Disconnected. Other modes give Disconnected only with
                // `reconnect` set; for example, trade mode 2 with a lost connection ends as End.
                int pause = settings.tradeMode != 3 && reconnect == 0 ? 0 : retry;
                dataStore.setInfoConnStatus(pause != 0 ? ConnectionState.Disconnected : ConnectionState.End);
            }
        }
    }

    /**
     * Starts a trade login and returns whether the login message was sent. It acts only from
     * Disconnected or End, and returns false without a report in any other state. The old session
     * is dropped and a new one built. A login id is reserved so no other request can share it. A
     * failed send sets Disconnected and reports `ERR_TradeLoginFail`.
     */
    public final boolean connectG2(String loginId, String changePIN, String token) {
        // A login already in progress or connected is left alone, so repeated taps do not send two
        // logins.
        ConnectionState connectionState = dataStore.tradeConnStatus;
        ConnectionState disconnected = ConnectionState.Disconnected;
        boolean z = false;
        // appMode 2 (the only caller, G2ffLoginTask) logs in again from End too, as checkConnections restarts its streams: a logout leaves End
        if (connectionState == disconnected || connectionState == ConnectionState.End) {
            CompatUtils.logInfo("NetworkMgr", "connecting G2...");
            // the login goes out at once, in the state its reply is read from (onG2LoginEvent: Send in mode 2)
            dataStore.setTradeReqStatus(settings.loginMode == 2 ? ConnectionState.Send : ConnectionState.Connecting);
            CompatUtils.now();
            // The old session is detached but not disconnected, so its events no longer reach this
            // manager.
            SessionManager sessionManager = g2Stream;
            if (sessionManager != null) {
                sessionManager.listener = null;
                g2Stream = null;
            }
            // `initG2Client` builds a fresh session with the current market, account, language and
            // URLs.
            initG2Client();
            // Stored in `g2ReqId` so `nextRequestId` never hands this id to another request while
            // the login is pending.
            int reqId = g2ReqId = nextRequestId(null);
            SessionManager current = g2Stream;
            MarketState marketState = dataStore;
            // The change-PIN flag is true for any non-empty PIN text. The send flag becomes "T" or
            // "F" from the stored setting.
            z = current.sendLogin(loginId, !TextUtils.isEmpty(changePIN), token, marketState.loginPassword, reqId,
                    marketState.sendFlagEnabled ? "T" : "F");
            // On failure the reserved `g2ReqId` is kept until `logoutG2` or `logoutG2Session`
            // resets it.
            if (!z) {
                dataStore.setTradeReqStatus(disconnected);
                BaseApplication listener = callback;
                if (listener != null) {
                    ((LoginListener) listener).onLoginResult(LoginStatus.ERR_TradeLoginFail, "", "");
                }
            }
        }
        return z;
    }

    /**
     * Logs the free info stream out and drops it. `bool` true pauses (Disconnected) and false
     * exits (End). `bool` must not be null, as it is unboxed. The status is set even when no
     * stream exists.
     */
    public final void logoutFreeInfoStream(Boolean bool) {
        if (this.freeInfoStream != null) {
            // The id reset and the batch clear happen only if a stream existed.
            CompatUtils.logInfo("NetworkMgr", "logout FreeInfoStream(%s)...", bool.booleanValue() ? "Pause" : "Exit");
            StreamClient streamClient = this.freeInfoStream;
            if (streamClient != null) {
                streamClient.listener = null;
                streamClient.logout();
                this.freeInfoStream = null;
            }
            // Also empties the CCOG waiting batches, since `pendingLogins` is shared with that
            // path.
            synchronized (pendingLogins) {
                if (pendingLogins.size() > 0) {
                    pendingLogins.clear();
                }
            }
            freeInfoReqId = Integer.MIN_VALUE;
        }
        // Runs even without a stream, so callers can always rely on the resulting status.
        dataStore.setFreeInfoConnStatus(bool.booleanValue() ? ConnectionState.Disconnected : ConnectionState.End);
    }

    /**
     * Lighter trade logout than `logoutG2`. It closes the session and drops queued orders and
     * notices, but keeps the session id, the stored request records and the stream login id. Only
     * the request status becomes Disconnected. Nothing happens when already Disconnected.
     */
    public final void logoutG2Session() {
        ConnectionState connectionState = dataStore.tradeConnStatus;
        ConnectionState disconnected = ConnectionState.Disconnected;
        // An End status does not return early here, so a second logout after `logoutG2` still
        // runs.
        if (connectionState == disconnected) {
            return;
        }
        if (g2Stream != null) {
            CompatUtils.logInfo("NetworkMgr", "logout G2");
            SessionManager sessionManager = g2Stream;
            sessionManager.listener = null;
            sessionManager.disconnect();
        }
        SessionManager sessionManager2 = g2Stream;
        if (sessionManager2 != null) {
            sessionManager2.listener = null;
            g2Stream = null;
        }
        // Both trade queues are emptied, each with a notice only when it held something.
        PendingQueues pendingQueues2 = queueMgr;
        LinkedBlockingQueue linkedBlockingQueue2 = pendingQueues2.pendingOrders;
        if (linkedBlockingQueue2.size() > 0) {
            linkedBlockingQueue2.clear();
            pendingQueues2.notifyObservers(OrderField.G2FixProcessQueue);
        }
        PendingQueues pendingQueues3 = queueMgr;
        LinkedBlockingQueue linkedBlockingQueue3 = pendingQueues3.pendingNotices;
        if (linkedBlockingQueue3.size() > 0) {
            linkedBlockingQueue3.clear();
            pendingQueues3.notifyObservers(OrderField.G3BProcessQueue);
        }
        // Only the login id is released; `g2StreamReqId` keeps its value.
        g2ReqId = Integer.MIN_VALUE;
        dataStore.setTradeReqStatus(disconnected);
    }

    /**
     * Ends the FF gateway link without clearing futures caches. It acts only when the status is
     * neither Disconnected nor End. `z` true gives Disconnected, false gives End.
     */
    public final void disconnectG2FF(boolean z) {
        ConnectionState connectionState = dataStore.g2ffConnStatus;
        ConnectionState disconnected = ConnectionState.Disconnected;
        // A link already down is left untouched, so repeated calls do not re-notify.
        if (connectionState != disconnected) {
            ConnectionState end = ConnectionState.End;
            if (connectionState != end) {
                if (this.g2ffStream != null) {
                    CompatUtils.logInfo("NetworkMgr", "logout G2FF(%s)...", z ? "Pause" : "Exit");
                    this.g2ffStream.disconnect();
                }
                GatewayClient gatewayClient = this.g2ffStream;
                if (gatewayClient != null) {
                    gatewayClient.listener = null;
                    this.g2ffStream = null;
                }
                // For example, a Connected link with `z` false ends as End, and `initG2FFStream`
                // must build a new client before the next login.
                dataStore.setG2FFConnStatus(!z ? end : disconnected);
            }
        }
    }

    /**
     * Maps an account type string to the numeric code sent to the gateways: "IA" 5, "IH" 4, "VP"
     * 2, "VT" 3; null, empty or any other value gives 1.
     */
    public static int mapMarketCode(String s) {
        boolean empty = TextUtils.isEmpty(s);
        int code = 1;
        if (!empty) {
            switch (s) {
                case "IA":
                    code = 5;
                    break;
                case "IH":
                    code = 4;
                    break;
                case "VP":
                    code = 2;
                    break;
                case "VT":
                    code = 3;
                    break;
                default:
                    break;
            }
        }
        return code;
    }

    /**
     * True only for request type 2 on the TopRank, IndexList, Futures, VelnoTor or EquityInfo
     * page. `dispatchRequest` then registers a single symbol with the snapshot service. For
     * example, TopRank with 2 is true and TopRank with 5 is false. `target` must not be null, as
     * `equals` is called on it.
     */
    public static boolean isSnapshotScreen(PageId target, int category) {
        boolean isTopRank = target.equals(PageId.TopRank);
        boolean snapshot = true;
        // Each page is checked in turn with the same request-type rule, so the order does not
        // change the result.
        if (isTopRank) {
            if (category == 2) {
                return snapshot;
            }
        }
        if (target.equals(PageId.IndexList)) {
            if (category == 2) {
                return snapshot;
            }
        }
        if (target.equals(PageId.Futures)) {
            if (category == 2) {
                return snapshot;
            }
        }
        if (target.equals(PageId.VelnoTor)) {
            if (category == 2) {
                return snapshot;
            }
        }
        if (target.equals(PageId.EquityInfo)) {
            if (category == 2) {
                return snapshot;
            }
        }
        return false;
    }

    /**
     * Stops the trade stream and returns whether a trade session existed. The stream is stopped
     * only when it is Connected, and the session object stays for the request link. An exit also
     * forgets the session id, so the stream cannot log in again until a new trade login.
     */
    public final boolean logoutG2Stream(boolean z) {
        boolean z2;
        if (g2Stream != null) {
            z2 = true;
            CompatUtils.logInfo("NetworkMgr", "logout G2Stream(%s)...", z ? "Pause" : "Exit");
            // A stream still logging in (Send) is not stopped here, but its status is still moved
            // below.
            if (dataStore.tradeConnStatus2 == ConnectionState.Connected) {
                g2Stream.stopStream();
            }
        } else {
            z2 = false;
        }
        // A pause keeps the session id so `connectG2Stream` can resume the stream on the same
        // session.
        if (!z) {
            dataStore.sessionId = null;
        }
        // Releases the stream login id whether or not a session existed.
        g2StreamReqId = Integer.MIN_VALUE;
        dataStore.setTradeConnStatus(z ? ConnectionState.Disconnected : ConnectionState.End);
        return z2;
    }

    /**
     * Subscribes the configured index codes on the Infobar page with request type 2. An empty list
     * sends nothing and takes no sender id.
     */
    public final void requestIndexInfobar() {
        ArrayList indexCodes = FeatureConfig.getIndexCodes();
        // `FeatureConfig.getIndexCodes` must not return null, as its size is read directly.
        if (indexCodes.size() == 0) {
            return;
        }
        BaseRecord baseRecord = new BaseRecord(PageId.Infobar);
        baseRecord.flags = NotificationType.Infobar.code;
        baseRecord.priority = 2;
        baseRecord.setItems(indexCodes);
        dispatchRequest(baseRecord);
    }

    /**
     * Loads the broker list in the background. `reset` first deletes the cached copy, clears the
     * trade profile (trade mode 3 only) and refreshes the list holder. The task reports back to
     * this manager and ends in `handleBrokerList`.
     */
    public final void loadBrokerList(boolean reset) {
        String listPath = null;
        // `brokerStore` must exist here; the constructor creates it.
        if (reset) {
            brokerStore.deleteCache();
            if (settings.tradeMode == 3) {
                serverConfig.clearTradeProfile();
            }
            brokerList.refresh();
        }
        String logoPath;
        // The file names are appended directly, e.g. a data path "/data/app/" gives
        // "/data/app/BrokerList.xml" and "/data/app/BrokerLogo". An empty data path leaves both
        // null.
        if (!TextUtils.isEmpty(settings.dataPath)) {
            listPath = settings.dataPath + "BrokerList.xml";
            logoPath = settings.dataPath + "BrokerLogo";
        } else {
            logoPath = null;
        }
        // The task gets this manager, both paths and the flag 1.
        AppHelper.runInBackground(new TaskRunner(this, listPath, logoPath, 1));
    }

    /**
     * Sends a message on the trade session and returns whether it went out. It needs a session, a
     * non-null message of a real action type, and a record that is a `BaseRequest`. Only then is
     * the action type stored on the request and a sender id reserved for the reply.
     */
    public final boolean sendG2Message(Message2 message, BaseRecord baseRecord) {
        SessionManager sessionManager = g2Stream;
        boolean sent = false;
        if (sessionManager == null) {
            return false;
        }
        if (message != null) {
            ActionType actionType = message.type;
            // A plain `BaseRecord` is refused without consuming a sender id.
            if (actionType != ActionType.None && baseRecord instanceof BaseRequest) {
                ((BaseRequest) baseRecord).side = actionType;
                // The record is stored under this id before sending, so the reply can find it even
                // if it arrives at once.
                int senderId = nextRequestId(baseRecord);
                sent = g2Stream.send(senderId, message);
            }
        }
        return sent;
    }

    /**
     * Logs the CCOG stream out, drops it and clears the waiting batches. It changes no status; the
     * callers set that.
     */
    public final void stopCcogInfoStream() {
        StreamClient streamClient = ccogInfoStream;
        if (streamClient != null) {
            streamClient.listener = null;
            streamClient.logout();
            ccogInfoStream = null;
        }
        // Cleared even when no stream exists, so batches cannot outlive the link they waited for.
        synchronized (pendingLogins) {
            if (pendingLogins.size() > 0) {
                pendingLogins.clear();
            }
        }
    }

    /**
     * Returns the next free sender id and, when a record is given, stores the record under it. The
     * counter runs from 1 up to `MAX_VALUE - 1` and then wraps to 1. It skips the login ids of the
     * trade session, trade stream, info and CCOG streams, and any id that still has a stored
     * record. The whole step holds the counter's lock, so two threads never get the same id.
     */
    public final int nextRequestId(BaseRecord baseRecord) {
        // The lock spans the search and the store, so no other caller can take the id between the
        // check and the insert.
        synchronized (requestIdGen) {
            int requestId;
            do {
                SequenceCounter sequenceCounter = requestIdGen;
                int next = sequenceCounter.sequence + 1;
                sequenceCounter.sequence = next;
                // For example, sequence `MAX_VALUE - 1` becomes `MAX_VALUE` and wraps to 1; an
                // overflow to a negative number also wraps to 1.
                if (!(next > 0 && next < Integer.MAX_VALUE)) {
                    sequenceCounter.sequence = 1;
                }
                requestId = sequenceCounter.sequence;
            } while (requestId == g2ReqId || requestId == g2StreamReqId || requestId == infoReqId || requestId == ccogReqId
                    || freeInfoReqId == 0 || dataStore.findTradeCode(requestId) != null);
            // `putTradeCode` stores the record under the id just chosen; a null record reserves
            // nothing, as for the login ids.
            if (baseRecord != null) {
                dataStore.putTradeCode(requestIdGen.sequence, baseRecord);
            }
            return requestId;
        }
    }

    /**
     * Counts how many requested symbols are charged for metering. Only symbols whose market is
     * None or Local are counted, and the first of them decides the data type. The count applies
     * only to data types 103, 104 or 106. Pages of ordinal 5 always count 20, pages of ordinal 11
     * or 16 count 0, and other pages count the symbols found. An empty or null list gives 0.
     */
    public final int countRequestSymbols(PageId target, int flag, ArrayList items) {
        int count = 0;
        if (items != null && items.size() != 0) {
            String str = null;
            int length = 0;
            for (String str2 : (ArrayList<String>) items) {
                MarketCode marketCode = AppHelper.getMarket(str2);
                // Exchange-coded symbols are skipped; e.g. items of market None, SSE and None
                // count 2.
                if (marketCode != MarketCode.None && marketCode != MarketCode.Local) {
                    continue;
                }
                if (TextUtils.isEmpty(str)) {
                    str = str2;
                }
                length++;
            }
            // Resolved as a charged request, since metering concerns charged data.
            int dataType = resolveDataType(str, target, flag, true);
            // Types outside the three listed, including `Integer.MIN_VALUE`, give 0.
            if (dataType != Integer.MIN_VALUE && (dataType == 103 || dataType == 104 || dataType == 106)) {
                int ordinal = target.ordinal();
                // Page ordinal 5 counts a flat 20 whatever the symbol count.
                if (ordinal != 5) {
                    if (ordinal != 11 && ordinal != 16) {
                        count = length;
                    }
                } else {
                    count = 20;
                }
            }
        }
        return count;
    }

    /**
     * Chooses the numeric data type the stream requests for a symbol. It depends on the page (by
     * ordinal), the request type `i`, the charged flag `z`, the market, and whether the symbol is
     * a local path or an index. A `WidgetType` of None yields `Integer.MIN_VALUE`; otherwise its
     * code is used. On VN, widget ordinals 1 to 10 are replaced by the matching `ViewCode`'s code.
     */
    public final int resolveDataType(String str, PageId pageId, int i, boolean z) {
        WidgetType widgetType2 = WidgetType.None;
        CountryCode marketType = settings.marketType;
        int isHk;
        if (marketType == CountryCode.HK) {
            isHk = 1;
        } else {
            isHk = 0;
        }
        int isVn;
        if (marketType == CountryCode.VN) {
            isVn = 1;
        } else {
            isVn = 0;
        }
        boolean isLocal = AppHelper.isLocalPath(str);
        boolean isIndex = AppHelper.isIndexCode(str);
        int ordinal = pageId.ordinal();
        WidgetType widgetType;
        // Unlisted page ordinals fall to `Basic`.
        switch (ordinal) {
            case 1:
            case 2:
                if (isVn == 0) {
                    // Outside VN, request type 5 picks a subscription widget. Otherwise a charged
                    // non-local symbol picks a snapshot quote, OMD or not, and everything else a
                    // plain quote.
                    if (i == 5) {
                        widgetType = z ? WidgetType.SnapQuoteSub : WidgetType.QuoteSub;
                    } else if (z && !isLocal) {
                        widgetType = dataStore.omdEnabled ? WidgetType.SnapQuoteOMD : WidgetType.SnapQuote;
                    } else if (dataStore.omdEnabled) {
                        widgetType = WidgetType.QuoteOMD;
                    } else {
                        widgetType = WidgetType.Quote;
                    }
                } else {
                    widgetType = isIndex ? WidgetType.IndexView : WidgetType.StockView;
                }
                break;
            case 4:
                widgetType = WidgetType.Chart;
                break;
            case 5:
                // HK charged non-local top-ranking uses the snapshot variant; e.g. HK, `z` true
                // and symbol "700" not local gives `SnapTopRanking`'s code.
                widgetType = isHk != 0 && z && !isLocal ? WidgetType.SnapTopRanking : WidgetType.TopRanking;
                break;
            case 6:
                widgetType = isHk != 0 && dataStore.omdEnabled ? WidgetType.TLogOMD : WidgetType.TLog;
                break;
            case 7:
                // Watchlists use the snapshot variant only for HK charged non-local symbols with
                // request type 5; other request types get `WatchlistCheck`.
                if (i == 5) {
                    widgetType = isHk != 0 && z && !isLocal ? WidgetType.SnapWatchlist : WidgetType.Watchlist;
                } else {
                    widgetType = WidgetType.WatchlistCheck;
                }
                break;
            case 10:
                widgetType = WidgetType.Index;
                break;
            case 11:
                // Request type 6 on ordinal 11 asks for the underlying; other types pick snapshot
                // or plain sub data.
                if (i == 6) {
                    widgetType = WidgetType.VelnoTorUdrly;
                } else if (z && !isLocal) {
                    widgetType = WidgetType.SnapVelnoTorSub;
                } else {
                    widgetType = WidgetType.VelnoTorSub;
                }
                break;
            case 12:
                widgetType = isHk != 0 ? WidgetType.InfoBar : WidgetType.IndexView;
                break;
            case 13:
                widgetType = WidgetType.Fundamental;
                break;
            case 15:
                widgetType = WidgetType.PMetrics;
                break;
            case 16:
                widgetType = WidgetType.Heatmap;
                break;
            case 18:
                widgetType = i == 6 ? WidgetType.FuturesUdrly : WidgetType.Futures;
                break;
            case 19:
                widgetType = WidgetType.Teletext;
                break;
            case 20:
                widgetType = WidgetType.Quote;
                break;
            case 22:
            case 23:
                if (isVn != 0) {
                    widgetType = WidgetType.StockView;
                } else if (z && !isLocal) {
                    // Trade mode 2 uses the snapshot quote for charged tickets, and other modes
                    // use the snapshot ticket.
                    widgetType = settings.tradeMode == 2 ? WidgetType.SnapQuote : WidgetType.SnapTicket;
                } else {
                    widgetType = WidgetType.Ticket;
                }
                break;
            case 24:
                widgetType = WidgetType.OrderBook;
                break;
            case 30:
                widgetType = isHk != 0 && z ? WidgetType.SnapStockHolding : WidgetType.StockHolding;
                break;
            case 33:
                widgetType = WidgetType.StockStatement;
                break;
            case 35:
                widgetType = WidgetType.AutoPortfolio;
                break;
            case 42:
                widgetType = WidgetType.HistOrderBook;
                break;
            // Ordinals 53 and 57 exist only in login mode 2; elsewhere they give None and
            // therefore `Integer.MIN_VALUE`.
            case 53:
                if (settings.loginMode != 2) {
                    widgetType = widgetType2;
                } else if (i != 7) {
                    widgetType = WidgetType.TopRanking;
                } else {
                    widgetType = WidgetType.Index;
                }
                break;
            case 57:
                widgetType = settings.loginMode != 2 ? widgetType2 : WidgetType.OrderBook;
                break;
            default:
                widgetType = WidgetType.Basic;
                break;
        }
        // `equals` is used on the enum, which here behaves like `==`.
        int code = widgetType.equals(widgetType2) ? Integer.MIN_VALUE : widgetType.code;
        // The VN mapping is by `WidgetType` ordinal, so reordering that enum changes which view
        // code is sent.
        if (isVn != 0) {
            ViewCode noneView = ViewCode.None;
            ViewCode viewCode;
            switch (widgetType.ordinal()) {
                case 1:
                    viewCode = ViewCode.Basic;
                    break;
                case 2:
                    viewCode = ViewCode.TLog;
                    break;
                case 3:
                    viewCode = ViewCode.TLogOMD;
                    break;
                case 4:
                    viewCode = ViewCode.TopRanking;
                    break;
                case 5:
                    viewCode = ViewCode.Watchlist;
                    break;
                case 6:
                    viewCode = ViewCode.WatchlistCheck;
                    break;
                case 7:
                    viewCode = ViewCode.Chart;
                    break;
                case 8:
                    viewCode = ViewCode.Index;
                    break;
                case 9:
                    viewCode = ViewCode.StockHolding;
                    break;
                case 10:
                    viewCode = ViewCode.OrderBook;
                    break;
                default:
                    viewCode = noneView;
                    break;
            }
            if (viewCode != noneView) {
                code = viewCode.code;
            }
        }
        return code;
    }

    /**
     * Logs the trade stream in on the current trade session with timeout value 30. It does nothing
     * while a stream login is pending or when no session exists. A stream login id is reserved,
     * and the stream status becomes Send on success or Disconnected on failure.
     */
    public final void connectG2Stream() {
        ConnectionState connectionState = dataStore.tradeConnStatus2;
        ConnectionState send = ConnectionState.Send;
        // Prevents a second stream login while one is in flight; a Connected stream is not
        // excluded here.
        if (connectionState == send) {
            return;
        }
        if (g2Stream != null) {
            CompatUtils.logInfo("NetworkMgr", "connecting G2Stream...");
            // Reserved so `nextRequestId` never reuses it while the stream login is pending.
            int reqId = g2StreamReqId = nextRequestId(null);
            boolean sent = g2Stream.sendLoginStream(reqId, dataStore.sessionId, 30);
            // Send is the state `onG2LoginEvent`'s event 4 and event 6 look for before acting.
            dataStore.setTradeConnStatus(!sent ? ConnectionState.Disconnected : send);
        }
    }

    /**
     * Logs the CCOG stream out and marks it Disconnected. It does nothing when already
     * Disconnected, and the waiting batches are cleared even when no stream object exists.
     */
    public final void logoutCcogInfoStream() {
        ConnectionState connectionState = dataStore.ccogConnStatus;
        ConnectionState disconnected = ConnectionState.Disconnected;
        if (connectionState == disconnected) {
            return;
        }
        if (ccogInfoStream != null) {
            CompatUtils.logInfo("NetworkMgr", "logout CCOGInfoStream");
            stopCcogInfoStream();
        }
        freeInfoReqId = Integer.MIN_VALUE;
        synchronized (pendingLogins) {
            if (pendingLogins.size() > 0) {
                pendingLogins.clear();
            }
        }
        dataStore.setCCOGConnStatus(disconnected);
    }

    /**
     * Tears down the CCOG stream and forgets its STS tag, so a stale tag is not used after logout.
     * `pause` gives Disconnected and an exit gives End. `ccogReqId` is released only if a stream
     * existed.
     */
    public final void handleCcogInfoOff(boolean pause) {
        if (ccogInfoStream != null) {
            CompatUtils.logInfo("NetworkMgr", "logout CCOGInfoStream(%s)...", pause ? "Pause" : "Exit");
            stopCcogInfoStream();
            ccogReqId = Integer.MIN_VALUE;
        }
        // Cleared in both modes; `handleCcogInfoResult` sets a new tag on the next login.
        dataStore.ccogStsTag = null;
        synchronized (pendingLogins) {
            if (pendingLogins.size() > 0) {
                pendingLogins.clear();
            }
        }
        // `handleCcogInfoResult` calls this with `pause` true for most dropped-link events and
        // false for event 11, in login mode 2.
        dataStore.setCCOGConnStatus(pause ? ConnectionState.Disconnected : ConnectionState.End);
    }
}
