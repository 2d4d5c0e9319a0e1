/*
 * Wraps a content view for ContentAdapter and keeps it typed as TextBindingLayout, so binding can
 * call refreshContent directly.
 */
package app.widget;

import android.view.View;

import app.ui3.TextBindingLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class ContentViewHolder extends RecyclerView.ViewHolder {
    public final TextBindingLayout content;

    public ContentViewHolder(View view) {
        super(view);
        // Throws ClassCastException if the view is not a TextBindingLayout.
        content = (TextBindingLayout) view;
    }
}
