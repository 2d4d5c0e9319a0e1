package app.render;

/**
 * Pens the brush factories turn away: a style the canvas and GL factories test for but cannot draw.
 */
public abstract class PenStyleC extends StrokeStyle {
    protected PenStyleC(boolean antiAlias, float strokeWidth) {
        super(antiAlias, strokeWidth);
    }
}
