/*
 * Resolves a theme id to a Theme by building a StyledTheme on the first request, caching it in a
 * static map keyed by the boxed id, and passing the result straight to the consumer.
 */
package theme;

import android.content.Context;

import java.util.HashMap;

import res.StyleResources;

public final class ThemeManager {
    public static final int DEFAULT_STYLE_ID = StyleResources.SciChart_SciChartv4DarkStyle;
    public static final HashMap THEME_CACHE = new HashMap();

    public static void applyTheme(ThemeConsumer consumer, int themeId, Context context) {
        Theme theme;

        if (THEME_CACHE.containsKey(themeId)) {
            theme = getCachedTheme(themeId);
        } else {
            // The context is used only for this first build; later requests for the same id reuse
            // the cached theme, whatever context they pass.
            StyledTheme styledTheme = new StyledTheme(context, themeId);
            THEME_CACHE.put(themeId, styledTheme);
            theme = styledTheme;
        }

        consumer.onThemeReady(theme);
    }

    public static Theme getCachedTheme(int themeId) {
        // Returns null for an id that applyTheme has not built yet.
        return (Theme) THEME_CACHE.get(themeId);
    }
}
