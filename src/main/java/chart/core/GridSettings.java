package chart.core;

import chart.axis.AxisRedrawListener;

/**
 * An axis' tick settings: with autoTicks the tick calculator picks deltas for at most tickCount
 * major ticks with minorTickCount minors each; otherwise majorDelta and minorDelta are used.
 */
public final class GridSettings {
    public final AxisRedrawListener listener;
    public boolean autoTicks = true;
    public int tickCount = 10;
    public int minorTickCount = 5;
    public Comparable majorDelta;
    public Comparable minorDelta;

    public GridSettings(AxisRedrawListener listener) {
        this.listener = listener;
    }
}
