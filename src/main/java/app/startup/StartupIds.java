package app.startup;

// Resource id of androidx_startup.
public final class StartupIds {
    /**
     * Must equal the id the resource table assigns, or lookups by it fail.
     */
    public static final int androidx_startup = 2131690565;
}
