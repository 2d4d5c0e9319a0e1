package chart.axis;

import app.ui4.IndexListener;
import core.ValueListener;
import core.VisibilityListener;

/** Listener of an axis' settings: any change, and a new tick count, redraws the axis. */
public final class AxisRedrawListener implements ValueListener, VisibilityListener, IndexListener {
    public final ChartBase axis;

    public AxisRedrawListener(ChartBase axis) {
        this.axis = axis;
    }

    @Override
    public void onValueChanged(Object oldValue, Object newValue) {
        axis.redraw(true);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        axis.redraw(true);
    }

    @Override
    public void onIndexChanged(int index) {
        axis.redraw(true);
    }

    /** A new most-major-ticks count (DefaultAxis's automatic 5) becomes the axis' tick count. */
    public void onTickCountChanged(int count) {
        axis.tickCount.set(count);
    }
}
