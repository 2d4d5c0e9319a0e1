/*
 * Touch modifier that first calls the inherited handler for each press, drag and release, whether
 * inside or outside the modifier surface. It then forwards the event to a CrosshairModifier
 * helper. Outside events are first shifted down by the modifier surface height. The helper is
 * attached after this modifier and detached before it. The cursor point is either the midpoint of
 * two pointers or the single pointer moved by a density-scaled offset.
 */
package app.chart.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;

import app.chart.cursor.ColumnTooltipModifier;
import app.chart.cursor.CrosshairModifier;
import app.chart.cursor.CursorModifierGroup;
import app.display.DensityUnits;
import chart.common.ResourceIds;
import component.ComponentHost;
import app.touch.modifier.TouchState;
import theme.Theme;

public final class CursorTooltipModifier extends AxisModifierBase {
	public final float cursorOffsetY;
	public final int maxLines;
	public final Paint tooltipPaint;
	public final CrosshairModifier tooltipHelper;

	public CursorTooltipModifier() {
		super(new ColumnTooltipModifier(ResourceIds.scichart_default_cursor_modifier_tooltip_container), new CursorModifierGroup(CursorTooltipModifier.class));

		// Both constants feed only the offset applied in updateTouchPoint; tooltipPaint receives
		// its stroke in onThemeReady.
		this.cursorOffsetY = 50;
		this.maxLines = 2;
		this.tooltipPaint = new Paint();
		this.tooltipHelper = new CrosshairModifier();
	}

	@Override
	public final void onCancelled() {
		super.onCancelled();
		this.tooltipHelper.stop();
	}

	@Override
	public final void onPressed(PointF pt) {
		super.onPressed(pt);
		this.tooltipHelper.onStart(pt, true);
	}

	@Override
	public final void onPressedOutside(PointF pt) {
		super.onPressedOutside(pt);
		// pt is moved in place, so the caller's point also carries the shift by the layout height.
		pt.offset(0, getModifierSurface().getLayoutHeight());
		this.tooltipHelper.onStart(pt, false);
	}

	@Override
	public final void onDragged(PointF pt) {
		super.onDragged(pt);
		this.tooltipHelper.onUpdate(pt, true);
	}

	@Override
	public final void onDraggedOutside(PointF pt) {
		super.onDraggedOutside(pt);
		pt.offset(0, getModifierSurface().getLayoutHeight());
		this.tooltipHelper.onUpdate(pt, false);
	}

	@Override
	public final void onReleased(PointF pt) {
		super.onReleased(pt);
		this.tooltipHelper.onEnd(pt, true);
	}

	@Override
	public final void onReleasedOutside(PointF pt) {
		super.onReleasedOutside(pt);
		pt.offset(0, getModifierSurface().getLayoutHeight());
		this.tooltipHelper.onEnd(pt, false);
	}

	@Override
	public final void attach(ComponentHost serviceHost) {
		super.attach(serviceHost);
		// Runs after super.attach so the surface and services already exist.
		app.chart.cursor.BaseModifier.attachModifier(this.tooltipHelper, this, true);
	}

	@Override
	public final void detach() {
		// The helper is detached first, the reverse of the order used in attach.
		this.tooltipHelper.detach();
		super.detach();
	}

	@Override
	public final void onThemeReady(Theme theme) {
		super.onThemeReady(theme);
		// Only the secondary cursor line style is applied, to tooltipPaint.
		var style = theme.getCursorLineSecondaryStyle();
		style.applyStroke(this.tooltipPaint);
		this.tooltipHelper.getClass();

	}

	@Override
	public final void updateTouchPoint(PointF pt, TouchState touchState) {
		PointF point;
		// With pointers at (100, 200) and (300, 400), the point is (200, 300); the two-pointer
		// path skips the density offset.
		if (touchState.event.getPointerCount() == 2) {
			// use the middle between both pointers
			point = new PointF((touchState.event.getX(0) + touchState.event.getX(1)) / 2.0F, (touchState.event.getY(0) + touchState.event.getY(1)) / 2.0F);
		} else {
			point = new PointF(touchState.event.getX(), touchState.event.getY());
			DensityUnits units = (DensityUnits) getServices().getService(DensityUnits.class);
			// The point as left after the CompatUtils.applyOffset call, with maxLines 2 and offset 50, is what pt
			// receives.
			android.support.v4.media.CompatUtils.applyOffset(point, units, this.maxLines, this.cursorOffsetY);
		}

		// The result is copied into the caller's point before hit-testing against the modifier
		// surface.
		pt.set(point.x, point.y);
		this.hitTest(pt, this.getModifierSurface());
	}
}
