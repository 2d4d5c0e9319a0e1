/*
 * Holds the title-bar and content views that TextAreaFragment.onCreateView fills in; both
 * constructors ignore their argument, so every field starts null.
 */
package app.table;

import android.view.View;
import android.widget.TextView;

public final class TitleViews {

    public TextView titleLabel;
    public View contentView;
    public View titleTopImage;

    public View titleBar;
    public View backButton;

    public TitleViews(int type) {
    }

    public TitleViews(Object source) {
    }

}
