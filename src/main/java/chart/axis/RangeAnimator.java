package chart.axis;

import component.AnimationTarget;
import component.ComponentHost;

/** An axis' visible-range animation part; enabled while an animation runs (ranges here are set at once). */
public final class RangeAnimator implements AnimationTarget {
    public boolean enabled;
    public boolean attached;

    @Override
    public void attach(ComponentHost host) {
        attached = true;
    }

    @Override
    public void detach() {
        enabled = false;
        attached = false;
    }

    @Override
    public boolean isAttached() {
        return attached;
    }
}
