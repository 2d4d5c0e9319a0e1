package core;

import component.ComponentHost;

/** A chart element that gives out the services it was attached with. */
public interface ChartElement {
    ComponentHost getServices();
}
