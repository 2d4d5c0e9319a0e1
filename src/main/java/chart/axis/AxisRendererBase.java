package chart.axis;

/** An axis layer: attached to its axis, built for it by attachAxis and let go by releaseResources. */
public abstract class AxisRendererBase {
    public AxisContext axis;
    public boolean attached;

    public abstract void invalidate();

    public abstract void attachAxis(AxisContext axis);

    public abstract void releaseResources();
}
