package app.services;

import java.util.HashMap;

import component.ComponentHost;

/**
 * The services of one chart part, found by class: its own registrations first, then those of the
 * host it is attached to.
 */
public final class ServiceContainer implements ComponentHost {
    private final HashMap services = new HashMap();
    private ComponentHost host;
    public boolean attached;

    public void register(Class type, Object service) {
        services.put(type, service);
    }

    public void unregister(Class type) {
        services.remove(type);
    }

    public void attach(ComponentHost host) {
        this.host = host;
        attached = true;
    }

    public void detach() {
        host = null;
        attached = false;
    }

    @Override
    public Object getService(Class type) {
        Object service = services.get(type);
        return service == null && host != null ? host.getService(type) : service;
    }
}
