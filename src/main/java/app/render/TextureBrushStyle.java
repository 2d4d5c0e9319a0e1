package app.render;

/**
 * Bitmap-texture fills: the brush factories give them a texture brush of their own.
 */
public abstract class TextureBrushStyle extends FillStyle {
}
