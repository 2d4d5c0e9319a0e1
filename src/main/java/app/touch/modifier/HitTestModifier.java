/*
 * Touch modifier that hit-tests a point against a target; other modifiers sharing its non-empty
 * group key also get its events.
 */
package app.touch.modifier;

import android.graphics.PointF;
import app.chart2.ModifierSurface;
import chart.core.HitTarget;

public interface HitTestModifier extends TouchModifier {

    ModifierSurface getTransformContext();

    String getGroupKey();

    boolean hitTest(PointF point, HitTarget target);

}
