package annotations;

import chart.core.HitTarget;
import core.AnnotationHost;

/**
 * Annotation host (the chart's adorner layer) that touch drawables register with and unregister
 * from; touches are tested against its view.
 */
public interface ChartListener extends AnnotationHost, HitTarget {
    void addListener(TouchDrawable drawable);

    void removeListener(TouchDrawable toDrawable);
}
