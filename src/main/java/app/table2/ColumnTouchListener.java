/*
 * Per-cell touch handler that turns touch events into delayed press and release callbacks on the
 * owning row layout, using the row's handler, pending press task and last down x.
 */
package app.table2;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;

import app.res.BaseApplication;

public final class ColumnTouchListener implements View.OnTouchListener {

	public final AbstractTableLayout rowItem;
	public final CellInfo column;
	public final int position;

	public ColumnTouchListener(
			AbstractTableLayout rowItem,
			CellInfo column,
			int position) {
		this.rowItem = rowItem;
		this.column = column;
		this.position = position;
	}

	@Override
	public final boolean onTouch(View clickedView, MotionEvent event) {
		boolean didConsume = false;
		// Touches go unconsumed while BaseApplication.pendingCount or the list's scroll state is 2
		// or more.
		if (BaseApplication.pendingCount >= 2 || CustListView.scrollState >= 2){
			return didConsume;
		}		

		didConsume = true;
		int action = event.getAction();
		final Handler handler = rowItem.handler;

		switch (action) {
		// ACTION_DOWN schedules the press task 60 ms ahead and records the down x.
		case 0:
			rowItem.pressTask = new RowPressTask(position, clickedView, rowItem,
					column);
			handler.postDelayed(rowItem.pressTask, 60);
			rowItem.touchX = event.getX();
			break;
		case 1:
		case 3:
			RowPressTask task = rowItem.pressTask;
			// An up after the task has set posted to 1 reports a press (1); a cancel, or an up
			// before that, removes the pending task and reports 3.
			if ((task != null) && (task.posted == 1) && (action == 1)) {
				rowItem.handleRowPress(clickedView, 1, column, position);
			} else {
				if (task != null) {
					task.posted = -1;
					handler.removeCallbacks(task);
				}
				rowItem.handleRowPress(clickedView, 3, column, position);
			}
			// Sentinel meaning no press in progress, which ACTION_MOVE checks.
			rowItem.touchX = -2.14748365E9F;
			break;
		case 2:
			if (rowItem.touchX == -2.14748365E9F) {
				return didConsume;
			}
			// A move wider than the row's gap hands the touched view to the row's scroll view.
			boolean moved = Math.abs(event.getX() - rowItem.touchX) > rowItem.gap;
			if (!(rowItem.viewHolder == null || ((CustHorizontalScrollView) rowItem.viewHolder.scrollView) == null || !moved)) {
				((CustHorizontalScrollView) rowItem.viewHolder.scrollView).touchedView = clickedView;
			}
		}
		return didConsume;
	}
}
