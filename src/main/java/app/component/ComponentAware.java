package app.component;

/** A chart part that is attached to a chart's services (as a modifier collection is); it adds no members of its own. */
public interface ComponentAware {
}
