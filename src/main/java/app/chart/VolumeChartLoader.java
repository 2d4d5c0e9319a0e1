/*
 * Configures its base with the DefaultAxis class and a ChartPresenter built on the given mini
 * chart view.
 */
package app.chart;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import chart.axis.DefaultAxis;
import chart.label.FormatterLabelProBase;

import parcel.ChartPresenter;

public final class VolumeChartLoader extends FormatterLabelProBase {

    public VolumeChartLoader(UCChartMiniView view){
        super(DefaultAxis.class, new ChartPresenter(view));
    }

}
