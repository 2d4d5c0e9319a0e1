/*
 * Touch modifier that, on each touch down, clears the selection of every annotation on its surface
 * and ignores moves; it is always enabled and always receives touches.
 */
package app.chart2;

import annotations.ColorKeys;

import app.touch.modifier.AbstractNamedTouchModifier;
import app.touch.modifier.TouchState;

import chart.axes.AnnotationCollection;

public final class DeselectAnnotationsGesture extends AbstractNamedTouchModifier {
    public final ChartSurface surface;

    @Override
    public final void onTouchDown(TouchState startTouch) {
        AnnotationCollection annotations = surface.getAnnotations();
        // A surface with no annotation collection is skipped.
        if (annotations != null) {
            // Each annotation must be a ColorKeys, or the cast throws.
            for (int i = 0; i < annotations.size(); i++) {
                ((ColorKeys) annotations.get(i)).setSelected(false);
            }
        }
    }

    public DeselectAnnotationsGesture(ChartSurface surface) {
        this.surface = surface;
    }

    @Override
    public final boolean isAlwaysReceive() {
        return true;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final void onTouchMove(TouchState touches) {
    }
}
