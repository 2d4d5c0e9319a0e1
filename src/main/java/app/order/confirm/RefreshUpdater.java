/*
 * Runnable that enables swipe-to-refresh only when the fragment reports the app ready and sets its
 * refreshing indicator. It then applies the loading flag every time, even when the swipe layout is
 * null.
 */
package app.order.confirm;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** Updates the swipe-to-refresh visual state. */
public final class RefreshUpdater implements Runnable {
	public final TicketFragment fragment;
	public final boolean refreshing;
	public final boolean loading;

	public RefreshUpdater(final TicketFragment fragment, final boolean refreshing, final boolean loading) {
		this.fragment = fragment;
		this.refreshing = refreshing;
		this.loading = loading;
	}

	@Override
	public final void run() {
		final SwipeRefreshLayout swipeRefresh = fragment.views.swipeRefresh;
		if (swipeRefresh != null) {
			swipeRefresh.setEnabled(fragment.isAppReady());
			fragment.views.swipeRefresh.setRefreshing(refreshing);
		}
		fragment.setLoading(loading);
	}
}
