/*
 * Delivers a touch-down to the bound modifier and then to each group link, in list order, through
 * one shared TouchState.
 */
package app.touch.modifier;

import app.util3.PairCallback;

import java.util.List;

public final class TouchDownDispatcher implements PairCallback {

    public final TouchBinding binding;

    public TouchDownDispatcher(TouchBinding binding) {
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
            // A modifier runs only if it is enabled and either always receives or no earlier
            // modifier in this dispatch set isHandled. Once one handles the event, later modifiers
            // are skipped unless they opt in.
            if (head.isAlwaysReceive() || !state.isHandled) {
                head.getName();
                state.isActive = true;
                head.onTouchDown(state);
            }
        }

        for (int i = 0, n = links.size(); i < n; i++) {
            TouchModifier modifier1 = links.get(i);

            if (modifier1.isEnabled()) {
                if (modifier1.isAlwaysReceive() || !state.isHandled) {
                    modifier1.getName();
                    // isActive is true while the bound modifier runs and false while a linked one
                    // runs.
                    state.isActive = false;
                    modifier1.onTouchDown(state);
                }
            }
        }
    }
}
