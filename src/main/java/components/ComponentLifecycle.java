package components;

import component.ComponentHost;

/** A chart part that takes a chart's services when attached and lets them go when detached. */
public interface ComponentLifecycle {
    void applyServices(ComponentHost services);

    void onDetach();

    ComponentHost getServices();
}
