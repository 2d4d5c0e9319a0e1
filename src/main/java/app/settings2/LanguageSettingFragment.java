/*
 * Shows the languages returned by the login helper as a vertical list of tappable rows, each made
 * of a title, a right-aligned filled-circle mark and a one-pixel divider, all built in code inside
 * the inflated RelativeLayout. onStart copies the language list into items, and rebuildList turns
 * items into three parallel view lists and adds them to the container. The environment and theme
 * callbacks later rewrite text and colours through those lists by position. Only the row equal to
 * the current settings language shows its mark. items is the lock for reading or rebuilding the
 * list, while each view list is locked on its own when theme colours are applied.
 */
package app.settings2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import app.listing.ViewClickDispatcher;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.LayoutRes;
import app.resources.RefreshTask;
import app.settings.AppSettings;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;
import app.util.ValueFormatter;

public class LanguageSettingFragment extends BaseThemedFragment {
	public static final int NONE_ID = 0;
	/**
	 * Parallel lists: index i of titleViews, notationViews and separatorViews belongs to the same
	 * row, built from items.get(i). rebuildList is the only method here that fills them, and it
	 * adds to all three together.
	 */
	public final ArrayList<TextView> titleViews = new ArrayList<TextView>();
	public final ArrayList<NotationView> notationViews = new ArrayList<NotationView>();
	public final ArrayList<View> separatorViews = new ArrayList<View>();
	public final ArrayList<Language> items = new ArrayList<Language>();
	/**
	 * Root view from onCreateView. Until then it is null, and rebuildList still builds the rows
	 * but attaches none of them.
	 */
	public RelativeLayout container = null;

	@Override
	public final void onEnvChanged(Language lang) {
		// Relabels the existing rows in place rather than rebuilding them, so marks and click
		// listeners are kept. The size check covers items being longer than titleViews, for
		// example after rebuildList returned early for lack of an activity.
		synchronized (items) {
			for (int i=0; i<items.size(); i++) {
				Language item = items.get(i);
				String title = ValueFormatter.getLanguageName(item);
				if (i < titleViews.size()) {
					setTextCompat(titleViews.get(i), title);
				}
			}
		}
	}

	@Override
	public final void onLanguageChanged() {}

	@Override
	public final void onDataRefresh() {}

	@Override
	public final void onDataChanged(ObserverRegistry sender, OrderField property) {
		// Only AppSettings senders are handled. A property with ordinal 4 posts a RefreshTask to
		// the UI thread through the activity, with no local rebuild.
		super.onDataChanged(sender, property);
		if (sender instanceof AppSettings) {
			AppSettings appSett = (AppSettings)sender;
			if (property.ordinal() == 4) {
				AppHelper.runOnUiThread(new RefreshTask(29, this), activity);
			}
		}
	}

	@Override
	public final void onThemeChanged(ThemeColor newTheme) {
		// Each colour is looked up once per pass and applied to the existing views. Nothing is
		// recreated, so every mark keeps its current visibility.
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
		// If this list is empty, items stays empty after the clear, and rebuildList then removes
		// every row from the container.
		ArrayList<Language> items = config.loginHelper.getLanguages();
		synchronized (this.items) {
			this.items.clear();
			if (items.size() > 0) {
				this.items.addAll(items);
			}
		}
		// The rows are rebuilt synchronously before the refresh task is posted, so the task runs
		// after the new rows exist.
		rebuildList();
		AppHelper.runOnUiThread(new RefreshTask(29, this), activity);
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
		// attachToRoot is false, so the fragment framework attaches the returned view. The layout
		// root must be a RelativeLayout, because the cast fails otherwise and the row placement
		// rules used later are RelativeLayout rules.
		View v = inflater.inflate(LayoutRes.setting_languages_view_ctrl, container, false);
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
		// Without an activity no view can be created, so the call returns before touching the view
		// lists and the previous rows stay as they were.
		if (activity == null) {
			return;
		}
		// The view lists are emptied outside the items lock, and the rows are then recreated from
		// scratch rather than reused.
		titleViews.clear();
		notationViews.clear();
		separatorViews.clear();
		synchronized (items) {
			TextView lastView = null;
			// The index starts at 1 so the derived view ids are never 0. For example, the first
			// row gets ids 1000, 1001 and 1002.
			for (int i=1; i<=items.size(); i++) {
				Language it = items.get(i-1);
				// Each title is anchored below the previous title: row 1 aligns to the parent top,
				// and row n sits below the id of row n-1.
				TextView titleView = createItemView(i, it, lastView);
				lastView = titleView;
				boolean checked;
				// Language.None never shows a mark, even when the settings language equals it. Any
				// other item is marked when it equals settings.language.
				if (Language.None == it) {
					checked = false;
				} else {
					checked = it.equals(this.settings.language);
				}
				NotationView notationView = createNotationView(i, titleView, checked);
				View sepView = createSeparatorView(i, titleView);
				titleViews.add(titleView);
				notationViews.add(notationView);
				separatorViews.add(sepView);
			}
			if (container != null) {
				// removeAllViews clears the whole container, including any child the layout itself
				// declared, before the rows are re-added in row order.
				container.removeAllViews();
				for (int i=0; i<items.size(); i++) {
					container.addView(titleViews.get(i));
					container.addView(notationViews.get(i));
					container.addView(separatorViews.get(i));
				}
			}
		}
	}
	
	public final TextView createItemView(int index, Language it, TextView lastView) {
		AppSettings settings = this.settings;
		// Rows are 45dp high with 3dp padding, converted to pixels through the settings' dpToPx.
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
		// getDimension already returns pixels, so the size is set in pixel units to avoid scaling
		// it a second time.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.setting_content_list_fontsize));
		String title = ValueFormatter.getLanguageName(it);
		titleView.setText(title);
		titleView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT));
		// The tag holds the Language itself rather than its title, so it stays valid when
		// onEnvChanged rewrites the text.
		titleView.setTag(it);
		titleView.setOnClickListener(new ViewClickDispatcher(this, 4));
		return titleView;
	}

	public final NotationView createNotationView(int index, TextView titleView, boolean selected) {
		AppSettings settings = this.settings;
		int itemSize = settings.dpToPx(45);
		// The mark is a 45dp square pinned to the right edge and to the top of its title, which
		// matches the title's 45dp height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());

		NotationView notationView = new NotationView(activity);
		notationView.setId(index * 1000 + 1);
		notationView.setLayoutParams(params);
		notationView.setNotationType(ShapeType.FILLED_CIRCLE);
		notationView.setNotationColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_BTN_NOTATION));
		notationView.setNotationSize(10);
		// Only the selected row's mark is visible. The other marks keep their laid-out square but
		// are hidden.
		if (selected) {
			notationView.setVisibility(View.VISIBLE);
		} else {
			notationView.setVisibility(View.INVISIBLE);
		}
		return notationView;
	}

	private View createSeparatorView(int index, TextView titleView) {
		// A full-width divider one pixel high, placed directly below its title. The next title is
		// anchored to that same bottom edge.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		params.addRule(RelativeLayout.BELOW, titleView.getId());
		View separatorView = new View(activity);
		separatorView.setId(index * 1000 + 2);
		separatorView.setLayoutParams(params);
		separatorView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR));
		return separatorView;
	}
}
