/*
 * Lists the order types the user settings support as rows, each made of a title, a right-aligned
 * filled-circle mark and a one-pixel divider, built in code inside the inflated RelativeLayout.
 * The row that equals the current order type is marked. onStart and an observer notification both
 * reload items from userSettings.supportOrderTypes and call rebuildList, which recreates three
 * parallel view lists indexed like items and adds them to the container. Titles come from
 * userSettings.getQuoteValue for the item string and a language, and are rewritten in place when
 * the environment language changes. Observer registration on the two order fields is handled by
 * onLanguageChanged and onDataRefresh.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;

import app.base.ObserverRegistry;
import app.base.ShapeType;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.LayoutRes;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.trade.quote.ActionClickListener;
import app.ui2.UiUpdateTask;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;

public class OrderTypeSettingFragment extends BaseThemedFragment {
	public static final int NONE_ID = 0;
	public final ArrayList<TextView> titleViews = new ArrayList<TextView>();
	public final ArrayList<NotationView> notationViews = new ArrayList<NotationView>();
	public final ArrayList<View> separatorViews = new ArrayList<View>();
	/**
	 * Raw order type strings. Each row shows the looked-up label, but keeps this string as its
	 * tag.
	 */
	public final ArrayList<String> items = new ArrayList<String>();
	/**
	 * Root view from onCreateView. While it is null, rebuildList creates the rows but attaches
	 * none of them.
	 */
	public RelativeLayout container = null;

	@Override
	public final void onEnvChanged(Language lang) {
		// Relabels rows in place, so marks and click listeners are kept. The size check guards
		// against items outgrowing titleViews when rebuildList returned early without an activity.
		synchronized (items) {
			for (int i=0; i<items.size(); i++) {
				String item = items.get(i);
				// The language passed in is used here, whereas createItemView reads
				// settings.language, so the two labels agree only when both name the same
				// language.
				String title = this.userSettings.getQuoteValue(lang, item);
				if (i < titleViews.size()) {
					setTextCompat(titleViews.get(i), title);
				}
			}
		}
	}

	@Override
	public final void onLanguageChanged() {
		// Removes both registrations before adding them again, so each call starts from a removal.
		// Calling onDataRefresh on its own leaves the fragment unsubscribed from both fields.
		onDataRefresh();
		this.userSettings.addObserver(this, OrderField.CurrOrderType);
		this.userSettings.addObserver(this, OrderField.SupportOrderTypes);
	}

	@Override
	public final void onDataRefresh() {
		this.userSettings.removeObserver(this, OrderField.CurrOrderType);
		this.userSettings.removeObserver(this, OrderField.SupportOrderTypes);
	}

	@Override
	public final void onDataChanged(ObserverRegistry sender, OrderField property) {
		super.onDataChanged(sender, property);
		// Only MarketState senders are handled, and any ordinal other than the two below is
		// ignored.
		if (sender instanceof MarketState) {
			MarketState appSett = (MarketState)sender;
			int ordinal = property.ordinal();
			// Ordinal 13 only posts a UI update task; the rows and their marks are not rebuilt
			// here.
			if (ordinal == 13) {
				// runOnUiThread needs the activity, so a detached fragment skips the post.
				if (activity != null) {
					activity.runOnUiThread(new UiUpdateTask(27, this));
				}
			} else if (ordinal == 148) {
				synchronized (items) {
					items.clear();
					items.addAll(this.userSettings.supportOrderTypes);
				}
				rebuildList();
				if (activity != null) {
					activity.runOnUiThread(new UiUpdateTask(27, this));
				}
			}
		}
	}

	@Override
	public final void onThemeChanged(ThemeColor newTheme) {
		// Each colour is looked up once and applied to the existing views. Nothing is recreated,
		// so the marks keep their visibility.
		int contentColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT);
		synchronized (titleViews) {
			for (TextView tv : titleViews) {
				setTextColorCompat(tv, contentColor);
			}
		}

		int itemColor = AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_BTN_NOTATION);
		synchronized (notationViews) {
			for (NotationView tv : notationViews) {
				if (tv != null) {
					tv.setNotationColor(itemColor);
				}
			}
		}

		int dividerColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR);
		synchronized (separatorViews) {
			for (View sv : separatorViews) {
				setBackgroundColorSafe(sv, dividerColor);
			}
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// items is replaced as a whole, so an empty supportOrderTypes leaves no rows.
		synchronized (items) {
			items.clear();
			items.addAll(this.userSettings.supportOrderTypes);
		}
		rebuildList();
		if (activity != null) {
			activity.runOnUiThread(new UiUpdateTask(27, this));
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
	}
	
	@Override
	public final void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof Activity){
			Activity activity=(Activity)context;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false, so the framework attaches the returned view. The layout root must
		// be a RelativeLayout for the cast and for the placement rules used by the rows.
		View v = inflater.inflate(LayoutRes.setting_ordertype_view_ctrl, container, false);
		this.container = (RelativeLayout)v;
		return v;
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
	}
	
	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
	}
	
	public final void rebuildList() {
		Activity activity = this.activity;
		// Without an activity no view can be created, so the previous rows stay untouched.
		if (activity == null) {
			return;
		}
		// The view lists are cleared outside the items lock, and every row is then built anew.
		titleViews.clear();
		notationViews.clear();
		separatorViews.clear();
		synchronized (items) {
			TextView lastView = null;
			// The index starts at 1 so the derived view ids are never 0. For example, the first
			// row gets ids 1000, 1001 and 1002.
			for (int i=1; i<=items.size(); i++) {
				String it = items.get(i-1);
				// Each title is placed below the previous title; the first one aligns to the
				// parent top.
				TextView titleView = createItemView(i, lastView, it);
				lastView = titleView;
				boolean checked;
				// If TextUtils.isEmpty holds for either the item or the current order type, the row stays
				// unchecked. Otherwise the row is checked on exact string equality.
				if (TextUtils.isEmpty(it) || TextUtils.isEmpty(this.userSettings.currOrderType)) {
					checked = false;
				} else {
					checked = it.equals(this.userSettings.currOrderType);
				}
				NotationView notationView = createNotationView(i, titleView, checked);
				View sepView = createSeparatorView(i, titleView);
				titleViews.add(titleView);
				notationViews.add(notationView);
				separatorViews.add(sepView);
			}
			if (container != null) {
				// removeAllViews drops every child of the container, including any the layout
				// declared, before the rows are re-added in order.
				container.removeAllViews();
				for (int i=0; i<items.size(); i++) {
					container.addView(titleViews.get(i));
					container.addView(notationViews.get(i));
					container.addView(separatorViews.get(i));
				}
			}
		}
	}
	
	public final TextView createItemView(int index, View lastView, String it) {
		AppSettings settings = this.settings;
		// Rows are 45dp high with 3dp padding, converted to pixels through dpToPx.
		int titleHeight = settings.dpToPx(45);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, titleHeight);
		if (lastView != null) {
			params.addRule(RelativeLayout.BELOW, lastView.getId());
		} else {
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}

		int padding = settings.dpToPx(3);
		TextView titleView = new TextView(activity);
		titleView.setId(index * 1000);
		titleView.setLayoutParams(params);
		titleView.setPadding(padding, padding, padding, padding);
		titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// getDimension returns pixels, so pixel units avoid scaling the size twice.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.setting_content_list_fontsize));
		// The label is looked up for settings.language, which is not the lang argument that
		// onEnvChanged receives.
		String title = this.userSettings.getQuoteValue(settings.language, it);
		titleView.setText(title);
		titleView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT));
		// The raw order type string is the tag, so it stays correct after onEnvChanged rewrites
		// the visible label.
		titleView.setTag(it);
		titleView.setOnClickListener(new ActionClickListener(this, 7));
		return titleView;
	}

	public final NotationView createNotationView(int index, TextView titleView, boolean selected) {
		AppSettings settings = this.settings;
		int itemSize = settings.dpToPx(45);
		// A 45dp square pinned to the right edge and to the top of its title, the same height as
		// the title.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());

		NotationView notationView = new NotationView(activity);
		notationView.setId(index * 1000 + 1);
		notationView.setLayoutParams(params);
		notationView.setNotationType(ShapeType.FILLED_CIRCLE);
		notationView.setNotationColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_BTN_NOTATION));
		notationView.setNotationSize(10);
		// Only the row matching currOrderType shows its mark; the others are laid out but hidden.
		if (selected) {
			notationView.setVisibility(View.VISIBLE);
		} else {
			notationView.setVisibility(View.INVISIBLE);
		}
		return notationView;
	}

	private View createSeparatorView(int index, TextView titleView) {
		// A full-width divider one pixel high, anchored below its title; the next title is
		// anchored to the same edge.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		params.addRule(RelativeLayout.BELOW, titleView.getId());
		View separatorView = new View(activity);
		separatorView.setId(index * 1000 + 2);
		separatorView.setLayoutParams(params);
		separatorView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR));
		return separatorView;
	}
}
