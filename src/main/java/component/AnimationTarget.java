package component;

/**
 * A part that is attached to a ComponentHost and detached from it again.
 */
public interface AnimationTarget {
    void attach(ComponentHost host);

    void detach();

    boolean isAttached();
}
