package app.splash;

import android.widget.TextView;

/**
 * Text views of an index row: name, nominal, change, percent change, turnover, fund flow and
 * trade date. A field stays null when the layout lacks its id.
 */
public final class IndexTextViews {
    public TextView nameView;
    public TextView nominalView;
    public TextView changeView;
    public TextView pctChangeView;
    public TextView turnoverView;
    public TextView fundFlowView;
    public TextView tradeDateView;

    public IndexTextViews(Object obj) {
    }
}
