/*
 * Forwards each result, cast to ValueViewModel, to owner.onValueChanged; owner must be set before
 * any call.
 */
package chart.axes;

import app.display.ValueViewModel;
import app.util3.ResultCallback;

public final class ChildRemovedListener implements ResultCallback {
    public ModifierGroup owner;

    @Override
    public final void onResult(Object value) {
        this.owner.onValueChanged((ValueViewModel)value);
    }
}
