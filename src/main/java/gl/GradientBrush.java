/*
 * Base for stroke paints that carry a width and an optional dash pattern turned into a one-row GL
 * mask texture. The constructor takes the width, the wrap flag and the dash intervals from the
 * stroke style. When there are at least two intervals, it sums them and builds a 256-pixel texture
 * that alternates between opaque white and transparent at each cumulative boundary. equals and
 * hashCode compare width, wrap and interval values, not the texture.
 */
package gl;

import android.graphics.Bitmap;
import app.render.StrokeStyle;
import core.Component;

import java.util.Arrays;

public abstract class GradientBrush extends Component implements app.render.FillPaint {
	public final float strokeWidth;
	public final float[] stops;
	public final boolean wrap;
	public final boolean hasStops;
	public final float totalLength;
	public final GlTexture stopTexture;

	public GradientBrush(StrokeStyle strokeStyle) {
		// Holds the stroke's strokeWidth, which getStrokeWidth returns.
		this.strokeWidth = strokeStyle.strokeWidth;
		this.wrap = strokeStyle.antiAlias;
		this.stops = strokeStyle.dashIntervals;
		// A single interval can't form an on/off pair, so fewer than two means no mask, a zero
		// totalLength and a null stopTexture.
		this.hasStops = stops != null && stops.length >= 2;

		if (hasStops) {
			int len = stops.length;

			float total = 0;
			for (int i = 0; i < len; i++) {
				total += stops[i];
			}

			this.totalLength = total;

			// Builds a 256x1 on/off mask, toggling at each cumulative stop position
			int isWhite = 1;
			float v = 0;
			int offset = 0;
			int texWidth = 256;
			int[] stopOffsets = new int[stops.length];
			// Each boundary is its running sum scaled to 256. Intervals {10, 10} give offsets 128
			// and 256, so pixels 0–127 are white and 128–255 clear; the last offset always lands
			// on 256 and never toggles.
			for (int i = 0; i < stops.length; i++) {
				v += stops[i];
				stopOffsets[i] = (int) ((v / total) * texWidth);
			}
			int[] data = new int[texWidth];
			for (int i = 0; i < data.length; i++) {
				if (i == stopOffsets[offset]) {
					isWhite = isWhite == 1 ? 0 : 1;
					offset++;
				}
				if (isWhite == 1)
					data[i] = 0xffffffff;
				else
					data[i] = 0;
			}

			Bitmap bitmap = Bitmap.createBitmap(data, texWidth, 1, Bitmap.Config.ARGB_8888);
			stopTexture = new GlTexture(bitmap);
		} else {
			this.totalLength = 0;
			this.stopTexture = null;
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	public final float getStrokeWidth() {
		return strokeWidth;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GradientBrush that = (GradientBrush) o;

		return Float.compare(that.strokeWidth, strokeWidth) == 0 &&
				wrap == that.wrap &&
				Arrays.equals(stops, that.stops);
	}

	@Override
	public int hashCode() {
		int result = (strokeWidth != +0.0f ? Float.floatToIntBits(strokeWidth) : 0);
		result = 31 * result + (wrap ? 1 : 0);
		result = 31 * result + Arrays.hashCode(stops);
		return result;
	}
}
