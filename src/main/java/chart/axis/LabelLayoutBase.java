/*
 * Holds two buffers of tick line segments, each with its own stroke style, and draws them as
 * rectangles. Subclasses derive their size from an offset and fill a buffer through one of the
 * static builders. Each builder writes four floats per tick position.
 */
package chart.axis;

import com.scichart.core.model.FloatValues;

import app.render.RenderStyleProvider;
import app.render.StrokeStyle;
import app.render.StyleCanvas;

public abstract class LabelLayoutBase extends RenderableBase {

    /**
     * Each buffer holds x0, y0, x1, y1 per segment, as the builders below write them.
     */
    public final FloatValues lowerBuffer = new FloatValues();
    public final FloatValues upperBuffer = new FloatValues();

    /**
     * May be null only while its buffer is empty, because drawBuffer calls isVisible once the size
     * check passes.
     */
    public StrokeStyle lowerPalette;
    public StrokeStyle upperPalette;

    public float offsetStart;
    public float offsetEnd;

    public LabelLayoutBase() {
        super();
    }

    @Override
    public void dispose() {

        lowerBuffer.disposeItems();
        upperBuffer.disposeItems();

        lowerPalette = null;
        upperPalette = null;
    }

    public abstract void setOffset(float value);

    public abstract void buildSegments(FloatValues values, FloatValues positions, float offset, int width, int height, float corner);

    @Override
    public void render(StyleCanvas canvas, RenderStyleProvider style) {

        // Upper is drawn first, so lower segments paint over it where they overlap.
        drawBuffer(canvas, style, upperBuffer, upperPalette);
        drawBuffer(canvas, style, lowerBuffer, lowerPalette);
    }

    public static void drawBuffer(StyleCanvas canvas, RenderStyleProvider style, FloatValues buffer, StrokeStyle palette) {

        // An empty buffer or an invisible style skips drawing; the short-circuit means the style
        // is not touched for an empty buffer.
        boolean apply = (buffer.size() > 0) && palette.isVisible();

        if (apply) {

            canvas.strokeRectangles(buffer.getItemsArray(), 0, buffer.size(), style.getStrokeStyle(palette));
        }
    }

    /**
     * Each segment is horizontal, running from x = offset to x = anchor at y = position - corner;
     * e.g. position 50, corner 2, offset 0 and anchor 8 give (0,48)-(8,48).
     */
    public static void buildHorizontalSegments(FloatValues buffer, FloatValues positions, float offset, float anchor, float corner) {

        final int count = positions.size();
        // Sized to four floats per position, so an empty positions list leaves an empty buffer
        // that drawBuffer skips.
        buffer.setSize(count * 4);

        float[] values = positions.getItemsArray();
        float[] coordinates = buffer.getItemsArray();

        int index = 0;

        for (int i = 0; i < count; i++) {

            float position = values[i] - corner;

            coordinates[index++] = offset;
            coordinates[index++] = position;
            coordinates[index++] = anchor;
            coordinates[index++] = position;
        }
    }


    /**
     * Each segment is vertical, at x = position - corner, running from y = offset to y = anchor.
     */
    public static void buildVerticalSegments(FloatValues buffer, FloatValues positions, float offset, float anchor, float corner) {

        final int count = positions.size();
        buffer.setSize(count * 4);

        float[] values = positions.getItemsArray();
        float[] coordinates = buffer.getItemsArray();

        int index = 0;

        for (int i = 0; i < count; i++) {

            float position = values[i] - corner;

            coordinates[index++] = position;
            coordinates[index++] = offset;
            coordinates[index++] = position;
            coordinates[index++] = anchor;
        }
    }
}
