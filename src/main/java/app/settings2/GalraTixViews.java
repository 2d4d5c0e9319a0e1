package app.settings2;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the quote meter tab's views. Every field stays null until GalraTixFragment.onCreateView
 * fills it, and the constructor argument is not used.
 */
public final class GalraTixViews {

    public View galraTix;

    public View remark;

    public View exceedLimit;

    public TextView remarkTitle;

    public GalraTixViews(int i) {
    }

}
