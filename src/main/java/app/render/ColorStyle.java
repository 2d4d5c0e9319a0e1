/*
 * Disposable paint that exposes its colour as an int.
 */
package app.render;

import app.component.Disposable;

public interface ColorStyle extends Disposable {
    int getColorValue();
}
