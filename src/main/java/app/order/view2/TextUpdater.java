package app.order.view2;

import android.widget.TextView;

/**
 * Sets the text and visibility of the body text of an {@link OrderDetailsFragment}.
 */
public final class TextUpdater implements Runnable {
	public final OrderDetailsFragment screen;
	public final String text;
	public final int visibility;

	public TextUpdater(final OrderDetailsFragment screen, final String text, final int visibility) {
		this.screen = screen;
		this.text = text;
		this.visibility = visibility;
	}

	@Override
	public final void run() {
		final RowViews views = screen.rowViews;
		final TextView bodyText = views.bodyText;
		// While the body view is unset the update is dropped silently; the text is not kept for a
		// later retry.
		if(bodyText != null) {
			bodyText.setText(text);
			views.bodyText.setVisibility(visibility);
		}
	}
}
