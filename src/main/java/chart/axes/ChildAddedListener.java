/*
 * Forwards each result, cast to RenderHolder, to owner.onRenderHolder; owner must be set before
 * any call.
 */
package chart.axes;

import app.debug.RenderHolder;
import app.util3.ResultCallback;

public final class ChildAddedListener implements ResultCallback {
    public ModifierGroup owner;

    @Override
    public final void onResult(Object value) {
        this.owner.onRenderHolder((RenderHolder)value);
    }
}
