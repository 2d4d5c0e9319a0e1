package app.holder;

import android.view.View;
import android.widget.TextView;

/** A settings select row's views: its caption, the notation marker that shows the choice, and the separator. */
public final class SelectRowHolder {
    public final int kind;
    public TextView label;
    public View notation;
    public View separator;

    public SelectRowHolder(int kind) {
        this.kind = kind;
    }
}
