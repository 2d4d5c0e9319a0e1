package app.chart;

import android.widget.TextView;

/** The options underlying table's header labels: contract and exercise price. */
public final class ChartStyle {
    public TextView contractLabel;
    public TextView exPriceLabel;
}
