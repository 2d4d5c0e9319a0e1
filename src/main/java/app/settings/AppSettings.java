/*
 * Holds app-wide settings and device facts in one lazily created instance. It tells
 * ObserverRegistry observers when the keyboard flag or the orientation changes. The constructor
 * fills in defaults and builds deviceModel from Build fields. updateDisplayMetrics later replaces
 * the screen defaults with figures derived from real pixel metrics and installs a rescaled
 * DisplayMetrics, which dpToPx then uses. Because displayMetrics starts null, updateDisplayMetrics
 * must run before dpToPx. Only getInstance takes a lock; the fields themselves are public and
 * unsynchronised.
 */
package app.settings;

import android.os.Build;
import android.support.v4.media.CompatUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.fragment.app.EnumInts;

import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.model2.ThemeColor;

import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/* 設置信息類別，此類主要用於存儲程式的設置信息 */
public final class AppSettings extends ObserverRegistry
{
  public static AppSettings instance;

  public int dataMode, displayMode;
  public Language language;
  public ThemeColor theme;
  public boolean soundEnabled;
  public int orientation, layoutMode;
  public boolean pushEnabled;
  public boolean isWideAspect;

  public boolean debugMode;

  public String token;
  public String deviceModel, osVersion, appVersion, buildId;
  public String deviceId, userAgent, region, timezone;

  public CountryCode marketType;
  public int tradeMode;

  public final String sessionId;

  public boolean needsRefresh;

  public int deviceType, screenSize;
  public int screenHeight, screenWidth, primaryDp, secondaryDp;
  public double screenInches;
  public boolean largeScreen;

  public Date lastUpdateDate;

  public boolean isShowKeyboard;
  public boolean useSystemFont;
  public int cachedWidth, buttonMode;

  public boolean animationsEnabled;

  public boolean hasChanged;
  public String lastQuery;

  public DisplayMetrics displayMetrics;

  public Locale locale;
  public float density; // cached density

  public float referenceWidth;

  public int appMode, connectionMode, layoutType, clientType, streamTimeout, keyboardHeightDp;
  public boolean isNetworkOnline, isBiometricSupported, streamEnabled, skipLifecycle, autoLaunch, mainPageResumed;
  public String currNetworkType, dataPath, packageName, deviceBrand, clientName, serverName, layoutDir;
  public String appBaseVersion, appLatestVersion;
  public int variant, siteType, productType, userLevel, adminMode, pinPeriod;
  public boolean useBrokerSite, positiveUp, screenOn;
  /* Read by AppHelper/ValueFormatter (P2 utils). */
  public int platform, branchMode;
  public boolean formatStockCodes;
  public boolean brokerSet;
  public String brokerId, channelCode, stockListPath;
  /* The app_package's mode NetworkMgr, MessageDispatcher and LoginPrefs branch on (TCAPP 2). */
  public int loginMode;
  public boolean quoteLinked, useWhiteNews, aliasEnabled;
  /* Symbol input through the stock pad (its codes are normalised before loading); the demo page can switch it off. */
  public boolean stockPadEnabled;

  public AppSettings()
  {
    dataMode = 1;
    displayMode = 1;
    language = Language.English;
    theme = ThemeColor.Black;
    soundEnabled = true;
    orientation = 0;
    pushEnabled = true;
    debugMode = false;
    token = null;
    deviceModel = null;
    osVersion = null;
    appVersion = null;
    buildId = null;
    deviceId = null;
    userAgent = null;
    region = null;
    timezone = null;
    marketType = CountryCode.HK;
    tradeMode = 1;
    sessionId = UUID.randomUUID().toString();
    layoutMode = 1;
    isShowKeyboard = false;
    useSystemFont = false;
    needsRefresh = false;
    deviceType = 2;
    // Integer.MIN_VALUE and the NaN below mark the screen figures as not yet measured;
    // updateDisplayMetrics overwrites them, and screenSize 1 is what makes it compute screenInches
    // on its first call.
    screenHeight = primaryDp = Integer.MIN_VALUE;
    screenWidth = secondaryDp = Integer.MIN_VALUE;
    screenInches = Double.NaN;
    screenSize = 1;
    largeScreen = true;
    isWideAspect = true;
    referenceWidth = 800.0f;
    lastUpdateDate = CompatUtils.epochDate();
    cachedWidth = Integer.MIN_VALUE;
    buttonMode = 1;
    animationsEnabled = true;
    hasChanged = false;
    lastQuery = "";
    locale = null;
    displayMetrics = null;
    density = 0.0f;
    // This overrides the null given to osVersion above, so the constructor leaves it holding the
    // platform release string.
    osVersion = Build.VERSION.RELEASE;
    appMode = 1;
    connectionMode = 1;
    layoutType = 1;
    clientType = 1;
    variant = 1;
    siteType = 1;
    productType = 1;
    userLevel = 1;
    loginMode = 1;
    stockPadEnabled = true;
    streamEnabled = true;

    final String manufacturer = Build.MANUFACTURER;
    final String model = Build.MODEL;
    final String brand = Build.BRAND;
    deviceBrand = brand;
    final String product = Build.PRODUCT;

    final StringBuilder buffer = new StringBuilder();

    // The manufacturer is prefixed only when the model does not already start with it, and the
    // product is bracketed only when it differs from the model: manufacturer Maker, model Phone 5
    // and product p5 give "Maker Phone 5 (p5)", while model and product both "Maker Phone 5" give
    // just "Maker Phone 5".
    if (!model.startsWith(manufacturer))
      buffer.append(String.format(Locale.US, "%s ", manufacturer));

    buffer.append(model);

    if (!model.equals(product))
      buffer.append(String.format(Locale.US, " (%s)", product));

    deviceModel = buffer.toString();
  }

  /**
   * Updates the DisplayMetrics to base the densities on a reference width of 560 for tablets,
   * otherwise 800 (wide aspect) or 960, plus 50 when isXhdpi is false.
   */
  public final void updateDisplayMetrics(DisplayMetrics newMetrics, boolean isXhdpi)
  {
    // The diagonal is measured only while screenSize is still 1, so later calls keep the first
    // result. For example, 1080x2400 px at 400 dpi is 2.7 by 6.0 inches, a diagonal of about 6.58;
    // that is under 7, so screenSize becomes 3.
    if (screenSize == 1 && newMetrics != null) {
      final float width = newMetrics.widthPixels / newMetrics.xdpi;
      final float fullSize = newMetrics.heightPixels / newMetrics.ydpi;
      screenInches = Math.sqrt( width * width + fullSize * fullSize );
      screenSize = screenInches >= 7.0 ? 2 : 3;
    }

    final float minSize = (float)Math.min(newMetrics.widthPixels, newMetrics.heightPixels);
    final float maxSize = (float)Math.max(newMetrics.widthPixels, newMetrics.heightPixels);
    final float sizeRatio = maxSize / minSize;
    final float augmentation = isXhdpi ? 0.0f : 50.0f;

    this.isWideAspect = sizeRatio >= 1.6;
    // The long-to-short ratio sets isWideAspect (2400/1080 is about 2.22, so true). The 50 is
    // added only outside the deviceType 3 branch, which gives 800, 850, 960 or 1010 there, and 560
    // for deviceType 3.
    this.referenceWidth = (deviceType == 3) ? 560.0f : (isWideAspect ? 800 : 960) + augmentation;

    final float actualWidth = (float)Math.min(newMetrics.widthPixels, newMetrics.heightPixels);
    // The short side is mapped onto referenceWidth dp: 1080 px / 800 gives density 1.35, so xdpi,
    // ydpi and densityDpi become 216. The copy leaves the caller's metrics unchanged.
    final float newDensity = actualWidth / referenceWidth;
    displayMetrics = new DisplayMetrics();
    displayMetrics.setTo(newMetrics);
    displayMetrics.density = newDensity;
    displayMetrics.scaledDensity = newDensity;
    displayMetrics.xdpi = 160.0f * newDensity;
    displayMetrics.ydpi = 160.0f * newDensity;
    displayMetrics.densityDpi = (int)displayMetrics.xdpi;
    density = newDensity;

    final boolean isTablet = deviceType == 3;
    final int xs = Math.max( displayMetrics.widthPixels, displayMetrics.heightPixels );
    final int xl = Math.min( displayMetrics.widthPixels, displayMetrics.heightPixels );

    // deviceType 3 is the phone (portrait): its height is the long side; other devices (tablets,
    // landscape) take the short side as height. For example, a 1080x1920 phone at density 1.35
    // gives screenHeight 1920 px = 1422 dp and screenWidth 1080 px = 800 dp.
    screenHeight = isTablet ? xs : xl;
    screenWidth = isTablet ? xl : xs;
    // Sizes in dp divide by the new density and truncate: at density 1.35 with deviceType 2, the
    // short side 1080 becomes screenHeight and 800 dp, and 2400 becomes screenWidth and 1777 dp.
    primaryDp = (int)( screenHeight / density );
    secondaryDp = (int)( screenWidth / density );

    // Only the longer pixel side counts here, so 1280 is the smallest size that is large.
    largeScreen = Math.max( screenHeight, screenWidth ) > 1279;
  }

  public final synchronized static AppSettings getInstance()
  {
    // Creation runs under the class lock, so concurrent first calls through getInstance build only
    // one instance.
    if (instance == null)
      instance = new AppSettings();
    return instance;
  }

  public final String getPlatformCode()
  {
    String result = "XX";
    final boolean tablet = deviceType == 3;

    // Only the values 1 to 3 returned for tradeMode pick a code, with deviceType 3 choosing the
    // shorter form; any other value leaves "XX".
    switch (EnumInts.ordinal(tradeMode)) {
      case 1:
        result = tablet ? "B" : "IP";
        break;
      case 2:
        result = tablet ? "T" : "TP";
        break;
      case 3:
        result = tablet ? "S" : "SP";
        break;
    }

    return result;
  }

  public final int getMarketIndex()
  {
    // Works by enum position: ordinal 0 gives 8, ordinals 1 to 3 give 7, and any later constant
    // gives 0.
    switch (marketType.ordinal()) {
      case 0:
        return 8;
      case 1:
      case 2:
      case 3:
        return 7;
      default:
        return 0;
    }
  }

  public final int dpToPx(int dp)
  {
    // With DIP, applyDimension multiplies by displayMetrics.density and the cast truncates, so 10
    // dp at density 1.35 is 13.5 and returns 13.
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
  }

  public final void setShowKeyboard(boolean value)
  {
    // Observers get IsShowKeyboard only on a real change, so setting the current value again does
    // nothing.
    if (isShowKeyboard != value) {
      isShowKeyboard = value;
      notifyObservers(OrderField.IsShowKeyboard);
    }
  }

  public final void setOrientation(int value)
  {
    // CurrOrientation is likewise published only when the value differs.
    if (orientation != value) {
      orientation = value;
      notifyObservers(OrderField.CurrOrientation);
    }
  }
}
