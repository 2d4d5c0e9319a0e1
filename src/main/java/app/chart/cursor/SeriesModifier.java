/*
 * Base for modifiers that act on chart series. isSeriesIncluded filters series by the selection
 * mode, shouldRender decides whether a hit test result is shown, and apply is the Projection that
 * turns a ChartSeries into a provider through its tooltip factory.
 */
package app.chart.cursor;

import android.content.Context;

import app.chart.hittest.RenderableSeriesState;
import app.chart.hittest.HitTestInfo;
import app.chart.modifiers.SeriesSelectionMode;
import app.util.DemoModeContent;
import app.util3.Projection;
import chart.render.ChartSeries;
import observable.ObservableArrayList;

public abstract class SeriesModifier extends BaseModifier implements Projection {

    public boolean seriesFlag;
    public ObservableArrayList seriesCollection;
    public SeriesSelectionMode seriesMode;

    public SeriesModifier(Class seriesType) {
        super(seriesType);
        this.seriesMode = SeriesSelectionMode.AllVisibleSeries;
    }

    public boolean shouldRender(HitTestInfo info) {
        // All three conditions are required; ColumnTooltipModifier relaxes this to handled or
        // selected.
        return !info.done && info.handled && info.selected;
    }

    public abstract void refresh();

    public final boolean isSeriesIncluded(ChartSeries series) {

        SeriesSelectionMode mode = seriesMode;

        // In every mode a series must be non-null, match the mode and be animated. Example: under
        // UnselectedSeries only series whose isEnabled is false pass; under AllSeries visibility
        // and enablement are ignored.
        return series != null
                && ((mode == SeriesSelectionMode.AllSeries || (series.isVisible() && mode == SeriesSelectionMode.AllVisibleSeries)
                || (series.isEnabled() && mode == SeriesSelectionMode.SelectedSeries) || (!series.isEnabled() && mode == SeriesSelectionMode.UnselectedSeries))
                && series.isAnimated());
    }

    @Override
    public final Object apply(Object arg) {

        androidx.lifecycle.ChartPartBase labelFactory = ((ChartSeries) arg).getTooltipFactory();
        Context context = ((ChartSeries) labelFactory.b).getContext();
        RenderableSeriesState dataProvider = labelFactory.createState();

        DemoModeContent.requireNonNull(context, "context");

        // The provider is built for this modifier's seriesType.
        return labelFactory.createProvider(context, dataProvider, seriesType);
    }
}
