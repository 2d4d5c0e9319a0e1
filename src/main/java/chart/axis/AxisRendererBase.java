package chart.axis;

import component.AnimationTarget;
import component.ComponentHost;

/**
 * An axis layer: attached to the axis its host serves, built for it by attachAxis and let go by
 * releaseResources when detached.
 */
public abstract class AxisRendererBase implements AnimationTarget {
    public AxisContext axis;
    public boolean attached;

    public abstract void invalidate();

    public abstract void attachAxis(AxisContext axis);

    public abstract void releaseResources();

    @Override
    public void attach(ComponentHost host) {
        axis = (AxisContext) host.getService(AxisContext.class);
        attached = true;
        attachAxis(axis);
    }

    @Override
    public void detach() {
        releaseResources();
        attached = false;
        axis = null;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }

    /** An attached layer is rebuilt for its axis (as after an orientation change). */
    public void refresh() {
        if (attached) {
            releaseResources();
            attachAxis(axis);
        }
    }
}
