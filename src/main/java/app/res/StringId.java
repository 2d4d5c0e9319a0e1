/*
 * Copies two generated string ids under their own names for callers.
 */
package app.res;

/**
 * String ids (R.string).
 */
public final class StringId {
    public static final int LBL_BROKER_LIST = R.string.LBL_BROKER_LIST;
    public static final int LBL_CLEAR_CACHE = R.string.LBL_CLEAR_CACHE;
}
