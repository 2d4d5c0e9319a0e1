/*
 * A login screen that reads a user ID and password from its layout, submits them through the
 * inherited sendLogin, and reacts to the trade connection state held in the shared MarketState
 * reached through themeStore. onCreateView binds layout widgets into the NumPadViews holder.
 * onViewCreated attaches click listeners and creates four child screens whose callbacks point back
 * here. onResume registers for three MarketState fields, whose changes arrive in onDataChanged,
 * and handleTradeStatus maps each connection state to a progress display or a task posted to the
 * UI thread. When a child screen reports back, setWorkspace closes the overlay.
 */
package app.auth;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.action.BaseRecord;
import app.base.ActionClickListener;
import app.base.ObserverRegistry;
import app.cache.ActionRunnable;
import app.cache.ClickRouter;
import app.cache.DeferredTask;
import app.config2.DialogHelper;
import app.lang.Language;
import app.model2.ConnectionState;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.ModuleId;
import app.model2.ThemeColor;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.FlagViewUpdateTask;
import app.resources.ActionTask;
import app.resources.NotifyAdapterTask;
import app.resources.RefreshTask;
import app.resources.SettingsClickListener;
import app.settings.MarketState;
import app.table.BrowserFragment;
import app.ui3.NumPadViews;
import app.ui3.ViewClickDispatcher;
import app.ui5.BaseLoginScreen;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.util.AppHelper;

import java.util.Date;

public class EquityLoginFragment extends BaseLoginScreen implements
    ResultCallback,
    ScreenCallback
{



	/**
	 * Passed as the last UiUpdateTask argument in onResume and onCancelled.
	 */
	public static final int NO_FLAGS = 0;


	// ===============================================================================
	// STATE
	// ===============================================================================


	public BrowserFragment biometricController = null;
	/**
	 * Created in onViewCreated with this fragment as both its callback and its listener, and
	 * finalize clears both.
	 */
	public OtpFragment tradeController = null;
	/**
	 * Built through app.displayHelper.createPage with PageMode.None, so the cast assumes that page
	 * id yields this type.
	 */
	public ChangePasswordScreen changePasswordController = null;
	public ForgotPwdFragment forgotPasswordController = null;
	/**
	 * Built with variant 0 and filled by onCreateView, so its slots stay null until the view
	 * exists.
	 */
	public final NumPadViews views = new NumPadViews(0);
	/**
	 * Set by onResult and cleared in onResume, by state ordinal 8 and when the trade controller
	 * reports back; onLastFieldDone passes it to sendLogin.
	 */
	public String errorMessage = null;


	// ===============================================================================
	// PAGE LIFECYCLE
	// ===============================================================================


	public EquityLoginFragment()
	{
	}


	/**
	 * Breaks each child controller's link back to this fragment and drops the controller, after
	 * super.finalize has run.
	 */
	@Override
	public final void finalize() throws Throwable
	{
		super.finalize();

		if (biometricController != null)
		{
			biometricController.callback = null;
			biometricController = null;
		}
		if (tradeController != null)
		{
			tradeController.callback = null;
			tradeController.listener = null;
			tradeController = null;
		}
		if (changePasswordController != null)
		{
			changePasswordController.callback = null;
			changePasswordController = null;
		}
		if (forgotPasswordController != null)
		{
			forgotPasswordController.callback = null;
			forgotPasswordController = null;
		}

	}


	@Override
	public void onResume()
	{
		super.onResume();
		// The slot named buttonBack holds btn_ResetPwd, which is shown only while
		// app.loginHelper.settingsDirty is true.
		TextView btn_ResetPwd = views.buttonBack;
		if (btn_ResetPwd != null)
		{
			btn_ResetPwd.setVisibility(app.loginHelper.settingsDirty ? View.VISIBLE : View.GONE);
		}

		updateBiometricVisibility();

		// The same task is posted again when field ordinal 34 changes in onDataChanged.
		AppHelper.runOnUiThread(new NotifyAdapterTask(14, this));

		// finishing is read before handleTradeStatus, because state ordinal 7 sets it there; the
		// early return below uses the value from before that call.
		final boolean fullBackDisplayed = finishing;

		final MarketState marketState = themeStore;
		// Applies the current state at once, so the screen is right before any change notification
		// arrives.
		handleTradeStatus(marketState.tradeConnStatus);

		if (fullBackDisplayed)
		{
			return;
		}

		errorMessage = null;

		// True when biometric is not needed or the state is WaitOTP; e.g. needBiometric true with
		// WaitOTP gives true, while needBiometric true with any other state gives false.
		final boolean finished = (!marketState.needBiometric) || (marketState.tradeConnStatus == ConnectionState.WaitOTP);

		AppHelper.runOnUiThread(new UiUpdateTask(this, finished, NO_FLAGS));
		marketState.addObserver(this, OrderField.TradeReqStatus);
		marketState.addObserver(this, OrderField.CfgTradeStatus);
		marketState.addObserver(this, OrderField.IsNeedBiometric);

		// Set after registering, so a later onResume returns early and skips the addObserver
		// calls; onPause also skips removal while it stays true.
		finishing = true;
	}


	@Override
	public void onDataChanged(final ObserverRegistry locker, final OrderField field)
	{
		super.onDataChanged(locker, field);

		// Changes from null or non-MarketState sources are ignored.
		if (locker == null) return;
		if (!(locker instanceof MarketState)) return;
		// Field ordinal 24 re-applies the trade status, 34 reposts the NotifyAdapterTask and 107
		// refreshes the biometric controls; any other field does nothing.
		switch (field.ordinal())
		{
			case 24:
				handleTradeStatus(((MarketState) locker).tradeConnStatus);
				break;
			case 34:
				AppHelper.runOnUiThread(new NotifyAdapterTask(14, this));
				break;
			case 107:
				updateBiometricVisibility();
		}
	}


	@Override
	public void onPause()
	{
		super.onPause();

		// Observers are removed only while finishing is false; once onResume has set it, pausing
		// leaves them registered.
		if (finishing)
		{
			return;
		}

		themeStore.removeObserver(this, OrderField.TradeReqStatus);
		themeStore.removeObserver(this, OrderField.CfgTradeStatus);
		themeStore.removeObserver(this, OrderField.IsNeedBiometric);
	}


	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}


	@Override
	public void onLocaleChanged(final ThemeColor theme)
	{
		// entryCache.target holds the root inflated in onCreateView, and each view below is
		// null-checked before it is themed.
		Object rootView = entryCache.target;
		if ((ViewGroup) rootView != null)
		{
			((ViewGroup) rootView).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
		}
		// The slots do not match the widgets: buttonCancel holds viewSep, buttonPlaceholder holds
		// imgTitleTop, buttonPrice holds viewTitle and buttonImage holds imgView_imgSep.
		View viewSep = views.buttonCancel;
		if (viewSep != null)
		{
			viewSep.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
		}
		View imgTitleTop = views.buttonPlaceholder;
		if ((ImageView) imgTitleTop != null)
		{
			((ImageView) imgTitleTop).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
		}
		View viewTitle = views.buttonPrice;
		if ((RelativeLayout) viewTitle != null)
		{
			((RelativeLayout) viewTitle).setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
		}
		View imgSep = views.buttonImage;
		if ((ImageView) imgSep != null)
		{
			((ImageView) imgSep).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_SEP_HEAD));
		}
	}


	@Override
	public void onStart()
	{
		super.onStart();
	}


	@Override
	public void onStop()
	{
		super.onStop();
	}


	// ===============================================================================
	// VIEW CREATION
	// ===============================================================================


	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container)
	{
		// attachToRoot is false, so the view is returned without being added to container.
		View root = inflater.inflate(LayoutRes.equity_login_view_ctrl, container, false);

		// onLocaleChanged and both password-click handlers read the root from here.
		entryCache.target = (ViewGroup) root;

		// Each line pairs a slot with the layout id it really holds, e.g. progressBar is
		// btn_Login, statusText is btn_Biometric and buttonMarket is img_Biometric.
		NumPadViews views = this.views;
		views.titleView = (CustImageButton) root.findViewById(IdRes.btn_Back);
		views.subtitleView = (EditText) root.findViewById(IdRes.txt_EditID);
		views.keyboardContainer = (EditText) root.findViewById(IdRes.txt_EditPwd);
		views.progressBar = (Button) root.findViewById(IdRes.btn_Login);
		views.buttonDot = (Button) root.findViewById(IdRes.btn_OpenAccount);
		views.buttonBack = (Button) root.findViewById(IdRes.btn_ResetPwd);
		views.buttonEnter = (Button) root.findViewById(IdRes.btn_Disclaimer);
		views.buttonDigit0 = (Button) root.findViewById(IdRes.btn_Contact);
		views.buttonDigit1 = (Button) root.findViewById(IdRes.btn_RegToken);
		views.statusText = (Button) root.findViewById(IdRes.btn_Biometric);
		views.buttonPin = (TextView) root.findViewById(IdRes.lbl_Biometric);
		views.buttonMarket = (ImageView) root.findViewById(IdRes.img_Biometric);
		views.buttonCancel = root.findViewById(IdRes.viewSep);
		views.buttonPlaceholder = (ImageView) root.findViewById(IdRes.imgTitleTop);
		views.buttonImage = (ImageView) root.findViewById(IdRes.imgView_imgSep);
		views.buttonPrice = (RelativeLayout) root.findViewById(IdRes.viewTitle);
		views.buttonQty = (TextView) root.findViewById(IdRes.txt_Title);
		return root;
	}


	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		View btn_Back = views.titleView;
		if (btn_Back != null)
		{
			// The back and biometric buttons share one dispatcher class with indexes 0 and 1; the
			// other listeners take an int code plus this fragment, and those classes decide which
			// handler runs.
			btn_Back.setOnClickListener(new app.auth.ClickDispatcher(this, 0));
		}
		TextView btn_Login = views.progressBar;
		if (btn_Login != null)
		{
			btn_Login.setOnClickListener(new ViewClickDispatcher(12, this));
		}
		TextView btn_OpenAccount = views.buttonDot;
		if (btn_OpenAccount != null)
		{
			btn_OpenAccount.setOnClickListener(new ClickDispatcher2(11, this));
		}
		TextView btn_ResetPwd = views.buttonBack;
		if (btn_ResetPwd != null)
		{
			btn_ResetPwd.setOnClickListener(new ClickRouter(6, this));
		}
		TextView btn_Disclaimer = views.buttonEnter;
		if (btn_Disclaimer != null)
		{
			btn_Disclaimer.setOnClickListener(new app.resources.ClickDispatcher(6, this));
		}
		TextView btn_Contact = views.buttonDigit0;
		if (btn_Contact != null)
		{
			btn_Contact.setOnClickListener(new SettingsClickListener(7, this));
		}
		View btn_RegToken = views.buttonDigit1;
		if (btn_RegToken != null)
		{
			btn_RegToken.setOnClickListener(new ActionClickListener(12, this));
		}
		View btn_Biometric = views.statusText;
		if (btn_Biometric != null)
		{
			btn_Biometric.setOnClickListener(new app.auth.ClickDispatcher(this, 1));
		}
		// Each child controller is created only when absent, so a recreated view reuses the
		// existing ones.
		if (biometricController == null)
		{
			biometricController = new BrowserFragment();
			biometricController.callback = this;
		}

		if (tradeController == null)
		{
			OtpFragment tradeController = new OtpFragment();
			this.tradeController = tradeController;
			tradeController.callback = this;
			tradeController.listener = this;
		}
		final PageMode pageMode = PageMode.None;
		if (changePasswordController == null)
		{
			// The true flag and PageMode.None are passed to createPage for both password pages.
			ChangePasswordScreen changePasswordController = (ChangePasswordScreen) app.displayHelper.createPage(PageId.ChangePassword, pageMode, true);
			this.changePasswordController = changePasswordController;
			changePasswordController.callback = this;
		}
		if (forgotPasswordController == null)
		{
			ForgotPwdFragment forgotPasswordController = (ForgotPwdFragment) app.displayHelper.createPage(PageId.ForgotPassword, pageMode, true);
			this.forgotPasswordController = forgotPasswordController;
			forgotPasswordController.callback = this;
		}
	}


	public void handleTradeStatus(final ConnectionState state)
	{
		Runnable runnable;

		// Ordinals 1 and 6 hide progress, 3 and 5 show the login-processing text, 4 hides progress
		// and posts a DeferredTask, 8 clears errorMessage and posts an ActionRunnable, and 7 sets
		// finishing, hides progress and posts a RefreshTask; any other ordinal returns.
		switch (state.ordinal())
		{
			case 1:
			case 6:
				setProgressVisible("", false);
				return;
			case 3:
			case 5:
				setProgressVisible(AppHelper.getStringRes(StringRes.LBL_PROCESS_LOGIN), true);
				return;
			case 8:
				errorMessage = null;
				runnable = new ActionRunnable(12, this);
				break;
			case 4:
				setProgressVisible("", false);
				runnable = new DeferredTask(12, this);
				break;
			case 7:
				finishing = true;
				setProgressVisible(null, false);
				runnable = new RefreshTask(13, this);
				break;
			default:
				return;
		}

		// Only the three task-posting cases reach this call.
		AppHelper.runOnUiThread(runnable);
	}


	public void updateBiometricVisibility()
	{
		final MarketState cachedModule = this.themeStore;

		// Biometric controls show only when biometric is enabled, savedLoginId passes the TextUtils.isEmpty
		// check and it equals the current loginId. && short-circuits, so equals is reached only
		// after both earlier checks pass.
		boolean isBiometricRegAndLoginIdSame = (cachedModule.needBiometric) && (!TextUtils.isEmpty(cachedModule.savedLoginId)) && (cachedModule.savedLoginId.equals(cachedModule.loginId));

		// The flag reaches the views through a task run on the UI thread, not by setting them
		// here.
		AppHelper.runOnUiThread(new FlagViewUpdateTask(this, isBiometricRegAndLoginIdSame, 3));
	}


	@Override
	public void onCancelled()
	{
		MarketState data = themeStore;

		// A saved ID must exist, hasEquityLogin must be true and the saved ID must equal the
		// current one; e.g. saved "A" with current "A" logs in again with the stored password,
		// while saved "A" with current "B" shows the not-registered message.
		if (!TextUtils.isEmpty(data.savedLoginId) && data.hasEquityLogin() && data.savedLoginId.equals(data.loginId))
		{
			AppHelper.runOnUiThread(new UiUpdateTask(this, true, NO_FLAGS));

			sendLogin(data.loginId, data.loginPassword, null, false, false, false, false);
		}
		else
		{
			DialogHelper.showNonEmptyMessage(AppHelper.getStringRes(StringRes.LBL_BIOMETRIC_NOT_REG));
		}
	}


	@Override
	public void onResult(String reason)
	{
		// Stored even when null, which clears an earlier error; a non-null reason then submits the
		// form with that reason as errorMessage.
		errorMessage = reason;

		if (reason == null)
		{
			return;
		}

		NumPadViews viewRef = views;

		onLastFieldDone(viewRef.progressBar);
	}


	@Override
	public void onLastFieldDone(final View view)
	{
		hideKeyboard(view);

		NumPadViews views = this.views;

		// subtitleView and keyboardContainer hold txt_EditID and txt_EditPwd and are used without
		// null checks, so onCreateView must have run.
		sendLogin(((EditText) views.subtitleView).getText().toString(), ((EditText) views.keyboardContainer).getText().toString(), errorMessage, true, false, true, false);
	}


	@Override
	public void onCredentialsSubmitted(final String loginId, final String password)
	{
		// The password and login ID are passed in that order after the failure text.
		DialogHelper.showDetailedMessage(AppHelper.getStringRes(StringRes.MSG_LOGIN_FAIL), password, loginId, true);
	}


	@Override
	public void setWorkspace(final WorkspaceFragment childFragment)
	{
		// The reporting child is matched by identity against the four controllers, and each match
		// closes the overlay.
		if (childFragment == biometricController)
		{
			closeOverlay();
			return;
		}

		if (childFragment == tradeController)
		{
			errorMessage = null;
			closeOverlay();
			return;
		}
		if (childFragment == changePasswordController)
		{
			// A child reporting back from a forced password change logs the user out before the
			// overlay closes.
			if (themeStore.tradeConnStatus == ConnectionState.ForceChgPW)
			{
				app.lifecycleHelper.logoutG2();
			}

			closeOverlay();

			return;
		}
		if (childFragment == forgotPasswordController)
		{
			closeOverlay();
		}
	}


	public void onForgotPasswordClicked(final View view)
	{
		BrowserFragment browser;
		if ((browser = biometricController) != null)
		{
			// Loads cacheManager.webHost into the browser controller and opens it as an overlay.
			browser.onPopoverData(cacheManager.webHost);
			openOverlay(biometricController);

			ViewGroup rootView = (ViewGroup) entryCache.target;

			// post queues the task on the root view's message queue, so it runs after this click
			// handler returns.
			rootView.post(new ActionTask(8, this));
		}
	}


	public void onChangePasswordClicked(final View view)
	{
		BrowserFragment browser;
		if ((browser = biometricController) != null)
		{
			// Same as the forgot-password path, but with cacheManager.lookupUrl and a different
			// posted task.
			browser.onPopoverData(cacheManager.lookupUrl);
			openOverlay(biometricController);

			((ViewGroup) entryCache.target).post(new androidx.emoji2.text.OwnerActionTask(7, this));
		}
	}


	@Override
	public void onNetworkStateChanged(final Language language)
	{
		// Reloads the title, hints and button labels from string resources, checking each view for
		// null.
		View txt_Title = views.buttonQty;
		if ((TextView) txt_Title != null)
		{
			((TextView) txt_Title).setText(AppHelper.getStringRes(StringRes.LBL_ACCOUNT_EQUITY));
		}
		TextView txt_EditID = views.subtitleView;
		if ((EditText) txt_EditID != null)
		{
			((EditText) txt_EditID).setHint(AppHelper.getStringRes(StringRes.LBL_USER_ID));
		}
		View txt_EditPwd = views.keyboardContainer;
		if ((EditText) txt_EditPwd != null)
		{
			((EditText) txt_EditPwd).setHint(AppHelper.getStringRes(StringRes.LBL_PASSWORD));
		}
		TextView btn_Login = views.progressBar;
		if ((Button) btn_Login != null)
		{
			((Button) btn_Login).setText(AppHelper.getStringRes(StringRes.BTN_LOGIN));
		}
		TextView btn_OpenAccount = views.buttonDot;
		if ((Button) btn_OpenAccount != null)
		{
			((Button) btn_OpenAccount).setText(AppHelper.getStringRes(StringRes.TT_MENU_OPEN_ACCOUNT));
		}
		TextView btn_ResetPwd = views.buttonBack;
		if ((Button) btn_ResetPwd != null)
		{
			((Button) btn_ResetPwd).setText(AppHelper.getStringRes(StringRes.BTN_FORGOT_PW));
		}
		TextView btn_Disclaimer = views.buttonEnter;
		if ((Button) btn_Disclaimer != null)
		{
			((Button) btn_Disclaimer).setText(AppHelper.getStringRes(StringRes.LBL_DISCLAIMER));
		}
		TextView btn_Contact = views.buttonDigit0;
		if ((Button) btn_Contact != null)
		{
			((Button) btn_Contact).setText(AppHelper.getStringRes(StringRes.LBL_CONTACT));
		}
		View lbl_Biometric = views.buttonPin;
		if ((TextView) lbl_Biometric != null)
		{
			((TextView) lbl_Biometric).setText(AppHelper.getStringRes(StringRes.LBL_BIOMETRIC));
		}
	}


	/**
	 * These overrides have empty bodies, so these callbacks change nothing on this screen.
	 */
	@Override
	public void setBusy(final boolean isVisible)
	{
	}


	@Override
	public void onCancel()
	{
	}


	@Override
	public void onDismiss()
	{
	}


	@Override
	public void onRefresh()
	{
	}


	@Override
	public void onModuleSelected(final ModuleId tab, final BaseRecord content)
	{
	}


	@Override
	public void onDateChanged(final Date arg1, final boolean arg2)
	{
	}


	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}


	@Override
	public void onAttach(final Context context)
	{
		super.onAttach(context);
	}


	@Override
	public void onPageOpened(final PageId pageId, final PageMode pageMode, final String marketId)
	{
	}


	@Override
	public void onDetach()
	{
		super.onDetach();
	}


	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}
}
