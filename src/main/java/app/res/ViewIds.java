package app.res;

/**
 * View ids (R.id).
 */
public final class ViewIds {
    public static final int frame_container = R.id.frame_container;
}
