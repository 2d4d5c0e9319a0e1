/*
 * Static helpers shared across the app, reading and changing state in the singletons captured in
 * the fields below: settings, market state, the symbol store and the trading cache. The core is
 * instrument-code handling. getMarket reads a market from a code's "." suffix, and normalizeCode
 * and formatCode rewrite codes between display and lookup forms only when settings.marketType is
 * HK. The classification predicates (index, derivative, special, tradable, normal) are built on
 * those two. The rest switches theme and language on the current activity and notifies settings
 * observers, builds per-user storage paths, and runs work on the UI thread or on new background
 * threads.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.FrameLayout;

import app.lang.Language;
import app.localization.LocalizedStrings;
import app.message2.MarketData;
import app.model.Label;
import app.model.Group;
import app.model.Reminder;
import app.model.Schedule;
import app.model2.CountryCode;
import app.model2.DisplayMode;
import app.model2.Exchange;
import app.model2.MarketCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote3.Quote2;
import app.res.BaseApplication;
import app.res.ColorRes;
import app.res.DimenRes;
import app.res.ThemeRes;
import app.res.TimerAction;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.trade.FeatureConfig;
import app.util2.DataUtils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public final class AppHelper {
    /**
     * Used by setLanguage for Vietnam, since Locale has no constant for vi-VN.
     */
    public static final Locale vietnamLocale = new Locale("vi", "VN");

    public static boolean enabled = false;
    /**
     * Evaluated once when the class is first loaded, so BaseApplication.appContext must already be
     * set by then; the cast assumes it is a BaseApplication.
     */
    public static final BaseApplication app = (BaseApplication) BaseApplication.appContext;
    /**
     * These singletons are fetched once at class load, and every helper below reads or writes
     * shared state through these same instances.
     */
    public static final AppSettings settings = AppSettings.getInstance();
    public static final MarketState stockData = MarketState.getInstance();
    public static final MarketDataStore symbolStore = MarketDataStore.getInstance();
    public static final TradingDataCache preferenceCache = TradingDataCache.getInstance();

    /**
     * Adds "@" plus the login suffix unless the code already holds "@" or no suffix is set. For
     * example, "u1" with suffix "abc" becomes "u1@abc", while "u1@x" is returned unchanged. Null
     * or empty input is returned as it came.
     */
    public static String appendSuffix(String code) {
        if (TextUtils.isEmpty(code)) return code;

        String suffix = "";
        if (!code.contains("@") &&
                !TextUtils.isEmpty(stockData.infoLoginSuffix))
            suffix = "@" + stockData.infoLoginSuffix;

        return String.format(Locale.US, "%s%s", code, suffix);
    }

    /**
     * Matching ignores case because the input is lower-cased first, so "ZH-HK" gives
     * TraditionalChinese. Null, empty or unlisted tags such as "zh" give Language.None.
     */
    public static Language parseLanguage(String lang) {
        Language result = Language.None;

        String value = lang != null ? lang.toLowerCase() : null;
        if (value != null && value.length() > 0) {
            if (value.equals("en"))
                result = Language.English;
            else if (value.equals("vi"))
                result = Language.Vietnam;
            else if (value.equals("ko"))
                result = Language.Korean;
            else if (value.equals("ja"))
                result = Language.Japanese;
            else if (value.equals("zh-hk"))
                result = Language.TraditionalChinese;
            else if (value.equals("zh-cn"))
                result = Language.SimplifiedChinese;
            else if (value.equals("fr"))
                result = Language.French;
            else if (value.equals("es"))
                result = Language.Spanish;
            else if (value.equals("id"))
                result = Language.Bahasa;
        }
        return result;
    }

    /**
     * The market is taken from the text starting at the last ".", upper-cased, so "0700.hk" yields
     * ".HK" and Local. Codes with no "." give None.
     */
    public static MarketCode getMarket(String code) {
        if (TextUtils.isEmpty(code)) return MarketCode.None;

        MarketCode result = MarketCode.None;
        int suffixIndex = code.lastIndexOf(".");
        if (suffixIndex > -1 && suffixIndex < code.length()) {
            String suffix = code.substring(suffixIndex).toUpperCase(Locale.US);
            switch (suffix) {
                case ".O":
                    result = MarketCode.Nasdaq;
                    break;

                case ".N":
                    result = MarketCode.NYSE;
                    break;

                case ".HK":
                    result = MarketCode.Local;
                    break;

                case ".SS":
                case ".SS0":
                case ".SS1":
                    result = MarketCode.SSE;
                    break;

                case ".SZ":
                case ".SZ0":
                case ".SZ1":
                    result = MarketCode.SZSE;
                    break;

                case ".PM":
                    result = MarketCode.PM;
                    break;

                case ".PT":
                    result = MarketCode.PT;
                    break;

                case ".AFE":
                    result = MarketCode.AFE;
                    break;

                case ".FUTU":
                    result = MarketCode.FUTU;
                    break;

                // An unlisted suffix counts as OME when it ends with the configured custom suffix.
                // For example, customSuffix "XYZ" and "ABC.XYZ" give ".XYZ", which is OME. The
                // comparison is made against the upper-cased suffix, and normalizeCode writes "."
                // plus the same customSuffix back for OME.
                default: {
                    String brokerSuffix = stockData.customSuffix;
                    if (!TextUtils.isEmpty(brokerSuffix) &&
                            suffix.endsWith(brokerSuffix))
                        result = MarketCode.OME;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Joins two non-empty parts as "a^b". If either part is missing the result is "", never null.
     */
    public static String joinKey(String input1, String input2) {
        String key = !TextUtils.isEmpty(input1) && !TextUtils.isEmpty(input2) ?
                String.format(Locale.US, "%s^%s", input1, input2) : null;

        return TextUtils.isEmpty(key) ? "" : key;
    }

    /**
     * Builds dataPath + "Brokers/<brokerId>/<userId>/" in broker mode, or dataPath +
     * "Users/<userId with login suffix>/" otherwise. dataPath is joined directly, so any separator
     * must already be part of it. For example, "/d/", "u1" and suffix "s" give "/d/Users/u1@s/".
     * The result is "" when dataPath or userId is empty, or in broker mode when no broker ID is
     * set.
     */
    public static String getBasePath(String userId) {
        boolean brokerMode = settings.brokerSet;
        if (TextUtils.isEmpty(settings.dataPath) ||
                TextUtils.isEmpty(userId) ||
                (brokerMode && TextUtils.isEmpty(stockData.currBrokerID)))
            return "";

        StringBuilder os = new StringBuilder();
        os.append(settings.dataPath);

        if (brokerMode) {
            os.append(String.format(Locale.US, "%s/%s",
                    "Brokers",
                    stockData.currBrokerID));
        }
        else {
            os.append("Users");
        }
        os.append("/");

        // Only user paths get the "@" login suffix; broker paths use the bare user ID under the
        // broker folder.
        if (!brokerMode) userId = appendSuffix(userId);

        os.append(userId);
        os.append("/");

        return os.toString();
    }

    /**
     * Appends "Layouts/" to the base path. When the base path is "", the result is "" rather than
     * a bare "Layouts/".
     */
    public static String getLayoutPath(String userId) {
        return TextUtils.isEmpty(getBasePath(userId)) ?
                "" : String.format(Locale.US,
                "%s%s/", getBasePath(userId), "Layouts");
    }

    /**
     * Starts from true and lets FeatureConfig veto listed exchange markets. The derivative markets
     * (FUTU, PM, PT, AFE, OME) pass unchecked.
     */
    public static boolean isMarketOpen(String code) {
        boolean result = true;
        MarketCode market = getMarket(code);
        switch (market) {
            case Local:
                result &= FeatureConfig.hasLocalMarket();
                break;

            case SSE:
                result &= FeatureConfig.isCategoryEnabled(market);
                break;

            case SZSE:
                result &= FeatureConfig.isCategoryEnabled(market);
                break;

            case Nasdaq:
            case AMEX:
            case NYSE:
                result &= FeatureConfig.isCategoryEnabled(market);
                break;

            case FUTU:
            case PM:
            case PT:
            case AFE:
            case OME:
                break;

            // Any other market, including None for a code without a recognised suffix, gives
            // false.
            default: {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * True for codes starting with "/" or "M#/". Under the HK market type it is also true for
     * codes that start with "." and end with "D".
     */
    public static boolean isLocalPath(String input) {
        if (TextUtils.isEmpty(input)) return false;

        return input.startsWith("/") ||
                input.startsWith("M#/") ||
                (settings.marketType == CountryCode.HK && input.startsWith(".") && input.endsWith("D"));
    }

    /**
     * Exact, case-sensitive match; an empty or null value never equals anything.
     */
    public static boolean isSameCode(String input1, String input2) {
        return !TextUtils.isEmpty(input1) &&
                !TextUtils.isEmpty(input2) &&
                input1.equals(input2);
    }

    /**
     * Both sides are normalised with showSuffix 2 and then compared ignoring case. The listed
     * alias pairs match in either order, compared case-sensitively. Outside the HK market type
     * normalizeCode returns its input unchanged, so this reduces to equalsIgnoreCase.
     */
    public static boolean isSameSymbol(String input1, String input2) {
        if (TextUtils.isEmpty(input1) || TextUtils.isEmpty(input2))
            return false;

        String norm1 = normalizeCode(input1, MarketCode.None, 2);
        String norm2 = normalizeCode(input2, MarketCode.None, 2);
        if (norm1.equalsIgnoreCase(norm2) ||
                (norm1.equals("CCOG-NBDQBAL") && norm2.equals("NBDQBAL")) ||
                (norm1.equals("NBDQBAL") && norm2.equals("CCOG-NBDQBAL")) ||
                (norm1.equals("CCOG-SZDQBAL") && norm2.equals("NBSZDQBAL")) ||
                (norm1.equals("NBSZDQBAL") && norm2.equals("CCOG-SZDQBAL")))
            return true;

        return false;
    }

    public static boolean isFutures(String cid) {
        return !TextUtils.isEmpty(cid) && cid.endsWith("(F)");
    }

    /**
     * These are the same five markets that isMarketOpen lets through unchecked and that
     * normalizeCode never prefixes with "/".
     */
    public static boolean isDerivative(String clientCode) {
        if (TextUtils.isEmpty(clientCode)) return false;

        MarketCode market = getMarket(clientCode);
        return market == MarketCode.PM ||
                market == MarketCode.FUTU ||
                market == MarketCode.OME ||
                market == MarketCode.AFE ||
                market == MarketCode.PT;
    }

    /**
     * A code counts as an index if its store record has recType 4, if it is one of the fixed names
     * below, or if it appears in the list kept under Exchange.ALL's code in tradeAccounts. All
     * three checks use the normalised code.
     */
    public static boolean isIndexCode(String code) {
        if (TextUtils.isEmpty(code)) return false;

        code = normalizeCode(code, MarketCode.None, 2);
        Quote2 product = symbolStore.getStockList(code, false);

        short exchange = (short) Exchange.ALL.code;
        ArrayList<String> indexRics = null;
        if (exchange != Short.MIN_VALUE) {
            Short key = exchange;
            // The map is locked only while the list reference is fetched; the contains check below
            // runs on that list after the lock is released.
            synchronized (stockData.tradeAccounts) {
                if (stockData.tradeAccounts.containsKey(key))
                    indexRics = stockData.tradeAccounts.get(key);
            }
        }

        return (product != null && product.recType == 4) ||

                code.equals("VNIDX") ||
                code.equals("VN30IDX") ||
                code.equals("HNXIDX") ||
                code.equals("HNX30IDX") ||
                code.equals("UPCOMIDX") ||

                code.equals(".HSI") || code.equals("HSIc1") ||   /* HSI Index */
                code.equals(".HSCE") || code.equals("HCEIc1") || /* HSCEI index */
                code.equals("MAIN.HKG") ||

                (indexRics != null && indexRics.contains(code));
    }

    /* 1 for a VN30 component, 2 for a HNX30 component */
    public static short getIndexGroup(String code) {
        // VN30IDX is checked first, so a code in both lists gets 1. Short.MIN_VALUE means empty
        // input or no membership in either list.
        if (TextUtils.isEmpty(code)) return Short.MIN_VALUE;

        int result = Short.MIN_VALUE;
        Quote2 vn30 = symbolStore.getStockList("VN30IDX", false);
        Quote2 hnx30 = symbolStore.getStockList("HNX30IDX", false);
        if (vn30 != null && !TextUtils.isEmpty(code) && vn30.ricList.contains(code))
            result = 1;
        else if (hnx30 != null && !TextUtils.isEmpty(code) && hnx30.ricList.contains(code))
            result = 2;

        return (short) result;
    }

    /**
     * Returns true only when the code matches none of these: an "SM" code, an entry in any
     * exchange's product list, an index, a stock-option config, a pair of rank configs, or a
     * special symbol. Any hit on the way leaves the result false.
     */
    public static boolean isNormalStock(String code) {
        boolean result = false;
        if (TextUtils.isEmpty(code) || isSmCode(code))
            return result;

        boolean found = false;
        if (!TextUtils.isEmpty(code)) {
            for (Object exchange : FeatureConfig.getExchangeCodes()) {
                ArrayList<Reminder> stocks = stockData.getProductsByType((Short) exchange);
                if (stocks != null && stocks.size() > 0) {
                    for (Reminder s : stocks) {
                        // Products are matched through isSameSymbol, so suffix and prefix
                        // differences in the HK form do not stop a match.
                        if (isSameSymbol(s.name, code)) {
                            found = true;
                            break;
                        }
                    }
                }

                if (found) break;
            }
        }

        if (!found && !isIndexCode(code)) {
            boolean isStockOption = false;
            if (!TextUtils.isEmpty(code)) {
                // Stock-option names are compared exactly against the normalised code, with case
                // kept.
                String normalized = normalizeCode(code, MarketCode.None, 2);
                for (Object option : stockData.stockOptsCfgs) {
                    if (normalized.equals(((Schedule) option).name)) {
                        isStockOption = true;
                        break;
                    }
                }
            }

            if (!isStockOption) {
                boolean hasRange = false;
                if (!TextUtils.isEmpty(code)) {
                    // Both the prefix lookup and the suffix lookup must find a rank config; one
                    // alone does not count as a range.
                    Group stockRangeMin = stockData.findRankCfgByPrefix(code, false);
                    Group stockRangeMax = stockData.findRankCfgBySuffix(code, false);
                    hasRange = stockRangeMin != null && stockRangeMax != null;
                }

                result = !hasRange && !isSpecialSymbol(code);
            }
        }

        return result;
    }

    /**
     * True when futuresCfgs holds a Label equal to a probe built from the ID, or when the symbol
     * store has a quote with recType 8.
     */
    public static boolean isSpecialSymbol(String clientId) {
        if (TextUtils.isEmpty(clientId)) return false;

        Label futures = null;
        if (!TextUtils.isEmpty(clientId)) {
            // The probe carries only clientId. Whether indexOf finds an entry depends on how
            // Label compares entries.
            Label key = new Label(0, clientId, null);
            // The list is locked so the index found by indexOf is still valid when get reads it.
            synchronized (stockData.futuresCfgs) {
                int index = stockData.futuresCfgs.indexOf(key);
                if (index > -1 && index < stockData.futuresCfgs.size())
                    futures = stockData.futuresCfgs.get(index);
            }
        }
        Quote2 quote = symbolStore.getStockList(clientId, false);

        return futures != null || (quote != null && quote.recType >= 0 &&
                quote.recType == 8);
    }

    /**
     * Both conditions are required: the feature must not be disabled and the login helper's
     * otpRequired flag must be set.
     */
    public static boolean canUseFeature() {
        return !stockData.featureDisabled && app.loginHelper.otpRequired;
    }

    /**
     * An empty code is accepted. Under the VN market type only "04" and "07" pass; otherwise
     * everything except "01", "MTL" and "06" passes.
     */
    public static boolean isSupportedMarket(String code) {
        if (TextUtils.isEmpty(code)) return true;

        if (settings.marketType == CountryCode.VN)
            return code.equals("04") || code.equals("07");
        else
            return !code.equals("01") &&
                    !code.equals("MTL") &&
                    !code.equals("06");
    }

    public static boolean isNumericCode(String code) {
        if (TextUtils.isEmpty(code)) return false;

        // formatCode drops the "/" mark and the suffix first, so under HK "/700.HK" becomes "700"
        // and counts as numeric.
        code = formatCode(code, 1);
        return !TextUtils.isEmpty(code) && DataUtils.isNumeric(code);
    }

    /**
     * Short.MIN_VALUE serves as "no type", and it and an empty code both give false. Otherwise the
     * code must exactly equal one of the group's orderTypes.
     */
    public static boolean containsCodeInGroup(String code, short secType) {
        if (secType == Short.MIN_VALUE ||
                TextUtils.isEmpty(code))
            return false;

        boolean result = false;
        MarketData marketGroup = stockData.findStockGroupByType(secType);
        if (marketGroup != null) {
            ArrayList<String> orderTypes = marketGroup.orderTypes;
            if (orderTypes.size() > 0) {
                for (String s : orderTypes) {
                    if (!TextUtils.isEmpty(s) && s.equals(code)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * Matches the literal "SM" only; the "M#" prefix handled in normalizeCode is a separate case.
     */
    public static boolean isSmCode(String code) {
        return code != null && code.equals("SM");
    }

    /**
     * A code carries the "/" market mark when a "/" comes before its last character, the same
     * test normalizeCode uses before it drops the mark.
     */
    public static boolean isMarkedCode(String code) {
        if (TextUtils.isEmpty(code)) return false;
        int index = code.indexOf("/");
        // A trailing "/" does not count: "700/" gives false, "/700" gives true.
        return index > -1 && index + 1 < code.length();
    }

    /**
     * Special symbols are tradable only while at least one client futures group exists. Index
     * codes and codes rejected by isValidCode never are.
     */
    public static boolean isTradableCode(String clientId) {
        return isValidCode(clientId) &&
                !isIndexCode(clientId) &&
                !(isSpecialSymbol(clientId) && stockData.clientFuturesGroups.size() < 1);
    }

    /**
     * Applies only under the HK market type; otherwise the input is returned untouched. It strips
     * a "#" prefix, a "/" mark and a recognised suffix, settles the market, maps offset-range
     * numbers, then rebuilds the code as "M#", "/", code, suffix. showSuffix 1 keeps the input's
     * own "/" mark, 2 and 3 decide the mark only for market None, and 4 and 5 force it off or on.
     */
    public static String normalizeCode(String code, MarketCode market, int showSuffix) {
        if (TextUtils.isEmpty(code) || settings.marketType != CountryCode.HK)
            return code;

        int startIndex = code.indexOf("#");
        // The pre-increment moves startIndex past "#", so everything up to and including the first
        // "#" is dropped when a character follows it. The output then always starts with "M#". For
        // example, "M#/0700" with showSuffix 2 gives "M#0700".
        boolean isSmCode = startIndex > -1 && ++startIndex < code.length();
        if (isSmCode) {
            code = code.substring(startIndex);
            market = MarketCode.None;
        }

        startIndex = code.indexOf("/");
        // Same pre-increment trick. hasMarketPrefix records whether the input carried the "/"
        // mark, and that value survives to the output only when showSuffix is 1 or the market
        // stays undecided.
        boolean hasMarketPrefix = startIndex > -1 && ++startIndex < code.length();
        if (hasMarketPrefix)
            code = code.substring(startIndex);

        int suffixIndex = code.lastIndexOf(".");
        // A leading "." (as in ".HSI") marks the code as invalid. It keeps its text, gets no
        // suffix and no number formatting, and its market is cleared.
        boolean invalidCode = suffixIndex == 0;
        if (invalidCode) {
            market = MarketCode.None;
        }
        else if (!isSmCode && suffixIndex > 0 &&
                suffixIndex < code.length() &&
                (market = getMarket(code)) != MarketCode.None) {
            code = code.substring(0, suffixIndex);
        }

        int codeNumber = DataUtils.toIntOr(Integer.MIN_VALUE, code, false);
        // Non-numeric, zero or negative codes skip the range mapping and keep their text,
        // including any leading zeros.
        boolean hasNumCode = codeNumber != Integer.MIN_VALUE && codeNumber > 0;

        if (!isSmCode && !invalidCode && hasNumCode) {
            // With no market known, a number inside any of the four configured ranges is taken as
            // SSE.
            if (market == MarketCode.None)
                market = codeNumber > 0 && (
                        (codeNumber >= stockData.lowerBoundOffset && codeNumber <= stockData.upperBoundOffset) ||
                                (codeNumber >= stockData.fixedLowerOffset && codeNumber <= stockData.fixedUpperOffset) ||

                                (codeNumber >= stockData.lowerBound && codeNumber <= stockData.upperBound) ||
                                (codeNumber >= stockData.fixedLower && codeNumber <= stockData.fixedUpper)) ?
                        MarketCode.SSE : MarketCode.None;

            if (market == MarketCode.SSE) {
                // A number in an offset range has offsetValue subtracted and gains the "/" mark.
                // formatCode does the reverse, adding offsetValue to marked base-range numbers.
                // The mark set here survives only with showSuffix 1, because the SSE branch below
                // recomputes it.
                if ((codeNumber >= stockData.lowerBoundOffset && codeNumber <= stockData.upperBoundOffset) ||
                        (codeNumber >= stockData.fixedLowerOffset && codeNumber <= stockData.fixedUpperOffset)) {
                    hasMarketPrefix = true;
                    codeNumber -= stockData.offsetValue;
                }
            }
        }

        /* decide whether the "/" market prefix is written */
        if (showSuffix != 1) {
            // A recognised exchange market overrides the input's mark, writing "/" only when
            // FeatureConfig disables that market's category. Derivative markets never get it.
            if (market == MarketCode.SSE)
                hasMarketPrefix = !FeatureConfig.isCategoryEnabled(market);
            else if (market == MarketCode.SZSE)
                hasMarketPrefix = !FeatureConfig.isCategoryEnabled(market);
            else if (market == MarketCode.Nasdaq ||
                    market == MarketCode.AMEX ||
                    market == MarketCode.NYSE)
                hasMarketPrefix = !FeatureConfig.isCategoryEnabled(market);
            else if (market == MarketCode.FUTU || market == MarketCode.PM ||
                    market == MarketCode.PT || market == MarketCode.AFE ||
                    market == MarketCode.OME)
                hasMarketPrefix = false;
            else if (market == MarketCode.Local)
                hasMarketPrefix = !FeatureConfig.isCategoryEnabled(market);
            else if (showSuffix == 2)
                hasMarketPrefix = false;
            else if (showSuffix == 3)
                hasMarketPrefix = true;

            if (showSuffix == 4) hasMarketPrefix = false;
            if (showSuffix == 5) hasMarketPrefix = true;
        }

        // Output order is "M#", then "/", then the code, then the market suffix.
        StringBuilder codeBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(code)) {
            if (isSmCode) codeBuilder.append("M#");
            if (hasMarketPrefix) codeBuilder.append("/");

            String marketCode = "";
            /* handle format code: number, M#, suffix */

            boolean showPrceSuffix =
                    !isSmCode &&
                            !invalidCode;

            // "M#" codes and leading-"." codes keep their text and get no suffix.
            if (showPrceSuffix) {
                if (hasNumCode) {
                    // Zero padding to four digits applies only to marked Local codes. If Local's
                    // category is enabled, "0700.HK" gives "700.HK"; if it is disabled, 5 gives
                    // "/0005.HK".
                    String numberFormat = hasMarketPrefix &&
                            market == MarketCode.Local ?
                            "%04d" : "%d";

                    code = String.format(Locale.US, numberFormat, codeNumber);
                }

                switch (market) {
                    case None: {
                        marketCode = "";
                        break;
                    }

                    case Local: {
                        marketCode = ".HK";
                        break;
                    }

                    case SSE: {
                        // ".SS0" is written when isHkProAccount is true and ".SS1" otherwise.
                        // getMarket accepts ".SS", ".SS0" and ".SS1", so the output reads back as
                        // SSE either way.
                        marketCode = FeatureConfig.isHkProAccount() ?
                                ".SS0" : ".SS1";
                        break;
                    }

                    case SZSE: {
                        marketCode = FeatureConfig.isHkProAccount() ?
                                ".SZ0" : ".SZ1";
                        break;
                    }

                    // AMEX is written as ".N", which getMarket later reads back as NYSE.
                    case AMEX:
                    case NYSE: {
                        marketCode = ".N";
                        break;
                    }
                    case Nasdaq: {
                        marketCode = ".O";
                        break;
                    }
                    case FUTU: {
                        marketCode = ".FUTU";
                        break;
                    }
                    case PM: {
                        marketCode = ".PM";
                        break;
                    }
                    case PT: {
                        marketCode = ".PT";
                        break;
                    }
                    case AFE: {
                        marketCode = ".AFE";
                        break;
                    }
                    case OME: {
                        // With no custom suffix configured, an OME code is written bare, with no
                        // suffix.
                        String brokerSuffix = stockData.customSuffix;
                        if (!TextUtils.isEmpty(brokerSuffix))
                            marketCode = String.format(Locale.US, ".%s", brokerSuffix);
                        break;
                    }
                }
            }

            codeBuilder.append(code);
            if (!TextUtils.isEmpty(marketCode))
                codeBuilder.append(marketCode);
        }

        return codeBuilder.toString();
    }

    /**
     * HK only. Codes starting with "." or "M#" pass through unchanged. The result never has a "/"
     * mark or a suffix, and numeric codes lose their leading zeros, so "/0700.HK" gives "700". For
     * SSE, a marked base-range number gains offsetValue and an unmarked offset-range number loses
     * it. showSuffix 2 forces the unmarked rule and 3 forces the marked rule.
     */
    public static String formatCode(String code, int showSuffix) {
        if (settings.marketType != CountryCode.HK ||
                TextUtils.isEmpty(code) ||
                code.startsWith(".") ||
                code.startsWith("M#"))
            return code;

        // The market is read before the "/" and the suffix are stripped, because getMarket needs
        // the suffix.
        MarketCode market = getMarket(code);
        boolean hasMarketPrefix = false;

        int startIndex = code.indexOf("/");
        boolean hasMarketPrefix2 = startIndex > -1 && ++startIndex < code.length();
        if (hasMarketPrefix2) {
            code = code.substring(startIndex);
            hasMarketPrefix = true;
        }

        switch (showSuffix) {
            case 2:
                hasMarketPrefix = false;
                break;

            case 3:
                hasMarketPrefix = true;
                break;
        }

        // Unlike normalizeCode, any text after the last "." is cut, known or not, so "ABC.XX"
        // gives "ABC".
        int suffixIndex = code.lastIndexOf(".");
        if (suffixIndex > -1 && suffixIndex < code.length())
            code = code.substring(0, suffixIndex);

        int codeNumber = DataUtils.toIntOr(Integer.MIN_VALUE, code, false);
        if (codeNumber != Integer.MIN_VALUE && codeNumber > 0) {
            int generalRange = stockData.offsetValue;

            if (market == MarketCode.SSE) {
                if (hasMarketPrefix) {
                    if ((codeNumber >= stockData.lowerBound && codeNumber <= stockData.upperBound) ||
                            (codeNumber >= stockData.fixedLower && codeNumber <= stockData.fixedUpper)) {
                        codeNumber += generalRange;
                    }
                }
                else {
                    if ((codeNumber >= stockData.lowerBoundOffset && codeNumber <= stockData.upperBoundOffset) ||
                            (codeNumber >= stockData.fixedLowerOffset && codeNumber <= stockData.fixedUpperOffset))
                        codeNumber -= generalRange;
                }
            }
            code = String.format(Locale.US, "%d", codeNumber);
        }
        return code;
    }

    /**
     * One leading "/" is ignored. Under HK, dots are allowed anywhere except first, and "0.HK" is
     * rejected; elsewhere any dot fails. Every character must be "-", ".", a digit, a letter or
     * "_". For example, "0700.HK" passes under HK and fails elsewhere.
     */
    public static boolean isValidCode(String code) {
        if (TextUtils.isEmpty(code)) return false;

        if (code.startsWith("/")) code = code.substring(1);

        if (settings.marketType == CountryCode.HK) {
            // The emptiness check after the strip rejects a lone "/".
            if (code.startsWith(".") ||
                    code.contains(" ") ||
                    code.equals("0.HK") ||
                    TextUtils.isEmpty(code) || !code.matches("[-.0-9a-zA-Z_]*")) return false;
        } else {
            if (code.startsWith(".") ||
                    code.contains(" ") ||
                    code.contains(".") ||
                    TextUtils.isEmpty(code) || !code.matches("[-.0-9a-zA-Z_]*")) return false;
        }

        return true;
    }

    /**
     * Returns the table-footer height unless padding is disabled. Padding is disabled when the
     * snap pack is inactive or the mode is Full or Drawer, and also the market type is not VN or
     * there are at most one normal-plus-futures group between them. VN with two or more groups is
     * always padded.
     */
    public static int getBottomPadding(DisplayMode mode) {
        boolean isVnResearch = settings.marketType == CountryCode.VN;
        int numGroups =
                stockData.clientGroupsNormal.size() +
                        stockData.clientFuturesGroups.size();
        boolean isExtended = numGroups > 1;

        boolean isDisabled = (!FeatureConfig.isSnapPackActive() || mode == DisplayMode.Full ||
                mode == DisplayMode.Drawer) && (!isVnResearch || !isExtended);

        return !isDisabled ? BaseApplication.currentActivity
                .getResources().getDimensionPixelSize(DimenRes.tablefooter_height) : 0;
    }

    /**
     * Picks the main frame or the overlay frame of the root activity's view holder, or null when
     * no root activity exists.
     */
    public static FrameLayout getContainer(Boolean isMain) {
        return app.rootActivity != null ?
                isMain ? (FrameLayout) app.rootActivity.viewHolder.mainFrame
                        : (FrameLayout) app.rootActivity.viewHolder.overlayFrame : null;
    }

    /**
     * Returns a resource ID resolved from a theme attribute, not a colour value. When there is no
     * activity or the attribute does not resolve, it falls back to the black or white theme colour
     * resource chosen from settings.theme.
     */
    public static int getThemeResource(int id) {
        int defaultValue = AppHelper.settings.theme !=
                ThemeColor.White ? ColorRes.ThemeBlackColor :
                ColorRes.ThemeWhiteColor;

        Context context = BaseApplication.currentActivity;
        if (context == null ||
                context.getTheme() == null)
            return defaultValue;

        Resources.Theme theme = context.getTheme();
        TypedValue value = new TypedValue();

        return theme.resolveAttribute(id, value, true) ? value.resourceId : defaultValue;
    }

    /**
     * Returns the resolved colour value itself. Each fallback turns the same default colour
     * resource into a colour, using the application context when no activity is current.
     */
    public static int getThemeColor(int id) {
        int defaultValue = AppHelper.settings.theme !=
                ThemeColor.White ? ColorRes.ThemeBlackColor :
                ColorRes.ThemeWhiteColor;

        Context context = BaseApplication.currentActivity;
        if (context == null ||
                context.getTheme() == null)
            return (context != null ? context : app).getResources().getColor(defaultValue);

        Resources.Theme theme = context.getTheme();
        TypedValue value = new TypedValue();

        return theme.resolveAttribute(id, value, true) ? value.data : context.getResources().getColor(defaultValue);
    }

    /**
     * The ID is passed straight to settings.dpToPx; no resource lookup happens here.
     */
    public static int getResourceValue(int id) {
        return settings.dpToPx(id);
    }

    /**
     * Returns "" when no activity is current, when the ID is the Integer.MIN_VALUE sentinel, or
     * when the lookup throws; the exception is only printed.
     */
    public static String getStringRes(int id) {
        String value = "";
        try {
            Context context = BaseApplication.currentActivity;
            if (context != null &&
                    id != Integer.MIN_VALUE)
                value = context.getResources().getString(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return value;
    }

    /**
     * Does nothing for None, or for an unchanged theme unless force is set. Gold and Green always
     * use branch styles, while White and the default black use branch styles only when branchMode
     * is 2.
     */
    public static void setTheme(ThemeColor theme, boolean force) {
        if (theme != ThemeColor.None &&
                (force || settings.theme != theme)) {
            int resThemeId;
            boolean isBranch = settings.branchMode == 2;

            switch (theme) {
                case Gold: {
                    resThemeId = ThemeRes.AppThemeBranchGold;
                    break;
                }

                case White: {
                    resThemeId = isBranch ?
                            ThemeRes.AppThemeBranchWhite :
                            ThemeRes.AppThemeWhite;
                    break;
                }

                case Green: {
                    resThemeId = ThemeRes.AppThemeBranchGreen;
                    break;
                }

                default: {
                    resThemeId = isBranch ?
                            ThemeRes.AppThemeBranchBlack :
                            ThemeRes.AppThemeBlack;
                    break;
                }
            }

            // With no current activity, only settings change; the new theme reaches the UI later
            // through the observers notified below.
            Activity activity = BaseApplication.currentActivity;
            if (activity != null) {
                activity.setTheme(resThemeId);
                // The theme is rebuilt from the style alone: a style applied again keeps the theme's
                // key, and drawables and colours cached under it would stay the other theme's.
                Resources.Theme fresh = activity.getResources().newTheme();
                fresh.applyStyle(resThemeId, true);
                activity.getTheme().setTo(fresh);
            }

            // Clearing the stored theme under force makes the check below see a change, so
            // observers are notified even when the same theme is reapplied.
            if (force) settings.theme = ThemeColor.None;

            if (settings.theme != theme) {
                settings.theme = theme;
                settings.notifyObservers(OrderField.CurrTheme);
            }
        }
    }

    public static void setLanguage(Language language, boolean force) {
        if (language != Language.None &&
                (force || settings.language != language)) {
            // Bahasa, English, Spanish and any unlisted value keep Locale.ENGLISH.
            Locale currentLocale = Locale.ENGLISH;
            switch (language) {
                case Bahasa: {
                    break;
                }
                case English: {
                    break;
                }
                case French: {
                    currentLocale = Locale.FRENCH;
                    break;
                }
                case Japanese: {
                    currentLocale = Locale.JAPANESE;
                    break;
                }
                case Korean: {
                    currentLocale = Locale.KOREAN;
                    break;
                }
                case SimplifiedChinese: {
                    currentLocale = Locale.SIMPLIFIED_CHINESE;
                    break;
                }
                case Spanish: {
                    break;
                }
                case TraditionalChinese: {
                    currentLocale = Locale.TRADITIONAL_CHINESE;
                    break;
                }
                case Vietnam: {
                    currentLocale = vietnamLocale;
                    break;
                }
            }
            settings.locale = currentLocale;
            // Sets the JVM-wide default locale as well, so later default-locale formatting and
            // toLowerCase calls use the new language.
            Locale.setDefault(currentLocale);

            Context context = app.getBaseContext();
            Configuration config = context.getResources().getConfiguration();
            config.setLocale(currentLocale);
            context.createConfigurationContext(config);

            Context rootContext = app.rootActivity;
            // The root activity and the current activity both get the updated configuration with
            // the stored display metrics, so their resources resolve strings in the new locale.
            if (rootContext != null)
                rootContext.getResources().updateConfiguration(config,
                        AppHelper.settings.displayMetrics);

            Context activityContext = BaseApplication.currentActivity;
            if (activityContext != null)
                activityContext.getResources().updateConfiguration(config,
                        AppHelper.settings.displayMetrics);

            // Same as in setTheme: clearing the stored language under force makes the notification
            // below fire even when the language is unchanged.
            if (force) settings.language = Language.None;

            // Set before observers are notified, so their handlers already see the new default in
            // LocalizedStrings.
            LocalizedStrings.defaultLanguage = language;

            if (settings.language != language) {
                settings.language = language;
                settings.notifyObservers(OrderField.CurrLang);
            }
        }
    }

    /* ============================== main thread ======================================== */
    public static void runOnUiThread(Runnable action) {
        // Uses whatever activity is current; with none, the action is dropped.
        runOnUiThread(action, BaseApplication.currentActivity);
    }

    public static void runOnUiThread(Runnable action, Activity activity) {
        if (activity == null)
            activity = BaseApplication.currentActivity;

        // Activity.runOnUiThread runs the action at once when called on the UI thread and posts it
        // otherwise. With no activity at all, nothing runs.
        if (activity != null) activity.runOnUiThread(action);
    }

    /**
     * Stores the outgoing client ID in the slot for its kind: "(F)" endings go to the futures
     * slot, "(SO)" endings to the stock-option slot, and the rest to the plain slot. Only then is
     * the new ID set. The last query date is cleared before the switch, and an empty new ID leaves
     * everything unchanged.
     */
    public static void openSymbol(String newClientId) {
        if (TextUtils.isEmpty(newClientId)) return;

        if (isFutures(stockData.currClientID)) {
            stockData.setLastFuturesClientID(stockData.currClientID);
        } else {
            String lastClientId = stockData.currClientID;
            if (!TextUtils.isEmpty(lastClientId) && lastClientId.endsWith("(SO)")) {
                stockData.setLastStockOptsClientID(stockData.currClientID);
            } else {
                stockData.setLastClientID(stockData.currClientID);
            }
        }

        preferenceCache.setLastQueryDate(null);
        stockData.setCurrClientID(newClientId);
    }

    public static boolean matchesWatchSymbol(ArrayList<String> input) {
        // Returns one of two configured flags rather than a fixed boolean. emptyInputResult is
        // returned for empty input, an empty stock list, or any input entry matching any list
        // entry through isSameSymbol; noMatchResult is returned otherwise.
        if (input == null || input.size() == 0 ||
                symbolStore.stocklistResults.size() == 0)
            return stockData.emptyInputResult;

        boolean found = false;
        for (String s : input) {
            boolean isSymbol = false;
            if (!TextUtils.isEmpty(s)) {
                // The list is locked once per input entry, so other threads can change it between
                // entries.
                synchronized (symbolStore.stocklistResults) {
                    if (symbolStore.stocklistResults.size() > 0) {
                        for (Object t : symbolStore.stocklistResults) {
                            if (isSameSymbol((String) t, s)) {
                                isSymbol = true;
                                break;
                            }
                        }
                    }
                }
            }
            if (isSymbol) {
                found = true;
                break;
            }
        }
        return found ? stockData.emptyInputResult : stockData.noMatchResult;
    }

    /**
     * Returns a new list of the accepted items, or null for a null list. Holding the list's
     * monitor while iterating keeps out writers that lock the same list.
     */
    public static ArrayList filterList(ArrayList list, Filter predicate) {
        if (list == null) return null;
        ArrayList result = new ArrayList();

        synchronized (list) {
            for (Object obj : list) {
                if (predicate.accept(obj))
                    result.add(obj);
            }
        }

        return result;
    }

    /* ============================== background threads ======================================== */
    public static void runInBackground(Runnable action) {
        // Integer.MIN_VALUE is the "no delay" sentinel, so the thread starts at once.
        runInBackgroundDelayed(action, Integer.MIN_VALUE);
    }

    /**
     * Each call creates a new maximum-priority thread named "BGThread". With a positive delay, the
     * unstarted thread goes to a TimerAction scheduled on a new Timer after that many
     * milliseconds. A zero or negative delay starts it immediately.
     */
    public static void runInBackgroundDelayed(Runnable action, int delay) {
        Thread s = new Thread(action, "BGThread");
        s.setPriority(Thread.MAX_PRIORITY);

        if (delay != Integer.MIN_VALUE &&
                delay > 0) {
            Timer t = new Timer();
            t.schedule(new TimerAction(
                    1, s), delay);
        }
        else {
            s.start();
        }
    }
}
