/*
 * Runnable that sets a captured tag and visibility on panel.views.actionButton, and does nothing
 * when the button is absent.
 */
package app.chart4;

import android.view.View;

public final class TagVisibilityUpdater implements Runnable {

    public final ChartFragment panel;
    public final String tag;
    public final int visibility;

    public TagVisibilityUpdater(ChartFragment panel, final String tag, int visibility) {
        super();
        this.panel = panel;
        this.tag = tag;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        PanelViews chartData = panel.views;
        View actionButton = chartData.actionButton;
        if (actionButton != null) {
            // The tag and visibility are applied in the same run, so a button that becomes visible
            // already carries the new tag.
            actionButton.setTag(tag);
            actionButton.setVisibility(visibility);
        }
    }

}
