/*
 * Writes the four prepared strings into a QuoteDetailUpdater's row views when run; refreshDisplay
 * posts it to the UI thread.
 */
package app.quote2;

import android.text.Spannable;
import android.text.SpannableString;
import android.widget.TextView;

public final class QuoteTextTask implements Runnable
{
    public final String priceText;
    public final String nameText;
    public final Spannable volumeText;
    public final Spannable changeText;
    public final QuoteDetailUpdater holder;

    public QuoteTextTask(final QuoteDetailUpdater holder, final String nameText, final String priceText, final SpannableString changeText, final SpannableString volumeText) {
        this.holder = holder;
        this.nameText = nameText;
        this.priceText = priceText;
        this.changeText = changeText;
        this.volumeText = volumeText;
    }

    @Override
    public final void run() {
        // Only views is null-checked; the four child views must exist and the last three must be
        // TextViews, or run throws.
        if (this.holder.views == null) {
            return;
        }
        this.holder.views.nameView.setText(nameText);
        ((TextView) this.holder.views.keyCallback).setText(priceText);
        ((TextView) this.holder.views.middleButton).setText(changeText);
        ((TextView) this.holder.views.rightButton).setText(volumeText);
    }
}
