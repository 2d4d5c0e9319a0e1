/*
 * A plain set of fields for a row cell's views. The constructor clears every field only when mode
 * is 1. Any other mode returns at once, which leaves Java's null defaults for reference fields.
 */
package app.ticket2;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public final class RowViews
{

    public View container;
    public View footer;
    public View divider;
    public TextView title;
    public TextView value;
    public View icon;
    public View separator;
    public View extra;
    public View extraSeparator;
    public Button button;

    public RowViews(int mode)
    {
        if (mode != 1)
        {
            return;
        }
        container = null;
        divider = null;
        title = null;
        value = null;
        icon = null;
        separator = null;
        extra = null;
        extraSeparator = null;
        button = null;
        footer = null;
    }
}
