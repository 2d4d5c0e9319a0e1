/*
 * Holds a mutable float pair used as a 2D point or vector, with null-tolerant subtraction, length
 * and four-decimal text.
 */
package app.util2;

import java.util.Locale;

@SuppressWarnings("unused")
public final class Vec2 {

	public Vec2() {
		super();
	}
	
	public Vec2(float x, float y) {
		super();
		this.x = x;
		this.y = y;
	}

	public float x = 0, y = 0;

	public static Vec2 subtract(final Vec2 v1, final Vec2 v2) {
		if ((v1 != null) && (v2 != null)) {
			// For example, (3,4) minus (1,1) gives (2,3), which has length about 3.61.
			return new Vec2(v1.x - v2.x, v1.y - v2.y);
		} else {
			return null;
		}
	}

	public final float length() {
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	public final String toString() {
		// Locale.US keeps the dot as the decimal separator.
		return String.format(Locale.US, "(%.4f, %.4f)", x, y);
	}

}
