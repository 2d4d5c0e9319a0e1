/*
 * Forwards each item selection from an AdapterView to the held SearchView by passing the selected
 * position to its n method.
 */
package app.resources;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class SearchItemSelectListener implements AdapterView.OnItemSelectedListener {
    public final SearchView searchView;

    public SearchItemSelectListener(SearchView searchView2) {
        this.searchView = searchView2;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        this.searchView.n(i);
    }

    /**
     * When the selection is cleared, the search view is left unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
