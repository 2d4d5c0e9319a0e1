/*
 * Copies five generated theme attribute ids; each is resolved through the active theme to give a
 * colour or an image.
 */
package app.res;

/**
 * Theme attribute ids (R.attr).
 */
public final class ThemeKey {
    public static final int BGCOLOR_APPLICATION = R.attr.BGCOLOR_APPLICATION;
    public static final int FGCOLOR_TEXT_TOP = R.attr.FGCOLOR_TEXT_TOP;
    public static final int IMG_BG_TITLE = R.attr.IMG_BG_TITLE;
    public static final int IMG_BG_TITLE_TOP = R.attr.IMG_BG_TITLE_TOP;
    public static final int IMG_BTN_BACK = R.attr.IMG_BTN_BACK;
}
