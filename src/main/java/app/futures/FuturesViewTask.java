/*
 * Runs a view update chosen by kind. Kind 2 switches an amend ticket between its futures controls
 * and its stock controls. Any other kind does nothing.
 */
package app.futures;

import android.view.View;

import melbelio.MelbeLioFragment2;
import melbelio.OrderViewHolder;

/**
 * UI task (target, futures, kind):
 * 2 the amend ticket shows its futures container and futures confirm/clear buttons for a futures
 *   order, and its stock confirm/clear buttons otherwise.
 */
public final class FuturesViewTask implements Runnable {
    public final Object target;
    public final boolean futures;
    public final int kind;

    public FuturesViewTask(Object target, boolean futures, int kind) {
        this.target = target;
        this.futures = futures;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                OrderViewHolder views = ((MelbeLioFragment2) target).views;
                // The two states are always opposite. For example, futures true makes the futures
                // container and buttons VISIBLE and the stock buttons GONE, so GONE also frees
                // their layout space.
                int futuresState = futures ? View.VISIBLE : View.GONE;
                int stockState = futures ? View.GONE : View.VISIBLE;
                // Each view is null-checked, so a layout that lacks one of these ids still works.
                if (views.fcContainer != null) views.fcContainer.setVisibility(futuresState);
                if (views.futuresConfirmButton != null) views.futuresConfirmButton.setVisibility(futuresState);
                if (views.futuresClearButton != null) views.futuresClearButton.setVisibility(futuresState);
                if (views.confirmButton != null) views.confirmButton.setVisibility(stockState);
                if (views.clearButton != null) views.clearButton.setVisibility(stockState);
                break;
            }
        }
    }
}
