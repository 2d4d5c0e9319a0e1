package app.browser;

/**
 * Holds only the BrowserFragment it was created with.
 */
public final class HostRef {
    public final BrowserFragment fragment;

    public HostRef(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }
}
