/*
 * Disposable paint with an integer width and height, compared by StyleCache.getCachedPaint.
 */
package app.render;

import app.component.Disposable;

public interface SizedPaint extends Disposable {
    int getHeight();

    int getWidth();
}
