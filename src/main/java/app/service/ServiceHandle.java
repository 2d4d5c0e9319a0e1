package app.service;

import app.util3.ResultCallback;

/** One registration in a ServiceRegistry: the message class and the listener told of its messages. */
public final class ServiceHandle {
    public final Class type;
    public final ResultCallback listener;

    public ServiceHandle(Class type, ResultCallback listener) {
        this.type = type;
        this.listener = listener;
    }
}
