package app.table2;

import android.view.View;

import app.resources.UiTaskRunner;

/**
 * A fire-once {@link android.view.View.OnLayoutChangeListener} that
 * clears {@link AbstractTableAdapter#layoutPending} and removes itself
 * the first time the adapter's list view reports a layout change.
 */
public final class LayoutFlagResetListener implements View.OnLayoutChangeListener {

	public final UiTaskRunner holder;

	public LayoutFlagResetListener(UiTaskRunner holder) {
		this.holder = holder;
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		AbstractTableAdapter adapter = (AbstractTableAdapter) holder.target;
		// Removing itself before clearing the flag makes this fire only once, so later layouts of
		// the list view never reach it.
		adapter.listView.removeOnLayoutChangeListener(this);
		adapter.layoutPending = false;
	}
}
