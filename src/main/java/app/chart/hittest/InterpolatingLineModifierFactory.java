/*
 * Builds InterpolatingLineHitTester states, so line tooltips follow the line between data points.
 */
package app.chart.hittest;

import chart.render.BaseLineRenderer;

public final class InterpolatingLineModifierFactory extends LineModifierFactory {

    @Override
    public final LineSeriesState createState() {
        return new InterpolatingLineHitTester((BaseLineRenderer) b);
    }
}
