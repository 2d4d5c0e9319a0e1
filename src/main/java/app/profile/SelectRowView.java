/*
 * A table cell for a settings row that shows a label, a notation mark and a separator, coloured
 * from the current theme. createRow must run before the views are used: it inflates the row, binds
 * the three views and attaches a click listener. applyHighlight then recolours whichever of them
 * were bound.
 */
package app.profile;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import app.holder.SelectRowHolder;
import app.lang.Language;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.res.IdRes;
import app.res.LayoutRes;
import app.resources.SettingsClickListener;
import app.table.TableCellView;
import app.util.AppHelper;

public final class SelectRowView extends TableCellView {
	public final SelectRowHolder views = new SelectRowHolder(1);

	public SelectRowView(Activity activity, ViewGroup parentView) {
		super(activity, parentView);
	}

	@Override public void finalize() throws Throwable { super.finalize(); }
	
	@Override
	public void onUpdate(Language lang) {
	}
	
	@Override
	public void applyHighlight(ThemeColor themeColor) {
		// The base highlight is applied first, then these theme colours are set on top.
		super.applyHighlight(themeColor);
		if (views.label != null) {
			views.label.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
		}
		if (views.separator != null) {
			views.separator.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
		}
		if (views.notation != null) {
			((NotationView)views.notation).setNotationColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_PANEL_H));
		}
	}
	
	public void createRow() {
		// Inflated with attachToRoot false, so parentView only supplies layout parameters and the
		// row is not added to it here.
		ViewGroup cellView = (ViewGroup)context.getLayoutInflater().inflate(LayoutRes.tc_setting_select_row_ctrl, parentView, false);
		cellHolder.view = cellView;
		// Tagging the row view with this cell lets code that holds only the view get back to the
		// cell object.
		cellView.setTag(this);
		
		views.label = (TextView)cellView.findViewById(IdRes.lbl_Cap);
		views.notation = (NotationView)cellView.findViewById(IdRes.viewNotation);
		views.separator = cellView.findViewById(IdRes.viewSep);
		
		((ViewGroup)cellHolder.view).setOnClickListener(new SettingsClickListener(10, this));
	}
}
