package com.taltelin.mobilecore;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.CompatUtils;
import android.text.TextUtils;

import androidx.fragment.app.EnumInts;

import app.base.ObserverRegistry;
import app.cell.ChannelHolder;
import app.changepassword.ChangePasswordFragment;
import app.changepassword.OtpFragment;
import app.config.LayoutParser;
import app.config2.BrokerManager;
import app.config2.DialogHelper;
import app.config2.LoginPrefs;
import app.config2.PendingQueues;
import app.config2.ProfileManager;
import app.config2.TickSizeTable;
import app.config2.UrlBuilder;
import app.export.json.LayoutExport;
import app.framework.ActivityTask;
import app.gateway.UiTask;
import app.login.LoginDialog;
import app.message2.IconInfo;
import app.message2.LoginParams;
import app.message2.MarketData;
import app.model2.BrokerCode;
import app.model2.ConnectionState;
import app.model2.CountryCode;
import app.model2.OrderField;
import app.order.StockPosition;
import app.quote3.Quota;
import app.res.BaseApplication;
import app.res.CcogG2ffConnector;
import app.res.ClickActionListener;
import app.res.ConnectInfoTask;
import app.res.RetryOrClearBrokerClickListener;
import app.res.G2ffLoginTask;
import app.res.LayoutLoadTask;
import app.res.LoadingDialogTask;
import app.res.ReloadTask;
import app.res.ReloadWithFlagTask;
import com.taltelin.mobilecore.tcuicore.RootBaseActivity;
import app.res.StringRes;
import app.res.TimerAction;
import app.res.TradeStreamTask;
import app.res.UrlOpenClickListener;
import app.res.MainLayoutTask;
import app.quote3.Quote2;
import app.quote3.Quote3;
import app.quote3.Watchlist2;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.stocksearch.ViewStateUpdater;
import app.support.ScreenTask;
import app.trade.FeatureConfig;
import app.trade.InfoClient;
import app.trade.LoginListener;
import app.trade.LoginStatus;
import app.trade.MessageDispatcher;
import app.trade.NetworkMgr;
import app.trade.TradeMessageHandler;
import app.trade.WebDataManager;
import app.ui5.BaseLoginScreen;
import app.ui5.ScreenListener;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;
import app.util.OrderRequests;
import app.util2.DataUtils;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

public final class AppCoreDelegate extends BaseApplication implements LoginListener, ScreenListener
{
    public static final int STATE_INIT = 0;

	/**
	 * Stamped with CompatUtils.now() each time the root activity stops.
	 */
	public Date lastBackgroundTime = CompatUtils.epochDate();
	/**
	 * Created in onActivityStarted only when null, and cancelled and nulled in onActivityStopped,
	 * so one timer ticks per foreground period of the root activity.
	 */
	public Timer foregroundTimer = null;
	/**
	 * Counts config downloads that ended Disconnected: hasConfigErrors adds to it, shows the error
	 * once at 10 and treats anything above 10 as given up. sendRequest's missing-trade-config path
	 * and each completed download in onDataChanged reset it to 0.
	 */
	public int loginRetryCount = 0;
	/**
	 * Written only by onAppVisibility; when true, onActivityStarted skips its UiTask posts,
	 * onActivityStopped skips the disconnect and reload, and onActivityPaused passes it to
	 * dismissPopover and keeps the progress display.
	 */
	public boolean isSuspended = false;
	/**
	 * Set by the splash hand-over when a session is active: whether the user passed the launch check.
	 */
	public boolean loginVerified = false;
	/**
	 * The layout set LayoutLoadTask applied (none until one is parsed), which releaseSession saves to the user's layout file.
	 */
	public LayoutParser layoutSet = new LayoutParser();

    public AppCoreDelegate()
    {
        super();
    }

    /**
     * Restarts the streams and resets the stock group timestamps.
     */
    public static void refreshConnections(AppCoreDelegate app, boolean reset)
    {
        // The whole reset holds the delegate's monitor, so two concurrent calls cannot interleave
        // their logouts and timestamp writes.
        synchronized (app)
        {
            if (app.stateStore.tradeMode == 3)
            {
                if (reset)
                    app.lifecycleHelper.logoutG2();

                // keep is the inverse of reset and goes to both the G2 stream and G2FF logouts;
                // reset true also runs logoutG2 first. For example, refreshConnections(app, false)
                // in trade mode 3 calls logoutG2Stream(true) and skips logoutG2.
                boolean keep = !reset;
                app.lifecycleHelper.logoutG2Stream(keep);

                if (FeatureConfig.isCCOGInfoEnabled())
                    app.lifecycleHelper.handleCcogInfoOff(true);

                if (app.loginHelper.allowFutures)
                    app.lifecycleHelper.logoutG2FF(keep);
            }

            // Runs in every trade mode: the last query time goes back to CompatUtils.epochDate(),
            // the info stream is logged out and the root activity's onReset runs.
            app.configStore.setLastQueryTime(CompatUtils.epochDate());
            app.lifecycleHelper.logoutInfoStream();
            app.rootActivity.onReset();

            // Each of the four named stock groups gets its server time and date set to
            // CompatUtils.epochDate(); a name findStockGroup does not resolve is skipped.
            MarketData group = app.configStore.findStockGroup("SI_InfoSCS");
            if (group != null)
            {
                group.setSrvTime(CompatUtils.epochDate());
                group.setSrvDate(CompatUtils.epochDate());
            }

            group = app.configStore.findStockGroup("SI_G2Trade");
            if (group != null)
            {
                group.setSrvTime(CompatUtils.epochDate());
                group.setSrvDate(CompatUtils.epochDate());
            }

            group = app.configStore.findStockGroup("SI_G2FF");
            if (group != null)
            {
                group.setSrvTime(CompatUtils.epochDate());
                group.setSrvDate(CompatUtils.epochDate());
            }

            group = app.configStore.findStockGroup("SI_G2SOF");
            if (group != null)
            {
                group.setSrvTime(CompatUtils.epochDate());
                group.setSrvDate(CompatUtils.epochDate());
            }

            // The pending symbol is cleared inside the same lock, so no caller sees the new
            // timestamps together with an old pending symbol.
            MarketState state = app.configStore;
            state.pendingSymbol = "";
            state.pendingSymbolIndex = 0;
        }
    }
    
    @Override
    public final void onTerminate()
    {
    	super.onTerminate();
    }
    
	@Override
	public final void onLowMemory() 
	{
		super.onLowMemory();
	}

	@Override
	public final void onTrimMemory(int level) 
	{
		super.onTrimMemory(level);
	}
    
    @Override
    public final void onCreate() 
    {
        super.onCreate();
        
        appContext = getApplicationContext();
    }

    @Override
    public final void sendRequest(BaseLoginScreen source, LoginParams params)
    {
        // Requests are accepted only from the current accountHelper instance (a reference
        // comparison); a null or other screen is ignored without any message.
        if (source == null || source != accountHelper)
            return;

        // Offline, the user gets the no-internet message and nothing else happens.
        if (!stateStore.isNetworkOnline)
        {
            DialogHelper.showMessage("", AppHelper.getStringRes(StringRes.MSG_NO_INTERNET));
            return;
        }
        
        // All three checks run before any branch, so the missing-config path can re-request only
        // what is absent. A missing trade config resets the retry count and requests the server
        // config; otherwise a missing VN config requests futures and index config. A missing info
        // config separately requests the trade profile. For example, trade ready while VN and info
        // are not: requestFuturesAndIndexConfig and requestTradeProfile(true) both run, and the
        // login is dropped until the user tries again.
        boolean isInfoOk = isInfoReady();
        boolean isTradeOk = isTradeConnected();
        boolean isVnConfigOk = isVnConfigReady();
        boolean isReady = isTradeOk && isInfoOk && isVnConfigOk;
        if (!isReady)
        {
        	String msg = String.format(Locale.US, "%s\r\n%s", AppHelper.getStringRes(StringRes.MSG_SERVER_CONFIG_MISSING), AppHelper.getStringRes(StringRes.LBL_DOWNLOADING_CONFIG));
        	DialogHelper.showMessage("", msg);
        	if (!isTradeOk) {
        		loginRetryCount = 0;
        		requestServerConfig(false);
        	} else if (!isVnConfigOk) {
        		lifecycleHelper.requestFuturesAndIndexConfig();
        	}
        	if (!isInfoOk) {
        		lifecycleHelper.requestTradeProfile(true);
        	}
        	return;
        }

        CompatUtils.logInfo("AppDelegate", ">> user Login");

        String userId = params.userId;
        // The user's stored prefs are loaded by id before the new credentials are written into
        // configStore.
        couponHelper.loadUserPrefs(userId);

        configStore.loginId = userId;
        configStore.loginPassword = params.password;
        configStore.loginPin = params.pin;
        // suffixedLoginId becomes the active login id in onLoginResult when tradeMode is not 3.
        configStore.suffixedLoginId = AppHelper.appendSuffix(userId);

        // Auto-login forces remember-password: autoLogin true with rememberPassword false still
        // stores rememberPw true.
        boolean autoLogin = configStore.autoLogin = params.autoLogin;
        configStore.rememberId = params.rememberId;
        configStore.rememberPw = autoLogin || params.rememberPassword;

        // Only VN copies loginFlagA; other markets keep the value clearUserSession left, which is
        // false.
        if (stateStore.marketType == CountryCode.VN)
            configStore.loginFlagA = params.loginFlagA;

        // The progress display stays up until a later showProgress(null, false), for example from
        // onLoginResult, setBusy or clearUserSession.
        showProgress(AppHelper.getStringRes(StringRes.LBL_PROCESS_LOGIN), true);

        AppHelper.runInBackground(new G2ffLoginTask(this, 1));
    }
    
	@Override
    public final void setBusy(boolean needsStart)
    {
    	// needsStart true clears the agreement flag, notifying only when it was set. A full-access
    	// user without a password then gets the change-password dialog, whose outcome arrives in
    	// setPasswordDialogShown; anyone else has user prefs saved and goes to startLogin.
    	if (needsStart) 
    	{
            if (configStore.showAgreement) {
            	configStore.showAgreement = false;
            	configStore.notifyChanged(OrderField.IsShowAgreement);
            }
    		
            if (loginHelper.isFullAccess() && !configStore.passwordSet) {
            	BaseLoginScreen screen = accountHelper;
            	if (screen != null)
            		screen.showChangePasswordDialog();
            } else {
            	couponHelper.saveUserPrefs(configStore.loginId);
            	
            	startLogin();
            }
        } 
    	else 
    	{
    		// needsStart false reloads with ReloadTask(this, 1), closes a showing login dialog and
    		// ends the progress display.
    		AppHelper.runInBackground(new ReloadTask(this, 1));

    		BaseLoginScreen screen = accountHelper;
    		if (screen != null)
    		{
    			LoginDialog dialog = screen.loginDialog;
    			if (dialog != null)
    			{
    				Dialog shownDialog = dialog.getDialog();
    				if (shownDialog != null && shownDialog.isShowing())
    				{
    					// The dialog is marked not showing before dismiss so the screen's own
    					// state matches once the dialog is gone.
    					LoginDialog current = screen.loginDialog;
    					current.showing = false;
    					Dialog currentDialog = current.getDialog();
    					if (currentDialog != null)
    						currentDialog.dismiss();
    				}
    			}
    		}
            
            showProgress(null, false);
    	}
    }

    @Override
	public final void onReady() 
	{
		// Online, the trade profile is requested with flag true; offline only the no-internet
		// message is shown.
		if (stateStore.isNetworkOnline) {
			lifecycleHelper.requestTradeProfile(true);
		} else {
            DialogHelper.showMessage("", AppHelper.getStringRes(StringRes.MSG_NO_INTERNET));
		}
	}

	@Override
	public final void onBackPressed2()
	{
		// Online, the broker list is reloaded with flag true; offline only the no-internet message
		// is shown.
		if (stateStore.isNetworkOnline) {
			lifecycleHelper.loadBrokerList(true);
    	} else {
            DialogHelper.showMessage("", AppHelper.getStringRes(StringRes.MSG_NO_INTERNET));
    	}
	}

	@Override
	public final void onFinished() 
	{
	}
	
	@Override
	public final void setPasswordDialogShown(boolean changed)
	{
		BaseLoginScreen screen = accountHelper;
		ChangePasswordFragment fragment = screen.changePasswordFragment;
		if (fragment != null)
		{
			// The fragment is removed from the host's fragment stack and both links are cut,
			// fragment to screen (hostScreen) and screen to fragment, before the popover is
			// dismissed.
			screen.host.fragmentStack.remove(fragment);
			screen.changePasswordFragment.hostScreen = null;
			screen.changePasswordFragment = null;
		}
		// after the links go: the popover's dismiss tells the screen at once, which would report a page it still holds as left unchanged
		screen.dismissPopover(false);
    	
        // A changed password continues into startLogin; otherwise the session reloads, the
        // progress display ends and the user is told the password was not changed.
        if (changed)
        {
        	startLogin();
        }
        else
        {
        	AppHelper.runInBackground(new ReloadTask(this, 1));
        	
            showProgress(null, false);
            DialogHelper.showOkDialog("", AppHelper.getStringRes(StringRes.MSG_USER_NOT_CHGPW), null);
        }
	}

	@Override
	public final void initDelegate()
	{
		// LoginPrefs.instance is created on first use and then shared as couponHelper.
		if (LoginPrefs.instance == null)
			LoginPrefs.instance = new LoginPrefs();
        couponHelper = LoginPrefs.instance;

        // Most helpers are process-wide singletons from getInstance; the rest are new per call,
        // and lifecycleHelper reports back through its callback field, set to this delegate.
        urlBuilder = UrlBuilder.getInstance();
		promoHelper = ProfileManager.getInstance();
		pageHelper = TickSizeTable.getInstance();
		regionCode = BrokerManager.getInstance();
        loginHelper = FeatureConfig.getInstance();
		pushHelper = PendingQueues.getInstance();
		displayHelper = new ChannelHolder();
		lifecycleHelper = new NetworkMgr();
		lifecycleHelper.callback = this;
		userInfoHelper = new InfoClient();
		sessionHelper = new TradeMessageHandler();
		primaryDispatcher = new MessageDispatcher(Boolean.FALSE);
		secondaryDispatcher = new MessageDispatcher(Boolean.TRUE); // the stock-options gateway's (G2SOF queue); nothing created it
		navigator = new WebDataManager();
		
		// These static flags follow the market: VN turns on Quote2.thousandthsScale,
		// Quote3.marketFlag and StockPosition.realtimeUpdateEnabled, HK turns on
		// StockPosition.dueUpdateEnabled, and any other market leaves all four false.
		CountryCode market = stateStore.marketType;
		Quote2.thousandthsScale = (market == CountryCode.VN); 
		Quote3.marketFlag = (market == CountryCode.VN);
		StockPosition.dueUpdateEnabled = (market == CountryCode.HK);
		StockPosition.realtimeUpdateEnabled = (market == CountryCode.VN);
		
		OrderRequests.currentMarket = market;
		
		// Each market gets eight quantity-pad presets: VN runs 100 to 100000, every other market 1
		// to 1000.
		boolean modified = false;
		ArrayList<Integer> recentValues = new ArrayList<>();
		switch (stateStore.marketType)
		{
		case VN:
		{
			recentValues.add(100);
			recentValues.add(500);
			recentValues.add(1000);
			recentValues.add(5000);
			recentValues.add(10000);
			recentValues.add(20000);
			recentValues.add(50000);
			recentValues.add(100000);
			break;
		}
		default:
		{
	        recentValues.add(1);
	        recentValues.add(5);
	        recentValues.add(10);
	        recentValues.add(50);
	        recentValues.add(100);
	        recentValues.add(200);
	        recentValues.add(500);
	        recentValues.add(1000);
            break;
		}
		}
		
		MarketState state = configStore;
		// The list is cleared and refilled under its own monitor, so readers locking qtyPadList
		// never see it half-filled. Both branches add eight values, so modified ends true and
		// QtyPadList is notified once, after the lock is released.
		synchronized (state.qtyPadList)
		{
			if (state.qtyPadList.size() > 0) {
				state.qtyPadList.clear();
			}
			
			if (recentValues.size() > 0) {
				for (Integer val : recentValues) {
					state.qtyPadList.add(val);
					modified = true;
				}
			}
		}
		
		if (modified)
			state.notifyChanged(OrderField.QtyPadList);
		
		String marketCode;
		// Picked from EnumInts.ordinal(tradeMode): result 1 gives "smp", result 3 gives "hksmn", anything
		// else gives none. "None" is stored as "" rather than null.
		switch (EnumInts.ordinal(stateStore.tradeMode)) {
		case 1: marketCode = "smp"; break;
		case 3: marketCode = "hksmn"; break;
		default: marketCode = null; break;
		}
		configStore.marketCode = TextUtils.isEmpty(marketCode) ? "" : marketCode;
	}
	
	@Override
	public final void initManagers()
	{
		// Static flags set from the market: HK turns on MarketState.isAutoMapped, while VN turns
		// on MarketState.isVietnamIndex and UrlBuilder.localOverride.
		CountryCode market = stateStore.marketType;
		MarketState.isAutoMapped = (market == CountryCode.HK);
		MarketState.isVietnamIndex = (market == CountryCode.VN);
        UrlBuilder.localOverride = (market == CountryCode.VN);
	}

	@Override 
	public final ArrayList getForegroundEvents()
	{
		// Returns a new list on each call, holding only CurrConnMode.
		ArrayList events = new ArrayList(); 
		events.add(OrderField.CurrConnMode);
		return events;
	}

	@Override 
	public final ArrayList getBackgroundEvents()
	{
		// Returns a new list on each call: the login-preference fields, then the market's config
		// statuses (none for markets other than HK and VN), then the connection and config
		// statuses shared by all markets.
		ArrayList events = new ArrayList();
		events.add(OrderField.TradePINPeriod);
		events.add(OrderField.IsRememberID);
		events.add(OrderField.IsRememberPW);
		events.add(OrderField.IsAutoLogin);		
		events.add(OrderField.IsClearTradePinOnLock);

		switch (stateStore.marketType)
		{	
		case HK:
			events.add(OrderField.CfgRicMappingtStatus);
			events.add(OrderField.CfgVelnoTorStatus);
			events.add(OrderField.CfgPMetricsStatus);
			events.add(OrderField.CfgInfoSpreadTableStatus);
			events.add(OrderField.CfgBrokerNameStatus);
			events.add(OrderField.CfgNewsStatus);
			break;
		case VN:
			events.add(OrderField.CfgIndexStatus);
			events.add(OrderField.CfgFutureStatus);
			events.add(OrderField.CfgSLStatusEN);
			events.add(OrderField.CfgSLStatusVN);
			events.add(OrderField.CfgVN30Status);
			events.add(OrderField.CfgHNX30Status);
			break;
		}
	
		events.add(OrderField.TradeReqStatus);
		events.add(OrderField.TradeConnStatus);
		events.add(OrderField.G2FFConnStatus);
		events.add(OrderField.InfoConnStatus);
		events.add(OrderField.CCOGInfoConnStatus);
		events.add(OrderField.CfgInfoStatus);
		events.add(OrderField.CfgInfoSTSStatus);
		events.add(OrderField.CfgInfoTRStatus);
		events.add(OrderField.CfgTradeStatus);

		events.add(OrderField.CfgBrokerlistStatus);
		events.add(OrderField.CfgWLProfileStatus);

		return events;
	}
	
	@Override
	public final void onLoginRequired() 
	{
		CompatUtils.logInfo("AppDelegate", ">> user Logout");
		
		// The session is saved before clearUserSession runs, because releaseSession keys its files
		// on configStore.loginId, which clearUserSession nulls.
		if (stateStore.appMode == 3) 
		{
			releaseSession();
		}
		
		clearUserSession();
		// The reload task is started after the session is wiped, so it starts from the cleared
		// state.
		AppHelper.runInBackground(new ReloadWithFlagTask(this, 1));
	}

    public final void clearUserSession()
    {
        // The large reset below runs only in appMode 3; the closing steps after the block (hiding
        // the login host, dismissing its popover, ending the progress display) run in every mode.
        if (stateStore.appMode == 3)
        {
            configStore.setCurrClientID(null);
            configStore.setLastClientID(null);
            configStore.setLastFuturesClientID(null);
            configStore.setLastStockOptsClientID(null);
            configStore.setCurrOrderType(null);

            // Each flag here is written and notified only when its value changes, so observers get
            // no repeated events. Integer.MIN_VALUE marks that no info package is set.
            if (Integer.MIN_VALUE != configStore.infoPackageId)
            {
                configStore.infoPackageId = Integer.MIN_VALUE;
                configStore.notifyChanged(OrderField.InfoPackageID);
            }

            // The agreement and data-usage prompts are turned back on, so the next HK login checks
            // them again in onLoginResult; setBusy clears the agreement flag once the prompt is
            // passed.
            if (!configStore.showAgreement)
            {
                configStore.showAgreement = true;
                configStore.notifyChanged(OrderField.IsShowAgreement);
            }

            if (!configStore.showDataUsage)
            {
                configStore.showDataUsage = true;
                configStore.notifyChanged(OrderField.IsShowDataUsage);
            }

            if (configStore.passwordSet)
            {
                configStore.passwordSet = false;
                configStore.notifyChanged(OrderField.IsSetPassword);
            }

            if (configStore.futuresPasswordSet)
            {
            	configStore.futuresPasswordSet = false;
                configStore.notifyChanged(OrderField.IsSetFuturesPassword);
            }
            
            if (configStore.stockOptsPasswordSet)
            {
            	configStore.stockOptsPasswordSet = false;
                configStore.notifyChanged(OrderField.IsSetStockOptsPassword);
            }
            
            if (configStore.tradePinSet)
            {
                configStore.tradePinSet = false;
                configStore.notifyChanged(OrderField.IsSetTradePIN);
            }

            // All credentials, keys and session strings of the logged-out user are dropped,
            // whatever the remember settings are.
            configStore.loginId = null;
            configStore.loginPassword = null;
            configStore.loginPin = null;
            configStore.accountKey = null;
            configStore.accountName = null;
            configStore.clientCode = null;
            configStore.brokerName = null;
            configStore.pinHash = null;
            configStore.otpToken = null;
            configStore.sessionKey = null;
            configStore.suffixedLoginId = null;
            configStore.savedLoginId = null;
            configStore.lastLoginId = null;
            configStore.loginFlagA = false;
            configStore.loginFlagB = false;
            configStore.loginMessage = "";
            
            // Without remember-id, the stored credentials and every remember and auto-login flag
            // are cleared, and lastUpdateMillis becomes Long.MIN_VALUE, which makes
            // onActivityStarted skip its session-key age check. With remember-id but no
            // remember-password, only the password goes. With both set, activeLoginId and the
            // password stay for the auto-login paths.
            if (!configStore.rememberId)
            {
                configStore.activeLoginId = null;
                configStore.activeLoginPassword = null;
                configStore.rememberId = false;
                configStore.rememberPw = false;
                configStore.autoLogin = false;
                configStore.pinRemembered = false;
                configStore.lastUpdateMillis = Long.MIN_VALUE;
            }
            else
            {
                if (!configStore.rememberPw)
                    configStore.activeLoginPassword = null;
            }
            
            // Both refresh flags are raised so the next session fetches info and trade data again.
            configStore.needRefreshInfo = true;
            configStore.needRefreshTrade = true;

            // The quota is zeroed: max count 0 and, when anything was requested, requested 0 with
            // updateFree. isFree then holds when requested and maxCount are both -1, and
            // isUnlimited when only maxCount is -1, each notified only on change. For example,
            // requested 0 with maxCount 0 gives both false.
            Quota tradeLock = configStore.tradeLock;
            tradeLock.setMaxCount(0);
            if (tradeLock.requested != 0)
            {
            	tradeLock.requested = 0;
            	tradeLock.updateFree();

            	boolean isFree = (tradeLock.requested == -1 && tradeLock.maxCount == -1);
            	if (isFree != tradeLock.isFree)
            	{
            		tradeLock.isFree = isFree;
            		tradeLock.notifyChanged(OrderField.IsFree);
            	}

            	boolean isUnlimited = (tradeLock.requested != -1 && tradeLock.maxCount == -1);
            	if (isUnlimited != tradeLock.isUnlimited)
            	{
            		tradeLock.isUnlimited = isUnlimited;
            		tradeLock.notifyChanged(OrderField.IsUnlimited);
            	}
            }
            // The four extra counters are notified under their own keys: freeAlt as FreeRemind1,
            // freeAltLeft as FreeRemind2, spareA as Requested and spareB as DelayUsed.
            tradeLock.setUsed(0);
            
            if (tradeLock.freeAlt != 0)
            {
            	tradeLock.freeAlt = 0;
            	tradeLock.notifyChanged(OrderField.FreeRemind1);
            }
            
            if (tradeLock.freeAltLeft != 0)
            {
            	tradeLock.freeAltLeft = 0;
            	tradeLock.notifyChanged(OrderField.FreeRemind2);
            }

            if (tradeLock.spareA != 0)
            {
            	tradeLock.spareA = 0;
            	tradeLock.notifyChanged(OrderField.Requested);
            }

            if (tradeLock.spareB != 0)
            {
            	tradeLock.spareB = 0;
            	tradeLock.notifyChanged(OrderField.DelayUsed);
            }
            
            // Server address, cached holdings, orders and alerts, pending trade and order, and the
            // last error are all dropped.
            configStore.tradeServerUrl = null;

            configStore.holdingsCache = null;        	
            configStore.ordersCache = null;            
            configStore.alertsCache = null;           
            configStore.alertCount = 0;

            configStore.pendingTrade = null;
            configStore.pendingOrder = null;
            configStore.pendingCount = 0;

            configStore.lastError = null;
            
            configStore.clearQuoteValues();
            configStore.clearSupportOrderTypes();
            configStore.clearQuoteStrings();

            // The default watchlist's entry is removed from profileMap under the map's monitor,
            // and only when the watchlist has a key.
            Watchlist2 watchlist = promoHelper.loadDefaultProfile();
            ProfileManager profiles = promoHelper;
            if (watchlist.hasKey())
            {
            	synchronized (profiles.profileMap)
            	{
            		if (profiles.profileMap.containsKey(watchlist.key))
            			profiles.profileMap.remove(watchlist.key);
            	}
            }

            // mainStore is disabled before its search results, stock data, stocklist results and
            // cache are cleared; startLogin enables it again.
            mainStore.setEnabled(false);
        	mainStore.clearSearchResults();
        	mainStore.refreshStockData(true);
        	mainStore.clearStocklistResults();
        	mainStore.clearStockCache();
        	settingsStore.clearAll();

            // Both client-group sets are cleared, the one selected by false and the one selected
            // by true.
            configStore.clearClientGroups(false);
            configStore.clearClientGroups(true);

            if (configStore.reqCount != 0)
            {
                configStore.reqCount = 0;
                configStore.notifyChanged(OrderField.ReqCount);
            }

            // The latency bounds are zeroed without notification; the mean response time is
            // notified only when it was non-zero.
            configStore.latencyMin = 0.0;
            configStore.latencyMax = 0.0;
            
            if (configStore.meanRespTime != 0.0)
            {
                configStore.meanRespTime = 0.0;
                configStore.notifyChanged(OrderField.MeanRespTime);
            }
            
            configStore.clearTradeCodes();

            if (configStore.needTradePin)
            {
                configStore.needTradePin = false;
                configStore.notifyChanged(OrderField.IsNeedTradePIN);
            }
            
            if (configStore.needFuturesTradePin)
            {
                configStore.needFuturesTradePin = false;
                configStore.notifyChanged(OrderField.IsNeedFuturesTradePIN);
            }
            
            // needChargeQuote goes back to true, unlike the other need flags, which are reset to
            // false.
            if (!configStore.needChargeQuote)
            {
            	configStore.needChargeQuote = true;
                configStore.notifyChanged(OrderField.IsNeedChargeQuote);
            }

			// loginHelper reports its changes after all configStore flags are reset.
			loginHelper.notifyChanges();

            // Three stock groups are reset here; a name findStockGroup does not resolve is
            // skipped.
            MarketData group = configStore.findStockGroup("SI_InfoSCS");
            if (group != null) group.reset();

            group = configStore.findStockGroup("SI_G2Trade");
            if (group != null) group.reset();

            group = configStore.findStockGroup("SI_G2FF");
            if (group != null) group.reset();
            
            // appMode 2 is the value that startLogin, onLoginResult and the auto-login paths test
            // for before loading layouts or logging in again.
            stateStore.appMode = 2;

            // The workspace fragment is hidden, released and unlinked, in that order, so release
            // gets the fragment before the field is nulled.
            ChannelHolder holder = displayHelper;
            WorkspaceFragment fragment = holder.fragment;
    		if (fragment != null) {
    			fragment.onHide(true);
    			holder.release(holder.fragment);
    			holder.fragment = null;
    		}

            // The root activity drops its overlay, resets and clears its state, then
            // ActivityTask(7) runs on its UI thread.
            rootActivity.removeOverlay();
            rootActivity.reset();
            rootActivity.clearState();
            Activity activity = rootActivity;
            activity.runOnUiThread(new ActivityTask(7, activity));
        }

        BaseLoginScreen screen = accountHelper;
        screen.host.setVisible(false);
        screen.dismissPopover(false);
        showProgress(null, false);
    }
    
	public final boolean hasConfigErrors(OrderField order)
	{
		// Adds at most one to loginRetryCount per call, for the config the event refers to when
		// that config is Disconnected. The cases are OrderField ordinals, so they must stay in
		// step with the enum order. For HK, the trade config counts only in trade mode 3 and only
		// when currBrokerID fails the TextUtils.isEmpty check.
		boolean tradeMode = (stateStore.tradeMode == 3);
		// Markets other than HK and VN count nothing but still go through the threshold check
		// below.
		switch (stateStore.marketType) {
		case HK:
			switch (order.ordinal()) {
			case 31:
				if (configStore.infoStatus == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			case 34:
				if (tradeMode && !TextUtils.isEmpty(configStore.currBrokerID) && 
					configStore.tradeStatus == ConnectionState.Disconnected) 
					loginRetryCount++;
				break;
            case 44:
                if (FeatureConfig.isHkEnabled() && 
                   configStore.brokerListStatus == ConnectionState.Disconnected) 
                    loginRetryCount++;
                break;
			case 36:
				if (configStore.infoTRStatus == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			case 37:
				if (configStore.ricMappingStatus == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			case 38:
				if (configStore.infoSpreadStatus == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			case 39:
				if (configStore.velnoTorStatus == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			case 40:
				if (configStore.pMetricsStatus == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			default:
				break;
			}
			
			break;
			
		case VN:
			switch (order.ordinal()) {
			case 31:
				if (configStore.infoStatus == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			case 51:
				if (configStore.wlProfileStatus == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			case 52:
				if (configStore.indexStatus == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			case 54:
				if (configStore.vn30Status == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			case 55:
				if (configStore.hnx30Status == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			case 34:
				if (tradeMode && configStore.tradeStatus == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			case 35:
				if (configStore.stsConfigStatus == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			case 36:
				if (configStore.infoTRStatus == ConnectionState.Disconnected)
					loginRetryCount++;
				break;
			default:
				break;
			}
			
			break;
		}

		// stop retrying the config download after 10 failures
		if (loginRetryCount == 10)
		{
			loginRetryCount++;  // show only once
			
			DialogHelper.showMessage("", AppHelper.getStringRes(StringRes.MSG_SERVER_CONFIG_ERROR));
	    	showProgress(null, false);
		}

		// For example, at 9 a Disconnected event for the matching config makes 10, shows the
		// error, moves to 11 and returns true. Every later call returns true without a dialog
		// until the count is reset to 0.
		if (loginRetryCount > 10) return true;
		return false;
	}
	
	@Override
	public final void onDataChanged(ObserverRegistry data, OrderField order) 
	{
		super.onDataChanged(data, order);

    	if (data instanceof AppSettings)
    	{
    		AppSettings instance = (AppSettings) data;

    		// AppSettings ordinal 3: for HK, the host set is chosen by EnumInts.ordinal(regionMode), and
    		// other markets keep their hosts. Every market then re-requests the server config with
    		// manually true.
    		if (order.ordinal() == 3)
    		{
        		int modeA = instance.connectionMode;
        		if (stateStore.marketType == CountryCode.HK)
        		{
        			// m_URLRefData starts as tradeDomain and only mode 2 clears it to "". Mode 2
        			// points the trade, stream, web and alert hosts at tradeDomainUAT; every other
        			// mode uses tradeDomain for all of them.
        			String m_URLTrade, m_URLStream, m_URLMap, m_URLRefData = AppHelper.getStringRes(StringRes.tradeDomain);
        			int tmpMode = EnumInts.ordinal(modeA);
        			switch (tmpMode) {
        			case 1: {
        				m_URLTrade = AppHelper.getStringRes(StringRes.tradeDomain);
        				m_URLStream = AppHelper.getStringRes(StringRes.tradeDomain);
        				m_URLMap = AppHelper.getStringRes(StringRes.tradeDomain);
        				break;
        			}
        			case 2: {
        				m_URLTrade = AppHelper.getStringRes(StringRes.tradeDomainUAT);
        				m_URLStream = AppHelper.getStringRes(StringRes.tradeDomainUAT);
        				m_URLMap = AppHelper.getStringRes(StringRes.tradeDomainUAT);
        				m_URLRefData = "";
        				break;
        			}
        			default: {
        				m_URLTrade = AppHelper.getStringRes(StringRes.tradeDomain);
        				m_URLStream = AppHelper.getStringRes(StringRes.tradeDomain);
        				m_URLMap = AppHelper.getStringRes(StringRes.tradeDomain);
        				break;
        			}
        			}
        	
        			// The alert host always shares the trade host, so changing the trade-host
        			// choice moves alerts with it.
        			UrlBuilder urls = urlBuilder;
        			urls.streamHost = m_URLStream;
        			urls.webHost = m_URLMap;
        			urls.tradeHost = m_URLTrade;
        			urls.newsBase = m_URLRefData;
        			urls.alertHost = m_URLTrade;
        		}
        		
                requestServerConfig(true);
    		}
    	}
		else if (data instanceof MarketState)
		{
			// MarketState events are split by ordinal into connection changes, config-download
			// changes and session-preference changes; these ordinals must stay in step with the
			// OrderField order.
			switch (order.ordinal()) {
			// connection status changes
			case 24:
			case 25:
			case 26:
			case 28:
			case 30:
				checkConnections(order);
				break;

			// config download status changes
			case 31:
			case 34:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 44:
			case 45:
			case 46:
			case 48:
			case 49:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			{
				// Only the log uses these per-config flags and configCount (7 in trade mode 3,
				// else 6); the decision uses hasConfigErrors and the readiness checks.
				ConnectionState connected = ConnectionState.Connected;
				switch (stateStore.marketType) {
				case VN:
				{
					MarketState state = configStore;
					boolean trade = state.tradeStatus == connected;
					boolean info = state.infoStatus == connected;
					boolean defTemp = state.stsConfigStatus == connected;
					boolean tr = state.infoTRStatus == connected;
					boolean index = state.indexStatus == connected;
					boolean vn30 = state.vn30Status == connected;
					boolean hnx30 = state.hnx30Status == connected;
					boolean future = state.futureStatus == connected;
					boolean wl = state.wlProfileStatus == connected;
					boolean vnReady = isVnConfigReady();
					boolean allReady = isInfoReady() && isTradeConnected();

					CompatUtils.logDebug("AppDelegate", "Start - " + order.toString());
					int configCount = stateStore.tradeMode == 3 ? 7 : 6;
					CompatUtils.logDebug("AppDelegate", String.format(Locale.US,
							"Done Download Configs[%d]: %s | %s | %s | %s | %s | %s | %s | %s | %s",
							Integer.valueOf(configCount), trade ? "Trade" : "", info ? "Info" : "", defTemp ? "DefTemp" : "",
							tr ? "TR" : "", index ? "Index" : "", vn30 ? "VN30" : "",
							hnx30 ? "HNX30" : "", future ? "Future" : "", wl ? "WL" : ""));

					// Unless retries are given up, missing trade or info config requests the
					// server config again and returns with the progress still showing. A missing
					// VN config then requests futures and index config the same way. Only a
					// complete set resets the retry count, and both the complete and the given-up
					// paths end the progress display.
					if (!hasConfigErrors(order))
					{
						if (!allReady)
						{
							CompatUtils.logDebug("AppDelegate", "Retry requestSrvConfig");
							requestServerConfig(false);
							return;
						}
						if (!vnReady)
						{
							lifecycleHelper.requestFuturesAndIndexConfig();
							return;
						}
						CompatUtils.logDebug("AppDelegate", "Download Configs Done");
						loginRetryCount = 0;
					}
					else
					{
						CompatUtils.logDebug("AppDelegate", String.format(Locale.US, "Cannot download Configs: %s", order.toString()));
					}
					showProgress(null, false);
					return;
				}
				case HK:
				{
					MarketState state = configStore;
					boolean info = state.infoStatus == connected;
					boolean ricMap = state.ricMappingStatus == connected;
					boolean spreadTable = state.infoSpreadStatus == connected;
					boolean ic = state.velnoTorStatus == connected;
					boolean pMetrics = state.pMetricsStatus == connected;
					boolean tr = state.infoTRStatus == connected;
					boolean trade = state.tradeStatus == connected;
					boolean brokerList = state.brokerListStatus == connected;
					boolean brokerName = state.brokerNameStatus == connected;
					boolean news = state.newsStatus == connected;
					boolean allReady = isInfoReady() && isTradeConnected();

					CompatUtils.logDebug("AppDelegate", "Start - " + order.toString());
					CompatUtils.logDebug("AppDelegate", String.format(Locale.US,
							"Done Download Configs: %s | %s | %s | %s | %s | %s | %s | %s | %s | %s", info ? "Info" : "",
							ricMap ? "RicMap" : "", spreadTable ? "SpreadTable" : "", ic ? "IC" : "",
							pMetrics ? "PMetrics" : "", tr ? "TR" : "", trade ? "Trade" : "", brokerList ? "BKList" : "",
							brokerName ? "BKName" : "", news ? "News" : ""));

					// HK follows the VN flow without the VN config step and, on success, may also
					// log in automatically.
					if (!hasConfigErrors(order))
					{
						if (!allReady)
						{
							CompatUtils.logDebug("AppDelegate", "Retry requestSrvConfig");
							requestServerConfig(false);
							return;
						}
						CompatUtils.logDebug("AppDelegate", "Download Configs Done");
						loginRetryCount = 0;
						showProgress(null, false);

						// auto login with the remembered session
						if (stateStore.appMode == 2)
						{
							String id = configStore.getRememberedLoginId();
							String pass = configStore.getRememberedPassword();
							// Needs autoLogin plus both values passing the TextUtils.isEmpty check. The login
							// goes through sendRequest, so its readiness checks still apply.
							if (configStore.autoLogin && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(pass))
							{
								LoginParams params = new LoginParams(id);
								params.password = pass;
								params.rememberId = configStore.rememberId;
								params.rememberPassword = configStore.rememberPw;
								params.autoLogin = configStore.autoLogin;
								sendRequest(accountHelper, params);
							}
						}
						return;
					}
					// Given up: the failing event is logged and the progress display ends, without
					// another request.
					CompatUtils.logDebug("AppDelegate", String.format(Locale.US, "Cannot download Configs: %s", order.toString()));
					showProgress(null, false);
					return;
				}
				default:
					return;
				}
			}

			// values stored in the session preferences
			case 90:
			case 91:
			case 92:
			case 93:
			case 94:
				// Session prefs are saved only in appMode 3; in other modes these changes are not
				// written out here.
				if (stateStore.appMode == 3)
					couponHelper.saveSessionPrefs();
				break;

			default:
				break;
			}
		}			
	}
	
    public final boolean isTradeConnected()
    {
    	boolean ret;
    	
    	// Info and infoTR must both be Connected; HK also needs ricMapping, infoSpread, pMetrics
    	// and velnoTor, and VN needs stsConfig. Markets other than HK and VN need only the first
    	// two. For example, VN with stsConfig still Connecting returns false.
    	boolean isTradeReady = (configStore.infoStatus == ConnectionState.Connected &&
    							configStore.infoTRStatus == ConnectionState.Connected);
		
		switch (stateStore.marketType)  
		{
		case HK:
			isTradeReady &= (configStore.ricMappingStatus == ConnectionState.Connected &&
				             configStore.infoSpreadStatus == ConnectionState.Connected &&
				             configStore.pMetricsStatus == ConnectionState.Connected);
			ret = isTradeReady & (configStore.velnoTorStatus == ConnectionState.Connected);
			break;
			
		case VN:		
			ret = isTradeReady & (configStore.stsConfigStatus == ConnectionState.Connected);
			break;

		default:
			ret = isTradeReady;
			break;
		}
		
    	return ret;
    }
	
    public final boolean isVnConfigReady()
    {
    	// Markets other than VN pass at once; VN needs the watchlist profile, index, VN30 and
    	// HNX30 configs Connected. futureStatus is not part of this check and only appears in the
    	// log in onDataChanged.
    	boolean ret = true;
    	if (stateStore.marketType != CountryCode.VN) return ret;
    	
    	boolean isVnConfigReady = (configStore.wlProfileStatus == ConnectionState.Connected &&
				 configStore.indexStatus == ConnectionState.Connected &&
				 configStore.vn30Status == ConnectionState.Connected &&
				 configStore.hnx30Status == ConnectionState.Connected);

    	ret = isVnConfigReady;	
    	return ret;
    }
    
    public final boolean isInfoReady()
    {
    	// Passes whenever tradeMode is not 3. Otherwise HK accepts either an empty current broker
    	// or a Connected trade config, and VN needs the trade config Connected. With the HK
    	// feature on, the broker list must also be Connected. For example, HK with no broker
    	// selected and the broker list Connecting fails only if the HK feature is enabled.
    	if (stateStore.tradeMode != 3)
    		return true;
    	
    	boolean ret = true;
		switch (stateStore.marketType) 
		{
		case HK:
			ret &= (TextUtils.isEmpty(configStore.currBrokerID) || // allow empty current broker
					configStore.tradeStatus == ConnectionState.Connected);
			break;
		case VN:
			ret &= (configStore.tradeStatus == ConnectionState.Connected);
			break;
		}

		if (FeatureConfig.isHkEnabled())
			ret &= (configStore.brokerListStatus == ConnectionState.Connected);
    	
    	return ret;
    }
    
    public final void checkConnections(OrderField order)
    {
        // In appMode 3 the reconnect label shows while the info stream is not Connected; once it
        // connects, the same call hides the progress.
        if (stateStore.appMode == 3)
        {
        	boolean isReconn = (configStore.infoConnStatus != ConnectionState.Connected);
        	String pendingMsg = null;
        	if (isReconn) 
        		pendingMsg = AppHelper.getStringRes(StringRes.LBL_PROCESS_RECONN);

        	showProgress(pendingMsg, isReconn);
        }
        
        String infoConn = (configStore.infoConnStatus == ConnectionState.Connected ? "Info" : ""),
               tradeConn = (configStore.tradeConnStatus == ConnectionState.Connected ? "Trade" : ""),
               tradeStream = (configStore.tradeConnStatus2 == ConnectionState.Connected ? "TStream" : ""),
               g2ffConn = (configStore.g2ffConnStatus == ConnectionState.Connected ? "G2FF" : "");

        CompatUtils.logDebug("AppDelegate", "Conn: (%s) |%s|%s|%s|%s|", order.toString(), tradeConn, tradeStream, infoConn, g2ffConn);

        // Stream reconnects in trade mode 3 start only after the trade connection is up; while it
        // is not, no task is scheduled here.
        if (stateStore.tradeMode == 3)
        {
            if (configStore.tradeConnStatus == ConnectionState.Connected) 
            {
                if (order == OrderField.TradeReqStatus ||
                    order == OrderField.InfoConnStatus) 
                {
                	// Outside appMode 2 only a Disconnected stream restarts; in appMode 2 a stream
                	// that reached End restarts too. The trade and G2FF blocks below use the same
                	// rule.
                	scheduleInfoReconnect(stateStore.appMode != 2);
                }

			    // The CCOG info stream starts only once the info stream is Connected. Its status
			    // moves to Connecting before the delayed task is queued, so later events no longer
			    // see Disconnected and queue nothing more. The delay is (ccogRetryDelay + 1)
			    // seconds, for example 3000 ms when ccogRetryDelay is 2.
			    if(FeatureConfig.isCCOGInfoEnabled() && 
			       configStore.infoConnStatus == ConnectionState.Connected && 
			       (order == OrderField.TradeReqStatus || 
			        order == OrderField.InfoConnStatus || 
			        order == OrderField.CCOGInfoConnStatus) && 
			       configStore.ccogConnStatus == ConnectionState.Disconnected) 
			    {
                    configStore.setCCOGConnStatus(ConnectionState.Connecting);      

                    CompatUtils.logDebug("AppDelegate", "CCOG Info Stream [Connecting] delay=" + configStore.ccogRetryDelay);
                    AppHelper.runInBackgroundDelayed(new CcogG2ffConnector(this, 0), (configStore.ccogRetryDelay + 1) * 1000);
			    }

                if (order == OrderField.TradeReqStatus || 
                    order == OrderField.TradeConnStatus) 
                {
                    // Trade-stream restarts are decided on tradeConnStatus2, and
                    // TradeStreamTask(this, 0) runs after (tradeRetryDelay + 1) seconds.
                    boolean isImmediate = (stateStore.appMode != 2);

                    if (configStore.tradeConnStatus2 == ConnectionState.Disconnected ||
                       (!isImmediate && configStore.tradeConnStatus2 == ConnectionState.End)) 
                    {
                        configStore.setTradeConnStatus(ConnectionState.Connecting);      

                        CompatUtils.logDebug("AppDelegate", "Trade Stream [Connecting] delay=" + configStore.tradeRetryDelay);
                        AppHelper.runInBackgroundDelayed(new TradeStreamTask(this, 0), (configStore.tradeRetryDelay + 1) * 1000);
                    }
                }
                
                // G2FF reconnects need futures access from loginHelper and react only to the
                // trade-request and G2FF status events.
                if (loginHelper.allowFutures && (order == OrderField.TradeReqStatus || order == OrderField.G2FFConnStatus)) 
                {
                    boolean isImmediate = (stateStore.appMode != 2);

                    if (configStore.g2ffConnStatus == ConnectionState.Disconnected ||
                       (!isImmediate && configStore.g2ffConnStatus == ConnectionState.End)) 
                    {
                        configStore.setG2FFConnStatus(ConnectionState.Connecting);      

                        CompatUtils.logDebug("AppDelegate", "G2FF [Connecting] delay=" + configStore.g2ffRetryDelay);
                        AppHelper.runInBackgroundDelayed(new CcogG2ffConnector(this, 1), (configStore.g2ffRetryDelay + 1) * 1000);
                    }
                }
            }
        }
        else if (stateStore.appMode == 3)
        {
            // When tradeMode is not 3, an info-status event in appMode 3 schedules the info
            // reconnect with isImmediate true, so only a Disconnected stream restarts.
            if (order == OrderField.InfoConnStatus)
            	scheduleInfoReconnect(true);
        }
    }
    
    public final void scheduleInfoReconnect(boolean isImmediate) {
    	// Marks the info stream Connecting before queuing ConnectInfoTask, so later events find it
    	// no longer Disconnected or End and queue nothing more. The delay is (infoRetryDelay + 1)
    	// seconds, for example 1000 ms when infoRetryDelay is 0.
    	if (configStore.infoConnStatus == ConnectionState.Disconnected ||
           (!isImmediate && configStore.infoConnStatus == ConnectionState.End)) 
        {
            configStore.setInfoConnStatus(ConnectionState.Connecting);      

            CompatUtils.logDebug("AppDelegate", "Info Stream [Connecting] delay=" + configStore.infoRetryDelay);
            AppHelper.runInBackgroundDelayed(new ConnectInfoTask(this, 0), (configStore.infoRetryDelay + 1) * 1000);
        }
    }
    
    public final void requestServerConfig(boolean manually) 
    {
        // Offline: a retry prompt is shown instead, and RetryOrClearBrokerClickListener handles the answer.
        if (stateStore.isNetworkOnline)
        {           
        	// The settings change in onDataChanged passes manually true; retries from the download
        	// flow and sendRequest pass false.
        	lifecycleHelper.checkAndSendConfigRequests(manually);
        }
		else
		{
            String msg = String.format(Locale.US, "%s\r\n(%s)\r\n%s?", 
            		AppHelper.getStringRes(StringRes.MSG_SERVER_CONFIG_ERROR), 
            		AppHelper.getStringRes(StringRes.MSG_NO_INTERNET),
            		AppHelper.getStringRes(StringRes.LBL_RETRY));
        	
            // The dialog's answer goes to RetryOrClearBrokerClickListener with mode 0 and this
            // delegate.
            RetryOrClearBrokerClickListener listener = new RetryOrClearBrokerClickListener(0, this);        	
            DialogHelper.showOkDialog("", DialogHelper.buildMessage("", msg, false), listener);
		}
    }

    public final void releaseSession() 
    {
    	// Nothing user-specific is saved without a login id, and the layout is written only when
    	// the user has a layout path.
    	if (!TextUtils.isEmpty(configStore.loginId)) 
    	{
            if (!TextUtils.isEmpty(AppHelper.getLayoutPath(configStore.loginId))) 
            {
            	// the user's layout set goes back to the file LayoutLoadTask reads it from (LayoutExport writes what LayoutParser reads);
            	// an empty set writes nothing
            	LayoutParser set = layoutSet;
            	DataUtils.writeStringToFile(AppHelper.getBasePath(configStore.loginId) + "LayoutDefault.xml", new LayoutExport(set.layouts, set.defaultLayout, set.infoBarLeft, set.infoBarRight).toJson());
            }

            couponHelper.saveUserPrefs(configStore.loginId);
    	}

        // Session prefs are saved even when no login id is set.
        couponHelper.saveSessionPrefs();
	}

	public final void startLogin()
	{
		// Enabling mainStore reverses the disable done in clearUserSession.
		mainStore.setEnabled(true);

		AppSettings settings = stateStore;
		if (settings.tradeMode == 3 && configStore.tradeConnStatus != ConnectionState.Connected)
    	{
    		// force logout as the login is not ok yet
			AppHelper.runInBackground(new ReloadTask(this, 0));
			CompatUtils.logInfoDetailed("AppDelegate", "Force logout as Trade is not login success but info OK");
    	}
    	else
    	{
            // Only appMode 2 marks the root activity initialized (read by isFeatureEnabled),
            // builds the allowed keys and queues the layout load. MainLayoutTask is queued in
            // every mode, after LayoutLoadTask when both run.
            if (settings.appMode == 2)
            {
                rootActivity.initialized = true;            	
                loginHelper.buildAllowedKeys();
                AppHelper.runOnUiThread(new LayoutLoadTask(this, 0), currentActivity);
            }
                        
            AppHelper.runOnUiThread(new MainLayoutTask(this, 1), currentActivity);            
    	}
    }
	
    @Override
    public final boolean isFeatureEnabled()
    {
        // True only once startLogin has marked the root activity initialized.
        RootBaseActivity root = rootActivity;
        return root != null && root.initialized;
    }
    
    public final void showProgress(String message, boolean show) 
    {
    	// Does nothing until a root activity exists.
    	RootBaseActivity root = rootActivity;
    	if (root == null)
    		return;
    	
    	synchronized (root)
    	{
    		// The message is kept only when showing with a non-empty text; showProgress(null,
    		// false) posts LoadingDialogTask(root, "", false).
    		String pendingMsg = show && !TextUtils.isEmpty(message) ? message : "";
    		root.runOnUiThread(new LoadingDialogTask(root, pendingMsg, show));    		
    	}
    }
    
	@Override
	public final void setOrientation(int orientation) 
	{
		// Does nothing while no activity is current.
		Activity activity = currentActivity;
		if (activity == null) 
			return;
		
		activity.setRequestedOrientation(orientation);
	}

	@Override
	public final void onSessionExpired() 
	{
		// Unlike clearUserSession, this leaves the stored session untouched and only closes the
		// login UI and the progress display.
		BaseLoginScreen screen = accountHelper;
    	if (screen != null) {
    		screen.host.setVisible(false);
    		screen.dismissPopover(false);
    	}
    	
        showProgress(null, false);
	}
	
	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState)
	{
		super.onActivityCreated(activity, savedInstanceState);
		
        RootBaseActivity root = rootActivity;
        // Auto-login on creation applies only to the root activity in appMode 2, and in every
        // market, unlike the HK-only path in onDataChanged.
        if (root != null && activity == root && stateStore.appMode == 2)
        {
        	LoginPrefs.loadSessionPrefs(); // the login remembered at the last one (saveSessionPrefs)
        	String id = configStore.getRememberedLoginId();
            String pass = configStore.getRememberedPassword();
            if (configStore.autoLogin && !TextUtils.isEmpty(id) && !TextUtils.isEmpty(pass))
            {
            	LoginParams params = new LoginParams(id);
            	params.password = pass;
            	params.rememberId = configStore.rememberId;
            	params.rememberPassword = configStore.rememberPw; 
            	params.autoLogin = configStore.autoLogin;
            	sendRequest(accountHelper, params);
            }
        }
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, final Bundle outstate)
	{
	}

	@Override
	public final void onActivityResumed(Activity activity)
	{
		super.onActivityResumed(activity);
		
        RootBaseActivity root = rootActivity;
        if (root != null && activity == root)
        	CompatUtils.logDebug("AppDelegate", "Become Active");
	}

	@Override
	public final void onActivityStarted(Activity activity)
	{
		super.onActivityStarted(activity);
		
        RootBaseActivity root = rootActivity;
        if (root != null && activity == root)
        {
            // TimerAction runs at once and then every 1000 ms on the timer's own thread, not the
            // UI thread.
            if (foregroundTimer == null)
            {
            	foregroundTimer = new Timer("TimerEvent_Second");
            	TimerAction action = new TimerAction(this);
            	foregroundTimer.schedule(action, 0L, 1000L);
            }
        	
            // Mode ordinal 1 posts UiTask(1) one second later unless suspended. Ordinal 2 marks
            // the trade request Connected in trade mode 3 and replays the trade and info
            // connection checks, so streams dropped in the background are rescheduled.
            switch (EnumInts.ordinal(stateStore.appMode)) {
            case 1:
           		if (!isSuspended) {
           			new Handler(Looper.getMainLooper()).postDelayed(new UiTask(1, this), 1000L);
           		}
            	break;
            	
            case 2:
            	{
            		if (stateStore.tradeMode == 3) 
            		{
                        configStore.setTradeReqStatus(ConnectionState.Connected);
                        checkConnections(OrderField.TradeConnStatus);
			    	}
		    	
    		        checkConnections(OrderField.InfoConnStatus);
            		
			    	// Before hasStarted is set, a non-negative lastUpdateMillis smaller than
			    	// CompatUtils.millisSince(lastUpdateDate) drops the session key. For example,
			    	// 60000 against 120000 clears it. When lastUpdateDate is null or the epoch,
			    	// the comparison is against Long.MIN_VALUE and can never be true.
			    	if (!hasStarted)
			    	{
			    		long lastUpdate = configStore.lastUpdateMillis;
			    		if (lastUpdate >= 0L)
			    		{
			    			AppSettings settings = stateStore;
			    			if (lastUpdate < (CompatUtils.isNullOrEpoch(settings.lastUpdateDate) ? Long.MIN_VALUE : CompatUtils.millisSince(settings.lastUpdateDate)))
			    				configStore.sessionKey = null;
			    		}
			    	}
	    	
			    	// lastUpdateDate is changed in place with setTime, so code holding the same
			    	// Date object sees the new time.
			    	AppSettings settings = stateStore;
			    	Date now = CompatUtils.epochDate();
			    	if (!settings.lastUpdateDate.equals(now))
			    		settings.lastUpdateDate.setTime(now.getTime());
            	}
            	break;
            }
        	
            CompatUtils.logInfo("AppDelegate", ">> entered Foreground");
        }
        else if (root == null && !isSuspended)
        {
            // The splash (before any root activity) waits on the config statuses: its start sends
            // the config requests.
            new Handler(Looper.getMainLooper()).post(new UiTask(1, this));
        }
	}

	@Override
	public final void onActivityStopped(Activity activity)
	{
		super.onActivityStopped(activity);

		RootBaseActivity root = rootActivity;
		if (root == null || activity != root)
			return;
		
	    // Cancelling the timer stops further TimerAction runs; nulling the field lets the next
	    // start create a new timer.
	    if (foregroundTimer != null)
	    {
	    	foregroundTimer.cancel();
	    	foregroundTimer = null;
	    }

        lastBackgroundTime = CompatUtils.now();

    	// Unless suspended, trade mode 3 marks the trade request Disconnected, the counterpart of
    	// the Connected mark on start, and ReloadWithFlagTask(this, 0) runs in the background.
    	if (!isSuspended) {
            if (stateStore.tradeMode == 3)
            {
                configStore.setTradeReqStatus(ConnectionState.Disconnected);
            }

        	AppHelper.runInBackground(new ReloadWithFlagTask(this, 0));
    	}
		
        CompatUtils.logInfo("AppDelegate", ">> entered Background");
	}
	
	@Override
   	public final void onActivityPaused(Activity activity)
	{
		super.onActivityPaused(activity);

        RootBaseActivity root = rootActivity;
        if (root != null && activity == root)
        {
	        // Only pauses of the root activity act here: mode ordinal 1 closes the login popover,
	        // and ordinal 2 saves the session and stamps lastUpdateDate with the current time.
	        switch (EnumInts.ordinal(stateStore.appMode)) {
	        case 1:
	        	accountHelper.dismissPopover(isSuspended);
	        	if (!isSuspended)
	        		showProgress(null, false);
	        	break;
	        	
	        case 2:
	        	{
	        		// The overlay goes before releaseSession writes the layout and preferences.
	        		rootActivity.removeOverlay();
	        		releaseSession();

	        		AppSettings settings = stateStore;
	        		Date now = CompatUtils.now();
	        		if (!settings.lastUpdateDate.equals(now))
	        			settings.lastUpdateDate.setTime(now.getTime());
	        	}
	        	break;
	        }
	        
	        CompatUtils.logDebug("AppDelegate", "Resign Active");
        }
	}
	
	@Override
	public final void onActivityDestroyed(Activity activity)
	{
	}
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

    @Override
	public final void onAppVisibility(boolean suspended) 
	{
        if (isSuspended != suspended)
        	isSuspended = suspended;
	}

	public final void onBeforeLogin() 
	{
	}
	
    @Override
	public final void onLoginResult(LoginStatus status, String title, String message) 
	{
        // Null or empty title and message become "", so the format and dialog calls below never
        // get null.
        title = TextUtils.isEmpty(title) ? "" : title;
        message = TextUtils.isEmpty(message) ? "" : message;

        boolean needRestart = false;

    	switch (status.ordinal()) {
    	case 1:
    	case 2: // OK_G2SOFLogin, as OK_G2FFLogin (1): the gateway login screens handle it
    	case 14: // OK_G2FFOTPNeed and OK_G2SOFOTPNeed: their login screens open the OTP page (WaitOTP)
    	case 15:
    	case 3:
    	case 11:
    	case 16:
    	case 28:
    	case 42:
    		// These statuses need no action from the delegate.
    		break;

    	case 5: {
    		CompatUtils.logInfo("AppDelegate", "login success! (Server : %s )", configStore.tradeServerUrl);
    		CompatUtils.logInfo("AppDelegate", "Broker ID : %s", configStore.currBrokerID);

    		AppSettings settings = stateStore;
    		boolean isHk = (settings.marketType == CountryCode.HK);
    		boolean proceed;
    		// In appMode 2, success creates the user's config and layout directories, stores the
    		// active credentials, saves session prefs and hides the login host. The active id is
    		// loginId in trade mode 3 and suffixedLoginId otherwise.
    		if (settings.appMode == 2)
    		{
    			String configPath = AppHelper.getBasePath(configStore.loginId);
    			String layoutPath = AppHelper.getLayoutPath(configStore.loginId);
    			if (!TextUtils.isEmpty(configPath))
    				DataUtils.ensureDirectory(configPath);
    			if (!TextUtils.isEmpty(layoutPath))
    				DataUtils.ensureDirectory(layoutPath);

    			configStore.activeLoginId = (stateStore.tradeMode == 3) ? configStore.loginId : configStore.suffixedLoginId;
    			configStore.activeLoginPassword = configStore.loginPassword;
    			couponHelper.saveSessionPrefs();

    			BaseLoginScreen screen = accountHelper;
    			screen.host.setVisible(false);
    			screen.dismissPopover(false);

    			proceed = true;
    			// For HK, a pending agreement or data-usage prompt shows the login dialog (created
    			// once if absent) through ScreenTask(19) and holds off startLogin.
    			if (isHk)
    			{
    				couponHelper.loadUserPrefs(configStore.loginId);
    				if (configStore.showAgreement || configStore.showDataUsage)
    				{
    					BaseLoginScreen loginScreen = accountHelper;
    					if (loginScreen.loginDialog == null)
    					{
    						loginScreen.loginDialog = new LoginDialog();
    						loginScreen.loginDialog.owner = loginScreen;
    					}
    					AppHelper.runOnUiThread(new ScreenTask(19, loginScreen), loginScreen.activity);
    					proceed = false;
    				}
    			}

    			// A full-access user with a trade connection and no password set gets the
    			// change-password dialog instead of startLogin; setPasswordDialogShown continues
    			// from there.
    			if (proceed && loginHelper.isFullAccess()
    					&& configStore.tradeConnStatus == ConnectionState.Connected && !configStore.passwordSet)
    			{
    				accountHelper.showChangePasswordDialog();
    				proceed = false;
    			}
    		}
    		else
    		{
    			proceed = true;
    		}

    		// stock pad layout for the enabled extra keys
    		if (isHk)
    		{
    			// Realtime derivatives or realtime SZ give 7 columns, either enabled without
    			// realtime gives 6, and neither gives 5. For example, derivatives on but not
    			// realtime with SZ off gives 6, stored as StockPadView.maxDigits.
    			int padColumns;
    			if (FeatureConfig.isDerivativesEnabled() && FeatureConfig.isRealtime())
    				padColumns = 7;
    			else if (FeatureConfig.isSzEnabled() && FeatureConfig.isSzRealtime())
    				padColumns = 7;
    			else if ((FeatureConfig.isDerivativesEnabled() && !FeatureConfig.isRealtime()) || (FeatureConfig.isSzEnabled() && !FeatureConfig.isSzRealtime()))
    				padColumns = 6;
    			else
    				padColumns = 5;

    			StockPadView.showFirst = FeatureConfig.isDerivativesEnabled();
    			StockPadView.showSecond = FeatureConfig.isSzEnabled();
    			StockPadView.wideLayout = true;
    			StockPadView.maxDigits = padColumns > 0 ? padColumns : 5;
    		}

    		// startLogin runs only when no agreement or password step took over; outside appMode 2
    		// it runs directly.
    		if (proceed)
    			startLogin();

    		CompatUtils.logInfo("AppDelegate", "login success! (Server : %s )", configStore.tradeServerUrl);
    		CompatUtils.logInfo("AppDelegate", "Broker ID : %s", configStore.currBrokerID);
    		break;
    	}

    	case 9:
    		CompatUtils.logInfo("AppDelegate", "login success! (CCOG Server : %s )", configStore.ccogServerUrl);
    		break;

    	case 12: {
    		// The broker-list status becomes Connected, notified only on change.
    		if (configStore.brokerListStatus != ConnectionState.Connected) {
    			configStore.brokerListStatus = ConnectionState.Connected;
    			configStore.notifyChanged(OrderField.CfgBrokerlistStatus);
    		}

    		AppSettings settings = stateStore;
    		if (settings.tradeMode == 3 && settings.appMode == 2) {
    			// select the first broker when none is set
    			String brokerId = configStore.currBrokerID;
    			// In trade mode 3 and appMode 2, except on deviceType 3, an empty current broker
    			// is filled with the first key of the loaded broker list, copied under the list's
    			// monitor. brokerCode comes from DataUtils.toEnum with BrokerCode.None as the
    			// fallback.
    			if (settings.deviceType != 3 && TextUtils.isEmpty(brokerId) && regionCode.isLoaded()) {
    				BrokerManager brokers = regionCode;
    				ArrayList<String> codes = new ArrayList<>();
    				synchronized (brokers.brokerList) {
    					for (IconInfo broker : (ArrayList<IconInfo>) brokers.brokerList) {
    						codes.add(broker.key);
    					}
    				}
    				if (codes.size() > 0) {
    					String val = codes.get(0);
    					configStore.setCurrBrokerID(val);
    					brokerId = val;
    					configStore.brokerCode = (BrokerCode) DataUtils.toEnum(BrokerCode.class, val, BrokerCode.None);
    				}
    			}

    			BaseLoginScreen screen = accountHelper;
    			// The screen gets the broker from getOrAddBroker even when no broker could be
    			// chosen and brokerId is still empty.
    			if (screen != null) screen.onErrorReceived(regionCode.getOrAddBroker(brokerId, true));

    			lifecycleHelper.requestTradeProfile(true);
    		}
    		break;
    	}

    	case 13:
    	case 36: {
            if (status == LoginStatus.ERR_InvalidOTP)		
            	DialogHelper.showDetailedMessage(null, message, title, false);
            				
            // The OTP page opens only while otpVisible is set; the OtpFragment is built once with
            // authType 1 and a reset, then marked busy on each call.
            if (configStore.otpVisible)
            {
            	BaseLoginScreen screen = accountHelper;
            	if (screen != null)
            	{
            		screen.host.setVisible(true);

            		if (screen.loginFragment == null)
            		{
            			OtpFragment otp = new OtpFragment();
            			screen.loginFragment = otp;
            			otp.listener = screen;
            			if (otp.authType != 1)
            				otp.authType = 1;
            			otp.resetOtp();
            		}
            		screen.loginFragment.markBusy();

            		AppSettings settings = screen.settings;
            		// On deviceType 3 the page is 80% of the screen width and 75% of the height
            		// when authType is 1 and loginFlagB is set, otherwise 65%; other devices use a
            		// fixed 600 by 430. For example, 1000 by 2000 with both conditions true gives
            		// 800 by 1500.
            		boolean isDialog = (settings.deviceType == 3);
            		int w = isDialog ? (int) (settings.screenWidth * 0.8) : 600;
            		int h = isDialog ? (int) (settings.screenHeight * (screen.loginFragment.authType == 1 && screen.themeStore.loginFlagB ? 0.75 : 0.65)) : 430;

            		AppHelper.runOnUiThread(new ViewStateUpdater(screen, w, h, 1), screen.activity);
            	}
                
                showProgress(null, false);
            }
    		break;
    	}

    	case 17:
    		CompatUtils.logInfoDetailed("AppDelegate", "[%s] NO Permission For Futures Trade - %s", message, title);
    		break;

    	case 22:
    		// A failed broker-list load marks its status Disconnected, notified only on change;
    		// the no-internet message shows only in trade mode 3.
    		if (configStore.brokerListStatus != ConnectionState.Disconnected) {
    			configStore.brokerListStatus = ConnectionState.Disconnected;
    			configStore.notifyChanged(OrderField.CfgBrokerlistStatus);
    		}
    		if (stateStore.tradeMode == 3)
    			DialogHelper.showMessage("", AppHelper.getStringRes(StringRes.MSG_NO_INTERNET));
    		break;

    	// These two statuses restart the session only outside appMode 3, without any dialog.
    	case 25:
    		needRestart = (stateStore.appMode != 3);
    		break;

    	case 26:
    		needRestart = (stateStore.appMode != 3);
    		break;

    	case 29:
    		// In appMode 2 this shows the timeout dialog and restarts; otherwise it only logs out
    		// the info stream and resets the root activity, keeping the session.
    		if (stateStore.appMode == 2) {
    			DialogHelper.showOkDialog(AppHelper.getStringRes(StringRes.MSG_INVALID_TIMEOUT), null, null);
    			showProgress(null, false);
    			needRestart = true;
    			break;
    		}
    		lifecycleHelper.logoutInfoStream();
    		rootActivity.onReset();
    		break;

    	case 30: {
    		String msg = String.format(Locale.US, "%s / %s", 
    				AppHelper.getStringRes(StringRes.MSG_INVALID_USER),
    				AppHelper.getStringRes(StringRes.MSG_INVALID_PASSWORD));
    		DialogHelper.showNonEmptyMessage(msg);
    		needRestart = true;
    		break;
    	}

    	case 31:
    		DialogHelper.showOkDialog(AppHelper.getStringRes(StringRes.MSG_NO_PERMISSION), null, null);
    		needRestart = true;
    		break;

    	case 32: {
    		String action = AppHelper.getStringRes(StringRes.MSG_LOGIN_FAIL);
            // A non-empty message is appended in brackets, for example "(X)" after the
            // no-quotation text.
            String msg3 = TextUtils.isEmpty(message) ? "" : String.format(Locale.US, "(%s)", message);
            String msg4 = String.format(Locale.US, "%s%s", AppHelper.getStringRes(StringRes.MSG_NO_QUOTATION_SERVICE), msg3);
            String oKaction = AppHelper.getStringRes(StringRes.BTN_OK);
            String tryWebVersion = AppHelper.getStringRes(StringRes.MSG_TRY_WEB_VERSION);            
            UrlBuilder urls = urlBuilder;
            String link1 = urls != null ? urls.portalUrl : null;

            // Without a portal URL there is only an OK dialog; with one, a second button opens it
            // through UrlOpenClickListener.
            if (TextUtils.isEmpty(link1))
            {
                DialogHelper.showOkDialog(action, msg4, null);
            }
            else
            {
                DialogHelper.showDialogWithButtons(action, msg4, null, false, oKaction, tryWebVersion, new UrlOpenClickListener(this, link1), null);
            }
            needRestart = true;
    		break;
    	}

    	case 34:
    		DialogHelper.showDetailedMessage(null, message, title, false);
    		needRestart = true;
    		break;

    	case 35:
    		DialogHelper.showDetailedMessage(null, message, AppHelper.getStringRes(StringRes.MSG_INVALID_PASSWORD), false);
    		needRestart = true;
    		break;

    	case 39:
    		DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.MSG_INVALID_SESSION), message, title, false);
    		needRestart = true;
    		break;

		case 40:
			// In appMode 3 this is only a warning and the session stays; in any other mode it
			// restarts without a dialog.
			if (stateStore.appMode == 3)
			{
				DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.MSG_WARNING), message,
						AppHelper.getStringRes(StringRes.MSG_TRADE_SERVER_INVALID_RESPONSE), false);
				break;
			}
			needRestart = true;
			break;

    	case 41:
    		DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.MSG_DUPLICATE_LOGON), message, title, false);
    		needRestart = true;
    		break;

    	case 43:
    		DialogHelper.showOkDialog(AppHelper.getStringRes(StringRes.MSG_NO_INTERNET), null, null);
    		needRestart = true;
    		break;

    	default: {
    		boolean noTitle = TextUtils.isEmpty(title);
    		// With no title, the heading falls back to the invalid-response text; ordinals 23, 27
    		// and 33 then replace it with their own login-failure or connection heading.
    		String action = noTitle ? AppHelper.getStringRes(StringRes.MSG_TRADE_SERVER_INVALID_RESPONSE) : "";

    		int code = status.ordinal();
    		if (code == 23) {
    			action = String.format(Locale.US, "%s",
    					AppHelper.getStringRes(noTitle ? StringRes.MSG_TRADE_LOGIN_FAIL : StringRes.MSG_LOGIN_FAIL));
    		} else if (code == 27) {
    			AppSettings settings = stateStore;
    			if (settings.marketType == CountryCode.HK && settings.tradeMode == 2) {
    				action = String.format(Locale.US, "%s / %s",
    						AppHelper.getStringRes(StringRes.MSG_INVALID_USER),
    						AppHelper.getStringRes(StringRes.MSG_INVALID_PASSWORD));
    			} else {
    				action = String.format(Locale.US, "%s",
    						AppHelper.getStringRes(noTitle ? StringRes.MSG_INFO_LOGIN_FAIL : StringRes.MSG_LOGIN_FAIL));
    			}
    		} else if (code == 33) {
    			action = String.format(Locale.US, "%s", "Connection Problem");
    		}

            // When no title came in, the chosen heading becomes the title and the separate heading
            // is dropped. For example, ordinal 23 with an empty title shows the trade-login-fail
            // text as the title.
            if (noTitle) {
            	title = action;
            	action = null;
            }
            
            // ERR_TradeLoginFail with a portal URL gets the two-button dialog through
            // ClickActionListener and skips the generic detailed message.
            if (status == LoginStatus.ERR_TradeLoginFail) 
            {
            	String oKaction = AppHelper.getStringRes(StringRes.BTN_OK);
            	String tryWebVersion = AppHelper.getStringRes(StringRes.MSG_TRY_WEB_VERSION);
            	String link1 = null;
            	UrlBuilder urls = urlBuilder;
            	if (urls != null)
            		link1 = urls.portalUrl;

                if (!TextUtils.isEmpty(link1))
                {
                    DialogHelper.showDialogWithButtons(AppHelper.getStringRes(StringRes.MSG_LOGIN_FAIL), title, message, true, oKaction, tryWebVersion, new ClickActionListener(this, link1, 0), null);
                    needRestart = true;
                    break;
                }
            }
            
            DialogHelper.showDetailedMessage(action, message, title, true);
            needRestart = true;
    		break;
    	}
    	}

    	// Same order as onLoginRequired: the session is saved (in appMode 3) while loginId is
    	// still set, then wiped, then TradeStreamTask(this, 1) runs in the background.
    	if (needRestart) 
    	{
    		if (stateStore.appMode == 3)
            {
                releaseSession();
            }
    		
            clearUserSession();
            AppHelper.runInBackground(new TradeStreamTask(this, 1));
    	}
	}
}
