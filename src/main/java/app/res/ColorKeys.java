/*
 * Names theme attributes rather than resources: each id is looked up in the current theme when
 * used, so the same constant can yield a different drawable or color under another theme.
 */
package app.res;

/**
 * Theme attribute ids (R.attr).
 */
public final class ColorKeys {
    public static final int BGCOLOR_APPLICATION = R.attr.BGCOLOR_APPLICATION;
    /**
     * FlagViewUpdateTask picks DRAW_BTN_CHECKED or DRAW_BTN_UNCHECKED from a row's checked flag
     * and resolves it with AppHelper.getThemeResource.
     */
    public static final int DRAW_BTN_CHECKED = R.attr.DRAW_BTN_CHECKED;
    public static final int DRAW_BTN_UNCHECKED = R.attr.DRAW_BTN_UNCHECKED;
    public static final int DRAW_INFOBAR = R.attr.DRAW_INFOBAR;
    public static final int DRAW_INFOBAR_BTN_LAYOUT = R.attr.DRAW_INFOBAR_BTN_LAYOUT;
    public static final int DRAW_INFOBAR_BTN_ORDERBOOK = R.attr.DRAW_INFOBAR_BTN_ORDERBOOK;
    public static final int DRAW_INFOBAR_BTN_SETTING = R.attr.DRAW_INFOBAR_BTN_SETTING;
    public static final int DRAW_INFOBAR_BTN_STOCKHOLD = R.attr.DRAW_INFOBAR_BTN_STOCKHOLD;
    public static final int IMG_BG_TITLE = R.attr.IMG_BG_TITLE;
    public static final int IMG_BG_TITLE_TOP = R.attr.IMG_BG_TITLE_TOP;
    public static final int IMG_BTN_BACK = R.attr.IMG_BTN_BACK;
}
