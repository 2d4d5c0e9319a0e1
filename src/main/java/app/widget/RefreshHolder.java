package app.widget;

import android.view.View;

/**
 * View references of a refreshable container (its pull-to-refresh layout and the layout it adds)
 * and of a broker queue row (bid and ask queues).
 */
public final class RefreshHolder {
    public View refreshView, containerView;
    public View bidView, askView;

    /**
     * The kind argument is ignored; every reference starts null.
     */
    public RefreshHolder(int kind) {
    }
}
