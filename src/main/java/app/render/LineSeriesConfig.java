package app.render;

import android.graphics.Color;

/**
 * A solid pen: one color at a stroke width.
 */
public final class LineSeriesConfig extends StrokeStyle {
    /** The series line the chart draws when none is set: the app's orange, 1 wide, anti-aliased. */
    public static final LineSeriesConfig DEFAULT_STROKE = new LineSeriesConfig(0xFFFF9A2E, true, 1);

    public final int color;

    public LineSeriesConfig(int color, boolean antiAlias, float strokeWidth) {
        super(antiAlias, strokeWidth);
        this.color = color;
    }

    @Override
    public final int getColor() {
        return color;
    }

    /** Drawn only with a positive width and a color that is not fully transparent. */
    @Override
    public final boolean isVisible() {
        return super.isVisible() && Color.alpha(color) != 0;
    }

    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj) && color == ((LineSeriesConfig) obj).color;
    }

    @Override
    public final int hashCode() {
        return super.hashCode() * 31 + color;
    }
}
