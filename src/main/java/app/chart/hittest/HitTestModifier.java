/*
 * Contract for attachable modifiers that test a touch by visible range or by exact point.
 */
package app.chart.hittest;

import component.AnimationTarget;

public interface HitTestModifier extends AnimationTarget {

    void hitTestRange(HitTestInfo hitTestInfo);

    void hitTest(HitTestInfo hitTestInfo);
}
