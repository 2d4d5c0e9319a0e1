package app.cache;

/**
 * Holder whose kind picks its role. Kind 12 is the view pool BaseThemedFragment keeps; the other
 * roles (view holders, the web asset loader target, chart property holders) are written with the
 * callers that use them.
 */
public final class ProxyTarget {
    public final int kind;
    /** View-holder role (kind 0): the one view a page keeps (entitlement data view, refresh button, positions table). */
    public Object target;

    public ProxyTarget(int kind) {
        this.kind = kind;
    }
}
