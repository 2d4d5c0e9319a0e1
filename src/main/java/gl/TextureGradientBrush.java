/*
 * Gradient brush for line series whose blend color is the series color with opacity applied to its
 * alpha. equals and hashCode extend the base comparison with that color, which is also what
 * getColorValue reports.
 */
package gl;

import app.render.LineSeriesConfig;

public final class TextureGradientBrush extends GradientBrush {
	public final int blendColor;

	public TextureGradientBrush(LineSeriesConfig strokeStyle, float opacity) {
		super(strokeStyle);

		blendColor = android.support.v4.media.CompatUtils.withAlpha(strokeStyle.color, opacity);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null) return false;
		if (getClass() != o.getClass()) return false;

		TextureGradientBrush other = (TextureGradientBrush) o;
		return super.equals(other) && blendColor == other.blendColor;
	}

	@Override
	public final int getColorValue() {
		return blendColor;
	}

	@Override
	public final int hashCode() {
		int result = super.hashCode();
		result = 31 * result + blendColor;
		return result;
	}
}
