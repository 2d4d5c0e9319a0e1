/*
 * Gesture modifier that lets a touch drag scale or pan an axis. onDown finds which axis of the
 * series list the touch landed on. It searches this instance while the touch state is active, or
 * otherwise the same-class, same-id member of the owning ModifierGroup. It then records that axis
 * and which half was hit. onScroll applies zoomSeries or the subclass's applyPan to the selected
 * axis inside a RenderSession. Gesture end or cancel clears the selection.
 */
package app.chart.modifiers;

import android.graphics.RectF;
import android.view.MotionEvent;

import app.chart.data.Range;
import app.chart.data.RangeFactory;
import app.util.DemoModeContent;
import core.RenderSession;
import chart.axis.AxisContext;
import chart.axis.LabelVisibility;

import java.util.Iterator;
import java.util.List;

public abstract class DragModifierBase extends GestureModifierBase {

    /**
     * Reused for every candidate axis, so after onDown it holds the bounds of the last axis
     * tested.
     */
    public final RectF hitRect = new RectF();

    public AxisContext selectedSeries;

    /**
     * Negation of DemoModeContent.isPointInRect over the first half of the hit rectangle: the left
     * half for tick-visible axes, the top half otherwise.
     */
    public boolean isLowerHalfHit;

    /**
     * Scale routes scrolls to zoomSeries; any other mode routes them to applyPan.
     */
    public InteractionMode dragMode = InteractionMode.Scale;

    @Override
    public final boolean onDown(MotionEvent e) {
        // isActive decides where the hit test runs: on this instance when set, otherwise on the
        // matching group member.
        boolean isCompleted = currentEvent.isActive;
        final float touchX = e.getX();
        final float touchY = e.getY();

        DragModifierBase modifier;
        if (isCompleted) {
            modifier = this;
        } else {
            // look up the modifier of the same class and id in the owning group
            ModifierGroup group = (ModifierGroup) DemoModeContent.castOrNull(ModifierGroup.class, currentEvent.modifier);
            // The first child whose id compares equal is taken, and kept only if its runtime class
            // is exactly this class. When no group results from the cast or nothing matches, no
            // modifier is chosen and onDown reports no hit.
            AxisModifier sameModifier = null;
            if (group != null) {
                AxisModifier match = null;
                Iterator iterator = group.modifiers.iterator();
                while (iterator.hasNext()) {
                    AxisModifier candidate = (AxisModifier) iterator.next();
                    if (candidate.getModifierId().compareTo(modifierId) == 0) {
                        match = candidate;
                        break;
                    }
                }
                if (match != null && match.getClass() == getClass()) {
                    sameModifier = match;
                }
            }
            modifier = (DragModifierBase) sameModifier;
        }

        boolean hitFound = false;

        if (modifier != null) {
            for (Object item : modifier.getSeriesList()) {
                AxisContext series = (AxisContext) item;
                RectF rect = modifier.hitRect;
                series.computeBounds(rect, modifier.surface);

                boolean horizontal = series.isTickVisible();

                float height = rect.height();
                // An inverted side is collapsed to its midpoint: with top 100 and bottom 80, add
                // is 10 and both edges become 90.
                if (horizontal && height < 0) {
                    float add = (0 - height) / 2;
                    rect.top -= add;
                    rect.bottom += add;
                }

                float width = rect.width();
                if (!horizontal && width < 0) {
                    float add = (0 - width) / 2;
                    rect.left -= add;
                    rect.right += add;
                }

                hitFound = rect.contains(touchX, touchY);
                if (hitFound) {
                    modifier.selectedSeries = series;

                    // For a tick-visible axis from left 0 to right 200, the half tested runs from
                    // x 0 to x 100, and lowerHalf is the negation of that test.
                    boolean lowerHalf = !DemoModeContent.isPointInRect(
                            touchX, touchY,
                            rect.left,
                            rect.top,
                            horizontal ? (rect.right - rect.left) / 2f + rect.left : rect.right,
                            horizontal ? rect.bottom : (rect.bottom - rect.top) / 2f + rect.top
                    );

                    modifier.isLowerHalfHit = lowerHalf;
                    break;
                }
            }
        }

        // Only a hit found through the group copies state here; next() throws
        // NoSuchElementException if this instance's series list is empty.
        if (!isCompleted && hitFound) {
            //copy the last touched state
            isLowerHalfHit = modifier.isLowerHalfHit;
            //select and reuse a first axis
            selectedSeries = (AxisContext) getSeriesList().iterator().next();
        }

        return hitFound;
    }

    @Override
    public final void onGestureCancel() {
        selectedSeries = null;
    }

    @Override
    public final void onGestureEnd() {
        selectedSeries = null;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float scrollDistanceX, float scrollDistanceY) {
        AxisContext surface = selectedSeries;
        if (surface == null) return false;

        // The session is closed in finally, so an exception from scaling or panning still ends it.
        RenderSession session = new RenderSession(surface);
        try {
            if (dragMode == InteractionMode.Scale) {
                zoomSeries(scrollDistanceX, scrollDistanceY, isLowerHalfHit, selectedSeries);
            } else {
                applyPan(scrollDistanceX, scrollDistanceY, selectedSeries);
            }
        } finally {
            session.close();
        }
        return true;
    }

    /**
     * With Always labels, applyScale works on the range from RangeFactory.copy, and the data range
     * is shifted from the result. Otherwise, the range returned by getVisibleRange is passed to
     * applyScale directly.
     */
    public final void zoomSeries(float scrollDistanceX, float scrollDistanceY, boolean isLower, AxisContext series) {
        LabelVisibility label = series.getLabelVisibility();
        if (label == LabelVisibility.Always) {
            Range newViewport = RangeFactory.copy(series.getVisibleRange());
            applyScale(newViewport, scrollDistanceX, scrollDistanceY, isLower, series);

            Range shiftTarget = series.getDataRange();
            double oriMin = newViewport.getMinDouble();
            double oriMax = newViewport.getMaxDouble();
            Range visibleRange = series.getVisibleRange();
            double vpMin = visibleRange.getMinDouble();
            double vpMax = visibleRange.getMaxDouble();
            double dataMin = 0, dataMax = 0;
            Range dataRange = series.getDataRange();
            if (dataRange != null) {
                // A non-null data range must hold Double bounds for these casts to succeed.
                dataMin = (Double) dataRange.getMin();
                dataMax = (Double) dataRange.getMax();
            }

            // Example: visible 0..10 and data 0..1 give newMin 5 and newMax 10. A scaled copy
            // ending at 1..9 then yields shifts 0.8 and -0.2. Equal newMin and newMax make both
            // divisors zero.
            double scaledMin = vpMin * dataMin;
            double newMin = (vpMax * dataMax + (vpMin + scaledMin)) / (dataMax + 1.0 + dataMin);
            double newMax = (vpMax + scaledMin) / (dataMin + 1.0);

            double shiftMin = (oriMin - newMin) / (newMin - newMax);
            double shiftMax = (oriMax - newMax) / (newMax - newMin);

            if (shiftTarget != null) {
                shiftTarget.shift(shiftMin, shiftMax);
            }

        } else {
            applyScale(series.getVisibleRange(), scrollDistanceX, scrollDistanceY, isLower, series);
        }
    }

    /**
     * Items are cast to AxisContext; onDown needs the list to be non-empty when it copies a hit
     * found through the group.
     */
    public abstract List getSeriesList();

    public abstract void applyScale(Range viewport, float scrollDistanceX, float scrollDistanceY, boolean isLower, AxisContext axis);

    public abstract void applyPan(float scrollDistanceX, float scrollDistanceY, AxisContext axis);
}
