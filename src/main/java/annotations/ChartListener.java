package annotations;

import core.AnnotationHost;

/**
 * Annotation host that touch drawables register with and unregister from.
 */
public interface ChartListener extends AnnotationHost {
    void addListener(TouchDrawable drawable);

    void removeListener(TouchDrawable toDrawable);
}
