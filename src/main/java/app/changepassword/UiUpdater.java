/*
 * A Runnable that, when run, writes a title and two button captions into the viewHolder of a
 * GalraTixAlertFragment. The first button's visibility is taken from the constructor, and the
 * second button is always made visible.
 */
package app.changepassword;

import android.view.View;
import android.widget.Button;

import app.table.BrowserViews;

public final class UiUpdater implements Runnable
{
    public final GalraTixAlertFragment owner;
    public final String      titleText;
    public final String      positiveText;
    /**
     * Applied to backButton only.
     */
    public final int         positiveVisibility;
    public final String      negativeText;

    @Override public void run()
    {
        BrowserViews views = this.owner.viewHolder;

        // Each view is skipped when the holder has not bound it.
        if (views.titleText != null) views.titleText.setText(this.titleText);
        if (views.backButton != null)
        {
            ((Button)views.backButton).setText(this.positiveText);
            ((Button)views.backButton).setVisibility(this.positiveVisibility);
        }

        // webView is cast to Button and shown with negativeText, whatever positiveVisibility is.
        if (views.webView != null)
        {
            ((Button)views.webView).setText(this.negativeText);
            ((Button)views.webView).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the values unchanged; nothing touches the views until run.
     */
    public UiUpdater(final GalraTixAlertFragment target, final String text, final String positive, final int visibility, final String negative)
    {
        this.owner              = target;
        this.titleText         = text;
        this.positiveText     = positive;
        this.positiveVisibility = visibility;
        this.negativeText       = negative;
    }
}
