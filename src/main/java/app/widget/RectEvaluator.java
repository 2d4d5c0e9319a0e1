/*
 * Interpolates between two Rects for property animators, moving each edge linearly with the
 * fraction and returning a new Rect each call.
 */
package app.widget;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

public final class RectEvaluator implements TypeEvaluator {
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        Rect start = (Rect) startValue, end = (Rect) endValue;
        // For example, left going from 0 to 100 at fraction 0.25 gives 25; the cast truncates
        // toward zero.
        int newLeft = (int) (start.left + (fraction * (end.left - start.left)));
        int newTop = (int) (start.top + (fraction * (end.top - start.top)));
        int newRight = (int) (start.right + (fraction * (end.right - start.right)));
        int newBottom = (int) (start.bottom + (fraction * (end.bottom - start.bottom)));
        return new Rect(newLeft, newTop, newRight, newBottom);
    }
}
