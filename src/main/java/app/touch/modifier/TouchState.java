/*
 * Mutable per-dispatch record shared with modifiers. It holds the bound modifier, the event, the
 * hit and active flags, and isHandled, which a modifier sets to hold back later ones.
 */
package app.touch.modifier;

import android.view.MotionEvent;
import component.Clearable;

public final class TouchState implements Clearable {
    public TouchModifier modifier;
    public MotionEvent event;
    public boolean isActive;
    public boolean isHit;
    public boolean isHandled;

    @Override
    public final void clear() {
        modifier = null;
        event = null;

        isHandled = false;
        isActive = false;
    }
}
