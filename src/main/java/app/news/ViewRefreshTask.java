/*
 * Runnable with two refresh actions on a NewsFragment's table. Action 0 posts OwnerActionTask and
 * ActionTask, both code 2, when the table exists, then always clears showOnResume. Any other
 * action marks the table refresh as pending and posts a ViewStateRunnable to its list view.
 */
package app.news;

import android.view.View;

import androidx.emoji2.text.OwnerActionTask;

import app.base.ViewStateRunnable;
import app.resources.ActionTask;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

public final class ViewRefreshTask implements Runnable {
	
	public final int action;
	public final NewsFragment owner;
	
	@Override
	public final void run() {
		switch (action) {
		case 0:
			if (owner.tableView != null)
		    {
				owner.tableView.activity.runOnUiThread(new OwnerActionTask(2, owner.tableView));
				View tableView = owner.tableView;
		        // A zero delay still queues the task on the view's handler, so it runs after the
		        // current message finishes.
		        tableView.postDelayed(new ActionTask(2, tableView), 0L);
		    }
		    owner.showOnResume = false;
		    return;
		 default:
			 if (owner.tableView != null)
			 {
			     CustTableBaseView table = owner.tableView;
			     table.refreshPending = true;
			     ((CustListView)table.viewState.listView).post(new ViewStateRunnable(table, false, 0));
			 }
			 return;
		}
	}
	
	public ViewRefreshTask(NewsFragment newsfragment, int i) {
		action = i;
		owner = newsfragment;
	}
}
