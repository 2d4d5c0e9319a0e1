/*
 * Copies the generated layout id under its own name.
 */
package app.res;

/**
 * Layout ids (R.layout).
 */
public final class LayoutIds {
    public static final int derivatives_login_view_ctrl = R.layout.derivatives_login_view_ctrl;
}
