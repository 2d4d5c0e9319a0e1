package app.resources4;

/**
 * Holds integer attribute identifiers as compile-time constants, so they can be used in switch
 * labels and annotations. The values are kept in the same ascending order as the names.
 */
public final class Attr {
    /**
     * The font* entries from 2130969214 to 2130969220 run without gaps, one per name in
     * alphabetical order.
     */
    public static final int alpha = 2130969069;

    public static final int lStar = 2130969254;

    public static final int nestedScrollViewStyle = 2130969304;

    public static final int font = 2130969211;

    public static final int fontProviderAuthority = 2130969214;

    public static final int fontProviderCerts = 2130969215;

    public static final int fontProviderFetchStrategy = 2130969216;

    public static final int fontProviderFetchTimeout = 2130969217;

    public static final int fontProviderPackage = 2130969218;

    public static final int fontProviderQuery = 2130969219;

    public static final int fontProviderSystemFontFamily = 2130969220;

    public static final int fontStyle = 2130969222;

    public static final int fontVariationSettings = 2130969223;

    public static final int fontWeight = 2130969224;

    public static final int ttcIndex = 2130969432;

    public static final int queryPatterns = 2130969334;

    public static final int shortcutMatchRequired = 2130969356;

}
