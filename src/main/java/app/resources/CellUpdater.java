package app.resources;

import android.view.View;
import android.view.ViewGroup;

import app.ui4.CalendarView;

/**
 * A UI-thread step of a grid rebuild, picked by kind. Kind 8: a calendar day cell goes into the
 * calendar's date container (UiTaskRunner 19 empties it first); a skipped (null) cell adds nothing.
 */
public final class CellUpdater implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public CellUpdater(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                ViewGroup container = (ViewGroup) ((CalendarView) target).headerViews.container;
                if (container != null && value != null) {
                    container.addView((View) value);
                }
                break;
            }
            default:
                throw new IllegalStateException("CellUpdater kind " + kind + " is not written yet");
        }
    }
}
