package chart.axis;

import app.chart.data.Range;
import app.services.ServiceContainer;
import component.AnimationTarget;

/**
 * Base of a chart element (an axis) that holds its own services and attaches its parts to them:
 * a part is attached only while the element is, and detached when it is let go or replaced.
 */
public abstract class ChartBase {
    public final ServiceContainer services = new ServiceContainer();
    /** The visible range. */
    public final Range zoomRange;

    public ChartBase(Range zoomRange) {
        this.zoomRange = zoomRange;
    }

    public abstract void redraw(boolean changed);

    public static void attachChild(ChartBase parent, AnimationTarget child) {
        if (child != null && parent.services.attached) {
            child.attach(parent.services);
        }
    }

    public static void detachChild(ChartBase parent, AnimationTarget child) {
        if (child != null && child.isAttached()) {
            child.detach();
        }
    }
}
