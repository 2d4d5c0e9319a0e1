package app.util;

/**
 * App-wide support settings: the address the profile page's "send log" mail goes to (none set
 * leaves the recipient blank for the user to fill in).
 */
public final class AppConfig {
    public static final AppConfig instance = new AppConfig();
    public String supportEmail = null;
}
