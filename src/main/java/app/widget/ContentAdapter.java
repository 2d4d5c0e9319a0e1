/*
 * A RecyclerView adapter over a fixed list of TextBindingLayout views. Each position is its own
 * view type, so every view gets a dedicated holder, and binding only asks that view to refresh its
 * content.
 */
package app.widget;

import android.view.View;
import android.widget.RelativeLayout;

import app.ui3.TextBindingLayout;

import java.util.ArrayList;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public final class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final ArrayList<TextBindingLayout> views = new ArrayList<>();

    @Override
    public final int getItemCount() {
        return views.size();
    }

    @Override
    public final int getItemViewType(int i) {
        // Using the position as the view type hands the index to onCreateViewHolder; for example,
        // position 3 creates a holder from views.get(3).
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder j1Var, int i) {
        ((ContentViewHolder) j1Var).content.refreshContent();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = views.get(viewType);
        // Each view is stretched to fill the parent in both directions.
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ContentViewHolder(view);
    }

    public final void addView(TextBindingLayout view) {
        synchronized (views) {
            // Views that already have a parent are skipped.
            if (view.getParent() == null) views.add(view);
        }
    }
}
