/*
 * Configures its base with the DateChartSurface class and a TickTimeFormatter built on the given
 * mini chart view.
 */
package app.chart;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import chart.axis.DateChartSurface;
import chart.label.FormatterLabelProBase;

public final class PriceChartLoader extends FormatterLabelProBase {

    public PriceChartLoader(UCChartMiniView view){
        super(DateChartSurface.class, new TickTimeFormatter(view));
    }
}
