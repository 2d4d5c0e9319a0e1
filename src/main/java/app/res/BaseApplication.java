/*
 * Base Application that sets up process-wide state and tracks whether any activity is on screen.
 * onCreate caches the application context and picks the market from a country string resource. It
 * then registers a screen on/off receiver and a network callback once, calls the subclass hooks
 * initManagers and initDelegate, and builds the two field lists this object observes. On the first
 * activity start or resume, the lifecycle callbacks subscribe this object to AppSettings with
 * foregroundListeners and to MarketState with backgroundListeners, and they drop both
 * subscriptions on stop. The callbacks and helpers read stateStore and configStore, so they rely
 * on onCreate having run first.
 */
package app.res;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.biometric.BiometricManager;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.taltelin.mobilecore.tcuicore.RootBaseActivity;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.cell.ChannelHolder;
import app.config2.BrokerManager;
import app.config2.ConfigLoader;
import app.config2.LoginPrefs;
import app.config2.PendingQueues;
import app.config2.ProfileManager;
import app.config2.TickSizeTable;
import app.config2.UrlBuilder;
import app.lang.Language;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.settings.AppSettings;
import app.settings.MarketDataStore;
import app.settings.MarketState;
import app.settings.TradingDataCache;
import app.trade.FeatureConfig;
import app.trade.InfoClient;
import app.trade.MessageDispatcher;
import app.trade.NetworkMgr;
import app.trade.TradeMessageHandler;
import app.trade.WebDataManager;
import app.ui5.BaseLoginScreen;
import app.util.AppHelper;
import logging.LogLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public abstract class BaseApplication extends Application implements DataObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Set from getApplicationContext() in onCreate and null before it; it is static so the share
     * helpers can build FileProvider URIs from it.
     */
    public static Context appContext = null;
    /**
     * Not assigned in this class; shareFile, shareScreenshot and onActivityCreated all dereference
     * it, so it must point at a live activity before they run.
     */
    public static Activity currentActivity = null;
    public InfoClient userInfoHelper;
    public AppSettings stateStore = null;
    public TradingDataCache settingsStore = null;
    public MarketDataStore mainStore = null;
    public MarketState configStore = null;
    /**
     * Fields observed on stateStore while in the foreground; rebuilt in onCreate, always starting
     * with CurrLang and IsScreenOn, and the list object itself is what addObserver receives.
     */
    public final ArrayList foregroundListeners = new ArrayList();
    /**
     * Fields observed on configStore while in the foreground; filled only from
     * getBackgroundEvents(), so it may stay empty.
     */
    public final ArrayList backgroundListeners = new ArrayList();
    public boolean hasStarted = false;
    /**
     * Lets only the first of onActivityStarted and onActivityResumed subscribe the observers;
     * onActivityStopped resets it to false.
     */
    public boolean isForeground = false;
    /** Set when a page hands the user to another app (the browser page's file chooser). */
    public boolean externalActivityLaunched = false;
    public WebDataManager navigator = null;
    public TradeMessageHandler sessionHelper = null;
    public ChannelHolder displayHelper = null;
    public NetworkMgr lifecycleHelper = null;
    public MessageDispatcher primaryDispatcher = null;
    public FeatureConfig loginHelper = null;
    public ConfigLoader orderHelper = null;
    public TickSizeTable pageHelper = null;
    public UrlBuilder urlBuilder = null;
    public BrokerManager regionCode = null;
    public PendingQueues pushHelper = null;
    public LoginPrefs couponHelper = null;
    public MessageDispatcher secondaryDispatcher = null;
    public BaseLoginScreen accountHelper = null;
    public ProfileManager promoHelper = null;
    public RootBaseActivity rootActivity = null;
    /**
     * Non-null once onCreate has registered the screen receiver and network callback; that null
     * check makes the registration block run only once.
     */
    public BaseBalanceCalculator screenReceiver = null;
    public ConnectivityManager connectivityManager = null;
    public NetworkStateCallback networkCallback = null;
    /**
     * Storage permissions that shareScreenshot requests with request code 1 when write access is
     * missing.
     */
    public static final String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    public static int pendingCount = 0;

    /**
     * Subclass hook listing the fields to watch on configStore; null or empty means none, and
     * duplicates are dropped when they are copied.
     */
    public abstract ArrayList getBackgroundEvents();

    /**
     * Subclass hook listing extra fields to watch on stateStore; they are appended after CurrLang
     * and IsScreenOn, skipping any already present.
     */
    public abstract ArrayList getForegroundEvents();

    /**
     * Called by onCreate after ConfigLoader.applyResources and before the display metrics and
     * listener lists are set up.
     */
    public abstract void initDelegate();

    /**
     * Called by onCreate after the receivers are registered but before configStore, mainStore and
     * settingsStore are assigned, so implementations cannot read those fields yet.
     */
    public abstract void initManagers();

    public abstract void setBusy(boolean flag);

    public boolean isFeatureEnabled() {
        return false;
    }

    public void onAppVisibility(boolean z) {
    }

    public void onBeforeStart() {
    }

    /**
     * Does nothing until rootActivity is set; otherwise the value goes straight to
     * setRequestedOrientation.
     */
    public void setOrientation(int i) {
        Activity activity = this.rootActivity;
        if (activity == null) {
            return;
        }
        activity.setRequestedOrientation(i);
    }

    /**
     * Launches whatever activity handles the URI, with no action set on the intent. Null or empty
     * strings are ignored. Any exception from parsing or from startActivity, such as no app being
     * able to handle the URI, is logged instead of thrown.
     */
    public final void openUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            Uri parse = Uri.parse(str);
            if (parse != null) {
                Intent intent = new Intent();
                intent.setData(parse);
                // NEW_TASK is needed because this starts from the
                // Application context, not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            }
        } catch (Exception e) {
            CompatUtils.logToListeners(LogLevel.Error, 1, "AppBaseDelegate", "Open %s fail, app is not installed", new Object[]{str});
        }
    }

    @TargetApi(21)
    public final void shareFile(File file) {
        Intent intent = new Intent("android.intent.action.SEND");
        // Without the grant, the receiving app cannot open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");
        String format = String.format(Locale.US, "%s.provider", this.stateStore.packageName);
        intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(appContext, format, file));
        currentActivity.startActivity(Intent.createChooser(intent, "Share Via"));
    }

    /**
     * Renders the view into an ARGB_8888 bitmap of its current size, writes it as a JPEG at
     * quality 100 and shares it. A missing write permission starts an asynchronous request, and
     * the method does not wait for the answer. A view with zero width or height makes createBitmap
     * throw; the outer catch swallows that, so nothing is shared.
     */
    public final void shareScreenshot(View view) {
        File file;
        if (view == null) {
            return;
        }
        if (currentActivity.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", Process.myPid(), Process.myUid()) != 0) {
            String[] strArr = permissions;
            ActivityCompat.requestPermissions(currentActivity, strArr, 1);
        }
        try {
            // dataPath and the file name are joined with no separator, so dataPath must end with
            // one; every call overwrites the same file.
            String format = String.format(Locale.US, "%s%s", this.stateStore.dataPath, "shareImage.jpg");
            Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(createBitmap));
            File file2 = new File(format);
            if (!file2.exists()) {
                file2.createNewFile();
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                createBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception unused) {
            }
            file = file2;
            shareFile(file);
        } catch (Exception unused2) {
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
        CompatUtils.logDebug("AppBaseDelegate", "Resign Active");
    }

    /**
     * Repeats the subscription done in onActivityStarted; because of the isForeground check,
     * whichever callback runs first subscribes and the other returns early.
     */
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        CompatUtils.logDebug("AppBaseDelegate", "Become Active");
        if (this.isForeground) {
            return;
        }
        this.isForeground = true;
        this.stateStore.addObserver(this, this.foregroundListeners);
        this.configStore.addObserver(this, this.backgroundListeners);
    }

    /**
     * Runs for every stopped activity and drops both subscriptions if they are active. After
     * onCreate, foregroundListeners always holds two fields, so the stateStore removal always
     * passes its size check.
     */
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        if (this.isForeground) {
            if (this.foregroundListeners.size() > 0) {
                this.stateStore.removeObserver(this);
            }
            if (this.backgroundListeners.size() > 0) {
                this.configStore.removeObserver(this);
            }
            this.isForeground = false;
        }
        CompatUtils.logInfo("AppBaseDelegate", ">> entered Background");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        if (!this.isForeground) {
            this.isForeground = true;
            this.stateStore.addObserver(this, this.foregroundListeners);
            this.configStore.addObserver(this, this.backgroundListeners);
        }
        CompatUtils.logInfo("AppBaseDelegate", ">> entered Foreground");
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Each activity creation moves appMode from 1 to 2; any other value is left unchanged.
        AppSettings appSettings = this.stateStore;
        if (appSettings.appMode == 1) {
            appSettings.appMode = 2;
        }
        boolean z = false;
        // Biometric support is recomputed on every activity creation from currentActivity, not the
        // activity passed in; any exception leaves the flag false.
        try {
            BiometricManager biometricManager = BiometricManager.from(currentActivity);
            int status = biometricManager.canAuthenticate();
            // Biometrics count as usable when available, even if none are enrolled yet.
            if (status == 0 || status == 11) {
                z = true;
            }
        } catch (Exception unused) {
        }
        this.stateStore.isBiometricSupported = z;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // getLocales() exists from API 24, but this branch uses it only above 24, so API 24 itself
        // takes the older locale field.
        Locale locale = Build.VERSION.SDK_INT > 24 ? configuration.getLocales().get(0) : configuration.locale;
        Locale appLocale = this.stateStore.locale;
        // Both comparisons use reference identity, so a locale equal to the stored one but held in
        // a different object still triggers the reapply.
        if (appLocale != null && locale != appLocale) {
            // The nested conditionals map JAPAN or JAPANESE to Japanese and KOREA or KOREAN to
            // Korean. TRADITIONAL_CHINESE or TAIWAN gives TraditionalChinese, and
            // SIMPLIFIED_CHINESE, CHINA, CHINESE or PRC gives SimplifiedChinese. Every other
            // locale, including equal locales that are not these exact constants, maps to English.
            Locale defaultLocale = AppHelper.vietnamLocale;
            // Re-apply the app's own language after a system locale change.
            AppHelper.setLanguage(appLocale != Locale.JAPAN && appLocale != Locale.JAPANESE
                    ? appLocale != Locale.KOREA && appLocale != Locale.KOREAN
                    ? appLocale != Locale.TRADITIONAL_CHINESE && appLocale != Locale.TAIWAN
                    ? appLocale != Locale.SIMPLIFIED_CHINESE && appLocale != Locale.CHINA && appLocale != Locale.CHINESE
                    && appLocale != Locale.PRC ? Language.English : Language.SimplifiedChinese : Language.TraditionalChinese
                    : Language.Korean : Language.Japanese, true);
        }
        // Runs after every configuration change, whether or not the locale moved, and overwrites
        // the resources' display metrics with the ones kept in stateStore.
        getBaseContext().getResources().getDisplayMetrics().setTo(this.stateStore.displayMetrics);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        this.stateStore = AppSettings.getInstance();
        // Uppercasing with Locale.US keeps the country code from shifting under locales with
        // special casing rules.
        String country = getResources().getString(StringRes.country).toUpperCase(Locale.US);
        int hashCode = country.hashCode();
        int index;
        // The numeric checks are the strings' hash codes, each confirmed with equals: VN gives 0,
        // ID 1, TH 2, HK 3, and anything else -1. For example, a resource value of "th" becomes
        // "TH", index 2, and CountryCode.TH; both 3 and -1 end as CountryCode.HK.
        if (hashCode != 2307) {
            if (hashCode != 2331) {
                if (hashCode != 2676) {
                    if (hashCode == 2744 && country.equals("VN")) {
                        index = 0;
                    } else {
                        index = -1;
                    }
                } else if (country.equals("TH")) {
                    index = 2;
                } else {
                    index = -1;
                }
            } else if (country.equals("ID")) {
                index = 1;
            } else {
                index = -1;
            }
        } else if (country.equals("HK")) {
            index = 3;
        } else {
            index = -1;
        }
        // Unrecognised country codes fall back to HK.
        this.stateStore.marketType = index != 0 ? index != 1 ? index != 2 ? CountryCode.HK : CountryCode.TH : CountryCode.ID : CountryCode.VN;
        if (this.screenReceiver == null) {
            this.screenReceiver = new BaseBalanceCalculator(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.SCREEN_OFF");
            intentFilter.addAction("android.intent.action.SCREEN_ON");
            if (this.networkCallback == null) {
                this.networkCallback = new NetworkStateCallback(this);
            }
            if (this.connectivityManager == null) {
                this.connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                // From API 24 the callback follows the system default network; older releases
                // listen to any network with cellular (0) or Wi-Fi (1) transport.
                if (Build.VERSION.SDK_INT >= 24) {
                    this.connectivityManager.registerDefaultNetworkCallback(this.networkCallback);
                } else {
                    this.connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addTransportType(0).addTransportType(1).build(), this.networkCallback);
                }
            }
            // Screen on and off broadcasts are delivered only to receivers registered at run time
            // like this one.
            registerReceiver(this.screenReceiver, intentFilter);
        }
        initManagers();
        this.configStore = MarketState.getInstance();
        this.mainStore = MarketDataStore.getInstance();
        this.settingsStore = TradingDataCache.getInstance();
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = getPackageManager();
            // API 33 and later use the PackageInfoFlags overload; on NameNotFoundException
            // packageInfo stays null and is still passed to applyResources.
            packageInfo = Build.VERSION.SDK_INT >= 33 ? packageManager.getPackageInfo(getPackageName(), PackageManager.PackageInfoFlags.of(0)) : packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ConfigLoader.applyResources(getResources(), packageInfo);
        initDelegate();
        // The flag handed to updateDisplayMetrics is true when the device reports a permanent menu
        // key or a hardware back key (key code 4).
        boolean hasPermanentMenuKey = ViewConfiguration.get(appContext).hasPermanentMenuKey();
        boolean deviceHasKey = KeyCharacterMap.deviceHasKey(4);
        DisplayMetrics displayMetrics = getBaseContext().getResources().getDisplayMetrics();
        this.stateStore.updateDisplayMetrics(displayMetrics, hasPermanentMenuKey || deviceHasKey);
        // Rebuilt under the list's own lock: cleared, seeded with CurrLang and IsScreenOn, then
        // extended in order with subclass fields not already present. For example, a subclass list
        // of [IsScreenOn, X, X] yields [CurrLang, IsScreenOn, X].
        synchronized (this.foregroundListeners) {
            if (this.foregroundListeners.size() > 0) {
                this.foregroundListeners.clear();
            }
            this.foregroundListeners.add(OrderField.CurrLang);
            this.foregroundListeners.add(OrderField.IsScreenOn);
            ArrayList foregroundEvents = getForegroundEvents();
            if (foregroundEvents != null && foregroundEvents.size() > 0) {
                Iterator it = foregroundEvents.iterator();
                while (it.hasNext()) {
                    OrderField orderField = (OrderField) it.next();
                    if (!this.foregroundListeners.contains(orderField)) {
                        this.foregroundListeners.add(orderField);
                    }
                }
            }
        }
        // Built the same way but with no seeded fields, so an empty or null subclass list leaves
        // it empty.
        synchronized (this.backgroundListeners) {
            if (this.backgroundListeners.size() > 0) {
                this.backgroundListeners.clear();
            }
            ArrayList backgroundEvents = getBackgroundEvents();
            if (backgroundEvents != null && backgroundEvents.size() > 0) {
                Iterator it2 = backgroundEvents.iterator();
                while (it2.hasNext()) {
                    OrderField orderField2 = (OrderField) it2.next();
                    if (!this.backgroundListeners.contains(orderField2)) {
                        this.backgroundListeners.add(orderField2);
                    }
                }
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        // Android does not call onTerminate on production devices, so this unregistration runs
        // only in emulated processes. The network callback and manager are cleared only when both
        // are set.
        BaseBalanceCalculator baseBalanceCalculator = this.screenReceiver;
        if (baseBalanceCalculator != null) {
            unregisterReceiver(baseBalanceCalculator);
            this.screenReceiver = null;
        }
        ConnectivityManager connectivityManager = this.connectivityManager;
        if (connectivityManager != null) {
            NetworkStateCallback networkCallback = this.networkCallback;
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                this.networkCallback = null;
                this.connectivityManager = null;
            }
        }
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int i) {
        super.onTrimMemory(i);
    }

    @Override // app.base.DataObserver
    public void onDataChanged(ObserverRegistry observerRegistry, OrderField orderField) {
        if (observerRegistry instanceof AppSettings) {
            AppSettings appSettings = (AppSettings) observerRegistry;
            if (orderField.ordinal() != 89) {
                return;
            }
            int state = this.stateStore.appMode;
        }
    }
}
