/*
 * Holds the canvas and style provider of the last validated frame; ChartRenderer fills it and
 * passes it to surface.setLayout.
 */
package app.debug;

import androidx.lifecycle.ChartPartBase;

import app.render.RenderStyleProvider;
import app.render.StyleCanvas;

public final class RenderHolder extends ChartPartBase {
    public StyleCanvas content;
    public RenderStyleProvider drawingContext;

    public RenderHolder(Object owner) {
        super(owner);
    }
}
