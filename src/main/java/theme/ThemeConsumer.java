/*
 * Callback for a resolved theme, which ThemeManager.applyTheme invokes synchronously before it
 * returns.
 */
package theme;

public interface ThemeConsumer {
    void onThemeReady(Theme theme);
}
