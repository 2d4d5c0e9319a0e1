package services;

import component.ComponentHost;

/** A chart element that takes the chart's services and then places itself on its surface. */
public interface ServiceConsumer {
    void applyServices(ComponentHost services);

    void attachToSurface();
}
