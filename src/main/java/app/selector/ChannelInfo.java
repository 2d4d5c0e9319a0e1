package app.selector;

import android.view.View;

/**
 * The two panels of a selector: the left list and the right list.
 */
public final class ChannelInfo {
    public View leftPanel, rightPanel;

    /**
     * The kind argument is ignored; both panels start null.
     */
    public ChannelInfo(int kind) {
    }
}
