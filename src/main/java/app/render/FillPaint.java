package app.render;

/**
 * Paint made from a stroke style, carrying its stroke width.
 */
public interface FillPaint extends ColorStyle {
    float getStrokeWidth();
}
