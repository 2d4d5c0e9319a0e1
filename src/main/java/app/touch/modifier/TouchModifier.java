/*
 * Contract of a touch modifier: a name, enabled and always-receive flags, and down and move
 * callbacks.
 */
package app.touch.modifier;

public interface TouchModifier {

    String getName();

    boolean isEnabled();

    boolean isAlwaysReceive();

    void onTouchDown(TouchState state);

    void onTouchMove(TouchState state);

}
