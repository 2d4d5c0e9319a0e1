/*
 * Gives every brush and pen its own Paint, which subclasses configure and renderers draw with.
 */
package graphics.canvas;

import android.graphics.Paint;

import core.Component;

public abstract class PaintHolder extends Component {
    public final Paint paint = new Paint();
}
