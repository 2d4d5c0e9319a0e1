/*
 * Supplies hit-test state and tooltip providers for BaseLineRenderer series. createState builds a
 * LineSeriesState, which subclasses can replace, and createProvider wraps that state in a
 * LineSeriesProvider.
 */
package app.chart.hittest;

import android.content.Context;

import app.chart.modifiers.CursorTooltipModifier;
import chart.render.BaseLineRenderer;
import chart.render.ChartSeries;
import tooltip.ChartSeriesProvider;
import tooltip.CursorSeriesProvider;
import tooltip.LineSeriesProvider;

public class LineModifierFactory extends androidx.lifecycle.ChartPartBase {

    public LineModifierFactory() {
        super(3);
    }

    @Override
    public final boolean handles(ChartSeries series) {
        return series instanceof BaseLineRenderer;
    }

    @Override
    public LineSeriesState createState() {
        return new LineSeriesState((BaseLineRenderer) b);
    }

    @Override
    public ChartSeriesProvider createProvider(Context context, RenderableSeriesState forSeries, Class under) {
        // The cast holds for states built by createState; subclasses may override createState, but it must still
        // return a LineSeriesState.
        return createLineTester(context, (LineSeriesState) forSeries, under);
    }

    public ChartSeriesProvider createLineTester(Context context, LineSeriesState forSeries, Class under) {
        ChartSeriesProvider result = new LineSeriesProvider(context, forSeries);
        // Only a CursorTooltipModifier caller gets the provider wrapped in a CursorSeriesProvider;
        // every other class gets the plain line provider.
        if (under == CursorTooltipModifier.class) {
            result = new CursorSeriesProvider(result);
        }
        return result;
    }
}
