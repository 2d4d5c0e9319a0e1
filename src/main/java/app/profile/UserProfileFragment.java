/*
 * Shows the user profile and settings page: a table whose first section lists trading account
 * slots and whose second lists the setting rows built by rebuildMenu. onRowChanged routes a tap
 * either to account login or logout dialogs, or to a setting that opens an overlay page, flips a
 * stored preference, or packs compressed log files into an email share intent. onResume registers
 * the fragment as an observer of the connection model for watchedKeys and starts a one-second
 * timer, and onPause undoes both, so changes to watched attributes rebuild the menu only while the
 * page is resumed. Views are bound in onCreateView and wired in onViewCreated, and later view
 * access is null-guarded.
 */
package app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.zip.GZIPOutputStream;

import app.res.BaseApplication;
import app.res.ClickDispatcher;
import app.res.ClickDispatcher2;
import app.res.R;
import app.res.RunnableDispatcher;
import app.res.StringRes;
import app.res.ThemeKey;

import app.settings.AppSettings;
import app.settings.MarketState;

import app.table.BrowserFragment;
import app.table.TableListener;
import app.table.TextAreaFragment;

import app.base.ActionClickListener;
import androidx.fragment.app.Fragment;
import app.base.ObserverRegistry;

import app.ui5.MenuAction;
import app.ui5.MenuActionListener;
import app.ui5.ScreenCallback;
import app.ui5.BaseThemedFragment;
import app.ui5.WorkspaceFragment;

import app.model2.BrokerCode;
import app.model2.ConnectionState;
import app.model2.ModuleId;
import app.model2.OrderField;
import app.model2.PageId;
import app.model2.PageMode;
import app.model2.SettingItem;
import app.model2.ThemeColor;

import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

import app.util.AppConfig;
import app.config2.DialogHelper;

import app.trade.FeatureConfig;
import logging.Loggers;
import app.util2.DataUtils;
import androidx.core.content.FileProvider;
import app.ui3.PeriodicTask;
import app.cache.ClickRouter;
import app.message2.MarketData;
import app.galratix.GalraTixFragment;
import app.lang.Language;
import app.action.BaseRecord;

public class UserProfileFragment extends WorkspaceFragment
		implements TableListener, MenuActionListener, ScreenCallback {
	/**
	 * Section index of the account section; onRowChanged compares the section argument against it,
	 * and any other section is treated as the settings menu.
	 */
	public static final int	 DEFAULT_ROW = 0;
	public final ProfileViews views = new ProfileViews();
	/**
	 * Settings rows in display order; onRowChanged indexes it directly by row, so its order must
	 * match what the adapter shows.
	 */
	public final ArrayList	   menuItems = new ArrayList<>();
	/**
	 * Attributes passed to addObserver in onResume; onDataChanged rebuilds the menu only when the
	 * changed attribute is in this list.
	 */
	public final ArrayList	 watchedKeys = new ArrayList<>();
	public UserProfileAdapter   listAdapter = null;
	/**
	 * Null while paused; onResume creates it and onPause cancels and clears it.
	 */
	public Timer clockTimer = null;
	public UserProfileFragment() {
		super();
		synchronized (watchedKeys) {
			if (watchedKeys.size() > 0)
				watchedKeys.clear();
			watchedKeys.add(OrderField.IsUpDownColor);
			watchedKeys.add(OrderField.IsNeedConfirmOrder);
			watchedKeys.add(OrderField.IsNeedBiometric);
			watchedKeys.add(OrderField.TradeReqStatus);
			watchedKeys.add(OrderField.TradeConnStatus);
			watchedKeys.add(OrderField.G2FFConnStatus);
			watchedKeys.add(OrderField.G2SOFConnStatus);
			watchedKeys.add(OrderField.InfoConnStatus);
			watchedKeys.add(OrderField.FreeInfoConnStatus);
		}
	}
	/**
	 * Drops the derivatives session: logs out G2FF, wipes its passwords and token, reapplies the
	 * current biometric setting, persists the session prefs, then reattaches the listener.
	 */
	public static void clearSession(UserProfileFragment frag) {
		frag.appContext.lifecycleHelper.logoutG2FF(false);
		frag.connectionModel.savedG2ffPassword = null;
		frag.connectionModel.g2ffPassword = null;
		frag.connectionModel.g2ffToken = null;
		frag.connectionModel.updateBiometricNeed(frag.connectionModel.needBiometric);
		app.config2.LoginPrefs.saveSessionPrefs();
		frag.attachListener();
	}
	@Override
	public final void onRowChanged(TCTableBaseView v, int sec, int row) 
	{
		MarketState market = this.connectionModel;
		
		if (sec == DEFAULT_ROW) {
			// Map the visible row to its account slot, skipping disabled accounts
			int id = 0;
			// A negative row skips the mapping and leaves id at 0, the first account slot.
			if (row >= 0) {
				int majorCount = 0;
				
				boolean isTradeMinor = (FeatureConfig.isFullAccess() || FeatureConfig.isTradingEnabled());
				
				boolean isDemoMinor = FeatureConfig.isDerivativesEnabled();
				
				boolean isDemoMajor = (FeatureConfig.settings.brokerCode == BrokerCode.AFEDEMO);
				
				ArrayList items = new ArrayList<>();
				items.add(isTradeMinor);
				items.add(isDemoMinor);
				items.add(isDemoMajor);

				// Starts at -1 so that the first enabled account becomes visible row 0.
				int count = -1;
				for (Object item : items) {
					if ((Boolean) item) count++;
					else { majorCount++; }
					
					if (count == row) break;
				}
				
				// Each disabled slot before the target shifts the index; with flags false, true,
				// true and row 0, the first flag bumps majorCount to 1, the second makes count 0
				// and breaks, so id is 1, the derivatives slot.
				id = row + majorCount;
			} 
			
			switch (id) {
			case 0: {
				// When logged in and connected, the account menu is shown; otherwise the login
				// module for that account is requested.
				if (market.hasEquityLogin() && ConnectionState.Connected.equals(market.tradeConnStatus)) {
					DialogHelper.showAccountMenu(
							AppHelper.getStringRes(StringRes.LBL_ACCOUNT_EQUITY),
							market.lastClientID,
									new PasswordClickListener(this, 0), 
									new ClickRouter(10, this));
				} else {
					dispatchRequest(ModuleId.LoginEquity, null);
				}
			} break;
				
			case 1: {
				if (market.hasFuturesLogin() && ConnectionState.Connected.equals(market.g2ffConnStatus)) {
					// The demo broker gets the account menu; other brokers only get a logout
					// confirmation.
					if (BrokerCode.AFEDEMO == market.brokerCode) {
						DialogHelper.showAccountMenu(
								AppHelper.getStringRes(StringRes.LBL_ACCOUNT_DERIVATIVES),
								market.lastFuturesClientID,
										new DerivativesPasswordClickListener(this, 0), 
										new ActionClickListener(14, this));
					} else {
						DialogHelper.showConfirmDialog(
								AppHelper.getStringRes(StringRes.LBL_ACCOUNT_DERIVATIVES), 
								AppHelper.getStringRes(StringRes.MSG_LOGOUT_CONFIRM),
										new PasswordClickListener(this, 1));
					}
				} else {
					dispatchRequest(ModuleId.LoginDerivatives, null);
				}
			} break;
				
			case 2: {
				if (market.hasStockOptsLogin() && ConnectionState.Connected.equals(market.g2sofConnStatus)) {
					DialogHelper.showAccountMenu(
							AppHelper.getStringRes(StringRes.LBL_ACCOUNT_STOCKOPTS), 
							market.lastStockOptsClientID, 
							new ClickDispatcher2(14, this), 
							new DerivativesPasswordClickListener(this, 1));
				} else {
					dispatchRequest(ModuleId.LoginStockOpts, null);
				}
			} break;
						
			default:
				break; 
			}
		} else {
			// A row past the end falls back to SettingItem.None, which reaches the default branch
			// and opens nothing.
			SettingItem item = row < menuItems.size() 
					? (SettingItem) menuItems.get(row) : SettingItem.None;
			
			Fragment frag = null;
			// Menu entries are dispatched by the ordinal of their setting item
			switch (item.ordinal()) {
			case 1: {
				BaseThemedFragment page = new LanguageSettingsFragment();
				page.menuListener = this;
				frag = page;
			} break;
			
			case 2: {
				BaseThemedFragment page = new ThemeFragment();
				page.menuListener = this;
				frag = page;
			} break;

			// The System Info row (SettingItem ordinal 9, as its label in ValueFormatter.getSettingLabel).
			case 9: {
				BaseThemedFragment page = new SystemInfoFragment();
				page.menuListener = this;
				frag = page;
			} break;
			
			case 8: {			
				// This page comes from displayHelper and reports back through callback rather than
				// menuListener.
				GalraTixFragment meter = (GalraTixFragment) appContext.displayHelper.createPage(
						PageId.GalraTix, PageMode.Detail, false);
				meter.callback = this;
				frag = meter;
			} break;
			
			case 3: {
				BaseThemedFragment page = new DiagnosticFragment();
				page.menuListener = this;
				frag = page;
			} break;
			
			case 10: {
				AppSettings settings = this.appModel;
				TextAreaFragment help = 
						(TextAreaFragment) appContext.displayHelper.createPage(
				PageId.TextArea, PageMode.None, false);
				help.callback = this;
				
				// A missing label becomes an empty title so the posted text is never null.
				String title = ValueFormatter.getSettingLabel(item);
				if (title == null) title = "";
				help.titleText = title;
				help.postTextLater(help.titleViews.titleLabel, title);
				help.postTextLater((TextView) help.titleViews.contentView, help.contentText);
				
				// Disclaimer text is picked by the current app language and handed to the page as
				// its content.
				String text = market.disclaimers.getText(settings.language);
				help.onPopoverData(text);
				
				frag = help;
			} break;
			
			case 15: {
				AppSettings settings = this.appModel;
				// Flips the up/down colour convention, notifies observers of IsUpDownColor, then
				// persists the session prefs.
				boolean orig = settings.positiveUp;
				boolean flag = !orig;
				if (flag != orig) {
					settings.positiveUp = flag;
					settings.notifyChanged(OrderField.IsUpDownColor);
				}
				app.config2.LoginPrefs.saveSessionPrefs();
			} break;
			
			case 16: {
				// Same toggle-notify-persist pattern for the order confirmation preference.
				boolean orig = market.needConfirmOrder;
				boolean flag = !orig;
				if (orig != flag) {
					market.needConfirmOrder = flag;
					market.notifyChanged(OrderField.IsNeedConfirmOrder);
				}
				app.config2.LoginPrefs.saveSessionPrefs();
			} break;
				
			case 19: {
				final String CHEST = "-";
				// With no loggers there is nothing to send; returning here also skips openOverlay,
				// which is harmless because no page was built.
				if (Loggers.loggers.isEmpty())
					return;
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZ", Locale.US);
				Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
				emailIntent.setType("vnd.android.cursor.dir/email");
				AppConfig appConfig = AppConfig.instance;
				// Recipient is null only when no support address is set and debug mode is on; the
				// EXTRA_EMAIL array then holds an empty string.
				String recipient = TextUtils.isEmpty(appConfig.supportEmail)
						&& appContext.stateStore.debugMode
								? null : appConfig.supportEmail;
				String to[] = new String[] {
						recipient == null ? "" : recipient};
				String clientName = !TextUtils.isEmpty(appContext.stateStore.clientName)
						? appContext.stateStore.clientName : CHEST;
				// Subject is app name, version with "-A", login id, then client name ("-" when
				// unset) and a US-locale timestamp with zone offset.
				final String subject = String.format(Locale.US,
						"[%s][%s-A][%s] log:%s(%s)",
						appContext.getString(R.string.app_name),
						appContext.stateStore.appVersion,
						appContext.configStore.loginId,
						clientName,
						dateFormat.format(android.support.v4.media.CompatUtils.now()));
				ArrayList<Uri> uris = new ArrayList<>();
				
				for (File file : (ArrayList<File>) Loggers.getLogFiles()) {
					String tail = file.getName();
					final String excludeStr = "G2FF";
					// Files whose name contains "G2FF" are included only in debug mode.
					boolean show = appContext.stateStore.debugMode 
							|| !tail.contains(excludeStr);
					if (!show) continue;
					
					try {
						byte[] input = DataUtils.readFileBytes(file.getPath());
						ByteArrayOutputStream output = null;
						byte[] gzipData = null;
						// An empty or unreadable file leaves gzipData null, and the file is
						// skipped below.
						if ((input != null) && (input.length > 0)) {
							output = new ByteArrayOutputStream(input.length);
							
							GZIPOutputStream gzipOutput = new GZIPOutputStream(output);
							gzipOutput.write(input);
							gzipOutput.close();
							gzipData = output.toByteArray();
							output.close();
						}
						
						if (gzipData == null)
							continue;
						
						// Header written in front of the compressed log
						byte[] header = {'A', 'F', 'E'};
						// Output goes beside the source as its name plus "_ACME"; FileOutputStream
						// truncates, so each export overwrites the previous copy.
						String newname = String.format(Locale.US,"%s_ACME", tail);
						File newfile;
						String path = file.getParent();
						newfile = new File(path, newname);
						try {
							if(!newfile.exists())
								newfile.createNewFile();
						} catch(IOException e) {
							e.printStackTrace();
						}
					
						FileOutputStream fout = null;
						try {  
							fout = new FileOutputStream(newfile);
							// The three header bytes precede the gzip stream, so the attachment is
							// not a bare gzip file.
							fout.write(header);
							fout.write(gzipData);
						} catch (IOException e) {  
							e.printStackTrace();  
							// A write failure skips adding this URI; the finally block still
							// closes the stream.
							continue;
						}
						finally {  
							try {  
								if (fout != null)
									fout.close();  
							} catch (IOException e) {  
								e.printStackTrace();  
							}  
						}

						// FileProvider needs a provider declared under the authority
						// "<packageName>.provider"; otherwise it throws and the catch below drops
						// this file.
						Uri uri = FileProvider.getUriForFile
								(BaseApplication.appContext, String.format(Locale.US, 
										"%s.provider", appContext.stateStore.packageName), newfile);
						uris.add(uri);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
		    	emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				// If every file was skipped the stream list is empty, but the chooser is still
				// shown.
				emailIntent.putParcelableArrayListExtra
				(Intent.EXTRA_STREAM, uris);
				try {
					BaseApplication.currentActivity
							   .startActivity(Intent.createChooser(
										emailIntent, 
										"Send email..."));
				}
				catch (Exception ex) { /*Unexpected*/ }
			} break;
			
			case 20: {
				boolean flag = !market.needBiometric;
				if (flag) {
					// canAuthenticate() returns BIOMETRIC_SUCCESS (0) only when hardware exists
					// and a biometric is enrolled; otherwise a message is shown and the flag is
					// forced back to false.
					boolean available = androidx.biometric.BiometricManager.from(
							activity).canAuthenticate() == 0;
					if (!available) DialogHelper.showMessage("",
							AppHelper.getStringRes(StringRes.LBL_BIOMETRIC_NOT_REG));
					flag &= available;
				}
				
				// Turning biometric on copies the current login credentials into the saved fields,
				// and turning it off clears them, before the need flag is updated and persisted.
				market.savedPassword = flag ? market.loginPassword : null;
				market.savedLoginId = flag ? market.loginId : null; // the account the login screen offers the biometric login to
				market.savedG2ffPassword = flag ? market.g2ffPassword : null;
				market.savedG2sofPassword = flag ? market.g2sofPassword : null;
				market.updateBiometricNeed(flag);
				app.config2.LoginPrefs.saveSessionPrefs(); 
			} break;
				
			case 21: {
				BrowserFragment artice = (BrowserFragment) appContext.displayHelper.createPage(
								PageId.WebBrowser, PageMode.None, false);
				artice.callback = this;
				
				artice.setTitleText(ValueFormatter.getSettingLabel(item));
				// The diagnostic URL is built on each tap and handed to the browser page as its
				// data.
				String diagnoPage = 
						app.config2.UrlBuilder.getInstance().buildDiagnosticUrl();
				artice.onPopoverData(diagnoPage);
				
				frag = artice;
			} break;
				
			default: break; 
			}
			
			// Toggles and the log export leave frag null, so only page-building cases open an
			// overlay.
			if (frag != null) {
				openOverlay(frag);
			}
		}
	}
	
	@Override
	public final void onLanguageChanged(Language lang) {
		updateTitle();
		// Caption text and table rows are re-fetched so they pick up strings in the new language.
		if (views.caption != null) 
			views.caption.setText(
				AppHelper.getStringRes(StringRes.LBL_PROFILE));
		
		if (views.table != null) 
			views.table.postAdapterUpdate();
	}
	
	@Override
	public final void onLayoutModeChanged(ThemeColor colors) {
		super.onLayoutModeChanged(colors);
		// Each view may still be null if the theme changes before onCreateView has bound it.
		if (toolbarViews.contentView != null) 
			toolbarViews.contentView.setBackgroundColor(
				AppHelper.getThemeColor(ThemeKey.BGCOLOR_APPLICATION)); 
		if (views.container != null) 
			views.container.setBackgroundResource(
				AppHelper.getThemeResource(ThemeKey.IMG_BG_TITLE)); 
		if (views.icon != null) 
			views.icon.setImageResource(
				AppHelper.getThemeResource(ThemeKey.IMG_BG_TITLE_TOP)); 
		if (views.button != null) 
			views.button.setImageResource(
				AppHelper.getThemeResource(ThemeKey.IMG_BTN_BACK));
		if (views.caption != null) 
			views.caption.setTextColor(
				AppHelper.getThemeColor(ThemeKey.FGCOLOR_TEXT_TOP));
		
		if (views.table != null) 
			views.table.postAdapterUpdate();
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		View layout = inflater.inflate
				(R.layout.user_profile_view_ctrl, container, false);
		// The root view is stored here so onLayoutModeChanged can repaint the whole page
		// background.
		toolbarViews.contentView = (ViewGroup) layout;
		views.caption = (TextView) layout.findViewById(R.id.lbl_Title);
		views.value = (TextView) layout.findViewById(R.id.lbl_Version);
		views.icon = (ImageView) layout.findViewById(R.id.imgTitleTop); 
		views.container = (RelativeLayout) layout.findViewById(R.id.viewTitle);
		views.button = (CustImageButton) layout.findViewById(R.id.btn_Back);
		// These bindings must precede onViewCreated, which wires the back button and the adapter
		// on them.
		views.table = (TCTableBaseView) layout.findViewById(R.id.view_TableContent);
		return layout;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		// Keeps the host activity for the list adapter and the BiometricManager lookup.
		if (context instanceof Activity)
			activity = (Activity) context;
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public final void onDetach() {
		super.onDetach();
	}
	
	@Override
	public final void onDateChanged(Date date, boolean dayChanged) {
		
	}
	
	@Override
	public final void onPositionChanged(int rowIndex, int colIndex) {
		
	}
	
	@Override
	public final void onItemAction(int type, OrderField uiMode) {
		
	}
	
	@Override
	public final void onStartRefresh() { 
		super.onStartRefresh();
		// Each refresh re-posts the version label.
		updateVersionLabel();
	}
	
	public final void updateVersionLabel() {
		MarketData qotsci = connectionModel.findStockGroup("SI_InfoSCSFree");
		if(qotsci != null) {
			ValueFormatter.formatDate(QuoteField.Time, qotsci.dateWithTime);
		}
		String env = connectionModel.infoStatus.equals(ConnectionState.Connected)
				? connectionModel.infoStsTag : connectionModel.freeInfoStsTag;
		
		// Produces the version label, a colon and space, then the version; the trailing "%s"
		// always receives an empty string.
		String versionStr = String.format(Locale.US, 
						"%s: %s%s", AppHelper.getStringRes(StringRes.LBL_APP_VERSION),	appModel.appVersion,	"");
		postTextLater(views.value, versionStr);
	}
	
	@Override
	public final void onDataChanged(final ObserverRegistry model, final OrderField attribute) {
		super.onDataChanged(model, attribute);
		// Only MarketState changes to a watched attribute rebuild the menu; other models and
		// attributes are ignored after the superclass handles them.
		if (model != null && model instanceof MarketState && watchedKeys.contains(attribute)) {
			rebuildMenu();
		}
	}
	
	@Override
	public final void onPageOpened(PageId nextPage, PageMode nextType, String payload) {
		
	}

	@Override
	public final void onCancel() {
		
	}

	public final void rebuildMenu() {
		// Row order below defines the row indexes used in onRowChanged; e.g. with trading disabled
		// and no connection the rows are UpDown, Language, Theme, optional GalraTix, Disclaimer,
		// SystemInfo, Diagnostic, Report.
		boolean fIsTradeMajor = FeatureConfig.isTradingEnabled();
		
		synchronized (menuItems) {
			menuItems.clear();
			menuItems.add(SettingItem.UpDown);
			
			// Order confirmation is offered only when trading is enabled and the broker is not FF.
			if (fIsTradeMajor){
				if(connectionModel.brokerCode != BrokerCode.FF){
					menuItems.add(SettingItem.ConfirmOrder);
				}
				
			}
			
			// Biometric login is offered only when supported and at least one of the three trading
			// connections is up.
			if (appModel.isBiometricSupported
					&& (connectionModel.tradeConnStatus.equals(ConnectionState.Connected)
					|| connectionModel.g2ffConnStatus.equals(ConnectionState.Connected)
					|| connectionModel.g2sofConnStatus.equals(ConnectionState.Connected))) {
				menuItems.add(SettingItem.Biometric);	
			}
			
			menuItems.add(SettingItem.Language);
			
			menuItems.add(SettingItem.Theme);
			
			if (FeatureConfig.isPackEligible()) // the users whose quote meter runs (NetworkMgr starts GalraTixThread for them)
				menuItems.add(SettingItem.GalraTix);
			
			menuItems.add(SettingItem.Disclaimer);
			
			menuItems.add(SettingItem.SystemInfo);
			
			menuItems.add(SettingItem.Diagnostic);
			
			menuItems.add(SettingItem.Report);
		}
		// The list is filled under its lock on the calling thread, and a dispatcher task is then
		// posted to the UI thread.
		AppHelper.runOnUiThread(new RunnableDispatcher(11, this));
	}
	
	@Override
	public final void onStart() {
		super.onStart();
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		// bind to model change
		connectionModel.addObserver(this, watchedKeys);
		
		// start clock timer
		if (this.clockTimer == null) {
			// Fires immediately and then every 1000 ms; the null check prevents a second timer
			// when onResume runs again without a pause.
			this.clockTimer = new Timer("TimerEvent_Second");
			this.clockTimer.schedule(
					new PeriodicTask(this, 3),
					0, // delay
					1000);  // 1 sec     
		}
		// Rebuilding here picks up state that changed while the observer was unregistered.
		rebuildMenu();
	}
	
	@Override
	public final void onPause() {
		// stop clock timer
		if (clockTimer != null) {
			// A cancelled java.util.Timer cannot be rescheduled, so it is dropped and onResume
			// builds a new one.
			clockTimer.cancel();
			clockTimer = null;
		}
		
		// unbind to model change
		connectionModel.removeObserver(this);
		super.onPause();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (views.button != null) 
			views.button.setOnClickListener(
					new ClickDispatcher(13, this));
		
		if (views.table != null) {
			// Pull-to-refresh and row taps from the table come back to this fragment.
			views.table.refreshListener = this;
			
			// The adapter needs the activity from onAttach and the table's inner list view.
			listAdapter = new UserProfileAdapter(activity, 
					(TCCustListView) views.table.viewHolder.listView);
			views.table.setAdapter(listAdapter);
		}
	}

	@Override
	public final void onFrameAttached(FrameLayout root, int layoutId) {
	}

	@Override
	public final void setWorkspace(WorkspaceFragment frag) {
		// Switching workspace closes any settings overlay this page opened.
		closeOverlay();
	}

	@Override
	public final void onMenuAction(MenuAction event) {
		// Only this action closes the overlay and rebuilds the menu, so settings changed in the
		// sub-page are reflected in the rows.
		if (event.ordinal() == 10) {
			closeOverlay();
			rebuildMenu();
		}
	}

	@Override
	public final void onModuleSelected(ModuleId nextDomain, BaseRecord record) {
	}

	@Override
	public final void onSaveState() {
	}

	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onDismiss() {
	}

	@Override
	public final void setBusy(boolean flag) {
	}

	@Override
	public final void onAfterLayout() {
	}

	@Override
	public final void onComplete() {
	}

	@Override
	public final void onSettingsChanged() {
	}
}
