/*
 * Hosts the app's root screen. It builds the drawer, menu bar, status bar and number pad, then
 * routes module requests through navigate, which either shows a page or redirects to a login
 * module when the matching server connection is not Connected. Two lists back the routing:
 * navStack holds the module history, whose top drives the menu and the duplicate check, and
 * fragmentStack records the fragments that showFragment swaps in on the UI thread and that
 * restorePreviousFragment pops. Stock search pages go into a separate overlay frame and stay out
 * of navStack. Lifecycle calls reach the application unless settings.skipLifecycle is set, and
 * settings and session changes arrive through onDataChanged to refresh theme, language and
 * connection status.
 */
package com.taltelin.mobilecore.tcuicore;

import android.app.Dialog;
import com.taltelin.mobilecore.uicomponent.LoadingView;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.EnumInts;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

import app.cache.ListHolder;
import app.cache.ActionRunnable;

import app.portfolio2.PortfolioCellHolder;

import app.ui3.StatusViewListener;
import app.ui3.StatusCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.res.BaseApplication;
import app.res.StringRes;
import app.res.AnimationResources;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.ViewUpdateTask;

import app.splash.HelpContent;
import app.splash.FragmentSwapTask;
import splash.ConnectionStatusTask;
import app.splash.ListUpdateTask;
import app.splash.RotationListener;
import app.splash.KeyboardLayoutListener;

import app.resources.NotifyAdapterTask;
import app.resources.UiTaskRunner;

import app.settings.AppSettings;
import app.settings.MarketState;

import app.table.BaseFragment;

import app.base.ActionClickListener;
import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.base.EmptyFragment;

import app.equity.view.DerivativesFragment;
import app.equity.view.EquityCompFragment;
import app.equity.view.MainFragment;
import app.equity.view.StockOptionsFragment;

import app.ui5.BottomAreaFragment;
import app.ui5.LayoutChoiceDialog;
import app.ui5.ScreenCallback;
import app.ui5.WorkspaceFragment;
import app.ui5.ScreenListener;
import app.ui5.BaseLoginScreen;

import chart.ChartStyle;

import app.action.BaseRecord;

import app.model2.ModuleId;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.OrderField;
import app.model2.ConnectionState;
import app.model2.BrokerCode;
import app.model2.ThemeColor;

import app.config2.DialogHelper;
import app.config2.UrlBuilder;
import app.config2.DismissDialogTask;

import app.auth.DerivativesLoginFragment;
import app.auth.EquityLoginFragment;

import app.lang.Language;

import app.message2.LoginParams;

import app.util.AppHelper;
import app.trade.FeatureConfig;

public class RootBaseActivity extends FragmentActivity implements StatusCallback, ScreenListener, ScreenCallback, DataObserver, StatusViewListener
{
	/**
	 * Compared against the menu list size in updateMenu and passed as the last argument of
	 * ListUpdateTask.
	 */
	public static final int DEFAULT_ZERO = 0;

	/**
	 * Holds the views looked up once in onCreate; other methods read them from here and null-check
	 * each one before use.
	 */
	public final HelpContent viewHolder = new HelpContent();

	/**
	 * Guarded by its own monitor in addListener and removeListener, so entries can be added and
	 * removed from any thread without duplicates.
	 */
	public final ArrayList listeners = new ArrayList();

	public int pageMode = 1;

	/**
	 * Module history as ModuleId entries, guarded by its own monitor; the last entry is the
	 * current module, and an empty list means ModuleId.None.
	 */
	public final ArrayList navStack = new ArrayList();
	/**
	 * Fragments passed to showFragment, with the visible one last; it is not synchronized, so it
	 * is changed only from the callers of showFragment.
	 */
	public final ArrayList fragmentStack = new ArrayList();

	/**
	 * Non-null only while a stock search page is installed in the overlay frame; navigate installs
	 * one only when this is null, and removeOverlay resets it.
	 */
	public Fragment overlayFragment;

	public MainFragment mainFragment;
	public EquityCompFragment equityInfoFragment;
	public DerivativesFragment derivativesInfoFragment;
	public StockOptionsFragment stockOptionsInfoFragment;

	/**
	 * Cast from the static application context when the activity is constructed, so it is set
	 * before attachBaseContext and onCreate run.
	 */
	public BaseApplication app = (BaseApplication)BaseApplication.appContext;

	/**
	 * The three login screens; navigate shows them as pages, and sendRequest tells which
	 * connection a login result belongs to by comparing the sender with these fields.
	 */
	public EquityLoginFragment primaryConnection;
	public DerivativesLoginFragment secondaryConnection;
	public DerivativesLoginFragment tertiaryConnection;

	public AppSettings settings = AppSettings.getInstance();
	public MarketState session = MarketState.getInstance();

	public boolean initialized;
	public LoadingView loadingView;
	public Dialog progressDialog;
	public BottomAreaFragment activeFragment;
	public LayoutChoiceDialog sideMenu;
	private OrientationEventListener mOrientationEventListener;

	public RootBaseActivity()
	{
		super();
	}

	@Override
	public final void setBusy(final boolean value)
	{
	}

	@Override
	public final void setPasswordDialogShown(final boolean value)
	{
		((ScreenListener) app).setPasswordDialogShown(value); // the application closes the forced change-password page and goes on with the login
	}

	/**
	 * A fragment already in the list is not added a second time.
	 */
	public final void addListener(EmptyFragment o)
	{
		synchronized (listeners)
		{
			if (!listeners.contains(o)) listeners.add(o);
		}
	}

	public final void removeListener(EmptyFragment o)
	{
		synchronized (listeners)
		{
			// Removing an absent fragment does nothing.
			if (listeners.contains(o)) listeners.remove(o);
		}
	}



	@Override
	public final void onBackPressed()
	{
		// Back first closes an open drawer and stops there, so the number pad is left alone on
		// that press.
		final DrawerLayout drawer = (DrawerLayout)viewHolder.drawer;
		if (drawer != null)
		{
			if (drawer.isDrawerOpen(3))
			{
				drawer.closeDrawers();
				return;
			}
		}

		// super.onBackPressed is never called, so back never finishes this activity; with the
		// drawer closed and the pad hidden, the press does nothing.
		final TCUCNumPadView numPad = (TCUCNumPadView)viewHolder.numPadView;
		if (numPad != null)
		{
			if (numPad.getVisibility() == View.VISIBLE)
			{
				numPad.hidePad();
			}
		}
	}

	@Override
	public final void onBackPressed2()
	{
	}

	/**
	 * Builds the menu entries for the module on top of navStack and posts them to the UI thread
	 * together with the entry to mark as current.
	 */
	public final void updateMenu()
	{
		final UCMenuView menuView = (UCMenuView)viewHolder.menuView;
		if (menuView == null) return;

		menuView.getVisibility();
		final Boolean standardTrade = FeatureConfig.isStandardTrade();
		final Boolean demoTrade = FeatureConfig.isDemoLike();
		final Boolean afeDemoTrade = (FeatureConfig.settings.brokerCode == BrokerCode.AFEDEMO);
		final ArrayList menus = new ArrayList();

		// cases are ModuleId ordinals
		switch (currentNavigation().ordinal())
		{
			// Several module ordinals share one menu set; the optional entries depend on the
			// trading mode flags read above, for example standard trade adds EquityTrade where
			// other modes add News.
			case 1:
			case 16:
			case 17:
				menus.add(ModuleId.Main);
				menus.add(ModuleId.EquityInfo);

				if (standardTrade) menus.add(ModuleId.EquityTrade);
				else menus.add(ModuleId.News);

				if (demoTrade) menus.add(ModuleId.DerivativesTrade);
				if (afeDemoTrade) menus.add(ModuleId.StockOptionsTrade);
				break;

			case 3:
				menus.add(ModuleId.Main);
				menus.add(ModuleId.EquityInfo);
				menus.add(ModuleId.EquityTrade);
				break;

			case 5:
			case 21:
			case 22:
			case 29:
				menus.add(ModuleId.Main);
				menus.add(ModuleId.DerivativesInfo);
				menus.add(ModuleId.DerivativesTrade);
				menus.add(ModuleId.Options);
				break;

			case 7:
			case 8:
			case 9:
			case 30:
				menus.add(ModuleId.Main);
				menus.add(ModuleId.StockOptionsInfo);
				menus.add(ModuleId.StockOptionsTrade);
				menus.add(ModuleId.StockOptions);
				break;

			// For any ordinal not listed, menus stays empty, which sets the empty flag passed to
			// ListUpdateTask.
			default:
				break;
		}

		// The highlighted entry can differ from the module on top: the listed ordinals are shown
		// as EquityInfo or DerivativesInfo.
		ModuleId current = currentNavigation();
		switch (current.ordinal())
		{
			case 17:
			case 18:
			case 19:
			case 20:
			case 24:
				current = ModuleId.EquityInfo;
				break;
			case 22:
			case 23:
				current = ModuleId.DerivativesInfo;
				break;
			default:
				break;
		}

		final Boolean empty = menus.size() == DEFAULT_ZERO;
		final ArrayList tmenus = menus;
		final ModuleId ctrade = current;
		AppHelper.runOnUiThread(new ListUpdateTask(this, empty, tmenus, ctrade, DEFAULT_ZERO));
	}

	/**
	 * Closes a search overlay first, so the section opens without the search page over it.
	 */
	public final void openSection(ModuleId section)
	{
		if (overlayFragment != null) removeOverlay();
		navigate(section, null);
	}

	@Override
	public void statusView(final View view)
	{
		AppHelper.runOnUiThread(new ViewUpdateTask(2, this));
	}

	/**
	 * Resolves a module into a page or a login redirect, then updates both stacks and the menu. A
	 * request for ModuleId.None or for the module already on top of navStack returns at once, so a
	 * second tap on the current section has no effect.
	 */
	public final void navigate(final ModuleId id, BaseRecord record)
	{
		if (id == ModuleId.None) return;

		if (id == currentNavigation()) return;
		// A null record is replaced by an empty one so the cases below can fill in its page and
		// category.
		if (record == null) record = new BaseRecord(PageId.None);

		// non-zero when a login is required first, or when the case already handled the request itself
		int needLogin = 0;
		// sameScreen marks pages that stack over the current one; screenNo stays 1 for pages built
		// as workspace fragments and is set higher for the four resident section fragments.
		boolean sameScreen = false;
		int equityLogin = 0;
		int derivativesLogin = 0;
		int stkopsLogin = 0;
		int screenNo = 1;

		// Connection states are read once here; each case that needs a server sets needLogin to 1
		// only when its connection is not Connected, and copies that value into the flag for its
		// server.
		Boolean equityStatus = session.tradeConnStatus == ConnectionState.Connected;
		Boolean derivativesStatus = session.g2ffConnStatus == ConnectionState.Connected;
		Boolean stockSection = session.g2sofConnStatus == ConnectionState.Connected;

		// cases are ModuleId ordinals
		switch (id.ordinal())
		{
			case 1:
				screenNo = 2;
				break;

			case 3:
				record.exchange = PageId.PortfolioEquity;
				needLogin = equityStatus ? 0 : 1;
				equityLogin = needLogin;
				break;

			case 4:
				sameScreen = true;
				record.exchange = PageId.HistOrderbook;
				record.category = PageMode.Equity;
				needLogin = equityStatus ? 0 : 1;
				equityLogin = needLogin;
				break;

			case 5:
				record.exchange = PageId.PortfolioDerivatives;
				needLogin = derivativesStatus ? 0 : 1;
				derivativesLogin = needLogin;
				break;

			case 6:
				sameScreen = true;
				record.exchange = PageId.HistOrderbook;
				record.category = PageMode.Derivatives;
				needLogin = derivativesStatus ? 0 : 1;
				derivativesLogin = needLogin;
				break;

			case 7:
				record.exchange = PageId.PortfolioStockOptions;
				record.category = PageMode.StockOpts;
				needLogin = stockSection ? 0 : 1;
				stkopsLogin = needLogin;
				break;

			case 8:
			case 9:
				screenNo = 5;
				needLogin = stockSection ? 0 : 1;
				stkopsLogin = needLogin;
				break;

			case 10:
				sameScreen = true;
				record.exchange = PageId.Ticket;
				record.category = PageMode.StockOpts;
				needLogin = stockSection ? 0 : 1;
				stkopsLogin = needLogin;
				break;

			case 11:
				sameScreen = true;
				record.exchange = PageId.MelbeLio;
				record.category = PageMode.StockOpts;
				break;

			case 12:
				sameScreen = true;
				record.exchange = PageId.CancelOrder;
				record.category = PageMode.StockOpts;
				break;

			case 13:
				sameScreen = true;
				record.exchange = PageId.HistOrderbook;
				record.category = PageMode.StockOpts;
				needLogin = stockSection ? 0 : 1;
				stkopsLogin = needLogin;
				break;

			case 14:
				sameScreen = true;
				record.exchange = PageId.News;
				record.category = PageMode.Full;
				break;

			case 15:
				sameScreen = true;
				record.exchange = PageId.NewsStory;
				break;

			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 24:
				screenNo = 3;
				break;

			case 21:
			case 22:
			case 23:
				screenNo = 4;
				needLogin = derivativesStatus ? 0 : 1;
				derivativesLogin = needLogin;
				break;

			case 25:
			case 26:
			case 27:
				sameScreen = true;
				record.exchange = PageId.Quote;
				break;

			case 28:
				sameScreen = true;
				record.exchange = PageId.GalraTix;
				break;

			case 29:
				record.exchange = PageId.Options;
				needLogin = derivativesStatus ? 0 : 1;
				derivativesLogin = needLogin;
				break;

			case 30:
				record.exchange = PageId.StockOptions;
				record.category = PageMode.StockOpts;
				needLogin = stockSection ? 0 : 1;
				stkopsLogin = needLogin;
				break;

			case 31:
				sameScreen = true;
				record.exchange = PageId.Ticket;
				record.category = PageMode.Equity;
				needLogin = equityStatus ? 0 : 1;
				equityLogin = needLogin;
				break;

			case 32:
				sameScreen = true;
				record.exchange = PageId.Ticket;
				record.category = PageMode.Derivatives;
				needLogin = derivativesStatus ? 0 : 1;
				derivativesLogin = needLogin;
				break;

			case 33:
				sameScreen = true;
				record.exchange = PageId.StockSearch;
				break;

			case 34:
				// The login fragment is shown directly and pushed on navStack; needLogin is then
				// forced to 1 so the common tail is skipped, and because no server flag is set the
				// else branch below returns without a redirect.
				if (showFragment(primaryConnection, true, false))
				{
					pushNavigation(id);
					updateMenu();
				}
				needLogin = 1;
				break;

			case 35:
				if (showFragment(secondaryConnection, true, false))
				{
					pushNavigation(id);
					updateMenu();
				}
				needLogin = 1;
				break;

			case 36:
				if (showFragment(tertiaryConnection, true, false))
				{
					pushNavigation(id);
					updateMenu();
				}
				needLogin = 1;
				break;

			case 38:
				sameScreen = true;
				record.exchange = PageId.UserProfile;
				break;

			case 39:
			{
				sameScreen = true;
				record.exchange = PageId.EService;
				record.category = PageMode.OpenAccount;
				final UrlBuilder urlBuilder = app.urlBuilder;
				// The default open-account URL is used only when the useDefaultUrl option is set
				// and the TextUtils.isEmpty check on the configured URL passes. Otherwise the configured URL
				// is passed on as is.
				record.extra = (TextUtils.isEmpty(urlBuilder.newsUrl) && UrlBuilder.appConfig.loginHelper.useDefaultUrl) ? urlBuilder.defaultOpenAccountUrl : urlBuilder.newsUrl;
				break;
			}

			case 40:
				sameScreen = true;
				record.exchange = PageId.EService;
				record.category = PageMode.IPO;
				needLogin = equityStatus ? 0 : 1;
				equityLogin = needLogin;
				break;

			case 41:
				sameScreen = true;
				record.exchange = PageId.EService;
				needLogin = equityStatus ? 0 : 1;
				equityLogin = needLogin;
				break;

			case 45:
				sameScreen = true;
				record.exchange = PageId.MelbeLio;
				record.category = PageMode.Equity;
				break;

			case 46:
				sameScreen = true;
				record.exchange = PageId.MelbeLio;
				record.category = PageMode.Derivatives;
				break;

			case 47:
				sameScreen = true;
				record.exchange = PageId.CancelOrder;
				record.category = PageMode.Equity;
				break;

			case 48:
				sameScreen = true;
				record.exchange = PageId.CancelOrder;
				record.category = PageMode.Derivatives;
				break;

			case 49:
				sameScreen = true;
				record.exchange = PageId.WebBrowser;
				break;

			case 50:
				// The record's symbol is opened as a URL with ACTION_VIEW in another app;
				// needLogin set to 1 afterwards ends navigate without touching either stack.
				if (!TextUtils.isEmpty(record.symbol))
				{
					final String url = record.symbol;
					if (!TextUtils.isEmpty(url))
					{
						final Intent intent = new Intent(Intent.ACTION_VIEW);
						if (Uri.parse(url) != null)
						{
							intent.setData(Uri.parse(url));
							startActivity(intent);
						}
					}
				}
				needLogin = 1;
				break;

			case 51:
				sameScreen = true;
				record.exchange = PageId.ChangePassword;
				record.category = PageMode.ChangePW;
				break;

			case 52:
				sameScreen = true;
				record.exchange = PageId.ChangePassword;
				record.category = PageMode.Futures;
				break;

			case 53:
				sameScreen = true;
				record.exchange = PageId.ChangePassword;
				record.category = PageMode.StockOpts;
				break;

			case 54:
				sameScreen = true;
				record.exchange = PageId.PriraLorDetail;
				break;

			case 55:
				sameScreen = true;
				record.exchange = PageId.OrderDetails;
				record.category = PageMode.Equity;
				break;

			default:
				break;
		}

		if (needLogin == 0)
		{
			// A page that is not sameScreen starts a fresh history, so setWorkspace and onFinished
			// can only step back through pages stacked on top of it.
			if (!sameScreen)
			{
				synchronized (navStack)
				{
					if (navStack.size() > 0) navStack.clear();
				}
			}
			// Stock search is not pushed because it lives in the overlay; currentNavigation keeps
			// reporting the page underneath it.
			if (!id.equals(ModuleId.StockSearch))
			{
				pushNavigation(id);
			}

			// The search context survives only while a stock search page is being opened.
			if (record.exchange != PageId.StockSearch)
			{
				session.setSearchContext(null);
			}
			if (screenNo != 1)
			{
				BaseFragment fragment = null;

				final ModuleId tmodule = id;
				// screenNo 2 to 5 selects one of the four resident section fragments, which is
				// told the requested module before it is shown.
				switch (EnumInts.ordinal(screenNo))
				{
					case 1:
					fragment = mainFragment;
					break;
					case 2:
					fragment = equityInfoFragment;
					break;
					case 3:
					fragment = derivativesInfoFragment;
					break;
					case 4:
					fragment = stockOptionsInfoFragment;
					break;
				}
				fragment.onDataChanged(tmodule);
				// sameScreen is passed as clear: true pushes the fragment over the current one,
				// false empties fragmentStack first so the fragment becomes the only entry.
				showFragment(fragment, sameScreen, false);
			}
			else
			{
				WorkspaceFragment workspaceFragment;
				Boolean clear = !sameScreen;

				// A new workspace fragment is built for each request from the record's page and
				// category; setting callback makes it report back through setWorkspace, which
				// clears the link again.
				workspaceFragment = (WorkspaceFragment)app.displayHelper.createFragment(record.exchange, record.category, true);
				workspaceFragment.callback = this;
				if (record.extra != null) workspaceFragment.onPopoverData(record.extra);

				if (record.exchange.equals(PageId.StockSearch))
				{

					// If an overlay is already showing, the request does nothing further and the
					// fragment just created is not used.
					if (overlayFragment == null)
					{
						// The frame is made visible here; removeOverlay later replaces its content
						// with an empty Fragment and does not hide it again.
						FrameLayout f = (FrameLayout)findViewById(IdRes.frame_Overlay);
						if (f != null) f.setVisibility(View.VISIBLE);
						overlayFragment = workspaceFragment;

						final FragmentManager fragmentManager = getSupportFragmentManager();
						final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.setCustomAnimations(AnimationResources.slide_in_right, AnimationResources.slide_out_left);
						fragmentTransaction.replace(IdRes.frame_Overlay, overlayFragment);
						fragmentTransaction.commit();
					}
				}
				else
				{
					// !clear equals sameScreen, so the same stacking rule applies as for the
					// section fragments above.
					showFragment(workspaceFragment, !clear, false);
				}
			}

			updateMenu();
		}
		else
		{
			ModuleId loginId;
			// Equity, derivatives and stock options are checked in that order, and only the first
			// set flag picks the login module.
			if (equityLogin != 0)
			{
				// An equity login is offered only when trading is enabled or the standard trade
				// mode is on; otherwise a no-permission message is shown and navigation stops.
				if (!FeatureConfig.isTradingEnabled() && !FeatureConfig.isStandardTrade())
				{
					DialogHelper.showNonEmptyMessage(AppHelper.getStringRes(StringRes.MSG_NO_PERMISSION));
					return;
				}
				loginId = ModuleId.LoginEquity;
			}
			else if (derivativesLogin != 0)
			{
				loginId = ModuleId.LoginDerivatives;
			}
			else
			{
				// All flags zero means a case already handled the request itself, such as showing
				// a login page or opening a URL.
				if (stkopsLogin == 0) return;
				loginId = ModuleId.LoginStockOpts;
			}
			// Recurses with the login module and no record, so the login request goes through the
			// same switch and stack handling as any other.
			navigate(loginId, null);
		}
	}


	@Override
	public final void onStatus(final ModuleId reference)
	{
		navigate(reference, null);
	}

	public final void pushNavigation(final ModuleId id)
	{
		synchronized (navStack)
		{
			navStack.add(id);
		}
	}

	/**
	 * Returns the last entry of navStack, or ModuleId.None when it is empty; for example, after
	 * pushes of Main and then EquityInfo it returns EquityInfo.
	 */
	public final ModuleId currentNavigation()
	{
		ModuleId current = ModuleId.None;
		synchronized (navStack)
		{
			if (navStack.size() > 0) current = (ModuleId)navStack.get(navStack.size() - 1);
			return current;
		}
	}

	public final void onReset()
	{
		reset();
		clearState();
	}

	public final void reset()
	{
	}

	public final void clearState()
	{
	}

	/**
	 * Slides the overlay out by putting an empty Fragment in the frame; navStack is untouched
	 * because search pages are never pushed on it.
	 */
	public final void removeOverlay()
	{
		if (overlayFragment == null) return;

		final FragmentManager fragmentManager = getSupportFragmentManager();
		final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.setCustomAnimations(AnimationResources.slide_in_left, AnimationResources.slide_out_right);
		fragmentTransaction.replace(IdRes.frame_Overlay, new Fragment());
		fragmentTransaction.commit();
		overlayFragment = null;
	}

	@Override
	public final void onModuleSelected(final ModuleId moduleId, final BaseRecord record)
	{
		// When leaving a stock search page for another module, the overlay is removed before
		// navigating so the new page is not hidden under it.
		if (!moduleId.equals(ModuleId.StockSearch))
		{
			if (record != null)
			{
				if (record.exchange.equals(PageId.StockSearch)) removeOverlay();
			}
		}
		navigate(moduleId, record);
	}



	@SuppressLint("SourceLockedOrientationActivity")
	@Override
	public final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView below, or Android refuses the
		// feature once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		app.rootActivity = this;
		BaseApplication.currentActivity = this;

		// The metrics saved in settings overwrite the resources' metrics before any layout is
		// inflated, matching the densityDpi that attachBaseContext set.
		getResources().getDisplayMetrics().setTo(settings.displayMetrics);
		final Typeface font = Typeface.createFromAsset(getAssets(), "HelveticaNeue.otf");
		try
		{
			// Replaces the static SANS_SERIF typeface through reflection so views that use the
			// default sans font draw with the bundled font; if the field is absent or locked, the
			// error is only printed and the system font stays.
			Field field = Typeface.class.getDeclaredField("SANS_SERIF");
			field.setAccessible(true);
			field.set(null, font);
		}
		catch (NoSuchFieldException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}

		// The view lookups below depend on this layout; any id missing from it leaves the matching
		// holder field null, which every later use checks.
		setContentView(LayoutRes.root_base_activity);
		viewHolder.drawer = (DrawerLayout)findViewById(IdRes.rootDrawer);
		viewHolder.overlayFrame = (FrameLayout)findViewById(IdRes.frame_Overlay);
		viewHolder.mainFrame = (FrameLayout)findViewById(IdRes.frame_Main);
		viewHolder.menuView = (UCMenuView)findViewById(IdRes.choiceView);
		viewHolder.statusView = (UCStatusView)findViewById(IdRes.statusView);
		viewHolder.numPadView = (TCUCNumPadView)findViewById(IdRes.numPadView);
		viewHolder.slideMenu = (ViewGroup)findViewById(IdRes.viewSlideMenu);

		// The rotation listener is enabled only on devices that can report orientation; onDestroy
		// disables it.
		mOrientationEventListener = new RotationListener(this, this);
		if (mOrientationEventListener.canDetectOrientation())
		{
			mOrientationEventListener.enable();
		}

		((DrawerLayout)viewHolder.drawer).addDrawerListener(new ListHolder(9, this));

		// The four section fragments are created only once per activity instance and all get this
		// activity as host, which navigate relies on when it picks one of them by screenNo.
		if (mainFragment == null) (mainFragment = new MainFragment()).hostActivity = this;
		if (equityInfoFragment == null) (equityInfoFragment = new EquityCompFragment()).hostActivity = this;
		if (derivativesInfoFragment == null) (derivativesInfoFragment = new DerivativesFragment()).hostActivity = this;
		if (stockOptionsInfoFragment == null) (stockOptionsInfoFragment = new StockOptionsFragment()).hostActivity = this;
		mainFragment.activity = equityInfoFragment.activity = derivativesInfoFragment.activity = stockOptionsInfoFragment.activity = this;

		final UCMenuView menuView = (UCMenuView)viewHolder.menuView;
		if (menuView != null)
		{
			menuView.getWidth();
			menuView.getMeasuredHeight();

			// Initial menu set shown until the first updateMenu call replaces it, with no entry
			// marked current.
			ArrayList menus = new ArrayList();
			menus.add(ModuleId.Main);
			menus.add(ModuleId.EquityInfo);
			menus.add(ModuleId.EquityTrade);
			menus.add(ModuleId.DerivativesTrade);

			menuView.setItems(menus, ModuleId.None);
			menuView.listener = this;
		}

		final UCStatusView statusView = (UCStatusView)viewHolder.statusView;
		if (statusView != null)
		{
			statusView.activity = this;
		}

		// The login fragments are created once; their listener is this activity, so their results
		// reach sendRequest.
		if (primaryConnection == null)
		{
			(primaryConnection = new EquityLoginFragment()).listener = this;
		}
		// the application's login screen (AppCoreDelegate: auto login, pause, session release) is the trade login
		app.accountHelper = primaryConnection;
		// with what its page's attach gives it (BaseLoginScreen.onAttach), which the auto login's result (host hidden, the
		// agreement shown and answered) and the session's end use before the page is ever opened
		primaryConnection.app = app;
		primaryConnection.host = this;
		primaryConnection.hostView = getSupportFragmentManager();

		if (secondaryConnection == null)
		{
			(secondaryConnection = new DerivativesLoginFragment()).listener = this;
		}

		if (tertiaryConnection == null)
		{
			(tertiaryConnection = new DerivativesLoginFragment()).isStockOptions = Boolean.TRUE;
			tertiaryConnection.listener = this;
		}

		final TCUCNumPadView numPad = (TCUCNumPadView)viewHolder.numPadView;
		if (numPad != null)
		{
			// INVISIBLE keeps the pad's layout space, and onBackPressed only hides it while it is
			// VISIBLE.
			numPad.setVisibility(View.INVISIBLE);
		}

		AppHelper.setTheme(settings.theme, true);

		ChartStyle.instance = new ChartStyle(this);

		final View activityRootView = getWindow().getDecorView();
		// The global layout listener on the decor view runs after every layout pass of the window.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, activityRootView));

		// The drawer stays locked closed until setDrawerContent unlocks it for a supplied layout.
		final DrawerLayout drawer = (DrawerLayout)viewHolder.drawer;
		if (drawer != null)
		{
			drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			drawer.closeDrawers();

			final ViewGroup slideMenu = (ViewGroup)viewHolder.slideMenu;
			if (slideMenu != null)
			{
				// Clicks on the slide menu container go to an ActionClickListener bound to this
				// activity.
				slideMenu.setOnClickListener(new ActionClickListener(2, this));
			}
		}
		// the application hears of the root's creation as of its other steps (the splash hands it its own): its auto-login
		app.onActivityCreated(this, savedInstanceState);
	}

	@Override
	public final void onStart()
	{
		super.onStart();
		// With skipLifecycle set, none of the observers below are registered, and onStop skips
		// their removal to match.
		if (settings.skipLifecycle) return;
		app.onActivityStarted(this);

		// These observers feed onDataChanged and are removed again in onStop, so they are only
		// active between start and stop.
		settings.addObserver(this, OrderField.CurrLang);
		settings.addObserver(this, OrderField.CurrTheme);
		session.addObserver(this, OrderField.InfoConnStatus);

		// Every start asks for Main; if Main is already on top of navStack, navigate returns
		// without rebuilding anything.
		navigate(ModuleId.Main, null);

		final Language lang = settings.language;
		final UCStatusView statusView = (UCStatusView)viewHolder.statusView;
		if (statusView != null)
		{
			PortfolioCellHolder holder = statusView.views;
			if (holder.copyrightLabel != null) holder.copyrightLabel.setText(AppHelper.getStringRes(StringRes.LBL_COPYRIGHT));
			if (holder.extraLabel != null) holder.extraLabel.setText(AppHelper.getStringRes(StringRes.LBL_UPDATE_DELAY_REMARK));
			if (holder.lastQueryCaption != null) holder.lastQueryCaption.setText(AppHelper.getStringRes(StringRes.LBL_UPD));
			statusView.updateStatus(OrderField.FreeInfoConnStatus, session);
		}

		final TCUCNumPadView numPad = (TCUCNumPadView)viewHolder.numPadView;
		if (numPad != null) numPad.applyLanguage(lang);
		applyTheme(settings.theme);

		// Set only after the screen has been filled and themed.
		session.activityStarted = true;

	}

	@Override
	public final void onRestart()
	{
		super.onRestart();
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		if (settings.skipLifecycle) return;
		app.onActivityResumed(this);
	}

	@Override
	public final void onSaveInstanceState(final Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);

	}

	@Override
	public final void onWindowFocusChanged(final boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public final void onPause()
	{
		super.onPause();
		if (settings.skipLifecycle) return;
		app.onActivityPaused(this);
	}

	@Override
	public final void onStop()
	{
		// Keeps super.onStop in both paths; with skipLifecycle the observer removal and
		// application callback are skipped, mirroring onStart.
		if (settings.skipLifecycle)
		{
			super.onStop();
			return;
		}

		settings.removeObserver(this, OrderField.CurrLang);
		settings.removeObserver(this, OrderField.CurrTheme);
		session.removeObserver(this, OrderField.InfoConnStatus);

		// Open dialogs are closed through a task posted to the UI thread before the activity
		// stops.
		AppHelper.runOnUiThread(new DismissDialogTask());

		super.onStop();
		app.onActivityStopped(this);
	}

	@Override
	public final void onDestroy()
	{
		// The shared chart style holds this activity as its context, so it is dropped before the
		// activity is destroyed.
		ChartStyle.instance = null;

		if (mOrientationEventListener != null) mOrientationEventListener.disable();

		fragmentStack.clear();

		super.onDestroy();
		app.onActivityDestroyed(this);

	}


	@Override
	public final void attachBaseContext(final Context newBase)
	{
		// Runs before onCreate; the settings field is already set because field initializers run
		// in the constructor.
		Context applyContext = newBase;
		Resources resource = applyContext.getResources();
		resource.getDisplayMetrics();

		// With a saved locale, the context gets that locale and the saved density; otherwise
		// newBase is used unchanged.
		if (settings.locale != null)
		{
			Configuration configuration = resource.getConfiguration();
			configuration.setLocale(settings.locale);
			configuration.densityDpi = settings.displayMetrics.densityDpi;
			applyContext = newBase.createConfigurationContext(configuration);
		}
		super.attachBaseContext(applyContext);
	}


	@Override
	public final void onDateChanged(final Date date, final boolean inBackground)
	{
	}

	/**
	 * Receives the observer callbacks registered in onStart; ordinals not listed are ignored.
	 */
	@Override
	public final void onDataChanged(ObserverRegistry sender, final OrderField colId)
	{

		if (sender instanceof AppSettings)
		{
			final AppSettings _settings = (AppSettings)sender;
			// cases are OrderField ordinals
			switch (colId.ordinal())
			{
				case 5:
					applyTheme(_settings.theme);
					break;
				case 4:
					// Language change: refreshes the same status bar texts and pad labels as
					// onStart, since they are set from string resources only at these two points.
					final Language lang = _settings.language;
					final UCStatusView statusView = (UCStatusView)viewHolder.statusView;
					if (statusView != null)
					{
						PortfolioCellHolder holder = statusView.views;
						if (holder.copyrightLabel != null) holder.copyrightLabel.setText(AppHelper.getStringRes(StringRes.LBL_COPYRIGHT));
						if (holder.extraLabel != null) holder.extraLabel.setText(AppHelper.getStringRes(StringRes.LBL_UPDATE_DELAY_REMARK));
						if (holder.lastQueryCaption != null) holder.lastQueryCaption.setText(AppHelper.getStringRes(StringRes.LBL_UPD));
						statusView.updateStatus(OrderField.FreeInfoConnStatus, session);
					}

					final TCUCNumPadView numPad = (TCUCNumPadView)viewHolder.numPadView;
					if (numPad != null) numPad.applyLanguage(lang);
					break;
			}
		}
		else if (sender instanceof MarketState)
		{
			switch (colId.ordinal())
			{
				case 28:
					// Connection status changes are applied on the UI thread, because this
					// callback may arrive on another thread.
					AppHelper.runOnUiThread(new ConnectionStatusTask(0, this));
					break;
			}
		}
	}

	/**
	 * Restyles the status bar, menu, number pad and main frame from the theme resources, and
	 * refreshes the status and limit labels so they are redrawn in the new colors.
	 */
	public final void applyTheme(ThemeColor themeId)
	{
		final UCStatusView statusView = (UCStatusView)viewHolder.statusView;
		if (statusView != null)
		{
			int tColor, fgColor;
			PortfolioCellHolder db;

			statusView.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));

			tColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP);
			fgColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP_SUB);
			db = statusView.views;

			if (db.extraLabel != null) db.extraLabel.setTextColor(fgColor);
			if (db.copyrightLabel != null) db.copyrightLabel.setTextColor(fgColor);

			if (db.modeLabel != null) db.modeLabel.setTextColor(tColor);
			if (db.lastQueryValue != null) db.lastQueryValue.setTextColor(tColor);

			if (db.lastQueryCaption != null) db.lastQueryCaption.setTextColor(fgColor);
			if (db.connectLabel != null) db.connectLabel.setTextColor(tColor);

			statusView.updateStatus(OrderField.FreeInfoConnStatus, session);
			statusView.updateLimitLabel();

			((CustImageButton)db.refreshButton).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_REFRESH2));
		}

		final UCMenuView menuView = (UCMenuView)viewHolder.menuView;
		if (menuView != null) menuView.refreshContent();
		final TCUCNumPadView numPad = (TCUCNumPadView)viewHolder.numPadView;
		if (numPad != null) numPad.applyTheme(themeId);

		final FrameLayout mainFrame = (FrameLayout)viewHolder.mainFrame;
		if (mainFrame != null) mainFrame.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
	}

	/**
	 * Opens the drawer with the given layout, or closes and empties it; unlocking happens only
	 * while content is shown, and the drawer is locked closed again when it closes. A true show
	 * with a null layout is handled like a close request.
	 */
	public final void setDrawerContent(final RelativeLayout layout, final boolean show)
	{
		final DrawerLayout drawer = (DrawerLayout)viewHolder.drawer;
		if (drawer != null)
		{
			final ViewGroup slideMenu = (ViewGroup)viewHolder.slideMenu;
			final boolean opened = drawer.isDrawerOpen(slideMenu);
			if (show && layout != null)
			{
				// An open drawer keeps its current content; a new layout is only placed while the
				// drawer is closed.
				if (!opened)
				{
					slideMenu.removeAllViews();
					slideMenu.addView(layout);
					drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					drawer.openDrawer(slideMenu);
				}
			}
			else if (opened)
			{
				slideMenu.removeAllViews();
				drawer.closeDrawer(slideMenu);
				drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		}
	}


	/**
	 * Returns false only for a null target. With back set, the top entry is popped and target is
	 * expected to be the one now on top; otherwise clear false empties the list and clear true
	 * stacks target over the others. The swap itself is posted to the UI thread.
	 */
	public final Boolean showFragment(final Fragment target, final Boolean clear, final Boolean back)
	{
		if (target == null) return false;
		if (back)
			fragmentStack.remove(fragmentStack.size() - 1);
		else
		{
			if (!clear) fragmentStack.clear();
			fragmentStack.add(target);
		}
		AppHelper.runOnUiThread(new FragmentSwapTask(this, target, back, clear));
		return true;
	}

	/**
	 * Shows the entry below the top one: with [A, B, C] it shows B and the list becomes [A, B].
	 * With one entry or none, nothing happens.
	 */
	public final void restorePreviousFragment()
	{
		Fragment fragment = null;
		final int size = fragmentStack.size();
		if (size > 1)
			fragment = (Fragment)fragmentStack.get(size - 2);
		if (fragment != null) showFragment(fragment, false, true);
	}

	@Override
	public final void setWorkspace(WorkspaceFragment sender)
	{
		// For a non-null sender the instanceof test always holds; a null sender leads to the back
		// step below.
		Boolean removeOverlay;
		if (sender instanceof WorkspaceFragment)
		{
			sender.callback = null;
			removeOverlay = sender.mainType.equals(PageId.StockSearch);
		}
		else removeOverlay = false;

		// Closing a search page only removes the overlay, leaving both stacks as they were, since
		// search was never pushed.
		if (removeOverlay)
		{
			removeOverlay();
		}
		else
		{
			session.setSearchContext(null);
			restorePreviousFragment();
			synchronized (navStack)
			{
				// The bottom navStack entry is never removed, so currentNavigation always has a
				// module to report after a back step.
				if (navStack.size() > 1) navStack.remove(navStack.size() - 1);
			}
			updateMenu();
		}
	}

	@Override
	public final void onFinished()
	{
		// Same back step as setWorkspace, without the search overlay check.
		restorePreviousFragment();
		synchronized (navStack)
		{
			if (navStack.size() > 1) navStack.remove(navStack.size() - 1);
		}
		updateMenu();
	}

	@Override
	public final void onPageOpened(PageId eventIds, PageMode category, String symbol)
	{
	}

	@Override
	public final void onCancel()
	{
	}

	@Override
	public final void onRefresh()
	{
	}

	public final void onVisibilityChanged(boolean visible)
	{
	}

	@Override
	public final void onLoginRequired()
	{
		// A required login is sent to the OpenAccount module through onModuleSelected, which also
		// closes a search overlay first.
		onModuleSelected(ModuleId.OpenAccount, null);
	}

	@Override
	public final void onSessionExpired()
	{
	}

	@Override
	public final void onDismiss()
	{
	}

	@Override
	public final void onReady()
	{
	}

	/**
	 * Handles a login result from one of the three login screens. When the matching connection
	 * state is Connected, the tokens are stored in the session, the server connection is started
	 * and requireSetup is cleared. When the state is End, it is moved to Connecting and the
	 * missing configuration message is still shown. A sender that is none of the three is ignored
	 * without a message.
	 */
	@Override
	public final void sendRequest(BaseLoginScreen sender, LoginParams info)
	{
		final BaseLoginScreen screen = sender;
		final LoginParams params = info;
		ConnectionState status;

		Boolean requireSetup = true;

		final ConnectionState connecting = ConnectionState.Connecting;
		final ConnectionState ended = ConnectionState.End;
		final ConnectionState success = ConnectionState.Connected;

		String token = params.token;
		if (screen == primaryConnection)
		{
			status = session.tradeStatus;
			if (status != success)
			{
				if (status == ended) session.setTradeStatus(connecting);
			}
			else
			{
				session.tradeToken = token;
				session.tradeTokenDetail = params.tokenDetail;
				session.tradeTokenData = params.tokenData;
				// the application logs in to the trade server (AppCoreDelegate.sendRequest: its accountHelper is this screen)
				((ScreenListener) app).sendRequest(screen, params);

				// Further work after the trade login runs on a background task.
				AppHelper.runInBackground(new UiTaskRunner(5, this));
				requireSetup = false;
			}
		}
		else if (screen == secondaryConnection)
		{
			status = session.g2ffStatus;
			if (status != success)
			{
				if (status == ended) session.setG2FFStatus(connecting);
			}
			else
			{
				session.g2ffToken = token;
				session.g2ffTokenDetail = params.tokenDetail;
				session.g2ffTokenData = params.tokenData;
				// the typed ID and password log in to the futures gateway (nothing else stored them or connected it)
				session.g2ffUserId = params.userId;
				session.g2ffPassword = params.password;
				session.setG2FFConnStatus(connecting);
				// The futures gateway connector runs in the background after the status is set to
				// Connecting, so status observers already see Connecting.
				AppHelper.runInBackground(new app.res.CcogG2ffConnector((com.taltelin.mobilecore.AppCoreDelegate) app, 1));

				AppHelper.runInBackground(new NotifyAdapterTask(10, this));
				requireSetup = false;
			}
		}
		else if (screen == tertiaryConnection)
		{
			status = session.g2sofStatus;
			if (status != success)
			{
				if (status == ended) session.setG2SOFStatus(connecting);
			}
			else
			{
				session.g2sofToken = token;
				session.g2sofTokenDetail = params.tokenDetail;
				session.g2sofTokenData = params.tokenData;
				session.g2sofUserId = params.userId;
				session.g2sofPassword = params.password;
				session.setG2SOFConnStatus(connecting);
				// Same order as the futures gateway: credentials stored, status set to Connecting,
				// then the connector started in the background.
				AppHelper.runInBackground(new app.res.G2StreamConnector((com.taltelin.mobilecore.AppCoreDelegate) app, 1));

				AppHelper.runInBackground(new ActionRunnable(9, this));
				requireSetup = false;
			}
		}
		else
		{
			requireSetup = false;
		}

		// requireSetup only ever holds autoboxed literals, which Boolean.valueOf maps to the
		// cached Boolean.TRUE or Boolean.FALSE, so this identity test matches exactly when it is
		// true.
		if (Boolean.TRUE == requireSetup)
			DialogHelper.showMessage("", String.format(Locale.US, "%s\r\n%s", AppHelper.getStringRes(StringRes.MSG_SERVER_CONFIG_MISSING), AppHelper.getStringRes(StringRes.LBL_DOWNLOADING_CONFIG)));
	}

}
