/*
 * Table row made of a separator line. On a theme change it repaints the separator with the
 * BDCOLOR_SEP_DEF theme color, and on measure it does nothing.
 */
package app.orders;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.lang.Language;
import app.model2.ThemeColor;
import app.profile.RowViews;
import app.res.ColorRes2;
import app.table.TableCellBase;
import app.util.AppHelper;

public final class SeparatorRowView extends TableCellBase {

    public final RowViews separatorHolder = new RowViews(1);

    /**
     * The passed theme is not read, and the color comes from AppHelper; a row whose separator view
     * is unset is skipped.
     */
    @Override
    public void onDataChanged(ThemeColor theme) {
        View view = separatorHolder.separator;
        if (view != null)
            view.setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BDCOLOR_SEP_DEF));
    }

    @Override
    public void onMeasured(Language language) {

    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    public SeparatorRowView(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }
}
