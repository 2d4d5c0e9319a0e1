package app.chart.cursor;

import app.chart.hittest.HitTestInfo;
import app.util3.PairCallback;
import chart.render.ChartSeries;

public final class TooltipOffsetAction implements PairCallback {

    public final float offsetX;
    public final float offsetY;

    public TooltipOffsetAction(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Runs hitTestNearby on the series with the stored offsets. arg0 must be a ChartSeries and
     * arg1 a HitTestInfo.
     */
    @Override
    public final void onPair(Object arg0, Object arg1) {
        ((ChartSeries)arg0).hitTestNearby((HitTestInfo)arg1, offsetX, offsetY);
    }

}
