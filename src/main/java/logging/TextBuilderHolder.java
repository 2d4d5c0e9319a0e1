/*
 * Gives each thread its own reusable StringBuilder for building log lines.
 */
package logging;

public final class TextBuilderHolder
        extends ThreadLocal {

    @Override
    public final Object initialValue() {
        return new StringBuilder();
    }

}
