/*
 * Exposes attribute ids under the same names as fields of app.res.R.attr, each field taking its
 * value from its namesake there, so both names always read the same value.
 */
package app.resources4;

public final class Attr {
    public static final int alpha = app.res.R.attr.alpha;

    public static final int lStar = app.res.R.attr.lStar;

    public static final int nestedScrollViewStyle = app.res.R.attr.nestedScrollViewStyle;

    public static final int font = app.res.R.attr.font;

    /**
     * Seven consecutive fields share the fontProvider prefix; an id is changed in app.res.R.attr,
     * since no field here sets a value of its own.
     */
    public static final int fontProviderAuthority = app.res.R.attr.fontProviderAuthority;

    public static final int fontProviderCerts = app.res.R.attr.fontProviderCerts;

    public static final int fontProviderFetchStrategy = app.res.R.attr.fontProviderFetchStrategy;

    public static final int fontProviderFetchTimeout = app.res.R.attr.fontProviderFetchTimeout;

    public static final int fontProviderPackage = app.res.R.attr.fontProviderPackage;

    public static final int fontProviderQuery = app.res.R.attr.fontProviderQuery;

    public static final int fontProviderSystemFontFamily = app.res.R.attr.fontProviderSystemFontFamily;

    public static final int fontStyle = app.res.R.attr.fontStyle;

    public static final int fontVariationSettings = app.res.R.attr.fontVariationSettings;

    public static final int fontWeight = app.res.R.attr.fontWeight;

    public static final int ttcIndex = app.res.R.attr.ttcIndex;

    public static final int queryPatterns = app.res.R.attr.queryPatterns;

    public static final int shortcutMatchRequired = app.res.R.attr.shortcutMatchRequired;

}
