/*
 * Swaps new contents into a TransactionListAdapter: run clears and refills its transaction rows
 * from entries and its holding rows from holdings, and a null or empty list leaves the matching
 * rows empty.
 */
package app.transactions;

import java.util.ArrayList;

public final class ListRefresher implements Runnable
{
	public final TransactionListAdapter adapter;
	public final ArrayList entries;
	public final ArrayList holdings;
	
	public ListRefresher(TransactionListAdapter adapter, ArrayList entries, ArrayList holdings)
	{
		this.adapter = adapter;
		this.entries = entries;
		this.holdings = holdings;
	}
	
	public void run()
	{
		TransactionListAdapter adapter = this.adapter;
		ArrayList rows = adapter.rows;
		
		rows.clear();
		final ArrayList entries = this.entries;
		if (entries != null && entries.size() > 0) rows.addAll(entries);
		
		rows = adapter.holdingRows;
		rows.clear();
		final ArrayList holdings = this.holdings;
		if (holdings != null && holdings.size() > 0) rows.addAll(holdings);
		
		// Notifying only after both lists are refilled means the redraw sees new rows together
		// with new holdings.
		adapter.notifyDataSetChanged();
	}
}
