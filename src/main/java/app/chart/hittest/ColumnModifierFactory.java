/*
 * Supplies hit-test state and tooltip providers for OhlcRenderableSeriesBase series. handles
 * accepts only that type, createState wraps the series in a ColumnSeriesState, and createProvider
 * turns such a state into a ColumnSeriesProvider.
 */
package app.chart.hittest;

import android.content.Context;

import app.chart.modifiers.CursorTooltipModifier;
import chart.render.ChartSeries;
import tooltip.ChartSeriesProvider;
import tooltip.ColumnSeriesProvider;
import tooltip.CursorSeriesProvider;

public class ColumnModifierFactory extends androidx.lifecycle.ChartPartBase {

    public ColumnModifierFactory() {
        super(3);
    }

    @Override
    public final boolean handles(ChartSeries series) {
        return series instanceof com.scichart.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
    }

    @Override
    public ChartSeriesProvider createProvider(Context context, RenderableSeriesState forSeries, Class under) {
        // The cast holds for states built by createState.
        return createColumnTester(context, (ColumnSeriesState) forSeries, under);
    }

    public ChartSeriesProvider createColumnTester(Context context, ColumnSeriesState forSeries, Class under) {
        ChartSeriesProvider result = new ColumnSeriesProvider(context, forSeries);
        // Only a CursorTooltipModifier caller gets the provider wrapped in a CursorSeriesProvider;
        // any other class, null included, gets the plain column provider.
        if (under == CursorTooltipModifier.class)
            result = new CursorSeriesProvider(result);
        return result;
    }

    @Override
    public final RenderableSeriesState createState() {
        return new ColumnSeriesState((com.scichart.charting.visuals.renderableSeries.OhlcRenderableSeriesBase) b);
    }

}
