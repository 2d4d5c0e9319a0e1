/*
 * Sized paint made by createBitmapTarget, used by StyleCanvas round-rect and clip calls.
 */
package app.render;

public interface BitmapTarget extends SizedPaint {

}
