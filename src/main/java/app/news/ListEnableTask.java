/*
 * Runnable with two actions on a NewsFragment. Action 0 enables each tab whose Watchlist tag names
 * a market different from the current category, and disables the current tab and any untagged tab.
 * Any other action posts OwnerActionTask code 2 to the table view's activity when the table
 * exists.
 */
package app.news;

import android.widget.TextView;

import androidx.emoji2.text.OwnerActionTask;

import app.model2.NewsSource;
import app.quote3.Watchlist;

import java.util.Iterator;

public final class ListEnableTask implements Runnable {
	
	public final int action;
	public final NewsFragment owner;
	
	@Override
	public final void run() {
		switch (action) {
		case 0:
			 NewsFragment newsfragment = owner;
			 Iterator iterator = newsfragment.tabButtons.iterator();
			 boolean flag;
			 do
			 {
			     if (!iterator.hasNext())
			     {
			         break;
			     }
			     TextView tab = (TextView)iterator.next();
			     Watchlist row = (Watchlist)tab.getTag();
			     flag = false;
			     if (row != null)
			     {
			         NewsSource newscategory = newsfragment.currentCategory;
			         // Example: with currentCategory X, the X tab is disabled while tabs for other
			         // markets stay enabled.
			         if (row.market != newscategory)
			         {
			             flag = true;
			         }
			     }
			     tab.setEnabled(flag);
			 } while(true);
			 break;
		default:
			if (owner.tableView != null)
		    {
				owner.tableView.activity.runOnUiThread(new OwnerActionTask(2, owner.tableView));
		    }
		    
		    return;
		}
	}
	public ListEnableTask(NewsFragment newsfragment, int i) {
		action = i;
		owner = newsfragment;
	}
	
}
