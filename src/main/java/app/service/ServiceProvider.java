package app.service;

import component.ComponentHost;

/**
 * A chart part that hands out the services of the chart it is attached to.
 */
public interface ServiceProvider {
    ComponentHost getServices();
}
