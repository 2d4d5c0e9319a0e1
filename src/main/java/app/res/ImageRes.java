/*
 * Theme attribute ids for a plain and a ticked square click image, resolved against the current
 * theme.
 */
package app.res;

/**
 * Theme attribute ids (R.attr).
 */
public final class ImageRes {
    public static final int IMG_BTN_CLICK_SQUARE = R.attr.IMG_BTN_CLICK_SQUARE;
    public static final int IMG_BTN_CLICK_SQUARE_TICK = R.attr.IMG_BTN_CLICK_SQUARE_TICK;
}
