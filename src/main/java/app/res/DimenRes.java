/*
 * Each constant is a resource id, not a size. The value comes from Resources, for example
 * getDimension or getDimensionPixelSize, so the resulting number depends on the device's density
 * and configuration.
 */
package app.res;

/**
 * Dimension ids (R.dimen).
 */
public final class DimenRes {
    public static final int fontholder_medium = R.dimen.fontholder_medium;
    public static final int fontsize_medium = R.dimen.fontsize_medium;
    public static final int fontsize_small = R.dimen.fontsize_small;
    public static final int fontsize_x_large = R.dimen.fontsize_x_large;
    public static final int fontsize_xxx_large = R.dimen.fontsize_xxx_large;
    public static final int fontsize_xxxx_large = R.dimen.fontsize_xxxx_large;
    public static final int setting_content_list_fontsize = R.dimen.setting_content_list_fontsize;
    public static final int tablefooter_height = R.dimen.tablefooter_height;
}
