package app.component;

import component.ComponentHost;

/** A chart part that is attached to a chart's services (as a modifier collection is) and gives them out. */
public interface ComponentAware {
    ComponentHost getServices();
}
