/*
 * Subclasses ChartPartBase, passing zero to its constructor, and adds nothing else.
 */
package app.display;

import androidx.lifecycle.ChartPartBase;

public final class CanvasViewModel extends ChartPartBase {

    protected CanvasViewModel() {
        super(0);
    }
}
