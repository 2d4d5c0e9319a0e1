/*
 * Lays out two ListViews side by side and leaves their data to subclasses through the abstract
 * left and right methods. setMode builds one SelectAdapter per side, each fed by an item source
 * tied to this layout, and hands a binding task to AppHelper.runOnUiThread. refresh hands over a
 * refresh task in the same way. The static layoutReady flag decides whether attaching posts a UI
 * task and whether panel colours apply at once or are deferred.
 */
package app.selector;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.biometric.BindingTask;

import app.cache.MultiListener;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.resources.RefreshTask;
import app.resources.ThemeTask;
import app.resources.UiTaskRunner;
import app.settings.AppSettings;
import app.util.AppHelper;

public abstract class SelectorLayout extends RelativeLayout
{
	public final ChannelInfo panels = new ChannelInfo(0);
	/**
	 * Static, so setting it affects every selector layout at once.
	 */
	public static boolean layoutReady;
	public final AppSettings settings				= AppSettings.getInstance();
	public Activity activity = null;
	public SelectAdapter adapter = null;
	public SelectAdapter secondaryAdapter = null;
	public boolean pending = false;
	public SelectMode mode = SelectMode.None;

	/**
	 * Both arguments are resource identifiers resolved through AppHelper; a value of 0 or less
	 * keeps -1, which is LayoutParams.MATCH_PARENT.
	 */
	public final void setPanelSizes(int leftSize, int rightSize)
	{
		int h1 = -1;
		int h2 = -1;
		if(leftSize > 0)
			h1 = AppHelper.getResourceValue(leftSize);
		if(rightSize > 0)
			h2 = AppHelper.getResourceValue(rightSize);
			// The first value is the width and the second the height, so setPanelSizes(0, 0) makes
			// the left list fill the whole layout.
			LayoutParams lp = new LayoutParams(h1, h2);
			// The left panel is the left list (ListView, as setMode and UiTaskRunner 24 take it).
			if (panels.leftPanel != null)
       	panels.leftPanel.setLayoutParams(lp);
	}

  public abstract int getLeftSize();

  public abstract int getRightSize();

	/**
	 * ModeItemClickListener calls this after selectLeft, in Single mode only.
	 */
	public abstract void onItemSelected(View view);

	public abstract boolean isLeftSelected(int index);

	public abstract boolean isRightSelected(int index);

	public abstract String getLeftLabel(int index);

	public abstract String getRightLabel(int index);

	public abstract void selectLeft(int index);

	public abstract void selectRight(int index);

	public abstract void clearSelection();

	public abstract float getLeftWidthRatio();

	public void applyPanelStyle(ThemeColor theme)
	{
		if(layoutReady) {
			// The right panel is checked for null, but the left one must already exist here.
			if ((ViewGroup) panels.rightPanel != null)
		    ((ViewGroup) panels.rightPanel).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL));
			panels.leftPanel.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL)); // the left list's rows end above the dialog's foot too
		} else {
			// Until the layout is ready, the colouring is handed to a ThemeTask on the UI thread.
			Runnable r = new ThemeTask(this, theme, 11);
			AppHelper.runOnUiThread(r, activity);
		}
	}

	public void setMode(SelectMode selectMode)
	{
		// Passing the current mode again does nothing, so the existing adapters are kept.
		if(mode != selectMode) {
			mode = selectMode;
			adapter = new SelectAdapter(activity);
			adapter.selectMode = selectMode;
			adapter.isRight = false;
			adapter.notifyDataSetChanged();
			adapter.itemSource =
					new MultiListener(9, this);

			this.secondaryAdapter = new SelectAdapter(activity);
			secondaryAdapter.selectMode = selectMode;
			secondaryAdapter.isRight = true;
			secondaryAdapter.notifyDataSetChanged();
			secondaryAdapter.itemSource =
					new android.support.v4.media.session.MultiCallback(9, this);

			BindingTask p = new BindingTask(this, mode, 6);
			AppHelper.runOnUiThread(p, activity);
		}
	}

	public SelectorLayout(Context context) {
		super(context);
		// The context must be an Activity, or this cast throws.
		activity = (Activity)context;
		// The two lists side by side: setMode binds their adapters, setPanelSizes and
		// UiTaskRunner 24 size the left one, applyPanelStyle colours the right one.
		ListView left = new ListView(context);
		// The generated id lets the right list be placed with RIGHT_OF.
		left.setId(View.generateViewId());
		// The division is in integers, so a 1080-pixel-wide screen gives the left list 432 pixels.
		addView(left, new LayoutParams(context.getResources().getDisplayMetrics().widthPixels * 2 / 5, LayoutParams.MATCH_PARENT));
		LayoutParams rightParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rightParams.addRule(RIGHT_OF, left.getId());
		ListView right = new ListView(context);
		addView(right, rightParams);
		panels.leftPanel = left;
		panels.rightPanel = right;
	}

	public void refresh()
	{
		AppHelper.runOnUiThread(new RefreshTask(24, this), activity);
	}

	@Override
	public final void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// Nothing is posted on attach until layoutReady is set.
		if(layoutReady)
			post(new UiTaskRunner(24, this));
	}

	@Override
	public final void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

}
