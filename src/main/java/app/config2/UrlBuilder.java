/*
 * Builds the HTTP request URLs the app needs for server configuration, logon, news, charts, stock
 * lookup, mapping files and account pages, using host strings held on one shared instance. Host
 * and URL fields are public and start null; each builder reads one of them (mostly mainHost,
 * mappingHost or the site host picked by siteType) and checks it together with its required
 * inputs. When anything required is missing, the builder returns an empty string rather than a
 * partial URL. Platform code, site type, language, broker id and info session id come from the
 * AppSettings and MarketState singletons, which are captured when the class loads.
 * clearTradeProfile and reset null out groups of fields, so buildAccountUrl, which reads webHost,
 * returns an empty string after either call until webHost is set again.
 */
package app.config2;

import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import java.util.Date;
import java.util.Locale;

import app.lang.Language;
import app.localization.LocalizedStrings;
import app.model2.BrokerCode;
import app.model2.CountryCode;
import app.model2.NewsSource;
import app.res.BaseApplication;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.trade.FeatureConfig;
import app.util2.DataUtils;

public final class UrlBuilder {
    /**
     * Holds the one shared instance that getInstance creates on first use; because the host fields
     * belong to the instance, every caller that goes through getInstance reads and writes the same
     * hosts.
     */
    public static UrlBuilder instance;
    public static boolean useLocalProfiles;
    public static boolean localOverride;
    /**
     * These three are read once when the class initialises, so UrlBuilder must not be loaded
     * before BaseApplication.appContext is set, or appConfig stays null for the life of the
     * process.
     */
    public static final BaseApplication appConfig = (BaseApplication) BaseApplication.appContext;
    public static final AppSettings session = AppSettings.getInstance();
    public static final MarketState preferences = MarketState.getInstance();
    /**
     * These caches hold per-language text; buildCachedNewsUrl and buildCachedChartUrl look up
     * newsCache and chartCache by the session language, and reset clears four of them.
     */
    public final LocalizedStrings quoteCache = new LocalizedStrings();
    public final LocalizedStrings newsCache = new LocalizedStrings();
    public final LocalizedStrings chartCache = new LocalizedStrings();
    public final LocalizedStrings marketCache = new LocalizedStrings();
    public final LocalizedStrings tickerCache = new LocalizedStrings();
    public final LocalizedStrings profileCache = new LocalizedStrings();
    public final LocalizedStrings stockCache = new LocalizedStrings();
    public final LocalizedStrings alertCache = new LocalizedStrings();
    public final LocalizedStrings searchCache = new LocalizedStrings();
    /**
     * Every host and URL field below starts null, and the builders treat null or empty as not
     * configured.
     */
    public String host = null;
    /**
     * Every port field defaults to 443, and clearTradeProfile and reset put the ports they touch
     * back to 443.
     */
    public int port = 443;
    public String mappingHost = null;
    public String mainHost = null;
    public String streamHost = null;
    public String apiHost = null;
    public String loginHost = null;
    public String quoteHost = null;
    public String defaultHost = null;
    public String webHost = null;
    public String langHost = null;
    public String secureHost = null;
    public int securePort = 443;
    public String proxyHost = null;
    public int proxyPort = 443;
    public String alertHost = null;
    public String tradeHost = null;
    public int sslPort = 443;
    public String lookupUrl = null;
    public String newsUrl = null;
    public String chartUrl = null;
    public String tickerUrl = null;
    public String stockUrl = null;
    public String sectorUrl = null;
    public String searchUrl = null;
    public String downloadHost = null;
    /* server config: web chart data URL (ChartFragment's data source) and online help URL */
    public String dataSource = null;
    public String onlineHelpUrl = null;
    public String mobileHost = null;
    public int mobilePort = 443;
    public String siteHostA = null;
    public String siteHostB = null;
    public String primaryHost = null;
    public String secondaryHost = null;
    public String fallbackHost = null;
    public String chartHost = null;
    public String rssHost = null;
    public String symbolUrl = null;
    public String newsBase = null;
    public String watchlistUrl = null;
    public String marketUrl = null;
    public String profileUrl = null;
    public String tradeUrl = null;
    public String portalUrl = null;
    public String authHost = null;
    public String futuresUrl = null;
    public String defaultOpenAccountUrl = null;

    // Language code by enum position
    public static String languageCode(Language language) {
        // The mapping is keyed on declaration order in Language, so inserting or reordering enum
        // constants silently changes the codes; positions not listed here, and any new ones, fall
        // back to EN.
        switch (language.ordinal()) {
            case 1:
                return "ZH";
            case 2:
                return "SC";
            case 4:
                return "VN";
            case 6:
                return "JP";
            case 7:
                return "KO";
            default:
                return "EN";
        }
    }

    public static String productCode() {
        // The platform code gets a fixed "-A" suffix, so a platform code "P" gives the product id
        // "P-A", which is the prodid sent by the config builders.
        String pc = session.getPlatformCode();
        return String.format(Locale.US, "%s-A", pc);
    }

    /**
     * Creates the instance lazily under the class lock and returns the same object on every later
     * call.
     */
    public static synchronized UrlBuilder getInstance() {
        UrlBuilder urlBuilder;
        synchronized (UrlBuilder.class) {
            if (instance == null) {
                instance = new UrlBuilder();
            }
            urlBuilder = instance;
        }
        return urlBuilder;
    }

    public final String getPrimaryHost() {
        // Site type 1 selects primaryHost and any other value selects secondaryHost; a null or
        // empty choice becomes "", so callers can test the result with isEmpty alone.
        int siteType = session.siteType;
        String result = siteType == 1 ? this.primaryHost : this.secondaryHost;
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        return result;
    }

    /**
     * Clears the per-profile trade hosts and lookup URLs and resets the mobile and secure ports to
     * 443; mainHost and mappingHost are left as they are, so builders that read them keep working.
     */
    public final void clearTradeProfile() {
        this.quoteHost = null;
        this.loginHost = null;
        this.alertHost = null;
        this.streamHost = null;
        this.webHost = null;
        this.apiHost = null;
        this.mobileHost = null;
        this.mobilePort = 443;
        this.secureHost = null;
        this.securePort = 443;
        this.lookupUrl = null;
        this.newsUrl = null;
        this.chartUrl = null;
        this.tickerUrl = null;
    }

    /**
     * Returns the server-config URL for the current site, or an empty string when no site host is
     * set.
     */
    public final String buildServerConfigUrl() {
        String host;
        StringBuilder sb = new StringBuilder();
        String url = null;
        if (TextUtils.isEmpty(null)) {
            int siteType = session.siteType;
            // Site types 2 and 3 prefer siteHostB and fall back to siteHostA when siteHostB is
            // empty; every other site type uses siteHostA.
            if (siteType != 3 && siteType != 2) {
                host = this.siteHostA;
            } else {
                String host2 = this.siteHostB;
                if (!TextUtils.isEmpty(host2)) {
                    host = host2;
                } else {
                    host = this.siteHostA;
                }
            }
            url = TextUtils.isEmpty(host) ? "" : host;
        }
        if (!TextUtils.isEmpty(url)) {
            if (!url.toLowerCase().startsWith("http")) {
                sb.append(String.format(Locale.US, "%s://", "http"));
            }
            // A trailing "/m" is stripped before a trailing "/", so "h/m" becomes "h" and "h/"
            // becomes "h", and the script path is then joined with a single slash.
            if (url.toLowerCase().endsWith("/m")) {
                url = url.substring(0, url.length() - 2);
            }
            if (url.toLowerCase().endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }
            String script = "ProductResource/GetServerConfig.jsp";
            if (session.marketType == CountryCode.HK && TextUtils.isEmpty(null)) {
                script = "G2SFMobile/GetConfig.aspx";
            }
            sb.append(String.format(Locale.US, "%s/%s", url, script));
            sb.append(String.format(Locale.US, "?cmd=%s", "G2MAIN"));
            // The siteid parameter is left out entirely when no broker id is set, instead of being
            // sent empty.
            if (!TextUtils.isEmpty(preferences.currBrokerID)) {
                sb.append(String.format(Locale.US, "&siteid=%s", preferences.currBrokerID));
            }
            sb.append(String.format(Locale.US, "&prodid=%s", productCode()));
        }
        return sb.toString();
    }

    public final String buildMainConfigUrl() {
        String siteid;
        StringBuilder sb = new StringBuilder();
        String mainUrl = this.mainHost;
        // With broker sites off, the fixed id "AFEMOBILE" is sent instead of the current broker
        // id.
        if (session.useBrokerSite) {
            siteid = preferences.currBrokerID;
        } else {
            siteid = "AFEMOBILE";
        }
        if (!TextUtils.isEmpty(mainUrl)) {
            sb.append(String.format(Locale.US, "%s%s/%s", "http://", mainUrl, "mobile/GetMainConfig.aspx"));
            sb.append(String.format(Locale.US, "?prodid=%s", productCode()));
            // A null broker id is sent as an empty siteid, so the parameter is always present
            // whenever mainHost is set.
            if (siteid == null) {
                siteid = "";
            }
            sb.append(String.format(Locale.US, "&siteid=%s", siteid));
        }
        return sb.toString();
    }

    /**
     * Reads the site-type-selected host from getPrimaryHost and requests the MAIN command in prod
     * mode.
     */
    public final String buildMainAppConfigUrl() {
        StringBuilder sb = new StringBuilder();
        String mainUrl = getPrimaryHost();
        if (!TextUtils.isEmpty(mainUrl)) {
            sb.append(String.format(Locale.US, "%s://%s/%s?", "http", mainUrl, "MobileApp/GetConfig.aspx"));
            sb.append(String.format(Locale.US, "cmd=%s", "MAIN"));
            int productType = session.productType;
            sb.append(String.format(Locale.US, "&prodid=%s", productCode()));
            sb.append(String.format(Locale.US, "&mode=%s", "prod"));
            BrokerCode hostCode = preferences.brokerCode;
            // The siteid comes from the broker code's toString and is omitted when the code is
            // BrokerCode.None.
            if (hostCode != BrokerCode.None) {
                sb.append(String.format(Locale.US, "&siteid=%s", hostCode.toString()));
            }
        }
        return sb.toString();
    }

    /**
     * Same host and script as buildMainAppConfigUrl, but it sends type=TR instead of cmd=MAIN and
     * never sends a siteid.
     */
    public final String buildMobileAppConfigUrl() {
        StringBuilder sb = new StringBuilder();
        String mainUrl = getPrimaryHost();
        if (!TextUtils.isEmpty(mainUrl)) {
            sb.append(String.format(Locale.US, "%s://%s/%s?", "http", mainUrl, "MobileApp/GetConfig.aspx"));
            sb.append(String.format(Locale.US, "type=%s", "TR"));
            int productType = session.productType;
            sb.append(String.format(Locale.US, "&prodid=%s", productCode()));
            sb.append(String.format(Locale.US, "&mode=%s", "prod"));
        }
        return sb.toString();
    }

    /**
     * Asks mainHost for the TR command config; an empty mainHost yields "".
     */
    public final String buildConfigUrl() {
        StringBuilder sb = new StringBuilder();
        String mainUrl = this.mainHost;
        if (!TextUtils.isEmpty(mainUrl)) {
            sb.append(String.format(Locale.US, "%s://%s/%s?", "http", mainUrl, "Mobile/GetConfig.aspx"));
            sb.append(String.format(Locale.US, "cmd=%s", "TR"));
            int productType = session.productType;
            sb.append(String.format(Locale.US, "&prodid=%s", productCode()));
        }
        return sb.toString();
    }

    /**
     * Only mappingHost decides the result; when it is empty this returns "", never null.
     */
    public final String buildLogonUrl() {
        String logonUrl = this.mappingHost;
        int siteType = session.siteType;
        String result = null;
        if (!TextUtils.isEmpty(logonUrl)) {
            result = String.format(Locale.US, "%s://%s/%s", "http", logonUrl, "iphone/ssLogon.asp");
        }
        return result == null ? "" : result;
    }

    /**
     * Builds the web account page URL on webHost, which must already be a full URL because nothing
     * is prepended; both webHost and lastLogin are required.
     */
    public final String buildAccountUrl(String lastLogin, String sessionToken, String email) {
        StringBuilder sb = new StringBuilder();
        String result = this.webHost;
        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(lastLogin)) {
            sb.append(String.format(Locale.US, "%s", result));
            sb.append(String.format(Locale.US, "?hex=%s", "T"));
            // Each identity value is converted with DataUtils.toUtf8Bytes and then
            // CompatUtils.bytesToHex before it is appended; ssid and email are added only when
            // non-empty.
            String str = CompatUtils.bytesToHex(DataUtils.toUtf8Bytes(lastLogin));
            sb.append(String.format(Locale.US, "&lid=%s", str));
            if (!TextUtils.isEmpty(sessionToken)) {
                String str2 = CompatUtils.bytesToHex(DataUtils.toUtf8Bytes(sessionToken));
                sb.append(String.format(Locale.US, "&ssid=%s", str2));
            }
            if (!TextUtils.isEmpty(email)) {
                String str3 = CompatUtils.bytesToHex(DataUtils.toUtf8Bytes(email));
                sb.append(String.format(Locale.US, "&email=%s", str3));
            }
            Locale locale = Locale.US;
            String str4 = "EN";
            // Language code by enum position
            switch (session.language.ordinal()) {
                case 1:
                    str4 = "TW";
                    break;
                case 2:
                    str4 = "SC";
                    break;
                case 4:
                    str4 = "VN";
                    break;
            }
            sb.append(String.format(locale, "&lang=%s", str4));
            // The channel value is the trade account id from MarketState and is appended without
            // encoding.
            sb.append(String.format(Locale.US, "&channel=%s", preferences.getTradeAccountId()));
        }
        return sb.toString();
    }

    /**
     * Needs both mainHost and a non-empty pnac; the pnac is appended as given, without URL
     * encoding.
     */
    public final String buildNewsStoryUrl(String pnac, Date storyDate) {
        StringBuilder sb = new StringBuilder();
        String newsUrl = this.mainHost;
        if (!TextUtils.isEmpty(newsUrl) && !TextUtils.isEmpty(pnac)) {
            sb.append(String.format(Locale.US, "%s://%s/%s?", "http", newsUrl, "mobile/newsStory.aspx"));
            sb.append(String.format(Locale.US, "pnac=%s", pnac));
            // The timestamp is sent only when CompatUtils.isNullOrEpoch does not report the date;
            // it is formatted as "MM/dd/yyyy HH:mm:ss" and then URL-encoded, because it contains
            // spaces, slashes and colons.
            if (!CompatUtils.isNullOrEpoch(storyDate)) {
                sb.append(String.format(Locale.US, "&storydatetime=%s", DataUtils.urlEncode(DataUtils.formatDate(0, "MM/dd/yyyy HH:mm:ss", storyDate))));
            }
        }
        return sb.toString();
    }

    public final String buildNewsConfigUrl() {
        StringBuilder sb = new StringBuilder();
        String mainUrl = this.mainHost;
        if (!TextUtils.isEmpty(mainUrl)) {
            sb.append(String.format(Locale.US, "%s://%s/%s?", "http", mainUrl, "Mobile/GetConfig.aspx"));
            sb.append(String.format(Locale.US, "cmd=%s", "NEWS"));
            int productType = session.productType;
            sb.append(String.format(Locale.US, "&prodid=%s", productCode()));
            // siteid is added only for broker sites, and a null broker id is sent as an empty
            // value.
            if (session.useBrokerSite) {
                String siteid = preferences.currBrokerID;
                sb.append(String.format(Locale.US, "&siteid=%s", siteid == null ? "" : siteid));
            }
        }
        return sb.toString();
    }

    /**
     * source must not be null even when the URL is not built, because its code is read before the
     * host and session checks.
     */
    public final String buildHeadlineUrl(int count, NewsSource source, Date timestamp, String searchText) {
        StringBuilder sb = new StringBuilder();
        String newsUrl = this.mainHost;
        String sec = preferences.getInfoSessionId();
        appConfig.loginHelper.getClass();
        NewsSource defSubscribeRicType = source;
        if (FeatureConfig.state.useWhiteNews) {
            // Premium categories fall back to their white counterparts (by enum position)
            switch (defSubscribeRicType.ordinal()) {
                case 1:
                case 9:
                    defSubscribeRicType = NewsSource.AllWhite;
                    break;
                case 2:
                case 10:
                    defSubscribeRicType = NewsSource.AllWhiteFree;
                    break;
                case 16:
                case 17:
                    defSubscribeRicType = NewsSource.FINANCEWhite;
                    break;
            }
        }
        // The category sent is the code of the source after any white-news remapping, not of the
        // source passed in.
        int category = defSubscribeRicType.code;
        // Both mainHost and the info session id are required; without a session key the result is
        // "".
        if (!TextUtils.isEmpty(newsUrl) && !TextUtils.isEmpty(sec)) {
            sb.append(String.format(Locale.US, "%s://%s/%s?", "http", newsUrl, "mobile/secureNewsHeadline.aspx"));
            sb.append(String.format(Locale.US, "seckey=%s", sec));
            sb.append(String.format(Locale.US, "&max=%d", Integer.valueOf(count)));
            sb.append(String.format(Locale.US, "&categoryid=%d", Integer.valueOf(category)));
            if (!TextUtils.isEmpty(searchText)) {
                sb.append(String.format(Locale.US, "&name=%s", DataUtils.urlEncode(searchText)));
            }
            if (!CompatUtils.isNullOrEpoch(timestamp)) {
                sb.append(String.format(Locale.US, "&from=%s", DataUtils.urlEncode(DataUtils.formatDate(0, "MM/dd/yyyy HH:mm:ss", timestamp))));
            }
        }
        return sb.toString();
    }

    /**
     * newsBase must already be a complete URL because only the query string is appended;
     * Language.None or an empty newsBase gives "".
     */
    public final String buildNewsLangUrl(Language language) {
        StringBuilder sb = new StringBuilder();
        String newsUrl = this.newsBase;
        if (language != Language.None && !TextUtils.isEmpty(newsUrl)) {
            sb.append(String.format(Locale.US, "%s?", newsUrl));
            sb.append(String.format(Locale.US, "lang=%s", languageCode(language)));
            sb.append(String.format(Locale.US, "&detail=%s", DataUtils.urlEncode("1|9")));
            // Only Vietnamese requests carry the extra type=1 parameter.
            if (language == Language.Vietnam) {
                sb.append(String.format(Locale.US, "&type=%s", "1"));
            }
        }
        return sb.toString();
    }

    /**
     * Points at the spread table CSV on mappingHost.
     */
    public final String buildSpdTableUrl() {
        StringBuilder sb = new StringBuilder();
        String mapUrl = this.mappingHost;
        if (!TextUtils.isEmpty(mapUrl)) {
            sb.append(String.format(Locale.US, "%s://%s/%s", "http", mapUrl, "mapping/spdtbl.csv"));
        }
        return sb.toString();
    }

    /**
     * Returns one lookup page of 50 results starting at position, restricted to the enabled
     * markets.
     */
    public final String buildStockLookupUrl(String searchText, int position) {
        String fetchSource;
        String by;
        String lang;
        StringBuilder sb = new StringBuilder();
        Language language = session.language;
        String mapUrl = this.mappingHost;
        String encoded = !TextUtils.isEmpty(searchText) ? DataUtils.urlEncode(searchText) : "";
        // A key that URL encoding leaves unchanged (for example "ABC") is searched by name; any
        // key that encoding alters, such as non-ASCII text, is searched by local name with
        // UTF8Encoding=1, using slclname for Simplified Chinese and lclname otherwise.
        if (encoded.equals(searchText)) {
            by = "name";
            fetchSource = null;
        } else {
            by = language == Language.SimplifiedChinese ? "slclname" : "lclname";
            fetchSource = "1";
        }
        // lang=cn is sent only for Simplified Chinese; for other languages the parameter is
        // omitted.
        lang = language == Language.SimplifiedChinese ? "cn" : null;
        // Integer.MIN_VALUE marks an unset position and blocks the URL, as an empty mappingHost or
        // empty search text does.
        if (!TextUtils.isEmpty(mapUrl) && !TextUtils.isEmpty(searchText) && position != Integer.MIN_VALUE) {
            sb.append(String.format(Locale.US, "%s://%s/%s?", "http", mapUrl, "iphone/stockLookup.asp"));
            sb.append(String.format(Locale.US, "key=%s", encoded));
            sb.append(String.format(Locale.US, "&pageSize=%d", 50));
            sb.append(String.format(Locale.US, "&fromPos=%d", Integer.valueOf(position)));
            sb.append(String.format(Locale.US, "&by=%s", by));
            if (!TextUtils.isEmpty(fetchSource)) {
                sb.append(String.format(Locale.US, "&UTF8Encoding=%s", fetchSource));
            }
            if (!TextUtils.isEmpty(lang)) {
                sb.append(String.format(Locale.US, "&lang=%s", lang));
            }
            // HK is always included, and the SS and SZ feature flags add their markets, so with
            // both on the list is "HK|SS|SZ", which is URL-encoded as one value.
            StringBuilder markets = new StringBuilder();
            markets.append("HK");
            appConfig.loginHelper.getClass();
            if (FeatureConfig.isDerivativesEnabled()) {
                markets.append("|SS");
            }
            appConfig.loginHelper.getClass();
            if (FeatureConfig.isSzEnabled()) {
                markets.append("|SZ");
            }
            sb.append(String.format(Locale.US, "&mkt=%s", DataUtils.urlEncode(markets.toString())));
        }
        return sb.toString();
    }

    /**
     * Requests one page of time-and-sales records for symbol after sequenceNo, which must be
     * positive.
     */
    public final String buildTimeAndSalesUrl(int sequenceNo, int pageSize, String symbol) {
        StringBuilder sb = new StringBuilder();
        String tradeUrl = this.mainHost;
        String sec = preferences.getInfoSessionId();
        // An unset (Integer.MIN_VALUE), zero or negative page size falls back to 1000; for
        // example, 0 gives 1000 and 200 stays 200.
        int size = pageSize == Integer.MIN_VALUE ? 1000 : pageSize;
        int size2 = size > 0 ? size : 1000;
        if (!TextUtils.isEmpty(tradeUrl) && !TextUtils.isEmpty(sec) && !TextUtils.isEmpty(symbol) && sequenceNo > 0) {
            sb.append(String.format(Locale.US, "%s://%s/%s?", "http", tradeUrl, "mobile/ssALLTLProxy.aspx"));
            sb.append(String.format(Locale.US, "seckey=%s", sec));
            sb.append(String.format(Locale.US, "&cmd=%s", "TRAN"));
            sb.append(String.format(Locale.US, "&item=%s", DataUtils.urlEncode(symbol)));
            sb.append(String.format(Locale.US, "&seqno=%d", Integer.valueOf(sequenceNo)));
            sb.append(String.format(Locale.US, "&pagesize=%d", Integer.valueOf(size2)));
            sb.append(String.format(Locale.US, "&date=%d", 0));
            sb.append(String.format(Locale.US, "&format=%d", 1));
            // The OMD flag mirrors preferences.omdEnabled as 1 or 0; date=0 and format=1 are sent
            // as fixed values.
            sb.append(String.format(Locale.US, "&OMD=%d", Integer.valueOf(preferences.omdEnabled ? 1 : 0)));
        }
        return sb.toString();
    }

    /**
     * Picks the news URL stored for the current session language; a missing or empty entry yields
     * "".
     */
    public final String buildCachedNewsUrl() {
        Language language = session.language;
        String url = this.newsCache.getText(language);
        if (!TextUtils.isEmpty(url)) {
            // The current time in milliseconds is appended as key, so each call produces a
            // different URL for the same cached entry.
            url = String.format(Locale.US, "%s?key=%d", url, Long.valueOf(CompatUtils.now().getTime()));
        }
        if (url == null) {
            return "";
        }
        return url;
    }

    /**
     * Same lookup and timestamp key as buildCachedNewsUrl, using chartCache.
     */
    public final String buildCachedChartUrl() {
        Language language = session.language;
        String url = this.chartCache.getText(language);
        if (!TextUtils.isEmpty(url)) {
            url = String.format(Locale.US, "%s?key=%d", url, Long.valueOf(CompatUtils.now().getTime()));
        }
        if (url == null) {
            return "";
        }
        return url;
    }

    /**
     * Points at the broker mapping proxy on mappingHost with code=broker.
     */
    public final String buildMappingProxyUrl() {
        StringBuilder sb = new StringBuilder();
        String mapUrl = this.mappingHost;
        if (!TextUtils.isEmpty(mapUrl)) {
            sb.append(String.format(Locale.US, "%s://%s/%s", "http", mapUrl, "stsproxy/mappingproxy.asp"));
            sb.append(String.format(Locale.US, "?code=%s", "broker"));
        }
        return sb.toString();
    }

    /**
     * Points at the RIC mapping text file on mappingHost.
     */
    public final String buildRicMappingUrl() {
        StringBuilder sb = new StringBuilder();
        String mapUrl = this.mappingHost;
        if (!TextUtils.isEmpty(mapUrl)) {
            sb.append(String.format(Locale.US, "%s://%s/%s", "http", mapUrl, "mapping/RICMapping.txt"));
        }
        return sb.toString();
    }

    /**
     * siteUrl must not be null, because its toLowerCase runs before any emptiness check; an empty
     * logo name gives "".
     */
    public static String buildBrokerLogoUrl(String siteUrl, String logo, boolean highDef) {
        StringBuilder sb = new StringBuilder();
        String sitePath = siteUrl;
        if (sitePath.toLowerCase().endsWith("/m/")) {
            sitePath = sitePath.substring(0, sitePath.length() - 3);
        } else if (sitePath.toLowerCase().endsWith("/m")) {
            sitePath = sitePath.substring(0, sitePath.length() - 2);
        } else if (sitePath.toLowerCase().endsWith("/")) {
            sitePath = sitePath.substring(0, sitePath.length() - 1);
        }
        if (!TextUtils.isEmpty(sitePath) && !TextUtils.isEmpty(logo)) {
            if (!sitePath.toLowerCase().startsWith("http")) {
                sb.append(String.format(Locale.US, "%s://", "http"));
            }
            sb.append(String.format(Locale.US, "%s/%s?", sitePath, "ProductResource/GetBrokerLogo.jsp"));
            sb.append(String.format(Locale.US, "logo=%s", logo));
            sb.append(String.format(Locale.US, "&hd=%d", Integer.valueOf(highDef ? 1 : 0)));
        }
        return sb.toString();
    }

    /**
     * Needs mainHost, a session key, a symbol and a set period; Integer.MIN_VALUE as period counts
     * as unset, and the period is sent as mode.
     */
    public final String buildPerformanceMetricUrl(String symbol, int period) {
        StringBuilder sb = new StringBuilder();
        String newsUrl = this.mainHost;
        String sec = preferences.getInfoSessionId();
        if (!TextUtils.isEmpty(newsUrl) && !TextUtils.isEmpty(sec) && !TextUtils.isEmpty(symbol) && period != Integer.MIN_VALUE) {
            sb.append(String.format(Locale.US, "%s://%s/%s?", "http", newsUrl, "mobile/performanceMetric.aspx"));
            sb.append(String.format(Locale.US, "seckey=%s", sec));
            sb.append(String.format(Locale.US, "&ric=%s", DataUtils.urlEncode(symbol)));
            sb.append(String.format(Locale.US, "&mode=%d", Integer.valueOf(period)));
        }
        return sb.toString();
    }

    /**
     * watchlistUrl must be a complete URL; the symbol is URL-encoded and noerr=1 is always sent.
     */
    public final String buildWatchlistItemUrl(String symbol) {
        StringBuilder sb = new StringBuilder();
        String wlUrl = this.watchlistUrl;
        if (!TextUtils.isEmpty(symbol) && !TextUtils.isEmpty(wlUrl)) {
            sb.append(String.format(Locale.US, "%s?", wlUrl));
            sb.append(String.format(Locale.US, "cmd=%s", "WL"));
            sb.append(String.format(Locale.US, "&type=%s", "1"));
            sb.append(String.format(Locale.US, "&item=%s", DataUtils.urlEncode(symbol)));
            sb.append(String.format(Locale.US, "&noerr=%s", "1"));
        }
        return sb.toString();
    }

    /**
     * An empty item returns null rather than "", so callers must handle both results; other
     * missing inputs give "".
     */
    public final String buildChartUrl(String item, int width, int height, int theme, int type, int period, int rsi, int ma, int ma2, int ma3) {
        if (TextUtils.isEmpty(item)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        String chartUrl = this.mainHost;
        String sec = preferences.getInfoSessionId();
        // Share of the height given to the volume pane
        float volumeRatio = 3 < 1.0f ? 3 : 0.3f;
        int chartHeight = (int) ((1.0f - volumeRatio) * height);
        int volumeHeight = (int) (volumeRatio * height);
        // Chart type and period are required; Integer.MIN_VALUE in either one means unset and
        // blocks the URL.
        if (!TextUtils.isEmpty(chartUrl) && !TextUtils.isEmpty(sec) && !TextUtils.isEmpty(item) && type != Integer.MIN_VALUE && period != Integer.MIN_VALUE) {
            sb.append(String.format(Locale.US, "%s://%s/%s?", "http", chartUrl, "mobile/chart.aspx"));
            sb.append(String.format(Locale.US, "seckey=%s", sec));
            sb.append(String.format(Locale.US, "&chartid=%s", "hchart"));
            sb.append(String.format(Locale.US, "&width=%d", Integer.valueOf(width)));
            sb.append(String.format(Locale.US, "&height=%d", Integer.valueOf(chartHeight)));
            sb.append(String.format(Locale.US, "&volheight=%d", Integer.valueOf(volumeHeight)));
            sb.append(String.format(Locale.US, "&colorscheme=%d", Integer.valueOf(theme)));
            sb.append(String.format(Locale.US, "&item=%s", DataUtils.urlEncode(item)));
            sb.append(String.format(Locale.US, "&charttype=%d", Integer.valueOf(type)));
            sb.append(String.format(Locale.US, "&dayrange=%d", Integer.valueOf(period)));
            // Each indicator is optional, and Integer.MIN_VALUE leaves its parameter out.
            if (rsi != Integer.MIN_VALUE) {
                sb.append(String.format(Locale.US, "&rsi=%d", Integer.valueOf(rsi)));
            }
            if (ma != Integer.MIN_VALUE) {
                sb.append(String.format(Locale.US, "&ma=%d", Integer.valueOf(ma)));
            }
            if (ma2 != Integer.MIN_VALUE) {
                sb.append(String.format(Locale.US, "&ma2=%d", Integer.valueOf(ma2)));
            }
            if (ma3 != Integer.MIN_VALUE) {
                sb.append(String.format(Locale.US, "&ma3=%d", Integer.valueOf(ma3)));
            }
        }
        return sb.toString();
    }

    /**
     * Only when useLocalProfiles is on are the three local profile names replaced with the numeric
     * ids 11, 12 and 13; any other id, including null or empty, is returned unchanged.
     */
    public static String mapLocalProfileId(String profileId) {
        if (useLocalProfiles && !TextUtils.isEmpty(profileId)) {
            if (profileId.equals("LocalProfileID")) {
                return "11";
            }
            if (profileId.equals("LocalFuturesProfileID")) {
                return "12";
            }
            if (profileId.equals("LocalStockOptsProfileID")) {
                return "13";
            }
        }
        return profileId;
    }

    /** The disclaimer page (iphone/disclaimer.asp for the info package) the login screen shows in its popover, as NetworkMgr.requestDisclaimer asks for it. */
    public final String getPopoverContent() {
        StringBuilder sb = new StringBuilder();
        // With no mappingHost this returns ""; the package value is MarketState's infoPackageId,
        // written as an integer.
        if (!TextUtils.isEmpty(this.mappingHost)) {
            sb.append(String.format(Locale.US, "%s://%s/%s?", "http", this.mappingHost, "iphone/disclaimer.asp"));
            sb.append(String.format(Locale.US, "package=%d", Integer.valueOf(preferences.infoPackageId)));
        }
        return sb.toString();
    }

    /**
     * Reports the product as IH and uses the broker code's toString as SiteID, so
     * preferences.brokerCode must not be null.
     */
    public final String buildDiagnosticUrl() {
        StringBuilder sb = new StringBuilder();
        String mapUrl = this.mappingHost;
        if (!TextUtils.isEmpty(mapUrl)) {
            sb.append(String.format(Locale.US, "%s://%s/%s", "http", mapUrl, "diagnostic/networkDiagnostic.asp"));
            sb.append(String.format(Locale.US, "?Product=%s", "IH"));
            sb.append(String.format(Locale.US, "&SiteID=%s", preferences.brokerCode.toString()));
        }
        return sb.toString();
    }

    /**
     * Clears the quote, login, trade and lookup hosts and resets sslPort, but leaves mainHost,
     * mappingHost and the site hosts in place.
     */
    public final void reset() {
        this.lookupUrl = null;
        this.newsUrl = null;
        this.chartUrl = null;
        this.tickerUrl = null;
        this.tradeHost = null;
        this.sslPort = 443;
        this.apiHost = null;
        this.quoteHost = null;
        this.defaultHost = null;
        this.webHost = null;
        this.langHost = null;
        this.loginHost = null;
        // The secure host is cleared only under localOverride, and then to an empty string instead
        // of null; both count as empty for TextUtils.isEmpty.
        if (localOverride) {
            this.secureHost = "";
            this.securePort = 443;
        }
        // After these clears, buildCachedNewsUrl and buildCachedChartUrl return "" until their
        // caches are filled again; the quote, profile, stock, alert and search caches are kept.
        this.newsCache.clear();
        this.chartCache.clear();
        this.marketCache.clear();
        this.tickerCache.clear();
    }
}
