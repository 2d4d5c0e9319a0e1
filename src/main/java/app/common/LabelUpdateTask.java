package app.common;

import android.widget.TextView;

import app.order.confirm.TicketFragment;

/**
 * UI task (target, text, kind):
 * 13 the order ticket's market label shows the market name of the chosen symbol.
 */
public final class LabelUpdateTask implements Runnable {
    public final Object target;
    public final String text;
    public final int kind;

    public LabelUpdateTask(Object target, String text, int kind) {
        this.target = target;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 13: {
                TextView marketLabel = ((TicketFragment) target).views.labelTertiary;
                if (marketLabel != null) marketLabel.setText(text);
                break;
            }
        }
    }
}
