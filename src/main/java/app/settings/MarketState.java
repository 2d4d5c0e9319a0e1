/*
 * Holds the app's shared market, trade, session and login state in one lazily created instance,
 * and tells observers which OrderField changed. Lookup tables keyed by group name, exchange code,
 * symbol, range or sequence number are filled by register, put and add methods and read back by
 * find and get methods, each of which locks the collection it touches. Most setters compare the
 * new value with the old one and notify only on a real change, while several config setters
 * replace a whole list's contents. The static isDemo and isVietnamIndex flags are read while the
 * instance is being built, so they must be set before the first getInstance call. The final Date
 * fields are single objects that their setters overwrite in place.
 */
package app.settings;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import app.action.BaseRecord;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.localization.LocalizedStrings;
import app.entry.ItemEntry;
import app.message2.ImageInfo;
import app.message2.MarketData;
import app.message2.Symbol;
import app.model.Group;
import app.model.Label;
import app.model.Marker;
import app.model.Range;
import app.model.Reminder;
import app.model.Route;
import app.model.Sample;
import app.model.Schedule;
import app.model.Spot;
import app.model.Timeline;
import app.model2.BrokerCode;
import app.model2.ConnectionState;
import app.model2.Exchange;
import app.model2.MarketCode;
import app.model2.NewsSource;
import app.model2.OrderField;
import app.order.FunctionEntry;
import app.quote3.Quota;
import app.quote3.Watchlist;
import app.stream.TimeRange;
import app.util.AppHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * The notifyObservers calls without a receiver come from ObserverRegistry and go to this
 * registry's observers; calls made on a MarketData object go to that object's own observers
 * instead.
 */
public final class MarketState extends ObserverRegistry {


//#################
//# Variables
//#################

    public static MarketState instance;
    /**
     * isDemo is read by the connection-status field initializers and isVietnamIndex by the
     * constructor, so each takes effect only if it is set before getInstance first builds the
     * instance; changing either one later does not alter an instance that already exists.
     */
    public static boolean isDemo;
    public static boolean isVietnamIndex;
    /**
     * While this is true, getTradeAccountId turns a tradeSessionId of "IA" into "IH"; any other
     * session id is returned unchanged whatever this flag holds.
     */
    public static boolean useIHTradeAccount;

    public final LocalizedStrings clientSettings = new LocalizedStrings();
    public final LocalizedStrings orderSettings = new LocalizedStrings();
    public final LocalizedStrings userSettings = new LocalizedStrings();

    public final Quota tradeLock = new Quota();

    /**
     * Trade periods and day begin/close flags come in two parallel sets, plain and CAS. Each list
     * has its own add and clear methods, which lock only that list and notify only that list's
     * OrderField, so a change to one set never notifies observers of the other.
     */
    public final ArrayList<TimeRange> tradePeriods = new ArrayList<TimeRange>();
    public final ArrayList<String> dayBeginFlags = new ArrayList<String>();
    public final ArrayList<String> dayCloseFlags = new ArrayList<String>();
    public final ArrayList<TimeRange> tradePeriodsCAS = new ArrayList<TimeRange>();
    public final ArrayList<String> dayBeginFlagsCAS = new ArrayList<String>();
    public final ArrayList<String> dayCloseFlagsCAS = new ArrayList<String>();

    // client groups
    public final ArrayList<String> clientGroups = new ArrayList<String>();
    /**
     * setClientGroups and clearClientGroups choose one of these three lists by their futures and
     * stockOpts arguments; each list keeps unique, non-empty codes in the order they were given.
     */
    public final ArrayList<String> clientGroupsNormal = new ArrayList<String>();
    public final ArrayList<String> clientFuturesGroups = new ArrayList<String>();
    public final ArrayList<String> clientStockOptsGroups = new ArrayList<String>();

    // order types
    public final ArrayList<String> supportOrderTypes = new ArrayList<String>();

    // other configs
    public final ArrayList<Marker> fundamentalCfgs = new ArrayList<Marker>();
    /**
     * rankCfgs is the list findRankCfgByPrefix searches, while setRankCfgs and findRankCfgBySuffix
     * work on rankCfgsSelected; the two lists are separate, so filling one does not make its
     * groups visible to lookups on the other.
     */
    public final ArrayList<Group> rankCfgs = new ArrayList<Group>();
    public final ArrayList<Group> rankCfgsSelected = new ArrayList<Group>();
    public final ArrayList<Label> futuresCfgs = new ArrayList<Label>();
    /**
     * setStockOptsCfgs replaces this list's contents without notifying anyone.
     */
    public final ArrayList<Schedule> stockOptsCfgs = new ArrayList<Schedule>();
    /**
     * findInfoSpreadTable matches entries here by a Watchlist probe built from a NewsSource.
     */
    public final ArrayList<Watchlist> infoSpreadTables = new ArrayList<Watchlist>();
    public final ArrayList<String> stockOptsProducts = new ArrayList<String>();
    public final ArrayList<Object> pendingItems = new ArrayList<Object>();
    public final ArrayList<Object> orderItems = new ArrayList<Object>();

    /**
     * indexInfos is what findIndexInfo and formatQuoteValue search, after normalizing the code;
     * indexInfoList is what addIndexInfo, addIndexInfos and findIndexInfoByCode use, with the code
     * taken as given.
     */
    public final ArrayList<Symbol> indexInfos = new ArrayList<Symbol>();
    public final ArrayList<Symbol> indexInfoList = new ArrayList<Symbol>();
    /**
     * recentClients and recentFuturesClients are most-recent-first lists that their add methods
     * keep at ten entries or fewer.
     */
    public final ArrayList<String> recentClients = new ArrayList<String>();
    public final ArrayList<String> recentStockClients = new ArrayList<String>();
    public final ArrayList<String> recentFuturesClients = new ArrayList<String>();
    public final ArrayList<String> recentStockOpts = new ArrayList<String>();
    // quick-quantity values of the quantity pad (OrderField.QtyPadList), filled by AppCoreDelegate.initDelegate
    public final ArrayList<Integer> qtyPadList = new ArrayList<Integer>();

    // dictionaries
    public final ConcurrentHashMap<Integer, BaseRecord> tradeCodeCache = new ConcurrentHashMap<Integer, BaseRecord>();
    /**
     * Maps a group name such as "SI_G2Trade" to its MarketData. Entries are added only through
     * registerStockGroup, which keeps the first MarketData created for a name, so references
     * returned by findStockGroup remain valid for later lookups.
     */
    public final HashMap<String, MarketData> stockGroups = new HashMap<String, MarketData>();
    /**
     * quoteStrings and quoteValues map a key to a set of per-language texts. putQuoteString and
     * putQuoteValue merge one language at a time into the existing set instead of replacing it.
     */
    public final HashMap<String, LocalizedStrings> quoteStrings = new HashMap<String, LocalizedStrings>();
    public final HashMap<String, LocalizedStrings> quoteValues = new HashMap<String, LocalizedStrings>();
    /**
     * productsByType holds Schedule lists, filled by addStockProduct and read by
     * getStockProductList; productsByCode holds Reminder lists, filled by addProductByCode and
     * read by getProductsByType and findProductByCode. Both maps are keyed by the product's
     * non-negative offset, and each inner list has its own lock.
     */
    public final HashMap<Short, ArrayList<Schedule>> productsByType = new HashMap<Short, ArrayList<Schedule>>();
    public final HashMap<Short, ArrayList<Reminder>> productsByCode = new HashMap<Short, ArrayList<Reminder>>();
    /**
     * An absent key makes getAliasValue return the key itself, so callers can pass every key
     * through it whether or not an alias exists.
     */
    public final HashMap<String, String> aliases = new HashMap<String, String>();
    /**
     * Per exchange code, a list of unique, non-empty account strings that putTradeAccounts only
     * ever appends to.
     */
    public final HashMap<Short, ArrayList<String>> tradeAccounts = new HashMap<Short, ArrayList<String>>();
    /**
     * putOrderCfg replaces any entry with the same code, and clearOrderCfgMap empties the map;
     * neither one notifies observers.
     */
    public final HashMap<Integer, LocalizedStrings> orderCfgMap = new HashMap<Integer, LocalizedStrings>();
    /**
     * Rebuilt as a whole by putQuoteMap and read by findQuoteMap.
     */
    public final HashMap<String, LocalizedStrings> quoteMap = new HashMap<String, LocalizedStrings>();
    /**
     * getInfoSessionId reads the third element, so the list must hold at least three values before
     * a session id is available.
     */
    public final ArrayList<String> infoLoginValues = new ArrayList<String>();

    // additional configs
    public final ArrayList<Route> routes = new ArrayList<Route>();
    public final ArrayList<Timeline> symbolCfgs = new ArrayList<Timeline>();
    public final ArrayList<Timeline> symbolCfgsCAS = new ArrayList<Timeline>();
    /**
     * productAliases is read by getProductQuote and productCfgMap by getProductAlias; both return
     * the Sample's extras text for the requested language.
     */
    public final HashMap<String, Sample> productAliases = new HashMap<String, Sample>();
    public final HashMap<String, Sample> productCfgMap = new HashMap<String, Sample>();

    // products
    public final HashMap<Short, ArrayList<Spot>> futuresProducts = new HashMap<Short, ArrayList<Spot>>();
    public final HashMap<Short, ArrayList<Spot>> stockProducts = new HashMap<Short, ArrayList<Spot>>();

    public final ArrayList<ImageInfo> extraItems = new ArrayList<ImageInfo>();
    // trade function list (WebDataManager), status codes (InfoClient), watchlist profile entries and disclaimer texts
    public final ArrayList<FunctionEntry> tradeFuncExs = new ArrayList<FunctionEntry>();
    public final ArrayList<Object> statusCodes = new ArrayList<Object>();
    public final ArrayList<ItemEntry> watchlistProfiles = new ArrayList<ItemEntry>();
    public final LocalizedStrings disclaimers = new LocalizedStrings();

    // statuses
    public ConnectionState tradeConnStatus =             isDemo ? ConnectionState.End : ConnectionState.Disconnected;
    /**
     * setTradeConnStatus writes this field, while setTradeReqStatus writes tradeConnStatus above.
     */
    public ConnectionState tradeConnStatus2 =            isDemo ? ConnectionState.End : ConnectionState.Disconnected;
    public ConnectionState infoConnStatus =              isDemo ? ConnectionState.End : ConnectionState.Disconnected;
    public ConnectionState freeInfoConnStatus =          ConnectionState.End;
    public ConnectionState g2ffConnStatus =              isDemo ? ConnectionState.End : ConnectionState.Disconnected;
    public ConnectionState g2sofConnStatus =             ConnectionState.End;
    public ConnectionState ccogConnStatus =              isDemo ? ConnectionState.End : ConnectionState.Disconnected;

    public int tradeCfgLevel = 1;
    public int infoCfgLevel = 1;
    public int spreadCfgLevel = 1;
    public int newsCfgLevel = 1;
    public int ricCfgLevel = 1;
    public int stockCfgLevel = 1;

    public int marketIndex = 0;
    public double ratioA = 0.0;
    public double ratioB = 0.0;
    public double ratioC = 0.0;

    /**
     * Where one of these states has a setter below, the setter writes it and notifies its own
     * Cfg-prefixed OrderField only when the value changes; the others are plain public fields that
     * notify nobody.
     */
    public ConnectionState infoStatus =                  ConnectionState.Disconnected;
    public ConnectionState tradeStatus =                 ConnectionState.Disconnected;
    public ConnectionState g2ffStatus =                  ConnectionState.End;
    public ConnectionState g2sofStatus =                 ConnectionState.End;
    public ConnectionState futureStatus =                ConnectionState.Disconnected;
    public ConnectionState infoTRStatus =                ConnectionState.Disconnected;
    public ConnectionState ricMappingStatus =            ConnectionState.Disconnected;
    public ConnectionState infoSpreadStatus =            ConnectionState.Disconnected;
    public ConnectionState clientStatus =                ConnectionState.Disconnected;
    public ConnectionState stsConfigStatus =             ConnectionState.Disconnected;
    public ConnectionState pMetricsStatus =              ConnectionState.Disconnected;
    public ConnectionState velnoTorStatus =              ConnectionState.Disconnected;
    public ConnectionState tradeFuncExStatus =           ConnectionState.Disconnected;
    public ConnectionState stocklistCasStatus =          ConnectionState.Disconnected;
    public ConnectionState brokerListStatus =            ConnectionState.Disconnected;
    public ConnectionState slStatusAll =                 ConnectionState.Disconnected;
    public ConnectionState slStatusEn =                  ConnectionState.Disconnected;
    public ConnectionState slStatusVn =                  ConnectionState.Disconnected;
    public ConnectionState advStatus =                   ConnectionState.Disconnected;
    public ConnectionState wlProfileStatus =             ConnectionState.Disconnected;
    public ConnectionState indexStatus =                 ConnectionState.Disconnected;
    public ConnectionState vn30Status =                  ConnectionState.Disconnected;
    public ConnectionState hnx30Status =                 ConnectionState.Disconnected;

    public ConnectionState orderStatus =                 ConnectionState.Disconnected;
    public ConnectionState stockStatus =                 ConnectionState.Disconnected;
    public ConnectionState optionStatus =                ConnectionState.Disconnected;
    public ConnectionState sessionStatus =               ConnectionState.Disconnected;
    public ConnectionState brokerNameStatus =            ConnectionState.Disconnected;
    public ConnectionState newsStatus =                  ConnectionState.Disconnected;
    public ConnectionState freeStatus =                  ConnectionState.Disconnected;
    public ConnectionState fundStatus =                  ConnectionState.Disconnected;
    public ConnectionState cashStatus =                  ConnectionState.Disconnected;

    public ConnectionState marketStatus =                ConnectionState.End;
    public ConnectionState quoteStatus =                 ConnectionState.Disconnected;
    public ConnectionState pushStatus =                  ConnectionState.Disconnected;
    public ConnectionState alertStatus =                 ConnectionState.Disconnected;
    public ConnectionState loginStatus =                 ConnectionState.Disconnected;
    public ConnectionState logoutStatus =                ConnectionState.Disconnected;

    // params
    // stock search context: the last search text (StockSearchFragment reads its length, so never null)
    public String searchText = "";
    /**
     * The client-id and order-type setters treat a null on either side as a change, so writing
     * null over null still notifies observers.
     */
    public String currClientID = "";
    public String lastClientID = "";
    public String lastFuturesClientID = "";
    public String lastStockOptsClientID = "";
    public String currBrokerID = null;
    public String currOrderType = "04";
    /**
     * Integer.MIN_VALUE marks "not set" in this class; setTradeLimits, putTradeCode and
     * findTradeCode all reject it explicitly.
     */
    public int lastPeriodIndex = Integer.MIN_VALUE;
    public int infoPackageId = Integer.MIN_VALUE;
    public boolean cashClient = false;
    public int dummyVoid = Integer.MIN_VALUE;

    // flags
    public boolean isTradeEnabled = true;
    public boolean isInfoEnabled = true;
    public boolean isOrderEnabled = false;
    public boolean isReportEnabled = false;
    public boolean isAlertEnabled = false;
    public boolean isCacheEnabled = false;
    public boolean isQuoteEnabled = true;
    public boolean isNewsEnabled = false;
    public boolean isChartEnabled = false;
    public boolean isStockEnabled = false;
    public boolean isFutureEnabled = false;
    public boolean hasTradeSession = false;
    public boolean hasOtpPending = false;
    public boolean hasOtpExpired = false;
    public boolean isSyncEnabled = true;
    public long lastUpdateMillis = Long.MIN_VALUE;

    /**
     * Final Dates that setOTPReqTime overwrites in place, so any code holding these objects sees
     * the new times. Both start at CompatUtils.epochDate(), so the first non-epoch date passed in
     * always counts as a change.
     */
    public final Date otpReqTime =              CompatUtils.epochDate();
    public final Date otpReqTimeCopy =          CompatUtils.epochDate();
    public int otpRetryCount = Integer.MIN_VALUE;
    public String otpToken = null;
    public String otpUserId = null;
    public String otpChannel = null;

    /**
     * Overwritten in place by setSyncOBReqTime, which notifies SyncOBReqTime only when the time
     * really differs.
     */
    public final Date syncOBReqTime =           CompatUtils.epochDate();
    public int syncOBInterval = 60;
    /* Seconds an auto-portfolio query blocks the next one (AutoPortfolioView's countdown); 0 means no wait. */
    public int baseRecordCount = 0;
    public boolean isSyncOBPending = false;
    public boolean isSyncOBDone = false;
    public String sessionSuffix = "";
    /**
     * Written only through updateBiometricNeed, which notifies IsNeedBiometric just when this
     * value flips.
     */
    public boolean needBiometric = false;
    /* The derivatives ticket's T+1 order toggle; a change is sent to observers as OrderField.IsOrderT1. */
    public boolean showTick = false;

    /**
     * Overwritten in place by setLastQueryTime, where a null argument resets it to the epoch date.
     */
    public final Date lastQueryTime =           CompatUtils.epochDate();
    public String tradeToken = null;
    public String tradeTokenDetail = null;
    public String tradeTokenData = null;
    /**
     * hasEquityLogin is true only while both loginId and loginPassword are non-empty.
     */
    public String loginId = null;
    public String loginPassword = null;
    /**
     * savedPassword, savedG2ffPassword and savedG2sofPassword are the values updateBiometricNeed
     * checks; if any one of them is non-empty, biometrics can be required.
     */
    public String savedLoginId = null;
    public String savedPassword = null;
    public String g2ffToken = null;
    public String g2ffTokenDetail = null;
    public String g2ffTokenData = null;
    /**
     * hasFuturesLogin depends on g2ffUserId and g2ffPassword, and hasStockOptsLogin on g2sofUserId
     * and g2sofPassword.
     */
    public String g2ffUserId = null;
    public String g2ffPassword = null;
    public String savedG2ffUserId = null;
    public String savedG2ffPassword = null;
    public String g2sofToken = null;
    public String g2sofTokenDetail = null;
    public String g2sofTokenData = null;
    public String g2sofUserId = null;
    public String g2sofPassword = null;
    public String savedG2sofUserId = null;
    public String savedG2sofPassword = null;
    public String userId = null;
    public String password = null;
    public String ssoToken = null;
    public String ffToken = null;
    public int ffTokenCreateTime = 0;
    public String ffDeviceId = null;
    public String sofToken = null;
    public int sofTokenCreateTime = 0;
    public String sofDeviceId = null;
    public int infoRetryDelay = 1;
    public int freeInfoRetryDelay = 1;
    public int ccogRetryDelay = 1;
    public int tradeRetryDelay = 1;
    public int g2ffRetryDelay = 1;
    public int g2sofRetryDelay = 1;
    public boolean showAgreement = true;
    public boolean showDataUsage = true;
    public boolean passwordSet = false;
    public boolean futuresPasswordSet = false;
    public boolean stockOptsPasswordSet = false;
    public boolean tradePinSet = false;
    public boolean loginFlagA = false;
    public boolean loginFlagB = false;
    /**
     * rememberId gates both remembered values; the password additionally needs rememberPw or
     * autoLogin.
     */
    public boolean rememberId = false;
    public boolean rememberPw = false;
    public boolean autoLogin = false;
    public boolean pinRemembered = false;
    public boolean needRefreshInfo = false;
    public boolean needRefreshTrade = false;
    public boolean needTradePin = false;
    public boolean needFuturesTradePin = false;
    public boolean needChargeQuote = false;
    public boolean otpVisible = false;
    public boolean activityStarted = false;
    public boolean requiredSyncDone = false;
    public boolean needsPinSetup = false;
    public boolean pinSet = false;
    public static boolean isAutoMapped;
    public String loginPin = null;
    public String accountKey = null;
    public String accountName = null;
    public String clientCode = null;
    public String brokerName = null;
    public String pinHash = null;
    public String suffixedLoginId = null;
    public String lastLoginId = null;
    public String lastUserId = null;
    public String loginMessage = "";
    /**
     * getRememberedLoginId and getRememberedPassword return these values, or "" when the remember
     * flags do not allow it.
     */
    public String activeLoginId = null;
    public String activeLoginPassword = null;
    public String pendingSymbol = "";
    public int pendingSymbolIndex = 0;
    public String marketCode = "";
    public String ccogServerUrl = null;
    public String clientKey = null;
    public String lastError = null;
    public String g2Host = null;
    public String g2User = null;
    public String g2Password = null;
    public Object holdingsCache = null;
    public Object ordersCache = null;
    public Object alertsCache = null;
    public int alertCount = 0;
    public Object pendingTrade = null;
    public Object pendingOrder = null;
    public int pendingCount = 0;
    public int reqCount = 0;
    public double latencyMin = 0.0;
    public double latencyMax = 0.0;
    public double meanRespTime = 0.0;
    public boolean ccogEnabled = false;
    public boolean needConfirmOrder = false;
    public String otpMethod = null;
    /** A login-password change goes through the verify request and an OTP first (OrderField.IsNeedOTPChgPwd). */
    public boolean verifyLoginPw = false;
    /** The admin-mode text typed on the demo-mode page ("Safe", "SafeDemo"; "" otherwise). */
    public String demoPassword = null;
    public String otpSupportNum = null;
    public String otpSmsNum = null;
    public int otpWaitTime = Integer.MIN_VALUE;
    public boolean omdEnabled = false;
    public boolean sendFlagEnabled = false;
    public boolean g2ffAllowed = false;
    public boolean g2sofAllowed = false;
    public String dbUid = null;
    public String dbSid = null;
    public String infobarIndex1 = null;
    public String infobarIndex2 = null;
    public String infobarIndex3 = null;
    public String infoStsTag = null;
    public String ccogStsTag = null;
    public String freeInfoStsTag = null;
    public String quotationService = null;
    public String savedPin = null;
    public String savedToken = null;
    public String infoLoginSuffix = null;
    public String infoPriraLorSuffix = null;
    public String icVersion = null;
    public String optionalBrokerA = null;
    public String optionalBrokerB = null;
    public String defaultTemplate = null;
    public String timeZone = null;
    public String ffAccountType = null;
    public String g2ffSeed = null;
    public String g2sofSeed = null;
    public String g2ffPrefsKey = null;
    public String g2sofPrefsKey = null;
    public int infoReady = 0;
    public int ccogReady = 0;
    public int freeInfoReady = 0;
    public int g2ffReady = 0;
    public int g2sofReady = 0;
    public int g2ffRetries = 0;
    public int g2sofRetries = 0;
    public int infoStreamMode = 0;
    public int infoStreamTimeout = 0;
    public int lastInfoPackageId = Integer.MIN_VALUE;
    public int etfStart = Integer.MIN_VALUE;
    public int etfEnd = Integer.MIN_VALUE;
    public int etfDelay = 0;
    public int etfDelayedStart = Integer.MIN_VALUE;
    public int etfDelayedEnd = Integer.MIN_VALUE;
    public final ArrayList<String> streamSymbols = new ArrayList<String>();
    public final ArrayList<Symbol> spList = new ArrayList<Symbol>();
    public final LocalizedStrings announcement = new LocalizedStrings();
    /** The quote meter page's remark text by language (shown under the quota counts). */
    public final LocalizedStrings quoteMeterRemark = new LocalizedStrings();
    /**
     * getTradeAccountId returns this value, swapping "IA" for "IH" while useIHTradeAccount is set.
     */
    public String tradeSessionId = null;
    public String sessionPrefix = "";
    public String sessionKey = null;
    public String sessionCode = null;
    public int sessionLevel = Integer.MIN_VALUE;
    public String sessionHost = null;
    public int sessionPort = 0;
    public String sessionUser = null;
    public String sessionPass = null;
    public int sessionFlags = 0;
    public String sessionHash = null;
    /**
     * Hours passed to CompatUtils.startOfDayMinusHours to build the fallback date in getTradeDate
     * and getDateForType.
     */
    public int timeZoneOffset = 8;
    /* Read by AppHelper/ValueFormatter (P2 utils). */
    public final HashMap validCaCodes = new HashMap();
    public String serverSuffix = "";
    public String customSuffix = "";
    public boolean featureDisabled = false;
    public String fallbackMarketName = "";
    public boolean emptyInputResult = true;
    public boolean noMatchResult = false;
    /* Sent as KEEP_OTP_FLG with OTP requests (OrderRequests). */
    public boolean keepOtpFlag = false;
    public String sessionNote = null;

    public BrokerCode brokerCode = BrokerCode.None;
    public String brokerLabel = null;
    public String brokerSecret = null;
    public String brokerPhone = null;
    public String brokerEmail = null;
    public String brokerAddr = null;
    public String brokerTag = null;
    public String brokerRegion = null;
    public String brokerStatus = null;
    public String brokerCodeAlt = null;
    public String brokerCodeExt = null;
    public int brokerCount = 8;

    public String sessionId = null;
    public String pendingSessionIdAlt = null;
    public String clientCodeA = null;
    public String clientCodeB = null;
    public String futuresCodeA = null;
    public String futuresCodeB = null;
    public String stockOptsCodeA = null;
    public String stockOptsCodeB = null;
    public String biometricKey = null;
    public String biometricSalt = null;
    public String biometricHash = null;
    public String otpSeed = null;
    public String otpNonce = null;
    public String ticketId = null;
    public String ticketKey = null;
    public String ticketSecret = null;
    public String ticketToken = null;
    public String ticketUser = null;
    public String ticketPass = null;
    public String ticketHost = null;
    public String ticketPort = null;
    public String ticketCode = null;

    public Date otpExpireTime = null;
    public boolean isOtpRequired = false;
    public final int queueCapacity = 8;

    public String tradeServerUrl = null;
    public String tradeServerPath = null;
    public String tradeServerUser = null;
    public String tradeServerPass = null;
    public boolean isServerReady = false;
    public boolean isServerSecure = false;
    public boolean isServerOpen = false;
    public boolean isServerBusy = false;
    public boolean isNotifyOn = true;
    public boolean isPushOn = true;
    public boolean isLogOn = true;
    public String logPath = null;

    // limits
    public int lowerBound = Integer.MIN_VALUE;
    public int upperBound = Integer.MIN_VALUE;
    public int fixedLower = Integer.MIN_VALUE;
    public int fixedUpper = Integer.MIN_VALUE;
    public int lowerBoundOffset = Integer.MIN_VALUE;
    public int upperBoundOffset = Integer.MIN_VALUE;
    public int fixedLowerOffset = Integer.MIN_VALUE;
    public int fixedUpperOffset = Integer.MIN_VALUE;

    // params
    public int offsetValue = Integer.MIN_VALUE;
    public String tradeNote = "";
    public int tradeRetries = 0;
    // user prefs (LoginPrefs): setting flags, linked and biometric login ids, stop-loss and trade password dates
    public boolean settingFlag1 = false, settingFlag2 = false, settingFlag3 = false, settingFlag4 = false;
    public boolean settingFlag5 = false, settingFlag6 = false, settingFlag7 = false;
    public String linkTradeId = null, linkTradePw = null;
    public String linkFuturesId = null, linkFuturesPw = null;
    public String linkStockOptsId = null, linkStockOptsPw = null;
    public String bioFuturesId = null, bioStockOptsId = null;
    public Date slModifyDate = null;
    public boolean clearTradePwOnLock = false;
    public long tradePwdModifyDate = 0L;
    public String tradePrefsKey = null;
    public int tradeStreamReady = 0;
    public String custodyId = null;
    public boolean hasHsiFlag = false, hasHscFlag = false, webChartEnabled = false;
    // last stock-search filter (StockSearchFragment restores it)
    public int savedFilterMode = 0;
    // the two Y/N flags of the quote-meter snapshot reply (StreamClient)
    public boolean infoFlag1 = false, infoFlag2 = false;
    // the trade-info page's reference-order row (TradeUserInfoFragment)
    public boolean showRefOrder = false;


//#################
//# Actions
//#################

    public MarketState() {

        // register default stock groups
        registerStockGroup("SI_G2Trade", false);
        // The four base groups are registered first so that getTradeDate, getInfoServerTime and
        // getFuturesProducts can find SI_G2Trade, SI_InfoSCS and SI_G2FF. Only SI_Local is
        // registered with true, so only its srvTime is set to the current time at startup.
        registerStockGroup("SI_G2FF", false);
        registerStockGroup("SI_InfoSCS", false);
        registerStockGroup("SI_Local", true);

        // The code is assigned directly instead of through registerStockGroup's switch, so this
        // defaultCode change notifies none of the MarketData's observers, unlike the index groups
        // coded inside registerStockGroup.
        MarketData g2ff = findStockGroup("SI_G2FF");
        if (g2ff != null) g2ff.defaultCode = (short)Exchange.FUTURES.code;

        // register exchange indices
        if (isVietnamIndex) {
            // Each index group receives code 1, 2 or 3 inside registerStockGroup, the same codes
            // findStockGroupByType maps back to these three names.
            registerStockGroup("VNIDX", false);
            registerStockGroup("HNXIDX", false);
            registerStockGroup("UPCOMIDX", false);
        } else {
            // Without this branch SI_G2SOF is never registered here, so with isVietnamIndex set
            // getStockProducts and the indexFlag path of findProduct return null unless that group
            // is registered some other way.
            registerStockGroup("SI_InfoSCSFree", false);
            registerStockGroup("SI_G2SOF", false);
        } // if

        // default trade limits
        setTradeLimits(600000, 699999, 1000000);
        // The setTradeLimits call above must run first, because it sets offsetValue to 1000000:
        // fixedLowerOffset becomes 510000 + 1000000 = 1510000 and fixedUpperOffset 1519999, and
        // the same call gives lowerBoundOffset 1600000 and upperBoundOffset 1699999. Moved
        // earlier, offsetValue would still be Integer.MIN_VALUE and both sums would overflow to
        // large positive values.
        this.fixedLower = 510000;
        this.fixedUpper = 519999;
        this.fixedLowerOffset = 510000 + this.offsetValue;
        this.fixedUpperOffset = 519999 + this.offsetValue;
    }

    /**
     * Builds the instance on the first call under the class lock, so two threads racing on that
     * call get the same object. Building it reads isDemo and isVietnamIndex at that moment.
     */
    public synchronized static MarketState getInstance() {
        if (instance == null) {
            instance = new MarketState();
        } // if

        return instance;
    }

    /**
     * Sets the stock search context; null clears it (RootBaseActivity, on leaving stock search).
     */
    public final void setSearchContext(String text) {
        // An empty string is stored as "" too, so searchText is never null after this call.
        searchText = TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * Takes the part before "^" of a code shaped "prefix^suffix" and looks up a Group built from
     * it in rankCfgs, relying on Group's equals. For example "A^B" searches for "A". With primary
     * set, a miss or an unusable code falls back to the first config; without it, or with an empty
     * list, the result is null.
     */
    public final Group findRankCfgByPrefix(String code, boolean primary) {
        Group result = null;
        String name = null;

        if (!TextUtils.isEmpty(code)) {
            // Pattern.quote is needed because a bare "^" is a regex anchor. String.split also
            // drops trailing empty parts, so "A^" yields one part and fails the length check,
            // while "^B" yields two parts with an empty first one, which the length test on
            // strs[0] rejects.
            String[] strs = code.split(Pattern.quote("^"));

            if (strs != null && strs.length == 2 && strs[0].length() > 0) {
                name = strs[0];
            } // if
        } // if

        if (!TextUtils.isEmpty(name)) {
            Group group = new Group(name);

            synchronized (rankCfgs) {
                int index = rankCfgs.indexOf(group);

                if (index > -1 && index < rankCfgs.size()) {
                    result = rankCfgs.get(index);
                } // if
            } // synchronized
        } // if

        // fall back to the first config
        if (result == null && primary) {
            synchronized (rankCfgs) {
                if (rankCfgs.size() > 0) {
                    result = rankCfgs.get(0);
                } // if
            } // synchronized
        } // if

        return result;
    }

    /**
     * Same lookup as findRankCfgByPrefix but over rankCfgsSelected, using the part after "^". For
     * example "A^B" searches for "B" and "^B" also works, while "A^" splits into a single part,
     * finds no name and goes straight to the primary fallback.
     */
    public final Group findRankCfgBySuffix(String code, boolean primary) {
        Group result = null;
        String name = null;

        if (!TextUtils.isEmpty(code)) {
            String[] strs = code.split(Pattern.quote("^"));

            if (strs != null && strs.length == 2 && strs[1].length() > 0) {
                name = strs[1];
            } // if
        } // if

        if (!TextUtils.isEmpty(name)) {
            Group group = new Group(name);

            synchronized (rankCfgsSelected) {
                int index = rankCfgsSelected.indexOf(group);

                if (index > -1 && index < rankCfgsSelected.size()) {
                    result = rankCfgsSelected.get(index);
                } // if
            } // synchronized
        } // if

        // fall back to the first config
        if (result == null && primary) {
            synchronized (rankCfgsSelected) {
                if (rankCfgsSelected.size() > 0) {
                    result = rankCfgsSelected.get(0);
                } // if
            } // synchronized
        } // if

        return result;
    }

    /**
     * Only the first registration of a type counts. Later calls with the same type change nothing,
     * even if flag differs. Types rejected by TextUtils.isEmpty are ignored.
     */
    public final void registerStockGroup(String type, Boolean flag) {
        if (TextUtils.isEmpty(type)) return;

        synchronized (stockGroups) {
            if (!stockGroups.containsKey(type)) {
                MarketData data = new MarketData(type);
                // -32768 (Short.MIN_VALUE) marks "no code". Only the index names get one, and the
                // 30-index variants share a code with their main index, so findStockGroupByType(1)
                // or (2) returns VNIDX or HNXIDX, never VN30IDX or HNX30IDX.
                short code = -32768;

                switch (type) {
                    case "VN30IDX":
                    case "VNIDX":
                        code = 1;
                        break;
                    case "HNX30IDX":
                    case "HNXIDX":
                        code = 2;
                        break;
                    case "UPCOMIDX":
                        code = 3;
                        break;
                } // switch

                // The code is set and the new MarketData's own observers are notified of
                // OrderField.Exchange before it goes into the map, so this registry's observers
                // hear nothing about a new group.
                if (code != -32768 && data.defaultCode != code) {
                    data.defaultCode = code;
                    data.notifyObservers(OrderField.Exchange);
                } // if

                // flag is a boxed Boolean unboxed here, so it must not be null; true stamps the
                // new group's srvTime with the current time.
                if (flag) data.setSrvTime(CompatUtils.now());
                stockGroups.put(type, data);
            } // if
        } // synchronized
    }

    /**
     * Maps the exchange by enum ordinal, so the result depends on MarketCode's declaration order,
     * and exchange must not be null. Ordinals 4 to 6 all share "SEUS", and any other ordinal gives
     * null. With primary the group is registered first, so the lookup finds it; without it the
     * result stays null until something else has registered that name.
     */
    public final MarketData getExchangeGroup(MarketCode exchange, boolean primary) {
        String type = null;

        switch (exchange.ordinal()) {
            case 1:
                type = "SEHK";
                break;
            case 2:
                type = "MAMK";
                break;
            case 3:
                type = "SZMK";
                break;
            case 4:
            case 5:
            case 6:
                type = "SEUS";
                break;
        } // switch

        MarketData data = null;

        if (!TextUtils.isEmpty(type)) {
            if (primary) registerStockGroup(type, false);

            synchronized (stockGroups) {
                if (stockGroups.containsKey(type)) {
                    data = stockGroups.get(type);
                } // if
            } // synchronized
        } // if

        return data;
    }

    /**
     * Appends without checking for duplicates, unlike the day flag lists. A range whose start or
     * end TimeRange stores as Integer.MIN_VALUE is dropped silently, and no notification is sent
     * for it.
     */
    public final void addTradePeriod(int start, int end) {
        boolean result = false;

        synchronized (tradePeriods) {
            TimeRange range = new TimeRange(start, end);

            if (range.start > Integer.MIN_VALUE && range.end > Integer.MIN_VALUE) {
                tradePeriods.add(range);
                result = true;
            } // if
        }  // synchronized

        if (result) notifyObservers(OrderField.TradePeriods);
    }

    /**
     * Same rule as addTradePeriod for the CAS list, notifying TradePeriodsCAS after a range is
     * added.
     */
    public final void addTradePeriodCas(int start, int end) {
        boolean result = false;

        synchronized (tradePeriodsCAS) {
            TimeRange range = new TimeRange(start, end);

            if (range.start > Integer.MIN_VALUE && range.end > Integer.MIN_VALUE) {
                tradePeriodsCAS.add(range);
                result = true;
            } // if
        }  // synchronized

        if (result) notifyObservers(OrderField.TradePeriodsCAS);
    }

    /**
     * The HOSE code goes through findStockGroupByType, which knows only codes 1 to 4; for any
     * other code the timeZoneOffset-based default date comes back.
     */
    public final Date getHoseDate() { return getDateForType((short) Exchange.HOSE.code); }

    /**
     * The source string is turned into a group code by the SI_G2FF group's getCode. A missing
     * group, an unmatched code or an empty list all give null, never an empty list, so callers
     * must check for null; a non-null result is the stored list itself.
     */
    public final ArrayList<Spot> getFuturesProducts(String source) {
        short group = Short.MIN_VALUE;
        MarketData data = findStockGroup("SI_G2FF");
        if (data != null) group = data.getCode(source);

        ArrayList<Spot> result = null;

        if (group != Short.MIN_VALUE && group != -32768) {
            ArrayList<Spot> list = futuresProducts.get(group);
            if (list != null && list.size() > 0) result = list;
        } // if

        return result;
    }

    /**
     * Mirror of getFuturesProducts that goes through the SI_G2SOF group and stockProducts; that
     * group exists only if it was registered, which the constructor does only when isVietnamIndex
     * is false.
     */
    public final ArrayList<Spot> getStockProducts(String source) {
        short group = Short.MIN_VALUE;
        MarketData data = findStockGroup("SI_G2SOF");
        if (data != null) group = data.getCode(source);

        ArrayList<Spot> result = null;

        if (group != Short.MIN_VALUE && group != -32768) {
            ArrayList<Spot> list = stockProducts.get(group);
            if (list != null && list.size() > 0) result = list;
        } // if

        return result;
    }

    /**
     * product must not be null. Invalid products are skipped. The list for product.left is created
     * on first use, and a product already present by Spot's equals is not added again.
     */
    public final void addFuturesProduct(Spot product) {
        if (!product.isValid()) return;

        Short group = product.left;
        ArrayList<Spot> list = futuresProducts.get(group);

        if (list == null) {
            list = new ArrayList<Spot>();
            futuresProducts.put(group, list);
        } // if

        synchronized (list) {
            if (!list.contains(product)) {
                list.add(product);
            } // if
        } // synchronized
    }

    /**
     * date must not be null. When it differs, otpReqTime takes its time and otpReqTimeCopy is
     * stamped with the current time, then OTPReqTime is notified; an equal date changes neither
     * field and sends nothing.
     */
    public final void setOTPReqTime(Date date) {
        if(!otpReqTime.equals(date)) {
            otpReqTime.setTime(date.getTime());
            Date now = CompatUtils.now();
            if (!otpReqTimeCopy.equals(now)) otpReqTimeCopy.setTime(now.getTime());
            notifyObservers(OrderField.OTPReqTime);
        } // if
    }

    /** The trade (business) date: the SI_G2Trade group's server date, else the start of today in the market's zone. */
    public final Date getTradeDate() {
        // The constructor registers SI_G2Trade, so the fallback is reached only if that entry has
        // left stockGroups. The date returned is the group's own srvDate object, so changing it
        // changes the group.
        MarketData group = findStockGroup("SI_G2Trade");
        return group != null ? group.srvDate : CompatUtils.startOfDayMinusHours(timeZoneOffset);
    }

    /**
     * Returns null for an empty or unknown name and never creates a group, unlike getExchangeGroup
     * with primary.
     */
    public final MarketData findStockGroup(final String type) {
        if (TextUtils.isEmpty(type)) return null;

        MarketData result = null;

        synchronized (stockGroups) {
            if (stockGroups.containsKey(type)) {
                result = stockGroups.get(type);
            } // if
        } // synchronized

        return result;
    }

    /**
     * Codes 1 to 3 match the defaultCode registerStockGroup gives the index groups, and 4 selects
     * SI_G2FF. Any other code returns null, which callers such as getDateForType turn into their
     * default.
     */
    public final MarketData findStockGroupByType(short type) {
        String index = null;

        switch (type) {
            case 1:
                index = "VNIDX";
                break;
            case 2:
                index = "HNXIDX";
                break;
            case 3:
                index = "UPCOMIDX";
                break;
            case 4:
                index = "SI_G2FF";
                break;
        } // switch

        return !TextUtils.isEmpty(index) ? findStockGroup(index) : null;
    }

    /**
     * Returns the SI_InfoSCS group's srvTime as stored, which may itself be the epoch; only when
     * that group is absent does a fresh epoch date come back.
     */
    public final Date getInfoServerTime() {
        MarketData data = findStockGroup("SI_InfoSCS");
        findStockGroup("SI_Local");
        Date date = CompatUtils.epochDate();

        return data != null ? data.srvTime : date;
    }

    public final Symbol findIndexInfo(String code) {
        if (TextUtils.isEmpty(code)) return null;
        // Normalizing lets callers pass raw codes; a Symbol built from the normalized code is then
        // matched against indexInfos by equals.
        code = AppHelper.normalizeCode(code, MarketCode.None, 4);
        Symbol result = null, info = new Symbol(code);

        synchronized (indexInfos) {
            int index = indexInfos.indexOf(info);

            if (index > -1 && index < indexInfos.size()) {
                result = indexInfos.get(index);
            } // if
        } // synchronized

        return result;
    }

    /**
     * Both strings must be non-empty. indexFlag picks the lists resolved through SI_G2SOF,
     * otherwise those through SI_G2FF, and the first product whose name equals productCode exactly
     * is returned; a null list or no match gives null.
     */
    public final Spot findProduct(final String productKey, String productCode, boolean indexFlag) {
        boolean nullFlag = TextUtils.isEmpty(productKey) || TextUtils.isEmpty(productCode);
        if (nullFlag) return null;

        Spot result = null;
        ArrayList<Spot> list = indexFlag ? getStockProducts(productKey) : getFuturesProducts(productKey);

        if (list != null && list.size() > 0) {
            for (Spot product : list) {
                if (product.name.equals(productCode)) {
                    result = product;
                    break;
                } // if
            } // for
        } // if

        return result;
    }

    /**
     * Empty and duplicate flags are ignored, and DayBeginFlags is notified only after a real add,
     * outside the lock so observers do not run while the list is held.
     */
    public final void addDayBeginFlag(String flag) {
        boolean result = false;

        synchronized (dayBeginFlags) {
            if (!TextUtils.isEmpty(flag) && !dayBeginFlags.contains(flag)) {
                dayBeginFlags.add(flag);
                result = true;
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.DayBeginFlags);
    }

    /**
     * Same rule as addDayBeginFlag for the CAS list and DayBeginFlagsCAS.
     */
    public final void addDayBeginFlagCAS(String flag) {
        boolean result = false;

        synchronized (dayBeginFlagsCAS) {
            if (!TextUtils.isEmpty(flag) && !dayBeginFlagsCAS.contains(flag)) {
                dayBeginFlagsCAS.add(flag);
                result = true;
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.DayBeginFlagsCAS);
    }

    /**
     * Same rule for the plain close flags, notifying DayCloseFlags.
     */
    public final void addDayCloseFlag(String flag) {
        boolean result = false;

        synchronized (dayCloseFlags) {
            if (!TextUtils.isEmpty(flag) && !dayCloseFlags.contains(flag)) {
                dayCloseFlags.add(flag);
                result = true;
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.DayCloseFlags);
    }

    /**
     * Same rule for the CAS close flags, notifying DayCloseFlagsCAS.
     */
    public final void addDayCloseFlagCAS(String flag) {
        boolean result = false;

        synchronized (dayCloseFlagsCAS) {
            if (!TextUtils.isEmpty(flag) && !dayCloseFlagsCAS.contains(flag)) {
                dayCloseFlagsCAS.add(flag);
                result = true;
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.DayCloseFlagsCAS);
    }

    /**
     * Notifies only when the list held something, so clearing an empty list, or clearing twice in
     * a row, notifies once at most.
     */
    public final void clearDayBeginFlags() {
        boolean result = false;

        synchronized (dayBeginFlags) {
            if (dayBeginFlags.size() > 0) {
                dayBeginFlags.clear();
                result = true;
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.DayBeginFlags);
    }

    /**
     * Same rule as clearDayBeginFlags for the CAS begin flags.
     */
    public final void clearDayBeginFlagsCAS() {
        boolean result = false;

        synchronized (dayBeginFlagsCAS) {
            if (dayBeginFlagsCAS.size() > 0) {
                dayBeginFlagsCAS.clear();
                result = true;
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.DayBeginFlagsCAS);
    }

    /**
     * Same rule for the plain close flags.
     */
    public final void clearDayCloseFlags() {
        boolean result = false;

        synchronized (dayCloseFlags) {
            if (dayCloseFlags.size() > 0) {
                dayCloseFlags.clear();
                result = true;
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.DayCloseFlags);
    }

    /**
     * Same rule for the CAS close flags.
     */
    public final void clearDayCloseFlagsCAS() {
        boolean result = false;

        synchronized (dayCloseFlagsCAS) {
            if (dayCloseFlagsCAS.size() > 0) {
                dayCloseFlagsCAS.clear();
                result = true;
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.DayCloseFlagsCAS);
    }

    /**
     * Notifies SupportOrderTypes only when entries were removed.
     */
    public final void clearSupportOrderTypes() {
        boolean result = false;

        synchronized (supportOrderTypes) {
            if (supportOrderTypes.size() > 0) {
                supportOrderTypes.clear();
                result = true;
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.SupportOrderTypes);
    }

    /**
     * Empty and already-listed types are skipped, so the list keeps the first position of each
     * type.
     */
    public final void addSupportOrderType(String orderType) {
        boolean result = false;

        synchronized (supportOrderTypes) {
            if (!TextUtils.isEmpty(orderType)) {
                if (!supportOrderTypes.contains(orderType)) {
                    supportOrderTypes.add(orderType);
                    result = true;
                } // if
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.SupportOrderTypes);
    }

    /**
     * Unlike findIndexInfo, the code is not normalized and the search runs over indexInfoList, the
     * list addIndexInfo fills.
     */
    public final Symbol findIndexInfoByCode(String code) {
        if (TextUtils.isEmpty(code)) return null;

        Symbol result = null;
        Symbol info = new Symbol(code);

        synchronized (indexInfoList) {
            int index = indexInfoList.indexOf(info);

            if (index > -1 && index < indexInfoList.size()) {
                result = indexInfoList.get(index);
            } // if
        } // synchronized

        return result;
    }

    /**
     * Scans every Reminder list in productsByCode, matching a probe built from the code. HashMap
     * order is unspecified, so if the same product sits under two offsets either one may be
     * returned. With primary, a miss falls back to the first product under offset 1, and the
     * result is null if that bucket is absent or empty.
     */
    public final Reminder findProductByCode(String code, boolean primary) {
        Reminder result = null;

        if (!TextUtils.isEmpty(code)) {
            Reminder product = new Reminder(code);

            synchronized (productsByCode) {
                Collection<ArrayList<Reminder>> collection = productsByCode.values();

                for (ArrayList<Reminder> array : collection) {
                    synchronized (array)  {
                        int index = array.indexOf(product);

                        if (index > -1 && index < array.size()) {
                            result = array.get(index);
                            break;
                        } // if
                    } // synchronized
                } // for
            } // synchronized
        } // if

        if (result == null && primary) {
            short group = 1;

            synchronized (productsByCode) {
                if (productsByCode.containsKey(group)) {
                    ArrayList<Reminder> array = productsByCode.get(group);

                    synchronized (array) {
                        if (array.size() > 0) {
                            result = array.get(0);
                        } // if
                    } // synchronized
                } // if
            } // synchronized
        } // if

        return result;
    }

    /**
     * Reads productsByCode, the map addProductByCode fills. Negative types return null, matching
     * addProductByCode's refusal of negative offsets. The result is the stored list itself, which
     * this class locks whenever it changes it.
     */
    public final ArrayList<Reminder> getProductsByType(short type) {
        ArrayList<Reminder> result = null;

        if (type > -1) {
            synchronized (productsByCode) {
                if (productsByCode.containsKey(type)) {
                    result = productsByCode.get(type);
                } // if
            } // synchronized
        } // if

        return result;
    }

    /**
     * Reads productsByType, the map addStockProduct fills; negative or unknown types give null.
     */
    public final ArrayList<Schedule> getStockProductList(short type) {
        ArrayList<Schedule> result = null;

        if (type > -1) {
            synchronized (productsByType) {
                if (productsByType.containsKey(type)) {
                    result = productsByType.get(type);
                } // if
            } // synchronized
        } // if

        return result;
    }

    /**
     * A null product or a negative offset is ignored. The bucket for the offset is created under
     * the map lock, then the product is added once, judged by Schedule's equals.
     */
    public final void addStockProduct(Schedule product) {
        if (product == null || product.offset < 0) return;

        synchronized (productsByType) {
            if (!productsByType.containsKey(product.offset)) {
                ArrayList<Schedule> list = new ArrayList<Schedule>();
                productsByType.put(product.offset, list);
            } // if

            ArrayList<Schedule> array = productsByType.get(product.offset);

            synchronized (array) {
                if (!array.contains(product)) {
                    array.add(product);
                } // if
            } // synchronized
        } // synchronized
    }

    /**
     * Same structure as addStockProduct for Reminder products in productsByCode.
     */
    public final void addProductByCode(Reminder product) {
        if (product == null || product.offset < 0) return;

        synchronized (productsByCode) {
            if (!productsByCode.containsKey(product.offset)) {
                ArrayList<Reminder> list = new ArrayList<Reminder>();
                productsByCode.put(product.offset, list);
            } // if

            ArrayList<Reminder> array = productsByCode.get(product.offset);

            synchronized (array) {
                if (!array.contains(product)) {
                    array.add(product);
                } // if
            } // synchronized
        } // synchronized
    }

    /**
     * Replaces the contents with the unique entries of list. A non-empty old list counts as a
     * change even when it is refilled with the same items, so FundamentalCfgs fires; only an empty
     * list that stays empty under a null or empty argument sends nothing.
     */
    public final void setFundamentalCfgs(ArrayList<Marker> list) {
        boolean result = false;

        synchronized (fundamentalCfgs) {
            if (fundamentalCfgs.size() > 0) {
                fundamentalCfgs.clear();
                result = true;
            } // if

            if (list != null && list.size() > 0) {
                for (Marker data : list) {
                    if (!fundamentalCfgs.contains(data)) {
                        fundamentalCfgs.add(data);
                        result = true;
                    } // if
                } // for
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.FundamentalCfgs);
    }

    /**
     * Writes rankCfgsSelected only, leaving rankCfgs untouched, and notifies PMetricsRankCfgs with
     * the same change rule as setFundamentalCfgs.
     */
    public final void setRankCfgs(ArrayList<Group> list) {
        boolean result = false;

        synchronized (rankCfgsSelected) {
            if (rankCfgsSelected.size() > 0) {
                rankCfgsSelected.clear();
                result = true;
            } // if

            if (list != null && list.size() > 0) {
                for (Group group : list) {
                    if (!rankCfgsSelected.contains(group)) {
                        rankCfgsSelected.add(group);
                        result = true;
                    } // if
                } // for
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.PMetricsRankCfgs);
    }

    /**
     * Same replace-and-notify rule as setFundamentalCfgs for futuresCfgs, notifying FuturesCfgs.
     */
    public final void setFuturesCfgs(ArrayList<Label> list) {
        boolean result = false;

        synchronized (futuresCfgs) {
            if (futuresCfgs.size() > 0) {
                futuresCfgs.clear();
                result = true;
            } // if

            if (list != null && list.size() > 0) {
                for (Label data : list) {
                    if (!futuresCfgs.contains(data)) {
                        futuresCfgs.add(data);
                        result = true;
                    } // if
                } // for
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.FuturesCfgs);
    }

    /**
     * Same replace rule as the other config setters, but no OrderField is notified, so observers
     * learn of new stock-options configs only by reading the list.
     */
    public final void setStockOptsCfgs(ArrayList<Schedule> list) {
        synchronized (stockOptsCfgs) {
            if (stockOptsCfgs.size() > 0) {
                stockOptsCfgs.clear();
            } // if

            if (list != null && list.size() > 0) {
                for (Schedule data : list) {
                    if (!stockOptsCfgs.contains(data)) {
                        stockOptsCfgs.add(data);
                    } // if
                } // for
            } // if
        } // synchronized
    }

    /**
     * list must not be null. futures takes precedence over stockOpts, and with neither set
     * clientGroupsNormal is written. Empty codes and duplicates are skipped, and the notified
     * field matches the list actually written.
     */
    public final void setClientGroups(ArrayList<String> list, boolean futures, boolean stockOpts) {
        ArrayList<String> items = clientGroupsNormal;

        if (futures) {
            items = clientFuturesGroups;
        } else if (stockOpts) {
            items = clientStockOptsGroups;
        } // if

        boolean result = false;
        OrderField field = OrderField.ClientGroups;

        synchronized (items) {
            if (items.size() > 0) {
                items.clear();
                result = true;
            } // if

            if (list.size() > 0) {
                for (String code : list) {
                    if (!TextUtils.isEmpty(code) && !items.contains(code)) {
                        items.add(code);
                        result = true;
                    } // if
                } // for
            } // if
        } // synchronized

        if (result) {
            if (futures) field = OrderField.ClientFuturesGroups;
            else if (stockOpts) field = OrderField.ClientStockOptsGroups;
            notifyObservers(field);
        } // if
    }

    /**
     * Clears symbolCfgs only; symbolCfgsCAS keeps its entries, and no notification is sent.
     */
    public final void clearSymbolCfgs() {
        synchronized (symbolCfgs) {
            if (symbolCfgs.size() > 0) {
                symbolCfgs.clear();
            } // if
        } // synchronized
    }

    /**
     * An exchange of Short.MIN_VALUE is ignored. A null or empty list still creates the exchange's
     * empty entry, so the key exists afterwards. Items are appended and never replaced, skipping
     * empty and duplicate strings.
     */
    public final void putTradeAccounts(short exchange, ArrayList<String> list) {
        if (exchange == Short.MIN_VALUE) return;
        boolean flag = (list != null && list.size() > 0);

        synchronized (tradeAccounts) {
            if (!tradeAccounts.containsKey(exchange)) {
                tradeAccounts.put(exchange, new ArrayList<String>());
            } // if

            if (flag) {
                ArrayList<String> array = tradeAccounts.get(exchange);

                synchronized (array) {
                    for (String item : list) {
                        if (!TextUtils.isEmpty(item) && !array.contains(item)) {
                            array.add(item);
                        } // if
                    } // for
                } // synchronized
            } // if
        } // synchronized
    }

    /**
     * skew is in milliseconds and may be negative. For example, a srvTime of 10:00:00.000 with a
     * skew of -1500 becomes 09:59:58.500. Groups without MarketData, or where CompatUtils.isNullOrEpoch holds for
     * srvTime, are left unchanged.
     */
    public final void shiftStockGroupTimes(long skew) {
        synchronized (stockGroups) {
            for (String key : stockGroups.keySet()) {
                MarketData data = stockGroups.get(key);

                if (data != null && !CompatUtils.isNullOrEpoch(data.srvTime)) {
                    // A new Date is built and passed to setSrvTime; the old srvTime object is not
                    // changed here, so holders of it keep the unshifted time.
                    Date date = new Date(data.srvTime.getTime() + skew);
                    data.setSrvTime(date);
                } // if
            } // for
        } // synchronized
    }

    /**
     * The first entry of the group's gtds list wins. If there is no group, or the list is empty,
     * the result is the default built from timeZoneOffset.
     */
    public final Date getDateForType(short type) {
        Date date = CompatUtils.startOfDayMinusHours(timeZoneOffset);

        MarketData data = findStockGroupByType(type);

        if (data != null) {
            ArrayList<Date> gtds = data.gtds;
            // The group's gtds list must not be null; only its first element is used.
            if (gtds.size() > 0) date = gtds.get(0);
        } // if

        return date;
    }

    /**
     * Clears the normal or the futures list only; the stock-options list is not cleared here, and
     * the notified field matches the list cleared.
     */
    public final void clearClientGroups(boolean futures) {
        ArrayList<String> items = clientGroupsNormal;
        if (futures) items = clientFuturesGroups;

        boolean result = false;

        synchronized (items) {
            if (items.size() > 0) {
                items.clear();
                result = true;
            } // if
        } // synchronized

        if (result) {
            OrderField field = OrderField.ClientGroups;
            if (futures) field = OrderField.ClientFuturesGroups;
            notifyObservers(field);
        } // if
    }

    /**
     * Asks the symbol's texts for code with Language.None as the second argument to
     * getTextOrFallback; a missing symbol or an empty text gives "", never null.
     */
    public final String getQuoteValue(Language code, String symbol) {
        Language lang = Language.None;
        String result = null;

        if (!TextUtils.isEmpty(symbol)) {
            synchronized (quoteValues) {
                if (quoteValues.containsKey(symbol)) {
                    result = quoteValues.get(symbol).getTextOrFallback(code, lang);
                } // if
            } // synchronized
        } // if

        if (TextUtils.isEmpty(result)) result = "";
        return result;
    }

    /**
     * Takes the long name in lang from findIndexInfo, not from quoteValues. With priority set and
     * a symbol starting with "/" or "M#/", a "*" is prefixed unless the name already starts with
     * one: "/X" named "Foo" gives "*Foo", and one named "*Foo" stays "*Foo". No info or no name
     * gives "".
     */
    public final String formatQuoteValue(String symbol, Language lang, boolean priority) {
        if (TextUtils.isEmpty(symbol)) return "";
        Symbol info = findIndexInfo(symbol);
        String result = null;

        if (info != null) result = info.longNames.getText(lang);
        String suffix = "";

        if (priority && !TextUtils.isEmpty(result) && (symbol.startsWith("/") || symbol.startsWith("M#/"))) {
            suffix = "*";
            if (result.startsWith("*")) suffix = "";
        } // if

        if (!TextUtils.isEmpty(result)) {
            result = String.format(Locale.US, "%s%s", suffix, result);
        } else {
            result = "";
        } // if

        return result;
    }

    public final void clearQuoteValues() {
        synchronized (quoteValues) {
            if (quoteValues.size() > 0) {
                quoteValues.clear();
            } // if
        } // synchronized
    }

    /**
     * Empty symbol or text, or Language.None, is ignored. Otherwise the text is set for that
     * language on the symbol's existing set, so texts already stored for other languages stay.
     */
    public final void putQuoteValue(String symbol, String text, Language language) {
        if (TextUtils.isEmpty(symbol) || TextUtils.isEmpty(text) || language == Language.None) return;

        synchronized (quoteValues) {
            if (quoteValues.containsKey(symbol)) {
                LocalizedStrings strings = quoteValues.get(symbol);
                strings.setText(language, text);
            } else {
                LocalizedStrings strings = new LocalizedStrings();
                strings.setText(language, text);
                quoteValues.put(symbol, strings);
            } // if
        } // synchronized
    }

    /**
     * Reads productCfgMap, without locking it, and returns "" when the symbol, the entry or its
     * text is missing.
     */
    public final String getProductAlias(Language code, String symbol) {
        if (TextUtils.isEmpty(symbol)) return "";

        Sample sample = null;
        if (productCfgMap.containsKey(symbol)) sample = productCfgMap.get(symbol);
        String result = null;

        if (sample != null) {
            result = sample.extras.getText(code);
        } // if

        if (TextUtils.isEmpty(result)) result = "";
        return result;
    }

    /**
     * Reads productAliases, with the same empty-result rule as getProductAlias.
     */
    public final String getProductQuote(Language code, String symbol) {
        if (TextUtils.isEmpty(symbol)) return "";

        Sample sample = null;
        if (productAliases.containsKey(symbol)) sample = productAliases.get(symbol);
        String result = null;

        if (sample != null) {
            result = sample.extras.getText(code);
        } // if

        if (TextUtils.isEmpty(result)) result = "";
        return result;
    }

    public final void clearQuoteStrings() {
        synchronized (quoteStrings) {
            if (quoteStrings.size() > 0) {
                quoteStrings.clear();
            } // if
        } // synchronized
    }

    /**
     * Same merge rule as putQuoteValue, applied to quoteStrings.
     */
    public final void putQuoteString(String key, String text, Language language) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(text) || language == Language.None) return;

        synchronized (quoteStrings) {
            if (quoteStrings.containsKey(key)) {
                LocalizedStrings strings = quoteStrings.get(key);
                strings.setText(language, text);
            } else {
                LocalizedStrings strings = new LocalizedStrings();
                strings.setText(language, text);
                quoteStrings.put(key, strings);
            } // if
        } // synchronized
    }

    /**
     * An unmapped key comes back unchanged. Only a key rejected by TextUtils.isEmpty returns null.
     */
    public final String getAliasValue(String key) {
        String result = null;
        if (TextUtils.isEmpty(key)) return result;
        result = key;

        synchronized (aliases) {
            if (aliases.size() > 0 && aliases.containsKey(key)) {
                result = aliases.get(key);
            } // if
        } // synchronized

        return result;
    }

    /**
     * Empty keys and an empty map both give false without a map lookup.
     */
    public final boolean containsAlias(String key) {
        if (TextUtils.isEmpty(key)) return false;

        boolean result = false;

        synchronized (aliases) {
            if (aliases.size() > 0) {
                result = aliases.containsKey(key);
            } // if
        } // synchronized

        return result;
    }

    /**
     * A later put with the same key replaces the value; an empty key or value is ignored, so no
     * alias can map to "".
     */
    public final void putAlias(String key, String value) {
        synchronized (aliases) {
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                aliases.put(key, value);
            } // if
        } // synchronized
    }

    public final void clearOrderCfgMap() {
        synchronized (orderCfgMap) {
            if (orderCfgMap.size() > 0) {
                orderCfgMap.clear();
            } // if
        } // synchronized
    }

    /**
     * No checks are made: a null code or null strings are stored as given, and an existing entry
     * is replaced.
     */
    public final void putOrderCfg(Integer code, LocalizedStrings strings) {
        synchronized (orderCfgMap) {
            orderCfgMap.put(code, strings);
        } // synchronized
    }

    /**
     * Reads the third value without locking the list; with fewer than three values the result is
     * null.
     */
    public final String getInfoSessionId() {
        String result = null;

        if (infoLoginValues.size() > 2) {
            result = infoLoginValues.get(2);
        } // if

        return result;
    }

    /**
     * Keeps a most-recent-first list: with [A, B, C], adding B gives [B, A, C]. An eleventh
     * distinct code pushes out the last one, so at most ten remain. The size check runs even when
     * the code is empty.
     */
    public final void addRecentFuturesClient(String code) {
        synchronized (recentFuturesClients) {
            if (!TextUtils.isEmpty(code)) {
                if (recentFuturesClients.contains(code)) {
                    recentFuturesClients.remove(code);
                } // if

                recentFuturesClients.add(0, code);
            } // if

            // drop the oldest entry beyond ten
            if (recentFuturesClients.size() > 10) {
                recentFuturesClients.remove(recentFuturesClients.size() - 1);
            } // if
        } // synchronized
    }

    /**
     * Same most-recent-first rule and ten-entry cap as addRecentFuturesClient, applied to
     * recentClients.
     */
    public final void addRecentClient(String code) {
        synchronized (recentClients) {
            if (!TextUtils.isEmpty(code)) {
                if (recentClients.contains(code)) {
                    recentClients.remove(code);
                } // if

                recentClients.add(0, code);
            } // if

            // drop the oldest entry beyond ten
            if (recentClients.size() > 10) {
                recentClients.remove(recentClients.size() - 1);
            } // if
        } // synchronized
    }

    /**
     * A null date falls back to CompatUtils.epochDate(). The stored Date object is updated in place.
     */
    public final void setLastQueryTime(Date date) {
        if (date == null) date = CompatUtils.epochDate();

        if (!lastQueryTime.equals(date)) {
            lastQueryTime.setTime(date.getTime());
            notifyObservers(OrderField.LastQueryTime);
        } // if
    }

    /**
     * date must not be null; equal dates leave the field alone and send nothing.
     */
    public final void setSyncOBReqTime(Date date) {
        Date time = syncOBReqTime;

        if (!time.equals(date)) {
            time.setTime(date.getTime());
            notifyObservers(OrderField.SyncOBReqTime);
        } // if
    }

    /**
     * A null on either side counts as a change, so null over null still notifies; equal non-null
     * strings are silent.
     */
    public final void setCurrBrokerID(String id) {
        String current = currBrokerID;

        if (current == null || id == null || !current.equals(id)) {
            currBrokerID = id;
            notifyObservers(OrderField.CurrBrokerID);
        } // if
    }

    /**
     * Same change rule as setCurrBrokerID, notifying CurrClientID.
     */
    public final void setCurrClientID(String id) {
        String current = currClientID;

        if (current == null || id == null || !current.equals(id)) {
            currClientID = id;
            notifyObservers(OrderField.CurrClientID);
        } // if
    }

    /**
     * Same change rule, notifying CurrOrderType.
     */
    public final void setCurrOrderType(String type) {
        String current = currOrderType;

        if (current == null || type == null || !current.equals(type)) {
            currOrderType = type;
            notifyObservers(OrderField.CurrOrderType);
        } // if
    }

    /**
     * Same change rule, notifying LastClientID.
     */
    public final void setLastClientID(String id) {
        String current = lastClientID;

        if (current == null || id == null || !current.equals(id)) {
            lastClientID = id;
            notifyObservers(OrderField.LastClientID);
        } // if
    }

    /**
     * Same change rule, notifying LastFuturesClientID.
     */
    public final void setLastFuturesClientID(String id) {
        String current = lastFuturesClientID;

        if (current == null || id == null || !current.equals(id)) {
            lastFuturesClientID = id;
            notifyObservers(OrderField.LastFuturesClientID);
        } // if
    }

    /**
     * Same change rule, notifying LastStockOptsClientID.
     */
    public final void setLastStockOptsClientID(String id) {
        String current = lastStockOptsClientID;

        if (current == null || id == null || !current.equals(id)) {
            lastStockOptsClientID = id;
            notifyObservers(OrderField.LastStockOptsClientID);
        } // if
    }

    /**
     * Writes tradeConnStatus and notifies TradeReqStatus, while setTradeConnStatus writes
     * tradeConnStatus2; each notifies its own field.
     */
    public final void setTradeReqStatus(ConnectionState status) {
        if (tradeConnStatus != status) {
            tradeConnStatus = status;
            notifyObservers(OrderField.TradeReqStatus);
        } // if
    }

    /**
     * Enum states are compared by identity, so setting the current state again is silent; the
     * status setters that follow use the same rule.
     */
    public final void setCCOGConnStatus(ConnectionState status) {
        if (ccogConnStatus != status) {
            ccogConnStatus = status;
            notifyObservers(OrderField.CCOGInfoConnStatus);
        } // if
    }

    /**
     * Writes tradeConnStatus2, not tradeConnStatus.
     */
    public final void setTradeConnStatus(ConnectionState status) {
        if (tradeConnStatus2 != status) {
            tradeConnStatus2 = status;
            notifyObservers(OrderField.TradeConnStatus);
        } // if
    }

    public final void setInfoConnStatus(ConnectionState status) {
        if (infoConnStatus != status) {
            infoConnStatus = status;
            notifyObservers(OrderField.InfoConnStatus);
        } // if
    }

    public final void setFreeInfoConnStatus(ConnectionState status) {
        if (freeInfoConnStatus != status) {
            freeInfoConnStatus = status;
            notifyObservers(OrderField.FreeInfoConnStatus);
        } // if
    }

    public final void setG2FFConnStatus(ConnectionState status) {
        if (g2ffConnStatus != status) {
            g2ffConnStatus = status;
            notifyObservers(OrderField.G2FFConnStatus);
        } // if
    }

    public final void setG2SOFConnStatus(ConnectionState status) {
        if (g2sofConnStatus != status) {
            g2sofConnStatus = status;
            notifyObservers(OrderField.G2SOFConnStatus);
        } // if
    }

    /**
     * Notifies CfgInfoTRStatus only when the state changes.
     */
    public final void setInfoTRStatus(ConnectionState status) {
        if (infoTRStatus != status) {
            infoTRStatus = status;
            notifyObservers(OrderField.CfgInfoTRStatus);
        } // if
    }

    public final void setInfoSpreadStatus(ConnectionState status) {
        if (infoSpreadStatus != status) {
            infoSpreadStatus = status;
            notifyObservers(OrderField.CfgInfoSpreadTableStatus);
        } // if
    }

    public final void setNewsStatus(ConnectionState status) {
        if (newsStatus != status) {
            newsStatus = status;
            notifyObservers(OrderField.CfgNewsStatus);
        } // if
    }

    /**
     * Notifies the OrderField spelled CfgRicMappingtStatus.
     */
    public final void setRicMappingStatus(ConnectionState status) {
        if (ricMappingStatus != status) {
            ricMappingStatus = status;
            notifyObservers(OrderField.CfgRicMappingtStatus);
        } // if
    }

    public final void setBrokerNameStatus(ConnectionState status) {
        if (brokerNameStatus != status) {
            brokerNameStatus = status;
            notifyObservers(OrderField.CfgBrokerNameStatus);
        } // if
    }

    public final void setInfoStatus(ConnectionState status) {
        if (infoStatus != status) {
            infoStatus = status;
            notifyObservers(OrderField.CfgInfoStatus);
        } // if
    }

    public final void setTradeStatus(ConnectionState status) {
        if (tradeStatus != status) {
            tradeStatus = status;
            notifyObservers(OrderField.CfgTradeStatus);
        } // if
    }

    public final void setG2FFStatus(ConnectionState status) {
        if (g2ffStatus != status) {
            g2ffStatus = status;
            notifyObservers(OrderField.CfgG2FFStatus);
        } // if
    }

    public final void setG2SOFStatus(ConnectionState status) {
        if (g2sofStatus != status) {
            g2sofStatus = status;
            notifyObservers(OrderField.CfgG2SOFStatus);
        } // if
    }

    /**
     * Adds to indexInfoList, which findIndexInfoByCode searches; findIndexInfo searches indexInfos
     * instead. A Symbol already present by equals is not added again.
     */
    public final void addIndexInfo(Symbol info) {
        synchronized (indexInfoList) {
            if (!indexInfoList.contains(info)) {
                indexInfoList.add(info);
            } // if
        } // synchronized
    }

    /**
     * list must not be null; entries already present are skipped, and nothing is notified.
     */
    public final void addIndexInfos(ArrayList<Symbol> list) {
        synchronized (indexInfoList) {
            if (list.size() > 0) {
                for (Symbol info : list) {
                    if (!indexInfoList.contains(info)) {
                        indexInfoList.add(info);
                    } // if
                } // for
            } // if
        } // synchronized
    }

    /**
     * Notifies TradePeriodsCAS only when something was removed.
     */
    public final void clearTradePeriodsCAS() {
        boolean result = false;

        synchronized (tradePeriodsCAS) {
            if (tradePeriodsCAS.size() > 0) {
                tradePeriodsCAS.clear();
                result = true;
            } // if
        } // synchronized

        if (result) notifyObservers(OrderField.TradePeriodsCAS);
    }

    /**
     * A null key gives null; an empty key is looked up like any other.
     */
    public final LocalizedStrings findQuoteMap(String key) {
        if (key == null) return null;

        LocalizedStrings result = null;

        synchronized (quoteMap) {
            if (quoteMap.containsKey(key)) {
                result = quoteMap.get(key);
            } // if
        } // synchronized

        return result;
    }

    /**
     * Replaces the whole quoteMap. A null map leaves it unchanged, while an empty map clears it.
     * Each inner key is turned into a Language by AppHelper.parseLanguage, and the inner maps must
     * not be null.
     */
    public final void putQuoteMap(HashMap<String, HashMap<String, String>> map) {
        if (map == null) return;

        synchronized (quoteMap) {
            if (quoteMap.size() > 0) quoteMap.clear();

            if (map.size() > 0) {
                for (String key : map.keySet()) {
                    HashMap<String, String> values = map.get(key);
                    LocalizedStrings strings = new LocalizedStrings();

                    for (String name : values.keySet()) {
                        String text = values.get(name);
                        Language language = AppHelper.parseLanguage(name);
                        strings.setText(language, text);
                    } // for

                    quoteMap.put(key, strings);
                } // for
            } // if
        } // synchronized
    }

    /**
     * Only positive sequence numbers are looked up; zero, negatives and Integer.MIN_VALUE give
     * null.
     */
    public final BaseRecord findTradeCode(int sequence) {
        return (sequence != Integer.MIN_VALUE && sequence > 0) ? tradeCodeCache.get(sequence) : null;
    }

    public final void clearTradeCodes() {
        synchronized (tradeCodeCache) {
            if (tradeCodeCache.size() > 0) {
                tradeCodeCache.clear();
            } // if
        } // synchronized
    }

    /**
     * Only an exact "IA" is swapped for "IH"; null or empty ids are returned as they are.
     */
    public final String getTradeAccountId() {
        String name = tradeSessionId;

        if (useIHTradeAccount && !TextUtils.isEmpty(name) && name.equals("IA")) {
            return "IH";
        } // if

        return name;
    }

    /**
     * Stamps the frame with the current time and sets its sequence to its item count, or 1 when
     * empty, as the number of releases before removal. For example, a frame with 3 items is
     * removed after three releaseTradeCode calls. A frame already stored under the same number is
     * replaced.
     */
    public final void putTradeCode(int sequence, BaseRecord frame) {
        if (sequence == Integer.MIN_VALUE || sequence <= 0 || frame == null) return;

        synchronized (tradeCodeCache) {
            int size = frame.items.size();
            frame.time = CompatUtils.now();
            frame.sequence = size > 0 ? size : 1;
            tradeCodeCache.put(sequence, frame);
        } // synchronized
    }

    /**
     * Decrements the frame's count and removes the frame once it falls below 1; unknown numbers
     * are ignored.
     */
    public final void releaseTradeCode(int sequence) {
        synchronized (tradeCodeCache) {
            BaseRecord frame = tradeCodeCache.get(sequence);

            if (frame != null) {
                frame.sequence--;

                if (frame.sequence < 1) {
                    tradeCodeCache.remove(sequence);
                } // if
            } // if
        } // synchronized
    }

    /**
     * All-or-nothing: bounds must both be at least 1 with max not below min, and the offset at
     * least 1, otherwise no field changes. For example (600000, 699999, 1000000) gives
     * lowerBoundOffset 1600000 and upperBoundOffset 1699999.
     */
    public final void setTradeLimits(int minValue, int maxValue, int offset) {
        if (minValue > Integer.MIN_VALUE && minValue >= 1) {
            if (maxValue > Integer.MIN_VALUE && maxValue >= 1) {
                if (maxValue >= minValue) {
                    if (offset > Integer.MIN_VALUE && offset >= 1) {
                        lowerBound = minValue;
                        upperBound = maxValue;
                        offsetValue = offset;
                        lowerBoundOffset = lowerBound + offset;
                        upperBoundOffset = upperBound + offset;
                    } // if
                } // if
            } // if
        } // if
    }

    /**
     * The login ID to remember (the session prefs' LastLoginID). This never returns null. Without
     * remember-ID it gives "" even when activeLoginId is set.
     */
    public final String getRememberedLoginId() {
        if (!rememberId || activeLoginId == null) return "";
        return activeLoginId;
    }

    /**
     * The password to remember (LastLoginPassword). All of these must hold: remember-ID, a
     * remembered password or auto-login, a login ID, and a password. Otherwise the result is "",
     * never null.
     */
    public final String getRememberedPassword() {
        if (!rememberId || !(rememberPw || autoLogin) || TextUtils.isEmpty(activeLoginId)) return "";
        if (activeLoginPassword == null) return "";
        return activeLoginPassword;
    }

    /**
     * True only when both futures codes are present: the derivatives login's ID and password (futuresCodeA/B have no writer).
     */
    public final boolean hasFuturesLogin() {
        if (TextUtils.isEmpty(g2ffUserId) || TextUtils.isEmpty(g2ffPassword)) return false;
        return true;
    }

    /**
     * True only when both stock-options codes are present: the stock-options login's ID and password (stockOptsCodeA/B have no writer).
     */
    public final boolean hasStockOptsLogin() {
        if (TextUtils.isEmpty(g2sofUserId) || TextUtils.isEmpty(g2sofPassword)) return false;
        return true;
    }

    /**
     * True only when both client codes are present: the equity login's ID and password (clientCodeA/B have no writer).
     */
    public final boolean hasEquityLogin() {
        if (TextUtils.isEmpty(loginId) || TextUtils.isEmpty(loginPassword)) return false;
        return true;
    }

    /**
     * Biometrics are required only when the caller asks for them and at least one biometric value
     * is stored (the saved equity, futures and stock-options passwords the profile keeps when biometric
     * is turned on; biometricKey/Salt/Hash have no writer). Observers hear about it only when the result flips.
     */
    public final void updateBiometricNeed(boolean flag) {
        // With flag false the result is false regardless of stored passwords, so passing false
        // clears any earlier requirement.
        boolean any = !TextUtils.isEmpty(savedPassword) || !TextUtils.isEmpty(savedG2ffPassword) || !TextUtils.isEmpty(savedG2sofPassword);
        boolean result = flag && any;

        if (needBiometric != result) {
            needBiometric = result;
            notifyObservers(OrderField.IsNeedBiometric);
        } // if
    }

    /**
     * Find-or-create keyed by a complete Range: an existing Route equal to a probe built from it
     * is returned; with primary the probe itself is appended and returned; otherwise null. An
     * incomplete or null range always gives null.
     */
    public final Route findExchangeCfg(Range range, boolean primary) {
        Route config = null;

        if (range != null && range.isComplete()) {
            config = new Route(range);

            synchronized (routes) {
                int index = routes.indexOf(config);

                if (index > -1 && index < routes.size()) {
                    config = routes.get(index);
                } else if (primary) {
                    routes.add(config);
                } else {
                    config = null;
                } // if
            } // synchronized
        } // if

        return config;
    }

    /**
     * Same find-or-create rule over symbolCfgs, using a Timeline probe.
     */
    public final Timeline findTradeAccount(Range range, boolean primary) {
        Timeline setting = null;

        if (range != null && range.isComplete()) {
            setting = new Timeline(range);

            synchronized (symbolCfgs) {
                int index = symbolCfgs.indexOf(setting);

                if (index > -1 && index < symbolCfgs.size()) {
                    setting = symbolCfgs.get(index);
                } else if (primary) {
                    symbolCfgs.add(setting);
                } else {
                    setting = null;
                } // if
            } // synchronized
        } // if

        return setting;
    }

    /**
     * Same find-or-create rule over symbolCfgsCAS, which clearSymbolCfgs does not empty.
     */
    public final Timeline findSymbolCfg(Range range, boolean primary) {
        Timeline setting = null;

        if (range != null && range.isComplete()) {
            setting = new Timeline(range);

            synchronized (symbolCfgsCAS) {
                int index = symbolCfgsCAS.indexOf(setting);

                if (index > -1 && index < symbolCfgsCAS.size()) {
                    setting = symbolCfgsCAS.get(index);
                } else if (primary) {
                    symbolCfgsCAS.add(setting);
                } else {
                    setting = null;
                } // if
            } // synchronized
        } // if

        return setting;
    }

    /**
     * NewsSource.None gives null at once; otherwise a probe Watchlist with a null second argument
     * is matched by equals, and no entry is ever created.
     */
    public final Watchlist findInfoSpreadTable(final NewsSource code) {
        if (code == NewsSource.None) return null;

        Watchlist table = new Watchlist(code, null);
        Watchlist result = null;

        synchronized (infoSpreadTables) {
            int index = infoSpreadTables.indexOf(table);

            if (index > -1 && index < infoSpreadTables.size()) {
                result = infoSpreadTables.get(index);
            } // if
        } // synchronized

        return result;
    }

}
