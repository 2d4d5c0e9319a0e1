/*
 * Shows or hides the point-value label and its two bracket labels with one visibility code, then
 * sets the caption text. Any of these views that is null in the holder's InfoBarViews is skipped.
 */
package app.chart3;

public final class PointValueVisibilityUpdate implements Runnable {

    public final InfoBarView holder;
    /**
     * A View visibility constant, passed unchanged to each setVisibility call.
     */
    public final int visibility;
    public final String text;

    /**
     * C-tor
     */
    public PointValueVisibilityUpdate(final InfoBarView holder, final int vis,
            final String text) {
        super();
        this.holder = holder;
        this.visibility = vis;
        this.text = text;
    }

    @Override
    public final void run() {
        final InfoBarViews views = holder.views;

        if (views.lblValPtValue != null) {
            views.lblValPtValue.setVisibility(visibility);
        }
        if (views.lblCapPtOpenBracket != null) {
            views.lblCapPtOpenBracket.setVisibility(visibility);
        }
        if (views.lblCapPtCloseBracket != null) {
            views.lblCapPtCloseBracket.setVisibility(visibility);
        }
        if (views.lblCapVal != null) {
            views.lblCapVal.setText(text);
        }
    }
}
