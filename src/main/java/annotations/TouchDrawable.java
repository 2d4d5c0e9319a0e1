/*
 * Drawable that also hit-tests points and handles touches, receiving the ChartListener host in
 * onTouch.
 */
package annotations;

import android.graphics.Canvas;

public interface TouchDrawable {
	void draw2(Canvas canvas);

	boolean onTouch(float x, float y, ChartListener chartView);

	boolean contains(float x, float y);

	void reset();
}
