package app.futures;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class RowHolder {
    public TextView titleView;
    public View container;
    public ViewGroup root;
    public View divider;
    public KeyEvent.Callback callback;
    /** A choice popup and the picker list it shows (the HKEX futures page's contract choice). */
    public Object dialog;
    public Object picker;
    /** A news headline row (NewsHeadlineItem): its background, category and date labels. */
    public View background, subInfoView1, subInfoView2;

    public RowHolder() {
    }

    /**
     * The argument is ignored, and every field starts null until assigned.
     */
    public RowHolder(int ignored) {
    }

    public RowHolder(Object ignored) {
    }
}
