/*
 * Holds one confirmation section header cell: its inflated views, the order last bound, and a
 * hidden flag fixed when the holder is made. onDataChanged recolors the background and title from
 * the theme and skips views not yet inflated, while onMeasured does nothing. The constructor also
 * stores the activity and parent group that the adapter uses to inflate the cell.
 */
package app.ticket2;

import android.app.Activity;
import android.view.ViewGroup;

import app.lang.Language;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.table.TableCellBase;
import app.util.AppHelper;
import model.ChartSeries;

public final class HeaderHolder extends TableCellBase
{

    public ChartSeries order;
    public final HeaderViews views = new HeaderViews(0);
    public boolean hidden;

    @Override
    public final void onDataChanged(ThemeColor themecolor)
    {
        if (cellHolder.view != null)
        {
            ((ViewGroup)cellHolder.view).setBackgroundColor(AppHelper.getThemeColor(ColorRes2.BGCOLOR_APPLICATION));
        }
        if (views.title != null)
        {
            views.title.setTextColor(AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL));
        }
    }

    @Override
    public final void onMeasured(Language language)
    {
    }

    public HeaderHolder(Activity activity1, ViewGroup viewgroup)
    {
        super(activity1, viewgroup);
        order = null;
        hidden = false;
        activity = activity1;
        cellView = viewgroup;
    }
}
