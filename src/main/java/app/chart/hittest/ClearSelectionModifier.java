/*
 * Clears the attached line series' selection on both range and point hit tests, whatever the hit
 * information holds.
 */
package app.chart.hittest;

import renderdata.LineSeriesData;

public final class ClearSelectionModifier extends SeriesModifierBase {

    public ClearSelectionModifier() {
        super(LineSeriesData.class);
    }

    @Override
    public final void hitTestRange(HitTestInfo hitTestInfo) {
        series.clearSelection();
    }

    @Override
    public final void hitTest(HitTestInfo hitTestInfo) {
        series.clearSelection();
    }
}
