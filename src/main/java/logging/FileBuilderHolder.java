/*
 * Gives each thread its own reusable StringBuilder, created on first get.
 */
package logging;

public final class FileBuilderHolder
        extends ThreadLocal {

    @Override
    public final Object initialValue() {
        return new StringBuilder();
    }

}
