/*
 * List recycler listener that does nothing when a row view goes to the scrap heap.
 */
package app.table;

import android.view.View;
import android.widget.AbsListView;

public final class ScrapHeapListener implements AbsListView.RecyclerListener {
	@Override
	public final void onMovedToScrapHeap(final View v) {}
}
