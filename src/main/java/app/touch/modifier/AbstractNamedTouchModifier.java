/*
 * Base touch modifier whose name is the runtime class's simple name, computed once when it is
 * constructed.
 */
package app.touch.modifier;

public abstract class AbstractNamedTouchModifier implements TouchModifier {
    public final String name;

    public AbstractNamedTouchModifier() {
        name = getClass().getSimpleName();
    }

    @Override
    public final String getName() {
        return name;
    }
}
