/*
 * Immutable three-coordinate value; two vectors are equal only when every coordinate is exactly
 * equal.
 */
package app.message2;

import app.base.ObserverRegistry;

public final class Vector3 extends ObserverRegistry {

	public final double x;
	public final double y;
	public final double z;

	/**
	 * Every coordinate becomes NaN, and NaN == NaN is false, so a vector built this way never
	 * equals any Vector3, itself included.
	 */
	public Vector3() {
		this.x = (0.0 / 0.0);
		this.y = (0.0 / 0.0);
		this.z = (0.0 / 0.0);
	}

	public Vector3(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public final Object clone() {
		return super.clone();
	}

	@Override
	public final boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof Vector3) {
			result = ((Vector3) obj).x == this.x && ((Vector3) obj).y == this.y && ((Vector3) obj).z == this.z ? true : 
				false;
		}
		return result;
	}
}
