/*
 * Keeps login state in two stores. saveSessionPrefs and loadSessionPrefs move credentials and
 * switches between MarketState/AppSettings and the APP_PREF shared preferences. saveUserPrefs and
 * loadUserPrefs move agreement, delay and setting flags through a per-user file under
 * AppHelper.getBasePath. Stored IDs and passwords go through encryptCredential, and
 * decryptCredential reverses that given the same key. An ID is keyed by the broker code and its
 * password by the plain ID, so the ID has to be decrypted first. Nearly all session writes go
 * through putStringPref and putBoolPref, and each of those commits on its own.
 */
package app.config2;

import android.content.SharedPreferences;

import android.support.v4.media.StringCryptoUtils;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import app.export.json.UserPrefsExport;
import app.config.UserPrefParser;
import app.message2.LoginParams;
import app.model2.OrderField;
import app.quote3.Watchlist2;
import app.res.BaseApplication;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.trade.FeatureConfig;
import app.util.AppHelper;
import app.util2.DataUtils;
import util.Counter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Locale;
import android.content.Context;

/**
 * Holds login and session settings in the "APP_PREF" shared preferences and in a per-user
 * UserPref.xml file. Every static field is resolved when the class loads, so
 * BaseApplication.appContext must already be set by first use.
 */
public final class LoginPrefs {

    public static LoginPrefs instance;
    public static final BaseApplication context = (BaseApplication) BaseApplication.appContext;
    public static final AppSettings appConfig = AppSettings.getInstance();
    public static final MarketState userState = MarketState.getInstance();
    public static final BrokerManager serverClock = BrokerManager.getInstance();
    /**
     * MODE_PRIVATE limits the APP_PREF file to this app's own user ID.
     */
    public static final SharedPreferences prefs = context.getSharedPreferences("APP_PREF", Context.MODE_PRIVATE);

    /**
     * Reverses encryptCredential: it URL-decodes s, splits the result into salt and ciphertext,
     * and decrypts with key s2. It returns "" instead of null in four cases: empty input, a failed
     * decode, a string of 12 characters or fewer (a salt with no data), or an empty decryption
     * result. Callers can therefore store the result directly.
     */
    public static String decryptCredential(final String s, final String s2) {
        String decrypted = null;
        if (!TextUtils.isEmpty(s)) {
            String s4;
            try {
                s4 = URLDecoder.decode(s, "UTF-8");
            }
            catch (UnsupportedEncodingException ex) {
                ex.printStackTrace();
                s4 = null;
            }
            // An unsupported charset is handled like empty input, so the method falls through to
            // return "".
            if (s4 == null) {
                s4 = "";
            }
            // The first 12 characters hold the encoded salt, the rest the encrypted data.
            if (s4.length() > 12) {
                final String substring = s4.substring(0, 12);
                final String substring2 = s4.substring(12);
                final byte[] decodeBytes = Counter.decodeBytes(substring);
                final byte[] decryptBytes = StringCryptoUtils.decrypt(Counter.decodeBytes(substring2), s2, decodeBytes, 1000);
                if (decryptBytes != null && decryptBytes.length > 0) {
                    decrypted = DataUtils.bytesToString(decryptBytes, 0, 0);
                }
            }
        }
        return decrypted != null ? decrypted : "";
    }

    /**
     * Encrypts s with key s2 under a fresh random 8-byte salt and URL-encodes the encoded salt
     * followed by the encoded ciphertext. decryptCredential splits that string at 12 characters,
     * so the salt size and its encoding must change together. Returns "" when the TextUtils.isEmpty check
     * rejects either argument.
     */
    public static String encryptCredential(final String s, final String s2) {
        if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(s2)) {
            final byte[] array = new byte[8];
            // Each call draws a fresh salt, so encrypting the same value twice gives different
            // stored strings. Stored values can't be compared to detect a change.
            new SecureRandom().nextBytes(array);
            return DataUtils.urlEncode(Counter.encodeBytes(array) + Counter.encodeBytes(StringCryptoUtils.encrypt(DataUtils.toUtf8Bytes(s), s2, array, 1000)));
        }
        return "";
    }

    /**
     * Applies the saved per-user settings file to MarketState. Nothing happens if the base path is
     * empty, appConfig.dataPath is null or empty, the read gives no bytes, parsing fails, or the
     * parser's enabled flag is off. The agreement, data-usage and delay values notify observers
     * only when they differ, so an unchanged reload fires no listeners.
     */
    public static void loadUserPrefs(final String s) {
        final String basePath = AppHelper.getBasePath(s);
        if (TextUtils.isEmpty(basePath)) {
            return;
        }
        final String obj = basePath + "UserPref.xml";
        final String dataPath = appConfig.dataPath;
        byte[] fileBytes;
        if (dataPath != null && dataPath.length() > 0) {
            fileBytes = DataUtils.readFileBytes(obj);
        }
        else {
            fileBytes = null;
        }
        if (fileBytes != null && fileBytes.length > 0) {
            final UserPrefParser parser = new UserPrefParser(s);
            if (parser.parse(fileBytes) && parser.enabled) {
                final LoginParams params = parser.userPrefs;
                final boolean showAgreement = params.showAgreement;
                final MarketState state = userState;
                if (state.showAgreement != showAgreement) {
                    state.showAgreement = showAgreement;
                    state.notifyObservers(OrderField.IsShowAgreement);
                }
                final boolean showDataUsage = params.showDataUsage;
                if (state.showDataUsage != showDataUsage) {
                    state.showDataUsage = showDataUsage;
                    state.notifyObservers(OrderField.IsShowDataUsage);
                }
                final int delay = params.delayUsed;
                if (delay != state.tradeLock.spareB) {
                    state.tradeLock.spareB = delay;
                    state.tradeLock.notifyObservers(OrderField.DelayUsed);
                }
                // The seven setting flags are overwritten without any notification, so observers
                // only see them when they next read the state.
                state.settingFlag1 = params.settingFlag1;
                state.settingFlag2 = params.settingFlag2;
                state.settingFlag3 = params.settingFlag3;
                state.settingFlag4 = params.settingFlag4;
                state.settingFlag5 = params.settingFlag5;
                state.settingFlag6 = params.settingFlag6;
                state.settingFlag7 = params.settingFlag7;
                // Only the AFETRADE and AFETRADEPRO brokers carry an order type. A null
                // appConfig.brokerId matches neither.
                if (("AFETRADE".equalsIgnoreCase(appConfig.brokerId) || "AFETRADEPRO".equalsIgnoreCase(appConfig.brokerId)) && (TextUtils.isEmpty(state.currOrderType) || !TextUtils.isEmpty(params.orderType))) {
                    state.currOrderType = params.orderType;
                }
            }
        }
    }

    /**
     * Writes login state back to APP_PREF. The remembered ID and password are always rewritten, as
     * "" when no broker code is set. Linked-market credentials, biometric IDs, watchlists and
     * display options are written only when appConfig.loginMode is 2, so in other modes their old
     * stored values stay untouched.
     */
    public static void saveSessionPrefs() {
        if (prefs == null) {
            return;
        }
        String encryptCredential;
        String encryptCredential2;
        if (!TextUtils.isEmpty(appConfig.brokerId)) {
            final String loginId = userState.getRememberedLoginId();
            encryptCredential = encryptCredential(loginId, appConfig.brokerId);
            // Keyed by the login ID itself, so it can only be recovered after LastLoginID has
            // been decrypted.
            encryptCredential2 = encryptCredential(userState.getRememberedPassword(), loginId);
        }
        else {
            encryptCredential2 = (encryptCredential = null);
        }
        putStringPref("LastLoginID", encryptCredential == null ? "" : encryptCredential);
        putStringPref("LastLoginPassword", encryptCredential2 == null ? "" : encryptCredential2);
        if (appConfig.loginMode == 2) {
            // Trade, futures and stock options each repeat the same pair: the ID is keyed by the
            // broker code and the password by that market's own plain ID. Both are stored as ""
            // when there is no broker code.
            String linkTradeId2;
            if (TextUtils.isEmpty(appConfig.brokerId)) {
                linkTradeId2 = (encryptCredential = null);
            }
            else {
                encryptCredential = encryptCredential(userState.linkTradeId, appConfig.brokerId);
                linkTradeId2 = encryptCredential(userState.linkTradePw, userState.linkTradeId);
            }
            if (encryptCredential == null) {
                encryptCredential = "";
            }
            putStringPref("LinkTradeLoginID", encryptCredential);
            if (linkTradeId2 == null) {
                linkTradeId2 = "";
            }
            putStringPref("LinkTradePassword", linkTradeId2);
            if (TextUtils.isEmpty(appConfig.brokerId)) {
                linkTradeId2 = (encryptCredential = null);
            }
            else {
                encryptCredential = encryptCredential(userState.linkFuturesId, appConfig.brokerId);
                linkTradeId2 = encryptCredential(userState.linkFuturesPw, userState.linkFuturesId);
            }
            if (encryptCredential == null) {
                encryptCredential = "";
            }
            putStringPref("LinkFuturesLoginID", encryptCredential);
            if (linkTradeId2 == null) {
                linkTradeId2 = "";
            }
            putStringPref("LinkFuturesPassword", linkTradeId2);
            if (TextUtils.isEmpty(appConfig.brokerId)) {
                linkTradeId2 = (encryptCredential = null);
            }
            else {
                encryptCredential = encryptCredential(userState.linkStockOptsId, appConfig.brokerId);
                linkTradeId2 = encryptCredential(userState.linkStockOptsPw, userState.linkStockOptsId);
            }
            if (encryptCredential == null) {
                encryptCredential = "";
            }
            putStringPref("LinkStockOptsLoginID", encryptCredential);
            if (linkTradeId2 == null) {
                linkTradeId2 = "";
            }
            putStringPref("LinkStockOptsPassword", linkTradeId2);
            final String format = bioKey();
            encryptCredential = encryptCredential(userState.savedLoginId, format); // the account the profile's biometric switch keeps
            // Only the trade biometric ID is read back by loadSessionPrefs; the futures and
            // stock-options IDs are written here but not loaded in this class.
            final String encryptCredential3 = encryptCredential(userState.bioFuturesId, format);
            final String encryptCredential4 = encryptCredential(userState.bioStockOptsId, format);
            putStringPref("BioTradeLoginID", encryptCredential);
            putStringPref("BioFuturesLoginID", encryptCredential3);
            putStringPref("BioStockOptsLoginID", encryptCredential4);
            putBoolPref("IsNeedBioMetric", userState.needBiometric);
            final String s3 = DataUtils.formatDate(0, "yyyyMMdd-HHmmss", userState.slModifyDate);
            putStringPref("SLModifyDate", s3 == null ? "" : s3);
            // A watchlist key is written only when its profile is found. A missing profile leaves
            // the earlier stored symbol list in place instead of clearing it.
            final Watchlist2 loadProfile = context.promoHelper.getProfile("LocalProfileID", 4, false);
            if (loadProfile != null) {
                putStringPref("Watchlist", StringCryptoUtils.joinWithCommas(loadProfile.symbols));
            }
            final Watchlist2 loadProfile2 = context.promoHelper.getProfile("LocalFuturesProfileID", 4, false);
            if (loadProfile2 != null) {
                putStringPref("WatchlistDer", StringCryptoUtils.joinWithCommas(loadProfile2.symbols));
            }
            final Watchlist2 loadProfile3 = context.promoHelper.getProfile("LocalStockOptsProfileID", 4, false);
            if (loadProfile3 != null) {
                putStringPref("WatchlistSO", StringCryptoUtils.joinWithCommas(loadProfile3.symbols));
            }
            putBoolPref("UpDownColor", appConfig.positiveUp);
            putBoolPref("NeedConfirmOrder", userState.needConfirmOrder);
        }
        // These four switches are saved in every login mode, and loadSessionPrefs reads back the
        // first three.
        putBoolPref("IsRememberID", userState.rememberId);
        putBoolPref("IsRememberPW", userState.rememberPw);
        putBoolPref("EnabledAutoLogon", userState.autoLogin);
        putBoolPref("IsClearTradePWOnLock", userState.clearTradePwOnLock);
        final long tradePwdModifyDate = userState.tradePwdModifyDate;
        // putStringPref and putBoolPref have no long counterpart, so the timestamp is written and
        // committed through a separate editor.
        if (!TextUtils.isEmpty("TradePwdExpiry")) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("TradePwdExpiry", tradePwdModifyDate);
            editor.commit();
        }
        putBoolPref("IsScreenKeepON", appConfig.screenOn);
        putStringPref("CurrTheme", appConfig.theme.toString());
        putStringPref("CurrLanguage", appConfig.language.toString());
        // The getClass() result is unused. The call still throws NullPointerException if
        // loginHelper is null, before the feature check runs.
        context.loginHelper.getClass();
        if (FeatureConfig.isHkEnabled()) {
            final BrokerManager brokerManager = serverClock;
            String s5 = null;
            // An empty string is stored when CompatUtils.isNullOrEpoch rejects the broker list's
            // modify date.
            if (!CompatUtils.isNullOrEpoch(brokerManager.modifyDate)) {
                s5 = DataUtils.formatDate(0, "yyyy/MM/dd HH:mm:ss", brokerManager.modifyDate);
            }
            putStringPref("BListLocalMDate", s5 != null ? s5 : "");
            // The current broker ID is stored as plain text, unlike the login IDs above.
            putStringPref("LastBrokerID", userState.currBrokerID);
        }
    }

    /**
     * Biometric login IDs are keyed by the broker code. Unlike the linked credentials, they are
     * still saved when no broker is set, under a fixed fallback key.
     */
    private static String bioKey() {
        String broker;
        if ((broker = appConfig.brokerId) == null) {
            broker = "UnKn0wN";
        }
        return String.format(Locale.US, "BIO_%s", broker);
    }

    /**
     * Reads back what saveSessionPrefs keeps of the login: the remembered ID (decrypted with the
     * broker code), its password (with the ID), the remember and auto-login switches, and the
     * biometric login's account and switch.
     */
    public static void loadSessionPrefs() {
        if (prefs == null) {
            return;
        }
        // Without a broker code, the active ID and password keep their previous values rather than
        // being cleared.
        if (!TextUtils.isEmpty(appConfig.brokerId)) {
            userState.activeLoginId = decryptCredential(prefs.getString("LastLoginID", ""), appConfig.brokerId);
            // The password's key is the ID decrypted on the line above, matching how
            // saveSessionPrefs encrypted it, so these two lines must stay in this order.
            userState.activeLoginPassword = decryptCredential(prefs.getString("LastLoginPassword", ""), userState.activeLoginId);
        }
        // Missing keys read as false, so with no saved prefs every switch starts off.
        userState.rememberId = prefs.getBoolean("IsRememberID", false);
        userState.rememberPw = prefs.getBoolean("IsRememberPW", false);
        userState.autoLogin = prefs.getBoolean("EnabledAutoLogon", false);
        // and the biometric login's account and switch (keyed as saveSessionPrefs keys them)
        userState.savedLoginId = decryptCredential(prefs.getString("BioTradeLoginID", ""), bioKey());
        userState.needBiometric = prefs.getBoolean("IsNeedBioMetric", false);
    }

    /**
     * Commits synchronously on every call. It does nothing when prefs is null or the TextUtils.isEmpty check
     * rejects the key, and passes value to putString unchanged.
     */
    // Drops one stored preference, e.g. a market's saved trade password key.
    public static void clearKey(final String key) {
        // apply() writes in the background, unlike the commit() used by putStringPref. The removal
        // may not be on disk yet when this returns.
        if (!TextUtils.isEmpty(key)) {
            prefs.edit().remove(key).apply();
        }
    }

    // Drops the saved passwords; the saved login ids stay.
    public static void clearAll() {
        // All four removals are batched on one editor and applied together.
        prefs.edit().remove("LastLoginPassword").remove("LinkTradePassword").remove("LinkFuturesPassword")
            .remove("LinkStockOptsPassword").apply();
    }

    /**
     * Each call opens and commits its own editor, so a run of calls like the one in
     * saveSessionPrefs costs one blocking disk write per key.
     */
    public static void putStringPref(final String key, final String value) {
        final SharedPreferences prefs = LoginPrefs.prefs;
        if (prefs != null && !TextUtils.isEmpty(key)) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.commit();
        }
    }

    /**
     * Same pattern as putStringPref, for booleans. commit()'s boolean result is not checked.
     */
    public static void putBoolPref(final String key, final boolean value) {
        final SharedPreferences prefs = LoginPrefs.prefs;
        if (prefs != null && !TextUtils.isEmpty(key)) {
            final SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.commit();
        }
    }

    /**
     * Writes current state as JSON to the same UserPref.xml path that loadUserPrefs reads. The
     * write is skipped when the export is not exportable or the TextUtils.isEmpty check rejects the JSON.
     */
    public static void saveUserPrefs(final String s) {
        final String basePath = AppHelper.getBasePath(s);
        if (TextUtils.isEmpty(basePath)) {
            return;
        }
        // Copies the same state that loadUserPrefs fills, plus language, theme, the login switches
        // and the broker ID. loadUserPrefs does not apply those extra fields back.
        final LoginParams loginParams = new LoginParams(userState.clientKey);
        loginParams.language = appConfig.language;
        loginParams.theme = appConfig.theme;
        loginParams.autoLogin = userState.autoLogin;
        loginParams.rememberId = userState.rememberId;
        loginParams.rememberPassword = userState.rememberPw;
        loginParams.showAgreement = userState.showAgreement;
        loginParams.showDataUsage = userState.showDataUsage;
        loginParams.delayUsed = userState.tradeLock.spareB;
        loginParams.brokerId = userState.currBrokerID;
        loginParams.settingFlag1 = userState.settingFlag1;
        loginParams.settingFlag2 = userState.settingFlag2;
        loginParams.settingFlag3 = userState.settingFlag3;
        loginParams.settingFlag4 = userState.settingFlag4;
        loginParams.settingFlag5 = userState.settingFlag5;
        loginParams.settingFlag6 = userState.settingFlag6;
        loginParams.settingFlag7 = userState.settingFlag7;
        // Same two-broker rule as loadUserPrefs; for any other broker, orderType keeps whatever
        // LoginParams set.
        if ("AFETRADE".equalsIgnoreCase(appConfig.brokerId) || "AFETRADEPRO".equalsIgnoreCase(appConfig.brokerId)) {
            loginParams.orderType = userState.currOrderType;
        }
        // Unlike loadUserPrefs, this writes the file without checking appConfig.dataPath.
        final String obj = basePath + "UserPref.xml";
        context.loginHelper.getClass();
        final boolean fullAccess = FeatureConfig.isFullAccess();
        context.loginHelper.getClass();
        final UserPrefsExport userPrefsExport = new UserPrefsExport(loginParams, fullAccess, FeatureConfig.isSnapPackActive());
        final String json = userPrefsExport.toJson();
        if (userPrefsExport.exportable && !TextUtils.isEmpty(json)) {
            DataUtils.writeStringToFile(obj, json);
        }
    }
}
