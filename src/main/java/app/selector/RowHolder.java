/*
 * Inflates and keeps the views of one selector row. The layout is chosen from the select mode, the
 * side and the shared traditionalChinese flag, and applyStyle colours the label from the theme.
 * The holder is stored as the root's tag so that SelectAdapter can recover it from a recycled row.
 */
package app.selector;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import app.res.ColorRes;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.util.AppHelper;

public final class RowHolder
{

	public final Activity activity;
	public final SelectMode mode;
	public TextView label;
	public ViewGroup root;
	public View notation;
	/**
	 * Static, so it changes the layout and colours of every holder built or styled after it is
	 * set.
	 */
	public static boolean traditionalChinese = false;

	public RowHolder(Activity activity, ViewGroup parent, SelectMode selectMode, boolean isRight)
	{
		this.activity = activity;
		mode = selectMode;
		LayoutInflater inflater = activity.getLayoutInflater();
		int layoutRes = 0;
		if (selectMode == SelectMode.Single)
		{
			if (traditionalChinese)
				layoutRes = LayoutRes.tc_select_base_single_row;
			else
				layoutRes = LayoutRes.select_base_single_row;
		} else if (selectMode == SelectMode.Double)
		{
			// Only the traditional Chinese double rows differ by side; otherwise both sides share
			// one layout.
			if (traditionalChinese) {
				if(isRight) {
					layoutRes = LayoutRes.tc_select_base_double_row_r;
				} else {
					layoutRes = LayoutRes.tc_select_base_double_row_l;
				}
			} else
				layoutRes = LayoutRes.select_base_double_row;
		}
		// None mode leaves layoutRes at 0, so nothing is inflated and root, label and notation
		// stay null.
		if (layoutRes != 0)
		{
			root = ((ViewGroup)inflater.inflate(layoutRes, parent, false));
			label = ((TextView)root.findViewById(IdRes.lbl_selectOption));
			notation = root.findViewById(IdRes.notation_selectOption);
			root.setTag(this);
		}
	}

	public final void applyStyle() {
		// Rows built for None mode have no root and get no styling.
		if(root == null)
			return;
		int res;
		if(traditionalChinese) {
			res = AppHelper.getThemeResource(ColorRes2.DRAW_DROPDOWN_ROW);
		} else {
			res = AppHelper.getThemeResource(ColorRes2.DRAW_DROPDOWN_ITEM);
		}

		if(traditionalChinese) {
			label.setTextColor(ContextCompat.getColor(activity, ColorRes.ic_dropdown_text));
		} else {
			label.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_CAP));
		}
		label.setBackgroundResource(res);
	}
}
