/*
 * Runnable that stores a text as the tag of the screen's action button and applies the given
 * visibility to it. It does nothing while that button is unset, and since it changes a view it
 * belongs on the UI thread.
 */
package app.fundamental;

import android.view.View;

public final class SetTagTask implements Runnable {

    public final FundamentalFragment screen;
    public final String text;
    public final int visibility;

    @Override
    public void run() {

        final FundamentalFragment screen = this.screen;
        final View actionButton = screen.views.actionButton;
        if (actionButton != null) {

            actionButton.setTag(text);
            screen.views.actionButton.setVisibility(visibility);
        }
    }

    public SetTagTask(FundamentalFragment screen, String text, int visibility) {
        this.screen = screen;
        this.text = text;
        this.visibility = visibility;
    }
}
