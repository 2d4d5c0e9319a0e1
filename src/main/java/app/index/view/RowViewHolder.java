package app.index.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A row's or a page header's views, kept as plain views; each user casts them to the types its
 * layout holds (the search-result row: code, English and local names, market; the news page's
 * symbol controls). Every field stays null until the user assigns it.
 */
public final class RowViewHolder {
    public ViewGroup group;
    public View rootView, separatorView, tableView;
    public View leftButton, middleButton, rightButton, keyCallback;
    public TextView nameView;

    public RowViewHolder(Object owner) {
    }
}
