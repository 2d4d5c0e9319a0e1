package app.news2;

import app.listadapter.AbstractTableRow;

/**
 * A table row's long-press timer (TouchDispatcher posts it on press). When it fires the press has
 * become a long press: state turns 1 and the row restyles itself (event 2); the release then ends
 * the gesture as event 1. A release before that marks it -1 and unschedules it.
 */
public final class DelayedTask implements Runnable {
    public final int value;
    public final int mode;
    public final Object target;
    public int state = 0;

    public DelayedTask(int value, int mode, Object target) {
        this.value = value;
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        if (state == -1) return;
        state = 1;
        ((AbstractTableRow) target).onUIEvent(2);
    }
}
