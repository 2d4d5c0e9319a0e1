package factory;

/**
 * Makes a new instance on every call (a range or a pooled item).
 */
public interface ListFactory {
    Object create();
}
