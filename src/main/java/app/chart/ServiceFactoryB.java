/*
 * Serves tooltip providers for a line series. For the hit-test, paint and cursor tooltip modifiers
 * it builds a new ChartTooltipViewSimple from the context and line state on each request, and it
 * passes other types to the base factory.
 */
package app.chart;

import android.content.Context;

import app.chart.hittest.LineModifierFactory;
import app.chart.hittest.LineSeriesState;
import app.chart.hittest.RenderableSeriesState;

import app.chart.modifiers.CursorTooltipModifier;
import app.chart.modifiers.HitTestModifier;
import app.chart.modifiers.PaintModifier;

import tooltip.ChartSeriesProvider;

public final class ServiceFactoryB extends LineModifierFactory {

    /**
     * The state must be a LineSeriesState, or the cast throws ClassCastException.
     */
    @Override
    public ChartSeriesProvider createProvider(Context context, RenderableSeriesState state, Class type) {
        return createLineTester(context, (LineSeriesState) state, type);
    }

    /**
     * Each matching call returns a fresh instance bound to the given state, and classes are
     * compared by identity.
     */
    @Override
    public ChartSeriesProvider createLineTester(Context context, LineSeriesState state, Class type) {
        if (type == HitTestModifier.class)
            return new ChartTooltipViewSimple(context, state);

        else if (type == PaintModifier.class)
            return new ChartTooltipViewSimple(context, state);

        else if (type == CursorTooltipModifier.class)
            return new ChartTooltipViewSimple(context, state);

        return super.createLineTester(context, state, type);
    }

}
