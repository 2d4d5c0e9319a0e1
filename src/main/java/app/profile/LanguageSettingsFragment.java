/*
 * Shows the language choice screen, with a title bar over a table backed by a SettingOptionAdapter
 * in language mode. The constructor fills languages from config.loginHelper. onCreateView stores
 * view references, onViewCreated wires the back button and adapter, and onResume hands the
 * languages to the adapter. Choosing a row in onRowChanged applies that language and refreshes the
 * root menu. The theme and language callbacks restyle the title bar and ask the table to redraw.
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

import app.res.IdRes;
import app.res.LayoutRes;
import app.res.StringRes;
import app.res.ColorRes2;

import app.resources.ClickDispatcher;

import app.model2.OrderField;
import app.model2.ThemeColor;
import app.lang.Language;
import app.util.AppHelper;
import app.ui5.BaseThemedFragment;
import app.table.TableListener;

/**
 * Fragment for language selection
 */
public class LanguageSettingsFragment extends BaseThemedFragment implements TableListener {

	/**
	 * View references are filled in onCreateView and stay null before it, which is why every use
	 * checks them for null.
	 */
	public final ViewHolder viewHolder;

	/**
	 * Mode 0 makes SettingOptionAdapter read its items as Language values and highlight the
	 * current language.
	 */
	public static final int defaultMode = 0;

	public LanguageSettingsFragment() {
		super();
		// Both ViewHolder constructors ignore their argument, so every view field starts null.
		this.viewHolder = new ViewHolder(0);

		// The languages field initializer runs before this constructor body, so the list already
		// exists here even though it is declared further down.
		synchronized (languages) {
			if (languages.size() > 0) {
				languages.clear();
			}
			// config must already be set by the superclass constructor, or this line throws.
			languages.addAll(this.config.loginHelper.getLanguages());
		}
    }

	public final ArrayList languages = new ArrayList();
	/**
	 * Stays null until onViewCreated finds a table view; onResume checks for that.
	 */
	public SettingOptionAdapter adapter = null;

	/**
	 * Notification of language change
	 */
	@Override
	public void onEnvChanged(Language oldLang) {
		ViewHolder viewHolder = this.viewHolder;

		if (viewHolder.title != null) {
			viewHolder.title.setText(AppHelper.getStringRes(StringRes.LBL_LANGUAGE));
		}
		if (viewHolder.table != null) {
			// Redrawing lets each row re-read the current language for its text and highlight.
			viewHolder.table.postAdapterUpdate();
		}
    }

	/**
	 * Notification of theme change
	 */
	@Override
	public void onThemeChanged(ThemeColor oldTheme) {
		ViewHolder viewHolder = this.viewHolder;

		// pool.target is the root view stored by onCreateView, and it is null before that.
		ViewGroup content = (ViewGroup) this.pool.target;
		if (content != null) {
			content.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
		}

		if (viewHolder.titleBar != null) {
			viewHolder.titleBar.setBackgroundResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE));
		}
		if (viewHolder.topImage != null) {
			viewHolder.topImage.setImageResource(AppHelper.getThemeResource(ColorRes2.IMG_BG_TITLE_TOP));
		}
		if (viewHolder.title != null) {
			viewHolder.title.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_TOP));
		}
		if (viewHolder.table != null) {
			viewHolder.table.postAdapterUpdate();
		}
    }

	/**
	 * Inflate the Fragment view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View view = inflater.inflate(LayoutRes.tc_setting_languages_view_ctrl, container, false);
		// The root is kept so onThemeChanged can repaint its background later.
		this.pool.target = (ViewGroup)view;

	    // Get view references
	    ViewHolder viewHolder = this.viewHolder;
	    viewHolder.title = (TextView)view.findViewById(IdRes.lbl_Title);
        viewHolder.topImage = (ImageView)view.findViewById(IdRes.imgTitleTop);
        viewHolder.titleBar = (RelativeLayout)view.findViewById(IdRes.viewTitle);
        viewHolder.table = (TCTableBaseView)view.findViewById(IdRes.view_TableContent);
	    viewHolder.backButton = (CustImageButton)view.findViewById(IdRes.btn_Back);
	    return view;
	}

	/**
	 * Initialize the view
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Add event listeners
		ViewHolder viewHolder = this.viewHolder;
        if(viewHolder.backButton != null) {
            viewHolder.backButton.setOnClickListener(new ClickDispatcher(10, this));
        }

		// Initialize table adapter
		if(viewHolder.table != null) {
			// Registers this fragment for table callbacks, including onRowChanged.
			viewHolder.table.refreshListener = this;
			this.adapter = new SettingOptionAdapter(this.activity, (TCCustListView) viewHolder.table.viewHolder.listView, this.defaultMode);
			viewHolder.table.setAdapter(this.adapter);
		}
	}

	@Override
	public void onDataRefresh() {

    }

	/**
	 * Notification of row change
	 */
	@Override
	public void onRowChanged(TCTableBaseView view, int section, int row) {
		ArrayList list = this.languages;
		// A row past the end maps to Language.None, which is ignored. For example, with 3
		// languages, row 5 changes nothing.
		Language lang = (row < list.size()) ? (Language)list.get(row) : Language.None;
		if (lang != Language.None) {
			AppHelper.setLanguage(lang , false);
			// The menu is refreshed only after the new language has been set.
			this.config.rootActivity.updateMenu();
		}
    }

	/** Placeholder. Nothing here */
	@Override
	public void onFrameAttached(FrameLayout dest, int mode) {}
	/** Placeholder. Nothing here */
	@Override
	public void onItemAction(int section, OrderField aField) {}
	/** Placeholder. Nothing here */
	@Override
	public void onRefresh() {}
	/** Placeholder. Nothing here */
	@Override
	public void onCancel() {}
	/** Placeholder. Nothing here */
	@Override
	public void onComplete() {}
	/** Placeholder. Nothing here */
	@Override
	public void onLanguageChanged() {}
	/** Placeholder. Nothing here */
	@Override
	public void onPositionChanged(int position, int value) {}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		Activity attachedActivity;
		// A context that is not an Activity leaves the previously stored activity in place.
		if (context instanceof Activity) {
			attachedActivity = (Activity) context;
		} else {
			attachedActivity = null;
		}
		if (attachedActivity != null) {
			this.activity = attachedActivity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// setItems posts the list refill to the UI thread, so the rows update after onResume
		// returns.
		if (this.adapter != null) {
			this.adapter.setItems(this.languages);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
