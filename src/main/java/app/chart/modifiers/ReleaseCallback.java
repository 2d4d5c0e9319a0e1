/*
 * Routes a release point to the owner's onReleased when the Boolean flag is true, and to
 * onReleasedOutside otherwise. TouchModifierBase uses it for both up and cancel.
 */
package app.chart.modifiers;

import android.graphics.PointF;

import app.util3.PairCallback;

public final class ReleaseCallback implements PairCallback {

	@Override
	public void onPair(Object x, Object y) {
		PointF point = (PointF) x;
		boolean inside = (Boolean) y;
		if (inside) {
			owner.onReleased(point);
		} else {
			owner.onReleasedOutside(point);
		}
	}

	public final TouchModifierBase owner;

	public ReleaseCallback(TouchModifierBase obj) {
		this.owner = obj;
	}
}
