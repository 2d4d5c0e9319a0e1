package app.service;

import java.util.ArrayList;

import app.util3.ResultCallback;

/**
 * A chart's message service: listeners register for a message class and are told of each message
 * of that class that is published, until their handle is unregistered.
 */
public final class ServiceRegistry {
    private final ArrayList handles = new ArrayList();

    public synchronized ServiceHandle register(Class type, ResultCallback listener) {
        ServiceHandle handle = new ServiceHandle(type, listener);
        handles.add(handle);
        return handle;
    }

    public synchronized void unregister(ServiceHandle handle) {
        handles.remove(handle);
    }

    public void publish(Object message) {
        Object[] current;
        synchronized (this) {
            current = handles.toArray();
        }
        for (Object o : current) {
            ServiceHandle handle = (ServiceHandle) o;
            if (handle.type.isInstance(message)) {
                handle.listener.onResult(message);
            }
        }
    }
}
