/*
 * Runs a trade login screen that hosts a login form and a broker list as child fragments, with a
 * compact layout when settings.deviceType is 3 and a full layout otherwise. onCreate builds the
 * two children, onCreateView inflates the layout and caches its views, and onViewCreated installs
 * the children and wires the buttons. sendRequest keeps each login attempt in loginParams so that
 * onResult can resend it with an OTP or drop it on cancel. Broker selection writes the current
 * broker ID and brokerCode into themeStore, then refreshes the left panel in compact mode or
 * passes the broker to the form otherwise.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.ObserverRegistry;
import app.brokerlist.BrokerListFragment;
import app.brokerlist.BrokerRowListener;
import app.cache.DeferredTask;
import app.changepassword.OtpFragment;
import app.chart3.ClickDispatcher;
import app.config2.BrokerManager;
import app.equity2.TextRunnable;
import app.lang.Language;
import app.listing.ViewClickDispatcher;
import app.message2.IconInfo;
import app.message2.LoginParams;
import app.model2.BrokerCode;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.news.ClickHandler;
import app.news2.UiUpdater;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.settings.MarketState;
import app.ui2.UiUpdateTask;
import app.ui5.BaseLoginScreen;
import app.ui5.ScreenListener;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;
import app.util2.DataUtils;


/**
 * Receives row callbacks from the broker list through rowListener and screen callbacks from the
 * login form through listener, both set to this instance in onCreate.
 */
public class TradeLoginFragment extends BaseLoginScreen implements
BrokerRowListener, ScreenListener {
	/**
	 * Filled in onCreateView; any id the inflated layout lacks leaves its field null, which is why
	 * every later use of a view is null-checked.
	 */
	public final LoginViews views = new LoginViews();
	public LoginParams loginParams;										// 보류 중인 로그인 요청 저장용 객체
	/**
	 * The login form, placed in frame_Left; non-compact broker selection is pushed to it through
	 * setBrokerInfo.
	 */
	public LoginFormFragment brokerFragment;
	/**
	 * The broker list, placed in frame_Right.
	 */
	public BrokerListFragment rightFragment;
	public final BrokerManager tradeData = BrokerManager.getInstance();
	
	public static final int NO_MODE = 0;

	public TradeLoginFragment() {
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		boolean isActivity = context instanceof Activity;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both children are created only when null, so they are built once per instance and reused
		// when the view is created again.
		if (brokerFragment == null) {
			brokerFragment = new LoginFormFragment();
			brokerFragment.listener = this;
		}
		// userType 3 selects the compact layout
		boolean isCompact = settings.deviceType == 3;
		if (rightFragment == null) {
			rightFragment = new BrokerListFragment();
			rightFragment.rowListener = this;
			// Compact mode turns rows off and uses displayMode 1; the full layout keeps rows on
			// with displayMode 2.
			rightFragment.enableRows = !isCompact;
			rightFragment.displayMode = isCompact ? 1 : 2;
		}
	}
	
	@Override
	public void onRefresh() {
		if (views == null) return;
		if (listener != null) {
			listener.onBackPressed2();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		String brokerId = themeStore.currBrokerID;
		// The left panel is refreshed only when the stored broker ID resolves to a non-null entry
		// and the compact layout is active.
		if (tradeData.getOrAddBroker(brokerId, false) != null && settings.deviceType == 3) {
			refreshLeftPanel();
		}
		// Shows the target view only when a user ID is stored; onDataChanged repeats this rule for
		// MarketState ordinal 34, so both places must change together.
		int visibility = TextUtils.isEmpty(app.configStore.userId) ?
			View.GONE : View.VISIBLE;
		AppHelper.runOnUiThread(new UiUpdater(this, visibility, 3));
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
	}
	
// View Creation
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		boolean isCompact = settings.deviceType == 3;
		// Uses the same compact test as onCreate, so the layout and the child settings always
		// agree.
		int layoutId = isCompact ? 
			LayoutRes.trade_login_hk_compact_root_view_ctrl 
			: LayoutRes.trade_login_hk_root_view_ctrl;
		final View layout = inflater.inflate(layoutId, container, false);
		views.rootView = layout.findViewById(IdRes.view_root);
		layout.findViewById(IdRes.frame_Left);
		views.frameRight = layout.findViewById(IdRes.frame_Right);
		views.panelLeft = layout.findViewById(IdRes.panel_Left);

		views.topLeftContainer = layout.findViewById(IdRes.container_top_left);
		views.topRightContainer = layout.findViewById(IdRes.container_top_right);
		views.bottomLeftContainer = layout.findViewById(IdRes.container_bottom_left);
		views.bottomRightContainer = layout.findViewById(IdRes.container_bottom_right);
		views.bottomContainer = layout.findViewById(IdRes.container_bottom);
		views.bottomView = layout.findViewById(IdRes.viewBottom);
		views.separatorToken = layout.findViewById(IdRes.view_sep_token);
		views.brokerCaption = layout.findViewById(IdRes.lblCap_Broker);
		views.modifiedTimeCaption = layout.findViewById(IdRes.lblCap_ModifiedTime);
		views.modifiedTimeValue = layout.findViewById(IdRes.lblVal_ModifiedTime);
		views.disclaimerButton = layout.findViewById(IdRes.btn_Disclaimer);
		views.contactButton = layout.findViewById(IdRes.btn_Contact);
		views.regTokenButton = layout.findViewById(IdRes.btn_RegToken);
		views.brokerListButton = layout.findViewById(IdRes.btn_BrokerList);
		views.brokerListArrow = layout.findViewById(IdRes.btn_BrokerList_arrow);
		views.settingsButton = layout.findViewById(IdRes.btn_Settings);
		views.refreshButton = layout.findViewById(IdRes.btn_Refresh);
		return layout;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Both children are swapped in by one transaction, and only when the layout has
		// frame_Right; a layout without it attaches neither child.
		if (views.frameRight != null) {
			FragmentManager fm = getChildFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(IdRes.frame_Right, rightFragment);
			transaction.replace(IdRes.frame_Left, brokerFragment);
			transaction.commit();
		}
		// Called whatever the layout, because refreshRightPanel itself returns unless the compact
		// layout is in use.
		refreshRightPanel();
		if(views.disclaimerButton != null) {
			views.disclaimerButton.setOnClickListener(new ClickDispatcher(12,this));
		}
		if(views.contactButton != null) {
			views.contactButton.setOnClickListener(new app.trade.quote.ClickDispatcher(this,5));
		}
		if(views.regTokenButton != null) {
			views.regTokenButton.setOnClickListener(new NavigationClickListener(this,2));
		}
		if(views.settingsButton != null) {
			views.settingsButton.setOnClickListener(new ViewClickDispatcher(this,3));
		}
		if(views.brokerListButton != null) {
			views.brokerListButton.setOnClickListener(new ActionClickListener(this,1));
		}
		if(views.brokerListArrow != null) {
			views.brokerListArrow.setOnClickListener(new app.trade.quote.ActionClickListener(this,6));
		}
		if(views.refreshButton != null) {
			views.refreshButton.setOnClickListener(new ClickHandler(this,7));
		}
		
		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}



	@Override
	public void setBusy(boolean busy) {
	}
	
	@Override
	public void onFinished() {
	}

	@Override
	public void onSessionExpired() {
	}

	@Override
	public void setPasswordDialogShown(boolean visible) {
	}

	@Override
	public void onBackPressed2() {
	}

	@Override
	public void sendRequest(BaseLoginScreen screen, LoginParams params) {
		// The parameters are stored before sending so an OTP step can resend the same request;
		// this first attempt always passes false for the save flag.
		loginParams = params;
		sendLoginRequest(params.userId,
			params.password,
			params.otp,
			params.rememberId,
			params.rememberPassword,
			params.autoLogin,
			false,
			params.pin
		);
	}

	@Override
	public void onLoginRequired() {	
	}
	
	@Override
	public void onResult(OtpFragment fragment, String otpCode, Boolean save) {
		super.onResult(fragment, otpCode, save);
		// A null code means the OTP step was cancelled: the pending request is discarded and the
		// form reloads. sendRequest must run first, because any non-null code reads loginParams.
		if (otpCode == null) {
			loginParams = null;
			brokerFragment.onReloadRequested();
		} else {
			// An empty code is sent as a null otp; the user's save choice replaces the false used
			// on the first attempt.
			loginParams.otp = TextUtils.isEmpty(otpCode) ? null : otpCode;
			sendLoginRequest(loginParams.userId,
				loginParams.password, loginParams.otp, loginParams.rememberId,
				loginParams.rememberPassword, loginParams.autoLogin,
				save, loginParams.pin);
		}
	}
	
	@Override
	public void onReloadRequested() {
		if (brokerFragment != null) {
			brokerFragment.onReloadRequested();
		}
	}

	@Override
	public void onNetworkStateChanged(Language language) {
		if (views.brokerCaption != null)
			views.brokerCaption.setText(StringRes.LBL_BROKER);
		if (views.brokerListButton != null)
			views.brokerListButton.setText(StringRes.LBL_BROKER);
		if (views.disclaimerButton != null)
			views.disclaimerButton.setText(StringRes.LBL_DISCLAIMER);
		if (views.contactButton != null)
			views.contactButton.setText(StringRes.LBL_CONTACT);
		if (views.regTokenButton != null)
			views.regTokenButton.setText(StringRes.LBL_REG_DEVICE);
		updateLastUpdate();
	}
	
	@Override
	public void onLocaleChanged(ThemeColor theme) {
		if(views.rootView != null){
			views.rootView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_VIEW_ROOT));
		}    
		if(views.panelLeft != null)
			views.panelLeft.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_QUOTE_STATUS));
		if(views.bottomLeftContainer != null)
			views.bottomLeftContainer.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_QUOTE_STATUS));
		if(views.bottomRightContainer != null)
			views.bottomRightContainer.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_QUOTE_STATUS));
		if(views.bottomContainer != null)
			views.bottomContainer.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_QUOTE_STATUS));		
		if(views.bottomView != null)
			views.bottomView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_QUOTE_STATUS));
		if(views.modifiedTimeCaption != null) {
			// The modified-time caption uses the caption colour in compact mode and the default
			// white text colour in the full layout.
			views.modifiedTimeCaption.setTextColor(AppHelper.getThemeColor((settings.deviceType == 3 ? ColorRes2.FGCOLOR_TEXT_CAP : ColorRes2.FGCOLOR_TEXT_DEF_WHITE)));
		}
		if(views.modifiedTimeValue != null)
			views.modifiedTimeValue.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
		if(views.disclaimerButton != null)
			views.disclaimerButton.setBackgroundColors(0,AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));		
		if(views.contactButton != null)
			views.contactButton.setBackgroundColors(0,AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
		if(views.regTokenButton != null)
			views.regTokenButton.setBackgroundColors(0,AppHelper.getThemeColor(ColorRes2.BGCOLOR_BTN_TEXTONLY_HIGHLIGHT));
		if(views.settingsButton != null)
			views.settingsButton.setImageResource(AppHelper.getThemeResource(ColorRes2.DRAW_INFOBAR_BTN_SETTING));
	}
		
	@Override
	public void addSettingsObservers() {
		super.addSettingsObservers();
		themeStore.addObserver(this, OrderField.CfgTradeStatus);
		tradeData.addObserver(this, OrderField.ModifyDate);
	}
	
	@Override
	public void removeSettingsObservers() {
		super.removeSettingsObservers();
		themeStore.removeObserver(this, OrderField.CfgTradeStatus);
		tradeData.removeObserver(this, OrderField.ModifyDate);
	}
	
	@Override
	public void onDataChanged(ObserverRegistry registry, OrderField type) {
		super.onDataChanged(registry, type);
		if (registry instanceof BrokerManager brokerData) {
			// matched by OrderField ordinal; 477 also refreshes the update time
			switch (type.ordinal()) {
			case 477:
				updateLastUpdate();
				// fall through
			case 160:
				if (settings.deviceType != 3) {
					return;
				}
				if (TextUtils.isEmpty(themeStore.currBrokerID)) {
					if (brokerData.brokerList.size() > 0) {
						themeStore.setCurrBrokerID(null);
						themeStore.brokerCode = BrokerCode.None;
						refreshRightPanel();
					}
				} else {
					final IconInfo brokerInfo = brokerData.getOrAddBroker(
							themeStore.currBrokerID, false);
					onBrokerSelected(brokerInfo);							
				}
				break;
			default:
				break;
			}
		} else if (registry instanceof MarketState) {
			switch (type.ordinal()) {
			case 34:
				int visibility = TextUtils.isEmpty(app.configStore.userId) ?
					View.GONE : View.VISIBLE;
				AppHelper.runOnUiThread(new UiUpdater(this, visibility, 3));
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onBrokerSelected(IconInfo iconInfo) {
		// A missing broker or an empty key is ignored, so the listener is not told the screen is
		// ready.
		if (iconInfo == null || TextUtils.isEmpty(iconInfo.key)) {
			return;
		}
		// Applies the selection through the shared step also used for row callbacks, then signals
		// readiness.
		onErrorReceived(iconInfo);								
		if (listener != null) {
			listener.onReady();
		}
	}	

	@Override
	public void onErrorReceived(IconInfo iconInfo){
		if (iconInfo == null){
			return;
		}
		themeStore.setCurrBrokerID(iconInfo.key);
		// BrokerCode.None is passed as the fallback for the conversion of the broker key.
		themeStore.brokerCode = (BrokerCode) DataUtils.toEnum(BrokerCode.class, iconInfo.key, BrokerCode.None);
		// Compact mode redraws the left panel; the full layout sends the broker to the form
		// instead.
		if (settings.deviceType == 3) {
			refreshLeftPanel();
		} else {
			brokerFragment.setBrokerInfo(iconInfo);
		}
	}
	
	/**
	 * Posts UI update code 26 to the UI thread, only in compact mode and only while both the
	 * activity and the broker list exist.
	 */
	public void refreshRightPanel() {
		if (settings.deviceType != 3) {
			return;
		}		
		if (!(activity == null || rightFragment == null)) {
			UiUpdateTask task = new UiUpdateTask(26, this);
			activity.runOnUiThread(task);
		}
	}

	/**
	 * Posts deferred task code 21 to the UI thread under the same conditions, using the login form
	 * instead of the list.
	 */
	public void refreshLeftPanel() {
		if (settings.deviceType != 3) {
			return;
		}		
		if (!(activity == null || brokerFragment == null)) {
			DeferredTask task = new DeferredTask(21, this);
			activity.runOnUiThread(task);
		}
	}
	
	public void updateLastUpdate() {
		// Shows "-" when the modify date is null or the epoch by the helper's check; otherwise it
		// shows the date and time without seconds.
		String value = android.support.v4.media.CompatUtils.isNullOrEpoch(tradeData.modifyDate) ?
			"-" : ValueFormatter.formatDate(
			QuoteField.DateWithTimeNoSec, tradeData.modifyDate);
		String caption = AppHelper.getStringRes(StringRes.LBL_LAST_UPDATE_DATE);
		if (views != null) {
			// The caption and value are handed together to a runnable on the UI thread, which sets
			// the text there rather than on the calling thread.
			activity.runOnUiThread(new TextRunnable(this,
				caption, (Object) value, 6));
		}
	}

	@Override
	public void onReady() {
	}
}
