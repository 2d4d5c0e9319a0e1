/*
 * Brush for one solid color: the fill style's color with the given opacity folded into its alpha.
 * Equality and hashing depend on that final color alone.
 */
package gl;

import app.render.BrushRenderable;
import app.render.SolidFillStyle;
import core.Component;

public final class SolidBrush extends Component implements BrushRenderable {
	public final int color;

	public SolidBrush(SolidFillStyle brush, float opacity) {
		color = android.support.v4.media.CompatUtils.withAlpha(brush.color, opacity);
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o != null) {
			Class<?> otherClass = o.getClass();
			if (SolidBrush.class == otherClass) {
				SolidBrush other = (SolidBrush) o;
				return color == other.color;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// The ARGB color itself serves as the hash, consistent with equals comparing only color.
		return color;
	}

	@Override
	public final int getColorValue() {
		return color;
	}
}
