/*
 * Serves one shared ChartTooltipView for the hit-test, paint and cursor tooltip modifiers of a
 * column series, and leaves every other modifier type to the base factory.
 */
package app.chart;

import android.content.Context;

import app.chart.hittest.ColumnModifierFactory;
import app.chart.hittest.ColumnSeriesState;
import app.chart.hittest.RenderableSeriesState;

import app.chart.modifiers.CursorTooltipModifier;
import app.chart.modifiers.HitTestModifier;
import app.chart.modifiers.PaintModifier;

import tooltip.ChartSeriesProvider;

public final class ServiceFactoryA extends ColumnModifierFactory {

    public ChartTooltipView provider;

    public ServiceFactoryA(ChartTooltipView provider) {
        this.provider = provider;
    }

    /**
     * The state must be a ColumnSeriesState, or the cast throws ClassCastException.
     */
    @Override
    public ChartSeriesProvider createProvider(Context context, RenderableSeriesState state, Class type) {
        return createColumnTester(context, (ColumnSeriesState) state, type);
    }

    /**
     * Classes are compared by identity, so a subclass of one of the three modifiers falls through
     * to the base factory; all three matches return the same instance given to the constructor.
     */
    @Override
    public ChartSeriesProvider createColumnTester(Context context, ColumnSeriesState state, Class type) {
        if (type == HitTestModifier.class)
            return provider;

        else if (type == PaintModifier.class)
            return provider;

        else if (type == CursorTooltipModifier.class)
            return provider;

        return super.createColumnTester(context, state, type);
    }
}
