/*
 * Sized paint a provider makes from a Bitmap and a region.
 */
package app.render;

public interface PaintProvider extends SizedPaint {
}
