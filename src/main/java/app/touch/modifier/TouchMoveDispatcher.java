/*
 * Delivers a touch-move the same way as the down dispatcher: first the bound modifier, then each
 * group link, sharing one TouchState.
 */
package app.touch.modifier;

import app.util3.PairCallback;

import java.util.List;

public final class TouchMoveDispatcher implements PairCallback {

    public final TouchBinding binding;

    public TouchMoveDispatcher(TouchBinding binding) {
        this.binding = binding;
    }

    @Override
    public final void onPair(Object modifier, Object linked) {
        TouchBinding binding = this.binding;
        TouchState state = binding.state;

        List<TouchModifier> links = (List<TouchModifier>) linked;

        TouchModifier head = (TouchModifier) modifier;

        // the bound modifier first, then the modifiers of its group
        if (head.isEnabled()) {
            // Example: if the head sets isHandled, a link whose isAlwaysReceive is false is
            // skipped, while one returning true still gets onTouchMove.
            if (head.isAlwaysReceive() || !state.isHandled) {
                head.getName();
                state.isActive = true;
                head.onTouchMove(state);
            }
        }

        for (int i = 0, n = links.size(); i < n; i++) {
            TouchModifier link = links.get(i);

            if (link.isEnabled()) {
                if (link.isAlwaysReceive() || !state.isHandled) {
                    link.getName();
                    // Linked modifiers see isActive false; the head saw it true.
                    state.isActive = false;
                    link.onTouchMove(state);
                }
            }
        }
    }
}
