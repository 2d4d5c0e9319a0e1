package app.animation;

import android.view.View;
import android.widget.TextView;

/** The calendar pad's header: month label, previous/next buttons and the day-cell container. */
public final class HeaderViews {
    public TextView monthLabel;
    public View prevButton;
    public View nextButton;
    public View container;

    public HeaderViews(int kind) {
    }
}
