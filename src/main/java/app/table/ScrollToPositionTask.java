/*
 * Runnable that scrolls a table's list to a position, either animated or by jumping with
 * setSelection. It does nothing when the list is empty or the position is past the last item.
 */
package app.table;

import com.taltelin.mobilecore.tccustomctrl.TCCustListView;
import com.taltelin.mobilecore.tcworkspace.base.TCTableBaseView;

public final class ScrollToPositionTask implements Runnable {
	public final TCTableBaseView tableView;
	public final int position;
	public final boolean smoothScroll;
	
	public ScrollToPositionTask(TCTableBaseView view, int position, boolean smoothScroll) {
		this.tableView = view;
		this.position = position;
		this.smoothScroll = smoothScroll;
	}

	@Override
	public final void run() {
		TCTableBaseView tableView = this.tableView;
		int count = ((TCCustListView) tableView.viewHolder.listView).getCount();
		if (count > 0) {
			int position = this.position;
	        // The count is checked when the task runs, not when it is built, so rows removed in
	        // between cannot send it past the end. A negative position is not filtered out.
	        if (position < count) {
	            boolean smooth = this.smoothScroll;
	            TCCustListView listView = (TCCustListView) tableView.viewHolder.listView;
	            if (smooth) {
	                listView.smoothScrollToPosition(position);
	            } else {
	                listView.setSelection(position);
	            }
	        }
		}
	}
}
