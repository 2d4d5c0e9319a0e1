package app.res;

/**
 * Theme attribute ids (R.attr).
 */
public final class ColorIds {
    public static final int FGCOLOR_TEXT_CAP = R.attr.FGCOLOR_TEXT_CAP;
}
