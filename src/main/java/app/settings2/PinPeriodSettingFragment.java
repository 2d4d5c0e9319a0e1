/*
 * Offers a fixed set of time intervals, formatted as TimeIntervalSec values, as rows placed under
 * a header inside the layout's view_period group. The row that matches
 * userSettings.lastUpdateMillis is marked. onCreateView collects the header, back icon, labels and
 * group into a RowViewHolder, onViewCreated wires the back icon, and onStart fills items with six
 * intervals and rebuilds the rows. rebuildList first removes only the rows it added earlier, then
 * chains new rows below the header. The theme and language callbacks restyle or relabel the rows
 * in place through three parallel view lists indexed like items.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;

import app.base.ObserverRegistry;
import app.base.ShapeType;
import app.chart.RowViewHolder;
import app.chart3.ClickDispatcher;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.DimenRes;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.NotifyAdapterTask;
import app.settings.AppSettings;
import app.settings.MarketState;
import app.ui5.BaseThemedFragment;
import app.util.AppHelper;
import app.util.QuoteField;
import app.util.ValueFormatter;

public class PinPeriodSettingFragment extends BaseThemedFragment {
	public static final int NONE_ID = 0;
	/**
	 * Holds the views found in onCreateView. rebuildList uses headerView as the anchor of the
	 * first row and rootLayout as the parent of every row.
	 */
	public final RowViewHolder header = new RowViewHolder(this);
	public final ArrayList<TextView> titleViews = new ArrayList<TextView>();
	public final ArrayList<NotationView> notationViews = new ArrayList<NotationView>();
	public final ArrayList<View> separatorViews = new ArrayList<View>();
	/**
	 * Intervals stored as Long values. In this class only loadIntervals writes to the list.
	 */
	public final ArrayList<Long> items = new ArrayList<Long>();
	public RelativeLayout container = null;

	@Override
	public final void onEnvChanged(Language lang) {
		synchronized (items) {
			for (int i=0; i<items.size(); i++) {
				long item = items.get(i);
				// The title is formatted again from the number; the lang argument is not passed to
				// the formatter.
				String title = ValueFormatter.format(QuoteField.TimeIntervalSec, item);
				if (i < titleViews.size()) {
					setTextCompat(titleViews.get(i), title);
				}
			}
		}
	}

	@Override
	public final void onLanguageChanged() {
		// Drops the TradePINPeriod registration before adding it again, so each call starts from a
		// removal.
		onDataRefresh();
		this.userSettings.addObserver(this, OrderField.TradePINPeriod);
	}

	@Override
	public final void onDataRefresh() {
		this.userSettings.removeObserver(this, OrderField.TradePINPeriod);
	}

	@Override
	public final void onDataChanged(ObserverRegistry sender, OrderField property) {
		super.onDataChanged(sender, property);
		if (sender instanceof MarketState) {
			MarketState appSett = (MarketState)sender;
			// Ordinal 94 from a MarketState sender posts a NotifyAdapterTask through AppHelper;
			// the rows and their marks are not rebuilt here.
			if (property.ordinal() == 94) {
				AppHelper.runOnUiThread(new NotifyAdapterTask(29, this), activity);
			}
		}
	}

	@Override
	public final void onThemeChanged(ThemeColor newTheme) {
		int contentColor = AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT);
		synchronized (titleViews) {
			for (TextView tv : titleViews) {
				setTextColorCompat(tv, contentColor);
			}
		}

		int dividerColor = AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR);
		synchronized (separatorViews) {
			for (View sv : separatorViews) {
				setBackgroundColorSafe(sv, dividerColor);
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
	}

	@Override
	public final void onStart() {
		super.onStart();
		// The six intervals are reloaded and the rows rebuilt each time the fragment starts.
		loadIntervals();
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
		View v = inflater.inflate(LayoutRes.setting_pinperiod_view_ctrl, container, false);
		this.container = (RelativeLayout)v;
		// onViewCreated checks iconView for null before using it. If headerView is null, the first
		// row aligns to the parent top instead of sitting below the header.
		View headerView = v.findViewById(IdRes.view_Title);
		header.headerView = headerView;
		header.iconView = (ImageView)v.findViewById(IdRes.img_Back);
		header.titleView = (TextView)v.findViewById(IdRes.lblCap_Back);
		header.contentView = (TextView)v.findViewById(IdRes.lblCap_Title);
		header.footerView = (TextView)v.findViewById(IdRes.lblCap_Remarks);
		header.rootLayout = (RelativeLayout)v.findViewById(IdRes.view_period);
		return v;
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Runs after onCreateView, so the back icon found there can receive a click dispatcher
		// with code 14.
		if (header.iconView != null) {
			header.iconView.setOnClickListener(new ClickDispatcher(14, this));
		}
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
	
	@Override
	public final void onStop() {
		super.onStop();
	}

	public final void loadIntervals() {
		synchronized (items) {
			items.clear();
			// Six fixed values in display order: 0, 120, 300, 600, 900 and -1. The negative entry
			// matches any negative lastUpdateMillis in rebuildList.
			items.add((long)0);
			items.add((long)120);
			items.add((long)300);
			items.add((long)600);
			items.add((long)900);
			items.add((long)-1);
		}
		// The rows are rebuilt synchronously before the notify task is posted, so the task runs
		// after they exist.
		rebuildList();
		AppHelper.runOnUiThread(new NotifyAdapterTask(29, this), activity);
	}

	public final void rebuildList() {
		Activity activity = this.activity;
		if (activity == null) {
			return;
		}
		// Rows live in header.rootLayout, not in container; container is only tested for null to
		// tell whether the view has been created.
		RelativeLayout groupView = header.rootLayout;
		if (container != null) {
			// Only the rows this fragment added are removed, so the header and the other children
			// of the group stay. This must happen before the lists are cleared, or the old rows
			// could no longer be reached.
			for (View old : titleViews) {
				groupView.removeView(old);
			}
			for (View old : notationViews) {
				groupView.removeView(old);
			}
			for (View old : separatorViews) {
				groupView.removeView(old);
			}
		}
		titleViews.clear();
		notationViews.clear();
		separatorViews.clear();
		// The first row is anchored below the header. When headerView is null, createItemView
		// aligns it to the parent top instead.
		View lastView = header.headerView;
		synchronized (items) {
			// Ids are the index times 1000 plus 0, 1 or 2, with the index starting at 1. Row 3,
			// for example, gets 3000, 3001 and 3002, and no id is 0.
			for (int i=1; i<=items.size(); i++) {
				// intValue narrows each Long to int before it widens back to long. All six values
				// fit in an int, so they come through unchanged.
				long it = items.get(i-1).intValue();
				TextView titleView = createItemView(i, it, lastView);
				lastView = titleView;
				// A row is checked on exact equality with lastUpdateMillis, or, for the negative
				// entry, when lastUpdateMillis is also negative. With lastUpdateMillis -5 the -1
				// row is marked; with 300 the third row is marked.
				boolean checked = (it == this.userSettings.lastUpdateMillis
						|| (it < 0 && this.userSettings.lastUpdateMillis < 0));
				NotationView notationView = createNotationView(i, titleView, checked);
				View sepView = createSeparatorView(i, titleView);
				titleViews.add(titleView);
				notationViews.add(notationView);
				separatorViews.add(sepView);
			}
			// The rows are appended to the group in row order, and only once the view exists.
			if (container != null) {
				for (int i=0; i<items.size(); i++) {
					groupView.addView(titleViews.get(i));
					groupView.addView(notationViews.get(i));
					groupView.addView(separatorViews.get(i));
				}
			}
		}
	}
	
	public final TextView createItemView(int index, long it, View lastView) {
		Activity activity = this.activity;
		// Returns null without an activity; rebuildList has already returned before calling this
		// in that case.
		if (activity == null) {
			return null;
		}
		AppSettings settings = this.settings;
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
		// getDimension returns pixels, so pixel units keep the size from being scaled twice.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenRes.setting_content_list_fontsize));
		String title = ValueFormatter.format(QuoteField.TimeIntervalSec, it);
		titleView.setText(title);
		titleView.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_SETTING_CONTENT));
		// The tag is the interval as a boxed Long, so the raw value stays with the row after
		// relabelling.
		titleView.setTag(it);
		titleView.setOnClickListener(new app.trade.quote.ClickDispatcher(this, 7));
		return titleView;
	}

	public final NotationView createNotationView(int index, TextView titleView, boolean selected) {
		Activity activity = this.activity;
		if (activity == null) {
			return null;
		}
		AppSettings settings = this.settings;
		int itemSize = settings.dpToPx(45);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// With a null titleView only the right-edge rule applies, so the mark sits at the top
		// right of the group.
		if (titleView != null) {
			params.addRule(RelativeLayout.ALIGN_TOP, titleView.getId());
		}

		NotationView notationView = new NotationView(activity);
		notationView.setId(index * 1000 + 1);
		notationView.setLayoutParams(params);
		notationView.setNotationType(ShapeType.FILLED_CIRCLE);
		notationView.setNotationColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_SETTING_BTN_NOTATION));
		notationView.setNotationSize(10);
		if (selected) {
			notationView.setVisibility(View.VISIBLE);
		} else {
			notationView.setVisibility(View.INVISIBLE);
		}
		return notationView;
	}

	private View createSeparatorView(int index, TextView titleView) {
		Activity activity = this.activity;
		if (activity == null) {
			return null;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
		// Without a titleView the divider gets no vertical rule and sits at the top of the group.
		if (titleView != null) {
			params.addRule(RelativeLayout.BELOW, titleView.getId());
		}
		View separatorView = new View(activity);
		separatorView.setId(index * 1000 + 2);
		separatorView.setLayoutParams(params);
		separatorView.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SETTING_SEPERATOR));
		return separatorView;
	}
}
