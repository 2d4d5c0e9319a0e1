/*
 * Shows a read-only system information page: service type, server name, an optional CCOG server
 * name, OS version and device type. onCreateView binds every caption, value and separator.
 * onEnvChanged fills the captions in the current language, onThemeChanged recolours the title bar,
 * back button and separators, and onResume fills the values from userSettings and settings each
 * time the page returns. The back button is wired in onViewCreated, after the views exist.
 */
package app.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.Locale;

import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.ConnectionState;
import app.model2.OrderField;
import app.model2.SettingItem;
import app.model2.ThemeColor;
import app.res.ClickDispatcher;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;
import app.util.ValueFormatter;

public class SystemInfoFragment extends BaseThemedFragment {
	public static final int DEFAULT_INDEX = 0;
	
	/**
	 * Filled in onCreateView; the caption and theme methods null-check each field because they can
	 * run before that.
	 */
	public final SystemInfoHolder views = new SystemInfoHolder();
	
	@Override
	public void onEnvChanged(Language locale) {
		if (views.title != null) {
			views.title.setText(ValueFormatter.getSettingLabel(SettingItem.SystemInfo));
		}
		if (views.serviceCaption != null) {
			views.serviceCaption.setText(AppHelper.getStringRes(StringRes.LBL_SERVICE_TYPE));
		}
		if (views.serverNameCaption != null) {
			views.serverNameCaption.setText(AppHelper.getStringRes(StringRes.LBL_SERVER_NAME));
		}
		if (views.serverNameCcogCaption != null) {

			// The CCOG caption reuses the server name label with a fixed suffix, and Locale.US
			// keeps the formatting independent of the device locale.
			String ccogLable = String.format(Locale.US, "%s (CCOG)", AppHelper.getStringRes(StringRes.LBL_SERVER_NAME) );

			views.serverNameCcogCaption.setText(ccogLable);
		}
		if (views.osCaption != null) {
			views.osCaption.setText(AppHelper.getStringRes(StringRes.LBL_OS_VERSION));
		}
		if (views.deviceCaption != null) {
			views.deviceCaption.setText(AppHelper.getStringRes(StringRes.LBL_DEVICE_TYPE));
		}
	}

	@Override
	public void onThemeChanged(ThemeColor theme) {
		// pool.target is the root view set in onCreateView.
		if (pool.target != null) {
			((ViewGroup)pool.target).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
		}
		
		if (views.titleBar != null) {
			views.titleBar.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
		}
		if (views.topImage != null) {
			views.topImage.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
		}
		if (views.backButton != null) {
			views.backButton.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
		}
		if (views.title != null) {
			views.title.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP));
		}
		
		// All five separators get the same theme colour.
		if (views.separator1 != null) {
			views.separator1.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
		}
		if (views.separator2 != null) {
			views.separator2.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
		}
		if (views.separator3 != null) {
			views.separator3.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
		}
		if (views.separator4 != null) {
			views.separator4.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
		}
		if (views.separator5 != null) {
			views.separator5.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.tc_setting_sys_info_view_ctrl, container, false);
		pool.target = (ViewGroup)view;
		
		views.title = (TextView)view.findViewById(IdRes.lbl_Title);
		views.topImage = (ImageView)view.findViewById(IdRes.imgTitleTop);
		views.titleBar = (RelativeLayout)view.findViewById(IdRes.viewTitle);
		views.backButton = (CustImageButton)view.findViewById(IdRes.btn_Back);
		views.serviceCaption = (TextView)view.findViewById(IdRes.lblCap_Service);
		views.serviceValue = (TextView)view.findViewById(IdRes.lblVal_Service);
		
		views.serverNameCaption = (TextView)view.findViewById(IdRes.lblCap_ServerName);
		views.serverNameValue = (TextView)view.findViewById(IdRes.lblVal_ServerName);

		views.serverNameCcogCaption = (TextView)view.findViewById(IdRes.lblCap_ServerNameCCOG);
		views.serverNameCcogValue = (TextView)view.findViewById(IdRes.lblVal_ServerNameCCOG);
		
		views.osCaption = (TextView)view.findViewById(IdRes.lblCap_OS);
		views.osValue = (TextView)view.findViewById(IdRes.lblVal_OS);
		views.deviceCaption = (TextView)view.findViewById(IdRes.lblCap_Device);
		views.deviceValue = (TextView)view.findViewById(IdRes.lblVal_Device);

		views.separator1 = view.findViewById(IdRes.viewSepH1);
		views.separator2 = view.findViewById(IdRes.viewSepH2);
		views.separator3 = view.findViewById(IdRes.viewSepH3);
		views.separator4 = view.findViewById(IdRes.viewSepH4);
		views.separator5 = view.findViewById(IdRes.viewSepH5);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The connection state chooses both the server name and the service type below.
		Boolean connected = (userSettings.infoConnStatus == ConnectionState.Connected);
		// When not connected, the free-mode server tag is shown instead.
		String serverName = connected ? userSettings.infoStsTag : userSettings.freeInfoStsTag;
		String ccogName = userSettings.ccogServerUrl;
		// A connected user sees the package's combo name; otherwise the free-mode label is shown.
		String serviceType = connected ? ValueFormatter.getComboName(userSettings.infoPackageId) : AppHelper.getStringRes(StringRes.LBL_FREE_MODE);
		// Only deviceType 2 is shown as a tablet; any other value, such as 1, shows as a handset.
		String deviceType = AppHelper.getStringRes((settings.deviceType == 2) ? StringRes.LBL_DEVICE_TYPE_TABLET : StringRes.LBL_DEVICE_TYPE_HANDSET);
		
		// Values go through setTextAsync, while the visibility changes below are applied directly.
		setTextAsync(views.serviceValue, serviceType);
		setTextAsync(views.serverNameValue, serverName);
		setTextAsync(views.osValue, settings.osVersion);
		setTextAsync(views.deviceValue, deviceType);

		setTextAsync(views.serverNameCcogValue, ccogName);

		// the CCOG row is shown only when a CCOG server name is set
		boolean hasCcogOrder = !TextUtils.isEmpty(ccogName);
		// TextUtils.isEmpty is true for null as well, so a missing URL also hides the row; these
		// three views are used without a null check, so the layout must contain them.
		views.serverNameCcogCaption.setVisibility( hasCcogOrder ? View.VISIBLE : View.GONE );
		views.serverNameCcogValue.setVisibility( hasCcogOrder ? View.VISIBLE : View.GONE );
		views.separator5.setVisibility( hasCcogOrder ? View.VISIBLE : View.GONE );
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (views.backButton != null) {
			// 12 is passed to ClickDispatcher as is, together with this fragment.
			views.backButton.setOnClickListener(new ClickDispatcher(12, this));
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onDataChanged(ObserverRegistry target, OrderField field) {
		super.onDataChanged(target, field);
	}
}
