package app.render;

/**
 * Paint made from a stroke style, carrying its opacity.
 */
public interface FillPaint extends ColorStyle {
    float getOpacity();
}
