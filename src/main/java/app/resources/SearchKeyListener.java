/*
 * Key handler for a SearchView's query field, with two paths. While the suggestion popup shows a
 * selected row, an unmodified key-down Enter, Search or Tab passes that row's position to sv.m.
 * Left and right arrows put the cursor at the start or end and reset the list selection, and other
 * keys are not consumed. Otherwise an unmodified Enter key-up on non-blank text builds an
 * ACTION_SEARCH intent with that text and starts it.
 */
package app.resources;

import android.app.SearchableInfo;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

public final class SearchKeyListener implements View.OnKeyListener {
    public final SearchView searchView;
    public SearchKeyListener(SearchView sv) {
        searchView = sv;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        SearchView sv = this.searchView;
        SearchableInfo info = sv.c0_3;
        // With no searchable info the key is never consumed.
        if (info == null) return false;
        final SearchView.SearchAutoComplete query = sv.q;
        // A selection of INVALID_POSITION means no row is chosen, so the key goes to the search
        // path instead.
        if (query.isPopupShowing() && query.getListSelection() != ListView.INVALID_POSITION) {
            boolean handled = false;
            if (sv.c0_3 != null && sv.P != null &&
                    event.getAction() == KeyEvent.ACTION_DOWN && event.hasNoModifiers()) {
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH
                        || keyCode == KeyEvent.KEYCODE_TAB) {
                    sv.m(query.getListSelection());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    query.setSelection(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? 0 : query.length());
                    query.setListSelection(0);
                    query.clearListSelection();
                    query.a();
                } else {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        query.getListSelection();
                    }
                    // Returning false lets these keys, up included, reach the default handling.
                    return false;
                }
                handled = true;
            }
            return handled;
        } else {
            // search key handling
            if (TextUtils.getTrimmedLength(query.getText()) != 0 &&
                    event.hasNoModifiers() && event.getAction() == KeyEvent.ACTION_UP &&
                    keyCode == KeyEvent.KEYCODE_ENTER) {
                v.cancelLongPress();
                // Launch as a regular search.
                Intent intent = sv.i(Intent.ACTION_SEARCH,
						null, null, query.getText().toString());
                sv.getContext().startActivity(intent);
                return true;
            } else return false;
        }
    }
}
