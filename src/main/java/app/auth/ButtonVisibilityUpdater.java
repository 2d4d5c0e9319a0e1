package app.auth;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

/**
 * Pairs label1Text with firstButton, label2Text with hintLabel, label3Text with footerLabel and
 * label4Text with infoLabel. A view is VISIBLE when TextUtils.isEmpty of its text is false and GONE otherwise,
 * so a hidden view takes no layout space.
 */
public final class ButtonVisibilityUpdater implements Runnable
{
    public final DerivativesLoginFragment owner;
    public final String label1Text;
    public final String label2Text;
    public final String label3Text;
    public final String label4Text;

    public ButtonVisibilityUpdater(DerivativesLoginFragment owner, String label1Text, String label2Text, String label3Text, String label4Text)
    {
        this.owner = owner;
        this.label1Text = label1Text;
        this.label2Text = label2Text;
        this.label3Text = label3Text;
        this.label4Text = label4Text;
    }

    @Override
    public void run()
    {
		ViewCache cache = owner.views;
		View firstButton = (Button) cache.firstButton;

        // Each view is null-checked on its own, so a missing one does not stop the rest.
        if (firstButton != null)
			firstButton.setVisibility(!TextUtils.isEmpty(label1Text) ? View.VISIBLE : View.GONE);

		View hintLabel = (Button) cache.hintLabel;

        if (hintLabel != null)
			hintLabel.setVisibility(!TextUtils.isEmpty(label2Text) ? View.VISIBLE : View.GONE);

		View footerLabel = (Button) cache.footerLabel;

        if (footerLabel != null)
			footerLabel.setVisibility(!TextUtils.isEmpty(label3Text) ? View.VISIBLE : View.GONE);

		View infoLabel = (Button) cache.infoLabel;

        if (infoLabel != null)
			infoLabel.setVisibility(!TextUtils.isEmpty(label4Text) ? View.VISIBLE : View.GONE);
    }
}
