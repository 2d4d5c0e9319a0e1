package chart.axis;

/**
 * What an axis tells its coordinate calculator, filled by ChartAxisBase.updateContext: the axis
 * length along its direction (startIndex), its offset from the series area (endIndex) and its
 * orientation flags.
 */
public final class AxisFlags {
    public boolean isAutoRange;
    public boolean isVisible;
    public boolean isInverted;
    public int startIndex;
    public int endIndex;
}
