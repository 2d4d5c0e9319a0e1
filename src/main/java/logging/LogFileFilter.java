/*
 * Accepts a file name only when the whole name matches the given regular expression; the directory
 * is ignored.
 */
package logging;

import java.io.File;
import java.io.FilenameFilter;

public final class LogFileFilter
        implements FilenameFilter {

    public final String pattern;

    public LogFileFilter(String pattern) {
        super();
        this.pattern = pattern;
    }

    @Override
    public final boolean accept(File dir, String name) {
        return name.matches(this.pattern);
    }
}
