package app.resources;

import java.util.ArrayList;

import app.options.OptionsListAdapter;

/**
 * Gives an adapter new items on the UI thread, picked by kind. Kind 7: the options page's
 * underlying list shows the chain's strike prices.
 */
public final class AdapterTask implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public AdapterTask(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 7: {
                OptionsListAdapter adapter = (OptionsListAdapter) target;
                ArrayList items = (ArrayList) value;
                // The page rebuilds the strike list under its own lock.
                synchronized (items) {
                    adapter.values.clear();
                    adapter.values.addAll(items);
                }
                adapter.notifyDataSetChanged();
                break;
            }
            default:
                throw new IllegalStateException("AdapterTask kind " + kind + " is not written yet");
        }
    }
}
