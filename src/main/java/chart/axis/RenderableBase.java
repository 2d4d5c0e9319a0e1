package chart.axis;

import app.render.StyleVisitor;
import core.Component;

/** An axis part that measures to a width and height and renders itself. */
public abstract class RenderableBase extends Component implements StyleVisitor {
    public int width;
    public int height;
}
