/*
 * Shows the supported order types as a selectable table and stores the chosen one as the current
 * order type. The list is copied from userSettings once, when the fragment is built. onAttach
 * keeps the activity, onCreateView binds the header, title bar, table and back button into views,
 * and onViewCreated connects the table to this listener and a new adapter. onResume refreshes that
 * adapter on the UI thread and starts observing CurrOrderType, and onPause stops it again, so the
 * observer is held only while the fragment is resumed. Theme and language changes restyle the
 * bound views and ask the table to redraw.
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

import app.base.ObserverRegistry;
import app.base.ViewHolder;
import app.cell.RefreshRunnable;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ClickDispatcher2;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.resources.ActionTask;
import app.settings.MarketState;
import app.table.TableListener;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;

public class OrderTypeFragment extends BaseThemedFragment implements TableListener {
	public static final int DEFAULT_INDEX = 0;
	
	/**
	 * Holds the views bound in onCreateView; every method that uses them checks for null, since
	 * they are empty until the view exists.
	 */
	public final ViewHolder views = new ViewHolder((Object) null);
	/**
	 * Row positions in the table index this list directly in onRowChanged, so its order must match
	 * the adapter's rows.
	 */
	public final ArrayList<String> orderTypes = new ArrayList<String>(); 
	/**
	 * Created in onViewCreated and null until then, which is why onResume checks it first.
	 */
	public LanguageListAdapter adapter = null;
	
	public OrderTypeFragment() {
		super();
		
		// Copies supportOrderTypes rather than keeping a reference, so later changes to the
		// settings list are not seen here.
		synchronized(orderTypes) {
			if (orderTypes.size() > 0) orderTypes.clear();
			if (userSettings.supportOrderTypes.size() > 0) {
				orderTypes.addAll(userSettings.supportOrderTypes);
			}
		}
	}
	
	@Override
	public void onEnvChanged(Language locale) {
		if (views.headerView != null) {
			((TextView)views.headerView).setText(AppHelper.getStringRes(StringRes.LBL_ORDER_TYPE_DEF));
		}

		// Redrawing the table lets each cell pick up text in the new language.
		if (views.root != null) {
			((TCTableBaseView)views.root).postAdapterUpdate();
		}
	}

	@Override
	public void onThemeChanged(ThemeColor theme) {
		if (pool.target != null) {
			((ViewGroup)pool.target).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
		}
		
		if (views.listView != null) {
			views.listView.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
		}
		if (views.button != null) {
			((ImageView)views.button).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
		}
		if (views.headerView != null) {
			((TextView)views.headerView).setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP));
		}
		if (views.footerView != null) {
			((CustImageButton)views.footerView).setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BTN_BACK));
		}
		
		// The table cells are redrawn so they take the new theme colours too, not only the frame
		// styled above.
		if (views.root != null) {
			((TCTableBaseView)views.root).postAdapterUpdate();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutRes.tc_setting_theme_view_ctrl, container, false);
		// pool.target is the root that onThemeChanged repaints with the application background
		// colour.
		pool.target = (ViewGroup)view;
		
		views.headerView = (TextView)view.findViewById(IdRes.lbl_Title);
		views.button = (ImageView)view.findViewById(IdRes.imgTitleTop);
		views.listView = (RelativeLayout)view.findViewById(IdRes.viewTitle);
		views.root = (TCTableBaseView)view.findViewById(IdRes.view_TableContent);
		views.footerView = (CustImageButton)view.findViewById(IdRes.btn_Back);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		if(adapter != null) {
			// Posts a refresh of the adapter with the current order types to the UI thread of the
			// adapter's activity.
			AppHelper.runOnUiThread(new RefreshRunnable(adapter, orderTypes, 1), adapter.activity);
		}

		// This registration pairs with the removal in onPause; keep both so the fragment is not
		// notified while paused.
		userSettings.addObserver(this, OrderField.CurrOrderType);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		userSettings.removeObserver(this, OrderField.CurrOrderType);
	}
	
	@Override
	public void onDataChanged(ObserverRegistry target, OrderField field) {
		super.onDataChanged(target, field);
		
		// Only a MarketState change whose field ordinal is 13 starts ActionTask 9 on the UI
		// thread; every other notification goes only to the base class.
		if (target instanceof MarketState) {
			if (field.ordinal() == 13) {
				AppHelper.runOnUiThread(new ActionTask(9, this));
			}
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		if (views.footerView != null) {
			views.footerView.setOnClickListener(new ClickDispatcher2(13, this));
		}
		
		if (views.root != null) {
			((TCTableBaseView)views.root).refreshListener = this;
			// Uses the activity stored by onAttach, which runs before the view is created.
			adapter = new LanguageListAdapter(activity, (TCCustListView)((TCTableBaseView)views.root).viewHolder.listView);
			((TCTableBaseView)views.root).setAdapter(adapter);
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
		// A row past the end of the list gives null and changes nothing; for example, with two
		// order types row 1 selects the second and row 2 is ignored.
		String orderType = (row < orderTypes.size()) ? orderTypes.get(row) : null;
		if (orderType != null) {
			userSettings.setCurrOrderType(orderType);
			// Preferences are saved under the login id only after the new order type has been set.
			config.couponHelper.saveUserPrefs(config.configStore.loginId);
		}
	}

	/**
	 * The remaining TableListener callbacks have no work to do on this screen.
	 */
	@Override
	public void onPositionChanged(int curMinPos, int curMaxPos) {
	}

	@Override
	public void onFrameAttached(FrameLayout frame, int position) {
	}

	@Override
	public void onLanguageChanged() {
	}

	@Override
	public void onDataRefresh() {
	}

	@Override
	public void onItemAction(int position, OrderField field) {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete() {
	}
}
