/*
 * Hosts the settings screen: a menu of setting types, a content pane that swaps in a child
 * fragment for the selected item, and a strip of four connection-status icons. onCreate fills two
 * shared static item lists, one for tradeMode 3 and one for every other mode. refreshVisibility
 * copies the matching list into menuItems and rebuilds the parallel menuLabels list. Selecting an
 * item goes through showContent, which creates the child fragment, updates the selection and posts
 * a content-load task. Connection changes arrive in onDataChanged and reach the icons through
 * updateStatusIcon, while language and theme changes re-apply texts and colors.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import app.base.EmptyFragment;
import app.base.ObserverRegistry;
import app.base.UiActionTask;
import app.base.ViewUpdateTask;
import app.cell.ContentLoadAction;
import app.config2.DialogHelper;
import app.lang.Language;
import app.model2.ConnectionState;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.quote4.ViewStateUpdater;
import app.res.ColorRes2;
import app.res.DialogClickListener;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.UiUpdateTask;
import app.settings.MarketState;
import app.ui5.BaseThemedFragment;
import app.ui5.MenuAction;
import app.ui5.MenuActionListener;
import app.ui5.SettingType;
import app.util.AppHelper;

public class SettingsFragment extends BaseThemedFragment implements MenuActionListener
{
	// Static Collections
	public static final ArrayList<SettingType> loggedInItems  = new ArrayList<>();
	public static final ArrayList<SettingType> loggedOutItems = new ArrayList<>();

	// Presentation
	public FrameLayout contentContainer;
	public RelativeLayout settingsContainer;
	public View               headingBar;
	public View               endingBar;
	public RelativeLayout menuContainer;
	public RelativeLayout menuHeaderContainer;
	public RelativeLayout detailsContainer;
	public RelativeLayout ccogOnlineContainer;
	public RelativeLayout tradeOnlineContainer;
	public RelativeLayout g2ffOnlineContainer;
	public RelativeLayout infoOnlineContainer;
	public TextView       menuHeader;
	public ListView       menuList;
	public TextView       ccogOnlineLabel;
	public TextView       tradeOnlineLabel;
	public TextView       g2ffOnlineLabel;
	public TextView       infoOnlineLabel;
	public ImageView      ccogOnlineIcon;
	public ImageView      tradeOnlineIcon;
	public ImageView      g2ffOnlineIcon;
	public ImageView      infoOnlineIcon;
	public TextView contentHeader;

	// Data
	public       SettingsOptionsAdapter    menuAdapter;
	/**
	 * Index i of menuItems matches index i of menuLabels. Any change to menuItems must be followed
	 * by rebuildMenuLabels to keep the two lists aligned.
	 */
	public final ArrayList<SettingType>    menuItems     = new ArrayList<>();
	public final ArrayList<String>         menuLabels    = new ArrayList<>();
	/**
	 * Stays None until onResume picks the first menu entry. scrollToItem ignores None.
	 */
	public       SettingType               selectedItem  = SettingType.None;
	/**
	 * Created in the constructor with this fragment as its owner, and given to the logout
	 * confirmation dialog in showContent.
	 */
	public final DialogClickListener confirmListener;
	/**
	 * Child fragment shown in the content pane. showContent clears this fragment as its
	 * menuListener before replacing it.
	 */
	public       EmptyFragment currentContent;
	/**
	 * Null until onViewCreated assigns it, and while it is null showContent loads no content.
	 */
	public       FragmentManager contentFragment;


	public SettingsFragment()
	{
		confirmListener = new DialogClickListener(1, this);
		currentContent  = null;
	}


	/**
	 * Registers for the four connection-status fields on userSettings. onDataRefresh removes
	 * exactly these four, so each registration here pairs with one removal there.
	 */
	@Override
	public final void onLanguageChanged()
	{
		// track changes
		userSettings.addObserver(this, OrderField.CCOGInfoConnStatus);
		userSettings.addObserver(this, OrderField.TradeConnStatus);
		userSettings.addObserver(this, OrderField.G2FFConnStatus);
		userSettings.addObserver(this, OrderField.InfoConnStatus);
	}


	@Override
	public final void onDataRefresh()
	{
		userSettings.removeObserver(this, OrderField.CCOGInfoConnStatus);
		userSettings.removeObserver(this, OrderField.TradeConnStatus);
		userSettings.removeObserver(this, OrderField.G2FFConnStatus);
		userSettings.removeObserver(this, OrderField.InfoConnStatus);
	}


	/**
	 * Re-applies localized texts to each view field that onCreateView has assigned, since these
	 * fields are null before that. The menu labels are rebuilt because labelFor reads localized
	 * strings.
	 */
	@Override
	public final void onEnvChanged(Language language)
	{
		if (ccogOnlineLabel != null)
		{
			ccogOnlineLabel.setText(StringRes.LBL_ONLINE_CCOG);
		}

		if (tradeOnlineLabel != null)
		{
			tradeOnlineLabel.setText(StringRes.LBL_TRADE_ONLINE);
		}

		if (g2ffOnlineLabel != null)
		{
			g2ffOnlineLabel.setText(StringRes.LBL_ONLINE_FUTURE);
		}

		if (infoOnlineLabel != null)
		{
			infoOnlineLabel.setText(StringRes.LBL_INFO_ONLINE);
		}

		if (menuHeader != null)
		{
			menuHeader.setText(StringRes.TT_SETTINGS);
		}
		if (contentHeader != null)
		{
			// The header shows the label of the current selection, which is the empty string while
			// selectedItem is None.
			contentHeader.setText(labelFor(selectedItem));
		}
		rebuildMenuLabels();

		AppHelper.runOnUiThread(new UiUpdateTask(11, this), activity);
	}


	/**
	 * Re-reads theme colors for each view that has been created and posts a UI task. It then
	 * reloads the four status icons from userSettings.
	 */
	@Override
	public final void onThemeChanged(ThemeColor color)
	{
		if (ccogOnlineLabel != null)
		{
			ccogOnlineLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_LIST_ITEM));
			ccogOnlineLabel.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_LIST_ITEM));
		}

		if (tradeOnlineLabel != null)
		{
			tradeOnlineLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_LIST_ITEM));
			tradeOnlineLabel.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_LIST_ITEM));
		}

		if (g2ffOnlineLabel != null)
		{
			g2ffOnlineLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_LIST_ITEM));
			g2ffOnlineLabel.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_LIST_ITEM));
		}

		if (infoOnlineLabel != null)
		{
			infoOnlineLabel.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_LIST_ITEM));
			infoOnlineLabel.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_LIST_ITEM));
		}

		if (menuHeader != null)
		{
			menuHeader.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_TITLE));
			menuHeaderContainer.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_TITLE));
		}

		if (contentHeader != null)
		{
			contentHeader.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT));
			contentHeader.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_CONTENT));
			contentHeader.invalidate();
		}

		if (settingsContainer != null)
		{
			settingsContainer.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_VIEW_SETTING));
		}

		if (headingBar != null)
		{
			headingBar.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_HEAD_END_BAR));
		}

		if (endingBar != null)
		{
			endingBar.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_HEAD_END_BAR));
		}

		if (detailsContainer != null)
		{
			detailsContainer.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_LIST_ITEM_HIGHLIGHT));
		}

		if (contentContainer != null)
		{
			contentContainer.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_CONTENT));
		}

		AppHelper.runOnUiThread(new UiActionTask(8, this), activity);

		updateStatusIcon(OrderField.CCOGInfoConnStatus, userSettings);
		updateStatusIcon(OrderField.TradeConnStatus, userSettings);
		updateStatusIcon(OrderField.G2FFConnStatus, userSettings);
		updateStatusIcon(OrderField.InfoConnStatus, userSettings);
	}


	/**
	 * Labels are computed into a temporary list and added in one step while the menuLabels lock is
	 * held, so other code that locks menuLabels never sees a half-built list. The same list object
	 * is refilled rather than replaced, so the reference handed to the adapter in onViewCreated is
	 * the one that gets updated.
	 */
	public final void rebuildMenuLabels()
	{
		// Build Menu
		synchronized (menuLabels)
		{
			menuLabels.clear();
			final ArrayList<String> labels = new ArrayList<>();
			for (SettingType eachType : menuItems)
			{
				labels.add(labelFor(eachType));
			}
			menuLabels.addAll(labels);
		}
	}


	/**
	 * Everything depends on tradeMode being 3. For example, with tradeMode 3 and isFullAccess true
	 * the trade container is VISIBLE. With any other tradeMode all four containers are GONE and
	 * the menu comes from loggedOutItems.
	 */
	public final void refreshVisibility()
	{
		// Obtain Visibility Rules
		final boolean visibleForLoggedIn    = settings.tradeMode == 3;
		final int          visbleForCCOG    = visibleForLoggedIn && config.loginHelper.isHkProAccount() ? View.VISIBLE : View.GONE;
		final int          visbleForTrade   = visibleForLoggedIn && config.loginHelper.isFullAccess() ? View.VISIBLE : View.GONE;
		final int          visbleForG2FF    = visibleForLoggedIn && config.loginHelper.isDerivativesEnabled() ? View.VISIBLE : View.GONE;
		final int          visbleForInfo    = visibleForLoggedIn ? View.VISIBLE : View.GONE;
		final ArrayList<SettingType> itemsSource = (settings.tradeMode == 3) ? loggedInItems : loggedOutItems;

		// Label Visibility
		if (ccogOnlineContainer != null)
		{
			ccogOnlineContainer.setVisibility(visbleForCCOG);
		}

		if (tradeOnlineContainer != null)
		{
			tradeOnlineContainer.setVisibility(visbleForTrade);
		}

		if (g2ffOnlineContainer != null)
		{
			g2ffOnlineContainer.setVisibility(visbleForG2FF);
		}

		if (infoOnlineContainer != null)
		{
			infoOnlineContainer.setVisibility(visbleForInfo);
		}

		// Build Menu
		menuItems.clear();

		// An empty source leaves menuItems empty, which makes showContent return without loading
		// anything.
		if (itemsSource != null)
		{
			if (itemsSource.size() > 0)
			{
				menuItems.addAll(itemsSource);
			}
		}
		rebuildMenuLabels();

		// Update Label Status
		updateStatusIcon(OrderField.CCOGInfoConnStatus, userSettings);
		updateStatusIcon(OrderField.TradeConnStatus, userSettings);
		updateStatusIcon(OrderField.G2FFConnStatus, userSettings);
		updateStatusIcon(OrderField.InfoConnStatus, userSettings);
	}


	/**
	 * Rebuilds both static lists from the current login flags, clearing each one first so a
	 * repeated onCreate does not duplicate entries. The order of the add calls is the menu order,
	 * and onResume selects index 0.
	 */
	@Override
	public final void onCreate(Bundle state)
	{
		super.onCreate(state);

		// Obtain Flags
		final boolean snapPackActive    = config.loginHelper.isSnapPackActive();
		final boolean tradeAccountVaild = config.loginHelper.isFullAccess();

		// Logged-In Source
		loggedInItems.clear();
		loggedInItems.add(SettingType.Languages);
		loggedInItems.add(SettingType.Theme);

		// Add Clear Cache
		if (settings.clientType == 2)
		{
			if (config.loginHelper.isHkEnabled())
			{
				loggedInItems.add(SettingType.ClearCache);
			}

		}

		if (snapPackActive)
		{
			loggedInItems.add(SettingType.GalraTix);
		}

		// Trade Account
		if (tradeAccountVaild)
		{
			if (isHongKong)
			{
				loggedInItems.add(SettingType.OrderType);
			}

			// Add Trading Func
			if (userSettings.tradeFuncExs.size() >0)
			{
				loggedInItems.add(SettingType.TradeFuncEx);
			}


			// Add Trade User Info
			loggedInItems.add(SettingType.TradeUserInfo);
		}
		else
		{
			// Without full access, the plain UserInfo page takes the place of TradeUserInfo, and
			// labelFor gives both the same label.
			loggedInItems.add(SettingType.UserInfo);
		}
		loggedInItems.add(SettingType.SystemInfo);

		if (isHongKong)
		{
			loggedInItems.add(SettingType.Disclaimer);
		}

		// Help Section
		if (isVietnam)
		{
			loggedInItems.add(SettingType.Help);
		}

		// Logout
		loggedInItems.add(SettingType.Logout);

		// Logged-Out Source
		loggedOutItems.clear();
		// The logged-out list never contains Logout, OrderType, TradeFuncEx, GalraTix, Disclaimer
		// or either user-info entry.
		loggedOutItems.add(SettingType.Languages);
		loggedOutItems.add(SettingType.Theme);

		// Add Clear Cache
		if (tradeAccountVaild)
		{
			if (config.loginHelper.isHkEnabled())
			{
				loggedOutItems.add(SettingType.ClearCache);
			}
		}
		loggedOutItems.add(SettingType.SystemInfo);


		// Help Section
		if (isVietnam)
		{
			loggedOutItems.add(SettingType.Help);
		}
	}


	@Override
	public final void onAttach(Context context)
	{
		super.onAttach(context);
		final boolean isActivity = context instanceof Activity;
	}


	/**
	 * Selects and shows the first entry before refreshVisibility swaps menuItems to the logged-in
	 * or logged-out list. On the first resume, menuItems still holds every type except None from
	 * onViewCreated, so index 0 is the first non-None constant in declaration order.
	 */
	@Override
	public final void onResume()
	{
		super.onResume();
		selectedItem = menuItems.size() > 0 ? menuItems.get(0) : SettingType.None;
		showContent(selectedItem);
		refreshVisibility();
	}


	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate Layout
		final View result = inflater.inflate(LayoutRes.settings_view_ctrl, container, false);

		// Obtain References
		settingsContainer = result.findViewById(IdRes.view_SettingsContainer);
		headingBar        = result.findViewById(IdRes.view_HeadingBar);
		endingBar         = result.findViewById(IdRes.view_EndingBar);

		// Menu Setup
		menuContainer = result.findViewById(IdRes.view_SettingMenuContainer);
		// On deviceType 3 the menu width becomes AppHelper.getResourceValue(185), and the existing
		// layout height is kept.
		if (settings.deviceType == 3)
		{
			final int width = 185;
			menuContainer.setLayoutParams(new RelativeLayout.LayoutParams(AppHelper.getResourceValue(width), menuContainer.getLayoutParams().height));
		}
		menuHeaderContainer = result.findViewById(IdRes.view_SettingMenuHeaderContainer);
		menuHeader          = result.findViewById(IdRes.textView_SettingMenuHeader);
		menuList            = result.findViewById(IdRes.listView_SettingMenuContent);

		// Obtain Status Items
		final LinearLayout statusContainer = result.findViewById(IdRes.view_SettingMenuBottom);
		ccogOnlineContainer  = result.findViewById(IdRes.container_CCOGOnline);
		tradeOnlineContainer = result.findViewById(IdRes.container_TradeOnline);
		g2ffOnlineContainer  = result.findViewById(IdRes.container_G2FFOnline);
		infoOnlineContainer  = result.findViewById(IdRes.container_InfoOnline);
		ccogOnlineLabel      = result.findViewById(IdRes.textView_CCOGOnline);
		tradeOnlineLabel     = result.findViewById(IdRes.textView_TradeOnline);
		g2ffOnlineLabel      = result.findViewById(IdRes.textView_G2FFOnline);
		infoOnlineLabel      = result.findViewById(IdRes.textView_InfoOnline);
		ccogOnlineIcon       = result.findViewById(IdRes.img_CCOGOnline);
		tradeOnlineIcon      = result.findViewById(IdRes.img_TradeOnline);
		g2ffOnlineIcon       = result.findViewById(IdRes.img_G2FFOnline);
		infoOnlineIcon       = result.findViewById(IdRes.img_InfoOnline);

		// Content Setup
		detailsContainer   = result.findViewById(IdRes.view_SettingDetailsContainer);
		contentHeader      = result.findViewById(IdRes.textView_SettingContentHeader);
		contentContainer   = result.findViewById(IdRes.view_SettingContentContainer);
		return result;
	}


	/**
	 * Seeds menuItems with every SettingType except None, so the adapter has labels before
	 * refreshVisibility narrows the list. The child fragment manager is obtained last, and
	 * showContent stays inert until it is set.
	 */
	@Override
	public final void onViewCreated(View view, Bundle state)
	{
		// Setup Adapter
		menuItems.clear();
		for (SettingType eachType : SettingType.values())
		{
			if (!eachType.equals(SettingType.None))
			{
				menuItems.add(eachType);
			}
		}
		rebuildMenuLabels();
		menuAdapter = new SettingsOptionsAdapter(this, activity, LayoutRes.settings_row_ctrl, IdRes.textView_SettingsOptions, menuLabels);
		if (menuList != null)
		{
			menuList.setAdapter(menuAdapter);
			menuList.setOnItemClickListener(new OptionItemClickListener(this));
		}
		contentFragment = getChildFragmentManager();
	}


	@Override
	public final void onPause()
	{
		super.onPause();
	}


	@Override
	public final void onDestroy()
	{
		super.onDestroy();
	}


	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
	}


	@Override
	public final void onDetach()
	{
		super.onDetach();
	}


	/**
	 * Only MarketState sources are routed to the icons. updateStatusIcon ignores any field other
	 * than the four connection statuses.
	 */
	@Override
	public final void onDataChanged(ObserverRegistry data, OrderField component)
	{
		super.onDataChanged(data, component);
		if (data instanceof MarketState)
		{
			updateStatusIcon(component, (MarketState) data);
		}
	}


	@Override
	public final void onStart()
	{
		super.onStart();
	}


	@Override
	public final void onStop()
	{
		super.onStop();
	}


	/**
	 * Integer.MIN_VALUE marks "no label". None, and any type without a case such as AccountID or
	 * PINPeriod, leave it unchanged and yield an empty string. Example: for
	 * labelFor(SettingType.AccountID) no case matches, resId stays MIN_VALUE, and the result is
	 * "".
	 */
	public static String labelFor(final SettingType type)
	{
		int resId = Integer.MIN_VALUE;
		switch (type)
		{
			case None:
			{
				break;
			}
			case Languages:
			{
				resId = StringRes.LBL_LANGUAGE;
				break;
			}
			case Theme:
			{
				resId = StringRes.LBL_THEME;
				break;
			}
			case OrderType:
			{
				resId = StringRes.LBL_ORDER_TYPE;
				break;
			}
			case ClearCache:
			{
				resId = StringRes.LBL_CLEAR_CACHE;
				break;
			}
			// UserInfo and TradeUserInfo share a label, so the menu text is the same whichever one
			// onCreate added.
			case UserInfo:
			case TradeUserInfo:
			{
				resId = StringRes.LBL_USER_INFO;
				break;
			}
			case TradeFuncEx:
			{
				resId = StringRes.LBL_TRADE_FUNC_EX;
				break;
			}
			case GalraTix:
			{
				resId = StringRes.LBL_QUOTE_METER;
				break;
			}
			case SystemInfo:
			{
				resId = StringRes.LBL_SYSTEM_INFO;
				break;
			}
			case Disclaimer:
			{
				resId = StringRes.LBL_DISCLAIMER;
				break;
			}
			case Logout:
			{
				resId = StringRes.LBL_LOGOUT;
				break;
			}
			case Help:
			{
				resId = StringRes.LBL_HELP;
				break;
			}
			case DemoMode:
			{
				// Demo Mode Support
				resId = StringRes.LBL_DEMO_MODE;
			}
		}
		return resId == Integer.MIN_VALUE ? "" : AppHelper.getStringRes(resId);
	}


	/*
	 * Display Detail Content
	 * */
	public final void showContent(SettingType itemType)
	{
		if (menuItems.size() == 0)
		{
			return;
		}
		if (menuLabels.size() == 0)
		{
			return;
		}
		// Unhooks the previous content's menuListener, so the old fragment no longer reports
		// actions to this one.
		if ((currentContent != null) && (currentContent instanceof BaseThemedFragment))
		{
			((BaseThemedFragment) currentContent).menuListener = null;
			currentContent = null;
		}
		switch (itemType)
		{
			case Languages:
			{
				currentContent = new LanguageSettingFragment();
				break;
			}
			case Theme:
			{
				currentContent = new ThemeSettingsFragment();
				break;
			}
			case OrderType:
			{
				currentContent = new OrderTypeSettingFragment();
				break;
			}
			case ClearCache:
			{
				currentContent = new ClearCacheFragment();
				break;
			}
			case UserInfo:
			{
				currentContent = new SettingsUserInfoFragment();
				break;
			}
			case TradeUserInfo:
			{
				currentContent = new TradeUserInfoFragment();
				break;
			}
			case TradeFuncEx:
			{
				currentContent = new SettingListFragment();
				break;
			}
			case GalraTix:
			{
				currentContent = new GalraTixFragment();
				break;
			}
			case SystemInfo:
			{
				currentContent = new SystemInfoFragment();
				break;
			}
			case Disclaimer:
			{
				currentContent = new DisclaimerFragment();
				break;
			}
			case Logout:
			{
				// No content is created here. The menu is pointed back at the current selection,
				// and selectedItem is left unchanged.
				DialogHelper.showOkCancelDialog("", AppHelper.getStringRes(StringRes.MSG_LOGOUT_CONFIRM), confirmListener);
				scrollToItem(selectedItem);
				break;
			}
			case AccountID:
			{
				currentContent = new SelectAccountFragment();
				// Menu keeps Trade User Info selected
				itemType = SettingType.TradeUserInfo;
				break;
			}
			case Help:
			{
				scrollToItem(selectedItem);
				if (menuListener != null)
				{
					menuListener.onMenuAction(MenuAction.Help);
				}
				break;
			}
			case DemoMode:
			{
				// Demo Mode Support
				currentContent = new DemoModeFragment();
				break;
			}
			case PINPeriod:
			{
				// Pin Period Duration Setting
				currentContent = new PinPeriodSettingFragment();
				// Menu keeps Trade User Info selected
				itemType = SettingType.TradeUserInfo;
				// Example: onMenuAction(PinPeriod) calls showContent(PINPeriod), which loads
				// PinPeriodSettingFragment. itemType becomes TradeUserInfo, so selectedItem and
				// the title both use TradeUserInfo.
				break;
			}
		}

		// Content loads only when the child fragment manager exists and a fragment was created.
		// The new content gets this fragment as its menuListener, so its actions come back through
		// onMenuAction.
		if ((contentFragment != null) && (currentContent != null))
		{
			if (currentContent instanceof BaseThemedFragment)
			{
				((BaseThemedFragment) currentContent).menuListener = this;
			}

			// Exception -> Logout
			if (!selectedItem.equals(SettingType.Logout))
			{
				selectedItem = itemType;
				scrollToItem(selectedItem);
			}

			final String title = labelFor(itemType);
			// The title is computed from the possibly remapped itemType, and the load itself is
			// posted to the UI thread.
			AppHelper.runOnUiThread(new ContentLoadAction(this, title, 9), activity);
		}
	}


	/**
	 * Maps the three content-related actions to setting types and shows them. Every other action
	 * is passed up to this fragment's own menuListener, if one is set, and nothing is shown.
	 */
	@Override
	public final void onMenuAction(MenuAction action)
	{
		final SettingType targetItem;
		switch (action)
		{
			case TradeInfo:
			{
				targetItem = SettingType.TradeUserInfo;
				break;
			}
			case AccountID:
			{
				targetItem = SettingType.AccountID;
				break;
			}
			case PinPeriod:
			{
				// Pin Period Duration Setting
				targetItem = SettingType.PINPeriod;
				break;
			}
			default:
			{
				if (menuListener != null)
				{
					menuListener.onMenuAction(action);
				}
				return;
			}
		}
		showContent(targetItem);
	}


	/**
	 * Types that are not in menuItems, such as AccountID, give index -1 and are ignored. A row
	 * that is already checked is not posted again.
	 */
	public final void scrollToItem(SettingType targetItem)
	{
		if (targetItem.equals(SettingType.None))
		{
			return;
		}
		// Evaluate Scrolling
		final int itemIndex = menuItems.indexOf(targetItem);

		if ((itemIndex > -1) && (!menuList.isItemChecked(itemIndex)))
		{
			// Perform Select
			AppHelper.runOnUiThread(new ViewStateUpdater(this, itemIndex, 3), activity);
		}
	}


	/**
	 * Pairs each connection-status field with its icon and the matching state on source, then
	 * posts the icon update. A null source, None or any other field returns without change.
	 */
	public final void updateStatusIcon(final OrderField field, final MarketState source)
	{
		if (source == null || field == OrderField.None)
		{
			return;
		}
		final ImageView       img;
		final ConnectionState state;

		switch (field)
		{
			case CCOGInfoConnStatus:
			{
				img   = ccogOnlineIcon;
				state = source.ccogConnStatus;
				break;
			}
			case TradeConnStatus:
			{
				img   = tradeOnlineIcon;
				state = source.tradeConnStatus;
				break;
			}
			case G2FFConnStatus:
			{
				img   = g2ffOnlineIcon;
				state = source.g2ffConnStatus;
				break;
			}
			case InfoConnStatus:
			{
				img   = infoOnlineIcon;
				state = source.infoConnStatus;
				break;
			}
			default:
			{
				return;
			}
		}

		// Update Status
		loadImage(img, state);
	}


	/**
	 * The icon change is handed to AppHelper.runOnUiThread with the activity rather than applied
	 * directly to the view.
	 */
	public final void loadImage(ImageView iconView, ConnectionState state)
	{
		AppHelper.runOnUiThread(new ViewUpdateTask(iconView, state, 15), activity);
	}
}
