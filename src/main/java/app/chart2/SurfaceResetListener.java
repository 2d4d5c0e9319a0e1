package app.chart2;

import app.display.ChartViewModel;
import app.util3.ResultCallback;

import com.scichart.charting.visuals.SciChartSurface;

public final class SurfaceResetListener implements ResultCallback {
    public final SciChartSurface surface;

    @Override
    public final void onResult(Object observable) {
        // Observable must be a ChartViewModel or the cast throws; any such result calls zoomExtents(0L).
        ChartViewModel viewModel = (ChartViewModel) observable;
        surface.zoomExtents(0L);
    }

    public SurfaceResetListener(SciChartSurface surface) {
        this.surface = surface;
    }
}
