package app.services;

import app.visuals.ContextHolder;
import component.ComponentHost;

/** A chart part that hands out the services it is attached to and its view's Context. */
public interface ComponentVisitor extends ContextHolder {
    ComponentHost getServices();
}
