package component;

/**
 * Gives the parts attached to a chart the services it holds, by type.
 */
public interface ComponentHost {
    Object getService(Class type);
}
