/*
 * Handles touches for the host. On down it forwards the event to the host's header layout and
 * posts a LayoutHeightUpdate to the host's handler after 500 ms, keeping it in holdTimer. On up or
 * cancel it passes the action to the host's onTouchState.
 */
package app.nortarex;

import android.view.MotionEvent;
import android.view.View;

import app.chart3.LayoutHeightUpdate;

import com.taltelin.mobilecore.customctrl.CustLinearLayout;

public final class HoldTouchListener implements View.OnTouchListener {

	public final InfobarFragment owner;


	public HoldTouchListener(InfobarFragment infoFragment)
	{
		this.owner = infoFragment;
	}


	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		InfobarFragment self = this.owner;
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			CustLinearLayout holder = (CustLinearLayout) self.viewHolder.headerLayout;
			if (holder != null)
				holder.onTouchEvent(event);
			// start the long-press timer
			self.holdTimer = new LayoutHeightUpdate(self, 0, 2);
			self.mainHandler.postDelayed(self.holdTimer, 500L);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			self.onTouchState(action);
		}

		// Returning true for every action keeps the later events of the gesture coming to this
		// listener.
		return true;
		
	}

}
