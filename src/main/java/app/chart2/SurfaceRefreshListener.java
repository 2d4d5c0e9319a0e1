package app.chart2;

import app.display.CanvasViewModel;
import app.util3.ResultCallback;

import com.scichart.charting.visuals.SciChartSurface;

public final class SurfaceRefreshListener implements ResultCallback {
    public final SciChartSurface surface;

    @Override
    public final void onResult(Object source) {
        // Source must be a CanvasViewModel or the cast throws; any such result calls redraw().
        CanvasViewModel viewModel = (CanvasViewModel) source;
        surface.redraw();
    }

    public SurfaceRefreshListener(SciChartSurface surface) {
        this.surface = surface;
    }
}
