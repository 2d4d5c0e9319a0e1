/*
 * Writes the given text into the fragment's status view and either shows it or removes it from the
 * layout (GONE) according to the flag. It does nothing when the view is absent.
 */
package app.trade.quote;

import android.view.View;
import android.widget.TextView;

/**
 * Sets the status text and its visibility.
 */
public final class TextVisibilityUpdater implements Runnable {
    public final QuoteHKFragment owner;

    public final String text;

    public final boolean visible;

    @Override
    public final void run() {
        QuoteHKFragment fragment = owner;
        TextView statusText = fragment.views.statusText;
        if (statusText != null) {
            statusText.setText(text);
            // The text is set even when the view is then hidden.
            fragment.views.statusText.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public TextVisibilityUpdater(QuoteHKFragment owner, String text, boolean visible) {
        this.owner = owner;
        this.text = text;
        this.visible = visible;
    }
}
