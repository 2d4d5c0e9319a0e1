package app.resources;

import android.widget.TextView;

/** UI task (owner, view, kind); kind 9 lets the rights details' description value wrap over several lines. */
public final class ViewUpdateTask implements Runnable {
    public final Object owner;
    public final TextView view;
    public final int kind;

    public ViewUpdateTask(Object owner, TextView view, int kind) {
        this.owner = owner;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 9) {
            view.setSingleLine(false);
        }
    }
}
