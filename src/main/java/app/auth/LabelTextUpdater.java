/*
 * Runnable that fills the owner's primary and secondary labels. With showValues true each label
 * gets its text, and null becomes an empty string; with showValues false both labels are cleared.
 */
package app.auth;

import android.widget.EditText;
import android.widget.TextView;

public final class LabelTextUpdater implements Runnable
{
    public final DerivativesLoginFragment owner;
    public final boolean showValues;
    public final String primaryText;
    public final String secondaryText;

    public LabelTextUpdater(DerivativesLoginFragment owner, boolean showValues, String primaryText, String secondaryText)
    {
        this.owner = owner;
        this.showValues = showValues;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public void run()
    {
		// Both cached labels must really be EditText instances, since each one is cast before
		// setText.
		ViewCache cache = owner.views;
		TextView primaryLabel = cache.primaryLabel;

        if (primaryLabel != null)
        {
            String value = "";
            if (showValues && primaryText != null)
                value = primaryText;
			((EditText) primaryLabel).setText(value);
        }

        TextView secondaryLabel = cache.secondaryLabel;

        if (secondaryLabel != null)
        {
            String value = "";
            if (showValues && secondaryText != null)
                value = secondaryText;
			((EditText) secondaryLabel).setText(value);
        }
    }
}
