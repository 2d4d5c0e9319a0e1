/*
 * Extends ChartPartBase, forwarding the given object unchanged to its constructor.
 */
package app.display;

import androidx.lifecycle.ChartPartBase;

public final class ValueViewModel extends ChartPartBase {
    public ValueViewModel(Object obj) {
        super(obj);
    }
}
