/*
 * Holds one confirmation row cell: its title/value views, the order last bound, and a hidden flag
 * set when the holder is made. applyHighlight runs the base highlight and then paints both labels
 * with one theme value color, skipping labels not yet found. The adapter calls it before filling
 * text. The observer callbacks and onUpdate are empty, so row text changes only when the adapter
 * binds the cell again.
 */
package app.ticket2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.DataObserver;
import app.base.ObserverRegistry;
import app.lang.Language;
import app.model2.OrderField;
import app.model2.ThemeColor;
import app.res.ColorRes2;
import app.table.TableCellView;
import app.util.AppHelper;
import model.ChartSeries;

/**
 * Holder for a title/value row cell. rowViews.title holds the title and rowViews.value the value.
 */
public final class RowHolder extends TableCellView
    implements DataObserver
{

    public ChartSeries order;
    public final androidx.fragment.app.TitleValueViews rowViews = new androidx.fragment.app.TitleValueViews();
    public boolean hidden;

    @Override
    public final void applyHighlight(ThemeColor themecolor)
    {
        super.applyHighlight(themecolor);
        // A single color read serves both labels.
        int i = AppHelper.getThemeColor(ColorRes2.FGCOLOR_TEXT_VAL);
        if (rowViews.value != null)
        {
            ((TextView)rowViews.value).setTextColor(i);
        }
        if (rowViews.title != null)
        {
            ((TextView)rowViews.title).setTextColor(i);
        }
    }

    @Override
    public final void finalize()
        throws Throwable
    {
        super.finalize();
    }

    @Override
    public final void onDataChanged(ObserverRegistry observerregistry, OrderField orderfield)
    {
    }

    @Override
    public final void onUpdate(Language language)
    {
    }

    public RowHolder(Activity activity1, ViewGroup viewgroup)
    {
        super(activity1, viewgroup);
        order = null;
        hidden = false;
    }
}
