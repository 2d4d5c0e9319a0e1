package app.chart.cursor;

import android.graphics.PointF;

import java.util.ArrayList;

import app.chart.hittest.HitTestInfo;
import app.chart.modifiers.PaintModifier;
import app.display.ReadWriteLockable;
import chart.render.ChartSeries;
import component.ComponentHost;
import tooltip.ChartSeriesProvider;

/**
 * Cursor part of the chart's cursor modifier: each series helper keeps a series provider per
 * series of the chart, and a touch hit-tests every included series at the touch point and shows
 * the values of those that were hit; ending the touch hides them.
 */
public abstract class ExchangeCode extends SeriesModifier {
    public final ArrayList seriesHelpers = new ArrayList();

    public ExchangeCode() {
        super(PaintModifier.class);
    }

    /** Each helper's providers follow the chart's series collection. */
    @Override
    public void refresh() {
        for (int i = 0; i < seriesHelpers.size(); i++) {
            ((CursorSeriesHelper) seriesHelpers.get(i)).modifiers.setSource(seriesCollection);
        }
    }

    @Override
    public void attach(ComponentHost services) {
        super.attach(services);
        refresh();
    }

    @Override
    public void onUpdate(PointF pos, boolean leave) {
        position.set(pos);
        if (services.attached && enabled) {
            showAt(pos.x, pos.y);
        }
    }

    /** A start is handled like a move. */
    @Override
    public void onStart(PointF pos, boolean leave) {
        onUpdate(pos, leave);
    }

    @Override
    public void onEnd(PointF pos, boolean leave) {
        position.set(pos);
        hideCursors();
    }

    /** Hit-tests every included series at x, y under its read locks and shows the hits. */
    public final void showAt(float x, float y) {
        for (int h = 0; h < seriesHelpers.size(); h++) {
            CursorSeriesHelper helper = (CursorSeriesHelper) seriesHelpers.get(h);
            HitTestInfo info = helper.tempSeriesInfo;
            for (int i = 0, n = helper.modifiers.size(); i < n; i++) {
                ChartSeriesProvider provider = (ChartSeriesProvider) helper.modifiers.get(i);
                ChartSeries series = provider.getRenderableSeries();
                boolean shown = false;
                if (isSeriesIncluded(series)) {
                    ReadWriteLockable data = series.getRenderContext(), render = series.getRenderSurfaceContext();
                    data.readLock();
                    render.readLock();
                    try {
                        info.clear();
                        series.hitTest(info, x, y);
                        shown = shouldRender(info);
                        if (shown) {
                            provider.updateOverlay(info, seriesFlag);
                            provider.requestLayout();
                            provider.invalidate();
                        }
                    } finally {
                        render.unlockRead();
                        data.unlockRead();
                    }
                }
                if (!shown) {
                    provider.clear();
                }
            }
        }
    }

    /** Clears every series' shown values. */
    public final void hideCursors() {
        for (int h = 0; h < seriesHelpers.size(); h++) {
            CursorSeriesHelper helper = (CursorSeriesHelper) seriesHelpers.get(h);
            for (int i = 0, n = helper.modifiers.size(); i < n; i++) {
                ((ChartSeriesProvider) helper.modifiers.get(i)).clear();
            }
        }
    }
}
