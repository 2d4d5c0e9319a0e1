/*
 * Touch listener that switches on kind: kind 0 passes the action to
 * AbstractTableLayout.dispatchTouch for the target row, and any other kind treats the target as a
 * fragment and consumes the touch only when findPair for its subtitle returns a non-repeating
 * schedule.
 */
package app.table2;

import android.view.MotionEvent;
import android.view.View;

import app.velnotor.VelnoTorFragment;
import app.model.Schedule;

public final class DispatchTouchListener implements View.OnTouchListener{

	public final Object target;
	public final int kind;

	public DispatchTouchListener(int kind, Object target) {
		this.kind = kind;
		this.target = target;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent me) {
		switch (this.kind) {
		case 0:
			return AbstractTableLayout.dispatchTouch((AbstractTableLayout) this.target, me.getAction());
		default: {
			VelnoTorFragment fragment = (VelnoTorFragment) this.target;
			Schedule schedule = fragment.findPair(fragment.subtitle, false);
			return schedule != null && !schedule.repeating;
		}
		}
	}
}
