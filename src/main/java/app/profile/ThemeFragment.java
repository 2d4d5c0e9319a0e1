/*
 * Builds the theme list once at construction, binds the title bar, table and back button in
 * onCreateView, and connects the table to this listener and a SettingOptionAdapter in
 * onViewCreated. Each onResume hands the list to the adapter again. A row change turns the row
 * index back into a theme from the same list. Language and theme changes update the title and
 * redraw the table so its rows match.
 */
package app.profile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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

import java.util.ArrayList;

import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.ClickDispatcher;
import app.table.TableListener;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;

/**
 * Lists the themes from config.loginHelper. Picking a row applies that theme and saves the
 * session config.
 */
public class ThemeFragment extends BaseThemedFragment implements TableListener {
	public static final int DEFAULT_INDEX = 0;
	
	/**
	 * Holds the bound views; each is null until onCreateView, so every use is guarded.
	 */
	public final ViewHolder views = new ViewHolder(null);
	/**
	 * onRowChanged indexes this list by table row, so it must keep the adapter's order.
	 */
	public final ArrayList<ThemeColor> themes = new ArrayList<ThemeColor>(); 
	public SettingOptionAdapter adapter = null;
	
	public ThemeFragment() {
		super();
		
		synchronized(themes) {
			if (themes.size() > 0) themes.clear();
			// Themes are copied when the fragment is built; later changes in loginHelper are not
			// picked up.
			themes.addAll(config.loginHelper.getThemeColors());
		}
	}
	
	@Override
	public void onEnvChanged(Language locale) {
		if (views.title != null) {
			views.title.setText(AppHelper.getStringRes(StringRes.LBL_THEME));
		}

		if (views.table != null) {
			// Redraws the rows so their text follows the new language.
			views.table.postAdapterUpdate();
		}
	}

	@Override
	public void onThemeChanged(ThemeColor theme) {
		if (pool.target != null) {
			((ViewGroup)pool.target).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
		}
		
		if (views.titleBar != null) {
			views.titleBar.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
		}
		if (views.topImage != null) {
			views.topImage.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
		}
		if (views.title != null) {
			views.title.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP));
		}
		if (views.backButton != null) {
			views.backButton.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
		}
		
		if (views.table != null) {
			// Rows are redrawn so they match the colours set above.
			views.table.postAdapterUpdate();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.tc_setting_theme_view_ctrl, container, false);
		pool.target = (ViewGroup)view;
		
		views.title = (TextView)view.findViewById(IdRes.lbl_Title);
		views.topImage = (ImageView)view.findViewById(IdRes.imgTitleTop);
		views.titleBar = (RelativeLayout)view.findViewById(IdRes.viewTitle);
		views.table = (TCTableBaseView)view.findViewById(IdRes.view_TableContent);
		views.backButton = (CustImageButton)view.findViewById(IdRes.btn_Back);
		
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (views.backButton != null) {
			views.backButton.setOnClickListener(new ClickDispatcher(11, this));
		}
		
		if (views.table != null) {
			views.table.refreshListener = this;
			// Needs the activity saved in onAttach, which runs before the view is created.
			adapter = new SettingOptionAdapter(activity, (TCCustListView)views.table.viewHolder.listView, 1);
			views.table.setAdapter(adapter);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		
		if (context instanceof Activity) {
			activity = (Activity)context;
		}
	}

	@Override
	public void onRowChanged(TCTableBaseView parent, int section, int row) {
		ThemeColor theme = ThemeColor.None;
		// An out-of-range row leaves None, which skips the change below; for example, with three
		// themes row 2 picks the third and row 3 does nothing.
		theme = (row < themes.size()) ? themes.get(row) : theme;

		if (theme != ThemeColor.None) {
			// The theme is applied first, then preferences are saved for the current login id.
			AppHelper.setTheme(theme, false);
			config.couponHelper.saveUserPrefs(config.configStore.loginId);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if (adapter != null) {
			// Gives the adapter the same list that the row index reads from, each time the
			// fragment resumes.
			adapter.setItems(themes);
		}
	}

	/**
	 * The other TableListener callbacks need no action on this screen.
	 */
	@Override
	public void onPositionChanged(int curMinPos, int curMaxPos) {}

	@Override
	public void onFrameAttached(FrameLayout frame, int position) {}

	@Override
	public void onLanguageChanged() {}

	@Override
	public void onDataRefresh() {}

	@Override
	public void onItemAction(int position, OrderField field) {}

	@Override
	public void onRefresh() {}

	@Override
	public void onCancel() {}

	@Override
	public void onComplete() {}
}
