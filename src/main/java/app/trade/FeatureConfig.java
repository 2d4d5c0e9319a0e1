/*
 * Works out which pages, page modes, market codes, index codes, languages and theme colours the
 * app may offer. It reads the market, trade mode, user level, broker and info package from the
 * AppSettings and MarketState singletons. The constructor fills shared static tables: allowedKeys,
 * a set of "WS-<page>^<mode>" strings; levelByKey, a category for each key; one page list per
 * layout; and packsByPlan, the package ids for each plan. Queries combine these tables, so
 * getItemsFor filters a layout list through isAllowedAtLevel, which needs both membership in
 * allowedKeys and a matching category. The mutators change a list or flag inside its lock and call
 * notifyObservers with an OrderField tag only after the lock is released.
 */
package app.trade;

import android.text.TextUtils;
import androidx.fragment.app.EnumInts;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Locale;

import app.action.BaseRecord;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.BrokerCode;
import app.model2.CountryCode;
import app.model2.DisplayMode;
import app.model2.MarketCode;
import app.model2.MessageCategory;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SecurityType;
import app.model2.ThemeColor;
import app.quote3.Watchlist;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.util.AppHelper;

// ─────────────────────────────────────────────────────────────────────────────
//  FeatureConfig — 功能權限與頁面配置
//
//  依產品包 / 帳號等級決定哪些頁面/模式可用，並提供 OTP 狀態查詢、
//  市場代碼、指數、語系與主題色清單。
//
//  資料在握鎖內變更，通知在鎖外執行。
// ─────────────────────────────────────────────────────────────────────────────
public final class FeatureConfig extends ObserverRegistry {

    // ── 產品包編號 ────────────────────────────────────────────────────────
    public static final HashMap<String, ArrayList<Integer>> packsByPlan = new HashMap<>();

    // ── 權限等級 ──────────────────────────────────────────────────────────
    public static final HashMap<String, MessageCategory> levelByKey = new HashMap<>();

    // ── 權限集合 ──────────────────────────────────────────────────────────
    public static final ArrayList<String> allowedKeys = new ArrayList<>();

    // ── 頁面佈局清單 ──────────────────────────────────────────────────────
    public static final ArrayList<BaseRecord> defaultItems   = new ArrayList<>();
    /**
     * The constructor clears and refills each layout list under that list's own lock. getItemsFor
     * picks one list by DisplayMode ordinal: 2 full, 3 default, 4 compact, 5 half, 6 quarter and 8
     * phone.
     */
    public static final ArrayList<BaseRecord> halfItems      = new ArrayList<>();
    public static final ArrayList<BaseRecord> quarterItems   = new ArrayList<>();
    public static final ArrayList<BaseRecord> compactItems   = new ArrayList<>();
    public static final ArrayList<BaseRecord> fullItems      = new ArrayList<>();
    public static final ArrayList<BaseRecord> phoneItems     = new ArrayList<>();

    // ── foundation ────────────────────────────────────────────────────────
    public static FeatureConfig instance    = null;
    /**
     * The constructor assigns these static references. Every static query dereferences them, so
     * getInstance must have run before any static query is called, or the query throws
     * NullPointerException.
     */
    public static AppSettings state = null;
    public static MarketState    settings = null;

    // ── OTP / Pending 清單 ────────────────────────────────────────────────
    public static final ArrayList<String> otpKeys      = new ArrayList<>();
    public static final ArrayList<String> pendingKeys  = new ArrayList<>();
    public boolean otpRequired = false;

    /**
     * Only getThemeColors reads this flag. When it is true, the broker-specific dark palette is
     * chosen ahead of the market-based light palettes.
     */
    public static boolean isDarkTheme = false;

    // ── 交易所/帳號等狀態 ─────────────────────────────────────────────────
    public static final ArrayList<MarketCode> greyMarketList      = new ArrayList<>();
    /**
     * Both grey-market lists hold distinct MarketCode values other than None. The set methods
     * replace a list's whole contents, and removeGreyMarket drops a single value.
     */
    public static final ArrayList<MarketCode> amendGreyMarketList = new ArrayList<>();

    /**
     * notifyChanges writes 1, 2 or 3 here, chosen from the two loan-mode pending flags, and
     * announces LoanModuleMode only when the value actually changes.
     */
    public int     loanModeValue           = 1;
    public boolean allowFutures            = false;
    public boolean allowStockOpts          = false;
    public boolean allowResetTradePwd      = false;
    /**
     * The default is true. notifyChanges puts the flag back to true and notifies
     * IsHideSettlementT2 whenever it finds the flag false.
     */
    public boolean hideSettlementT2        = true;
    /**
     * buildAllowedKeys reads this flag only for ACBS full-access accounts in VN, to grant
     * StockTransfer. notifyChanges resets the flag to false.
     */
    public boolean enableStockTransfer     = false;
    public boolean enableCashTranInternal  = false;
    public boolean enableG2FFCashTranInternal = false;
    public boolean enableMWA = false;
    // open-account module: use the default URL when the configured one is empty
    public boolean useDefaultUrl = false;

    public boolean greyMarketChanged    = false;
    public boolean amendPriraLorChanged  = false;

    public boolean ticketsDirty  = false;
    public boolean otpDirty      = false;
    public boolean settingsDirty = false;
    public boolean tradingDirty  = false;
    public boolean cashDirty     = false;

    public boolean loanModePending    = false;
    public boolean loanModeFullPending = false;
    public boolean futuresPending     = false;
    public boolean marketOpenFlag     = false;


    /**
     * While this is false, the next notifyChanges copies futuresPending into allowFutures and sets
     * this back to true.
     */
    public boolean futuresSynced = true;
    public boolean allowFuturesInfo = false;   // 是否同步到期貨狀態

    public boolean ready  = true;
    /**
     * Both flags default to true, and the constructor overwrites them from marketType.
     * getLanguages and getThemeColors read these instance copies, not the live setting.
     */
    public boolean isHkMarket = true;
    public boolean isVnMarket = true;

    /** 建構函式：初始化市場參數、建立允許清單、所有頁面佈局、權限等級與產品包。 */
    public FeatureConfig() {
        // These references must be set before anything below runs, because buildAllowedKeys and
        // every static predicate it calls read them.
        state      = AppSettings.getInstance();
        settings = MarketState.getInstance();

        CountryCode mkt = state.marketType;
        isHkMarket = (mkt == CountryCode.HK);
        isVnMarket = (mkt == CountryCode.VN);

        // allowedKeys is built before the layout lists, but the layout lists are never filtered
        // while they are built. Entries not allowed for this account are dropped later, in
        // getItemsFor.
        buildAllowedKeys();

        // Each list is cleared before it is filled, so building a second instance replaces the
        // shared static contents instead of appending duplicates.
        synchronized (fullItems) {
            fullItems.clear();
            // Quote, News and VelnoTor carry explicit modes because allowedKeys only ever
            // holds moded keys for them. A toEntry record would build a "^None" key and never pass
            // isAllowedAtLevel.
            fullItems.add(new BaseRecord(PageId.Quote, PageMode.Full));
            fullItems.add(toEntry(PageId.Chart));
            fullItems.add(toEntry(PageId.Fundamental));
            fullItems.add(toEntry(PageId.PMetrics));
            fullItems.add(toEntry(PageId.TLog));
            fullItems.add(toEntry(PageId.Watchlist));
            fullItems.add(toEntry(PageId.TopRank));
            fullItems.add(toEntry(PageId.Futures));
            fullItems.add(new BaseRecord(PageId.News, PageMode.Full));
            fullItems.add(toEntry(PageId.IndexList));
            fullItems.add(new BaseRecord(PageId.VelnoTor, PageMode.Full));
            fullItems.add(toEntry(PageId.StockScreener));
            fullItems.add(toEntry(PageId.Orderbook));
            fullItems.add(toEntry(PageId.HistOrderbook));
            fullItems.add(toEntry(PageId.StockHolding));
            fullItems.add(toEntry(PageId.ClientInfo));
            fullItems.add(toEntry(PageId.MilaVan));
            fullItems.add(toEntry(PageId.CashStatement));
            fullItems.add(toEntry(PageId.StockStatement));
            fullItems.add(toEntry(PageId.AutoPortfolio));
            fullItems.add(toEntry(PageId.PendingTransaction));
            fullItems.add(toEntry(PageId.CashTransfer));
            fullItems.add(toEntry(PageId.EvnoTra));
        }
        // Holds the same entries in the same order as fullItems, so the two layouts differ only in
        // the DisplayMode ordinal that selects them.
        synchronized (defaultItems) {
            defaultItems.clear();
            defaultItems.add(new BaseRecord(PageId.Quote, PageMode.Full));
            defaultItems.add(toEntry(PageId.Chart));
            defaultItems.add(toEntry(PageId.Fundamental));
            defaultItems.add(toEntry(PageId.PMetrics));
            defaultItems.add(toEntry(PageId.TLog));
            defaultItems.add(toEntry(PageId.Watchlist));
            defaultItems.add(toEntry(PageId.TopRank));
            defaultItems.add(toEntry(PageId.Futures));
            defaultItems.add(new BaseRecord(PageId.News, PageMode.Full));
            defaultItems.add(toEntry(PageId.IndexList));
            defaultItems.add(new BaseRecord(PageId.VelnoTor, PageMode.Full));
            defaultItems.add(toEntry(PageId.StockScreener));
            defaultItems.add(toEntry(PageId.Orderbook));
            defaultItems.add(toEntry(PageId.HistOrderbook));
            defaultItems.add(toEntry(PageId.StockHolding));
            defaultItems.add(toEntry(PageId.ClientInfo));
            defaultItems.add(toEntry(PageId.MilaVan));
            defaultItems.add(toEntry(PageId.CashStatement));
            defaultItems.add(toEntry(PageId.StockStatement));
            defaultItems.add(toEntry(PageId.AutoPortfolio));
            defaultItems.add(toEntry(PageId.PendingTransaction));
            defaultItems.add(toEntry(PageId.CashTransfer));
            defaultItems.add(toEntry(PageId.EvnoTra));
        }
        // Seven entries. News is listed in Full mode, which allowedKeys grants only to HK users
        // who are not at userLevel 3.
        synchronized (compactItems) {
            compactItems.clear();
            compactItems.add(toEntry(PageId.TopRank));
            compactItems.add(toEntry(PageId.Watchlist));
            compactItems.add(toEntry(PageId.Futures));
            compactItems.add(new BaseRecord(PageId.News, PageMode.Full));
            compactItems.add(toEntry(PageId.IndexList));
            compactItems.add(toEntry(PageId.Orderbook));
            compactItems.add(toEntry(PageId.HistOrderbook));
        }
        // Quote and News carry Half mode here. Quote^Half is granted only on HK for users not at
        // userLevel 3, and News^Half on any HK account, so on VN both entries are filtered out.
        synchronized (halfItems) {
            halfItems.clear();
            halfItems.add(new BaseRecord(PageId.Quote, PageMode.Half));
            halfItems.add(toEntry(PageId.TLog));
            halfItems.add(toEntry(PageId.Watchlist));
            halfItems.add(toEntry(PageId.TopRank));
            halfItems.add(new BaseRecord(PageId.News, PageMode.Half));
            halfItems.add(toEntry(PageId.IndexList));
            halfItems.add(toEntry(PageId.StockHolding));
        }
        // Quote and QuoteIndex use Quarter mode, which matches the keys VN users not at userLevel
        // 3 receive. News uses Half mode here, not Quarter.
        synchronized (quarterItems) {
            quarterItems.clear();
            quarterItems.add(new BaseRecord(PageId.Quote, PageMode.Quarter));
            quarterItems.add(new BaseRecord(PageId.QuoteIndex, PageMode.Quarter));
            quarterItems.add(toEntry(PageId.TLog));
            quarterItems.add(toEntry(PageId.Watchlist));
            quarterItems.add(toEntry(PageId.TopRank));
            quarterItems.add(new BaseRecord(PageId.News, PageMode.Half));
            quarterItems.add(toEntry(PageId.IndexList));
            quarterItems.add(toEntry(PageId.StockHolding));
        }
        // The choice of branch depends on isVnMarket, which was set above from the market at
        // construction time.
        synchronized (phoneItems) {
            phoneItems.clear();
            // getItemsFor keeps this order. VN phones lead with Quote, and other markets lead with
            // PelvaVio.
            if (isVnMarket) {
                phoneItems.add(new BaseRecord(PageId.Quote, PageMode.Phone));
                phoneItems.add(new BaseRecord(PageId.QuoteIndex, PageMode.Phone));
                phoneItems.add(toEntry(PageId.Watchlist));
                phoneItems.add(toEntry(PageId.TopRank));
                phoneItems.add(toEntry(PageId.Orderbook));
                phoneItems.add(toEntry(PageId.StockHolding));
                phoneItems.add(toEntry(PageId.MilaVan));
                phoneItems.add(toEntry(PageId.EvnoTra));
                phoneItems.add(toEntry(PageId.AutoPortfolio));
                phoneItems.add(toEntry(PageId.PendingTransaction));
                phoneItems.add(toEntry(PageId.CashTransfer));
            } else {
                phoneItems.add(toEntry(PageId.PelvaVio));
                phoneItems.add(toEntry(PageId.Orderbook));
                phoneItems.add(toEntry(PageId.StockHolding));
                phoneItems.add(toEntry(PageId.MilaVan));
                phoneItems.add(new BaseRecord(PageId.Quote, PageMode.Phone));
                phoneItems.add(toEntry(PageId.TLog));
                phoneItems.add(toEntry(PageId.Watchlist));
                phoneItems.add(toEntry(PageId.TopRank));
                phoneItems.add(new BaseRecord(PageId.News, PageMode.Half));
                phoneItems.add(toEntry(PageId.IndexList));
                phoneItems.add(new BaseRecord(PageId.VelnoTor, PageMode.Half));
            }
        }

        // initLevels runs after the layouts and initPacks runs last. Until these run, levelByKey
        // and packsByPlan keep whatever contents they already had.
        initLevels();
        initPacks();
    }
    /**
     * 根據帳號等級組建允許的頁面 key 清單。
     * 同時依帳號類型和券商區分可用功能：
     * - HK: 含 Futures, Fundamental, Quote, News, Chart, TLog, PMetrics
     * - VN: 含 QuoteIndex, HistOrderbook, Client, Statements...
     */
    public final void buildAllowedKeys() {

        final boolean appHK     = state.marketType == CountryCode.HK;
        final boolean isVN = state.marketType == CountryCode.VN;
        // isPro means tradeMode 3 and isCash means tradeMode 2. isVNPhone means userLevel 3 and is
        // checked in both the HK branch and the VN branch.
        final boolean
                isPro          = isFullAccess();
        final boolean isCash         = state.tradeMode == 2;
        final boolean isVNPhone = state.userLevel == 3;
        // Computed outside the lock. It reads packsByPlan, so the result depends on what
        // packsByPlan held when this method was called.
        final boolean packSyn         = isSnapPackActive();

        synchronized (allowedKeys) {
            // Clearing first makes each call rebuild the set from the current settings instead of
            // adding to it.
            allowedKeys.clear();
            // Every account gets these three keys, all in None mode, in any market.
            allowedKeys.add(keyOf(PageId.TopRank));
            allowedKeys.add(keyOf(PageId.Watchlist));
            allowedKeys.add(keyOf(PageId.Infobar));

            // Trade and account pages for full-access accounts, in both markets.
            if (isPro) {
                allowedKeys.add(keyOf(PageId.Ticket));
                allowedKeys.add(keyOf(PageId.MelbeLio));
                allowedKeys.add(keyOf(PageId.Orderbook));
                allowedKeys.add(keyOf(PageId.OrderMini));
                allowedKeys.add(keyOf(PageId.OrderExec));
                allowedKeys.add(keyOf(PageId.OrderDetails));
                allowedKeys.add(keyOf(PageId.StockHolding));
                allowedKeys.add(keyOf(PageId.MilaVan));
            }

            if (appHK) {
                allowedKeys.add(keyOf(PageId.Chart));
                allowedKeys.add(keyOf(PageId.IndexList));
                // VelnoTor receives only its Half and Full keys, never an unmoded key or a Phone
                // key.
                allowedKeys.add(formatKey(PageId.VelnoTor, PageMode.Half));
                allowedKeys.add(formatKey(PageId.VelnoTor, PageMode.Full));
                // PelvaVio is granted only on HK for accountGroup 2.
                if (isCash) allowedKeys.add(keyOf(PageId.PelvaVio));
                // HK users at userLevel 3 get only the Phone Quote key. All other HK users get
                // Quote in Full, Half and Quarter, plus News in Full.
                if (isVNPhone) {
                    allowedKeys.add(formatKey(PageId.Quote, PageMode.Phone));
                } else {
                    allowedKeys.add(formatKey(PageId.Quote, PageMode.Full));
                    allowedKeys.add(formatKey(PageId.Quote, PageMode.Half));
                    allowedKeys.add(formatKey(PageId.Quote, PageMode.Quarter));
                    allowedKeys.add(formatKey(PageId.News, PageMode.Full));
                }

                allowedKeys.add(formatKey(PageId.News, PageMode.Half));
                // Returning here still releases the lock on allowedKeys. For example, an HK
                // full-access account on a PACK_SNAP package keeps its trade pages but never
                // receives Fundamental, PMetrics, TLog or Futures.
                if (packSyn) return;

                allowedKeys.add(keyOf(PageId.Fundamental));
                allowedKeys.add(keyOf(PageId.PMetrics));
                allowedKeys.add(keyOf(PageId.TLog));
                allowedKeys.add(keyOf(PageId.Futures));

            } else if (isVN) {
                // VN grants Quote and QuoteIndex only in a single mode: Phone for userLevel 3,
                // Quarter for everyone else. The other modes fail every check.
                if (isVNPhone) {
                    allowedKeys.add(formatKey(PageId.Quote, PageMode.Phone));
                    allowedKeys.add(formatKey(PageId.QuoteIndex, PageMode.Phone));
                } else {
                    allowedKeys.add(formatKey(PageId.Quote, PageMode.Quarter));
                    allowedKeys.add(formatKey(PageId.QuoteIndex, PageMode.Quarter));
                }

                // VN account pages need full access. The broker then adds or removes entries from
                // this base set.
                if (isPro) {
                    allowedKeys.add(keyOf(PageId.HistOrderbook));
                    allowedKeys.add(keyOf(PageId.ClientInfo));
                    allowedKeys.add(keyOf(PageId.StockStatement));
                    allowedKeys.add(keyOf(PageId.CashStatement));
                    allowedKeys.add(keyOf(PageId.AutoPortfolio));
                    allowedKeys.add(keyOf(PageId.AutoPortfolioDetail));
                    allowedKeys.add(keyOf(PageId.PendingTransaction));

                    // These three pages are granted only when the broker is ACBS.
                    if (settings.brokerCode == BrokerCode.ACBS) {
                        allowedKeys.add(keyOf(PageId.EvnoTra));
                        allowedKeys.add(keyOf(PageId.EvnoTraDetails));
                        allowedKeys.add(keyOf(PageId.RightSubTicket));
                    }
                    // Every broker except OCS gets both the plain CashTransfer key and the
                    // Futures-mode key. The Futures-mode key is also the key that
                    // addCashTransferOtp places in otpKeys.
                    if (settings.brokerCode != BrokerCode.OCS) {
                    allowedKeys.add(keyOf(PageId.CashTransfer));
                    allowedKeys.add(formatKey(PageId.CashTransfer, PageMode.Futures));
                    }
                    // enableStockTransfer is read only at this moment. Changing it later leaves
                    // allowedKeys untouched until buildAllowedKeys runs again.
                    if (settings.brokerCode == BrokerCode.ACBS && enableStockTransfer) {
                        allowedKeys.add(keyOf(PageId.StockTransfer));
                    }
                }
            }
        }
    }

    /** 重設各項權限狀態，並通知有變更的欄位。 */
    public final void notifyChanges() {

        boolean hasUpdates = false;

        // The OTP list is cleared under its lock. NeedOTPList is sent after the lock is released,
        // and only if the list held entries.
        synchronized (otpKeys) {
            if (otpKeys.size() > 0) {
                otpKeys.clear();
                hasUpdates = true;
            }
        }
        if (hasUpdates) {
            notifyObservers(OrderField.NeedOTPList);
        }

        // ── Futures ───────────────────────────────────────────────
        if (!futuresSynced) {
            // Marks futures as synced and adopts futuresPending as the new value. IsAllowFutures
            // fires only when the value really changes.
            futuresSynced = true;
            boolean newVal = futuresPending;
            if (allowFutures != newVal) {
                allowFutures = newVal;
                notifyObservers(OrderField.IsAllowFutures);
            }
        }

        // Each feature flag found away from its default is restored, and its own OrderField tag is
        // announced. Flags already at their default send nothing.
        if (enableStockTransfer) {
            enableStockTransfer = false;
            notifyObservers(OrderField.IsEnableStockTransfer);
        }
        if (!hideSettlementT2) {
            hideSettlementT2 = true;
            notifyObservers(OrderField.IsHideSettlementT2);
        }

        // The pending flag is cleared before the new mode is picked, and LoanModuleMode is sent
        // only when loanModeValue differs from the value picked.
        if (loanModePending) {
            loanModePending = false;
            int modeVal = loanModeFullPending ? 3 : 1;
            if (loanModeValue != modeVal) {
                loanModeValue = modeVal;
                notifyObservers(OrderField.LoanModuleMode);
            }
        }

        if (loanModeFullPending) {
            loanModeFullPending = false;
            int modeVal = loanModePending ? 2 : 1;
            if (loanModeValue != modeVal) {
                loanModeValue = modeVal;
                notifyObservers(OrderField.LoanModuleMode);
            }
        }
        if (enableCashTranInternal) {
            enableCashTranInternal = false;
            notifyObservers(OrderField.IsEnableCashTranInternal);
        }
        if (enableG2FFCashTranInternal) {
            enableG2FFCashTranInternal = false;
            notifyObservers(OrderField.IsEnableG2FFCashTranInternal);
        }
        if (enableMWA) {
            enableMWA = false;
            notifyObservers(OrderField.IsEnableMWA);
        }

    }

    /**
     * True for HK with tradeMode 2 or 3, unless MarketState.isDemo is set.
     */
    public static boolean isHkEnabled() {
        return state.marketType == CountryCode.HK
                && (state.tradeMode == 3 || state.tradeMode == 2)
                && !MarketState.isDemo;
    }

    /**
     * Needs all three conditions: HK market, tradeMode 3 and settings.cashClient. Several
     * market-data checks below treat this as an automatic pass.
     */
    public static boolean isHkProAccount() {
        return state.marketType == CountryCode.HK && state.tradeMode == 3 && settings.cashClient;
    }

    /**
     * True for any HK account, and also for userLevel 2 in any market.
     */
    public static boolean isExtendedMarket() {
        return state.marketType == CountryCode.HK
                || state.userLevel == 2;
    }

    /**
     * The plan family comes from EnumInts.ordinal(tradeMode), where only results 1 to 3 are
     * mapped, and userLevel 2 picks the Pro name. Every other result gives "Default", which is not
     * one of the keys initPacks puts into packsByPlan.
     */
    public static String planName() {
        int grp  = state.tradeMode;
        int type = state.userLevel;
        String name = null;
        switch (EnumInts.ordinal(grp)) {
            case 1: name = (type == 2) ? "AFEInfoPro" : "AFEBasic";   break;
            case 2: name = (type == 2) ? "AFETradePro": "AFETrade";  break;
            case 3: name = (type == 2) ? "HKSMNPro" : "HKSMN"; break;
        }
        return name != null ? name : "Default";
    }

    /**
     * Example: plan AFEBasic with package 430 gives true for an extended market, since 430 is in
     * the AFEBasic set and not in PACK_SNAP. Package 441 gives false, because it is in both sets.
     */
    public static boolean isPackEligible() {
        ArrayList<Integer> planSet = packsByPlan.get(planName());
        ArrayList<Integer> snapSet = packsByPlan.get("PACK_SNAP");
        return isExtendedMarket() && planSet.contains(settings.infoPackageId) && !snapSet.contains(settings.infoPackageId);
    }

    /** The local (HK) market: a plan's real-time package or a snapshot package (PACK_SNAP). */
    public static boolean hasLocalMarket() {
        // The two parts never overlap, because isPackEligible rejects every id listed in
        // PACK_SNAP.
        return isPackEligible() || isSnapPackActive();
    }

    public static boolean isCCOGInfoEnabled() {
        return settings.ccogEnabled;
    }

    /**
     * Full access, and the broker is anything but UPBEST.
     */
    public static boolean isTradingEnabled() {
        return isFullAccess() && settings.brokerCode != BrokerCode.UPBEST;
    }

    /**
     * Full access, and the broker is none of UPBEST, NU or JMC.
     */
    public static boolean isStandardTrade() {
        return isFullAccess()
                && settings.brokerCode != BrokerCode.UPBEST
                && settings.brokerCode != BrokerCode.NU
                && settings.brokerCode != BrokerCode.JMC;
    }

    /**
     * True for exactly six broker codes.
     */
    public static boolean isDemoLike() {
        BrokerCode b = settings.brokerCode;
        return b == BrokerCode.AFEDEMO || b == BrokerCode.UPBEST
                || b == BrokerCode.TC   || b == BrokerCode.EMP
                || b == BrokerCode.PT   || b == BrokerCode.ZH;
    }

    public static boolean isAllowed(PageId code, PageMode mode) {
        // 不限等級的 isAllowedAtLevel
        return isAllowedAtLevel(code, mode, MessageCategory.None);
    }

    /**
     * Returns None when the exact key is not in allowedKeys, or when levelByKey has no entry for
     * it. So a key without a category can pass only a check at level None.
     */
    public static MessageCategory getInfoLevel(PageId code, PageMode mode) {

        MessageCategory level = MessageCategory.None;
        String key = formatKey(code,mode);
        if (TextUtils.isEmpty(key)) return level;
        if (!allowedKeys.contains(key)) return level;
        if (levelByKey.containsKey(key)) {
            level = levelByKey.get(key);
        }
        return level;
    }

    /**
     * Example: on VN for a user not at userLevel 3, Quote with Quarter mode is allowed and mapped
     * to InfoSingle, so this returns true. The same page in Full mode is not allowed there, so it
     * returns false.
     */
    public static boolean isInfoSingle(PageId code, PageMode mode) {
        return getInfoLevel(code,mode).equals(MessageCategory.InfoSingle);
    }

    /** 檢查頁面 key 是否在允許清單中，且其權限等級符合指定等級。 */
    public static boolean isAllowedAtLevel(PageId code, PageMode mode, MessageCategory level) {
        // Level None checks only membership. Any other level must equal the key's category, except
        // Info, which also accepts InfoSingle, InfoMulti and InfoOther. Example: at level Info,
        // "Watchlist^None" (InfoMulti) and "News^Full" (Info) pass, while Orderbook (Trade) fails.
        String key = formatKey(code,mode);
        MessageCategory lvl = getInfoLevel(code,mode);
        boolean permitted = allowedKeys.contains(key) &&
                (level == MessageCategory.None
                        || level == lvl
                    || (level == MessageCategory.Info && (lvl == MessageCategory.InfoSingle || lvl == MessageCategory.InfoMulti || lvl == MessageCategory.InfoOther))
        );

        return permitted;
    }

    /**
     * Decides by MarketCode ordinal: 1 uses isPackEligible, 2 isRealtime, 3 isSzRealtime, 4 to 6
     * isHkDelayed, 7 to 11 always pass, and any other ordinal, including 0, fails.
     * getCodesForCategory uses the same groups of ordinals.
     */
    public static boolean isCategoryEnabled(MarketCode code) {
        switch (code.ordinal()) {
            case 1:
                return isPackEligible();
            case 2:
                return isRealtime();
            case 3:
                return isSzRealtime();
            case 4:
            case 5:
            case 6:
                return isHkDelayed();
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                return true;
            default:
                return false;
        }
    }

    /**
     * For userLevel 2 this needs a pro HK account or package 446, 448 or 449. For every other
     * level, any HK market passes.
     */
    public static boolean isDerivativesEnabled() {
        if (state.userLevel == 2) {
            return isHkProAccount() ||
                    settings.infoPackageId == 446 ||
                    settings.infoPackageId == 448 ||
                    settings.infoPackageId == 449;
        }
        return state.marketType == CountryCode.HK;
    }

    /**
     * Adds the package or pro test on top of isDerivativesEnabled. Example: HK at userLevel 1, not
     * pro, package 430: isDerivativesEnabled is true but this is false, so getExchangeCodes
     * inserts the delayed pair.
     */
    public static boolean isRealtime() {
        return isDerivativesEnabled() && (isHkProAccount() ||
                settings.infoPackageId == 446 ||
                settings.infoPackageId == 448 ||
                settings.infoPackageId == 449);
    }

    /**
     * For userLevel 2 this needs a pro HK account or package 447, 448 or 449. Otherwise the market
     * must be HK with a tradeMode other than 4.
     */
    public static boolean isSzEnabled() {
        if (state.userLevel == 2) {
            return isHkProAccount() ||
                    settings.infoPackageId == 447 ||
                    settings.infoPackageId == 448 ||
                    settings.infoPackageId == 449;
        }
        return state.marketType == CountryCode.HK && state.tradeMode != 4;
    }

    /**
     * Same structure as isRealtime, using the 447, 448 and 449 package group.
     */
    public static boolean isSzRealtime() {
        return isSzEnabled() && (isHkProAccount() ||
                settings.infoPackageId == 447 ||
                settings.infoPackageId == 448 ||
                settings.infoPackageId == 449);
    }

    /**
     * False outside HK, when PACK_SNAP is missing or empty (for example before initPacks has run),
     * or when the package id is Integer.MIN_VALUE. Otherwise the result is plain membership in
     * PACK_SNAP.
     */
    public static boolean isSnapPackActive() {
        if (state.marketType != CountryCode.HK) return false;
        ArrayList<Integer> packSnap = packsByPlan.get("PACK_SNAP");
        if (packSnap == null || packSnap.size() <= 0) return false;
        if (settings.infoPackageId == Integer.MIN_VALUE) return false;
        return packSnap.contains(settings.infoPackageId);
    }

    /**
     * Full access means tradeMode 3. buildAllowedKeys and the trading checks above all rely on
     * this.
     */
    public static boolean isFullAccess() {
        return state.tradeMode == 3;
    }

    /**
     * True only for userLevel 2 within the HK market.
     */
    public static boolean isHkInfoPro() {
        return state.marketType == CountryCode.HK && 2 == state.userLevel;
    }

    /**
     * Requires isHkInfoPro, and then only packages 455 and 449 qualify.
     */
    public static boolean isHkDelayed() {
        if (!isHkInfoPro()) return false;
        int code = settings.infoPackageId;
        return code == 455 || code == 449;
    }

    /** 初始化各產品包方案對應的產品編號。 */
    public static void initPacks() {
        // Clears and refills the map under its lock. The keys are the six names planName can
        // return, plus PACK_SNAP. Ids 434, 441, 443 and 451 appear both in PACK_SNAP and in plan
        // sets, which is why isPackEligible checks the two sets separately.
        synchronized (packsByPlan) {
            packsByPlan.clear();
            packsByPlan.put("AFEBasic",   new ArrayList<>(Arrays.asList(430, 432, 440, 444, 446, 447, 448, 449,452,441,451)));
            packsByPlan.put("AFETrade",   new ArrayList<>(Arrays.asList(431, 433, 434, 442, 443, 444, 445, 455,446, 447, 448, 449)));
            packsByPlan.put("AFEInfoPro", new ArrayList<>(Arrays.asList(432, 444, 446, 447, 448, 449)));
            packsByPlan.put("AFETradePro",new ArrayList<>(Arrays.asList(433, 443, 444, 445, 455)));
            packsByPlan.put("HKSMN",      new ArrayList<>(Arrays.asList(436, 450, 611, 618)));
            packsByPlan.put("HKSMNPro",   new ArrayList<>(Arrays.asList(611, 618)));
            packsByPlan.put("PACK_SNAP",  new ArrayList<>(Arrays.asList(441, 434, 443, 451)));
        }
    }

    /**
     * Matching is by exact key, so pages used in several modes get one entry per mode as well as
     * their unmoded key. Keys with no entry here, such as Infobar or CashTransfer^Futures, resolve
     * to None in getInfoLevel.
     */
    public static void initLevels() {
        MessageCategory SINGLE  = MessageCategory.InfoSingle;
        MessageCategory MULTI  = MessageCategory.InfoMulti;
        MessageCategory INFO   = MessageCategory.Info;
        MessageCategory TRADE  = MessageCategory.Trade;
        MessageCategory ACCOUNT= MessageCategory.Account;
        synchronized (levelByKey) {
            levelByKey.clear();
            // --- 單一訊息 ---
            levelByKey.put(keyOf(PageId.Quote), SINGLE);
            levelByKey.put(formatKey(PageId.Quote,PageMode.Full), SINGLE);
            levelByKey.put(formatKey(PageId.Quote,PageMode.Half), SINGLE);
            levelByKey.put(formatKey(PageId.Quote,PageMode.Quarter), SINGLE);
            levelByKey.put(formatKey(PageId.Quote,PageMode.Phone), SINGLE);
            levelByKey.put(formatKey(PageId.QuoteIndex,PageMode.Quarter), SINGLE);
            levelByKey.put(formatKey(PageId.QuoteIndex,PageMode.Phone), SINGLE);
            levelByKey.put(keyOf(PageId.Chart), SINGLE);
            levelByKey.put(keyOf(PageId.Fundamental), SINGLE);
            levelByKey.put(keyOf(PageId.StockScreener), SINGLE);
            levelByKey.put(keyOf(PageId.News), INFO);
            levelByKey.put(formatKey(PageId.News,PageMode.Full), INFO);
            levelByKey.put(formatKey(PageId.News,PageMode.Half), INFO);
            levelByKey.put(formatKey(PageId.News,PageMode.Phone), INFO);
            levelByKey.put(keyOf(PageId.TLog), SINGLE);

            // --- 資訊流訊息 ---
            levelByKey.put(keyOf(PageId.TopRank), MULTI);
            levelByKey.put(keyOf(PageId.Watchlist), MULTI);
            levelByKey.put(keyOf(PageId.IndexList), MULTI);
            levelByKey.put(keyOf(PageId.PMetrics), MULTI);
            levelByKey.put(keyOf(PageId.VelnoTor), MULTI);
            levelByKey.put(formatKey(PageId.VelnoTor,PageMode.Full), MULTI);
            levelByKey.put(formatKey(PageId.VelnoTor,PageMode.Half), MULTI);
            levelByKey.put(formatKey(PageId.VelnoTor,PageMode.Phone), MULTI);
            levelByKey.put(keyOf(PageId.Futures), MULTI);

            // --- 交易訊息 ---
            levelByKey.put(keyOf(PageId.PelvaVio), TRADE);
            levelByKey.put(keyOf(PageId.Ticket), TRADE);
            levelByKey.put(keyOf(PageId.MelbeLio), TRADE);
            levelByKey.put(keyOf(PageId.StockHolding), TRADE);
            levelByKey.put(keyOf(PageId.Orderbook), TRADE);
            levelByKey.put(keyOf(PageId.HistOrderbook), TRADE);
            levelByKey.put(keyOf(PageId.OrderDetails), TRADE);
            levelByKey.put(keyOf(PageId.OrderExec), TRADE);
            levelByKey.put(keyOf(PageId.OrderMini), TRADE);

            // --- 帳戶訊息 ---
            levelByKey.put(keyOf(PageId.ClientInfo), ACCOUNT);
            levelByKey.put(keyOf(PageId.MilaVan), ACCOUNT);
            levelByKey.put(keyOf(PageId.CashStatement), ACCOUNT);
            levelByKey.put(keyOf(PageId.StockStatement), ACCOUNT);
            levelByKey.put(keyOf(PageId.AutoPortfolio), ACCOUNT);
            levelByKey.put(keyOf(PageId.AutoPortfolioDetail), ACCOUNT);
            levelByKey.put(keyOf(PageId.PendingTransaction), ACCOUNT);
            levelByKey.put(keyOf(PageId.CashTransfer), ACCOUNT);
            levelByKey.put(keyOf(PageId.StockTransfer), ACCOUNT);
            levelByKey.put(keyOf(PageId.EvnoTra), ACCOUNT);
            levelByKey.put(keyOf(PageId.EvnoTraDetails), ACCOUNT);
            levelByKey.put(keyOf(PageId.RightSubTicket), ACCOUNT);
        }
    }


    /** 以預設模式 (PageMode.None) 建立頁面項目。 */
    public static BaseRecord toEntry(PageId code) {
        // toEntry gives PageMode.None, so the entry is matched against the page's unmoded key.
        return new BaseRecord(code, PageMode.None);
    }

    // ── 匯出介面 ──────────────────────────────────────────────────
    public static ArrayList getExchangeCodes() {
        // Values are stored as Short, so callers must read them as Short, not Integer. Markets
        // other than HK and VN get an empty list.
        ArrayList list = new ArrayList<>();
        switch (state.marketType) {
            case HK:
                list.add((short) SecurityType.STOCK.code);
                list.add((short) SecurityType.SB.code);
                list.add((short) SecurityType.WARRANT.code);
                list.add((short) SecurityType.GEM.code);
                if (!isHkProAccount()) {
                    // Extra pairs are inserted from position 2 on, just after SB. Example:
                    // realtime plus SZ-realtime gives STOCK, SB, NB_RT, SSEA_RT, SZNB_RT,
                    // SZSEA_RT, WARRANT, GEM. Each realtime/delayed pair excludes the other, so at
                    // most four codes are added.
                    int index = 1;
                    if (isRealtime()) {
                        list.add(++index, (short) SecurityType.NB_RT.code);
                        list.add(++index, (short) SecurityType.SSEA_RT.code);
                    }
                    if (isDerivativesEnabled() && !isRealtime()) {
                        list.add(++index, (short) SecurityType.NB_DELAY.code);
                        list.add(++index, (short) SecurityType.SSEA_DELAY.code);
                    }
                    if (isSzRealtime()) {
                        list.add(++index, (short) SecurityType.SZNB_RT.code);
                        list.add(++index, (short) SecurityType.SZSEA_RT.code);
                    }
                    if (isSzEnabled() && !isSzRealtime()) {
                        list.add(++index, (short) SecurityType.SZNB_DELAY.code);
                        list.add(++index, (short) SecurityType.SZSEA_DELAY.code);
                    }
                }
                break;
            case VN:
                list.add((short) SecurityType.ALL.code);
                list.add((short) SecurityType.HOSE.code);
                list.add((short) SecurityType.HNX.code);
                list.add((short) SecurityType.UPCOM.code);
                break;
        }
        return list;
    }

    /**
     * Ordinal 1 gives the four base HK codes, and 2 and 3 share one north-bound set. Ordinals 4 to
     * 6 give the _DELAY codes for info-pro users when isHkDelayed is false, the codes without the
     * suffix when isHkDelayed is true, and nothing otherwise. Any other ordinal gives an empty
     * list.
     */
    public static ArrayList getCodesForCategory(MarketCode code) {
        ArrayList list = new ArrayList<>();
        switch (code.ordinal()) {
            case 1:
                list.add((short) SecurityType.STOCK.code);
                list.add((short) SecurityType.SB.code);
                list.add((short) SecurityType.WARRANT.code);
                list.add((short) SecurityType.GEM.code);
                break;
            case 2:
            case 3:
                if (!isHkProAccount()) {
                    if (isRealtime()) {
                        list.add((short) SecurityType.NB_RT.code);
                        list.add((short) SecurityType.SSEA_RT.code);
                    }
                    if (isDerivativesEnabled() && !isRealtime()) {
                        list.add((short) SecurityType.NB_DELAY.code);
                        list.add((short) SecurityType.SSEA_DELAY.code);
                    }
                    if (isSzRealtime()) {
                        list.add((short) SecurityType.SZNB_RT.code);
                        list.add((short) SecurityType.SZSEA_RT.code);
                    }
                    if (isSzEnabled() && !isSzRealtime()) {
                        list.add((short) SecurityType.SZNB_DELAY.code);
                        list.add((short) SecurityType.SZSEA_DELAY.code);
                    }
                }
                break;
            case 4:
            case 5:
            case 6:
                if (isHkInfoPro() && !isHkDelayed()) {
                    list.add((short) SecurityType.NYSE_DELAY.code);
                    list.add((short) SecurityType.AMEX_DELAY.code);
                    list.add((short) SecurityType.Nasdaq_DELAY.code);
                } else if (isHkDelayed()) {
                    list.add((short) SecurityType.NYSE.code);
                    list.add((short) SecurityType.AMEX.code);
                    list.add((short) SecurityType.Nasdaq.code);
                }
                break;
        }
        return list;
    }

    /**
     * Every HK list starts with the same four codes, and userLevel 2 returns after those four.
     * Otherwise, with a snapshot pack active, normalizeCode gets 5 instead of 2 and the two
     * futures codes are left out. VN always gets seven fixed codes.
     */
    public static ArrayList getIndexCodes() {
        ArrayList list = new ArrayList<>();
        switch (state.marketType) {
            case HK: {
                list.add("NBDQBAL");
                list.add(".SQUOTA.HS");
                list.add("NBSZDQBAL");
                list.add(".SQUOTA.HZ");
                if (state.userLevel == 2) return list;
                boolean syn = isSnapPackActive();
                list.add(AppHelper.normalizeCode(".HSI", MarketCode.None, syn ? 5 : 2));
                if (!syn) list.add("HSIc1");
                list.add(AppHelper.normalizeCode(".HSCE", MarketCode.None, syn ? 5 : 2));
                if (!syn) list.add("HCEIc1");
                list.add(AppHelper.normalizeCode(".HSTECH", MarketCode.None, syn ? 5 : 2));
                list.add("MAIN.HKG");
                list.add("WRT.HKG");
                break;
            }
            case VN:
                list.add("VNIDX");
                list.add("HNXIDX");
                list.add("UPCOMIDX");
                list.add("VN30IDX");
                list.add("HNX30IDX");
                list.add(".VN30c1");
                list.add(".VN30c2");
                break;
        }
        return list;
    }

    /**
     * A table with snapshotFlag 0 is always included. A positive flag needs an active snapshot
     * pack, and a negative flag needs none. Example: flags 0, 1 and -1 without a snapshot pack
     * give the first and third tables' markets.
     */
    public static ArrayList getWatchCodes() {
        ArrayList codes = new ArrayList<>();
        boolean syn = isSnapPackActive();
        for (Watchlist table : settings.infoSpreadTables) {
            if (table.snapshotFlag == 0 || (syn && table.snapshotFlag > 0) || (!syn && table.snapshotFlag < 0)) {
                codes.add(table.market);
            }
        }
        return codes;
    }

    /**
     * Ordinals without a case return an empty list. The result is a new list holding the same
     * BaseRecord objects, in source order. Example, VN, quarter layout, level None, not full
     * access: Quote, QuoteIndex, Watchlist and TopRank remain, while TLog, News^Half, IndexList
     * and StockHolding are dropped.
     */
    public static ArrayList getItemsFor(DisplayMode mode, MessageCategory level) {
        ArrayList filtered = new ArrayList<>();
        ArrayList source = null;
        switch (mode.ordinal()) {
            case 2:   source = fullItems; break;
            case 3:   source = defaultItems; break;
            case 4:   source = compactItems; break;
            case 5:   source = halfItems; break;
            case 6:   source = quarterItems; break;
            case 8:   source = phoneItems; break;
        }
        if (source != null) {
            for (ListIterator it = source.listIterator(); it.hasNext();) {
                BaseRecord item = (BaseRecord) it.next();
                // item.exchange and item.category are passed as the PageId and PageMode, so the
                // exact key built from them must be in allowedKeys.
                if (isAllowedAtLevel(item.exchange, item.category, level)) {
                    filtered.add(item);
                }
            }
        }
        return filtered;
    }

    // ── OTP 查詢 ──────────────────────────────────────────────────
    public static boolean requiresOtpOrPending(PageId code, PageMode mode) {
        // The None page returns false without a lookup. Otherwise the result is true only when the
        // exact key is in otpKeys, read under that list's lock. Example: after addCashTransferOtp,
        // CashTransfer with Futures mode is true, but CashTransfer with None mode is false.
        if (code == PageId.None) return false;
        String menuKey = formatKey(code,mode);
        boolean requiresOtp = false;
        if (!TextUtils.isEmpty(menuKey)) {
            synchronized (otpKeys)      { requiresOtp = otpKeys.contains(menuKey); }
        }
        return requiresOtp;
    }

    /**
     * The result equals formatKey(code, PageMode.None). This is the form used for pages listed
     * through toEntry.
     */
    public static String keyOf(PageId code) {
        return formatKey(code,PageMode.None);
    }

    public static String formatKey(PageId code, PageMode mode) {
        // Locale.US keeps the key text the same whatever the device locale, so keys built in
        // different places compare equal.
        return String.format(Locale.US, "WS-%s^%s", code.toString(), mode.toString());
    }

    /**
     * Notifies AllowPriraLorList only when the market was present. remove takes out the first
     * occurrence, and setGreyMarket never stores duplicates.
     */
    public final void removeGreyMarket(MarketCode market) {
        boolean notify = false;
        synchronized (greyMarketList) {
            if (greyMarketList.size() > 0 && greyMarketList.contains(market)) {
                greyMarketList.remove(market);
                notify = true;
            }
        }
        if (notify) notifyObservers(OrderField.AllowPriraLorList);
    }

    /**
     * markets must be non-null. A notification fires when the old list was non-empty or when any
     * value is added, so replacing [A] with [A] still notifies once. Replacing an empty list with
     * an empty list sends nothing.
     */
    public final void setAmendGreyMarket(ArrayList markets) {
        boolean notify = false;
        synchronized (amendGreyMarketList) {
            if (amendGreyMarketList.size() > 0) {
                amendGreyMarketList.clear();
                notify = true;
            }
            if (markets.size() > 0) {
                for (ListIterator it = markets.listIterator(); it.hasNext();) {
                    MarketCode market = (MarketCode) it.next();
                    if (market != MarketCode.None && !amendGreyMarketList.contains(market)) {
                        amendGreyMarketList.add(market);
                        notify = true;
                    }
                }
            }
        }
        if (notify) notifyObservers(OrderField.AllowAmendPriraLorList);
    }

    /**
     * Follows the same replace-and-notify steps as setAmendGreyMarket, but on greyMarketList, and
     * it announces AllowPriraLorList.
     */
    public final void setGreyMarket(ArrayList markets) {
        boolean notify = false;
        synchronized (greyMarketList) {
            if (greyMarketList.size() > 0) {
                greyMarketList.clear();
                notify = true;
            }
            if (markets.size() > 0) {
                for (ListIterator it = markets.listIterator(); it.hasNext();) {
                    MarketCode market = (MarketCode) it.next();
                    if (market != MarketCode.None && !greyMarketList.contains(market)) {
                        greyMarketList.add(market);
                        notify = true;
                    }
                }
            }
        }
        if (notify) notifyObservers(OrderField.AllowPriraLorList);
    }

    /**
     * Safe to repeat: the key is added and NeedOTPList sent only the first time. notifyChanges
     * clears the list again.
     */
    public final void addCashTransferOtp() {
        String menuKey = formatKey(PageId.CashTransfer, PageMode.Futures);
        boolean notify = false;
        synchronized (otpKeys) {
            if (!otpKeys.contains(menuKey)) {
                otpKeys.add(menuKey);
                notify = true;
            }
        }
        if (notify) {
            notifyObservers(OrderField.NeedOTPList);
        }
    }

    // ── 靜態建構 ──────────────────────────────────────────────────────────────
    public static synchronized FeatureConfig getInstance() {
        // The lock is on the class, so concurrent first calls build only one instance. Building
        // that instance also sets the static state and settings that the static queries rely on.
        if (instance == null) instance = new FeatureConfig();
        return instance;
    }
    // ── 多語系 & 主題 ─────────────────────────────────────────────
    public final ArrayList<Language> getLanguages() {
        // Built from isHkMarket as captured at construction: HK offers three languages, and every
        // other market offers six with Vietnam first.
        ArrayList<Language> languages = new ArrayList<>();
        if (isHkMarket) {
            languages.add(Language.English);
            languages.add(Language.TraditionalChinese);
            languages.add(Language.SimplifiedChinese);
        } else {
            languages.add(Language.Vietnam);
            languages.add(Language.English);
            languages.add(Language.TraditionalChinese);
            languages.add(Language.SimplifiedChinese);
            languages.add(Language.Japanese);
            languages.add(Language.Korean);
        }
        return languages;
    }

    public final ArrayList<ThemeColor> getThemeColors() {
        ArrayList<ThemeColor> colors = new ArrayList<>();
        // Dark mode picks its first colour by broker ordinal (13 gives Gold, 15 gives Green,
        // anything else gives White), then adds Black. AFEDEMO adds Gold and Green after that.
        // Light mode orders Black and White by market.
        BrokerCode tb = settings.brokerCode;
        if (isDarkTheme) {
            switch (tb.ordinal()) {
                case 13: colors.add(ThemeColor.Gold); break;
                case 15: colors.add(ThemeColor.Green); break;
                default: colors.add(ThemeColor.White); break;
            }
            colors.add(ThemeColor.Black);
            if (tb == BrokerCode.AFEDEMO) {
                colors.add(ThemeColor.Gold);
                colors.add(ThemeColor.Green);
            }
        } else if (isVnMarket) {
            colors.add(ThemeColor.Black);
            colors.add(ThemeColor.White);
        } else {
            colors.add(ThemeColor.White);
            colors.add(ThemeColor.Black);
        }
        return colors;
    }

}
