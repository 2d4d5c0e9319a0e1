/*
 * Extends DimensionBuilder with a stroke color. build hands the color, alpha flag and scale to a
 * new LineSeriesConfig, so setDimension must run before build for the scale to be anything other
 * than 1.
 */
package app.layout2;

import android.content.Context;
import android.util.DisplayMetrics;

import app.render.LineSeriesConfig;

public final class PaintBuilder extends DimensionBuilder {
    public int strokeColor;

    public PaintBuilder(Context context) {
        this(context.getResources().getDisplayMetrics());
    }

    public PaintBuilder(DisplayMetrics displayMetrics) {
        super(displayMetrics);
        this.strokeColor = -16777216;
    }

    public final LineSeriesConfig build() {
        return new LineSeriesConfig(this.strokeColor, this.alphaEnabled, this.scale);
    }
}
