/*
 * Reads app settings from Android string resources, the package info and several byte-array config
 * payloads, and writes the parsed values into shared singletons: AppSettings, MarketState,
 * UrlBuilder and the login helper's FeatureConfig. Most loaders fall back to a bundled raw
 * resource when passed null, clear their part of the shared state, parse, copy the fields across,
 * and notify observers only when a derived flag actually changes. loadMainConfig reads deviceType
 * and brokerCode, and loadStockList reads loginMode through stripSuffix; applyResources writes all
 * three, so running it first gives the loaders those values. Each loader returns true only when
 * parsing succeeded, the parser reported enabled, and its key host or list is non-empty.
 */
package app.config2;

import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.config.AdvertisementParser;
import app.config.AppConfigParser;
import app.config.ConfigParser;
import app.config.GroupListParser;
import app.config.NewsConfigHandler;
import app.config.RankListParser;
import app.lang.Language;
import app.message2.ImageInfo;
import app.message2.MarketData;
import app.message2.Symbol;
import app.model.Reminder;
import app.model.Schedule;
import app.model2.BrokerCode;
import app.model2.ConnectionState;
import app.model2.CountryCode;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.quote3.Watchlist;
import app.res.BaseApplication;
import app.res.DrawableRes;
import app.res.R;
import app.res.ResourceIds;
import app.trade.FeatureConfig;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.util.AppHelper;
import app.util2.DataUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Static-only holder. Every field below is captured once, when the class is initialised.
 */
public final class ConfigLoader {

    public static boolean loaded;

    /**
     * The cast runs at class initialisation, so appContext must already hold a BaseApplication by
     * then, or a ClassCastException is thrown. Its loginHelper is the FeatureConfig whose flags
     * the loaders toggle and notify.
     */
    public static final BaseApplication appConfig = (BaseApplication) BaseApplication.appContext;

    public static final AppSettings marketConfig = AppSettings.getInstance();

    public static final MarketState marketData = MarketState.getInstance();

    public static final MarketDataStore sessionData = MarketDataStore.getInstance();

    public static final ProfileManager serverConfig = ProfileManager.getInstance();

    /**
     * Receives every host, port, URL and URL cache the loaders parse. loadMainConfig resets it as
     * a whole, while the stock-options and futures loaders clear only their own fields.
     */
    public static final UrlBuilder urlConfig = UrlBuilder.getInstance();

    public static final TickSizeTable defaultSettings = TickSizeTable.getInstance();

    // Touching the class runs the static captures above.
    public static void init() {
    }

    //region Asset resources

    public static byte[] readRawResource(final int resId) {

        // Callers treat a null or empty result as no data and return false without touching state.
        return DataUtils.readRawResource(appConfig, resId);
            // 取「R」文件夹资源文件

    }

    //endregion


    //region Android resources

    public static void applyResources(Resources resValues, PackageInfo pkgInfo) {

        final AppSettings config = marketConfig;

        if (resValues != null) {

            int num;
            String str;

            // Unlike the other lookups, this one lowercases with the default locale. The mapping
            // is info to 2, trade to 3, hksmn to 4, and anything else to 1; for example "Trade"
            // becomes "trade" and then 3.
            str = resValues.getString(R.string.app_mode); str = str.toLowerCase();

            switch (str) {

                case "info":
                    num = 2; break;

                case "trade":
                    num = 3; break;

                case "hksmn":
                    num = 4; break;

                default: num = 1; break;

            }

            config.tradeMode = num;

            // app_version fills channelCode, not appVersion, which is built from the package info
            // further down.
            str = resValues.getString(R.string.app_version);
            config.channelCode = str;

            str = resValues.getString(R.string.app_backend);

            // "phone" in any case gives deviceType 3, and anything else gives 2. loadMainConfig
            // later clears the VN secure host for the HSC broker when deviceType is 2.
            if (str.toUpperCase(Locale.US).equals("PHONE"))
                num = 3;
            else
                num = 2;

            config.deviceType = num;

            // 1 is the default loginMode when the package is not TCAPP.
            num = 1;

            str = resValues.getString(R.string.app_package); str = str.toUpperCase(Locale.US);
            // loginMode 2 (the TCAPP package) is what makes stripSuffix cut names at "(".
            if (str.equals("TCAPP")) num = 2;

            config.loginMode = num;

            // brokerId is always stored, but it becomes the current broker only for the VN market
            // and only when non-empty. toEnum is given a null default, so an id that matches no
            // BrokerCode leaves brokerCode null.
            str = resValues.getString(R.string.bkr_id);

            config.brokerId = str;

            if (config.marketType == CountryCode.VN && !TextUtils.isEmpty(str)) {

                marketData.currBrokerID = config.brokerId;

                marketData.brokerCode = (BrokerCode) DataUtils.toEnum(BrokerCode.class, marketData.currBrokerID, null);

            }

            str = resValues.getString(R.string.bkr_id2);

            // For HK the current broker comes from bkr_id2 instead of bkr_id. It also marks the
            // broker list as Connected and sets brokerSet, so nothing more is needed to pick a
            // broker.
            if (config.marketType == CountryCode.HK && !TextUtils.isEmpty(str)) {

                marketData.currBrokerID = str;

                marketData.brokerCode = (BrokerCode) DataUtils.toEnum(BrokerCode.class, marketData.currBrokerID, null);

                marketData.brokerListStatus = ConnectionState.Connected;

                config.brokerSet = true;

            }

            str = resValues.getString(R.string.bkr_id3);

            // The optional brokers A and B are HK-only. loadFuturesConfig and loadStockOptsConfig
            // may later overwrite them with the parser's siteId.
            if (config.marketType == CountryCode.HK && !TextUtils.isEmpty(str)) {

                marketData.optionalBrokerA = str;

            }

            str = resValues.getString(R.string.bkr_id4);

            if (config.marketType == CountryCode.HK && !TextUtils.isEmpty(str)) {

                marketData.optionalBrokerB = str;

            }

            str = resValues.getString(R.string.uaf_host0);

            // Each host is overwritten only by a non-empty resource, so an empty string keeps
            // whatever UrlBuilder already holds.
            if (!TextUtils.isEmpty(str)) urlConfig.primaryHost = str;

            str = resValues.getString(R.string.uaf_host1);

            if (!TextUtils.isEmpty(str)) urlConfig.secondaryHost = str;

            str = resValues.getString(R.string.uaf_host2);

            if (!TextUtils.isEmpty(str)) urlConfig.siteHostA = str;

            str = resValues.getString(R.string.uaf_host3);

            if (!TextUtils.isEmpty(str)) urlConfig.siteHostB = str;

            // uaf_site is the main and mapping site (the only writer of mainHost/mappingHost)
            str = resValues.getString(R.string.uaf_site);

            if (!TextUtils.isEmpty(str)) urlConfig.mainHost = urlConfig.mappingHost = str;

            str = resValues.getString(R.string.uaf_site2);

            if (!TextUtils.isEmpty(str)) urlConfig.defaultHost = str;

            str = resValues.getString(R.string.uaf_site3);

            if (!TextUtils.isEmpty(str)) urlConfig.fallbackHost = str;

            str = resValues.getString(R.string.uaf_site4);

            if (!TextUtils.isEmpty(str)) urlConfig.authHost = str;

            str = resValues.getString(R.string.uaf_site5);

            if (!TextUtils.isEmpty(str)) urlConfig.langHost = str;

        }

        if (pkgInfo != null) {

            int sdkVersion = Build.VERSION.SDK_INT;

            // getLongVersionCode exists from API 28 (P), while versionCode serves older devices.
            // The cast keeps only the low 32 bits. For example, versionName "1.2.3" with code 45
            // gives appVersion "1.2.3(45)".
            int verCode = (int)(sdkVersion >= Build.VERSION_CODES.P ? pkgInfo.getLongVersionCode() : pkgInfo.versionCode);
                // 应用版本号

            String verName = pkgInfo.versionName;
                // 应用版本名称

            config.appVersion = String.format(Locale.US, "%s(%s)", verName, verCode);

            config.packageName = pkgInfo.packageName;

            // the app's own storage (broker list cache, user configs and layouts, shared image)
            config.dataPath = pkgInfo.applicationInfo.dataDir + "/";

        }

    }

    //endregion


    //region App template and extra

    public static boolean applyTemplate(String tmplData) {

        // raw is filled only on the fallback path.
        byte[] raw = null;

        // When the TextUtils.isEmpty test holds for the passed text, the bundled def_template resource is read
        // instead. defaultTemplate is never left null, and the result is true only when the stored
        // text is non-empty.
        if (TextUtils.isEmpty(tmplData)) {

            raw = readRawResource(ResourceIds.def_template);

            if (raw != null && raw.length > 0)
                tmplData = DataUtils.bytesToString(raw, 0, 0);
            else
                tmplData = null;

        }

        if (tmplData == null) tmplData = "";

        marketData.defaultTemplate = tmplData;

        return (tmplData.length() > 0);

    }

    //endregion


    //region App configs

    public static boolean loadMainConfig(byte[] cfgData) {

        // Unlike the other loaders, there is no bundled fallback here. Null or empty data returns
        // false before any state is touched.
        if (cfgData == null || cfgData.length < 1) {

            return false;

        }

        final UrlBuilder config = urlConfig;

        // reset runs before the parse result is known, so a failed parse still leaves the builder
        // in its reset state.
        config.reset();

        FeatureConfig loginState = appConfig.loginHelper;

        // The reset-password flag is forced off with a notification here. It is switched back on
        // at the check against webHost below, so on a reload observers may see an off and then an
        // on notification.
        if (loginState.settingsDirty) {

            loginState.settingsDirty = false;

            loginState.notifyObservers(OrderField.IsAllowResetTradePWD);

        }

        final MarketState marketState = marketData;

        // 8 stays as the offset when parsing fails. On success it is replaced by the parsed
        // timeZoneOffset2.
        marketState.timeZoneOffset = 8;

        final AppSettings settings = marketConfig;

        ConfigParser parser = new ConfigParser();

        // Both the parse result and the parser's enabled flag must hold; otherwise nothing below
        // is copied and false is returned.
        boolean success = (parser.parse(cfgData) && parser.enabled);

        if (success) {

            marketState.ccogEnabled = parser.enableCCOGInfo;

            config.mobileHost = parser.ccogInfoDomain;

            config.mobilePort = parser.ccogInfoPort;

            config.lookupUrl = parser.eServiceUrl;

            config.newsUrl = parser.openAccUrl;

            config.chartUrl = parser.regSoftTokenUrl;

            config.tickerUrl = parser.reportAProblem;

            marketState.infoPriraLorSuffix = parser.infoPriraLorSuffix;

            // Client groups

            ArrayList<String> groupDemos = parser.infoPriraLorDemoCodes, groups = marketState.clientGroups;

            // The list is rebuilt under its own lock so readers never see it half-filled. Empty
            // and duplicate codes are dropped; for example ["A", "", "A", "B"] becomes ["A", "B"].
            synchronized (groups) {

                if (groups.size() > 0) groups.clear();

                if (groupDemos != null && groupDemos.size() > 0) {

                    for (String num : groupDemos) {

                        if (!TextUtils.isEmpty(num) && !groups.contains(num))
                            groups.add(num);

                    }

                }

            }

            if (settings.marketType == CountryCode.VN) {

                // 更新 IsAllowFutures 參數

                config.secureHost = parser.g2ffDomain;

                config.securePort = parser.g2ffPort;

                // && binds tighter than ||, so ACBS always loses the secure host, while HSC loses
                // it only when deviceType is 2.
                if (marketState.brokerCode == BrokerCode.ACBS
                        || marketState.brokerCode == BrokerCode.HSC && settings.deviceType == 2)
                    config.secureHost = "";

                boolean flag = !TextUtils.isEmpty(config.secureHost) && config.securePort > 0;

                // allowFutures is derived as futuresPending && futuresSynced. It is rechecked only
                // when futuresPending changes, and observers hear of it only when the combined
                // value flips. loadFuturesConfig keeps the same rule.
                if (loginState.futuresPending != flag) {

                    loginState.futuresPending = flag;

                    flag = (loginState.futuresPending && loginState.futuresSynced);

                    if (loginState.allowFutures != flag) {

                        loginState.allowFutures = flag;

                        loginState.notifyObservers(OrderField.IsAllowFutures);

                    }

                }

            }

            config.quoteHost = fixUrlScheme(parser.login);

            if (settings.marketType == CountryCode.HK) {
                // For HK, loginHost is rebuilt from the quote host's scheme and host with the
                // fixed path /m. Any port, path or query of the quote host is dropped.
                Uri offlineURi = Uri.parse(config.quoteHost);
                config.loginHost = String.format(Locale.US, "%s://%s/m",
                                offlineURi.getScheme(), offlineURi.getHost());
            }

            config.alertHost = fixUrlScheme(parser.reqG2);

            config.streamHost = fixUrlScheme(parser.loginG2Stream);

            fixUrlScheme(parser.reqG3b);

            fixUrlScheme(parser.reqG3bAutoPortfolio);

            fixUrlScheme(parser.reqG3bMonthlyReport);

            config.webHost = fixUrlScheme(parser.resetPassword);

            config.apiHost = fixUrlScheme(parser.advertisementUrl);

            // 更新 IsAllowResetTradePWD 參數

            if (loginState.settingsDirty != !TextUtils.isEmpty(config.webHost)) {

                loginState.settingsDirty = !TextUtils.isEmpty(config.webHost);

                loginState.notifyObservers(OrderField.IsAllowResetTradePWD);

            }

            marketState.timeZoneOffset = parser.timeZoneOffset2;

            // 更新 IsEnableTLOBuyOrder 參數

            if (loginState.amendPriraLorChanged != parser.enableTloBuyOrder) {

                loginState.amendPriraLorChanged = parser.enableTloBuyOrder;

                loginState.notifyObservers(OrderField.IsEnableTLOBuyOrder);

            }

            // 更新 IsEnableBKOBuyOrder 參數

            if (loginState.greyMarketChanged != parser.enableBkoBuyOrder) {

                loginState.greyMarketChanged = parser.enableBkoBuyOrder;

                loginState.notifyObservers(OrderField.IsEnableBKOBuyOrder);

            }

            // The SI_G2Trade group's version mirrors the time-zone offset. Its TimeZone listeners
            // fire only when the offset differs from the stored one.
            MarketData stock = marketState.findStockGroup("SI_G2Trade");

            // 時區更改，通知更新

            if (stock != null && stock.version != marketState.timeZoneOffset) {

                stock.version = marketState.timeZoneOffset;

                stock.notifyChanged(OrderField.TimeZone);

            }

            if (!TextUtils.isEmpty(parser.infoLoginSuffix)) {

                String sfx = parser.infoLoginSuffix;

                // One leading "@" is removed; for example "@abc" is stored as "abc". An empty
                // parsed suffix leaves the previous value in place.
                marketState.infoLoginSuffix = sfx.startsWith("@") ? sfx.substring(1) : sfx;

            }

            // When allowAmendQty is false or the parser has no list, HNXIDX and UPCOMIDX are the
            // defaults. Only the three codes in stockIds are updated, so with the defaults VNIDX
            // gets false and the other two get true; codes outside those three in indexIds have no
            // effect.
            ArrayList<String> indexIds = (parser.allowAmendQty ? parser.indexIds : null), stockIds = new ArrayList<>();

            if (indexIds == null) {

                indexIds = new ArrayList<>(); indexIds.add("HNXIDX"); indexIds.add("UPCOMIDX");

            }

            stockIds.add("VNIDX"); stockIds.add("HNXIDX"); stockIds.add("UPCOMIDX");

            for (String code : stockIds) {

                stock = marketState.findStockGroup(code);

                if (stock != null) {

                    boolean bit = indexIds.contains(code);

                    if (stock.amendQtyAllowed != bit) {

                        stock.amendQtyAllowed = bit;

                        stock.notifyChanged(OrderField.IsAllowAmendQty);

                    }

                }

            }

            // Negative wait time falls back to 60

            int waitTime = parser.syncOrderBookWaitTime;

            if (waitTime < 0) waitTime = 60;

            // Listeners hear of a change only when the interval changes.
            if (marketState.syncOBInterval != waitTime) {

                marketState.syncOBInterval = waitTime;

                marketState.notifyChanged(OrderField.SyncOBWaitTime);

            }

            // 加載 urls 配置

            config.newsCache.copyFrom(parser.disclaimer);

            config.chartCache.copyFrom(parser.contact);

            config.marketCache.copyFrom(parser.otpByPassTC);

            config.tickerCache.copyFrom(parser.periodInfo);

            // The state above is already written even when this check turns success to false.
            // Callers therefore get false with partially updated hosts when the quote, alert or
            // stream host is empty.
            success &= (!TextUtils.isEmpty(config.quoteHost) && !TextUtils.isEmpty(config.alertHost) && !TextUtils.isEmpty(config.streamHost));

        }

        return success;

    }

    public static boolean loadStockOptsConfig(byte[] cfgData) {

        // Only null triggers the bundled resource. A non-null empty array is not replaced and
        // returns false.
        if (cfgData == null) cfgData = readRawResource(ResourceIds.config_stockopts_srv);

        if (cfgData == null || cfgData.length < 1) {

            return false;

        }

        final UrlBuilder config = urlConfig;

        // These fields are cleared before parsing, so a failed parse leaves no stale proxy host;
        // port 443 is the default.
        config.proxyHost = "";

        config.proxyPort = 443;

        config.marketUrl = null;

        config.alertCache.clear();

        config.searchCache.clear();

        FeatureConfig loginState = appConfig.loginHelper;

        final MarketState marketState = marketData;

        final AppSettings settings = marketConfig;

        AppConfigParser parser = new AppConfigParser();

        boolean success = (parser.parse(cfgData) && parser.enabled);

        if (success) {

            config.alertCache.copyFrom(parser.disclaimerUrls);

            config.searchCache.copyFrom(parser.contactUrls);

            config.marketUrl = parser.regSoftTokenUrl;

            // variant 3 selects the UAT domain and port pair; any other value selects the normal
            // pair.
            boolean isUAT = (settings.variant == 3);

            String host = isUAT ? parser.wsDomainUat : parser.wsDomain;

            int port = isUAT ? parser.wsPortUat : parser.wsPort;

            config.proxyHost = host;

            config.proxyPort = port;

            // A non-empty siteId replaces optional broker B, which applyResources may have set
            // from bkr_id4.
            if (!TextUtils.isEmpty(parser.siteId)) marketState.optionalBrokerB = parser.siteId;

            boolean valid = (!TextUtils.isEmpty(config.proxyHost) && config.proxyPort > 0);

            // The rule matches the futures flag: otpDirty becomes marketOpenFlag && ready. It is
            // rechecked only when marketOpenFlag changes, and IsAllowStockOpts fires only when
            // otpDirty flips.
            if (loginState.marketOpenFlag != valid) {

                loginState.marketOpenFlag = valid;

                valid = (loginState.marketOpenFlag && loginState.ready);

                if (loginState.otpDirty != valid) {

                    loginState.otpDirty = valid;

                    loginState.notifyObservers(OrderField.IsAllowStockOpts);

                }

            }

            success &= (!TextUtils.isEmpty(config.proxyHost));

        }

        return success;

    }

    public static boolean loadIcConfig(byte[] cfgData) {

        if (cfgData == null) cfgData = readRawResource(ResourceIds.icconfig);

        if (cfgData == null || cfgData.length < 1) {

            return false;

        }

        GroupListParser parser = new GroupListParser();

        boolean success = (parser.parse(cfgData) && parser.enabled);

        final MarketState marketState = marketData;

        // Both collections are cleared before success is checked, so a failed parse leaves them
        // empty instead of keeping the previous data.
        ArrayList olds = marketState.stockOptsCfgs;

        synchronized (olds) { olds.clear(); }

        HashMap srcData = marketState.productsByType;

        synchronized (srcData) { srcData.clear(); }

        if (success) {
            // addStockProduct is called once per parsed index entry and refills productsByType
            // after the clear above.
            marketState.icVersion = parser.defaultRic;
            marketState.setStockOptsCfgs(parser.groups);
            for (Schedule stock : parser.indexes)
                marketState.addStockProduct(stock);
        }

        return success;

    }

    public static boolean loadNewsConfig(byte[] cfgData) {

        if (cfgData == null) cfgData = readRawResource(ResourceIds.config_info_news);

        if (cfgData == null || cfgData.length < 1) {

            return false;

        }

        NewsConfigHandler parser = new NewsConfigHandler();

        boolean success = (parser.parse(cfgData) && parser.enabled);

        if (success) {

            final MarketState marketState = marketData;

            ArrayList<Watchlist> newGroups = parser.groups, olds = marketState.infoSpreadTables;

            boolean flag = false;

            // flag becomes true if the old list had entries or any group was added. Reloading
            // identical groups therefore still notifies NewsGroupCfgs; null groups and groups
            // equal to one already added are skipped.
            synchronized (olds) {

                if (olds.size() > 0) {

                    olds.clear(); flag = true;

                }

                if (newGroups != null && newGroups.size() > 0) {

                    for (Watchlist obj : newGroups) {

                        if (obj != null && !olds.contains(obj)) {

                            olds.add(obj); flag = true;

                        }

                    }

                }

            }

            if (flag) marketState.notifyChanged(OrderField.NewsGroupCfgs);

            // putQuoteMap runs outside the list lock and on every successful parse, whether or not
            // the groups changed.
            marketState.putQuoteMap(parser.sourceNames);

        }

        return success;

    }

    public static boolean loadAdvertisements(byte[] cfgData) {

        if (cfgData == null) cfgData = readRawResource(ResourceIds.advertisement);

        if (cfgData == null || cfgData.length < 1) {

            return false;

        }

        AdvertisementParser parser = new AdvertisementParser();

        boolean success = (parser.parse(cfgData) && parser.enabled);

        if (success) {

            int num, resId;

            // Backgrounds cycle by position: index 0 gets bg_adv_001, 1 gets 002, 2 gets 003, 3
            // gets 001 again. Five ads thus get 001, 002, 003, 001, 002. num is always 1 to 3, so
            // the default branch keeps 0 only in theory.
            for (int ii = 0; ii < parser.advertisements.size(); ii++) {

                num = (ii % 3) + 1;

                resId = 0;

                switch (num) {

                    case 1:
                        resId = DrawableRes.bg_adv_001; break;

                    case 2:
                        resId = DrawableRes.bg_adv_002; break;

                    case 3:
                        resId = DrawableRes.bg_adv_003; break;

                    default: break;

                }

                ImageInfo ad = parser.advertisements.get(ii);

                ad.imageResId = resId;

            }

            final MarketState marketState = marketData;

            ArrayList<ImageInfo> newAds = parser.advertisements, olds = marketState.extraItems;

            boolean flag = false;

            synchronized (olds) {

                if (olds.size() > 0) {

                    olds.clear(); flag = true;

                }

                if (newAds != null && newAds.size() > 0) {

                    int pos;

                    for (ImageInfo ad : newAds) {

                        if (ad != null && !TextUtils.isEmpty(ad.key)) {

                            // olds was emptied just above, so a match here can only be an earlier
                            // ad from the same batch that is equal by equals. That ad is updated
                            // in place instead of added twice. Ads with a null or empty key are
                            // skipped.
                            pos = olds.indexOf(ad);

                            if (pos > -1 && pos < olds.size())
                                olds.get(pos).update(ad);
                            else {

                                olds.add(ad); flag = true;

                            }

                        }

                    }

                }

            }

            if (flag) marketState.notifyChanged(OrderField.Advertisements);

        }

        return success;

    }

    public static boolean loadTradeInfoConfig(byte[] cfgData) {

        if (cfgData == null) cfgData = readRawResource(ResourceIds.config_info_tr);

        if (cfgData == null || cfgData.length < 1) {

            return false;

        }

        RankListParser parser = new RankListParser();

        boolean success = (parser.parse(cfgData) && parser.enabled);

        if (success) {

            final MarketState marketState = marketData;

            // Unlike loadIcConfig, the product map is cleared only after a successful parse, so a
            // failed load keeps the previous entries.
            HashMap srcData = marketState.productsByCode;

            synchronized (srcData) {

                if (srcData.size() > 0) srcData.clear();

            }

            // The ranks list is cast unchecked to Reminder entries; each one is added through
            // addProductByCode.
            for (Reminder stock : (ArrayList<Reminder>) parser.ranks)
                marketState.addProductByCode(stock);

        }

        return success;

    }

    public static boolean loadStockList(String stockData) {

        // Resolved up front because it is used both to read the cached list and to write a newly
        // passed one.
        final String filePath = android.support.v4.media.ValueUtils.normalizePath(marketConfig.stockListPath);

        String[] ary = null;

        boolean proxy = false;

        if (!TextUtils.isEmpty(stockData)) {

            // Splitting non-empty text always yields at least one element, so passed text is
            // always used as the source and the file is not read. Both LF and CRLF line ends are
            // accepted.
            ary = stockData.split("\\r?\\n");

            if (ary != null && ary.length > 0) {

                proxy = true;

            }

        }

        // 加载本地文件

        if (!proxy) {

            // With no passed text, the cached file is read as UTF-8 lines. If an IOException stops
            // the read partway, okay stays false and the partial lines are discarded; a missing or
            // unreadable file gives an empty array and a false result.
            final Charset fileCode = Charset.forName("UTF-8");

            ArrayList<String> recs = new ArrayList<>();

            if (filePath != null && filePath.length() > 0) {

                File file = new File(filePath);

                if (file.exists() && file.canRead()) {

                    boolean okay = false;

                    FileInputStream stream = null;

                    try {

                        stream = new FileInputStream(file);

                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream, fileCode));

                        String line;

                        while ((line = reader.readLine()) != null) recs.add(line);

                        okay = true;

                    } catch (IOException e) {

                        e.printStackTrace();

                    } finally {

                        if (stream != null) {

                            try {
                                stream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }

                    }

                    if (!okay) recs.clear();

                }

            }

            ary = recs.toArray(new String[recs.size()]);

        }

        // 解析记录内容

        if (ary != null && ary.length > 0) {

            ArrayList<Symbol> recs = new ArrayList<>();

            for (String line : ary) {

                // split drops trailing empty strings, so a line such as "A,HK,1,,," gives only
                // three columns and is skipped by the length check below.
                String[] cols = line.split(",");  // Split by ","
                if (cols.length <= 5) continue;  // 1: code, 2: exchange, 3: sym, 4: usSym, 5: hkSym, 6: cnSym
                if (TextUtils.isEmpty(cols[0])) continue;

                // Empty or unrecognised exchange text keeps MarketCode.None; "HK" maps to Local.
                MarketCode exCode = MarketCode.None;

                if (!TextUtils.isEmpty(cols[1])) {

                    if (cols[1].equals("HK"))
                        exCode = MarketCode.Local;
                    else if (cols[1].equals("SS"))
                        exCode = MarketCode.SSE;
                    else if (cols[1].equals("SZ"))
                        exCode = MarketCode.SZSE;
                    else if (cols[1].equals("NASDAQ"))
                        exCode = MarketCode.Nasdaq;
                    else if (cols[1].equals("NYSE"))
                        exCode = MarketCode.NYSE;
                    else if (cols[1].equals("AMEX"))
                        exCode = MarketCode.AMEX;

                }

                String key = AppHelper.normalizeCode(cols[0], exCode, 4), value = null;

                Symbol stock = new Symbol(key);

                stock.status = exCode;

                // cols[2] is converted with 1 as the value passed to toShortOr for the fallback.
                stock.code = DataUtils.toShortOr(cols[2], (short)1);

                // Each name goes through stripSuffix, so under loginMode 2 a bracketed tail is
                // cut. A name left empty is not set for that language.
                if (!TextUtils.isEmpty(value = stripSuffix(cols[3])))
                    stock.setLongName(Language.English, value);

                if (!TextUtils.isEmpty(value = stripSuffix(cols[4])))
                    stock.setLongName(Language.TraditionalChinese, value);

                if (!TextUtils.isEmpty(value = stripSuffix(cols[5])))
                    stock.setLongName(Language.SimplifiedChinese, value);

                recs.add(stock);

            }

            // The shared list is replaced only when at least one line parsed. Otherwise the
            // previous indexInfos stays and false is returned; only passed-in text is written
            // back, never text read from the file.
            if (recs.size() > 0) {

                final MarketState marketState = marketData;

                ArrayList<Symbol> olds = marketState.indexInfos;

                synchronized (olds) { if (olds.size() > 0) olds.clear();

                    if (recs.size() > 0) olds.addAll(recs);

                }

                // Save the passed-in list for later loads
                if (proxy) DataUtils.writeStringToFile(filePath, stockData);

                return true;

            }

        }

        return false;

    }

    //endregion


    //region App configs 2

    public static boolean loadFuturesConfig(byte[] cfgData) {

        // Only null triggers the bundled futures resource. A non-null empty array returns false.
        if (cfgData == null) {

            cfgData = readRawResource(ResourceIds.config_futures_srv);

        }

        if (cfgData == null || cfgData.length < 1) return false;

        boolean success;

        final UrlBuilder config = urlConfig;

        // secureHost and securePort are also written by loadMainConfig for VN, so whichever of the
        // two loaders runs later decides the values.
        config.secureHost = "";

        config.securePort = 443;

        config.searchUrl = null;

        config.stockUrl = null;

        config.symbolUrl = null;

        config.profileCache.clear();

        config.stockCache.clear();

        AppConfigParser parser = new AppConfigParser();

        success = (parser.parse(cfgData) && parser.enabled);

        if (success) {

            config.profileCache.copyFrom(parser.disclaimerUrls);

            config.stockCache.copyFrom(parser.contactUrls);

            config.searchUrl = parser.eServiceUrl;

            config.stockUrl = parser.openAccUrl;

            config.symbolUrl = parser.regSoftTokenUrl;

            // variant 3 selects the UAT pair, as in loadStockOptsConfig.
            boolean isUAT = (marketConfig.variant == 3);

            String host = isUAT ? parser.wsDomainUat : parser.wsDomain;

            int port = isUAT ? parser.wsPortUat : parser.wsPort;

            config.secureHost = host;

            config.securePort = port;

            // A non-empty siteId replaces optional broker A, which applyResources may have set
            // from bkr_id3.
            if (!TextUtils.isEmpty(parser.siteId)) marketData.optionalBrokerA = parser.siteId;

            FeatureConfig loginState = appConfig.loginHelper;

            boolean valid = (!TextUtils.isEmpty(config.secureHost) && config.securePort > 0);

            if (loginState.futuresPending != valid) {

                loginState.futuresPending = valid;

                valid = (loginState.futuresPending && loginState.futuresSynced);

                if (loginState.allowFutures != valid) {

                    loginState.allowFutures = valid;

                    loginState.notifyObservers(OrderField.IsAllowFutures);

                }

            }

            // success also requires a non-empty host; the flags above are already updated either
            // way.
            success &= (!TextUtils.isEmpty(config.secureHost));

        }

        return success;

    }

    //endregion


    //region Utilities

    public static String stripSuffix(String value) {

        // Only when loginMode is 2, the text is cut at the first "(" and any space before it is
        // kept. For example "ABC Ltd (HK)" becomes "ABC Ltd ".
        if (marketConfig.loginMode == 2 && !TextUtils.isEmpty(value)) {

            int pos = value.indexOf("(");

            if (pos > -1) value = value.substring(0, pos);

        }

        return value;

    }

    /**
     * Only a leading "null" is replaced; for example "nulls" followed by the rest becomes "https"
     * followed by the same rest. A null argument, or text with any other start, is returned
     * unchanged.
     */
    public static String fixUrlScheme(String url) {

        return (url != null && url.startsWith("null")) ?
                String.format(Locale.US, "http%s", url.substring(4)) : url;
            // leading "null" => "http"
    }

    //endregion

}
