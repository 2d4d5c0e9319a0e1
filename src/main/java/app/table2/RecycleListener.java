/*
 * Receives list views moved to the scrap heap and does nothing with them.
 */
package app.table2;

import android.view.View;
import android.widget.AbsListView;

public final class RecycleListener implements AbsListView.RecyclerListener {
    
    @Override
    public final void onMovedToScrapHeap(View view) {
    }
}
