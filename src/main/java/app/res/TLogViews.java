package app.res;

import android.view.View;
import android.widget.TextView;

/**
 * Views of the quote trade-log page: order queue, trade-log table and chart, VWAP and total rows,
 * the buy/sell/other legend and the separators. A field stays null when the layout lacks its id.
 */
public final class TLogViews {
    public View vwapView;
    public View footerView;
    public View chartView;
    public View orderQueue;
    public View tLogView;
    public View tLogChartView;
    public TextView vwapCaptionLabel;
    public TextView totalCaptionLabel;
    public TextView vwapValueLabel;
    public TextView totalValueLabel;
    public TextView buyLabel;
    public TextView sellLabel;
    public View otherLabel;
    public View buyView;
    public View sellView;
    public View otherView;
    public View sepH1;
    public View sepH2;
    public View sepH3;
    public View sepV1;
    public View imgSep;
    public View imgSep2;

    public TLogViews(Object obj) {
    }
}
