/*
 * A plain set of fields for a header cell's views, filled by the adapter after inflation; all
 * three constructors leave every field null.
 */
package app.ticket2;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class HeaderViews
{

    public TextView title;
    public TextView unit;
    public TextView value;
    public View separatorH1;
    public View separatorH2;
    public KeyEvent.Callback imageSeparator;

    public HeaderViews()
    {
    }

    public HeaderViews(int i)
    {
    }

    public HeaderViews(Object o)
    {
    }
}
